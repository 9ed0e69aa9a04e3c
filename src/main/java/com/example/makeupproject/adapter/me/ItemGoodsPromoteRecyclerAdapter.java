/*
 * Shows PromoteBean entries as cards with a background picked by the entry's type, a title, a
 * price and a nested grid of icon labels. Items are copied into the adapter's own list at
 * construction and not changed afterwards in this code. Taps and long presses on a card's fl_index
 * area go to OnItemActionListener with the position the holder has at the moment of the click.
 */
package com.example.makeupproject.adapter.me;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.example.makeupproject.R;
import com.example.makeupproject.bean.PromoteBean;
import com.example.makeupproject.utils.GlideLoadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品推广列表Adapter
 *
 */

public class ItemGoodsPromoteRecyclerAdapter extends
		RecyclerView.Adapter<ItemGoodsPromoteRecyclerHolder> {

	private Activity mCtx;
	private final List<PromoteBean> mDataSource = new ArrayList<>();
	private LayoutInflater mInflater;
	private OnItemActionListener mOnItemActionListener;
	private GlideLoadUtils glideUtils;

	public ItemGoodsPromoteRecyclerAdapter(Activity context, List<PromoteBean> list) {
		mCtx = context;
		mInflater = LayoutInflater.from(context);
		mDataSource.addAll(list);
		glideUtils = new GlideLoadUtils();
	}

	@Override
	public int getItemCount() {
		return mDataSource.size();
	}

	@Override
	public void onBindViewHolder(final ItemGoodsPromoteRecyclerHolder viewHolder,
			int position) {
		String type = mDataSource.get(position).getType();
		// Each known type string picks a fixed mipmap image; any other type, null included, sets
		// no image here.
		if ("new".equals(type)) {
			viewHolder.iv_background.setImageResource(R.mipmap.today_news);
		} else if("mustBuy".equals(type)){
			viewHolder.iv_background.setImageResource(R.mipmap.promote_must_buy);
		}else if("couShu".equals(type)){
			viewHolder.iv_background.setImageResource(R.mipmap.promote_coushu);
		}else if("hot".equals(type)){
			viewHolder.iv_background.setImageResource(R.mipmap.promote_hot_list);
		}else if("help".equals(type)){
			viewHolder.iv_background.setImageResource(R.mipmap.promote_help);
		}

		viewHolder.tv_title.setText(mDataSource.get(position).getTitle());
		viewHolder.tv_price.setText(mDataSource.get(position).getPrice());

		// A new GoodsPromoteIconsAdapter is created on each bind from this entry's icon strings
		// and given to the nested MyGridView.
		GoodsPromoteIconsAdapter aMyNoPayOrderStateGridAdapter = new GoodsPromoteIconsAdapter(mCtx,
				mDataSource.get(position).getIconText());
		viewHolder.mGridView.setAdapter(aMyNoPayOrderStateGridAdapter);

		// The holder's position is read at click time rather than captured at bind, so it follows
		// later moves of the row.
		if (this.mOnItemActionListener != null) {
			viewHolder.fl_index.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mOnItemActionListener.onItemClickListener(v,
							viewHolder.getPosition());
				}
			});
			viewHolder.fl_index.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// The listener's result is passed back, so returning true consumes the long
					// press and no ordinary click follows it.
					return mOnItemActionListener.onItemLongClickListener(v,
							viewHolder.getPosition());
				}
			});

		}
	}

	@Override
	public ItemGoodsPromoteRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.my_promote_item, parent, false);
		ItemGoodsPromoteRecyclerHolder
				holder = new ItemGoodsPromoteRecyclerHolder(view);
		holder.setIsRecyclable(true);
		return holder;

	}

	public void setOnItemActionListener(
			OnItemActionListener listener) {
		this.mOnItemActionListener = listener;
	}

	public interface OnItemActionListener {

		void onItemClickListener(View v, int position);

		boolean onItemLongClickListener(View v, int position);
	}
}
