/*
 * Holds one shop notice row: the root layout, a left image, and title, description, time and
 * message-count text views. All are found at construction for use by code in this package.
 */
package com.example.makeupproject.adapter.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.makeupproject.R;

/**
 * 店铺消息通知列表 item
 */
class ShopMessageNoticeRecyclerHolder extends RecyclerView.ViewHolder {
    public RelativeLayout rlIndex;
    /**
     * The field is named ivLeft, but the view comes from the iv_img id.
     */
    public ImageView ivLeft;
    /**
     * Field names are camelCase while the ids are snake case, so tvMsgNum maps to tv_msgNum.
     */
    public TextView tvTitle, tvDesc, tvTime, tvMsgNum;

    public ShopMessageNoticeRecyclerHolder(View view) {
        super(view);
        rlIndex = view.findViewById(R.id.rl_index);
        ivLeft = view.findViewById(R.id.iv_img);
        tvTitle = view.findViewById(R.id.tv_title);
        tvDesc = view.findViewById(R.id.tv_desc);
        tvTime = view.findViewById(R.id.tv_time);
        tvMsgNum = view.findViewById(R.id.tv_msgNum);
    }
}
