/*
 * Holds the title, time and price text views of one income and expense row, plus its root layout.
 * The views are found once at construction and exposed to a binding adapter in this package.
 */
package com.example.makeupproject.adapter.me;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.makeupproject.R;

/**
 * 收支明细 item
 */
class PaymentDetailsRecyclerHolder extends RecyclerView.ViewHolder {
    public RelativeLayout rl_index;
    /**
     * The three text views are declared together and bound from separate ids.
     */
    public TextView tv_title, tv_time, tv_price;

    public PaymentDetailsRecyclerHolder(View view) {
        super(view);
        rl_index = view.findViewById(R.id.rl_index);
        tv_title = view.findViewById(R.id.tv_title);
        tv_time = view.findViewById(R.id.tv_time);
        tv_price = view.findViewById(R.id.tv_price);
    }
}
