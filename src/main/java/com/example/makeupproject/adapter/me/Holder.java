/*
 * Package-level view holder for the goods_management_list_item rows bound by
 * GoodsManagementRecyclerAdapter. The constructor looks up each view once, so binding only sets
 * text, images, visibility and click handlers on these fields. The rl_ fields are the clickable
 * action areas whose visibility the adapter switches by product status. GoShareAdapter declares
 * its own inner Holder, which takes precedence inside that class.
 */
package com.example.makeupproject.adapter.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.makeupproject.R;

class Holder extends  RecyclerView.ViewHolder {

    public  ImageView item_img;
    public  ImageView iv_default;
    public  TextView item_title;
    public  TextView tv_price;
    public  TextView tv_saleNum;
    public  TextView tv_stockNum;
    /**
     * Each of these lookups is cast to RelativeLayout, so the matching ids in the layout must be
     * RelativeLayout views or creating the holder throws ClassCastException.
     */
    public  RelativeLayout rl_preview;
    public  RelativeLayout rl_edit;
    public  RelativeLayout rl_data;
    public  RelativeLayout rl_evaluation;
    public  RelativeLayout rl_extension;
    public  RelativeLayout rl_share;
    public  RelativeLayout rl_del;
    public  RelativeLayout rl_offShelf;
    public  RelativeLayout rl_onShelf;


    public Holder(View itemView) {
        super(itemView);

        item_img =(ImageView) itemView.findViewById(R.id.item_img);
        iv_default=(ImageView)itemView.findViewById(R.id.iv_default);
        item_title = (TextView) itemView.findViewById(R.id.item_title);
        tv_price=(TextView) itemView.findViewById(R.id.tv_price);
        tv_saleNum=(TextView) itemView.findViewById(R.id.tv_saleNum);
        tv_stockNum=(TextView) itemView.findViewById(R.id.tv_stockNum);
        rl_preview=(RelativeLayout)itemView.findViewById(R.id.rl_preview) ;
        rl_edit=(RelativeLayout)itemView.findViewById(R.id.rl_edit) ;
        rl_data=(RelativeLayout)itemView.findViewById(R.id.rl_data) ;
        rl_evaluation=(RelativeLayout)itemView.findViewById(R.id.rl_evaluation) ;
        rl_extension=(RelativeLayout)itemView.findViewById(R.id.rl_extension) ;
        rl_share=(RelativeLayout)itemView.findViewById(R.id.rl_share) ;
        rl_del=(RelativeLayout)itemView.findViewById(R.id.rl_del) ;
        rl_offShelf=(RelativeLayout)itemView.findViewById(R.id.rl_offShelf) ;
        rl_onShelf=(RelativeLayout)itemView.findViewById(R.id.rl_onShelf) ;
    }
}
