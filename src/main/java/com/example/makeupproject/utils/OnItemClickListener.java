/*
 * Called after a picker option is chosen, with the option's level index.
 */
package com.example.makeupproject.utils;

/**
 * 分类选择器条目点击回调
 */
public interface OnItemClickListener {

    void itemClick(AddressSelector addressSelector, Classfiy item, int tabPosition);
}
