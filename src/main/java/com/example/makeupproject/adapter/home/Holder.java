/*
 * Caches the views of one home_top_btn_grid_item row for HomeTopBtnRecyclerAdapter, looking each
 * up once by id when the holder is created so binding never searches the view tree.
 */
package com.example.makeupproject.adapter.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.makeupproject.R;
import com.example.makeupproject.utils.RoundImageView;
import com.example.makeupproject.utils.discussionAvatarView.DiscussionAvatarView;
import com.lihang.ShadowLayout;

class Holder extends RecyclerView.ViewHolder {
    public TextView itemTv;
    public RoundImageView itemIv;
    public DiscussionAvatarView mDaView;
    public ShadowLayout mShadowLayout_one;
    /**
     * Three icon slots, filled in order by the adapter.
     */
    public ImageView iv_icon_one,iv_icon_two,iv_icon_there;
    public TextView tv_price,tv_page;


    /**
     * Any field is null if the inflated layout has no view with that id, since findViewById
     * returns null then.
     */
    public Holder(View view) {
        super(view);

        itemTv = view.findViewById(R.id.item_title);
        itemIv = view.findViewById(R.id.item_img);
        mDaView=view.findViewById(R.id.mDaView);
        mShadowLayout_one=view.findViewById(R.id.mShadowLayout_one);
        iv_icon_one=view.findViewById(R.id.iv_icon_one);
        iv_icon_two=view.findViewById(R.id.iv_icon_two);
        iv_icon_there=view.findViewById(R.id.iv_icon_there);
        tv_price=view.findViewById(R.id.tv_price);
        tv_page=view.findViewById(R.id.tv_page);
    }
}
