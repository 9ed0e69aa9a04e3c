/*
 * Shows the trade logistics list: a RecyclerView inside a pull-to-refresh layout, with a
 * placeholder panel for when there are no items. init binds the views and configures the refresh
 * spinner, layout manager and item animator. initData sets the title and the placeholder's image
 * and texts. getDataForWeb builds a fixed list of five TradeLogisticsBean items and shows either
 * the list or the placeholder. A pull-to-refresh gesture calls onRefresh, which reruns
 * getDataForWeb.
 */
package com.example.makeupproject.activity.msg;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.makeupproject.R;
import com.example.makeupproject.adapter.msg.TradeLogisticsRecyclerAdapter;
import com.example.makeupproject.base.BaseActivity;
import com.example.makeupproject.bean.TradeLogisticsBean;
import com.example.makeupproject.utils.ScrollGridLayoutManager;
import com.example.makeupproject.utils.StatusBarUtil;

import java.util.ArrayList;

/**
 * 交易物流
 */
public class TradeLogisticsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private ImageView iv_back;
    private TextView tv_title, tv_right;
    private TextView btn_default;
    private FrameLayout ll_index;
    /**
     * Placeholder panel that is shown instead of swipeRefreshLayout when the list is empty.
     */
    private LinearLayout ll_noHave;
    private ImageView iv_defaultImg;
    private TextView tv_defaultTextTop, tv_defaultTextBottom;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView can_content_view;
    private ScrollGridLayoutManager linearLayoutManager;

    @Override
    public void init() {
        super.init();
        setContentView(R.layout.activity_myaddress);
        ll_index = findViewById(R.id.ll_index);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_right = findViewById(R.id.tv_right);

        ll_noHave = findViewById(R.id.ll_noHave);
        iv_defaultImg = findViewById(R.id.iv_defaultImg);
        tv_defaultTextTop = findViewById(R.id.tv_defaultTextTop);
        tv_defaultTextBottom = findViewById(R.id.tv_defaultTextBottom);
        btn_default = findViewById(R.id.btn_default);

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // true lets the spinner scale as it appears; it starts at -50 px, above the top, and rests
        // at 100 px.
        swipeRefreshLayout.setProgressViewOffset(true, -50, 100);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.mainColor), Color.parseColor("#ff5585"));
        // This activity is the listener, so a pull gesture calls onRefresh below.
        swipeRefreshLayout.setOnRefreshListener(this);
        can_content_view = findViewById(R.id.can_content_view);
        linearLayoutManager = new ScrollGridLayoutManager(this, 1);
        can_content_view.setLayoutManager(linearLayoutManager);
        // The cast assumes the RecyclerView's default item animator, which is a
        // SimpleItemAnimator; turning off change animations stops changed rows from cross-fading.
        SimpleItemAnimator animator = (SimpleItemAnimator) can_content_view.getItemAnimator();
        animator.setSupportsChangeAnimations(false);

    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        // ll_index comes from init, so init must already have run.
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
        tv_title.setText("交易物流");
        tv_right.setVisibility(View.GONE);
        // The placeholder image and texts are only seen when getDataForWeb finds an empty list;
        // the placeholder button is hidden.
        iv_defaultImg.setBackgroundResource(R.mipmap.delivery_default);
        tv_defaultTextTop.setText("还没有任何交易物流信息哦~");
        tv_defaultTextBottom.setText("快去逛逛吧");
        btn_default.setVisibility(View.GONE);

    }

    @Override
    public void getDataForWeb() {
        // The list is built synchronously here, so the spinner is cleared at once, whether the
        // call came from a pull or from startup.
        swipeRefreshLayout.setRefreshing(false);
        ArrayList<TradeLogisticsBean> list = new ArrayList<TradeLogisticsBean>();
        // Builds five items with the same image, title and status; the loop index is appended to
        // the time text, so each row's time differs.
        for (int i = 0; i < 5; i++) {
            TradeLogisticsBean logisticsBean = new TradeLogisticsBean();
            logisticsBean.setImgAddress("https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=1522223965,873189414&fm=26&gp=0.jpg");
            logisticsBean.setTitle("Aminstyle牛仔外套女2020年秋季新款宽 松轻薄羽绒服背心马夹坎肩外套");
            logisticsBean.setTime("2021-1-1" + i);
            logisticsBean.setStatus("订单已完成");
            list.add(logisticsBean);
        }
        // Shows exactly one of the placeholder or the refresh layout, depending on whether any
        // items were built.
        if (list.size() == 0) {
            ll_noHave.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            ll_noHave.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            // A new adapter is created on every load and replaces the previous one, so a refresh
            // redraws the whole list.
            TradeLogisticsRecyclerAdapter recyclerAdapter = new TradeLogisticsRecyclerAdapter(TradeLogisticsActivity.this, list);
            can_content_view.setAdapter(recyclerAdapter);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh simply repeats the full load, which also stops the spinner.
        getDataForWeb();
    }
}
