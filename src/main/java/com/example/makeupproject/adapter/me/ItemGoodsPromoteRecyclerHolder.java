/*
 * Caches the views of one my_promote_item card for ItemGoodsPromoteRecyclerAdapter: the clickable
 * frame, the rounded background image, the title and price labels and the grid of icon labels. The
 * lookups run once for each holder created, and binding then only fills these fields.
 */
package com.example.makeupproject.adapter.me;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.makeupproject.R;
import com.example.makeupproject.utils.MyGridView;
import com.example.makeupproject.utils.RoundImageView6dp;

class ItemGoodsPromoteRecyclerHolder extends RecyclerView.ViewHolder {

	public FrameLayout fl_index;
	public RoundImageView6dp iv_background;
	public TextView tv_title;
	public TextView tv_price;
	public MyGridView mGridView;

	public ItemGoodsPromoteRecyclerHolder(View itemView) {
		super(itemView);

		fl_index = (FrameLayout) itemView.findViewById(R.id.fl_index);
		iv_background = (RoundImageView6dp) itemView.findViewById(R.id.iv_background);
		tv_title = (TextView) itemView.findViewById(R.id.tv_title);
		tv_price = (TextView) itemView.findViewById(R.id.tv_price);
		mGridView=(MyGridView)itemView.findViewById(R.id.mGridView);
	}
}
