/*
 * Fills the flow layout with one view per adapter item and attaches click and long-click handlers
 * that report each tag's position. setAdapter attaches the adapter and builds the views. Every
 * rebuild removes the old views first, so repeated calls do not duplicate tags. The row cap and
 * overflow flag come from FlowLayout, so isOverFlow reflects the most recent measure pass.
 */
package com.example.makeupproject.utils.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 标签流式布局：由TagAdapter提供标签，支持点击、长按和行数限制
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        void onTagClick(View view, int position, FlowLayout parent);
    }

    public interface OnLongClickListener {
        void onLongClick(View view, int position);
    }

    private TagAdapter mTagAdapter;
    private OnTagClickListener mOnTagClickListener;
    private OnLongClickListener mOnLongClickListener;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        // The adapter must be non-null, because it is used straight away.
        mTagAdapter.attach(this);
        changeAdapter();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public void setOnLongClickListener(OnLongClickListener listener) {
        mOnLongClickListener = listener;
    }

    /**
     * 限制行数时是否有标签未显示
     */
    public boolean isOverFlow() {
        return overFlow;
    }

    public boolean isLimit() {
        return limit;
    }

    public void setLimit(boolean isLimit) {
        // Relayout happens only on an actual change. The new overflow state appears after the next
        // measure.
        if (limit != isLimit) {
            limit = isLimit;
            requestLayout();
        }
    }

    @SuppressWarnings("unchecked")
    void changeAdapter() {
        // Clearing first keeps the views in step with the adapter's current item count.
        removeAllViews();
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            // The loop index is copied so each listener reports its own position.
            final int position = i;
            final View tagView = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it may be set after the adapter.
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(tagView, position, TagFlowLayout.this);
                    }
                }
            });
            tagView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnLongClickListener != null) {
                        mOnLongClickListener.onLongClick(tagView, position);
                        // The long press is consumed only when a listener exists. Otherwise false
                        // lets normal handling continue.
                        return true;
                    }
                    return false;
                }
            });
            addView(tagView);
        }
    }
}
