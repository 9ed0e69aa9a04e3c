/*
 * Holds the views of one time-group row: the clickable container, the time label and the embedded
 * list that the details adapter fills. They are looked up once at construction and reused on every
 * bind.
 */
package com.example.makeupproject.adapter.me;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.makeupproject.R;
import com.example.makeupproject.utils.MyListView;

class ShopMessageDetailsRecyclerHolder extends RecyclerView.ViewHolder {
    public TextView tv_time;
    public LinearLayout ll_index;
    public MyListView mListView;
    public ShopMessageDetailsRecyclerHolder(View view) {
        super(view);
        ll_index = view.findViewById(R.id.ll_index);
        tv_time = view.findViewById(R.id.tv_time);
        mListView = view.findViewById(R.id.mListView);
    }
}
