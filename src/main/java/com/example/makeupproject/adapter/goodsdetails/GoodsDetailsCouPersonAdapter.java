/*
 * Shows the avatars of order-joining members in an AdapterView, loading each portrait URL into a
 * CircleImageView with a default head photo. When isAll is false, getCount caps the rows at
 * ONE_ROW, so only the first members are bound. The list is kept by reference, and getView reads
 * it by position at bind time.
 */
package com.example.makeupproject.adapter.goodsdetails;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.makeupproject.R;
import com.example.makeupproject.bean.GoodsDetailsPersonBean;
import com.example.makeupproject.utils.CircleImageView;
import com.example.makeupproject.utils.GlideLoadUtils;

import java.util.ArrayList;

/**
 * 凑单成员头像；isAll 为 false 时只显示一行（最多 ONE_ROW 个）
 */
public class GoodsDetailsCouPersonAdapter extends BaseAdapter {

    /**
     * Sets the cap used in collapsed mode. With 8 members and isAll false, getCount returns min(8,
     * 5) = 5, so positions 5 to 7 are not requested. With 3 members, both modes return 3.
     */
    private static final int ONE_ROW = 5;

    private Activity mActivity;
    private ArrayList<GoodsDetailsPersonBean> list;
    /**
     * No setter exists, so switching between collapsed and full display needs a new adapter.
     */
    private boolean isAll;
    private GlideLoadUtils glideLoadUtils;

    public GoodsDetailsCouPersonAdapter(Activity activity, ArrayList<GoodsDetailsPersonBean> portraits, boolean isAll) {
        this.mActivity = activity;
        this.list = portraits;
        this.isAll = isAll;
        this.glideLoadUtils = new GlideLoadUtils();
    }

    @Override
    public int getCount() {
        if (isAll) {
            return list.size();
        }
        // Math.min keeps short lists whole and avoids reporting more rows than the list holds.
        return Math.min(list.size(), ONE_ROW);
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
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflates only when no recycled view is offered. Reused views take their holder from
            // the tag.
            convertView = View.inflate(mActivity, R.layout.item_goods_cou_person, null);
            holder.iv_portrait = (CircleImageView) convertView.findViewById(R.id.iv_portrait);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each bind reloads the portrait, so a recycled avatar view gets the current member's
        // picture.
        glideLoadUtils.glideLoad(mActivity, list.get(position).getPortrait(), holder.iv_portrait, R.mipmap.user_headphotodefault);
        return convertView;
    }

    static class ViewHolder {
        public CircleImageView iv_portrait;
    }
}
