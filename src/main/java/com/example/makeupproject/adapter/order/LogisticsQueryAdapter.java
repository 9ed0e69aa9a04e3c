/*
 * Renders a shipment tracking list, one row per logistics record with its time and description.
 * The row at position 0 gets a blue dot and blue text, and every other row gets a grey dot and
 * grey text, so the list is expected to be ordered with the entry to highlight first.
 */
package com.example.makeupproject.adapter.order;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.makeupproject.R;
import com.example.makeupproject.bean.order.LogisticsListBean;

import java.util.ArrayList;

public class LogisticsQueryAdapter extends BaseAdapter  {
    private ArrayList<LogisticsListBean> kuaidiList;
    private Activity mActivity;

    public LogisticsQueryAdapter(ArrayList<LogisticsListBean> kuaidiList, Activity mActivity) {
        this.kuaidiList = kuaidiList;
        this.mActivity = mActivity;
    }

    @Override
    public int getCount() {
        return kuaidiList.size();
    }

    @Override
    public Object getItem(int position) {
        return kuaidiList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mActivity, R.layout.logistics_query_item, null);
            holder.iv_point =  convertView.findViewById(R.id.iv_point);
            holder.tv_time = convertView.findViewById(R.id.tv_time);
            holder.tv_address= convertView.findViewById(R.id.tv_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches set the dot and both text colours, so a recycled view that last showed
        // position 0 does not keep its blue styling.
        if (position==0){
            holder.iv_point.setBackgroundResource(R.mipmap.blue_dot);
            holder.tv_time.setTextColor(Color.parseColor("#348CFF"));
            holder.tv_address.setTextColor(Color.parseColor("#348CFF"));
        }else {
            holder.iv_point.setBackgroundResource(R.mipmap.grey_dot);
            holder.tv_time.setTextColor(Color.parseColor("#999999"));
            holder.tv_address.setTextColor(Color.parseColor("#999999"));
        }

            // The time and description come straight from the record's ftime and context fields
            // without any formatting.
            holder.tv_time.setText(kuaidiList.get(position).getFtime());
            holder.tv_address.setText(kuaidiList.get(position).getContext());

      return convertView;
    }


    class ViewHolder{
        public ImageView iv_point;
        public TextView tv_time;
        public TextView tv_address;
    }
}
