/*
 * RecyclerView adapter for a coupon list with an optional header view in slot 0. Setting a header
 * shifts every list index by one. getItemCount adds one, getItemViewType reports the header type
 * at position 0, and getRealPosition subtracts one to map a bound holder back into orderList. Each
 * coupon row shows its price, title, time, and a state-dependent label and background. An arrow
 * button flips the bean's show flag and redraws the list, which expands or collapses the usage
 * notes. Under a GridLayoutManager the header spans the full row width.
 */
package com.example.makeupproject.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.makeupproject.R;
import com.example.makeupproject.bean.CouponsBean;
import com.example.makeupproject.utils.GlideLoadUtils;

import java.util.ArrayList;

/**
 * =================================================================================================
 * 优惠券列表（RecyclerView）的adapter
 * =================================================================================================
 */

public class CouponsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity mActivity;
    private ArrayList<CouponsBean> orderList;
    private GlideLoadUtils glideLoadUtils;//glide加载
    private CheckInterface checkInterface;
    /**
     * These are the two values getItemViewType returns. onCreateViewHolder, onBindViewHolder and
     * the grid span lookup all compare against them.
     */
    public static final int TYPE_HEADER = 0;  //说明是带有Header的
    public static final int TYPE_NORMAL = 1;  //说明是不带有header的
    /**
     * Null means no header. A non-null value makes position 0 the header and moves every coupon
     * down one slot.
     */
    private View mHeaderView;
    private OnItemClickListener mListener;

    /**
     * The list is kept by reference, so addDatas and addMoreList also grow the caller's list.
     */
    public CouponsAdapter(ArrayList<CouponsBean> orderList, Activity mActivity) {
        this.orderList = orderList;
        this.mActivity = mActivity;
        glideLoadUtils = new GlideLoadUtils();
    }

    //adapter子项点击监听事件
    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Reports an insertion at 0 so existing rows shift down by one. From now on getItemCount
        // and getRealPosition both account for the header.
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * Appends and refreshes the whole list. A null argument throws here, whereas addMoreList skips
     * null or empty input.
     */
    public void addDatas(ArrayList<CouponsBean> addList) {
        orderList.addAll(addList);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The null check comes first, so without a header position 0 is an ordinary coupon.
        if (mHeaderView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    //获取item布局
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header holder wraps the supplied view. onBindViewHolder returns before touching any
        // of its fields.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new Holder(mHeaderView);
        }
        View holder = LayoutInflater.from(parent.getContext()).inflate(R.layout.coupons_rv_item, parent, false);
        return new Holder(holder);
    }

    //绑定视图
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderr, int pos) {
        if (getItemViewType(pos) == TYPE_HEADER) return;
        //设置holder
        final int position = getRealPosition(holderr);
        final CouponsBean couponsBean = orderList.get(position);
        final Holder holder = (Holder) holderr;
        holder.tv_price.setText(couponsBean.getPrice());
        //设置优惠券类型
        if ("0".equals(couponsBean.getCouponType())) {
            holder.tv_couponType.setText("【通用券】");
        }
        holder.tv_title.setText(couponsBean.getTitle());
        holder.tv_time.setText(couponsBean.getTime());
        //设置是否显示使用须知
        if (couponsBean.isShow()) {
            holder.iv_btn.setImageResource(R.mipmap.up);
            holder.rl_desc.setVisibility(View.VISIBLE);
        } else {
            holder.iv_btn.setImageResource(R.mipmap.down);
            holder.rl_desc.setVisibility(View.GONE);
        }
        holder.iv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean captured for this binding is flipped. The full refresh then rebinds the
                // row with the other arrow image and notes visibility.
                couponsBean.setShow(!couponsBean.isShow());
                notifyDataSetChanged();
            }
        });
        // State "0" is usable, "1" used and "2" expired. Any other value leaves the label and
        // background from the layout or from an earlier binding.
        String state = couponsBean.getType();
        if ("0".equals(state)) {
            holder.tv_state.setText("立即使用");
            holder.ll_right.setBackgroundResource(R.mipmap.yellow);
        } else if ("1".equals(state)) {
            holder.tv_state.setText("已使用");
            holder.ll_right.setBackgroundResource(R.mipmap.grey1);
        } else if ("2".equals(state)) {
            holder.tv_state.setText("已过期");
            holder.ll_right.setBackgroundResource(R.mipmap.grey2);
        }
        holder.tv_desc.setText(couponsBean.getDesc());
    }

    public int getRealPosition(RecyclerView.ViewHolder holder) {
        // The layout position includes the header slot, so one is subtracted only when a header
        // exists.
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    //获取item数
    @Override
    public int getItemCount() {
        // One extra item is counted for the header so that the last coupon is still reached.
        if (null == mHeaderView) {
            return orderList.size();//无header
        } else {
            return orderList.size() + 1;//带header
        }
    }

    //适配表格分布
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only grid layouts get a span lookup; linear layouts need none.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example: with a span count of 2, position 0 (the header) takes both spans
                    // and each coupon takes one.
                    return getItemViewType(position) == TYPE_HEADER ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }


    //重写holder子类
    class Holder extends RecyclerView.ViewHolder {
        public RelativeLayout rl_desc;
        public TextView tv_desc;
        public LinearLayout ll_right;
        public TextView tv_price;
        public TextView tv_state;
        public TextView tv_couponType;
        public TextView tv_title;
        public TextView tv_time;
        public ImageView iv_btn;

        /**
         * Every row view is looked up once per holder and kept in a field for later bindings.
         */
        public Holder(View holder) {
            super(holder);
            this.rl_desc = this.itemView.findViewById(R.id.rl_desc);
            this.tv_desc = this.itemView.findViewById(R.id.tv_desc);
            this.ll_right = this.itemView.findViewById(R.id.ll_right);
            this.tv_price = this.itemView.findViewById(R.id.tv_price);
            this.tv_state = this.itemView.findViewById(R.id.tv_state);
            this.tv_couponType = this.itemView.findViewById(R.id.tv_couponType);
            this.tv_title = this.itemView.findViewById(R.id.tv_title);
            this.tv_time = this.itemView.findViewById(R.id.tv_time);
            this.iv_btn = this.itemView.findViewById(R.id.iv_btn);
        }
    }

    //设置点击事件
    public interface CheckInterface {
        /**
         * @param position 组元素的位置
         * @param flag     标记
         */
        void clickView(int position, String flag);
    }

    /**
     * Null or empty input is ignored, so no refresh is triggered for it.
     */
    public void addMoreList(ArrayList<CouponsBean> orderList1) {
        if (null != orderList1 && !orderList1.isEmpty()) {
            this.orderList.addAll(orderList1);
            notifyDataSetChanged();
        }
    }

    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }

}
