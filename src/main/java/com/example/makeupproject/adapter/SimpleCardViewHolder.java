/*
 * Holds the views of one card item in a RecyclerView list: title, image, avatar strip, shadow
 * container, a row of three icons, price and page text. Each view is looked up once in the
 * constructor, so binding code elsewhere only reads the public fields.
 */
package com.example.makeupproject.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.makeupproject.R;
import com.example.makeupproject.utils.DynamicHeightImageView;
import com.example.makeupproject.utils.discussionAvatarView.DiscussionAvatarView;
import com.lihang.ShadowLayout;

/**
 * Package-private, so only adapters in this package can create or use it.
 */
class SimpleCardViewHolder extends RecyclerView.ViewHolder {
    public TextView itemTv;
    public DynamicHeightImageView itemIv;
    public DiscussionAvatarView mDaView;
    public ShadowLayout mShadowLayout_one;
    public LinearLayout ll_icons;
    public ImageView iv_icon_one;
    public ImageView iv_icon_two;
    public ImageView iv_icon_there;
    public TextView tv_price;
    public TextView tv_page;

    /**
     * The given view must contain every id looked up here; any id the layout lacks leaves that
     * field null.
     */
    public SimpleCardViewHolder(View view) {
        super(view);
        itemTv =view. findViewById(R.id.item_title);
        itemIv =view. findViewById(R.id.item_img);
        mDaView =view. findViewById(R.id.mDaView);
        mShadowLayout_one =view. findViewById(R.id.mShadowLayout_one);
        ll_icons = view.findViewById(R.id.ll_icons);
        iv_icon_one = view.findViewById(R.id.iv_icon_one);
        iv_icon_two = view.findViewById(R.id.iv_icon_two);
        iv_icon_there = view.findViewById(R.id.iv_icon_there);
        tv_price = view.findViewById(R.id.tv_price);
        tv_page = view.findViewById(R.id.tv_page);
    }
}
