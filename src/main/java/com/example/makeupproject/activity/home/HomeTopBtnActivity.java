/*
 * Shows a paged, pull-to-refresh single-column list of products for one home-page category, whose
 * id and title come from the launching Intent. init finds the views and attaches the scroll
 * listener, and initData then themes the header and empty-state images by id using those views.
 * getDataForWeb asks for page currtepage of that id: a page-1 reply installs a new adapter, while
 * later pages append to the current one. The scroll listener, onRefresh and both response
 * callbacks share currtepage and isLoadingMore, and each callback compares its captured
 * requestPage with currtepage to drop or roll back replies for pages no longer wanted. The first
 * visible item and its offset are saved whenever the scroll state changes and are restored in
 * onResume.
 */
package com.example.makeupproject.activity.home;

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
import com.example.makeupproject.activity.GoodsDetailsActivity;
import com.example.makeupproject.adapter.HeaderAndFooterWrapper;
import com.example.makeupproject.adapter.home.HomeTopBtnRecyclerAdapter;
import com.example.makeupproject.base.BaseActivity;
import com.example.makeupproject.base.MyJsonParseUtils;
import com.example.makeupproject.base.NetworkConnectionsUtils;
import com.example.makeupproject.bean.RemoteReturnData;
import com.example.makeupproject.bean.goodsdetail.GoodsListInfoBean;
import com.example.makeupproject.utils.ScrollGridLayoutManager;
import com.example.makeupproject.utils.StatusBarUtil;
import com.example.makeupproject.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A pull gesture on swipeRefreshLayout calls onRefresh, which restarts from page 1.
 */
