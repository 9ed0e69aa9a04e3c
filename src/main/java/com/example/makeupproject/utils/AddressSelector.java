/*
 * Multi-level picker laid out vertically: a horizontally scrolling row of level tabs, a one-pixel
 * divider, and a list of the current level's options that fills the remaining height. The tabs
 * list and the tab row hold the same Tab views in the same order, currentIndex marks the
 * highlighted level, and cities holds the options the list shows. Picking an option names the
 * current tab after it, drops deeper tabs, opens an empty next level if tabAmount allows, and
 * reports the choice with its level so the caller can supply that level's options through
 * setCities.
 */
package com.example.makeupproject.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.makeupproject.R;

import java.util.ArrayList;

/**
 * 逐级选择器：上方是每一级的标签，下方是当前级的可选项
 */
public class AddressSelector extends LinearLayout {

    /**
     * Tab clicks: onTabSelected fires when a different level is chosen and onTabReselected when
     * the highlighted one is tapped again; neither changes the option list.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(AddressSelector addressSelector, Tab tab);

        void onTabReselected(AddressSelector addressSelector, Tab tab);
    }

    public static class Tab extends TextView {

        /**
         * Level number, equal to the tab's position in tabs; addTab sets it and tabs are only
         * removed from the end, so the two stay in step.
         */
        private int index;

        public Tab(Context context) {
            super(context);
        }

        public int getIndex() {
            return index;
        }
    }

    private static final String DEFAULT_TAB_TEXT = "请选择";

    private final LinearLayout tabLayout;
    private final ArrayList<Tab> tabs = new ArrayList<>();
    private final ArrayList<Classfiy> cities = new ArrayList<>();
    private final CityAdapter cityAdapter = new CityAdapter();
    /**
     * Number of levels; it is read on each option click, so a change applies from the next pick.
     */
    private int tabAmount = 3;
    /**
     * Level whose tab is highlighted and whose options the list shows.
     */
    private int currentIndex;
    private OnItemClickListener onItemClickListener;
    private OnTabSelectedListener onTabSelectedListener;

    public AddressSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        HorizontalScrollView tabScroll = new HorizontalScrollView(context);
        tabScroll.setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(HORIZONTAL);
        tabScroll.addView(tabLayout);
        addView(tabScroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(getResources().getColor(R.color.grey1));
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

        ListView listView = new ListView(context);
        listView.setAdapter(cityAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map straight to cities because the list has no header rows.
                onCityClick(cities.get(position));
            }
        });
        // Height 0 with weight 1 gives the list all the space left under the tabs and the divider.
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        // Starts with one placeholder tab at level 0, highlighted.
        addTab();
        selectTab(0);
    }

    public void setTabAmount(int tabAmount) {
        this.tabAmount = tabAmount;
    }

    /**
     * Copies the given items into the adapter's own list; null just empties it.
     */
    public void setCities(ArrayList<Classfiy> cities) {
        this.cities.clear();
        if (cities != null) {
            this.cities.addAll(cities);
        }
        cityAdapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.onTabSelectedListener = listener;
    }

    private void onCityClick(Classfiy item) {
        // Saved before selectTab moves currentIndex, so the callback reports the level that was
        // clicked.
        int clickedIndex = currentIndex;
        tabs.get(clickedIndex).setText(item.getCityName());
        // Example with three levels and tabs 0, 1 and 2: picking on level 1 removes tab 2 here,
        // then a fresh tab 2 is added below and selected.
        while (tabs.size() > clickedIndex + 1) {
            tabLayout.removeView(tabs.remove(tabs.size() - 1));
        }
        // On the last level (clickedIndex 2 of 3) no tab is added, the selection stays and the
        // list keeps its options.
        if (clickedIndex + 1 < tabAmount) {
            addTab();
            selectTab(clickedIndex + 1);
            // The new level stays empty until the caller supplies its options.
            setCities(null);
        }
        if (onItemClickListener != null) {
            onItemClickListener.itemClick(this, item, clickedIndex);
        }
    }

    private void addTab() {
        final Tab tab = new Tab(getContext());
        // Taken before the add, so the first tab gets 0, the next 1, and so on.
        tab.index = tabs.size();
        tab.setText(DEFAULT_TAB_TEXT);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = DisplayUtil.dipToPix(getContext(), 12);
        tab.setPadding(padding, padding, padding, padding);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the highlighted tab only fires onTabReselected and leaves the selection
                // as it is.
                if (tab.index == currentIndex) {
                    if (onTabSelectedListener != null) {
                        onTabSelectedListener.onTabReselected(AddressSelector.this, tab);
                    }
                    return;
                }
                selectTab(tab.index);
                if (onTabSelectedListener != null) {
                    onTabSelectedListener.onTabSelected(AddressSelector.this, tab);
                }
            }
        });
        tabs.add(tab);
        tabLayout.addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private void selectTab(int index) {
        currentIndex = index;
        for (Tab tab : tabs) {
            // Colors only the tab at index with the main color and paints the rest black.
            tab.setTextColor(getResources().getColor(tab.index == index ? R.color.mainColor : R.color.black));
        }
    }

    private class CityAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public Object getItem(int position) {
            return cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given; styling is applied only to new rows because
            // it never changes.
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = new TextView(parent.getContext());
                int padding = DisplayUtil.dipToPix(parent.getContext(), 12);
                textView.setPadding(padding, padding, padding, padding);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setTextColor(getResources().getColor(R.color.black));
            }
            textView.setText(cities.get(position).getCityName());
            return textView;
        }
    }
}
