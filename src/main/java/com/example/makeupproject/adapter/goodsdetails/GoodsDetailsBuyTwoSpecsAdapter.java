/*
 * Supplies the second-level spec buttons of the purchase popup, each labelled by its
 * BuyInfoDetailBean name. These buttons use the same red and grey selection styling as the
 * first-level adapter. A click reports the row position together with the type string fixed at
 * construction. Changing selection is left to the CheckInterface implementation, which then
 * refreshes the adapter.
 */
package com.example.makeupproject.adapter.goodsdetails;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.makeupproject.R;
import com.example.makeupproject.bean.goodsdetail.BuyInfoDetailBean;

import java.util.ArrayList;

/**
 * 购买弹窗：第二级规格按钮；type 为 "0" 单买、"1" 凑单，点击时原样回传
 */
public class GoodsDetailsBuyTwoSpecsAdapter extends BaseAdapter {

    private Activity mActivity;
    private ArrayList<BuyInfoDetailBean> list;
    /**
     * Stays fixed for the adapter's life, so one CheckInterface can tell apart adapters built with
     * different type values.
     */
    private String type;
    private CheckInterface checkInterface;

    public GoodsDetailsBuyTwoSpecsAdapter(Activity activity, ArrayList<BuyInfoDetailBean> list, String type) {
        this.mActivity = activity;
        this.list = list;
        this.type = type;
    }

    /**
     * Must be set before any button is clicked, since onClick calls the receiver without a check.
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mActivity, R.layout.item_goods_specs_btn, null);
            holder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Name and selection are read again on each bind, so toggled flags appear after a refresh.
        BuyInfoDetailBean bean = list.get(position);
        holder.tv_text.setText(bean.getName());
        if (bean.isSelect()) {
            holder.tv_text.setBackgroundResource(R.drawable.text_solid_bg_red);
            holder.tv_text.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.tv_text.setBackgroundResource(R.drawable.text_solid_bg_grey);
            holder.tv_text.setTextColor(Color.parseColor("#333333"));
        }

        // The listener is rebuilt per bind so that it captures the current position of a recycled
        // view.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No bean is passed, so the receiver resolves the position against the list it
                // gave this adapter.
                checkInterface.clickTwoSpecs(position, type);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        public TextView tv_text;
    }

    public interface CheckInterface {
        void clickTwoSpecs(int position, String type);
    }
}
