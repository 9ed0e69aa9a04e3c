/*
 * Feeds an AdapterView with one icon-and-label row per MyShopImgBean, using the
 * item_goods_promote_pop_icon_list layout. A reused row keeps its ViewHolder in the view tag, so
 * views are looked up only on first inflation, and each call then sets the icon and label from the
 * bean at that position.
 */
package com.example.makeupproject.adapter.me;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.makeupproject.R;
import com.example.makeupproject.bean.MyShopImgBean;
import com.example.makeupproject.utils.GlideLoadUtils;

import java.util.ArrayList;

/**
 * 商品推广弹窗图标
 *
 */

public class GoodsPromotePopIconsAdapter extends BaseAdapter {

	private Activity mActivity;

	private ArrayList<MyShopImgBean> list;

	private GlideLoadUtils glideLoadUtils;

	public GoodsPromotePopIconsAdapter(Activity activity, ArrayList<MyShopImgBean> list) {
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
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View
					.inflate(this.mActivity, R.layout.item_goods_promote_pop_icon_list, null);
			holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getIntUrl() is used as a drawable resource id for the image background, not as an
		// address to load.
		holder.iv_img.setBackgroundResource(list.get(position).getIntUrl());
		holder.tv_text.setText(this.list.get(position).getFilename());

		return convertView;
	}

	class ViewHolder {
		public ImageView iv_img;
		public TextView tv_text;
	}
}
