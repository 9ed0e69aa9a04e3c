/*
 * Sets up a coupon screen: a top tab indicator is bound to a ViewPager with three tabs, and each
 * tab is backed by a CouponsFragment. init inflates the layout, looks up the views, fills the
 * three tab labels and wires the indicator, pager and adapter together. setStatusBar, click and
 * initData read views that init assigns, so init must run before them. The inner adapter sizes
 * each tab from its measured text width. It also hands every page a "type" argument equal to its
 * index.
 */
package com.example.makeupproject.activity.msg;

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
import com.example.makeupproject.fragment.CouponsFragment;
import com.example.makeupproject.utils.DisplayUtil;
import com.example.makeupproject.utils.StatusBarUtil;
import com.example.makeupproject.utils.shizhefei.view.indicator.IndicatorViewPager;
import com.example.makeupproject.utils.shizhefei.view.indicator.ScrollIndicatorView;
import com.example.makeupproject.utils.shizhefei.view.indicator.slidebar.ColorBar;
import com.example.makeupproject.utils.shizhefei.view.indicator.transition.OnTransitionTextListener;

public class CouponsActivity extends BaseActivity{
    private ImageView iv_back;
    private FrameLayout ll_index;
    private TextView tv_title,tv_right;
    private ScrollIndicatorView siv_order_indicator;
    private ViewPager vp_order;
    private IndicatorViewPager indicatorViewPager;
    /**
     * Tab labels in order; the array's length (3) sets the tab count, the page count and the
     * offscreen page limit.
     */
    private String[] tipArr =new String[3];
    /**
     * Overwritten on each getFragmentForPage call, so it refers to whichever page fragment was
     * created last.
     */
    private CouponsFragment couponsFragment;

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

        tipArr[0] = "未使用";
        tipArr[1] = "已使用";
        tipArr[2] = "已过期";
        // Sets tab text colors for the selected and unselected states and a text size of 15 for
        // both, so tab width does not change when selection moves.
        siv_order_indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(Color.parseColor("#E30B25"), Color.parseColor("#000000")).setSize(15,15));
        siv_order_indicator.setScrollBar(new ColorBar(this,getResources().getColor(R.color.white),3));
        // A limit equal to the tab count keeps all three pages alive while swiping, so pages are
        // not destroyed and rebuilt each time.
        vp_order.setOffscreenPageLimit(tipArr.length);
        indicatorViewPager = new IndicatorViewPager(siv_order_indicator, vp_order);
        // The adapter gets the same tipArr, so the tab labels and page count always match the
        // array.
        indicatorViewPager.setAdapter(new IndicatorViewPagerAdapter(getSupportFragmentManager(), tipArr));
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        // Uses ll_index, which is only assigned in init, so this must be called after init.
        StatusBarUtil.setTransparentForImageView(this, ll_index);
    }

    @Override
    public void getDataForWeb() {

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
        tv_title.setText("我的优惠券");
        tv_right.setVisibility(View.GONE);


    }
    /**
     * Measures the drawn text's bounds and returns their right edge (left + width), e.g. left 2
     * and width 40 give 42; a null view gives 0.
     */
    private int getTextWidth(TextView textView) {
        if (textView == null) {
            return 0;
        }
        Rect bounds = new Rect();
        String text = textView.getText().toString();
        Paint paint = textView.getPaint();
        paint.getTextBounds(text, 0, text.length(), bounds);
        int width = bounds.left + bounds.width();
        return width;
    }
    private class IndicatorViewPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        private String[] versions;

        public IndicatorViewPagerAdapter(FragmentManager fragmentManager, String[]  versions) {
            super(fragmentManager);
            this.versions = versions;
        }

        @Override
        public int getCount() {
            return versions.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Inflates a tab view only when there is none to reuse; a reused view only gets new
            // text and width.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.shopping_sellorprder_tab_top, container, false);
            }
            // The cast requires the root of the tab layout to be a TextView.
            TextView textView = (TextView) convertView;
            textView.setText(versions[position]);
            // Tab width is the text width plus 10%, truncated, plus 26dp of padding in pixels:
            // text 60px gives 66 plus the converted 26dp.
            int dipWidth = (int) (getTextWidth(textView)*1.1f) + DisplayUtil.dipToPix(CouponsActivity.this,26);
            textView.setWidth(dipWidth);
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            Fragment fragment = new Fragment();
            couponsFragment = new CouponsFragment();
            Bundle bundle =new Bundle();
             // Maps pages 0, 1 and 2 to type "0", "1" and "2"; getCount limits positions to those
             // three, since tipArr has three entries.
             if (position == 0) {
                bundle.putString("type", "0");
            } else if (position == 1) {
                bundle.putString("type", "1");
            } else if (position == 2) {
                bundle.putString("type", "2");
            }
            couponsFragment.setArguments(bundle);
            return couponsFragment;
        }
    }
}
