/*
 * Shows one category's page: a header grid of sub-categories above a two-column staggered list of
 * goods that loads page by page. initView builds the header and the list, reads the category id
 * from the arguments and starts both requests; pull-to-refresh repeats them from page 1. A scroll
 * listener tracks the last visible item and asks for the next page once scrolling stops at the
 * end. isLoadingMore, currtepage and the page captured in each request keep pages from overlapping
 * or landing after a refresh. The first visible item's position and offset are saved on each
 * scroll state change and restored in onResume.
 */
package com.example.makeupproject.fragment.top;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.example.makeupproject.activity.ClassfiyTwoPageActivity;
import com.example.makeupproject.activity.GoodsDetailsActivity;
import com.example.makeupproject.adapter.HeaderAndFooterWrapper;
import com.example.makeupproject.adapter.SimpleRecyclerCardAdapter;
import com.example.makeupproject.adapter.home.OtherHomeGridViewAdapter;
import com.example.makeupproject.base.BaseFragment;
import com.example.makeupproject.base.MyJsonParseUtils;
import com.example.makeupproject.base.NetworkConnectionsUtils;
import com.example.makeupproject.bean.RemoteReturnData;
import com.example.makeupproject.bean.classfiy.ClassfiyRightBean;
import com.example.makeupproject.bean.goodsdetail.GoodsListInfoBean;
import com.example.makeupproject.utils.MyGridView;
import com.example.makeupproject.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description:
 *    其他分类
 */
