/*
 * Shows each spec name as a tappable label, highlighted when the item is marked selected. Taps on
 * unselected labels go to the CheckInterface given through setCheckInterface.
 */
package com.example.makeupproject.adapter.launchgoods;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.makeupproject.R;
import com.example.makeupproject.bean.GoodsSpecs;

import java.util.ArrayList;

/**
 * 商品规格 adapter
 */
public class GoodsSpecsAdapter extends BaseAdapter {
    /**
     * Set through setCheckInterface; it must be set before an unselected label is tapped, because
     * onClick calls it without a check.
     */
    private CheckInterface checkInterface;
    private Activity mActivity;
    /**
     * Held by reference and read on every getCount and getView call, so changes to it show after
     * the adapter is refreshed.
     */
    private ArrayList<GoodsSpecs> list;

    /**
     * adapter 中的构造方法
     * @param mActivity
     * @param list
     */
    public GoodsSpecsAdapter(Activity mActivity, ArrayList<GoodsSpecs> list) {
        this.mActivity = mActivity;
        this.list = list;
    }

    /**
     * 设置数据的回调
     * @param checkInterface
     */
    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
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
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(mActivity, R.layout.item_goods_specs_list, null);
            holder.tv_text = convertView.findViewById(R.id.tv_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // An item counts as selected only when select is exactly "y" or "select"; null or any
        // other value is styled as unselected. Both branches set the background and the text
        // colour, so a reused row never keeps the previous item's look.
        if ("y".equals(list.get(position).getSelect())||"select".equals(list.get(position).getSelect())){
            holder.tv_text.setBackgroundResource(R.drawable.select_bg);
            holder.tv_text.setTextColor(Color.parseColor("#348CFF"));
        }else{
            holder.tv_text.setBackgroundResource(R.color.app_bg);
            holder.tv_text.setTextColor(Color.parseColor("#000000"));
        }
        holder.tv_text.setText(list.get(position).getName());
        holder.tv_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a selected label does nothing. A tap on an unselected one reports the
                // position and spec id, and the adapter itself leaves select unchanged.
                if ("y".equals(list.get(position).getSelect())||"select".equals(list.get(position).getSelect())){

                }else{
                    checkInterface.check(position, list.get(position).getId());
                }

            }
        });
        return convertView;
    }

    /**
     * 存储数据的类
     */
    class ViewHolder {
        public TextView tv_text;
    }

    public interface CheckInterface {
        /**
         * 点击未选中的规格时回调
         *
         * @param position 条目位置
         * @param id 规格 id
         */
        void check(int position, String id);
    }

}
