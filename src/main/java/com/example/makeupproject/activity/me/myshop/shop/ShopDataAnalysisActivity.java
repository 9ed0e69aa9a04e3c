/*
 * Shows a shop's data analysis screen: a scrolling tab strip bound to a ViewPager with five
 * fragment pages, each given the shop id from the launching intent. init inflates the layout,
 * builds the tabs and attaches the adapter. initData sets the title and reads shopId. The adapter
 * sizes each tab to its text and creates the fragment matching the tab's position, passing shopId
 * in its arguments.
 */
package com.example.makeupproject.activity.me.myshop.shop;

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
import com.example.makeupproject.fragment.shop.ShopDataGoodsFragment;
import com.example.makeupproject.fragment.shop.ShopDataPublicPraiseFragment;
import com.example.makeupproject.fragment.shop.ShopDataRealTimeFragment;
import com.example.makeupproject.fragment.shop.ShopDataTradingFragment;
import com.example.makeupproject.fragment.shop.ShopDataUserFragment;
import com.example.makeupproject.utils.DisplayUtil;
import com.example.makeupproject.utils.StatusBarUtil;
import com.example.makeupproject.utils.shizhefei.view.indicator.IndicatorViewPager;
import com.example.makeupproject.utils.shizhefei.view.indicator.ScrollIndicatorView;
import com.example.makeupproject.utils.shizhefei.view.indicator.slidebar.ColorBar;
import com.example.makeupproject.utils.shizhefei.view.indicator.transition.OnTransitionTextListener;

/**
 * @类描述：我的 - 店铺管理 - 数据分析页面
 */

public class ShopDataAnalysisActivity extends BaseActivity {

    private FrameLayout ll_index;
    private ImageView iv_back;//返回
    private TextView tv_title, tv_right;

    private IndicatorViewPager indicatorViewPager;
    private ScrollIndicatorView siv_order_indicator;
    private ViewPager vp_order;

    /**
     * Tab titles. Their order must match the position checks in getFragmentForPage, since the tab
     * at index i shows the page created for position i.
     */
    private String[] tipArr;

    /**
     * Each of these holds the last instance the adapter created for its position.
     */
    private ShopDataRealTimeFragment realTimeFragment;//实时
    private ShopDataUserFragment userFragment;//客户
    private ShopDataGoodsFragment goodsFragment;//商品
    private ShopDataTradingFragment tradingFragment;//交易
    private ShopDataPublicPraiseFragment publicPraiseFragment;//口碑

    /**
     * Read in initData. Copied into each fragment's arguments only when the pager requests that
     * fragment, so a page created before initData runs would receive null.
     */
    private String shopId;

    @Override
    public void init() {
        super.init();
        setContentView(R.layout.activity_myorder);

        ll_index = findViewById(R.id.ll_index);
        iv_back =  findViewById(R.id.iv_back);
        tv_title =  findViewById(R.id.tv_title);
        tv_right =  findViewById(R.id.tv_right);

        siv_order_indicator = findViewById(R.id.siv_order_indicator);
        vp_order = findViewById(R.id.vp_order);

        tipArr = new String[]{"实时", "客户", "商品","交易","口碑"};

        //标签文字设置颜色和大小
        siv_order_indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(Color.parseColor("#E30B25"), Color.parseColor("#000000")).setSize(15, 15));
        //指示条设置颜色和高度
        siv_order_indicator.setScrollBar(new ColorBar(this, getResources().getColor(R.color.white), 3));
        // With five tabs, a limit of five keeps every page alive once created, so switching tabs
        // does not rebuild fragments.
        vp_order.setOffscreenPageLimit(tipArr.length);//预加载ViewPager 的页数
        indicatorViewPager = new IndicatorViewPager(siv_order_indicator, vp_order);
        indicatorViewPager.setAdapter(new IndicatorViewPagerAdapter(getSupportFragmentManager(), tipArr));
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        // Depends on ll_index having been found in init, so init has to run before this.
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
        tv_title.setText("数据分析");
        tv_right.setVisibility(View.GONE);
        shopId = getIntent().getStringExtra("shopId");
    }

    @Override
    public void getDataForWeb() {

    }

    /**
     * Returns the right edge of the text's drawn bounds: left offset plus width. For example, left
     * 1 and width 40 give 41. A null view gives 0.
     */
    private int getTextWidth(TextView textView) {
        if (textView == null)
            return 0;
        Rect bounds = new Rect();
        String text = textView.getText().toString();
        Paint paint = textView.getPaint();
        paint.getTextBounds(text, 0, text.length(), bounds);
        int width = bounds.left + bounds.width();
        return width;
    }

    /**
     * versions is the title array passed in. getCount follows its length, so adding a title also
     * needs a matching branch in getFragmentForPage.
     */
    private class IndicatorViewPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        private String[] versions;

        public IndicatorViewPagerAdapter(FragmentManager fragmentManager, String[] versions) {
            super(fragmentManager);
            this.versions = versions;
        }

        @Override
        public int getCount() {
            return versions.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                // A recycled convertView is reused as is, and only its text and width are reset
                // below.
                convertView = getLayoutInflater().inflate(R.layout.shopping_sellorprder_tab_top, container, false);
            }

            // Assumes the inflated tab layout's root is a TextView, otherwise this cast fails.
            TextView textView = (TextView) convertView;
            textView.setText(versions[position]);
            // Pads the measured text by ten percent plus 26dp. A text edge of 41px gives 45 (45.1
            // truncated), plus 26dp converted to pixels.
            textView.setWidth((int) (getTextWidth(textView) * 1.1f) + DisplayUtil.dipToPix(ShopDataAnalysisActivity.this, 26));
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Positions outside 0 to 4 fall through to this empty Fragment, which still gets the
            // shopId arguments below.
            Fragment fragment = new Fragment();

            if (position == 0) {
                realTimeFragment = new ShopDataRealTimeFragment();
                fragment = realTimeFragment;
            } else if (position == 1) {
                userFragment = new ShopDataUserFragment();
                fragment = userFragment;
            } else if (position == 2) {
                goodsFragment = new ShopDataGoodsFragment();
                fragment = goodsFragment;
            } else if (position == 3) {
                tradingFragment = new ShopDataTradingFragment();
                fragment = tradingFragment;
            } else if (position == 4) {
                publicPraiseFragment = new ShopDataPublicPraiseFragment();
                fragment = publicPraiseFragment;
            }

            Bundle bundle = new Bundle();
            bundle.putString("shopId", shopId);
            // Arguments are set before the fragment is returned to the pager, so each page can
            // read shopId from them.
            fragment.setArguments(bundle);

            return fragment;
        }
    }

}
