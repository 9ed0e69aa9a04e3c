/*
 * Shows income and expense records in a RecyclerView, one row per PaymentDetailsBean copied in at
 * construction. Each bound row shows the title, the time and a price whose sign and colour come
 * from the record's type. Row taps and long presses go to an optional OnItemActionListener, which
 * must be set before rows are bound for their handlers to be attached.
 */
package com.example.makeupproject.adapter.me;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.example.makeupproject.R;
import com.example.makeupproject.bean.PaymentDetailsBean;
import com.example.makeupproject.utils.GlideLoadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 收支明细适配器
 */
public class PaymentDetailsRecyclerAdapter extends RecyclerView.Adapter<PaymentDetailsRecyclerHolder> {

    //用来从XMl文件拿到Layout布局
    private LayoutInflater mInflater;
    /**
     * Filled once by the constructor; changes to the caller's list afterwards do not reach the
     * rows shown.
     */
    private final List<PaymentDetailsBean> mDataSource = new ArrayList<>();
    private Activity mCtx;
    private OnItemActionListener mOnItemActionListener;
    private GlideLoadUtils glideUtils;

    public PaymentDetailsRecyclerAdapter(Activity context, List<PaymentDetailsBean> list) {
        this.mCtx = context;
        this.mInflater = LayoutInflater.from(mCtx);

        // The caller's list must not be null, since addAll throws on a null argument.
        mDataSource.addAll(list);
        glideUtils = new GlideLoadUtils();
    }

    //知道Adapter需要处理的Item的总数
    @Override
    public int getItemCount() {
        return mDataSource.size();
    }

    //onBindViewHolder方法是为了给ViewHolder内的控件赋值变量
    @Override
    public void onBindViewHolder(PaymentDetailsRecyclerHolder viewHolder, final int position) {
        viewHolder.tv_title.setText(mDataSource.get(position).getTitle());
        viewHolder.tv_time.setText(mDataSource.get(position).getTime());

        // Type is compared as a string, so "0" means income and "1" means expense.
        String type = mDataSource.get(position).getType();
        //0-收入，1-支出
        if ("0".equals(type)) {
            // Income prefixes a plus sign, so a price of 12.50 shows as "+12.50" in blue1; expense
            // shows "-12.50" in black.
            viewHolder.tv_price.setText("+"+mDataSource.get(position).getPrice());
            viewHolder.tv_price.setTextColor(mCtx.getResources().getColor(R.color.blue1));
        } else if ("1".equals(type)) {
            viewHolder.tv_price.setText("-"+mDataSource.get(position).getPrice());
            viewHolder.tv_price.setTextColor(mCtx.getResources().getColor(R.color.black));
        }

        //用于item点击事件
        if (mOnItemActionListener != null) {
            // Handlers are attached only if a listener exists at bind time; rows bound before the
            // listener was set get none.
            viewHolder.rl_index.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The holder's position is read at click time, not the position captured when
                    // the row was bound.
                    mOnItemActionListener.onItemClickListener(v, viewHolder.getPosition());
                }
            });
            viewHolder.rl_index.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return mOnItemActionListener.onItemLongClickListener(v, viewHolder.getPosition());
                }
            });
        }
    }

    //创建新View，被LayoutManager所调用
    @Override
    public PaymentDetailsRecyclerHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.payment_details_item, viewGroup,
                false);
        PaymentDetailsRecyclerHolder viewHolder = new PaymentDetailsRecyclerHolder(view);
        viewHolder.setIsRecyclable(true);
        return viewHolder;
    }

    //用于设置onItem点击事件
    public void setOnItemActionListener(OnItemActionListener listener) {
        // Set this before the list is laid out so that every bound row gets click handlers.
        this.mOnItemActionListener = listener;
    }

    //用于监听item的长按或者点击时间
    public interface OnItemActionListener {
        //单击事件
        void onItemClickListener(View view, int position);

        //长按事件
        boolean onItemLongClickListener(View view, int position);
    }
}
