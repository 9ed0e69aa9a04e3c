/*
 * Keeps a ScrollIndicatorView tab strip and a ViewPager in step. Tab clicks move the pager, pager
 * drags move the indicator bar, and page selection updates the selected tab. One
 * IndicatorFragmentPagerAdapter feeds both sides: its tab views go to the strip, and its fragments
 * reach the pager through a wrapped FragmentPagerAdapter, so both sides see the same count.
 */
package com.example.makeupproject.utils.shizhefei.view.indicator;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 把标签栏和ViewPager联动起来
 */
public class IndicatorViewPager {

    /**
     * 同时提供标签View和页面Fragment的适配器
     */
    public static abstract class IndicatorFragmentPagerAdapter {

        /**
         * Inner FragmentPagerAdapter that forwards getItem and getCount to the abstract methods,
         * so one subclass serves both the pager and the tab strip.
         */
        private final FragmentPagerAdapter pagerAdapter;

        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            pagerAdapter = new FragmentPagerAdapter(fragmentManager) {
                @Override
                public Fragment getItem(int position) {
                    return getFragmentForPage(position);
                }

                @Override
                public int getCount() {
                    // The qualified this is needed because the anonymous adapter has its own
                    // getCount, and calling that would recurse.
                    return IndicatorFragmentPagerAdapter.this.getCount();
                }
            };
        }

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract Fragment getFragmentForPage(int position);
    }

    private final ScrollIndicatorView indicatorView;
    private final ViewPager viewPager;

    public IndicatorViewPager(ScrollIndicatorView indicatorView, final ViewPager viewPager) {
        this.indicatorView = indicatorView;
        this.viewPager = viewPager;
        indicatorView.setOnTabClickListener(new ScrollIndicatorView.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                // Animates the page change; the onPageSelected that follows then updates the tab
                // selection.
                viewPager.setCurrentItem(position, true);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Passes the fraction scrolled toward the next page so the bar can be drawn
                // between two tabs.
                IndicatorViewPager.this.indicatorView.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                IndicatorViewPager.this.indicatorView.setCurrentItem(position);
            }
        });
    }

    /**
     * Sets the pager adapter first, then builds the tabs, then selects the tab of the pager's
     * current page, because building the tabs only clamps the old selection.
     */
    public void setAdapter(IndicatorFragmentPagerAdapter adapter) {
        viewPager.setAdapter(adapter.pagerAdapter);
        indicatorView.setAdapter(adapter);
        indicatorView.setCurrentItem(viewPager.getCurrentItem());
    }

    /**
     * Also updates the tab directly, because ViewPager does not fire onPageSelected when the item
     * is already current.
     */
    public void setCurrentItem(int item, boolean anim) {
        viewPager.setCurrentItem(item, anim);
        indicatorView.setCurrentItem(item);
    }
}
