/*
 * Supplies an AdapterView with one text row per string in the list, using the
 * item_goods_promote_icon_list layout. getView reuses a passed-in row when there is one and reads
 * its cached ViewHolder from the view tag, so findViewById runs only when a row is first inflated.
 */
package com.example.makeupproject.adapter.me;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.makeupproject.R;
import com.example.makeupproject.utils.GlideLoadUtils;

import java.util.ArrayList;

/**
 * 商品推广图标
 *
 */

public class GoodsPromoteIconsAdapter extends BaseAdapter {

	private Activity mActivity;

	private ArrayList<String> list;

	private GlideLoadUtils glideLoadUtils;

	public GoodsPromoteIconsAdapter(Activity activity, ArrayList<String> list) {
		this.mActivity = activity;
		this.list = list;
		glideLoadUtils = new GlideLoadUtils();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the item id.
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View
					.inflate(this.mActivity, R.layout.item_goods_promote_icon_list, null);
			holder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_text.setText(this.list.get(position));

		return convertView;
	}

	class ViewHolder {
		public TextView tv_text;
	}
}
