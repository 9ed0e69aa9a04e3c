/*
 * Shows a pull-to-refresh list of shop notifications grouped by time, titled from the launching
 * intent. getDataForWeb builds the groups locally, two groups of two items each, and binds a new
 * ShopMessageDetailsRecyclerAdapter, passing the intent's "type" through to it. It runs on every
 * onResume and every swipe refresh. When there are no groups it shows the empty-state panel
 * prepared in initData instead of the list.
 */
package com.example.makeupproject.activity.me.myshop.shop;

import android.content.Intent;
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
import com.example.makeupproject.adapter.me.ShopMessageDetailsRecyclerAdapter;
import com.example.makeupproject.base.BaseActivity;
import com.example.makeupproject.bean.ShopMessageDetailsBean;
import com.example.makeupproject.bean.ShopMessageDetailsItemBean;
import com.example.makeupproject.utils.ScrollGridLayoutManager;
import com.example.makeupproject.utils.StatusBarUtil;

import java.util.ArrayList;

/**
 * 消息详情页
 */
public class ShopMessageDetailsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private FrameLayout ll_index;
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_right;
    private LinearLayout ll_noHave;
    private ImageView iv_defaultImg;
    private TextView tv_defaultTextTop;
    private TextView tv_defaultTextBottom;
    private TextView btn_default;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView can_content_view;
    private String type;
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
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setProgressViewOffset(true, -50, 100);//设置刷新icon的位置
        // The refresh spinner cycles through mainColor and a pink.
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.mainColor), Color.parseColor("#ff5585"));//设置刷新圈圈的颜色
        swipeRefreshLayout.setOnRefreshListener(ShopMessageDetailsActivity.this);
        can_content_view = (RecyclerView) findViewById(R.id.can_content_view);
        //设置布局管理器
        linearLayoutManager = new ScrollGridLayoutManager(this, 1);
        can_content_view.setLayoutManager(linearLayoutManager);
        ((SimpleItemAnimator) can_content_view.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();

        StatusBarUtil.setTransparentForImageView(ShopMessageDetailsActivity.this, ll_index);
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
        // Sets up the empty-state panel's image and text and hides its button; getDataForWeb
        // decides whether the panel is shown.
        iv_defaultImg.setBackgroundResource(R.mipmap.no_massage);
        tv_defaultTextTop.setText("你还没有任何通知哦~");
        tv_defaultTextBottom.setText("");
        btn_default.setVisibility(View.GONE);

        Intent intent = getIntent();
        // type is not used in this class; it is handed to the adapter. If the extras are absent,
        // both values are null and the title stays blank.
        type = intent.getStringExtra("type");
        String title = intent.getStringExtra("title");
        tv_title.setText(title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume rebuilds the list after returning from another screen.
        getDataForWeb();
    }

    @Override
    public void getDataForWeb() {
        // Stops the spinner first. The list is built synchronously, so the refresh ends as soon as
        // the rebuild does.
        swipeRefreshLayout.setRefreshing(false);
        ArrayList<ShopMessageDetailsBean> shopMessageDetailsBeans=new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            ShopMessageDetailsBean messageDetailsBean=new ShopMessageDetailsBean();
            // Group times come out as "17:10" and "17:11" for i = 0 and 1.
            messageDetailsBean.setTime("17:1"+i);
            ArrayList<ShopMessageDetailsItemBean> shopMessageDetailsItemBeans=new ArrayList<>();
            for (int j = 0; j < 2; j++) {
                ShopMessageDetailsItemBean messageDetailsItemBean=new ShopMessageDetailsItemBean();
                messageDetailsItemBean.setTitle("通知");
                messageDetailsItemBean.setDesc("哈哈哈哈哈哈哈嗝~");
                shopMessageDetailsItemBeans.add(messageDetailsItemBean);
            }
            messageDetailsBean.setList(shopMessageDetailsItemBeans);
            shopMessageDetailsBeans.add(messageDetailsBean);
        }

        if (shopMessageDetailsBeans.size() == 0) {
            ll_noHave.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            ll_noHave.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            // Each load sets a new adapter, replacing the previous adapter and its data.
            ShopMessageDetailsRecyclerAdapter mAdapter = new ShopMessageDetailsRecyclerAdapter(ShopMessageDetailsActivity.this, shopMessageDetailsBeans,type);
            can_content_view.setAdapter(mAdapter);
        }
    }

    @Override
    public void onRefresh() {
        // A swipe refresh runs the same rebuild as onResume.
        getDataForWeb();
    }
}
