/*
 * Shows a shop's orders in five swipeable pages under a scrolling tab strip, one page per order
 * status. tipArr gives each tab's label and typeArr the status code at the same index, which
 * getFragmentForPage hands to a new OrderManagementFragment as its "type" argument. init styles
 * the indicator, joins it to the ViewPager through IndicatorViewPager and sets the adapter;
 * initData then selects the first tab.
 */
package com.example.makeupproject.activity.me.myshop.order;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.example.makeupproject.R;
import com.example.makeupproject.base.BaseActivity;
import com.example.makeupproject.fragment.order.OrderManagementFragment;
import com.example.makeupproject.utils.DisplayUtil;
import com.example.makeupproject.utils.StatusBarUtil;
import com.example.makeupproject.utils.shizhefei.view.indicator.IndicatorViewPager;
import com.example.makeupproject.utils.shizhefei.view.indicator.ScrollIndicatorView;
import com.example.makeupproject.utils.shizhefei.view.indicator.slidebar.ColorBar;
import com.example.makeupproject.utils.shizhefei.view.indicator.transition.OnTransitionTextListener;

/**
 * 订单管理：店铺的订单按状态分页显示
 */
public class OrderManagementActivity extends BaseActivity {

    private FrameLayout ll_index;
    private ImageView iv_back;
    private TextView tv_title, tv_right;
    private ScrollIndicatorView siv_order_indicator;
    private ViewPager vp_order;
    private IndicatorViewPager indicatorViewPager;
    /**
     * Must keep the same length and order as typeArr; getCount uses this length for both tabs and
     * pages.
     */
    private String[] tipArr = {"全部", "待付款", "待发货", "待收货", "待评价"};
    private String[] typeArr = {"0", "2", "3", "4", "5"};

    @Override
    public void init() {
        super.init();
        setContentView(R.layout.activity_myorder);
        ll_index = findViewById(R.id.ll_index);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_right = findViewById(R.id.tv_right);
        siv_order_indicator = findViewById(R.id.siv_order_indicator);
        vp_order = findViewById(R.id.vp_order);

        // Tab text changes between the two given colors as pages change, at size 15 in both
        // states.
        siv_order_indicator.setOnTransitionListener(
                new OnTransitionTextListener()
                        .setColor(Color.parseColor("#E30B25"), Color.parseColor("#000000"))
                        .setSize(15, 15)
        );
        siv_order_indicator.setScrollBar(
                new ColorBar(this, getResources().getColor(R.color.white), 3)
        );
        // A limit equal to the page count, 5, keeps every page's fragment alive once created, so
        // swiping back does not rebuild it.
        vp_order.setOffscreenPageLimit(tipArr.length);
        indicatorViewPager = new IndicatorViewPager(siv_order_indicator, vp_order);
        indicatorViewPager.setAdapter(new IndicatorViewPagerAdapter(getSupportFragmentManager()));
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setTransparentForImageView(this, ll_index);
    }

    @Override
    public void click() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        tv_title.setText("订单管理");
        tv_right.setVisibility(View.GONE);
        // Opens on the page whose label is tipArr[0].
        indicatorViewPager.setCurrentItem(0, true);
    }

    @Override
    public void getDataForWeb() {

    }

    private class IndicatorViewPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public IndicatorViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return tipArr.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Reuses a tab view when one is passed in; the inflated root must be a TextView for
            // the cast below.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.shopping_sellorprder_tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(tipArr[position]);
            // Width is the text width plus a tenth, plus dipToPix of 26; e.g. text 60 px wide and
            // dipToPix giving 78 yields 66 + 78 = 144 px.
            textView.setWidth((int) (getTextWidth(textView) * 1.1f) + DisplayUtil.dipToPix(OrderManagementActivity.this, 26));
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Builds a new fragment on each call; its only input is the status code for that page.
            OrderManagementFragment fragment = new OrderManagementFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", typeArr[position]);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    /**
     * 获取TextView文字宽度
     */
    private int getTextWidth(TextView view) {
        Rect bounds = new Rect();
        String text = view.getText().toString();
        Paint paint = view.getPaint();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // left plus width is the right edge of the drawn text measured from its origin, so any
        // left offset of the glyphs is counted too.
        return bounds.left + bounds.width();
    }
}
