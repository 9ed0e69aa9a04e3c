/*
 * Shows a pull-to-refresh list of negotiation-history entries. getDataForWeb rebuilds the whole
 * list each time: three entries built locally, each with six image URLs. It then installs a new
 * NegotiationHistoryAdapter, so every refresh, resume and load-more replaces the adapter. A scroll
 * listener saves the top item's position and pixel offset whenever the scroll state changes, and
 * onResume restores that spot after reloading, because a fresh adapter starts at the top. The same
 * listener increments currtepage and schedules another load once the second-to-last item comes
 * into view.
 */
package com.example.makeupproject.activity.order;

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
import com.example.makeupproject.adapter.order.NegotiationHistoryAdapter;
import com.example.makeupproject.base.BaseActivity;
import com.example.makeupproject.bean.order.NegotiationHistoryListBean;
import com.example.makeupproject.utils.ScrollGridLayoutManager;
import com.example.makeupproject.utils.StatusBarUtil;

import java.util.ArrayList;

public class NegotiationHistoryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
    private FrameLayout ll_index;
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_right;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout ll_noHave;
    private RecyclerView can_content_view;
    /**
     * Replaced, not appended to, on every getDataForWeb call. onScrolled reads its size, and
     * getDataForWeb assigns it before installing the adapter that produces scroll events.
     */
    private ArrayList<NegotiationHistoryListBean> list;
    private ScrollGridLayoutManager linearLayoutManager;
    /**
     * Page counter: onRefresh resets it to 1 and each load-more trigger increments it.
     */
    private int currtepage=1;
    /**
     * Last list index (size minus one) at which load-more fired. A new trigger needs a larger last
     * index, so a list of the same length cannot fire twice in a row.
     */
    private int position=0;
    private boolean isLoadingMore=false;
    //记录RecyclerView当前位置
    private int lastPosition;
    /**
     * Pixel top of the first visible child, negative when that child is partly scrolled off. It
     * starts at 0 with lastPosition 0, so a restore before any scroll goes to the top.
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

        //刷新
        swipeRefreshLayout=findViewById(R.id.swipeRefreshLayout);
        //下拉刷新添加到标题下面
        swipeRefreshLayout.setProgressViewOffset(true,-50,100);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.mainColor),Color.parseColor("#ff5585"));
        swipeRefreshLayout.setOnRefreshListener(this);

        //RecyclerView初始化
        can_content_view=findViewById(R.id.can_content_view);
        // A span count of 1 gives a single column, so the list behaves like a vertical linear
        // list.
        linearLayoutManager=new ScrollGridLayoutManager(this,1);
        can_content_view.setLayoutManager(linearLayoutManager);
        //取消局部刷新时闪烁效果
        ((SimpleItemAnimator)can_content_view.getItemAnimator()).setSupportsChangeAnimations(false);
        can_content_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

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
                int size=list.size()-1;
                //lastCompletelyVisibleItem == itemCount-2倒数第二个自动刷新更多
                if (lastCompletelyVisibleItem ==itemCount-2&& size > position) {
                    currtepage++;
                    //处理结果，无返回值
                    recyclerView.post(NegotiationHistoryActivity.this::getDataForWeb);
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
        // Runs after the reload so the new adapter, which starts at the top, is moved back to the
        // saved item and offset.
        scrollToPosition();
    }

    private void getPositionAndOffset() {
        // The cast requires the manager set in init to be a LinearLayoutManager subtype.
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
    }

    @Override
    public void initData() {
        tv_title.setText("协商历史");
        tv_right.setVisibility(View.GONE);
        ll_noHave.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void getDataForWeb() {
        // Stops the spinner that a swipe gesture started before the data is rebuilt.
        swipeRefreshLayout.setRefreshing(false);
        list=new ArrayList<>();
        for (int i = 0; i <3 ; i++) {
            NegotiationHistoryListBean bean=new NegotiationHistoryListBean();
            bean.setImgUrl("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1607602233417&di=d3269058d4ab9304b1d9a85af666dd1a&imgtype=0&src=http%3A%2F%2Fc-ssl.duitang.com%2Fuploads%2Fitem%2F202005%2F17%2F20200517214407_WPkLi.thumb.400_0.jpeg");
            bean.setTitle("李四");
            bean.setTime("2020-12-10 17:23:38");
            // This local name shadows the field, which is why the field is reached through
            // this.list below.
            ArrayList<String> list=new ArrayList<>();
            for (int j = 0; j <6 ; j++) {
                list.add("https://ss1.bdstatic.com/70cFuXSh_Q1YnxGkpoWK1HF6hhy/it/u=3517049023,4004220440&fm=26&gp=0.jpg");
            }
            bean.setImgList(list);
            this.list.add(bean);
        }
        // Here the name refers to the field, because the loop's URL list is out of scope.
        NegotiationHistoryAdapter adapter=new NegotiationHistoryAdapter(list,this);
        can_content_view.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        // Restarts paging from the first page before reloading.
        currtepage=1;
        getDataForWeb();
    }
}