public class OtherHomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private View headView;
    /**
     * 分类页面必传数据
     */
    private String classId;
    /**
     * 分类gridview
     */
    private MyGridView mGridView;
    /**
     * Passed to each grid adapter; both code paths that build an adapter set it to false first.
     */
    private boolean mGridViewType;
    /**
     * Goods shown so far. A page-1 response replaces it, a later page is appended to it, and item
     * clicks index into it.
     */
    private ArrayList<GoodsListInfoBean> mDataSourceSum;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView can_content_view;
    private LinearLayout llNoHave;//无搜索结果
    private ImageView ivDefaultImg;
    private TextView tvDefaultTextTop;
    private TextView tvDefaultTextBottom;
    private TextView btnDefault;
    /**
     * Recreated on every page-1 response, while later pages go through addMoreList, so appending
     * needs an earlier successful page 1.
     */
    private SimpleRecyclerCardAdapter staggeredGridAdapter;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    /**
     * 最后一个可见item的位置
     */
    private int lastVisibleItemPosition;
    /**
     * 协助检测当前滚动状态。
     */
    private int currentScrollState;
    /**
     * 是否正在加载更多中
     */
    private boolean isLoadingMore = false;
    /**
     * 当前页
     */
    private int currtepage = 1;


    /**
     * Detected from the RecyclerView on the first onScrolled call and reused after that.
     */
    private TopHomeFragment.LayoutManagerType layoutManagerType;

    /**
     * One slot per column, allocated on the first staggered scroll and reused on every later one.
     */
    private int[] lastPositions;

    /**
     * Top edge of the first visible child and its adapter position, saved by getPositionAndOffset
     * and restored by scrollToPosition. The position starts at 0, so a restore before any scroll
     * targets the top.
     */
    private int lastOffset;
    private int lastPosition;

    @Override
    public View initView() {
        View inflate = View.inflate(mActivity, R.layout.fragment_other, null);
        /**
         *head头布局
         */
        headView = View.inflate(mActivity, R.layout.fragment_other_head, null);

        mGridView = (MyGridView) headView.findViewById(R.id.mGridView);
        llNoHave = (LinearLayout) headView.findViewById(R.id.ll_noHave);
        ivDefaultImg = (ImageView) headView.findViewById(R.id.iv_defaultImg);
        tvDefaultTextTop = (TextView) headView.findViewById(R.id.tv_defaultTextTop);
        tvDefaultTextBottom = (TextView) headView.findViewById(R.id.tv_defaultTextBottom);
        btnDefault = (TextView) headView.findViewById(R.id.btn_default);

        llNoHave.setBackgroundColor(getResources().getColor(R.color.app_bg));
        //列表
        swipeRefreshLayout = (SwipeRefreshLayout) inflate.findViewById(R.id.swipeRefreshLayout);
        // Sets the start and end offsets of the refresh spinner, with scaling enabled.
        swipeRefreshLayout.setProgressViewOffset(true, -50, 100);
        //进度条颜色
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.mainColor), Color.parseColor("#ff5585"));
        swipeRefreshLayout.setOnRefreshListener(this);

        can_content_view = (RecyclerView) inflate.findViewById(R.id.can_content_view);
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        can_content_view.setLayoutManager(staggeredGridLayoutManager);
        SimpleItemAnimator animator = (SimpleItemAnimator) can_content_view.getItemAnimator();
        // Turning off change animations stops updated items from cross-fading.
        animator.setSupportsChangeAnimations(false);

        // The empty-result panel gets its image and message in advance, with no button; the goods
        // callback shows it only when page 1 returns nothing.
        ivDefaultImg.setBackgroundResource(R.mipmap.search_default);
        tvDefaultTextTop.setText("还没有商家发布该分类商品哦~");
        tvDefaultTextBottom.setText("");
        btnDefault.setVisibility(View.GONE);

        Bundle bundle = getArguments();
        // The category id is read under the key id and sent with both requests, so this fragment
        // needs arguments to be set.
        classId = bundle.getString("id");

        can_content_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (recyclerView.getLayoutManager() != null) {
                    // Each scroll state change saves the first visible item so that onResume can
                    // return to it.
                    getPositionAndOffset();
                }
                // Asks the staggered layout to recompute which column each item uses, so the
                // columns re-balance as the list settles.
                staggeredGridLayoutManager.invalidateSpanAssignments();
                currentScrollState = newState;
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                // For example, with one header and 20 goods the manager counts 21 items. Once the
                // last visible position reaches 20 and scrolling is idle, the next page is
                // requested.
                int visibleItemCount = manager.getChildCount();
                int totalItemCount = manager.getItemCount();
                // Load-more starts when the scroll has stopped on the last item.
                if (visibleItemCount > 0) {
                    if (currentScrollState == RecyclerView.SCROLL_STATE_IDLE
                            && lastVisibleItemPosition >= totalItemCount - 1) {
                        Log.i("ContentValues", "onScrollStateChanged: ...");
                        // currtepage is raised before the call, so getGoodsInfo sends and captures
                        // the new page number.
                        if (!isLoadingMore) {
                            isLoadingMore = true;
                            currtepage++;
                            getGoodsInfo();
                        }
                        // The flag is set when a page is requested and cleared when the request
                        // finishes, so only one page loads at a time.
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                // The manager type is worked out only once, and any other kind of manager throws.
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

                // lastVisibleItemPosition is refreshed on every scroll movement and read later
                // when the scroll state changes.
                switch (layoutManagerType) {
                    case LinearLayout:
                        lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                        break;
                    case GridLayout:
                        lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                        break;
                    case StaggeredGridLayout:

                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;

                        // A staggered grid reports one last visible position per column, and the
                        // highest is taken. For example, [18, 20] gives 20.
                        if (lastPositions == null) {
                            lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                        }

                        staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                        lastVisibleItemPosition = findMax(lastPositions);

                        break;
                }
            }

        });
        // Both requests start together and their callbacks run independently, so the grid and the
        // list can fill in either order.
        getproductcategorytwoinfo();
        getGoodsInfo();
        return inflate;
    }

    /**
     * Restarts from page 1. The counter is reset before the goods request so that its response
     * replaces the list. A later page still in flight is dropped, because its captured page no
     * longer matches the counter.
     */
    @Override
    public void onRefresh() {
        //页码重置为1
        currtepage = 1;
        getproductcategorytwoinfo();
        getGoodsInfo();
    }

    @Override
    public void onResume() {

        super.onResume();
        // Returns the list to the spot saved by getPositionAndOffset when the fragment comes back.
        // It relies on initView having set can_content_view.
        scrollToPosition();
    }

    /**
     * Returns the largest entry. The array must have at least one element, because index 0 is read
     * first.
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
     * Casts straight to StaggeredGridLayoutManager, which matches the manager set in initView. If
     * no child is attached, the previously saved values stay.
     */
    private void getPositionAndOffset() {
        StaggeredGridLayoutManager layoutManager =
                (StaggeredGridLayoutManager) can_content_view.getLayoutManager();
        //获取可视的第一个view
        View topView = layoutManager.getChildAt(0);
        if (topView != null) {
            //获取与该view的顶部的偏移量
            lastOffset = topView.getTop();
            //得到该View的数组位置
            lastPosition = layoutManager.getPosition(topView);
        }
    }
    //让布局滚动到上次记录的位置和偏移量
    private void scrollToPosition() {
        // The saved offset is applied to the saved position, so that item's top lands where it was
        // before.
        if (can_content_view.getLayoutManager() != null && lastPosition >= 0) {
            ((StaggeredGridLayoutManager) can_content_view.getLayoutManager()).scrollToPositionWithOffset(lastPosition, lastOffset);
        }
    }

    /**
     * 二级分类下的三级分类
     */
    public void getproductcategorytwoinfo() {
        HashMap<String, String> hashMap = new HashMap<>();
        //分类ID
        hashMap.put("categoryID", classId);
        //进行网络请求和数据解析
        MyJsonParseUtils.okHttpGsonMethod(NetworkConnectionsUtils.getproductcategorytwoinfo, hashMap, mActivity,
                new TypeToken<RemoteReturnData<ArrayList<ClassfiyRightBean>>>() {
                }.getType(), new MyJsonParseUtils.MyOkHttpCallback<ArrayList<ClassfiyRightBean>>() {
                    @Override
                    public void onMyResponse(ArrayList<ClassfiyRightBean> responseData) {
                        mGridViewType = false;
                        // Gathers the third-level categories under each second-level entry in
                        // response order, up to ten. The inner loop adds only while nine or fewer
                        // are held. For example, levels of 4, 4 and 5 give 4 + 4 + 2.
                        final ArrayList<ClassfiyRightBean> thereClassData = new ArrayList<>();
                        for (int i = 0; i < responseData.size(); i++) {
                            for (int j = 0; j < responseData.get(i).getThreeLevels().size() && thereClassData.size() <= 9; j++) {
                                thereClassData.add(responseData.get(i).getThreeLevels().get(j));
                            }
                        }
                        OtherHomeGridViewAdapter otherHomeGridViewAdapter = new OtherHomeGridViewAdapter(mActivity, thereClassData, mGridViewType);
                        mGridView.setAdapter(otherHomeGridViewAdapter);
                        // clickMore refills the same list with every third-level category and
                        // installs a fresh adapter. clickItem reads that same list, so after
                        // clickMore the positions index the full set.
                        otherHomeGridViewAdapter.setCheckInterface(new OtherHomeGridViewAdapter.CheckInterface() {
                            @Override
                            public void clickMore(int position) {
                                if (thereClassData != null) {
                                    thereClassData.clear();
                                }
                                mGridViewType = false;
                                for (int i = 0; i < responseData.size(); i++) {
                                    thereClassData.addAll(responseData.get(i).getThreeLevels());
                                }
                                OtherHomeGridViewAdapter otherHomeGridViewAdapter = new OtherHomeGridViewAdapter(mActivity, thereClassData, mGridViewType);
                                mGridView.setAdapter(otherHomeGridViewAdapter);
                            }

                            @Override
                            public void clickItem(int position) {
                                String name = thereClassData.get(position).getCategoryname();
                                String id = thereClassData.get(position).getId();
                                Intent intent = new Intent();
                                // The tapped category's name and id are passed as the extras name
                                // and id.
                                intent.setClass(mActivity, ClassfiyTwoPageActivity.class);
                                intent.putExtra("name", name);
                                intent.putExtra("id", id);
                                mActivity.startActivity(intent);
                            }
                        });
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        ToastUtil.showShort(mActivity, errorMsg);
                    }
                });
    }

    /**
     * 分类商品列表
     */
    public void getGoodsInfo() {
        HashMap<String, String> hashMap = new HashMap<>();
        //分类ID
        hashMap.put("categoryID", classId);
        hashMap.put("curPage", String.valueOf(currtepage));
        // requestPage fixes the page this call asked for, so the callback can tell whether it is
        // still the latest request after the counter moves.
        final int requestPage = currtepage;
        //进行网络请求和数据解析
        MyJsonParseUtils.okHttpGsonMethod(NetworkConnectionsUtils.getproductbycasone, hashMap, mActivity,
                new TypeToken<RemoteReturnData<ArrayList<GoodsListInfoBean>>>() {
                }.getType(), new MyJsonParseUtils.MyOkHttpCallback<ArrayList<GoodsListInfoBean>>() {
                    @Override
                    public void onMyResponse(ArrayList<GoodsListInfoBean> responseData) {
                        //停止刷新
                        swipeRefreshLayout.setRefreshing(false);
                        // Only load-more responses clear isLoadingMore. A load-more reply whose
                        // page is no longer current is discarded, for example page 3 arriving
                        // after a refresh set currtepage back to 1.
                        if (requestPage != 1) {
                            isLoadingMore = false;
                            if (requestPage != currtepage) {
                                return;
                            }
                        }
                        // A later page requested before a refresh is dropped above.
                        if (requestPage == 1) {
                            // Page 1 replaces the list by wrapping a new adapter with the header.
                            // An empty page still installs the header, so the grid and the
                            // empty-result panel remain reachable.
                            mDataSourceSum = responseData;

                            if (mDataSourceSum.size() == 0) {
                                llNoHave.setVisibility(View.VISIBLE);
                                staggeredGridAdapter = new SimpleRecyclerCardAdapter(mActivity, mDataSourceSum);
                                HeaderAndFooterWrapper mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(staggeredGridAdapter);
                                mHeaderAndFooterWrapper.addHeaderView(headView);
                                can_content_view.setAdapter(mHeaderAndFooterWrapper);

                            } else {
                                llNoHave.setVisibility(View.GONE);
                                staggeredGridAdapter = new SimpleRecyclerCardAdapter(mActivity, mDataSourceSum);
                                HeaderAndFooterWrapper mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(staggeredGridAdapter);
                                mHeaderAndFooterWrapper.addHeaderView(headView);
                                can_content_view.setAdapter(mHeaderAndFooterWrapper);

                                staggeredGridAdapter.setOnItemActionListener(new SimpleRecyclerCardAdapter.OnItemActionListener() {

                                    @Override
                                    public void onItemClickListener(View view, int pos) {
                                        Intent intent = new Intent();
                                        intent.setClass(mActivity, GoodsDetailsActivity.class);
                                        // pos counts the single header view, so pos - 1 is the
                                        // index into mDataSourceSum.
                                        intent.putExtra("Id", mDataSourceSum.get(pos - 1).getId());
                                        intent.putExtra("img", mDataSourceSum.get(pos - 1).getImgaddress());
                                        mActivity.startActivity(intent);
                                    }

                                    @Override
                                    public boolean onItemLongClickListener(View view, int pos) {
                                        // Returning false leaves long presses unhandled.
                                        return false;
                                    }
                                });
                            }

                        } else {
                            // A later page is appended both to mDataSourceSum, which click lookups
                            // use, and to the adapter for display.
                            mDataSourceSum.addAll(responseData);
                            staggeredGridAdapter.addMoreList(responseData);
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        //停止刷新
                        swipeRefreshLayout.setRefreshing(false);
                        // A failed load-more steps currtepage back, for example from 3 to 2, so
                        // the next scroll to the end asks for page 3 again. If the counter has
                        // already moved, it is left alone.
                        if (requestPage != 1) {
                            isLoadingMore = false;
                            if (requestPage == currtepage) {
                                currtepage--;
                            }
                        }
                        // A failed page 1 only stops the spinner and shows the message, and the
                        // previous list stays in place.
                        ToastUtil.showLooperToast(mActivity, errorMsg);
                    }
                });
    }
}
