/*
 * Shows a shop's message-notice screen: a one-column list of four fixed notice categories, each
 * opening a detail screen when tapped. init inflates the layout and binds the views, click wires
 * the back button, and initData sets the header, configures the pull-to-refresh control and list,
 * builds the rows and attaches the adapter. A pull-to-refresh only stops the spinner, so the rows
 * built in initData stay as they are.
 */
package com.example.makeupproject.activity.me.myshop.shop;

import android.content.Intent;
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
import com.example.makeupproject.adapter.me.ShopMessageNoticeRecyclerAdapter;
import com.example.makeupproject.base.BaseActivity;
import com.example.makeupproject.bean.ShopMessageNoticeBean;
import com.example.makeupproject.utils.ScrollGridLayoutManager;

import java.util.ArrayList;

/**
 * 消息通知
 */

public class ShopMessageNoticeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Bound in init but not read anywhere else in this class.
     */
    private FrameLayout rlIndex;
    private RelativeLayout rlTitle;
    private ImageView ivBack;
    private TextView tvTitle, tvRight;
    private SwipeRefreshLayout swipeRefreshLayout;//加载控件
    private RecyclerView canContentView;//列表
    private ScrollGridLayoutManager linearLayoutManager;
    /**
     * Empty or offline placeholder; initData hides it so only the list shows.
     */
    private LinearLayout llNoHave;//无网络、无数据
    private ImageView ivDefaultImg;
    private TextView tvDefaultTextTop, tvDefaultTextBottom, btnDefault;

    @Override
    public void init() {
        super.init();
        // The layout must be inflated before any findViewById call below, otherwise every lookup
        // returns null.
        setContentView(R.layout.activity_myaddress);
        //绑定控件
        rlIndex = findViewById(R.id.rl_index);
        rlTitle = findViewById(R.id.rl_title);
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        tvRight = findViewById(R.id.tv_right);

        // The refresh, list and placeholder views are looked up here but only configured in
        // initData, so their ids must exist in the inflated layout.
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        canContentView = findViewById(R.id.can_content_view);
        llNoHave = findViewById(R.id.ll_noHave);
        ivDefaultImg = findViewById(R.id.iv_defaultImg);
        tvDefaultTextTop = findViewById(R.id.tv_defaultTextTop);
        tvDefaultTextBottom = findViewById(R.id.tv_defaultTextBottom);
        btnDefault = findViewById(R.id.btn_default);
    }

    @Override
    public void click() {
        // Back arrow simply closes this screen.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }

    @Override
    public void initData() {

        // Reuses the shared title bar: sets its text and hides its right-hand action.
        tvTitle.setText("消息通知");
        tvRight.setVisibility(View.GONE);

        llNoHave.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        //设置下拉刷新滑动距离
        swipeRefreshLayout.setProgressViewOffset(true, -50, 100);
        //顺时针设置下拉刷新过程中的颜色
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.mainColor), Color.parseColor("#ff5585"));
        //下拉刷新监听
        swipeRefreshLayout.setOnRefreshListener(this);
        // A span count of 1 makes the grid manager lay the rows out as a single vertical column.
        linearLayoutManager = new ScrollGridLayoutManager(this, 1);
        // The cast on the next line assumes the default item animator, which is a
        // SimpleItemAnimator; turning off change animations stops rows flickering when they are
        // rebound.
        canContentView.setLayoutManager(linearLayoutManager);
        ((SimpleItemAnimator) canContentView.getItemAnimator()).setSupportsChangeAnimations(false);

        // The anonymous listener below reads this same list by position, so rows and click indexes
        // stay aligned as long as the adapter is given this exact list.
        ArrayList<ShopMessageNoticeBean> list = new ArrayList<>();
        ShopMessageNoticeBean cou_msg = new ShopMessageNoticeBean();
        cou_msg.setType("cou");
        cou_msg.setImg(R.mipmap.cou_msg);
        cou_msg.setTitle("官方通知");
        cou_msg.setDesc("快来参加中秋活动吧~");
        cou_msg.setTime("11:06");
        cou_msg.setNum("20");

        ShopMessageNoticeBean order_msg = new ShopMessageNoticeBean();
        order_msg.setType("order");
        order_msg.setImg(R.mipmap.order_msg);
        order_msg.setTitle("订单通知");
        order_msg.setDesc("买家已付款，请按照规定时间发货");
        order_msg.setTime("星期六");
        order_msg.setNum("20");

        ShopMessageNoticeBean shop_msg = new ShopMessageNoticeBean();
        shop_msg.setType("shop");
        shop_msg.setImg(R.mipmap.shop_msg);
        shop_msg.setTitle("店铺通知");
        shop_msg.setDesc("很抱歉的通知您，您的凑单失败，请耐心等待退款");
        shop_msg.setTime("星期六");
        shop_msg.setNum("20");

        ShopMessageNoticeBean return_msg = new ShopMessageNoticeBean();
        return_msg.setType("return");
        return_msg.setImg(R.mipmap.return_msg);
        return_msg.setTitle("退款售后");
        return_msg.setDesc("很抱歉的通知您，您的凑单失败，请耐心等待退款");
        return_msg.setTime("星期六");
        return_msg.setNum("20");

        // The order of these adds fixes the row order, for example position 1 is the "order"
        // notice titled 订单通知.
        list.add(cou_msg);
        list.add(order_msg);
        list.add(shop_msg);
        list.add(return_msg);
        // The adapter receives the fully built list, and nothing in this class changes the list
        // afterwards.
        final ShopMessageNoticeRecyclerAdapter adapter = new ShopMessageNoticeRecyclerAdapter(this,list);
        canContentView.setAdapter(adapter);
        adapter.setOnItemActionListener(new ShopMessageNoticeRecyclerAdapter.OnItemActionListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                Intent intent = new Intent();
                intent.setClass(ShopMessageNoticeActivity.this,ShopMessageDetailsActivity.class);
                // Passes the tapped row's type and title as the "type" and "title" extras, for
                // example position 3 sends "return" and 退款售后.
                intent.putExtra("type",list.get(position).getType());
                intent.putExtra("title",list.get(position).getTitle());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClickListener(View view, int position) {
                // Returning false reports long presses as unhandled, so they do nothing here.
                return false;
            }
        });
    }

    @Override
    public void getDataForWeb() {

        // No data is fetched; this only stops the refresh spinner so a pull-to-refresh ends at
        // once.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh callback registered in initData.
        getDataForWeb();
    }
}
