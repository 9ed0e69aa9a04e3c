/*
 * Fills a grid of icon-and-label cells from ImgBean items, and taps on three recognised labels
 * launch PleaseLookForwardActivity. Each cell shows either a drawable resource or an image loaded
 * from a URL, with its label taken from getFilename; the same label decides what a tap opens.
 */
package com.example.makeupproject.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.PleaseLookForwardActivity;
import com.example.makeupproject.bean.AppUser;
import com.example.makeupproject.bean.ImgBean;
import com.example.makeupproject.utils.GlideLoadUtils;

import java.util.ArrayList;

public class MessageGridViewAdapter extends BaseAdapter {
    private Activity  mActivity;
    private ArrayList<ImgBean> List;
    private String type;
    private AppUser user;
    private GlideLoadUtils glideLoadUtils;

    public MessageGridViewAdapter(Activity  mActivity,  ArrayList<ImgBean> List,String type,AppUser user) {
        this.mActivity = mActivity;
        this.List = List;
        this.type = type;
        this.user = user;
        glideLoadUtils=new GlideLoadUtils();
    }

    @Override
    public int getCount() {
        return List.size();
    }

    @Override
    public Object getItem(int position) {
        return List.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder itemHolder = null;
        // A recycled cell keeps its ViewHolder in the view tag, so its child views are looked up
        // only once.
        if (convertView == null) {
            itemHolder = new ViewHolder();
            convertView = View.inflate(mActivity, R.layout.msg_img_and_text, null);
            itemHolder.iv_img = convertView.findViewById(R.id.iv_img);
            itemHolder.tv_text = convertView.findViewById(R.id.tv_text);
            //把item对象存入convertView
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ViewHolder) convertView.getTag();
        }
        // Without a URL the cell uses the resource id from getIntUrl as the image background;
        // otherwise the URL is loaded, with a default placeholder image.
        if (List.get(position).getUrl()==null){
            itemHolder.iv_img.setBackgroundResource(List.get(position).getIntUrl());

        }else{
            glideLoadUtils.glideLoad(mActivity,List.get(position).getUrl(),itemHolder.iv_img,R.mipmap.pic_default);

        }
        itemHolder.tv_text.setText(List.get(position).getFilename());
        // The listener is attached again on every bind, so a recycled cell always acts on the item
        // at its current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title=List.get(position).getFilename();
                Intent intent = new Intent();
                // Each recognised title sends the same activity the title, an image resource and
                // two text lines in the extras "title", "img", "top" and "bottom"; only the image
                // and the top line differ between the three.
                if("交易物流".equals(title)){
                    intent.setClass(mActivity, PleaseLookForwardActivity.class);
                    intent.putExtra("title",title);
                    intent.putExtra("img",R.mipmap.delivery_default);
                    intent.putExtra("top","还没有任何交易物流信息哦~");
                    intent.putExtra("bottom","快去逛逛吧");
                }else  if("优惠券".equals(title)){
                    intent.setClass(mActivity, PleaseLookForwardActivity.class);
                    intent.putExtra("title",title);
                    intent.putExtra("img",R.mipmap.address_default);
                    intent.putExtra("top","还没有发放任何优惠券哦~");
                    intent.putExtra("bottom","快去逛逛吧");
                }else  if("凑数活动".equals(title)){
                    intent.setClass(mActivity, PleaseLookForwardActivity.class);
                    intent.putExtra("title",title);
                    intent.putExtra("img",R.mipmap.activity_default);
                    intent.putExtra("top","暂时还没有任何活动哦~");
                    intent.putExtra("bottom","快去逛逛吧");
                }
                mActivity.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Holds a cell's image and label views, cached on the cell through setTag.
     */
    static class ViewHolder {
        public ImageView iv_img;
        public TextView tv_text;
    }
}
