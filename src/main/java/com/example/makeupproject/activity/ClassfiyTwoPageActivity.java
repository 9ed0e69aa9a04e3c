/*
 * Shows one category's goods in a two-column staggered grid, loaded page by page from the
 * search-by-category endpoint and sorted by the tab the user picks. initData reads the category
 * from the launching intent. onResume, pull-to-refresh and the three sort tabs all request page 1,
 * which replaces the list and the adapter. The scroll listener requests the next page near the end
 * and appends it. The fields currtepage, isLoadingMore and type are shared across these paths.
 * Each request captures its own page number, so a late response or failure is judged against the
 * page that is current when it arrives.
 */
package com.example.makeupproject.activity;

import static android.content.ContentValues.TAG;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.makeupproject.R;
import com.example.makeupproject.adapter.SimpleRecyclerCardAdapter;
import com.example.makeupproject.base.BaseActivity;
import com.example.makeupproject.base.MyJsonParseUtils;
import com.example.makeupproject.base.NetworkConnectionsUtils;
import com.example.makeupproject.bean.RemoteReturnData;
import com.example.makeupproject.bean.goodsdetail.GoodsListInfoBean;
import com.example.makeupproject.fragment.top.TopHomeFragment;
import com.example.makeupproject.utils.StatusBarUtil;
import com.example.makeupproject.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public class ClassfiyTwoPageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private FrameLayout ll_index;
    private ImageView iv_back;
    private TextView tv_right,tv_title;
    private LinearLayout llNew;
    private TextView tvNew;
    private LinearLayout llSales;
    private LinearLayout llPrice;
    private TextView tvPrice;
    private TextView tvSales;
    private LinearLayout llNoHave;
    private ImageView ivDefaultImg;
    private TextView tvDefaultTextTop;
    private TextView tvDefaultTextBottom;
    private TextView btnDefault;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView can_content_view;
    /**
     * Sort key sent as the "type" parameter: the tabs set "1" for ll_new, "2" for ll_sales and "3"
     * for ll_price, and "1" is the starting tab.
     */
    private String type="1";
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private int currentScrollState;
    /**
     * Written by onScrolled and read by onScrollStateChanged to decide whether to load more. In
     * the staggered grid it is the largest last-visible position across both columns.
     */
    private int lastVisibleItemPosition;
    /**
     * Left null until the first scroll, then resolved once from the RecyclerView's layout manager
     * and reused.
     */
    private TopHomeFragment.LayoutManagerType layoutManagerType;
    private ArrayList<GoodsListInfoBean> mDataSourceSum;// 产品数据
    private SimpleRecyclerCardAdapter staggeredGridAdapter;   //自定义适配器
    /**
     * Buffer sized to the span count on first use and refilled on every scroll, so no new array is
     * made per scroll event.
     */
    private int[] lastPositions;
    /**
     * Pixel top of the first attached child, saved with lastPosition so scrollToPosition can
     * restore the same scroll point on resume.
     */
    private int lastOffset;
    /**
     * Adapter position of the first attached child. It starts at 0, so the first resume scrolls to
     * the top.
     */
    private int lastPosition;
    public enum LayoutManagerType {    //布局管理器类型
        LinearLayout,
        StaggeredGridLayout,
        GridLayout
    }
    private String categoryID;
    /**
     * Set just before a next-page request and cleared when that request's response or failure
     * arrives. Page-1 requests do not touch it.
     */
    private boolean isLoadingMore=false;
    /**
     * Page sent as "curPage". It is reset to 1 by resume, refresh and each tab, raised by
     * load-more, and lowered again when the current next page fails.
     */
    private int currtepage=1;

    @Override
    public void init() {
        super.init();
        setContentView(R.layout.activity_classify_twopage);
        ll_index=findViewById(R.id.ll_index);
        iv_back=findViewById(R.id.iv_back);
        tv_title=findViewById(R.id.tv_title);
        tv_right=findViewById(R.id.tv_right);
        llNew=findViewById(R.id.ll_new);
        tvNew=findViewById(R.id.tv_new);
        llSales=findViewById(R.id.ll_sales);
        tvSales=findViewById(R.id.tv_sales);
        llPrice=findViewById(R.id.ll_price);
        tvPrice=findViewById(R.id.tv_price);
        llNoHave=findViewById(R.id.ll_noHave);
        ivDefaultImg=findViewById(R.id.iv_defaultImg);
        tvDefaultTextTop=findViewById(R.id.tv_defaultTextTop);
        tvDefaultTextBottom=findViewById(R.id.tv_defaultTextBottom);
        btnDefault=findViewById(R.id.btn_default);
        llNoHave.setBackgroundColor(getResources().getColor(R.color.app_bg));

        swipeRefreshLayout=(SwipeRefreshLayout)findViewById(R.id.swipeRefreshLayout);
        //设置刷新指示器的起止位置
        swipeRefreshLayout.setProgressViewOffset(true,-50,100);
        //设置下拉刷新的颜色变化
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.mainColor), Color.parseColor("#ff5585"));
        swipeRefreshLayout.setOnRefreshListener(this);
        can_content_view=findViewById(R.id.can_content_view);
        // Two columns laid out top to bottom. Both getPositionAndOffset and scrollToPosition cast
        // the layout manager to this type.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        can_content_view.setLayoutManager(staggeredGridLayoutManager);
        ((SimpleItemAnimator) can_content_view.getItemAnimator()).setSupportsChangeAnimations(false);
        can_content_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Records the first visible item and its offset each time the scroll state
                // changes, so leaving and resuming the page can return to it.
                if (recyclerView.getLayoutManager() != null) {
                    getPositionAndOffset();
                }
                //滑动时刷新瀑布流布局
                staggeredGridLayoutManager.invalidateSpanAssignments();
                currentScrollState = newState;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int visibleItemCount = layoutManager.getChildCount();
                //获取条目总数
                int itemCount = layoutManager.getItemCount();

                // Load-more fires once the last visible position is within two items of the end.
                // With 20 items and a position of 18 or more it fires. isLoadingMore stays set
                // until the next-page response or failure arrives, so only one request is pending.
                if (lastVisibleItemPosition >= itemCount-2) {
                    Log.i(TAG, "onScrollStateChanged: ...");
                    // An empty branch: reaching the end again while a next page is pending sends
                    // no second request.
                    if (isLoadingMore){
                    }else {
                        isLoadingMore = true;
                        // The page is raised before the request, so getGoodsInfo captures the new
                        // page as requestPage.
                        currtepage++;
                        getGoodsInfo();
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // The layout manager type is checked once. Later scrolls go straight to the switch
                // below.
                if (layoutManagerType == null) {
                    if (layoutManager instanceof LinearLayoutManager) {
                        layoutManagerType = TopHomeFragment.LayoutManagerType.LinearLayout;
                    } else if (layoutManager instanceof GridLayoutManager) {
                        layoutManagerType = TopHomeFragment.LayoutManagerType.GridLayout;
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        layoutManagerType = TopHomeFragment.LayoutManagerType.StaggeredGridLayout;
                    } else {
                        throw new RuntimeException(
                                "Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
                    }
                }

                switch (layoutManagerType) {
                    case LinearLayout:
                        lastVisibleItemPosition = ((LinearLayoutManager) layoutManager)
                                .findLastVisibleItemPosition();
                        break;
                    case GridLayout:
                        lastVisibleItemPosition = ((GridLayoutManager) layoutManager)
                                .findLastVisibleItemPosition();
                        break;
                    case StaggeredGridLayout:
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        // The buffer is made only once because the span count of this grid is
                        // fixed at 2.
                        if (lastPositions == null) {
                            lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                        }
                        staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                        lastVisibleItemPosition = findMax(lastPositions);
                        break;
                    default:
                        break;
                }
            }
        });
    }
      //得到最后一个条目位置
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from page 1, so coming back from a goods page shows no page twice.
        currtepage=1;
        getGoodsInfo();
        scrollToPosition();
    }
    /**
     * Uses getChildAt(0), the first attached child. If no child is attached, for example with an
     * empty list, the previous position and offset are kept.
     */
    private void getPositionAndOffset() {
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) can_content_view.getLayoutManager();
        //获取可视的第一个view
        View topView = layoutManager.getChildAt(0);
        if (topView != null) {
            lastOffset = topView.getTop();
            lastPosition = layoutManager.getPosition(topView);
        }
    }
    /**
     * Restores the position saved by getPositionAndOffset. It runs right after the page-1 request
     * is sent, so it acts on the items the grid holds at that moment.
     */
    private void scrollToPosition() {
        if (can_content_view.getLayoutManager() != null && lastPosition >= 0) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) can_content_view.getLayoutManager();
            // 瀑布流
            layoutManager.scrollToPositionWithOffset(lastPosition, lastOffset);
        }
    }
    /**
     * Makes the status bar transparent, with ll_index as the view laid out beneath it.
     */
    @Override
    public void setStatusBar() {
        super.setStatusBar();
        //设置透明页面
        StatusBarUtil.setTransparentForImageView(this,ll_index);
    }

    @Override
    public void click() {
        //返回关闭
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each tab highlights its own label in red and greys the other two, then reloads from page
        // 1 with the new sort key.
        llNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvNew.setTextColor(getResources().getColor(R.color.red));
                tvSales.setTextColor(getResources().getColor(R.color.grey));
                tvPrice.setTextColor(getResources().getColor(R.color.grey));
                type="1";
                currtepage=1;
                getGoodsInfo();
            }
        });
        llSales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvNew.setTextColor(getResources().getColor(R.color.grey));
                tvSales.setTextColor(getResources().getColor(R.color.red));
                tvPrice.setTextColor(getResources().getColor(R.color.grey));
                type="2";
                currtepage=1;
                getGoodsInfo();
            }
        });
        llPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvNew.setTextColor(getResources().getColor(R.color.grey));
                tvSales.setTextColor(getResources().getColor(R.color.grey));
                tvPrice.setTextColor(getResources().getColor(R.color.red));
                type="3";
                currtepage=1;
                getGoodsInfo();
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        String categoryName = intent.getStringExtra("name");
        categoryID = intent.getStringExtra("id");
        tv_title.setText(categoryName);
        tv_right.setVisibility(View.GONE);
        ivDefaultImg.setBackgroundResource(R.mipmap.search_default);
        tvDefaultTextTop.setText("还没有商家发布该分类商品哦~");
        tvDefaultTextBottom.setText("");
        btnDefault.setVisibility(View.GONE);

    }


    @Override
    public void getDataForWeb() {

    }
    /**
     * Builds the request from the current sort type, page and category id. The response type token
     * unwraps RemoteReturnData into a list of GoodsListInfoBean.
     */
    public void getGoodsInfo(){
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("curPage", String.valueOf(currtepage));
        // Captured so the callbacks know which page this request was for. The field may already
        // have been changed by a tab, a refresh or another load-more.
        final int requestPage = currtepage;
        params.put("categoryID", categoryID);
        MyJsonParseUtils.okHttpGsonMethod(NetworkConnectionsUtils.searchproductbycas, params, this, new TypeToken<RemoteReturnData<ArrayList<GoodsListInfoBean>>>() {
        }.getType(), new MyJsonParseUtils.MyOkHttpCallback<ArrayList<GoodsListInfoBean>>() {
            @Override
            public void onMyResponse(ArrayList<GoodsListInfoBean> response) {
                // The refresh spinner is stopped for every response, whatever page it carries.
                swipeRefreshLayout.setRefreshing(false);
                // isLoadingMore is cleared before the staleness check, so a dropped page still
                // lets the next scroll request more.
                if (requestPage!=1){
                    isLoadingMore=false;
                    if (requestPage!=currtepage){
                        return;
                    }
                }
                // This branch is chosen by the page that was requested, not the page current when
                // the response arrives. A next page that no longer matches the current page is
                // dropped.
                if (requestPage==1){
                    mDataSourceSum=response;
                    // An empty first page hides the grid and its refresh layout and shows the
                    // empty-state view.
                    if (mDataSourceSum.size()==0){
                        llNoHave.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                    }else {
                        llNoHave.setVisibility(View.GONE);
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        // A new adapter is built around the page-1 list on every page-1 load, so
                        // changing sort or refreshing resets the grid's contents.
                        staggeredGridAdapter = new SimpleRecyclerCardAdapter(ClassfiyTwoPageActivity.this,mDataSourceSum);
                        can_content_view.setAdapter(staggeredGridAdapter);
                        staggeredGridAdapter.setOnItemActionListener(new SimpleRecyclerCardAdapter.OnItemActionListener() {
                            @Override
                            public void onItemClickListener(View view, int position) {
                                Intent intent=new Intent();
                                intent.setClass(ClassfiyTwoPageActivity.this,GoodsDetailsActivity.class);
                                // The tapped position indexes mDataSourceSum, the list that next
                                // pages are also appended to. The goods id and image address go to
                                // the details screen as "Id" and "img".
                                intent.putExtra("Id",mDataSourceSum.get(position).getId());
                                intent.putExtra("img",mDataSourceSum.get(position).getImgaddress());
                                startActivity(intent);
                            }

                            @Override
                            public boolean onItemLongClickListener(View view, int position) {
                                return false;
                            }
                        });
                    }

                }else {
                    // The page is appended to both the activity's list and the adapter, which
                    // keeps positions in mDataSourceSum aligned with the grid for item clicks.
                    mDataSourceSum.addAll(response);
                    staggeredGridAdapter.addMoreList(response);
                }



            }

            @Override
            public void onFailure(String errorStr) {
                swipeRefreshLayout.setRefreshing(false);
                // On a failed next page, the counter is stepped back only if that page is still
                // current, so the next scroll asks for it again. For example, a failure on page 3
                // while currtepage is 3 sets it to 2, and the next load-more raises it to 3 again.
                if (requestPage!=1){
                    isLoadingMore=false;
                    if (requestPage==currtepage){
                        currtepage--;
                    }
                }
                ToastUtil.showLooperToast(ClassfiyTwoPageActivity.this, errorStr);
            }
        });
    }

    /**
     * Pull-to-refresh reloads page 1 with the current sort type. The spinner is cleared in both
     * callbacks of getGoodsInfo.
     */
    @Override
    public void onRefresh() {
        currtepage=1;
        getGoodsInfo();
    }
}
