/*
 * Binds a list of orders into a RecyclerView, optionally preceded by one header view. Each order
 * row shows the shop, a status label with two action buttons, the bought goods in a nested list,
 * and computed total and payable prices. When a header is set, positions shift by one:
 * getItemViewType, getItemCount and getRealPosition all test mHeaderView, so the header must go
 * through setHeaderView for counts and indexes to stay in step. Button taps are forwarded, with
 * the order index and status code, to the CheckInterface given to setCheckInterface, while taps on
 * the shop row or the card open other activities directly. The list passed to the constructor is
 * kept by reference and grown in place by addDatas and addMoreList.
 */
package com.example.makeupproject.adapter.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.me.myshop.shop.ShopHomepageActivity;
import com.example.makeupproject.activity.order.OrderDetailsActivity;
import com.example.makeupproject.adapter.GoodsListAdapter;
import com.example.makeupproject.bean.GoodsInfo;
import com.example.makeupproject.bean.order.OrderListBean;
import com.example.makeupproject.utils.CircleImageView;
import com.example.makeupproject.utils.GlideLoadUtils;
import com.example.makeupproject.utils.MyListView;
import com.lihang.ShadowLayout;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Function: My order List Adapter
 */
public class MyOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Used both as the header's view type and as its adapter position, since the header always
     * sits at position 0.
     */
    public static final int TYPE_HEADER = 0;  //Header type
    public static final int TYPE_NORMAL = 1;   //Normal type

    //View to add header
    private View mHeaderView;
    /**
     * Held by reference through plain assignment, so changes the caller makes to this list show
     * after the next notify call.
     */
    private ArrayList<OrderListBean> orderList;
    private Activity mActivity;
    /**
     * Receives left and right button taps, so it must be set through setCheckInterface before a
     * button is tapped, since the click handlers call it directly.
     */
    private CheckInterface checkInterface;
    private OnItemClickListener mListener; //Item pressed listener
    private GlideLoadUtils glideLoadUtils;

    //Initial data
    public MyOrderAdapter(ArrayList<OrderListBean> list, Activity contxt) {
        this.orderList = list;
        this.mActivity = contxt;
        // One loader instance, reused for every shop logo this adapter binds.
        glideLoadUtils = new GlideLoadUtils();
    }

    //Listner for item pressed/clicked
    public void setOnItemClickListener(OnItemClickListener listener) {

        this.mListener = listener;
    }

    //Add header
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Announces an insertion at index 0, where the header now sits, so the RecyclerView shifts
        // every order row down by one.
        notifyItemInserted(TYPE_HEADER);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public void addDatas(ArrayList<OrderListBean> datas) {

        // Appends to the shared list and redraws every row; unlike addMoreList, a null argument
        // here throws from addAll.
        orderList.addAll(datas);
        notifyDataSetChanged();

    }

    /**
     * Header or normal item
     *
     * @param position parameter
     * @return type  Header type or normal type
     * return 1 For normal type
     */
    @Override
    public int getItemViewType(int position) {
        // Without a header every position is an order row; with one, only position 0 is the
        // header.
        if (mHeaderView == null) return TYPE_NORMAL;
        if (position == TYPE_HEADER) return TYPE_HEADER;
        return TYPE_NORMAL;
    }

    /**
     * Create view
     *
     * @param parent
     * @param viewType parameter inherited from getItemViewType
     * @return holder for the header or a normal item
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The header view is wrapped in the same Holder type; its findViewById lookups find none
        // of the order row's views, which does no harm because onBindViewHolder returns early for
        // the header.
        if (mHeaderView != null && viewType == TYPE_HEADER) return new Holder(mHeaderView);

        //Create Item view
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_rv_item, parent, false);

        return new Holder(layout);

    }

    /**
     * Caches the views of one order_rv_item row, so binding avoids repeated lookups.
     */
    class Holder extends RecyclerView.ViewHolder {

        public RelativeLayout rl_shop;
        public ShadowLayout rl_index;
        public CircleImageView iv_shopImg;
        public TextView tv_shopName, tv_state, tv_totalPrice, tv_discount, tv_actualPay;
        public TextView tv_btn_left, tv_btn_right;
        public MyListView goodsListView;


        public Holder(View view) {
            super(view);
            rl_shop = view.findViewById(R.id.rl_shop);
            rl_index = view.findViewById(R.id.rl_index);
            iv_shopImg = view.findViewById(R.id.iv_shopImg);
            tv_shopName = view.findViewById(R.id.tv_shopName);
            tv_state = view.findViewById(R.id.tv_state);
            tv_totalPrice = view.findViewById(R.id.tv_totalPrice);
            tv_discount = view.findViewById(R.id.tv_discount);
            tv_actualPay = view.findViewById(R.id.tv_actualPay);

            tv_btn_left = view.findViewById(R.id.tv_btn_left);
            tv_btn_right = view.findViewById(R.id.tv_btn_right);
            goodsListView = view.findViewById(R.id.goodsListView);

        }


    }

    /**
     *
     * @param holder
     * @param position Actual position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The header has no order data to bind.
        if (getItemViewType(position) == TYPE_HEADER) return;
        // Converts the layout position to a list index; for example, with a header, layout
        // position 3 maps to orderList index 2. The click listeners below capture pos, and both
        // add methods call notifyDataSetChanged, which rebinds rows with fresh indexes.
        final int pos = getRealPosition(holder);
        final OrderListBean orderListBean = orderList.get(pos);
        // Goods of this order; this list feeds both the nested goods list and the price sum below.
        final ArrayList<GoodsInfo> payInfo = orderListBean.getPayInfo();

        // Loads the shop logo into the round image, passing a default shop photo resource to the
        // loader.
        glideLoadUtils.glideLoad(mActivity, orderListBean.getLogo(),((Holder) holder).iv_shopImg, R.mipmap.shop_headphotodefault);
        ((Holder) holder).tv_shopName.setText(orderListBean.getShopname());
        ((Holder) holder).rl_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the shop's homepage, passing the shop number under the key "shopId".
                Intent intent = new Intent();
                intent.setClass(mActivity, ShopHomepageActivity.class);
                intent.putExtra("shopId", orderListBean.getShopno());
                mActivity.startActivity(intent);
            }
        });

        //Recycled holders may have a button hidden by an earlier status
        ((Holder) holder).tv_btn_left.setVisibility(View.VISIBLE);
        ((Holder) holder).tv_btn_right.setVisibility(View.VISIBLE);

        //Order status
        final String status = orderListBean.getType();
        // Status codes "2" to "7" each set the state label, both button texts, and the button
        // colours and backgrounds. Code "5" hides the left button and codes "6" and "7" hide the
        // right one, which is why both were made visible just above.
        if ("2".equals(status)) {
            ((Holder) holder).tv_state.setText("等待买家付款");
            ((Holder) holder).tv_btn_left.setText("取消订单");
            ((Holder) holder).tv_btn_right.setText("支付订单");
            ((Holder) holder).tv_btn_left.setTextColor(Color.parseColor("#999999"));
            ((Holder) holder).tv_btn_left.setBackgroundResource(R.drawable.shape_btn_bg_solid_grey);
            ((Holder) holder).tv_btn_right.setTextColor(Color.parseColor("#E30B25"));
            ((Holder) holder).tv_btn_right.setBackgroundResource(R.drawable.shape_btn_bg_solid_red);
        } else if ("3".equals(status)) {
            ((Holder) holder).tv_state.setText("等待卖家发货");
            ((Holder) holder).tv_btn_left.setText("提醒发货");
            ((Holder) holder).tv_btn_right.setText("申请退款");
            ((Holder) holder).tv_btn_left.setTextColor(Color.parseColor("#999999"));
            ((Holder) holder).tv_btn_left.setBackgroundResource(R.drawable.shape_btn_bg_solid_grey);
            ((Holder) holder).tv_btn_right.setTextColor(Color.parseColor("#999999"));
            ((Holder) holder).tv_btn_right.setBackgroundResource(R.drawable.shape_btn_bg_solid_grey);
        } else if ("4".equals(status)) {
            ((Holder) holder).tv_state.setText("等待买家收货");
            ((Holder) holder).tv_btn_left.setText("查看物流");
            ((Holder) holder).tv_btn_right.setText("确认收货");
            ((Holder) holder).tv_btn_left.setTextColor(Color.parseColor("#999999"));
            ((Holder) holder).tv_btn_left.setBackgroundResource(R.drawable.shape_btn_bg_solid_grey);
            ((Holder) holder).tv_btn_right.setTextColor(Color.parseColor("#E30B25"));
            ((Holder) holder).tv_btn_right.setBackgroundResource(R.drawable.shape_btn_bg_solid_red);
        } else if ("5".equals(status)) {
            ((Holder) holder).tv_state.setText("等待买家评价");
            ((Holder) holder).tv_btn_left.setText("再次购买");
            ((Holder) holder).tv_btn_right.setText("评价商品");
            ((Holder) holder).tv_btn_left.setVisibility(View.GONE);
            ((Holder) holder).tv_btn_left.setTextColor(Color.parseColor("#999999"));
            ((Holder) holder).tv_btn_left.setBackgroundResource(R.drawable.shape_btn_bg_solid_grey);
            ((Holder) holder).tv_btn_right.setTextColor(Color.parseColor("#E30B25"));
            ((Holder) holder).tv_btn_right.setBackgroundResource(R.drawable.shape_btn_bg_solid_red);
        } else if ("6".equals(status)) {
            //Transaction succeeded
            ((Holder) holder).tv_state.setText("交易成功");
            ((Holder) holder).tv_btn_left.setText("申请退款");
            ((Holder) holder).tv_btn_right.setText("再次购买");
            ((Holder) holder).tv_btn_right.setVisibility(View.GONE);
            ((Holder) holder).tv_btn_left.setTextColor(Color.parseColor("#999999"));
            ((Holder) holder).tv_btn_left.setBackgroundResource(R.drawable.shape_btn_bg_solid_grey);
            ((Holder) holder).tv_btn_right.setTextColor(Color.parseColor("#E30B25"));
            ((Holder) holder).tv_btn_right.setBackgroundResource(R.drawable.shape_btn_bg_solid_red);
        } else if ("7".equals(status)) {
            //Closed
            ((Holder) holder).tv_state.setText("已关闭");
            ((Holder) holder).tv_btn_left.setText("删除订单");
            ((Holder) holder).tv_btn_right.setText("再次购买");
            ((Holder) holder).tv_btn_right.setVisibility(View.GONE);
            ((Holder) holder).tv_btn_left.setTextColor(Color.parseColor("#999999"));
            ((Holder) holder).tv_btn_left.setBackgroundResource(R.drawable.shape_btn_bg_solid_grey);
            ((Holder) holder).tv_btn_right.setTextColor(Color.parseColor("#E30B25"));
            ((Holder) holder).tv_btn_right.setBackgroundResource(R.drawable.shape_btn_bg_solid_red);
        }
        //Left button
        ((Holder) holder).tv_btn_left.setOnClickListener(new View.OnClickListener() {
            // Passes the order index and its status code, so the receiver can tell which action
            // the button label stood for, such as status "2" on the left button.
            @Override
            public void onClick(View v) {

                //call method
                checkInterface.clickLeft(pos, status);

            }
        });
        //right button
        ((Holder) holder).tv_btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //call method
                checkInterface.clickRight(pos, status);
            }
        });

        ((Holder) holder).tv_discount.setText(orderListBean.getDiscountprice());

        //Total price of this order
        BigDecimal totalPrice = new BigDecimal(0);
        // Sums price × quantity over the goods, counting a missing quantity as 1. Example: items
        // of 10.5 × 2 and 3 with no quantity give 0 + 21.0 + 3 = 24.0.
        for (int i = 0; i < payInfo.size(); i++) {
            BigDecimal num = payInfo.get(i).getNum();
            totalPrice = totalPrice.add(payInfo.get(i).getPrice().multiply(num == null ? BigDecimal.ONE : num));
        }
        ((Holder) holder).tv_totalPrice.setText(totalPrice + "");
        String discount = orderListBean.getDiscountprice();
        // A null or blank discount leaves the total as the payable amount. Otherwise the trimmed
        // text must parse as a decimal, or the BigDecimal constructor throws
        // NumberFormatException. Example: a total of 24.0 and a discount of "4" give 20.0.
        BigDecimal actualPay = (discount == null || discount.trim().isEmpty()) ? totalPrice : totalPrice.subtract(new BigDecimal(discount.trim()));
        ((Holder) holder).tv_actualPay.setText(actualPay + "");

        //Order data
        GoodsListAdapter goodsListAdapter = new GoodsListAdapter(mActivity,position, payInfo,"");
        ((Holder) holder).goodsListView.setAdapter(goodsListAdapter);

        ((Holder) holder).goodsListView.setClickable(false);
        ((Holder) holder).goodsListView.setPressed(false);
        ((Holder) holder).goodsListView.setEnabled(false);

        //Individual order details
        ((Holder) holder).rl_index.setOnClickListener(new View.OnClickListener() {
            // Opens this order's details, passing its id and status code; it reads orderList at
            // tap time, using the index captured at bind time.
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mActivity, OrderDetailsActivity.class);
                intent.putExtra("orderId", orderList.get(pos).getOrderid());
                intent.putExtra("type", orderList.get(pos).getType());
                mActivity.startActivity(intent);
            }
        });

    }

    /**
     * Uses the holder's layout position rather than the bind argument, and subtracts one when a
     * header is set, so the header itself maps to -1.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {

        // Adds one slot for the header when it is set; for example, 5 orders plus a header give 6.
        return mHeaderView == null ? orderList.size() : orderList.size() + 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only a GridLayoutManager already set on the RecyclerView at attach time gets the span
        // lookup; other layout managers are left as they are.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {

            final GridLayoutManager gridManager = ((GridLayoutManager) manager);

            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {
                    // The header spans the full row, while each order takes one cell.
                    return (getItemViewType(position) == TYPE_HEADER) ? gridManager.getSpanCount() : 1;
                }
            });

        }
    }

    //pattern interface
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    //add more data at the bottom
    public void addMoreList(ArrayList<OrderListBean> dataList) {
        // Notify the adapter to update
        if (dataList == null || dataList.isEmpty()) {
            // A null or empty page is ignored, so a caller can pass an empty result straight in
            // without causing a redraw.
            return;
        }
        orderList.addAll(dataList);
        notifyDataSetChanged();
    }

    //Callback interface for the item buttons
    public interface CheckInterface {
        //Left button
        void clickLeft(int pos, String status);

        //Right button
        void clickRight(int pos, String status);
    }

    //define callback
    public void setCheckInterface(CheckInterface checkInterface) {
        // Rows that are already bound also use the new receiver, because their click handlers read
        // this field at tap time.
        this.checkInterface = checkInterface;
    }
}
