/*
 * Supplies the review filter buttons, each labelled as its name followed by the count in
 * parentheses. A selected button is drawn red with white text, and any other grey with dark text.
 * A click passes only the position to the CheckInterface, which decides the new selection and
 * refreshes the adapter. The receiver must be registered with setCheckInterface before clicks
 * arrive.
 */
package com.example.makeupproject.adapter.goodsdetails;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.makeupproject.R;
import com.example.makeupproject.bean.goodsdetail.GoodsMarkBtnBean;

import java.util.ArrayList;

/**
 * 评价筛选按钮（全部 / 图片），显示为 “名称(数量)”
 */
public class GoodsDetailsMarkBtnAdapter extends BaseAdapter {

    private Activity mActivity;
    private ArrayList<GoodsMarkBtnBean> list;
    /**
     * Receives button clicks and is set through setCheckInterface.
     */
    private CheckInterface checkInterface;

    public GoodsDetailsMarkBtnAdapter(Activity activity, ArrayList<GoodsMarkBtnBean> list) {
        this.mActivity = activity;
        this.list = list;
    }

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
        // Recycles convertView when offered, taking the holder from its tag instead of inflating
        // again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mActivity, R.layout.item_goods_specs_btn, null);
            holder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GoodsMarkBtnBean bean = list.get(position);
        // Builds the label by string concatenation. A name of All with a count of 12 shows
        // All(12), and a null count appears as the text null.
        holder.tv_text.setText(bean.getName() + "(" + bean.getNum() + ")");
        // The style is set in both branches because a recycled button may still carry the other
        // state's colours.
        if (bean.isSelect()) {
            holder.tv_text.setBackgroundResource(R.drawable.text_solid_bg_red);
            holder.tv_text.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.tv_text.setBackgroundResource(R.drawable.text_solid_bg_grey);
            holder.tv_text.setTextColor(Color.parseColor("#333333"));
        }

        // A fresh listener per bind captures the current position for a recycled view.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the index is reported, so the receiver reads the bean from its own
                // reference to the list.
                checkInterface.click(position);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        public TextView tv_text;
    }

    public interface CheckInterface {
        void click(int position);
    }
}
