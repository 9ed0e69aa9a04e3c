/*
 * Shows a grid of image URLs, loading each one into a RoundImageView with the default picture
 * resource. GoodsEvalsListAdapter creates one of these adapters for each review that has images.
 * The list is held by reference, and its size gives the cell count.
 */
package com.example.makeupproject.adapter.goodsdetails;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.makeupproject.R;
import com.example.makeupproject.utils.GlideLoadUtils;
import com.example.makeupproject.utils.RoundImageView;

import java.util.ArrayList;

/**
 * 图片网格（评价图片、商品预览图）
 */
public class GoodsEvalsImgListAdapter extends BaseAdapter {

    private Activity mActivity;
    private ArrayList<String> list;
    /**
     * One loader is created per adapter and reused for all cells.
     */
    private GlideLoadUtils glideLoadUtils;

    public GoodsEvalsImgListAdapter(Activity activity, ArrayList<String> imgs) {
        this.mActivity = activity;
        this.list = imgs;
        this.glideLoadUtils = new GlideLoadUtils();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only for new cells and keeps the holder in the tag, so recycled cells skip the
        // view lookup.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mActivity, R.layout.item_goods_evals_img, null);
            holder.iv_img = (RoundImageView) convertView.findViewById(R.id.iv_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reloads on every bind so that a reused cell does not keep another URL's image.
        glideLoadUtils.glideLoad(mActivity, list.get(position), holder.iv_img, R.mipmap.pic_default);
        return convertView;
    }

    static class ViewHolder {
        public RoundImageView iv_img;
    }
}
