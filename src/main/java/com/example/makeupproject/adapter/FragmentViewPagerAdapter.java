/*
 * Pager adapter whose page objects are the Fragment instances themselves: a fragment is added to
 * the FragmentManager without a container on its first display, and its view is then put into the
 * pager by hand.
 */
package com.example.makeupproject.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * ViewPager中的Fragment页面：页面第一次显示时加入FragmentManager
 */
public class FragmentViewPagerAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    private final ViewPager viewPager;
    private final List<Fragment> fragments;

    public FragmentViewPagerAdapter(FragmentManager fragmentManager, ViewPager viewPager, List<Fragment> fragments) {
        this.fragmentManager = fragmentManager;
        this.viewPager = viewPager;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return ((Fragment) object).getView() == view;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = fragments.get(position);
        if (!fragment.isAdded()) {
            // commitNow runs the add at once, so getView on the next line sees the created view;
            // the tag is "page" plus position, e.g. "page1".
            fragmentManager.beginTransaction().add(fragment, "page" + position).commitNowAllowingStateLoss();
        }
        View view = fragment.getView();
        // A view still attached from before is not added again, since a view may have only one
        // parent.
        if (view.getParent() == null) {
            container.addView(view);
        }
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only the view is removed; the fragment stays added, so the next instantiateItem
        // reattaches the same view.
        container.removeView(((Fragment) object).getView());
    }
}
