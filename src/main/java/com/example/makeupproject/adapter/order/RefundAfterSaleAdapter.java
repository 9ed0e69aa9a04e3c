/*
 * Shows refund and after-sale orders in a RecyclerView, with the same optional header at position
 * 0 that shifts each order row down by one. Each order row loads the shop logo through
 * GlideLoadUtils and shows the shop name, the actual payment prefixed with "¥ " and a nested goods
 * list that does not react to touches. The two buttons carry the same labels whatever the type
 * code, and taps on them go to CheckInterface with the order's list index and type code. Tapping
 * the card only shows a toast with that index.
 */
package com.example.makeupproject.adapter.order;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.makeupproject.R;
import com.example.makeupproject.adapter.GoodsListAdapter;
import com.example.makeupproject.bean.order.OrderListBean;
import com.example.makeupproject.utils.CircleImageView;
import com.example.makeupproject.utils.GlideLoadUtils;
import com.example.makeupproject.utils.MyListView;
import com.example.makeupproject.utils.ToastUtil;
import com.lihang.ShadowLayout;

import java.util.ArrayList;

public class RefundAfterSaleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Stored by reference as passed in; addDatas and addMoreList append to this same list.
     */
    private ArrayList<OrderListBean> orderList;
    private OnItemClickListener mListener;
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    /**
     * Null means no header; when set, it takes adapter position 0, and every method that maps
     * positions adds or subtracts one for it.
     */
    private View mHeaderView;
    private Activity mActivity;
    private GlideLoadUtils glideLoadUtils;
    private CheckInterface checkInterface;

    /**
     * @Description: 构造函数
     */
    public RefundAfterSaleAdapter(ArrayList<OrderListBean> orderList, Activity mActivity) {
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

    public void setHeaderView(View headerView) {
        // Reports an insertion at 0 because getItemCount counts the header once it is set.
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
        // Unlike addMoreList this does not check for null or empty input; a null list makes addAll
        // throw.
        orderList.addAll(arrayList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header only when a header view exists.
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
        // A header view is wrapped in Holder as is; its field lookups are never read because
        // header rows return early from binding.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new Holder(mHeaderView);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.refund_after_sale_rv_item, parent, false);

        Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        // With a header, adapter position 4 maps to orderList index 3; the listeners below capture
        // this index, not the raw position.
        final int pos = getRealPosition(holder);
        OrderListBean orderListBean = orderList.get(pos);
        glideLoadUtils.glideLoad(mActivity, orderListBean.getLogo(), ((Holder) holder).iv_shopImg, R.mipmap.shop_headphotodefault);
        ((Holder) holder).tv_shopName.setText(orderListBean.getShopname());
        ((Holder) holder).rl_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Captured once per bind and passed with each button tap, so the receiver decides what the
        // fixed labels mean for this order's state.
        final String status = orderListBean.getType();

        ((Holder) holder).tv_btn_left.setText("取消退款");
        ((Holder) holder).tv_btn_right.setText("查看详情");

        ((Holder) holder).tv_btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkInterface.clickLeft(pos, status);
            }
        });
        ((Holder) holder).tv_btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkInterface.clickRight(pos, status);
            }
        });

        ((Holder) holder).tv_actualPay.setText("¥ " + orderListBean.getActualpayment());
        // The nested goods list receives the adapter position, one more than pos when a header is
        // shown; disabling it keeps the list itself from handling touches.
        GoodsListAdapter adapter = new GoodsListAdapter(mActivity, position, orderListBean.getPayInfo(), "");
        ((Holder) holder).goodsListView.setAdapter(adapter);
        ((Holder) holder).goodsListView.setClickable(false);
        ((Holder) holder).goodsListView.setPressed(false);
        ((Holder) holder).goodsListView.setEnabled(false);

        ((Holder) holder).rl_index.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the list index captured at bind time, not the adapter position.
                ToastUtil.showShort(mActivity, "点击了订单: " + pos);
            }
        });
    }

    public int getRealPosition(RecyclerView.ViewHolder holder) {
        // Based on the holder's layout position at call time, minus one for the header.
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }


    @Override
    public int getItemCount() {
        // Example: four orders plus a header report five items.
        return mHeaderView == null ? orderList.size() : orderList.size() + 1;
    }

    /**
     * 宫格布局时让Header占满整行
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Under a GridLayoutManager the header takes the full span count and each order a single
        // cell; other layout managers are left unchanged.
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
        public CircleImageView iv_shopImg;
        public TextView tv_shopName;
        public TextView tv_state;

        public TextView tv_actualPay;
        public TextView tv_btn_left;
        public TextView tv_btn_right;

        public MyListView goodsListView;

        public Holder(View itemView) {
            // Looks up each row view once; the header view passes through here too.
            super(itemView);
            rl_shop = itemView.findViewById(R.id.rl_shop);
            rl_index = itemView.findViewById(R.id.rl_index);
            iv_shopImg = itemView.findViewById(R.id.iv_shopImg);
            tv_shopName = itemView.findViewById(R.id.tv_shopName);
            tv_state = itemView.findViewById(R.id.tv_state);
            tv_actualPay = itemView.findViewById(R.id.tv_actualPay);
            tv_btn_left = itemView.findViewById(R.id.tv_btn_left);
            tv_btn_right = itemView.findViewById(R.id.tv_btn_right);
            goodsListView = itemView.findViewById(R.id.goodsListView);
        }
    }


    //添加加载更多数据
    public void addMoreList(ArrayList<OrderListBean> data) {
        // Ignores a null or empty page, so no full refresh happens for it.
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
     * Both callbacks get the header-adjusted index and the order's type code.
     */
    public interface CheckInterface { // 左右按钮点击回调接口
        void clickLeft(int position, String state);

        void clickRight(int position, String state);
    }
}
