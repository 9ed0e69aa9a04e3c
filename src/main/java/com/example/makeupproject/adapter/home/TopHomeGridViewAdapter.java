/*
 * Fills a grid with image-and-text cells from ImgBean entries. Each image comes from a URL loaded
 * through GlideLoadUtils, or from a local resource id when the URL is null. getView reuses
 * recycled cells through a ViewHolder tag. On each bind it sets a click listener that reports the
 * position, file name and id to an OnItemClickListener, which must be set before any cell is
 * tapped.
 */
package com.example.makeupproject.adapter.home;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.makeupproject.R;
import com.example.makeupproject.bean.AppUser;
import com.example.makeupproject.bean.ImgBean;
import com.example.makeupproject.utils.GlideLoadUtils;

import java.util.ArrayList;

public class TopHomeGridViewAdapter extends BaseAdapter {
    private AppUser user;
    private String type;
    /**
     * This is the caller's list itself, read on every getCount and getView call.
     */
    private ArrayList<ImgBean> List;
    private Activity mActivity;

    private GlideLoadUtils glideLoadUtils;

    public TopHomeGridViewAdapter(Activity mActivity, ArrayList<ImgBean> List, String type, AppUser user){
        this.mActivity=mActivity;
        this.List=List;
        this.type=type;
        this.user=user;

        glideLoadUtils=new GlideLoadUtils();
    }


    private OnItemClickListener mListener;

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
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mActivity, R.layout.img_and_text, null);
            holder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
            holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }

        holder.tv_text.setText(List.get(position).getFilename());
        // With no URL, the drawable is cleared so that an image Glide put on a recycled cell does
        // not cover the resource set as background.
        if (List.get(position).getUrl()==null){
            holder.iv_img.setImageDrawable(null);
            holder.iv_img.setBackgroundResource(List.get(position).getIntUrl());
        }else {
            glideLoadUtils.glideLoad(mActivity,List.get(position).getUrl(),holder.iv_img,R.mipmap.pic_default);
        }


        // The listener is replaced on every bind, so it captures this position; id and file name
        // are read from the list when the click happens.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = List.get(position).getId();
                String filename = List.get(position).getFilename();
                mListener.onItemClick(position, filename, id);
            }
        });

        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }
    public interface OnItemClickListener {
        void onItemClick(int position, String filename, String id);
    }

    /**
     * A static nested class, so each holder carries no reference to the adapter.
     */
    static class ViewHolder{
        public TextView tv_text;
        public ImageView iv_img;

    }
}
