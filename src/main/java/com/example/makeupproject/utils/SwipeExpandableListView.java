/*
 * Keeps horizontal drags away from the expandable list so a child row, such as a swipe item, can
 * handle them. Vertical movement and taps still go through the list's normal intercept logic.
 */
package com.example.makeupproject.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

/**
 * 横向滑动交给子项处理的ExpandableListView（子项可左滑）
 */
public class SwipeExpandableListView extends ExpandableListView {

    /**
     * Distance in pixels a finger must travel before a move counts as a drag. It is scaled to the
     * screen density.
     */
    private final int touchSlop;
    private float downX;
    private float downY;

    public SwipeExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is stored so every later move of the gesture is measured from
                // where it started.
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // A move that passes the slop and is more sideways than vertical is left to the
                // child. For example, with a slop of 8, dx 20 and dy 5 returns false. With dx 6 or
                // dy 25 the call falls through to super, which may still start a vertical scroll.
                if (dx > touchSlop && dx > dy) {
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
