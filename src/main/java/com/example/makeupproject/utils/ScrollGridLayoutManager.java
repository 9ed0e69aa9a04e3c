/*
 * Grid layout manager with the given number of columns; it adds no behavior to GridLayoutManager.
 */
package com.example.makeupproject.utils;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 列表用的GridLayoutManager
 */
public class ScrollGridLayoutManager extends GridLayoutManager {

    public ScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
