/*
 * Fills a grid of share targets, each with an icon resource and a label from a ShareBean. The
 * label colour depends on the type string given at construction: "friend" gives white text and any
 * other value gives grey. A tap on a cell sends its position to the CheckInterface, which must be
 * set before the first tap because it is called without a null check.
 */
package com.example.makeupproject.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.makeupproject.R;
import com.example.makeupproject.bean.AppUser;
import com.example.makeupproject.bean.ShareBean;

import java.util.ArrayList;

public class PayShareGridViewAdapter extends BaseAdapter {

    private Activity mActivity;
    private AppUser user;
    /**
     * Read on every callback and never copied, so the host's changes to it appear after the grid
     * is refreshed.
     */
    private ArrayList<ShareBean> List;
    private String type;
    private CheckInterface checkInterface;

    /**
     * Callback for cell taps; it receives only the position, so the host looks up the ShareBean
     * itself.
     */
    public interface CheckInterface {
        void clickPos(int pos);
    }
    public  void setCheckInterface(CheckInterface checkInterface){
        this.checkInterface = checkInterface;
    }

    public PayShareGridViewAdapter(Activity mActivity, ArrayList<ShareBean> list, String type) {
        this.mActivity = mActivity;
        this.List = list;
        this.type = type;
    }
    @Override
    public int getCount( ) {
        return List.size();
    }

    @Override
    public Object getItem(int position ) {
        return List.get(position);
    }

    @Override
    public long getItemId(int position ) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent ) {
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = View.inflate(mActivity, R.layout.share_img_and_text,null);
            holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // The icon is set as the view background from the bean's drawable resource id.
        holder.iv_img.setBackgroundResource(List.get(position).getImg());
        // The comparison is written with the literal first, so a null type falls into the grey
        // branch.
        if("friend".equals(type)){
            holder.tv_text.setTextColor(Color.parseColor("#ffffff"));
        }else{
            holder.tv_text.setTextColor(Color.parseColor("#999999"));
        }
        holder.tv_text.setText(List.get(position).getName());
        // The listener is replaced on every bind so a recycled cell reports its current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInterface.clickPos(position);
            }
        });

        return convertView;
    }

    static class ViewHolder {
        public ImageView iv_img;
        public TextView tv_text;
    }

}
