/*
 * Shows product search results in a two-column staggered grid, with pull-to-refresh and
 * page-by-page loading as the user scrolls. The query comes from the "search" intent extra or from
 * the search box, and getGoodsInfo posts it with the current page number to the search endpoint.
 * onScrolled keeps lastVisibleItemPosition up to date, and onScrollStateChanged uses it to ask for
 * the next page near the end of the list. The fields currtepage, isLoadingMore and hasMore are
 * shared by the scroll listener and the response callbacks, which decide whether a page replaces
 * the list, is appended to it, or is dropped. The views are only found in init, so init must run
 * before the other methods touch them.
 */
package com.example.makeupproject.activity.home;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import com.example.makeupproject.activity.GoodsDetailsActivity;
import com.example.makeupproject.adapter.SimpleRecyclerCardAdapter;
import com.example.makeupproject.base.BaseActivity;
import com.example.makeupproject.base.MyJsonParseUtils;
import com.example.makeupproject.base.NetworkConnectionsUtils;
import com.example.makeupproject.bean.RemoteReturnData;
import com.example.makeupproject.bean.goodsdetail.GoodsListInfoBean;
import com.example.makeupproject.fragment.top.TopHomeFragment;
import com.example.makeupproject.utils.StringUtils;
import com.example.makeupproject.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchResultActivity extends BaseActivity implements  SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView can_content_view;
    private ImageView iv_back;
    private TextView tv_search;
    private EditText et_searchText;
    /**
     * Results currently shown. It is null until the first page-1 response, replaced by each page-1
     * response and extended by later pages; item clicks look up entries here by position.
     */
    private ArrayList<GoodsListInfoBean> mDataSourceSum;
    private TopHomeFragment.LayoutManagerType layoutManagerType;
    /**
     * True from the moment a scroll asks for a later page until that request succeeds or fails; it
     * stops a second load from starting while one is in flight.
     */
    private boolean isLoadingMore = false;
    /**
     * Recomputed on every accepted response: a page with no items sets it false, so scrolling
     * stops asking for more pages.
     */
    private boolean hasMore = true;
    /**
     * lastPosition and lastOffset hold the first visible item and its top edge, saved on scroll
     * and restored in onResume; currtepage starts at 1 and names the page requested most recently.
     */
    private int currentScrollState, lastPosition, lastOffset,lastVisibleItemPosition,currtepage = 1;
    private String searchStr;
    private TextView tv_title,tv_right;
    /**
     * Allocated on first use with one slot per span, 2 here, and refilled on every scroll.
     */
    private int[] lastPositions;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout ll_noHave;
    private ImageView iv_defaultImg;
    private TextView tv_defaultTextTop;
    private TextView tv_defaultTextBottom;
    private TextView btn_default;
    private SimpleRecyclerCardAdapter staggeredGridAdapter;

    @Override
    public void init() {
        super.init();
        setContentView(R.layout.activity_search_result);
        iv_back = findViewById(R.id.iv_back);
        tv_search = findViewById(R.id.tv_search);
        et_searchText = findViewById(R.id.et_searchText);
        ll_noHave = findViewById(R.id.ll_noHave);
        iv_defaultImg = findViewById(R.id.iv_defaultImg);
        tv_defaultTextTop = findViewById(R.id.tv_defaultTextTop);
        tv_defaultTextBottom = findViewById(R.id.tv_defaultTextBottom);
        btn_default = findViewById(R.id.btn_default);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // The spinner starts 50 px above the top, comes to rest at 100 px, and scales as it
        // appears.
        swipeRefreshLayout.setProgressViewOffset(true, -50, 100);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.mainColor),Color.parseColor("#ff5585"));
        swipeRefreshLayout.setOnRefreshListener(this);
        can_content_view = findViewById(R.id.can_content_view);
        int spanCount = 2;
        int orientation = StaggeredGridLayoutManager.VERTICAL;
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(spanCount, orientation);
        // The grid is two columns, vertical; change animations are turned off on the next line so
        // items that are rebound do not flash.
        can_content_view.setLayoutManager(staggeredGridLayoutManager);
        ((SimpleItemAnimator) can_content_view.getItemAnimator()).setSupportsChangeAnimations(false);
        can_content_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Runs at each scroll state change: it saves the scroll position, then checks whether
            // the end is close.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (recyclerView.getLayoutManager() != null) {
                    getPositionAndOffset();
                }
                // Makes the staggered grid recompute which column each item belongs to, so gaps
                // left by moved items close.
                staggeredGridLayoutManager.invalidateSpanAssignments();
                currentScrollState = newState;
                //获取布局管理器
                RecyclerView.LayoutManager layout = recyclerView.getLayoutManager();
                layout.getChildCount();
                int totalItemCount = layout.getItemCount();
                // With 20 items loaded (positions 0 to 19), the next page is requested once
                // position 18 is visible, because 18 >= 20 - 2.
                if (lastVisibleItemPosition >= totalItemCount-2) {
                    Log.i("ContentValues", "onScrollStateChanged: ...");
                    // 加载更多功能的代码
                    if (!isLoadingMore && hasMore){
                        // The flag is set and the page is raised before the request, so
                        // getGoodsInfo sends the new page number and no duplicate load starts.
                        isLoadingMore = true;
                        currtepage = currtepage + 1;
                        getGoodsInfo();
                    }
                }
            }
            // Resolves the layout manager type once, caches it, and on every scroll updates the
            // furthest visible position.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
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
                    // A staggered grid reports one last-visible position per column. Their maximum
                    // is the furthest item shown; for example, [17, 18] gives 18.
                    case StaggeredGridLayout:
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        if (lastPositions == null) {
                            lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                        }
                        staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                        lastVisibleItemPosition = findMax(lastPositions);
                        break;
                }
            }
        });

    }

    /**
     * Expects a non-empty array, because it starts from index 0.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * Brings back the position saved by getPositionAndOffset. On the first resume lastPosition and
     * lastOffset are both 0, so the list is simply at the top.
     */
    @Override
    public void onResume() {
        super.onResume();
        scrollToPosition();
    }

    //记录第一个可见项的位置和偏移量
    private void getPositionAndOffset() {
        // The cast relies on the staggered manager that init installs.
        StaggeredGridLayoutManager mStaggeredGridLayoutManager = (StaggeredGridLayoutManager)can_content_view.getLayoutManager();
        //获取可视的第一个view
        View topView = mStaggeredGridLayoutManager.getChildAt(0);
        // With no child views (no adapter yet, or an empty list) the values saved last time are
        // kept. getTop is measured from the list's top and goes negative when the item is partly
        // scrolled off.
        if (topView != null) {
            //获取与该view的顶部的偏移量
            lastOffset = topView.getTop();
            //得到该View的数组位置
            lastPosition = mStaggeredGridLayoutManager.getPosition(topView);
        }
    }

    //滚动
    private void scrollToPosition() {
        if (null!= can_content_view.getLayoutManager() && lastPosition>=0) {
            ((StaggeredGridLayoutManager) can_content_view.getLayoutManager())
                    .scrollToPositionWithOffset(lastPosition, lastOffset);
        }
    }

    public enum LayoutManagerType {
        LinearLayout,
        StaggeredGridLayout,
        GridLayout,
    }

    @Override
    public void click() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String searchText = et_searchText.getText().toString();
                // An empty box is ignored. Any other text becomes the new query and starts again
                // from page 1, so the response replaces the list.
                if (!TextUtils.isEmpty(searchText)){
                    searchStr = searchText;
                    currtepage = 1;
                    getGoodsInfo();
                }
            }
        });
    }

    @Override
    public void initData() {

        // The extra may be absent. The box is only filled when StringUtils.checkString accepts the
        // value, and the placeholder is prepared here for an empty result, without an action
        // button.
        searchStr = getIntent().getStringExtra("search");
        if (StringUtils.checkString(searchStr)){
            et_searchText.setText(searchStr);
        }
        iv_defaultImg.setBackgroundResource(R.mipmap.search_default);
        tv_defaultTextTop.setText("搜索不到任何商品哦~");
        tv_defaultTextBottom.setText("再试试吧");
        btn_default.setVisibility(View.GONE);
    }

    @Override
    public void getDataForWeb() {
        getGoodsInfo();
    }

    /**
     * A refresh resets to page 1 so the response rebuilds the list and the adapter.
     */
    @Override
    public void onRefresh() {
        currtepage = 1;
        getDataForWeb();
    }

    public void getGoodsInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("title", searchStr);
        params.put("curPage", String.valueOf(currtepage));
        // Fixes the page this request was for, so the callbacks can compare it with currtepage,
        // which may change before they run.
        final int requestPage = currtepage;
        MyJsonParseUtils.okHttpGsonMethod(NetworkConnectionsUtils.searchproductlist,
                params,
                this,
                new TypeToken<RemoteReturnData<ArrayList<GoodsListInfoBean>>>() {
                }.getType(),
                new MyJsonParseUtils.MyOkHttpCallback<ArrayList<GoodsListInfoBean>>(){

                    @Override
                    public void onMyResponse(ArrayList<GoodsListInfoBean> response) {
                        swipeRefreshLayout.setRefreshing(false);
                        // For later pages, the loading flag is cleared first. The result is then
                        // dropped if the page has moved on: page 3 is in flight, the user searches
                        // (currtepage = 1), and the page-3 answer arrives and is ignored.
                        if (requestPage != 1) {
                            isLoadingMore = false;
                            if (requestPage != currtepage) {
                                return;
                            }
                        }
                        hasMore = response.size() > 0;
                        // Page 1 replaces the data set and builds a new adapter; later pages
                        // append to both the list and the adapter. A later page requested before
                        // a new search or refresh is dropped.
                        if (requestPage == 1) {
                            mDataSourceSum = response;
                            // An empty first page hides the refresh container and shows the
                            // placeholder instead.
                            if (mDataSourceSum.size() == 0) {
                                ll_noHave.setVisibility(View.VISIBLE);
                                swipeRefreshLayout.setVisibility(View.GONE);
                            } else {
                                ll_noHave.setVisibility(View.GONE);
                                swipeRefreshLayout.setVisibility(View.VISIBLE);

                                // Clicks open GoodsDetailsActivity with the item's id as "Id" and
                                // its image address as "img", both read from mDataSourceSum by
                                // position.
                                staggeredGridAdapter = new SimpleRecyclerCardAdapter(SearchResultActivity.this, mDataSourceSum);
                                can_content_view.setAdapter(staggeredGridAdapter);
                                staggeredGridAdapter.setOnItemActionListener(new SimpleRecyclerCardAdapter.OnItemActionListener() {
                                    @Override
                                    public void onItemClickListener(View view, int position) {
                                        Intent intent = new Intent();
                                        intent.setClass(SearchResultActivity.this, GoodsDetailsActivity.class);
                                        intent.putExtra("Id", mDataSourceSum.get(position).getId());
                                        intent.putExtra("img",mDataSourceSum.get(position).getImgaddress());
                                        SearchResultActivity.this.startActivity(intent);
                                    }

                                    @Override
                                    public boolean onItemLongClickListener(View view, int position) {
                                        return false;
                                    }
                                });
                            }
                        } else {
                            // The new page is added to the backing list and to the adapter, so the
                            // adapter and click lookups both see it.
                            mDataSourceSum.addAll(response);
                            staggeredGridAdapter.addMoreList(response);
                        }
                    }

                    @Override
                    public void onFailure(String e) {
                        swipeRefreshLayout.setRefreshing(false);
                        // A failed later page undoes its increment while it is still current: if
                        // page 2 fails with currtepage 2, the page goes back to 1 and the next
                        // scroll asks for page 2 again.
                        if (requestPage != 1) {
                            isLoadingMore = false;
                            if (requestPage == currtepage) {
                                currtepage = currtepage - 1;
                            }
                        }
                        // The error text from the callback is shown as a toast on both page-1 and
                        // later-page failures.
                        ToastUtil.showLooperToast(SearchResultActivity.this, e);
                    }
                });

    }

}
