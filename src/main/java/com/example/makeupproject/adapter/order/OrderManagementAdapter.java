/*
 * Shows an order list in a RecyclerView, with an optional header view at position 0 that shifts
 * every order row down by one. Each order row shows the order number, a status label and up to two
 * action buttons chosen by the order's type code. It also shows the summed goods total, the
 * discount, the amount after the discount and a nested goods list that does not react to touches.
 * Taps on the two buttons go to CheckInterface with the order's list index and type code. Tapping
 * the card opens OrderManagementDetailsActivity for that order.
 */
package com.example.makeupproject.adapter.order;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.me.myshop.order.OrderManagementDetailsActivity;
import com.example.makeupproject.adapter.GoodsListAdapter;
import com.example.makeupproject.bean.GoodsInfo;
import com.example.makeupproject.bean.order.OrderListBean;
import com.example.makeupproject.utils.GlideLoadUtils;
import com.example.makeupproject.utils.MyListView;
import com.lihang.ShadowLayout;

import java.math.BigDecimal;
import java.util.ArrayList;

public class OrderManagementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept by reference as passed in, so addDatas and addMoreList append to the caller's list;
     * every order row binds from this list by its header-adjusted index.
     */
    private ArrayList<OrderListBean> orderList;
    private OnItemClickListener mListener;
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    /**
     * Null means no header; once set, it takes adapter position 0 and shifts each order down by
     * one, which getItemViewType, getItemCount, getRealPosition and the grid span lookup all
     * account for.
     */
    private View mHeaderView;
    private Activity mActivity;
    private GlideLoadUtils glideLoadUtils;
    private CheckInterface checkInterface;

    /**
     * @Description: 构造函数
     */
    public OrderManagementAdapter(ArrayList<OrderListBean> orderList, Activity mActivity) {
        this.orderList = orderList;
        this.mActivity = mActivity;
        glideLoadUtils = new GlideLoadUtils();
    }

    /**
     * @Description:向外公布接口
     */
    public void setOnItemClickListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Announces an insertion at position 0 because getItemCount grows by one once a header is
     * present; the header is wrapped as a plain Holder and never bound.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * @Description点击事件
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    //添加新数据
    public void addDatas(ArrayList<OrderListBean> arrayList) {
        // Appends and refreshes the whole list; unlike addMoreList it does not skip a null or
        // empty argument, and a null one makes addAll throw.
        orderList.addAll(arrayList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Without a header every position is an order row; with one, only position 0 is the
        // header.
        if (mHeaderView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0) {
            //第一个item应该加载Header
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The header view is wrapped in a Holder too; its row-id lookups may come back null, but
        // onBindViewHolder returns before touching them for the header row.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new Holder(mHeaderView);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_management_rv_item, parent, false);

        Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        // Converts the adapter position to a list index, e.g. with a header the row at position 3
        // binds orderList.get(2); the click listeners below capture this index.
        final int pos = getRealPosition(holder);
        OrderListBean orderListBean = orderList.get(pos);
        ArrayList<GoodsInfo> payInfo = orderListBean.getPayInfo();

        Holder viewHolder = (Holder) holder;

        viewHolder.tv_orderNum.setText(orderListBean.getOrderno());

        // Rows are recycled, so both buttons are made visible again here before the status
        // branches hide the ones a given state does not use.
        viewHolder.tv_btn_left.setVisibility(View.VISIBLE);
        viewHolder.tv_btn_right.setVisibility(View.VISIBLE);

        final String status = orderListBean.getType();

        // Each branch sets the state label and the buttons for one type code: "2" and "6" keep
        // only one button, "3" and "4" show both, and "5" and "7" hide both.
        if ("2".equals(status)) {
            //等待买家付款
            viewHolder.tv_state.setText("等待买家付款");
            viewHolder.tv_btn_left.setText("联系买家");
            viewHolder.tv_btn_left.setTextColor(mActivity.getResources().getColor(R.color.blue1));
            viewHolder.tv_btn_left.setBackgroundResource(R.drawable.shape_btn_bg_solid_blue);
            viewHolder.tv_btn_right.setVisibility(View.GONE);
        } else if ("3".equals(status)) {
            //等待卖家发货
            viewHolder.tv_state.setText("等待卖家发货");
            viewHolder.tv_btn_left.setText("联系买家");
            viewHolder.tv_btn_right.setText("确认发货");
            viewHolder.tv_btn_left.setTextColor(mActivity.getResources().getColor(R.color.blue1));
            viewHolder.tv_btn_left.setBackgroundResource(R.drawable.shape_btn_bg_solid_blue);
            viewHolder.tv_btn_right.setTextColor(mActivity.getResources().getColor(R.color.red));
            viewHolder.tv_btn_right.setBackgroundResource(R.drawable.shape_btn_bg_solid_red);
        } else if ("4".equals(status)) {
            //卖家已发货
            viewHolder.tv_state.setText("卖家已发货");
            viewHolder.tv_btn_left.setText("查看物流");
            viewHolder.tv_btn_right.setText("联系买家");
            viewHolder.tv_btn_left.setTextColor(mActivity.getResources().getColor(R.color.grey));
            viewHolder.tv_btn_left.setBackgroundResource(R.drawable.shape_btn_bg_solid_grey);
            viewHolder.tv_btn_right.setTextColor(mActivity.getResources().getColor(R.color.blue1));
            viewHolder.tv_btn_right.setBackgroundResource(R.drawable.shape_btn_bg_solid_blue);
        } else if ("5".equals(status)) {
            //等待买家评价
            viewHolder.tv_state.setText("等待买家评价");
            viewHolder.tv_btn_left.setVisibility(View.GONE);
            viewHolder.tv_btn_right.setVisibility(View.GONE);
        } else if ("6".equals(status)) {
            //交易成功
            viewHolder.tv_state.setText("交易成功");
            viewHolder.tv_btn_left.setVisibility(View.GONE);
            viewHolder.tv_btn_right.setText("联系买家");
            viewHolder.tv_btn_left.setTextColor(mActivity.getResources().getColor(R.color.grey));
            viewHolder.tv_btn_left.setBackgroundResource(R.drawable.shape_btn_bg_solid_grey);
            viewHolder.tv_btn_right.setTextColor(mActivity.getResources().getColor(R.color.blue1));
            viewHolder.tv_btn_right.setBackgroundResource(R.drawable.shape_btn_bg_solid_blue);
        } else if ("7".equals(status)) {
            //交易关闭
            viewHolder.tv_state.setText("交易关闭");
            viewHolder.tv_btn_left.setVisibility(View.GONE);
            viewHolder.tv_btn_left.setTextColor(mActivity.getResources().getColor(R.color.grey));
            viewHolder.tv_btn_left.setBackgroundResource(R.drawable.shape_btn_bg_solid_grey);
            viewHolder.tv_btn_right.setVisibility(View.GONE);
        }

        // Both buttons report the header-adjusted index and the type code captured at bind time,
        // so the receiver can tell which action the label stood for; checkInterface has to be set
        // before a tap.
        viewHolder.tv_btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkInterface.clickLeft(pos, status);
            }
        });
        viewHolder.tv_btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkInterface.clickRight(pos, status);
            }
        });

        viewHolder.tv_discount.setText(orderListBean.getDiscountprice());
        // The total is the sum of each goods price times its count, a missing count being 1. The
        // actual payment is that total less the discount, when one is given.
        BigDecimal totalPrice = new BigDecimal(0);
        // Worked example: goods priced 10.50 with count 2 and goods priced 3 with no count give
        // 21.00 + 3 = 24.00, and a discount string "4.00" then gives an actual payment of 20.00;
        // an empty goods list leaves the total at 0.
        for (int i = 0; i < payInfo.size(); i++) {
            GoodsInfo goodsInfo = payInfo.get(i);
            BigDecimal num = goodsInfo.getNum();
            totalPrice = totalPrice.add(goodsInfo.getPrice().multiply(num == null ? BigDecimal.ONE : num));
        }
        viewHolder.tv_totalPrice.setText(totalPrice + "");
        BigDecimal actualPay = totalPrice;
        String discount = orderListBean.getDiscountprice();
        // A null or blank discount leaves the actual payment equal to the total; surrounding
        // spaces are trimmed, and a non-numeric value makes the BigDecimal constructor throw
        // NumberFormatException.
        if (discount != null && !discount.trim().isEmpty()) {
            actualPay = totalPrice.subtract(new BigDecimal(discount.trim()));
        }
        viewHolder.tv_actualPay.setText(actualPay + "");
        // The nested list gets the adapter position, which with a header is one more than pos, and
        // the order's goods; clearing clickable, pressed and enabled stops it from reacting to
        // touches itself.
        GoodsListAdapter adapter = new GoodsListAdapter(mActivity, position, orderListBean.getPayInfo(), "");
        viewHolder.goodsListView.setAdapter(adapter);
        viewHolder.goodsListView.setClickable(false);
        viewHolder.goodsListView.setPressed(false);
        viewHolder.goodsListView.setEnabled(false);

        // Reads the order id and type from orderList at tap time using the index captured at bind
        // time, then opens the details screen with them as the "orderId" and "type" extras.
        viewHolder.rl_index.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(mActivity, OrderManagementDetailsActivity.class);
                intent.putExtra("orderId", orderList.get(pos).getOrderid());
                intent.putExtra("type", orderList.get(pos).getType());
                mActivity.startActivity(intent);
            }
        });
    }

    public int getRealPosition(RecyclerView.ViewHolder holder) {
        // Uses the holder's layout position at call time rather than the bind-time argument, and
        // subtracts one when a header is present.
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }


    @Override
    public int getItemCount() {
        // Example: five orders and a header give six items.
        return mHeaderView == null ? orderList.size() : orderList.size() + 1;
    }

    /**
     * 宫格布局时让Header占满整行
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets a span lookup; the header then spans every column, e.g.
        // all 3 in a 3-column grid, while each order takes one cell.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_HEADER ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }


    /**
     * @Description: 列表项控件
     */
    class Holder extends RecyclerView.ViewHolder {
        public RelativeLayout rl_shop;
        public ShadowLayout rl_index;
        public TextView tv_orderNum;
        public TextView tv_state;
        public TextView tv_totalPrice;
        public TextView tv_discount;
        public TextView tv_actualPay;
        public TextView tv_btn_left;
        public TextView tv_btn_right;

        public MyListView goodsListView;

        public Holder(View itemView) {
            // Looks up the row's views once per holder so binding does not repeat findViewById.
            super(itemView);
            rl_shop = itemView.findViewById(R.id.rl_shop);
            rl_index = itemView.findViewById(R.id.rl_index);
            tv_orderNum = itemView.findViewById(R.id.tv_orderNum);
            tv_state = itemView.findViewById(R.id.tv_state);
            tv_totalPrice = itemView.findViewById(R.id.tv_totalPrice);
            tv_discount = itemView.findViewById(R.id.tv_discount);
            tv_actualPay = itemView.findViewById(R.id.tv_actualPay);
            tv_btn_left = itemView.findViewById(R.id.tv_btn_left);
            tv_btn_right = itemView.findViewById(R.id.tv_btn_right);
            goodsListView = itemView.findViewById(R.id.goodsListView);
        }
    }


    //添加加载更多数据
    public void addMoreList(ArrayList<OrderListBean> data) {
        // Null or empty pages are ignored, so no refresh happens when a load returns nothing.
        if (data == null || data.isEmpty()) {
            return;
        }
        orderList.addAll(data);
        notifyDataSetChanged();
    }

    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }

    /**
     * Both methods receive the header-adjusted list index and the order's type code string.
     */
    public interface CheckInterface { // 左右按钮点击回调接口
        void clickLeft(int position, String state);

        void clickRight(int position, String state);
    }
}
