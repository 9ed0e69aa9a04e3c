/*
 * RecyclerView adapter that puts a list of header views before another adapter's items. Positions
 * below the header count belong to headers and the rest are shifted down to the inner adapter, and
 * an observer on the inner adapter forwards its change events with the same shift. Each header
 * gets its own view type so onCreateViewHolder can return that exact view.
 */
package com.example.makeupproject.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;

/**
 * 给列表加头布局：头布局排在前面，被包装的适配器的第i项在第i+头布局数的位置
 */
public class HeaderAndFooterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header i uses view type 100000 + i; the inner adapter's own types must stay outside the
     * range used by headers.
     */
    private static final int BASE_ITEM_TYPE_HEADER = 100000;

    private final ArrayList<View> mHeaderViews = new ArrayList<>();
    private final RecyclerView.Adapter mInnerAdapter;

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
        if (mInnerAdapter != null) {
            // Registered only when there is an inner adapter; getItemCount treats a null one as
            // zero items.
            mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    // Inner positions are moved past the headers; e.g. with two headers, an insert
                    // of 3 at inner position 0 is reported at position 2.
                    notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + getHeadersCount(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + getHeadersCount(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // A move is passed on as a full refresh rather than a shifted move.
                    notifyDataSetChanged();
                }
            });
        }
    }

    public void addHeaderView(View view) {
        // No change is notified here; headers appear in the order they were added.
        mHeaderViews.add(view);
    }

    private int getHeadersCount() {
        return mHeaderViews.size();
    }

    private boolean isHeaderViewPos(int position) {
        return position < getHeadersCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderViewPos(position)) {
            return BASE_ITEM_TYPE_HEADER + position;
        }
        // With two headers, position 5 asks the inner adapter for its item 3.
        return mInnerAdapter.getItemViewType(position - getHeadersCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= BASE_ITEM_TYPE_HEADER && viewType < BASE_ITEM_TYPE_HEADER + getHeadersCount()) {
            View headerView = mHeaderViews.get(viewType - BASE_ITEM_TYPE_HEADER);
            // A view can have only one parent, so the header is taken out of any previous parent
            // before it is used again.
            if (headerView.getParent() != null) {
                ((ViewGroup) headerView.getParent()).removeView(headerView);
            }
            // In a staggered grid the header spans every column instead of one cell.
            if (((RecyclerView) parent).getLayoutManager() instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setFullSpan(true);
                headerView.setLayoutParams(lp);
            }
            return new RecyclerView.ViewHolder(headerView) {
            };
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderViewPos(position)) {
            // Header views arrive already built, so there is nothing to bind.
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position - getHeadersCount());
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + (mInnerAdapter == null ? 0 : mInnerAdapter.getItemCount());
    }
}
