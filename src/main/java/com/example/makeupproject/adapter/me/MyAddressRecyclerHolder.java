/*
 * Holds the views of one address row: name, phone, address, the edit container and the row root.
 * All five are found once at construction and exposed as public fields. Because the class is
 * package-private, only code in this package can bind it.
 */
package com.example.makeupproject.adapter.me;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.makeupproject.R;

/**
 * 我的地址列表的一行：联系人、电话、地址和编辑按钮
 */
class MyAddressRecyclerHolder extends RecyclerView.ViewHolder {
    public TextView tv_name;
    public TextView tv_phone;
    public TextView tv_address;
    public LinearLayout ll_edit;
    /**
     * Found through the rl_index id, alongside the text fields and the edit container.
     */
    public RelativeLayout rl_index;

    public MyAddressRecyclerHolder(View view) {
        super(view);
        rl_index = view.findViewById(R.id.rl_index);
        tv_name = view.findViewById(R.id.tv_name);
        tv_phone = view.findViewById(R.id.tv_phone);
        tv_address = view.findViewById(R.id.tv_address);
        ll_edit = view.findViewById(R.id.ll_edit);
    }
}
