/*
 * Horizontally scrolling tab strip that draws a ColorBar under the current tab and slides it while
 * the pager is being dragged. IndicatorViewPager drives it. setAdapter builds one clickable tab
 * per page inside an inner LinearLayout. setCurrentItem marks the selected tab and scrolls it
 * toward the center. onPageScrolled stores the position and fraction that dispatchDraw uses to
 * place the bar. currentItem holds the selected tab, scrollPosition and scrollOffset hold the live
 * drag state, and the optional OnTransitionTextListener styles the tabs.
 */
package com.example.makeupproject.utils.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.example.makeupproject.utils.shizhefei.view.indicator.slidebar.ColorBar;
import com.example.makeupproject.utils.shizhefei.view.indicator.transition.OnTransitionTextListener;

/**
 * 可横向滚动的标签栏，选中标签下方画滑动条，跟随ViewPager滑动
 */
public class ScrollIndicatorView extends HorizontalScrollView {

    interface OnTabClickListener {
        void onTabClick(int position);
    }

    private final LinearLayout tabLayout;
    private OnTransitionTextListener onTransitionListener;
    private ColorBar scrollBar;
    private OnTabClickListener onTabClickListener;
    private int currentItem;
    private int scrollPosition;
    private float scrollOffset;

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        // fillViewport stretches the wrap-content tab row to at least the strip's width; a wider
        // row scrolls.
        addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnTransitionListener(OnTransitionTextListener onTransitionListener) {
        this.onTransitionListener = onTransitionListener;
        // Restyles the tabs that already exist, so the listener works whether it is set before or
        // after the adapter.
        updateTabs();
    }

    public void setScrollBar(ColorBar scrollBar) {
        this.scrollBar = scrollBar;
        // Only a redraw is needed, because the bar is painted in dispatchDraw.
        invalidate();
    }

    void setOnTabClickListener(OnTabClickListener listener) {
        this.onTabClickListener = listener;
    }

    void setAdapter(IndicatorViewPager.IndicatorFragmentPagerAdapter adapter) {
        tabLayout.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // convertView is null here, so each call must create a new tab view.
            View tab = adapter.getViewForTab(i, null, tabLayout);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTabClickListener != null) {
                        onTabClickListener.onTabClick(position);
                    }
                }
            });
            tabLayout.addView(tab);
        }
        // Clamps the previous selection into the new range; for example currentItem 4 with 3 tabs
        // becomes 2, and with 0 tabs it becomes 0.
        currentItem = Math.min(currentItem, Math.max(0, adapter.getCount() - 1));
        scrollPosition = currentItem;
        scrollOffset = 0;
        updateTabs();
    }

    /**
     * The index is not range-checked; one with no matching tab leaves no tab selected and no bar
     * drawn, because getChildAt returns null.
     */
    void setCurrentItem(int item) {
        currentItem = item;
        scrollPosition = item;
        scrollOffset = 0;
        updateTabs();
        final View tab = tabLayout.getChildAt(item);
        if (tab != null) {
            // Posted so that the scroll reads the tab's laid-out position; just after setAdapter
            // the new tabs may not have been measured yet.
            post(new Runnable() {
                @Override
                public void run() {
                    // Scroll x that centers the tab: with tab left 500, tab width 100 and strip
                    // width 360 it is 500 - 130 = 370, and HorizontalScrollView clamps it to the
                    // scrollable range.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
    }

    /**
     * Only triggers a redraw; tab selection changes come from setCurrentItem.
     */
    void onPageScrolled(int position, float positionOffset) {
        scrollPosition = position;
        scrollOffset = positionOffset;
        invalidate();
    }

    private void updateTabs() {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            View tab = tabLayout.getChildAt(i);
            // The selection state goes both to setSelected, for selector drawables, and to the
            // transition listener.
            tab.setSelected(i == currentItem);
            if (onTransitionListener != null) {
                onTransitionListener.onTransition(tab, i == currentItem);
            }
        }
        invalidate();
    }

    /**
     * Draws after the children so that the bar lies on top of the tabs.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = tabLayout.getChildAt(scrollPosition);
        if (scrollBar == null || tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabLayout.getChildAt(scrollPosition + 1);
        if (next != null && scrollOffset > 0) {
            // Linear blend toward the next tab: with left edges 0 and 100 and offset 0.25 the
            // bar's left is 25, and the right edge blends the same way.
            left += (next.getLeft() - left) * scrollOffset;
            right += (next.getRight() - right) * scrollOffset;
        }
        // The bar's bottom edge is the bottom of the inner tab row.
        scrollBar.draw(canvas, left, right, tabLayout.getBottom());
    }
}