public class HomeTopBtnActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * id is sent as proType and picks the theme in initData; name becomes the title text.
     */
    private String id,name;

    private ImageView iv_back;
    private TextView tv_title;
    private SwipeRefreshLayout swipeRefreshLayout;//刷新布局
    private RecyclerView can_content_view; //可以刷新控件
    private LinearLayout ll_title,ll_noHave;
    private FrameLayout rl_index;
    private ImageView iv_noHave;

    /**
     * Only next-page loads set or clear this flag; page-1 requests never touch it.
     */
    private boolean isLoadingMore = false;
    private int currtepage = 1;

    private int lastOffset; //内容从上往下的偏移量
    /**
     * Starts at 0, so onResume before any scroll goes to position 0 with offset 0.
     */
    private int lastPosition;//用来存储屏幕第一个显示的item信息
    private HomeTopBtnRecyclerAdapter staggeredGridAdapter; // 适配器
    private ArrayList<GoodsListInfoBean> mDataSourceSum;//所有商品集合
    private ScrollGridLayoutManager linearLayoutManager;

    private View headView;
    private ImageView iv_img,iv_text;

    @Override
    public void init() {
        super.init();
        setContentView(R.layout.activity_home_topbtn);

        // 标题布局
        rl_index = (FrameLayout) findViewById(R.id.rl_index);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        ll_title =(LinearLayout)findViewById(R.id.ll_title);
        tv_title = (TextView)findViewById(R.id.tv_title);


        ll_noHave =(LinearLayout)findViewById(R.id.ll_noHave);
        iv_noHave =(ImageView)findViewById(R.id.iv_noHave);
        //刷新布局初始化
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        //刷新圈的位置，高度
        swipeRefreshLayout.setProgressViewOffset(true,-50,100);
        //刷新圈的颜色
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.mainColor),Color.parseColor("#ff5585"));
        swipeRefreshLayout.setOnRefreshListener(this);
        //可刷新控件
        can_content_view = (RecyclerView) findViewById(R.id.can_content_view);
        // Span count 1 gives one column.
        linearLayoutManager = new ScrollGridLayoutManager(this,1);
        can_content_view.setLayoutManager(linearLayoutManager);
        ((SimpleItemAnimator)can_content_view.getItemAnimator()).setSupportsChangeAnimations(false);//关闭item变化动画，避免刷新时闪屏
        can_content_view.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int totalDy = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Saves on every state change, including when scrolling settles to idle.
                if (recyclerView.getLayoutManager() != null){
                    getPositionAndOffset();//获取RecyclerView滑动后的位置
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                // dy > 0 means the list is moving toward its end; for example, with 20 items the
                // load starts once position 15 or later is visible.
                if (lastVisibleItemPosition >= linearLayoutManager.getItemCount() - 5 && dy > 0) {
                    //向下滚动到倒数第5个item时开始加载下一页
                    if (!isLoadingMore) {
                        // The page number is raised before the request and lowered again if
                        // that page fails, so the next load asks for it again.
                        isLoadingMore = true;
                        currtepage++;
                        getDataForWeb();//加载更多
                    }
                    // The flag stays set until the response or failure for that page arrives.
                }
            }

        });

        //头部布局
        headView = View.inflate(this, R.layout.activity_home_top_btn_head, null);
        iv_img = headView.findViewById(R.id.iv_img);
        iv_text = headView.findViewById(R.id.iv_text);

    }


    @Override
    public void onResume() {
        super.onResume();
        scrollToPosition();

    }
    /***
     * 获取可视的第一个view
     */
    private void getPositionAndOffset() {
        // Relies on the layout manager being the ScrollGridLayoutManager set in init.
        ScrollGridLayoutManager layoutManager =(ScrollGridLayoutManager) can_content_view.getLayoutManager();
        //获取可视的第一个view
        View topView = layoutManager.getChildAt(0);
        // Null when nothing is laid out, e.g. before an adapter is set; the previous values are
        // then kept.
        if(topView != null){
            //获取与该view的顶部的偏移量
            lastOffset = topView.getTop();
            //得到该View的数组位置
            lastPosition = layoutManager.getPosition(topView);
        }

    }

    /***
     * 定位到指定位置
     */
    private void scrollToPosition() {
        if (can_content_view.getLayoutManager()!=null && lastPosition >= 0) {
            ((ScrollGridLayoutManager) can_content_view.getLayoutManager()).scrollToPositionWithOffset(lastPosition, lastOffset);
        }
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setTransparentForImageView(this,rl_index);
    }

    @Override
    public void click() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        name = intent.getStringExtra("name");

        // Comparing from the literal side stays safe when the extra is missing; an id outside "1"
        // to "4" keeps the layout's own backgrounds.
        if ("1".equals(id)){
            rl_index.setBackgroundColor(Color.parseColor("#FCF5EE"));
            iv_img.setBackgroundResource(R.mipmap.newtoday);
            iv_text.setBackgroundResource(R.mipmap.newtoday_text);
            iv_noHave.setBackgroundResource(R.mipmap.daily_news);
        }else if ("2".equals(id)){
            rl_index.setBackgroundColor(Color.parseColor("#FBF8F1"));
            iv_img.setBackgroundResource(R.mipmap.must_buy_list);
            iv_text.setBackgroundResource(R.mipmap.must_buy_list_text);
            iv_noHave.setBackgroundResource(R.mipmap.must_buy);
        }else if ("3".equals(id)){
            rl_index.setBackgroundColor(Color.parseColor("#EFF6EF"));
            iv_img.setBackgroundResource(R.mipmap.makeup);
            iv_text.setBackgroundResource(R.mipmap.makeup_text);
            iv_noHave.setBackgroundResource(R.mipmap.coushu_specil);
        }else if ("4".equals(id)) {
            rl_index.setBackgroundColor(Color.parseColor("#FBF8F8"));
            iv_img.setBackgroundResource(R.mipmap.top_selling_list);
            iv_text.setBackgroundResource(R.mipmap.top_selling_list_text);
            iv_noHave.setBackgroundResource(R.mipmap.billboard);
        }
        tv_title.setText(name);
    }

    /***
     * 获取网络数据
     */
    @Override
    public void getDataForWeb() {
        HashMap<String, String> params = new HashMap<>();
        params.put("proType", id);
        params.put("curPage",String.valueOf(currtepage));
        // Captured so each callback knows which page it answers even after currtepage has moved
        // on.
        final int requestPage = currtepage;

        // The TypeToken keeps the generic type so the parser can build RemoteReturnData holding an
        // ArrayList of GoodsListInfoBean and hand the list to the callback.
        MyJsonParseUtils.okHttpGsonMethod(NetworkConnectionsUtils.getproducts,params, HomeTopBtnActivity.this, new TypeToken<RemoteReturnData<ArrayList<GoodsListInfoBean>>>(){}.getType(), new MyJsonParseUtils.MyOkHttpCallback<ArrayList<GoodsListInfoBean>>() {
            @Override
            public void onMyResponse(ArrayList<GoodsListInfoBean> dataBean) {
                swipeRefreshLayout.setRefreshing(false);//刷新结束，隐藏刷新进度条
                if (requestPage != 1) {
                    isLoadingMore = false;
                    // Example: page 3 is pending when a refresh sets currtepage to 1; the page-3
                    // reply clears the flag, sees 3 != 1 and is dropped.
                    if (requestPage != currtepage) {
                        return;
                    }
                }
                // Page 1 (first load or pull to refresh) replaces the whole list and builds a new
                // adapter. Later pages only append to the existing one; a later page requested
                // before a refresh is dropped.
                if (requestPage == 1) {
                    mDataSourceSum = dataBean;

                    // With no products a wrapper with no inner adapter shows only the header, and
                    // ll_noHave is made visible; staggeredGridAdapter keeps whatever it held
                    // before.
                    if (mDataSourceSum.size()==0){
                        ll_noHave.setVisibility(View.VISIBLE);
                        HeaderAndFooterWrapper mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(null);
                        mHeaderAndFooterWrapper.addHeaderView(headView);
                        can_content_view .setAdapter(mHeaderAndFooterWrapper);

                    }else {
                        ll_noHave.setVisibility(View.GONE);
                        staggeredGridAdapter = new HomeTopBtnRecyclerAdapter(HomeTopBtnActivity.this, mDataSourceSum);
                        HeaderAndFooterWrapper mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(staggeredGridAdapter);
                        mHeaderAndFooterWrapper.addHeaderView(headView);
                        //为刷新界面设置适配器
                        can_content_view .setAdapter(mHeaderAndFooterWrapper);

                        //设置item监听器
                        staggeredGridAdapter.setOnItemActionListener(new HomeTopBtnRecyclerAdapter.OnItemActionListener() {
                            @Override
                            public void onItemClickListener(View view, int position) {
                         //跳转到商品详情页（position包含头部布局，需减1）
                                Intent intent = new Intent();
                                intent.setClass(HomeTopBtnActivity.this, GoodsDetailsActivity.class);
                                // The header sits at position 0, so position 1 maps to index 0 of
                                // mDataSourceSum.
                                intent.putExtra("Id", mDataSourceSum.get(position-1).getId());
                                intent.putExtra("img", mDataSourceSum.get(position-1).getImgaddress());
                                startActivity(intent);
                            }

                            @Override
                            public boolean onItemLongClickListener(View view, int position) {
                                return false;
                            }
                        });

                    }

                } else {
                    // The new items go into both the activity's list and the adapter, so clicks by
                    // position keep matching what is shown.
                    mDataSourceSum.addAll(dataBean);
                    staggeredGridAdapter.addMoreList(dataBean);
                }

            }

            @Override
            public void onFailure(String msg) {
                swipeRefreshLayout.setRefreshing(false);//刷新结束，隐藏刷新进度条
                if (requestPage != 1) {
                    isLoadingMore = false;
                    // Rolls back only if no other load moved the page since; if a refresh reset it
                    // to 1, it stays 1.
                    if (requestPage == currtepage) {
                        currtepage--;
                    }
                }
                // The message is shown for every failure, page 1 included.
                ToastUtil.showLooperToast(HomeTopBtnActivity.this,msg);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Only resets the page. isLoadingMore stays set while a next page is pending; that reply
        // clears it and is then dropped.
        currtepage  = 1;
        getDataForWeb();
    }
}
