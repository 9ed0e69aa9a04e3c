/*
 * Holds one product ranking row: its root layout, image, name and a right-side text view. Each
 * view is looked up once when the holder is built, and binding code in this package fills the
 * views in.
 */
package com.example.makeupproject.adapter.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.makeupproject.R;

/**
 * 商品排行 item
 */
class ShopDataGoodsHolder extends RecyclerView.ViewHolder {
    public RelativeLayout rl_index;
    public ImageView iv_img;
    /**
     * Two text views are declared together; tv_right comes from its own id.
     */
    public TextView tv_name, tv_right;

    public ShopDataGoodsHolder(View view) {
        super(view);
        rl_index = view.findViewById(R.id.rl_index);
        iv_img = view.findViewById(R.id.iv_img);
        tv_name = view.findViewById(R.id.tv_name);
        tv_right = view.findViewById(R.id.tv_right);
    }
}
