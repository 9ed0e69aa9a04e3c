/*
 * Shows the user's orders in five tabs, each a MyOrderFragment filtered by a type string. init
 * builds the tab titles, the indicator style and the pager adapter, so initData can then open the
 * tab chosen by the caller's "orderType" extra. initData maps the order type to a tab index, and
 * getFragmentForPage maps that index back to the same type. onResume also checks a shared payment
 * flag and shows a one-time success toast.
 */
package com.example.makeupproject.activity.order;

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
import com.example.makeupproject.base.Constant;
import com.example.makeupproject.fragment.order.MyOrderFragment;
import com.example.makeupproject.utils.DisplayUtil;
import com.example.makeupproject.utils.StatusBarUtil;
import com.example.makeupproject.utils.ToastUtil;
import com.example.makeupproject.utils.shizhefei.view.indicator.IndicatorViewPager;
import com.example.makeupproject.utils.shizhefei.view.indicator.ScrollIndicatorView;
import com.example.makeupproject.utils.shizhefei.view.indicator.slidebar.ColorBar;
import com.example.makeupproject.utils.shizhefei.view.indicator.transition.OnTransitionTextListener;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseActivity {

    private FrameLayout ll_index;
    private ImageView iv_back;
    private TextView tv_title, tv_right;
    /**
     * Tab titles; the length of 5 sets both the page count and the offscreen limit.
     */
    private String[] tipArr;
    private ScrollIndicatorView siv_order_indicator;
    private ViewPager vp_order;
    private IndicatorViewPager indicatorViewPager;
    private MyOrderFragment myOrderFragment;
    private String orderType;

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

        tipArr = new String[5];
        tipArr[0] = "全部";
        tipArr[1] = "待付款";
        tipArr[2] = "待发货";
        tipArr[3] = "待收货";
        tipArr[4] = "待评价";
        // 设置滑动条的滚动与ViewPager滚动、内容与Indicator标题更改(多样化过渡效果)
        siv_order_indicator.setOnTransitionListener(
                new OnTransitionTextListener()
                        .setColor(Color.parseColor("#E30B25"), Color.parseColor("#000000"))
                        .setSize(15, 15)
        );
        //设置切换时动画
        siv_order_indicator.setScrollBar(
                new ColorBar(this, getResources().getColor(R.color.white), 3)
        );
        // A limit equal to the tab count keeps all five fragments alive once created, so switching
        // tabs does not rebuild them.
        vp_order.setOffscreenPageLimit(tipArr.length);
        indicatorViewPager = new IndicatorViewPager(siv_order_indicator, vp_order);
        IndicatorViewPagerAdapter indicatorViewPagerAdapter = new IndicatorViewPagerAdapter(getSupportFragmentManager(), tipArr);
        indicatorViewPager.setAdapter(indicatorViewPagerAdapter);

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
    protected void onResume() {
        super.onResume();
        // Constant.isPay is shared state: any value other than "0" causes one toast, and resetting
        // it stops the toast from repeating on later resumes.
        if (!"0".equals(Constant.isPay)) {
            Constant.isPay = "0";
            ToastUtil.showShort(MyOrderActivity.this, "支付成功!");
        }
    }

    @Override
    public void initData() {
        tv_title.setText("我的订单");
        tv_right.setVisibility(View.GONE);
        orderType = getIntent().getStringExtra("orderType");
        // Types "2" to "5" map to tabs 1 to 4; for example "4" opens tab 3, whose fragment gets
        // type "4". Null or any other value opens the first tab.
        if ("2".equals(orderType)) {
            indicatorViewPager.setCurrentItem(1, true);
        } else if ("3".equals(orderType)) {
            indicatorViewPager.setCurrentItem(2, true);
        } else if ("4".equals(orderType)) {
            indicatorViewPager.setCurrentItem(3, true);
        } else if ("5".equals(orderType)) {
            indicatorViewPager.setCurrentItem(4, true);
        } else {
            indicatorViewPager.setCurrentItem(0, true);
        }
    }

    @Override
    public void getDataForWeb() {

    }

    /**
     * Supplies the tab views and the fragments for the indicator-driven pager.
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
                convertView = getLayoutInflater().inflate(R.layout.shopping_sellorprder_tab_top, container, false);
            }
            // The tab layout's root is cast to a TextView, so the layout must be a single
            // TextView.
            TextView textView = (TextView) convertView;
            textView.setText(versions[position]);
            int strWidth = getTextWidth(textView);
            // Width is text width times 1.1 plus 26dp of padding; for a 60px text, that is 66px
            // plus 26dp converted to pixels.
            textView.setWidth((int) (strWidth * 1.1f) + DisplayUtil.dipToPix(MyOrderActivity.this, 26));
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            Fragment fragment = null;
            // A new fragment is made on every call, so the field holds only the most recently
            // created one.
            myOrderFragment = new MyOrderFragment();
            Bundle bundle = new Bundle();
            // Inverse of the mapping in initData: position 0 gets "0", and positions 1 to 4 get
            // "2" to "5". Any other position leaves the bundle without a type.
            if (position == 0) {
                bundle.putString("type", "0");
            } else if (position == 1) {
                bundle.putString("type", "2");
            } else if (position == 2) {
                bundle.putString("type", "3");
            } else if (position == 3) {
                bundle.putString("type", "4");
            } else if (position == 4) {
                bundle.putString("type", "5");
            }
            myOrderFragment.setArguments(bundle);
            fragment = myOrderFragment;

            return fragment;
        }
    }

    /**
     * 获取TextView文字宽度
     */
    private int getTextWidth(TextView view) {
        // A null view is treated as zero width.
        if (view == null) return 0;

        Rect bounds = new Rect();
        String text = view.getText().toString();
        Paint paint = view.getPaint();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Adding left to width gives the right edge of the drawn text, so any left offset of the
        // first glyph is counted.
        int width = bounds.left + bounds.width();
        return width;
    }

}
