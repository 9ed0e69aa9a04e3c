/*
 * Holds one trade logistics row: status, time, goods image, goods name and the details link text.
 * The views are looked up once in the constructor and exposed as public fields to binding code in
 * this package.
 */
package com.example.makeupproject.adapter.msg;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.makeupproject.R;

/**
 * 交易物流条目：状态、时间、商品图片、商品名称和“查看详情”
 */
class TradeLogisticsRecyclerHolder extends RecyclerView.ViewHolder {
    public TextView tv_status;
    public TextView tv_time;
    public ImageView iv_goodsImg;
    public TextView tv_goodsName;
    /**
     * Looked up like the other fields, from the tv_goDetails id.
     */
    public TextView tv_goDetails;

    public TradeLogisticsRecyclerHolder(View view) {
        super(view);
        tv_status = view.findViewById(R.id.tv_status);
        tv_time = view.findViewById(R.id.tv_time);
        iv_goodsImg = view.findViewById(R.id.iv_goodsImg);
        tv_goodsName = view.findViewById(R.id.tv_goodsName);
        tv_goDetails = view.findViewById(R.id.tv_goDetails);
    }
}
