/*
 * A list row that can be swiped sideways. The first child is laid out at the row's full width, and
 * every later child is placed to its right, beyond the visible edge. A horizontal drag scrolls the
 * whole row by scrollX, clamped between 0 and the summed menu width. On release, the row animates
 * to fully open or fully closed through the Scroller, stepped frame by frame in computeScroll. The
 * nested listener lets a RecyclerView close any other open row when a new touch starts.
 */
package com.example.makeupproject.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 左滑显示菜单的条目：第一个子View是内容，其余子View是依次排在右侧的菜单
 */
public class SwipeItemLayout extends ViewGroup {

    /**
     * Drives the 250 ms snap animations. computeScroll reads its current position on each frame.
     */
    private final Scroller scroller;
    private final int touchSlop;
    /**
     * downX and downY hold the touch-down point used for the slop test. lastX holds the previous
     * x, so each move scrolls by the delta.
     */
    private float downX;
    private float downY;
    private float lastX;
    /**
     * Becomes true once a gesture is judged horizontal. It is cleared on up, on cancel and on each
     * down seen in onInterceptTouchEvent.
     */
    private boolean dragging;

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void open() {
        // The open position is a scrollX equal to the full menu width, which shifts every menu
        // into view.
        smoothScrollTo(getMenuWidth());
    }

    private void close() {
        smoothScrollTo(0);
    }

    private boolean isOpen() {
        // Any nonzero offset counts as open, including a row left partway during a drag.
        return getScrollX() != 0;
    }

    private int getMenuWidth() {
        // Sums the measured widths of every child after the content. For example, menus 80 and 120
        // wide give 200. With only a content child the sum is 0, so drags clamp to 0 and the row
        // never opens.
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    private void smoothScrollTo(int x) {
        // Animates from the current offset by the remaining distance. Going from 60 to 200 scrolls
        // by 140. invalidate() triggers a draw, which calls computeScroll.
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 250);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset() is true while the animation runs. Each frame applies the new
        // offset and schedules the next one, and the loop ends when the animation finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        View content = getChildAt(0);
        // The content is measured once with the parent's spec to learn its natural size. It is
        // then re-measured exactly at the row width and its own height.
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? content.getMeasuredWidth() : MeasureSpec.getSize(widthMeasureSpec);
        int height = content.getMeasuredHeight();
        content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            // Each menu may use up to the row width and its own layout width, but is forced to the
            // content's height so every menu matches the row.
            menu.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), 0,
                    menu.getLayoutParams().width), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed side by side starting at x 0. For example, on a 1080-wide row with a
        // 200-wide menu, the menu sits at 1080..1280 and becomes visible when scrollX reaches 200.
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on down lets child views receive the tap. Only a confirmed
                // horizontal move takes the stream, and the rest of the gesture then arrives in
                // onTouchEvent.
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (startDragIfHorizontal(ev)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                // Claiming the down is what lets this view receive the following moves when no
                // child consumed it.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging || startDragIfHorizontal(ev)) {
                    // Moving the finger left raises scrollX. For example, with scrollX 50, lastX
                    // 300 and x 280 the result is 70, which is then clamped to 0..menu width.
                    int x = (int) (getScrollX() + lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(getMenuWidth(), x)), 0);
                    lastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // The snap threshold is half the menu width. With a 200-wide menu, a release
                    // at scrollX 120 opens the row and one at 90 closes it.
                    if (getScrollX() > getMenuWidth() / 2) {
                        open();
                    } else {
                        close();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Tests the distance from the down point. Once dragging is set it stays set, so later calls
     * return true without retesting.
     */
    private boolean startDragIfHorizontal(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
            dragging = true;
            // lastX is reset to the current x so the first scroll step does not jump by the slop
            // distance already travelled.
            lastX = ev.getX();
            // Stops the parent list from taking the gesture for a vertical scroll while the row is
            // being swiped.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    /**
     * Searches depth-first, checking the view itself before its children. It returns the first
     * SwipeItemLayout found, or null if there is none.
     */
    private static SwipeItemLayout findSwipeItem(View view) {
        if (view instanceof SwipeItemLayout) {
            return (SwipeItemLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SwipeItemLayout found = findSwipeItem(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * 列表中只保留一个展开的条目：按下其他位置时先关闭已展开的条目
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {

        public OnSwipeItemTouchListener(Context context) {
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Only the start of a gesture is inspected. Every other event passes through
            // untouched.
            if (e.getActionMasked() != MotionEvent.ACTION_DOWN) {
                return false;
            }
            // When the touch lands outside every row, touchedItem is null and every open row gets
            // closed.
            View touched = rv.findChildViewUnder(e.getX(), e.getY());
            SwipeItemLayout touchedItem = touched == null ? null : findSwipeItem(touched);
            boolean closedOther = false;
            for (int i = 0; i < rv.getChildCount(); i++) {
                SwipeItemLayout item = findSwipeItem(rv.getChildAt(i));
                // The touched row is skipped, so the user can still drag it or tap its menu.
                if (item != null && item != touchedItem && item.isOpen()) {
                    item.close();
                    closedOther = true;
                }
            }
            // Returning true when a row was closed makes RecyclerView route the rest of the
            // gesture to this listener's empty onTouchEvent. That tap therefore only closes the
            // open row.
            return closedOther;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
