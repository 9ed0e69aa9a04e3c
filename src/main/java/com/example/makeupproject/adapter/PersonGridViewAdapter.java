/*
 * Fills a grid of labelled image cells from ImgBean items, each with an optional count badge, and
 * sends cell taps to an OnItemClickListener. An image comes from a drawable resource when the bean
 * has no URL, and is loaded through the Glide helper otherwise. The constructor reads the login
 * flag from the "data" preferences and, when it is set, loads the stored "userData" bean into the
 * user field. The listener must be set before the first tap, since it is called without a null
 * check.
 */
package com.example.makeupproject.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.makeupproject.R;
import com.example.makeupproject.bean.AppUser;
import com.example.makeupproject.bean.ImgBean;
import com.example.makeupproject.utils.GlideLoadUtils;
import com.example.makeupproject.utils.SharedPreferencesUtils;
import com.example.makeupproject.utils.StringUtils;

import java.util.ArrayList;

public class PersonGridViewAdapter extends BaseAdapter {

    private Activity mActivity;
    private AppUser user;
    /**
     * Held by reference and read on every callback, so the host's edits appear after the grid is
     * refreshed.
     */
    private ArrayList<ImgBean> List;
    private String type;
    private OnItemClickListener mListener;
    private GlideLoadUtils glideLoadUtils;
    public interface OnItemClickListener {
        void onItemClick(int pos);
    }
    public  void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public PersonGridViewAdapter(Activity mActivity, ArrayList<ImgBean> list, String type) {
        this.mActivity = mActivity;
        this.List = list;
        this.type = type;
        // Without the "loginStatus" flag, which defaults to false, user stays null.
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("data", Context.MODE_PRIVATE);
        boolean aBoolean = sharedPreferences.getBoolean("loginStatus",false);
        if(aBoolean){
            SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(mActivity,"data");
            user =(AppUser) sharedPreferencesUtils.getBean(mActivity,"userData");
        }
        this.glideLoadUtils = new GlideLoadUtils();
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
            convertView = View.inflate(mActivity, R.layout.person_img_and_text,null);
            holder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
            holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.tv_msgNum = (TextView) convertView.findViewById(R.id.tv_msgNum);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_text.setText(List.get(position).getFilename());
        // A null URL means the bean carries a drawable id, which is set as the background.
        // Otherwise the URL loads through Glide, with the default picture as the fallback.
        if(List.get(position).getUrl() == null){
            holder.iv_img.setBackgroundResource(List.get(position).getIntUrl());
        }else{
            glideLoadUtils.glideLoad(mActivity,List.get(position).getUrl(),holder.iv_img,R.mipmap.pic_default);
        }

        // The badge shows only for a string that passes StringUtils.checkString and is not "0".
        // Example: "3" shows the badge with 3, while "0" hides it.
        String num = List.get(position).getNum();
        if(StringUtils.checkString(num)){
            if("0".equals(num)){
                holder.tv_msgNum.setVisibility(View.GONE);
            }else{
                holder.tv_msgNum.setVisibility(View.VISIBLE);
                holder.tv_msgNum.setText(num);
            }
        }else {
            // Hiding the badge here matters because a recycled cell may still show the previous
            // item's badge.
            holder.tv_msgNum.setVisibility(View.GONE);
        }

        // Each bind attaches a new listener that captures the current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(position);
            }
        });

        return convertView;
    }

    static class ViewHolder {
        public ImageView iv_img;
        public TextView tv_text;
        public TextView tv_msgNum;
    }

}
