/*
 * Shows message details grouped by time: each outer row displays a group's time and hosts a nested
 * list. That list is filled by a fresh ShopMessageDetailsItemAdapter built over the group's
 * entries with the shared type string. The groups are copied into the adapter's own list at
 * construction, so later changes to the caller's list are not seen. Clicks and long clicks on a
 * group row go to an OnItemActionListener when one was set before the row was bound.
 */
package com.example.makeupproject.adapter.me;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.example.makeupproject.R;
import com.example.makeupproject.bean.ShopMessageDetailsBean;
import com.example.makeupproject.utils.GlideLoadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：店铺消息详情 按时间分组列表
 */
public class ShopMessageDetailsRecyclerAdapter extends RecyclerView.Adapter<ShopMessageDetailsRecyclerHolder> {

    /**
     * Adapter-owned list; addAll copies references only, so the group beans themselves are shared
     * with the caller.
     */
    private final List<ShopMessageDetailsBean> mDataSource = new ArrayList<>();
    private Activity mCtx;
    private LayoutInflater mInflater;
    private String type;

    private GlideLoadUtils glideUtils;
    public ShopMessageDetailsRecyclerAdapter(Activity ctx, List<ShopMessageDetailsBean> list, String type) {
        mCtx = ctx;
        mInflater = LayoutInflater.from(ctx);
        mDataSource.addAll(list);
        this.type = type;
        glideUtils = new GlideLoadUtils();
    }

    @Override
    public int getItemCount() {
        return mDataSource.size();
    }

    @Override
    public void onBindViewHolder(ShopMessageDetailsRecyclerHolder viewHolder, int position) {
        viewHolder.tv_time.setText(mDataSource.get(position).getTime());

        // A new nested adapter is created on every bind, so a recycled holder's inner list is
        // fully replaced with the current group's entries.
        ShopMessageDetailsItemAdapter adapter = new ShopMessageDetailsItemAdapter(mCtx,mDataSource.get(position).getList(),type);
        viewHolder.mListView.setAdapter(adapter);

        // Handlers are attached only if a listener exists at bind time; setting one later affects
        // only rows bound afterwards.
        if (mOnItemActionListener != null) {
            viewHolder.ll_index.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the holder at click time, not taken from the bind
                    // argument, so it reflects where the row sits now.
                    mOnItemActionListener.onItemClickListener(v,viewHolder.getPosition());
                }
            });
            viewHolder.ll_index.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The listener's return value tells the view whether the long click was
                    // consumed.
                    return mOnItemActionListener.onItemLongClickListener(view, viewHolder.getPosition());
                }
            });
        }

    }

    @Override
    public ShopMessageDetailsRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView adds the view itself while the parent still
        // supplies layout params.
        View view = mInflater.inflate(R.layout.shop_messgae_details_item, parent, false);
        ShopMessageDetailsRecyclerHolder holder = new ShopMessageDetailsRecyclerHolder(view);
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
