/*
 * Supplies the tags for a TagFlowLayout by building one view for each item through getView.
 * setAdapter attaches the layout. notifyDataChanged then asks it to rebuild every view, which
 * setData alone does not do.
 */
package com.example.makeupproject.utils.flowlayout;

import android.view.View;

import java.util.List;

/**
 * TagFlowLayout的适配器
 */
public abstract class TagAdapter<T> {

    private List<T> mTagDatas;
    private TagFlowLayout mFlowLayout;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void setData(List<T> datas) {
        mTagDatas = datas;
    }

    public void notifyDataChanged() {
        if (mFlowLayout != null) {
            // Nothing happens until the adapter has been attached.
            mFlowLayout.changeAdapter();
        }
    }

    void attach(TagFlowLayout flowLayout) {
        mFlowLayout = flowLayout;
    }

    int getCount() {
        // A null list counts as empty.
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    T getItem(int position) {
        return mTagDatas.get(position);
    }
}
