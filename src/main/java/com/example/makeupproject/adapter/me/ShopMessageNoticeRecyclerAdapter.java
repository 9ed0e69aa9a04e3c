/*
 * Lists notice categories, each row showing an icon resource, title, description, time and message
 * count from one ShopMessageNoticeBean. The beans are copied into the adapter's own list when it
 * is constructed, so the caller's later edits to its list are not reflected. Taps and long presses
 * on a row go, with the row's current position, to an OnItemActionListener if one was set before
 * the row was bound.
 */
package com.example.makeupproject.adapter.me;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.example.makeupproject.R;
import com.example.makeupproject.bean.ShopMessageNoticeBean;
import com.example.makeupproject.utils.GlideLoadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：店铺消息通知列表
 */
public class ShopMessageNoticeRecyclerAdapter extends RecyclerView.Adapter<ShopMessageNoticeRecyclerHolder> {

    /**
     * Adapter-owned list; only the list is copied, and the beans are shared with the caller.
     */
    private final List<ShopMessageNoticeBean> mDataSource = new ArrayList<>();
    private Activity mCtx;
    private LayoutInflater mInflater;
    private GlideLoadUtils glideUtils;
    public ShopMessageNoticeRecyclerAdapter(Activity ctx, List<ShopMessageNoticeBean> list) {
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
    public void onBindViewHolder(ShopMessageNoticeRecyclerHolder viewHolder, int position) {
        ShopMessageNoticeBean shopMessageNoticeBean = mDataSource.get(position);
        // getImg is used as a drawable resource id, so it must name an existing resource.
        viewHolder.ivLeft.setBackgroundResource(shopMessageNoticeBean.getImg());
        viewHolder.tvTitle.setText(shopMessageNoticeBean.getTitle());
        viewHolder.tvDesc.setText(shopMessageNoticeBean.getDesc());
        viewHolder.tvTime.setText(shopMessageNoticeBean.getTime());
        viewHolder.tvMsgNum.setText(shopMessageNoticeBean.getNum());

        // Without a listener at bind time, no click handlers are attached to this row.
        if (mOnItemActionListener != null) {
            viewHolder.rlIndex.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter position is read at click time, so a row shifted after binding
                    // still reports where it is now.
                    mOnItemActionListener.onItemClickListener(v,viewHolder.getPosition());
                }
            });
            viewHolder.rlIndex.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returning true from the listener consumes the long press, so no plain click
                    // follows it.
                    return mOnItemActionListener.onItemLongClickListener(view, viewHolder.getPosition());
                }
            });
        }

    }

    @Override
    public ShopMessageNoticeRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached, since RecyclerView adds
        // the view itself.
        View view = mInflater.inflate(R.layout.shop_message_notice_item, parent, false);
        ShopMessageNoticeRecyclerHolder holder = new ShopMessageNoticeRecyclerHolder(view);
        holder.setIsRecyclable(true);
        return holder;
    }



    private OnItemActionListener mOnItemActionListener;

    public void setOnItemActionListener(OnItemActionListener mOnItemActionListener) {
        this.mOnItemActionListener = mOnItemActionListener;
    }

    public interface OnItemActionListener {
        void onItemClickListener(View v, int position);

        boolean onItemLongClickListener(View view, int position);
    }

}
