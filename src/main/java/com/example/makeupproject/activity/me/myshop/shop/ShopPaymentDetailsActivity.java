/*
 * Shows a shop's income and expense entries for one month, with a month picker in the header and a
 * pull-to-refresh list. init inflates the layout, binds the views and configures the refresh
 * control and the one-column list. initData fills the title and empty-state texts, reads shopId
 * from the intent and writes the current month into tv_time. getDataForWeb stops the spinner,
 * builds eight sample entries and either shows the list with a new adapter or shows the empty
 * placeholder. It runs on every pull-to-refresh and after each month chosen in the picker.
 */
package com.example.makeupproject.activity.me.myshop.shop;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.makeupproject.R;
import com.example.makeupproject.adapter.me.PaymentDetailsRecyclerAdapter;
import com.example.makeupproject.base.BaseActivity;
import com.example.makeupproject.base.Constant;
import com.example.makeupproject.base.InitPopWindow;
import com.example.makeupproject.bean.PaymentDetailsBean;
import com.example.makeupproject.utils.ScrollGridLayoutManager;
import com.example.makeupproject.utils.StatusBarUtil;

import java.util.ArrayList;

/**
 * 店铺收支明细
 */
public class ShopPaymentDetailsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private FrameLayout ll_index;
    private ImageView iv_back;
    private TextView tv_title, tv_right, tv_time;
    /**
     * Read from the "shopId" intent extra in initData and null when that extra is absent.
     */
    private String shopId;
    private SwipeRefreshLayout swipeRefreshLayout;//加载控件
    private RecyclerView can_content_view;//列表
    private ScrollGridLayoutManager linearLayoutManager;
    private LinearLayout ll_noHave;
    private ImageView iv_defaultImg;
    private TextView tv_defaultTextTop, tv_defaultTextBottom, btn_default;
    /**
     * Tappable month selector whose label is tv_time.
     */
    private RelativeLayout rl_time;

    @Override
    public void init() {
        super.init();
        // The layout must be inflated before the lookups below.
        setContentView(R.layout.activity_payment_details);
        ll_index = findViewById(R.id.ll_index);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_right = findViewById(R.id.tv_right);
        rl_time = findViewById(R.id.rl_time);
        tv_time = findViewById(R.id.tv_time);
        ll_noHave = findViewById(R.id.ll_noHave);
        iv_defaultImg = findViewById(R.id.iv_defaultImg);
        tv_defaultTextTop = findViewById(R.id.tv_defaultTextTop);
        tv_defaultTextBottom = findViewById(R.id.tv_defaultTextBottom);
        btn_default = findViewById(R.id.btn_default);
        //下拉刷新布局
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        //设置下拉刷新滑动距离
        swipeRefreshLayout.setProgressViewOffset(true, -50, 100);
        //顺时针设置下拉刷新过程中的颜色
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.mainColor), Color.parseColor("#ff5585"));
        //下拉刷新监听
        swipeRefreshLayout.setOnRefreshListener(this);
        can_content_view = findViewById(R.id.can_content_view);
        // A span count of 1 gives a single-column vertical list.
        linearLayoutManager = new ScrollGridLayoutManager(this, 1);
        can_content_view.setLayoutManager(linearLayoutManager);
        ((SimpleItemAnimator) can_content_view.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        // Uses ll_index, which init binds, to let the header sit under a transparent status bar.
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
        rl_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens a picker formatted as year and month, ranging from 1900-01-01 up to the
                // date held in Constant.
                InitPopWindow.initTimePicker(ShopPaymentDetailsActivity.this, "yyyy年MM月",
                        1900, 1, 1, Constant.year, Constant.month, Constant.day,
                        true, true, false, false, false, false, new InitPopWindow.MyTimeDataCallback() {
                            @Override
                            public void onMyResponse(Object response) {
                                // Concatenating with "" turns the picked value into text, and a
                                // null response would appear as "null"; the new label then drives
                                // a reload.
                                tv_time.setText(response + "");
                                getDataForWeb();
                            }
                        });
            }
        });

    }

    @Override
    public void initData() {
        tv_title.setText("收支明细");
        tv_right.setVisibility(View.GONE);

        // Sets up the empty-state placeholder once, with an image and a top line, an empty bottom
        // line and a hidden button, so getDataForWeb only has to toggle its visibility.
        iv_defaultImg.setBackgroundResource(R.mipmap.income_assets);
        tv_defaultTextTop.setText("暂时还没有数据哦~");
        tv_defaultTextBottom.setText("");
        btn_default.setVisibility(View.GONE);

        shopId = getIntent().getStringExtra("shopId");
        // 获取当前月份
        String month = (Constant.month + 1) < 10 ? "0" + (Constant.month + 1) : "" + (Constant.month + 1);
        tv_time.setText(Constant.year + "年" + month + "月");
    }

    @Override
    public void getDataForWeb() {
        String time = tv_time.getText().toString().trim();
        // The spinner is cleared first, so it stops whether the list below turns out empty or
        // full.
        swipeRefreshLayout.setRefreshing(false);

        ArrayList<PaymentDetailsBean> list = new ArrayList<>();
        // Eight sample entries with times "09月28日 18:50" to "18:57"; the type alternates by
        // parity, so i=0 gives "0" and i=3 gives "1".
        for (int i = 0; i < 8; i++) {
            PaymentDetailsBean bean = new PaymentDetailsBean();
            bean.setTitle("2020年冬新款狐狸毛短款大毛领派克服獭兔毛内胆可拆卸皮草外套女");
            bean.setTime("09月28日 18:5" + i);
            bean.setPrice("200");
            if (i % 2 == 0) {
                bean.setType("0");
            } else {
                bean.setType("1");
            }
            list.add(bean);
        }

        // An empty list swaps the refresh area for the placeholder, and a non-empty list swaps it
        // back.
        if (list.size() == 0) {
            ll_noHave.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            ll_noHave.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            // A new adapter is attached on every call, replacing the previous one and its rows.
            PaymentDetailsRecyclerAdapter adapter = new PaymentDetailsRecyclerAdapter(this,list);
            can_content_view.setAdapter(adapter);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the list for the month currently shown in tv_time.
        getDataForWeb();
    }
}
