/*
 * Lists selectable payment options, each with an icon resource, a name and a checkbox whose tick
 * mirrors the bean's isSelect flag. Rows are recycled through a ViewHolder stored in the view's
 * tag. getView only reads the selection state, so changing the ticked option means updating the
 * beans and refreshing the adapter.
 */
package com.example.makeupproject.adapter.order;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.makeupproject.R;
import com.example.makeupproject.bean.SureOrderPayBean;
import com.example.makeupproject.utils.GlideLoadUtils;

import java.util.ArrayList;

public class SureOrderPayAdapter extends BaseAdapter {

    private ArrayList<SureOrderPayBean> list;
    private Activity mActivity;
    private GlideLoadUtils glideLoadUtils;
    private CheckInterface checkInterface;   // CheckBox的选中状态改变接口

    public SureOrderPayAdapter(Activity activity, ArrayList<SureOrderPayBean> orderTypeList) {
        this.mActivity = activity;
        this.list = orderTypeList;
        glideLoadUtils = new GlideLoadUtils();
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
        // The row index doubles as the item id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mActivity, R.layout.item_sure_order_pay_list, null);
            holder.iv_img = convertView.findViewById(R.id.iv_img);
            holder.tv_text = convertView.findViewById(R.id.tv_text);
            holder.cb_select = convertView.findViewById(R.id.cb_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // getImg is used as a drawable resource id for the icon's background.
        holder.iv_img.setBackgroundResource(list.get(position).getImg());
        holder.tv_text.setText(list.get(position).getName());
        // Both branches set the tick explicitly because a recycled checkbox keeps the tick from
        // the row it showed before.
        if (list.get(position).isSelect()) {
            holder.cb_select.setChecked(true);
        } else {
            holder.cb_select.setChecked(false);
        }

        return convertView;
    }

    //定义选中点击接口
    public interface CheckInterface {
        /**
         * Takes the row index of an option in list.
         */
        void clickSelect(int position);
    }

    class ViewHolder {
        public ImageView iv_img;
        public TextView tv_text;
        public CheckBox cb_select;
    }
}
