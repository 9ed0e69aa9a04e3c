/*
 * Shows logistics notices for orders, each row with a status, time, goods image and goods name.
 * The image is loaded through GlideLoadUtils, which also receives a default drawable. The beans
 * are copied into the adapter's own list at construction. Only the details text in each row is
 * clickable, and a tap reaches the OnItemActionListener with the row's position.
 */
package com.example.makeupproject.adapter.msg;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.example.makeupproject.R;
import com.example.makeupproject.bean.TradeLogisticsBean;
import com.example.makeupproject.utils.GlideLoadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：订单物流通知栏
 */
public class TradeLogisticsRecyclerAdapter extends RecyclerView.Adapter<TradeLogisticsRecyclerHolder> {

    /**
     * Adapter-owned list; later changes to the caller's list do not show here.
     */
    private final List<TradeLogisticsBean> mDataSource = new ArrayList<>();
    private Activity mCtx;
    private LayoutInflater mInflater;
    private GlideLoadUtils glideUtils;
    public TradeLogisticsRecyclerAdapter(Activity ctx, List<TradeLogisticsBean> list) {
        mCtx = ctx;
        mInflater = LayoutInflater.from(ctx);
        mDataSource.addAll(list);
        glideUtils = new GlideLoadUtils();

    }

    @Override
    public int getItemCount() {
        return mDataSource.size();
    }

    @Override
    public void onBindViewHolder(TradeLogisticsRecyclerHolder viewHolder, int position) {
        viewHolder.tv_status.setText(mDataSource.get(position).getStatus());
        viewHolder.tv_time.setText(mDataSource.get(position).getTime());
        // The image is loaded from the bean's address through the helper, which is also given the
        // pic_default drawable.
        glideUtils.glideLoad(mCtx,mDataSource.get(position).getImgAddress(),viewHolder.iv_goodsImg,R.mipmap.pic_default);
        viewHolder.tv_goodsName.setText(mDataSource.get(position).getTitle());

        // The tap handler is attached only if a listener was set before this row was bound.
        if (mOnItemActionListener != null) {
            viewHolder.tv_goDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The holder's position is read at tap time rather than captured from the bind
                    // argument.
                    mOnItemActionListener.onItemClickListener(v,viewHolder.getPosition());
                }
            });
        }

    }

    @Override
    public TradeLogisticsRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.trade_logistics_item, parent, false);
        TradeLogisticsRecyclerHolder holder = new TradeLogisticsRecyclerHolder(view);
        holder.setIsRecyclable(true);
        return holder;
    }



    private OnItemActionListener mOnItemActionListener;

    public void setOnItemActionListener(OnItemActionListener mOnItemActionListener) {
        this.mOnItemActionListener = mOnItemActionListener;
    }

    /**
     * A single-method callback; unlike the other message adapters, it has no long-click hook.
     */
    public interface OnItemActionListener {
        void onItemClickListener(View v, int position);
    }

}
