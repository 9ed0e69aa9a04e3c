/*
 * Shows the after-sale order list with pull-to-refresh, plus an empty-state panel. getDataForWeb
 * recreates the list. When it is empty, it shows the placeholder and hides the refresh container.
 * Otherwise it installs a RefundAfterSaleAdapter whose right-hand action opens
 * RefundAfterSaleDetailsActivity. Scroll state changes record the top item's position and offset,
 * and onResume restores them after reloading. Reaching the second-to-last item increments
 * currtepage and reloads. initData sets up the placeholder's image and text and hides its button,
 * which otherwise leads back to MainActivity.
 */
package com.example.makeupproject.activity.order;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.MainActivity;
import com.example.makeupproject.adapter.order.RefundAfterSaleAdapter;
import com.example.makeupproject.base.BaseActivity;
import com.example.makeupproject.bean.order.OrderListBean;
import com.example.makeupproject.utils.ScrollGridLayoutManager;
import com.example.makeupproject.utils.StatusBarUtil;

import java.util.ArrayList;

/**
 * @Description: 退款/售后服务
 */
public class RefundAfterSaleActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
    private FrameLayout ll_index;
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_right;
    private ImageView iv_defaultImg;
    private TextView tv_defaultTextTop,tv_defaultTextBottom;
    private TextView btn_default;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout ll_noHave;
    private RecyclerView can_content_view;
    /**
     * Recreated on each getDataForWeb call. The scroll listener reads its size, so it must be
     * assigned before scroll events arrive.
     */
    private ArrayList<OrderListBean> list;
    private ScrollGridLayoutManager linearLayoutManager;
    private int currtepage=1;
    /**
     * Highest last index at which load-more has fired. It blocks repeated triggers while the list
     * length stays the same.
     */
    private int position=0;
    private boolean isLoadingMore=false;
    //记录RecyclerView当前位置
    private int lastPosition;
    /**
     * Top pixel of the first visible child when the scroll state last changed. It is paired with
     * lastPosition for scrollToPositionWithOffset.
     */
    private int lastOffset;

    @Override
    public void init() {
        super.init();
        setContentView(R.layout.activity_myaddress);
        ll_index=findViewById(R.id.ll_index);
        iv_back=findViewById(R.id.iv_back);
        tv_title=findViewById(R.id.tv_title);
        tv_right=findViewById(R.id.tv_right);
        ll_noHave=findViewById(R.id.ll_noHave);
        iv_defaultImg=findViewById(R.id.iv_defaultImg);
        tv_defaultTextTop=findViewById(R.id.tv_defaultTextTop);
        tv_defaultTextBottom=findViewById(R.id.tv_defaultTextBottom);
        btn_default=findViewById(R.id.btn_default);

        //刷新
        swipeRefreshLayout=findViewById(R.id.swipeRefreshLayout);
        //下拉刷新添加到标题下面
        swipeRefreshLayout.setProgressViewOffset(true,-50,100);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.mainColor),Color.parseColor("#ff5585"));
        swipeRefreshLayout.setOnRefreshListener(this);

        //RecyclerView初始化
        can_content_view=findViewById(R.id.can_content_view);
        linearLayoutManager=new ScrollGridLayoutManager(this,1);
        can_content_view.setLayoutManager(linearLayoutManager);
        //取消局部刷新时闪烁效果
        ((SimpleItemAnimator)can_content_view.getItemAnimator()).setSupportsChangeAnimations(false);
        can_content_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Without a layout manager there is no child to measure, so saving the position is
                // skipped.
                if (recyclerView.getLayoutManager() == null) {
                    return;
                }
                //滑动状态变化时记录位置和偏移量
                getPositionAndOffset();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //获取最后一个可见item位置
                int lastCompletelyVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                //获取总数
                int itemCount=linearLayoutManager.getItemCount();
                // For a list of 10 entries, size is 9 and itemCount is 10. Once index 8 is the
                // last visible item and position is below 9, the branch fires and position becomes
                // 9.
                int size=list.size()-1;
                //lastCompletelyVisibleItem == itemCount-2倒数第二个自动刷新更多
                if (lastCompletelyVisibleItem ==itemCount-2&& size > position) {
                    currtepage++;
                    //处理结果，无返回值
                    getDataForWeb();
                    position=size;
                    isLoadingMore=!isLoadingMore;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getDataForWeb();
        // Applies the saved position after the reload, because a newly set adapter shows the list
        // from the top.
        scrollToPosition();
    }

    private void getPositionAndOffset() {
        // The cast requires the ScrollGridLayoutManager from init to be a LinearLayoutManager
        // subtype.
        LinearLayoutManager layoutManager =(LinearLayoutManager)can_content_view.getLayoutManager();
        //获取可见的第一个view
        View topView = layoutManager.getChildAt(0);
        if (topView != null) {
            //获取与该view的顶部的偏移量
            lastOffset = topView.getTop();
            //得到该View的数组位置
            lastPosition = layoutManager.getPosition(topView);
        }
    }

    //滚动到指定位置
    private void scrollToPosition() {
        if (can_content_view.getLayoutManager() != null && lastPosition >= 0) {
            ((LinearLayoutManager) can_content_view.getLayoutManager()).scrollToPositionWithOffset(lastPosition, lastOffset);
        }
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setTransparentForImageView(this,ll_index);
    }

    @Override
    public void click() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the base-class removeALLActivity call, this opens MainActivity and
                // finishes this screen, so Back does not return here.
                removeALLActivity();
                Intent intent=new Intent();
                intent.setClass(RefundAfterSaleActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        tv_title.setText("售后服务");
        tv_right.setVisibility(View.GONE);
        iv_defaultImg.setBackgroundResource(R.mipmap.order_default);
        tv_defaultTextTop.setText("你还没有任何订单哦~");
        // The second placeholder line is left blank, so only the top message is visible.
        tv_defaultTextBottom.setText("");
        btn_default.setText("去逛逛");
        // With the button hidden, the empty state shows only the image and the message.
        btn_default.setVisibility(View.GONE);
    }

    @Override
    public void getDataForWeb() {
        swipeRefreshLayout.setRefreshing(false);
        list=new ArrayList<>();
        // An empty list swaps the refresh container for the placeholder panel; a non-empty list
        // does the reverse and binds a new adapter.
        if (list.size()==0){
            ll_noHave.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        }else {
            ll_noHave.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            RefundAfterSaleAdapter adapter=new RefundAfterSaleAdapter(list,this);
            can_content_view.setAdapter(adapter);
            // The listener is attached after setAdapter; it applies only to this adapter instance
            // and is replaced on the next reload.
            adapter.setCheckInterface(new RefundAfterSaleAdapter.CheckInterface() {
                @Override
                public void clickRight(int po, String text) {
                    Intent intent=new Intent();
                    // The explicit Intent carries no extras, so the details screen receives
                    // nothing about the clicked row.
                    intent.setClass(RefundAfterSaleActivity.this, RefundAfterSaleDetailsActivity.class);
                    startActivity(intent);

                }

                @Override
                public void clickLeft(int po, String text) {

                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // Resets paging to the first page, then reloads, which also clears the refresh spinner.
        currtepage=1;
        getDataForWeb();
    }
}
