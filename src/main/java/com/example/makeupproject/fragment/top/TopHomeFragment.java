/*
 * Builds the home screen: a pull-to-refresh, two-column staggered list of featured goods whose
 * header holds an auto-advancing banner pager, a rotating leaf image and a five-entry shortcut
 * grid. initView inflates the views, starts the banner timers and requests page 1 of goods through
 * getDataForWeb and getGoodsInfo. A page-1 response triggers getBannerForWeb until a banner
 * response has arrived, and that response attaches the pager adapter, listeners and dots.
 * Scrolling near the end advances currtepage and fetches the next page, with isLoadingMore holding
 * back overlapping requests, and onRefresh resets the page to 1. A Timer thread posts message 1 to
 * mHandler, which moves the pager on the Looper thread, and onDestroyView stops the timers and
 * drops queued messages.
 */
package com.example.makeupproject.fragment.top;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.GoodsDetailsActivity;
import com.example.makeupproject.activity.PleaseLookForwardActivity;
import com.example.makeupproject.activity.home.HomeTopBtnActivity;
import com.example.makeupproject.adapter.HeaderAndFooterWrapper;
import com.example.makeupproject.adapter.SimpleRecyclerCardAdapter;
import com.example.makeupproject.adapter.home.TopHomeGridViewAdapter;
import com.example.makeupproject.base.BaseFragment;
import com.example.makeupproject.base.MyJsonParseUtils;
import com.example.makeupproject.base.NetworkConnectionsUtils;
import com.example.makeupproject.bean.HomeTopBean;
import com.example.makeupproject.bean.ImgBean;
import com.example.makeupproject.bean.RemoteReturnData;
import com.example.makeupproject.bean.goodsdetail.GoodsListInfoBean;
import com.example.makeupproject.utils.FixedSpeedScroller;
import com.example.makeupproject.utils.GlideLoadUtils;
import com.example.makeupproject.utils.MyGridView;
import com.example.makeupproject.utils.RoundImageView;
import com.example.makeupproject.utils.StringUtils;
import com.example.makeupproject.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>描述：首页</p>
 */
public class TopHomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Goods responses, goods failures, banner failures and grid image responses all stop this
     * spinner.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds the goods cards, with headView placed in front of them through HeaderAndFooterWrapper,
     * so adapter positions count the header.
     */
    private RecyclerView can_content_view;

    /**
     * 首页布局
     */
    private View headView;
    private ImageView iv_background;

    //  轮播
    private FrameLayout rl_banner;
    /**
     * The pager is driven through index, which keeps growing because the adapter reports
     * Integer.MAX_VALUE pages, and is folded back onto a banner by modulo.
     */
    private ViewPager vp_banner;
    private RadioGroup group;
    private ImageView iv_img;
    private GlideLoadUtils glideUtils;
    private List<ImageView> mList;
    private int i = 0;
    /**
     * Delay in milliseconds between runs of runnable, which reposts itself each run, so it runs
     * about once a second until onDestroyView removes it.
     */
    private int TIME = 1000;
    /**
     * Incremented by mHandler on each timer tick and overwritten by onPageSelected, so after a
     * manual swipe the auto-advance continues from the page shown.
     */
    private int index = 0;// viewPagerd的item位置
    /**
     * Dot index last marked as current; it starts at 0 to match the first dot, which
     * initRadioButton disables.
     */
    private int preIndex = 0;// 小圆点前一个位置
    /**
     * Written by onTouchListener on the UI thread and read by the Timer thread; false while a
     * finger is down or moving, which pauses auto-advance.
     */
    private boolean isContinue = true;
    /**
     * Created in initView and cancelled in onDestroyView.
     */
    private Timer timerBanner;
    /**
     * Set to "finish" before each startActivity call from the grid, a banner or a goods card.
     */
    private String pauseType;//跳转关闭这个页面标记

    //九宫格
    private MyGridView mGridView;

    // 首页主推商品
    private ArrayList<GoodsListInfoBean> mDataSourceSum = new ArrayList<GoodsListInfoBean>();
    /**
     * A new instance is built on every page-1 response; later pages are appended to it through
     * addMoreList.
     */
    private SimpleRecyclerCardAdapter staggeredGridAdapter;
    /**
     * 声明一个 StaggeredGridLayoutManager，同时指定布局的列数为 2
     */
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    /**
     * Kind of layout manager found on the first scroll, so onScrolled knows which last-visible
     * lookup to use.
     */
    public enum LayoutManagerType {
        LinearLayout,
        StaggeredGridLayout,
        GridLayout
    }
    /**
     * Null until the first onScrolled call resolves it; it is then kept for the fragment's life.
     */
    private LayoutManagerType layoutManagerType;
    /**
     * Set before a next-page request; both callbacks clear it for pages above 1, and page-1
     * responses leave it untouched.
     */
    private boolean isLoadingMore = false;
    /**
     * Next page to request: starts at 1, is incremented when the list nears its end, is stepped
     * back if that page fails, and is reset to 1 by onRefresh.
     */
    private int currtepage = 1;
    /**
     * One slot per span, allocated on first use and reused on every scroll.
     */
    private int[] lastPositions; // 最后一个可见的item的位置。
    /**
     * Updated on each scroll step from the layout manager over the wrapped adapter, so it counts
     * the header as position 0.
     */
    private int lastVisibleItemPosition;// 当前列表最后一个可见子项的位置,用于触底加载

    // 轮播
    private ArrayList<HomeTopBean> topbannerlist;

    /**
     * Inflates the page and header layouts, wires the refresh, scroll and grid listeners, starts
     * the banner timing and leaf animation, then issues the first goods request. The data
     * callbacks use the views found here, so this runs before any of them.
     */
    @Override
    public View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_home_top, null);

        //下拉刷新
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        // 设置下拉出现小圆圈是否是缩放出现，出现的位置，最大的下拉位置
        swipeRefreshLayout.setProgressViewOffset(true, -50, 100);
        // The spinner cycles through these two colours while refreshing.
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.mainColor), Color.parseColor("#ff5585"));
        swipeRefreshLayout.setOnRefreshListener(this);

        //主体信息
        can_content_view = (RecyclerView) view.findViewById(R.id.can_content_view);
        // Two vertical columns with items of differing heights, so each column has its own last
        // visible position and the scroll listener takes the largest.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        can_content_view.setLayoutManager(staggeredGridLayoutManager);
        ((SimpleItemAnimator) can_content_view.getItemAnimator()).setSupportsChangeAnimations(false);// 防止刷新、加载更多 item图片闪动得问题
        //加入滑动监听
        can_content_view.addOnScrollListener(new RecyclerView.OnScrollListener() {

            /**
             * 该方法会在RecyclerView滑动之后被调用
             */
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Runs on every scroll step and only records the last visible position; the
                // load-more decision waits for a scroll-state change.
                super.onScrolled(recyclerView, dx, dy);
                // 获取当前屏幕展示最后 item 的位置
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                //判断布局的类型
                if (layoutManagerType == null) {
                    // The type is resolved once and cached; the list here only ever gets the
                    // StaggeredGridLayoutManager set in initView, so the staggered case is the one
                    // taken.
                    if (layoutManager instanceof LinearLayoutManager) {
                        layoutManagerType = LayoutManagerType.LinearLayout;
                    } else if (layoutManager instanceof GridLayoutManager) {
                        layoutManagerType = LayoutManagerType.GridLayout;
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        layoutManagerType = LayoutManagerType.StaggeredGridLayout;
                    } else {
                        // Any other layout manager stops the fragment with an exception on the
                        // first scroll.
                        throw new RuntimeException(
                                "Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
                    }
                }
                // 其他布局取最后显示的最后一个数据源
                switch (layoutManagerType) {
                    case LinearLayout:
                        lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                        break;
                    case GridLayout:
                        lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                        break;
                    case StaggeredGridLayout:
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        // Sized by the span count, 2 here, on the first staggered scroll.
                        if (lastPositions == null) {
                            lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                        }
                        staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                        // With the two spans reporting [8, 9], the last visible position becomes
                        // 9.
                        lastVisibleItemPosition = findMax(lastPositions);
                        break;
                }
            }

            /**
             * 当 RecyclerView 滚动状态改变时调用
             */
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (recyclerView.getLayoutManager() != null) {
                    // Records the first visible item and its offset on each state change so
                    // onResume can restore the list to that spot.
                    getPositionAndOffset();
                }

                // Makes the staggered manager recompute which column each item sits in, so gaps
                // left by items of different heights can be closed on the next layout.
                staggeredGridLayoutManager.invalidateSpanAssignments();
                currentScrollState = newState;
                RecyclerView.LayoutManager layoutManager=recyclerView.getLayoutManager();
                int visibleItemCount=layoutManager.getChildCount();
                int totalItemCount=layoutManager.getItemCount();

                // totalItemCount includes the header. With the header plus 20 goods it is 21, so
                // the next page is requested once the last visible position reaches 19. This runs
                // on any state change, such as the start of a drag, not only when scrolling stops.
                if (lastVisibleItemPosition >= totalItemCount - 2) {

                    Log.i("ContentValues", "onScrollStateChanged: ...");
                    // currtepage is advanced before the request, so the callback can tell whether
                    // its page is still the current one; the flag blocks repeats until that
                    // callback clears it.
                    if (!isLoadingMore) {
                        isLoadingMore = true;
                        currtepage++;
                        getGoodsInfo();
                    }
                }
            }
        });

        //头布局
        headView = View.inflate(mActivity, R.layout.fragment_home_top_head, null);
        // Looked up in the fragment layout, not in the header.
        iv_background = (ImageView) view.findViewById(R.id.iv_background);
        //标头
        rl_banner = (FrameLayout) headView.findViewById(R.id.rl_banner);
        vp_banner = (ViewPager) headView.findViewById(R.id.vp_banner);
        group = (RadioGroup) headView.findViewById(R.id.group);
        iv_img = (ImageView) headView.findViewById(R.id.iv_img);
        glideUtils = new GlideLoadUtils();
        // Kept if it already exists, so views tracked by the banner adapter are not lost.
        if (mList == null) {
            mList = new ArrayList<ImageView>();
        }
        // 设置viewPager切换速度
        try {
            // Replaces ViewPager's private mScroller field by reflection with a FixedSpeedScroller
            // using an accelerating interpolator, with setmDuration(800) applied below. If the
            // field cannot be found or set, the exception is printed and the pager keeps its own
            // scroller.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(vp_banner.getContext(),
                    new AccelerateInterpolator());
            field.set(vp_banner, scroller);
            scroller.setmDuration(800);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // First fires 5 seconds after initView and then every 5 seconds on the Timer's own thread.
        // It touches no views and only posts message 1, so mHandler changes the page on the Looper
        // thread.
        timerBanner = new Timer();
        timerBanner.schedule(new TimerTask() {
            @Override
            public void run() {
                // Ticks that arrive while the banner is being touched are skipped rather than
                // queued.
                if (isContinue) {
                    mHandler.sendEmptyMessage(1);
                }
            }
        }, 5000, 5000);
        // 设置每一帧轮播时间
        jHandler.postDelayed(runnable, TIME);
        //加载头叶子动画
        Animation leaf_animation = AnimationUtils.loadAnimation(mActivity, R.anim.rotate);
        // Rotation animation loaded from resources and started on the header's leaf image.
        iv_img.startAnimation(leaf_animation);

        //九宫格
        mGridView = (MyGridView) headView.findViewById(R.id.mGridView);
        // The grid entries are fixed here, each with an id, a label and a local image resource.
        ArrayList<ImgBean> imgBeanArrayList = new ArrayList<ImgBean>();
        ImgBean imgBean1 = new ImgBean();
        // The same id strings are compared in the click listener below, so changing one here needs
        // the same change there.
        imgBean1.setId("1323094181778272257");
        imgBean1.setFilename("今日上新");
        imgBean1.setIntUrl(R.mipmap.new_arrivals);

        ImgBean imgBean2 = new ImgBean();
        imgBean2.setId("1323093939511078914");
        imgBean2.setFilename("必买清单");
        imgBean2.setIntUrl(R.mipmap.must_buy_home);

        ImgBean imgBean3 = new ImgBean();
        imgBean3.setId("1323093953729769473");
        imgBean3.setFilename("凑数专场");
        imgBean3.setIntUrl(R.mipmap.coushu_special);

        ImgBean imgBean4 = new ImgBean();
        imgBean4.setId("1323094061577908226");
        imgBean4.setFilename("热销榜单");
        imgBean4.setIntUrl(R.mipmap.hot_list);

        ImgBean imgBean5 = new ImgBean();
        imgBean5.setId("1323093999376379905");
        imgBean5.setFilename("助农项目");
        imgBean5.setIntUrl(R.mipmap.helping_agriculture);

        // The order of these adds is the order of the cells in the grid.
        imgBeanArrayList.add(imgBean1);
        imgBeanArrayList.add(imgBean2);
        imgBeanArrayList.add(imgBean3);
        imgBeanArrayList.add(imgBean4);
        imgBeanArrayList.add(imgBean5);
        //解析数据
        final TopHomeGridViewAdapter adapter = new TopHomeGridViewAdapter(mActivity, imgBeanArrayList, "home", user);
        mGridView.setAdapter(adapter);

        //监听九宫格item点击事件
        adapter.setOnItemClickListener(new TopHomeGridViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String filename, String id) {
                pauseType = "finish";
                Intent intent = new Intent();
                // The first four ids open HomeTopBtnActivity with section numbers "1" to "4". The
                // fifth opens the placeholder page with a title, an image and two text lines.
                if ("1323094181778272257".equals(id)) {//今日上新

                    intent.setClass(mActivity, HomeTopBtnActivity.class);
                    intent.putExtra("id", "1");

                } else if ("1323093939511078914".equals(id)) {//必买清单

                    intent.setClass(mActivity, HomeTopBtnActivity.class);
                    intent.putExtra("id", "2");

                } else if ("1323093953729769473".equals(id)) {//凑数专场

                    intent.setClass(mActivity, HomeTopBtnActivity.class);
                    intent.putExtra("id", "3");

                } else if ("1323094061577908226".equals(id)) {//热销榜单

                    intent.setClass(mActivity, HomeTopBtnActivity.class);
                    intent.putExtra("id", "4");

                } else if ("1323093999376379905".equals(id)) {//助农项目

                    intent.setClass(mActivity, PleaseLookForwardActivity.class);
                    intent.putExtra("title", "助农项目");
                    intent.putExtra("img", R.mipmap.pagedefault);
                    intent.putExtra("top", "暂时还没有数据哦~");
                    intent.putExtra("bottom", "敬请期待吧");
                }
                // The tapped cell's label is added to the intent in every branch.
                intent.putExtra("name", filename);
                mActivity.startActivity(intent);
            }
        });

        // 首页主推商品列表
        ArrayList<GoodsListInfoBean> mDataSource = new ArrayList<GoodsListInfoBean>();
        // Starts with an empty goods list so the header shows before any data arrives.
        staggeredGridAdapter = new SimpleRecyclerCardAdapter(mActivity, mDataSource);
        HeaderAndFooterWrapper mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(staggeredGridAdapter);
        // headView is placed in front of the goods cards, which is why item clicks subtract one
        // from the position.
        mHeaderAndFooterWrapper.addHeaderView(headView);
        can_content_view.setAdapter(mHeaderAndFooterWrapper);


        //获取数据
        getDataForWeb();
        return view;
    }

    /**
     * 获取最后一个可见的item的位置
     *
     * @param lastPositions
     * @return
     */
    private int findMax(int[] lastPositions) {
        // Reads index 0, so an empty array would throw; the array here has one entry per span,
        // two. Example: [4, 7] returns 7.
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * Restores the list position saved by getPositionAndOffset when the fragment becomes visible
     * again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mList == null) {
            mList = new ArrayList<ImageView>();
        }
        scrollToPosition();
    }

    /**
     * Cancels the banner timer, removes the repeating runnable and drops queued page messages, so
     * nothing moves the pager after its view is gone; timerBanner exists because initView creates
     * it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        timerBanner.cancel();
        jHandler.removeCallbacks(runnable);
        mHandler.removeMessages(1);
    }

    /**
     * 得到第一个可见条目的位置和偏移量
     */
    private int lastPosition;
    /**
     * Pixel top of the first attached child, negative when it is partly scrolled off; together
     * with lastPosition it lets scrollToPositionWithOffset place that item back at the same
     * offset.
     */
    private int lastOffset;
    /**
     * Uses getChildAt(0), the first attached child; when the list has no children nothing is
     * recorded and the earlier values stay.
     */
    private void getPositionAndOffset() {
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) can_content_view.getLayoutManager();
        //获取可见的第一个view
        View topView = layoutManager.getChildAt(0);
        if (topView != null) {
            //得到该View的偏移量
            lastOffset = topView.getTop();
            //获取第一个位置
            lastPosition = layoutManager.getPosition(topView);
        }
    }

    /**
     * 恢复到上一次位置
     */
    private void scrollToPosition() {
        // lastPosition starts at 0, so a resume before any scroll-state change scrolls to the top.
        if (can_content_view.getLayoutManager() != null && lastPosition >= 0) {
            ((StaggeredGridLayoutManager) can_content_view.getLayoutManager()).scrollToPositionWithOffset(lastPosition, lastOffset);
        }
    }

    private int currentScrollState;
    /**
     * Bound to the Looper of the thread that creates the fragment, so setCurrentItem runs there
     * even though the message comes from the Timer thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 moves the pager one page ahead of index; onPageSelected then confirms the
            // new index and updates the dot.
            if (msg.what == 1) {
                index ++;
                System.out.println("==========index: "+index);
                vp_banner.setCurrentItem(index);// 切换当前显示的图片
            }
        }
    };

    /**
     * 初始化小圆点
     */
    private void initRadioButton(int size) {
        // Adds one dot per banner, sized from screen density: at density 2.0 a dot is 30 by 4
        // pixels, from 15*2+0.5 and 2*2+0.5 truncated.
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(mActivity);
            imageView.setImageResource(R.drawable.rg_home_banner_selector);
            imageView.setPadding(20, 0, 0, 0);
            float mDensity = mActivity.getResources().getDisplayMetrics().density;
            final int WRAP_CONTENT = (int) (15 * mDensity + 0.5f);
            final int MATCH_PARENT = (int) (2 * mDensity + 0.5f);
            group.addView(imageView, WRAP_CONTENT, MATCH_PARENT);
            // In this class a disabled dot is the current one, so disabling child 0 marks the
            // first banner as shown, matching preIndex 0.
            group.getChildAt(0).setEnabled(false);
        }
    }

    /**
     * 设置当前圆点
     */
    private void setCurrentDot(int position) {
        // The new dot is disabled first and the previous one enabled after, and preIndex moves
        // only when the previous dot exists.
        if (group.getChildAt(position) != null) {
            group.getChildAt(position).setEnabled(false);
        }
        if (group.getChildAt(preIndex) != null) {
            group.getChildAt(preIndex).setEnabled(true);
            preIndex = position;
        }
    }

    Handler jHandler = new Handler();
    /**
     * Reposts itself every TIME milliseconds and only counts and prints each run; initView starts
     * it and onDestroyView removes it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Reposting comes before the work, so the chain keeps running even if the counting
                // part throws.
                jHandler.postDelayed(this, TIME);
                i++;
                System.out.println("do..." + i);
                // handler自带方法实现定时器
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("exception...");
            }
        }
    };

    /**
     * 页面切换监听
     */
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        // 当ViewPager页面被选中时,会回调该方法
        @Override
        public void onPageSelected(int arg0) {
            // 记录当前的页面索引值
            index = arg0;
            // Folds the page number onto a dot: with 3 banners, page 10 selects dot 1.
            setCurrentDot(index % topbannerlist.size());
        }

        // viewPager 处于滑动状态
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        // viewPager 滑动状态改变
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    // 触摸事件
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            // Down and move pause auto-advance; up, cancel and any other action resume it.
            // Returning false leaves the event to the pager, so swiping still works.
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                isContinue = false;
            } else {
                isContinue = true;
            }
            return false;
        }
    };

    /**
     * ViewPager 数据适配器
     */
    PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page object is its view, since instantiateItem returns the image view itself.
            return arg0 == arg1;
        }

        // Paging starts at item 0, so the banner can be swiped forward indefinitely but not back
        // past the first page.
        @Override
        public int getCount() {
            // ViewPager 无限轮播处理
            // 使ViewPager滑动的个数非常大来实现
            return Integer.MAX_VALUE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Any exception during removal is printed and ignored, so removing a page cannot stop
            // paging.
            try {
                // The view built for this page is removed from the container and from mList.
                container.removeView((View) object);
                mList.remove(object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Banner pages are numbered up to Integer.MAX_VALUE, so the modulo folds any page
            // number back onto a real banner entry. With 3 banners, page 7 shows entry 1. The
            // adapter is attached only when the list holds banners.
            final int finalPosition = position % topbannerlist.size();
            // Each page gets a new rounded image view, with its picture loaded from the banner
            // entry's url and banner_default passed as the fallback image.
            RoundImageView iv_img = new RoundImageView(mActivity);
            // 常用图片加载工具类Glide(优点：可直接将网络地址的图片放入控件)
            glideUtils.glideLoad(mActivity, topbannerlist.get(finalPosition).getUrl(), iv_img, R.mipmap.banner_default);
            iv_img.setScaleType(ImageView.ScaleType.FIT_XY);
            iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only type "2" leads anywhere: when the product id passes
                    // StringUtils.checkString, goods details open for it; type "1" and other types
                    // do nothing on tap.
                    String type = topbannerlist.get(finalPosition).getType();
                    if ("1".equals(type)) {//时间型

                    } else if ("2".equals(type)) {//商品

                        if (StringUtils.checkString(topbannerlist.get(finalPosition).getProductid())) {
                            pauseType = "finish";
                            Intent intent = new Intent();
                            intent.setClass(mActivity, GoodsDetailsActivity.class);
                            intent.putExtra("Id", topbannerlist.get(finalPosition).getProductid());
                            mActivity.startActivity(intent);
                        }

                    }
                }
            });
            // Asks the pager to lay out again after a page is built.
            vp_banner.requestLayout();// 刷新页面
            container.addView(iv_img);
            // Every instantiated page is appended and removed again in destroyItem.
            mList.add(iv_img);
            return iv_img;
        }
    };

    //    获取数据
    public void getDataForWeb() {
        // Only the goods request is started here; the banners follow from a page-1 response in
        // getGoodsInfo.
        getGoodsInfo();
    }

    /**
     * 获取商品列表数据
     */
    public void getGoodsInfo() {

        // Requests goods of proType "0" for currtepage. The page is captured so the callback can
        // tell a first page from an append and can drop a response whose page is no longer
        // current.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("proType", "0");
        map.put("curPage", String.valueOf(currtepage));
        // If a refresh resets currtepage to 1 while page 3 is in flight, the page-3 response still
        // clears isLoadingMore but is not appended, because 3 is not 1.
        final int page = currtepage;

        MyJsonParseUtils.okHttpGsonMethod(NetworkConnectionsUtils.getproducts, map, mActivity, new TypeToken<RemoteReturnData<ArrayList<GoodsListInfoBean>>>() {
        }.getType(), new MyJsonParseUtils.MyOkHttpCallback<ArrayList<GoodsListInfoBean>>() {
            @Override
            public void onMyResponse(ArrayList<GoodsListInfoBean> data) {
                swipeRefreshLayout.setRefreshing(false);
                if (page > 1) {
                    isLoadingMore = false;
                }
                // Page 1 replaces the whole list with a new adapter, wrapper and header, dropping
                // any pages loaded before.
                if (page == 1) {
                    mDataSourceSum = data;
                    // An empty first page still gets a fresh adapter so the header stays visible,
                    // but no item click listener is set.
                    if (mDataSourceSum.size() == 0) {
                        staggeredGridAdapter = new SimpleRecyclerCardAdapter(mActivity, mDataSourceSum);
                        HeaderAndFooterWrapper mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(staggeredGridAdapter);
                        mHeaderAndFooterWrapper.addHeaderView(headView);
                        can_content_view.setAdapter(mHeaderAndFooterWrapper);

                    } else {
                        staggeredGridAdapter = new SimpleRecyclerCardAdapter(mActivity, mDataSourceSum);
                        HeaderAndFooterWrapper mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(staggeredGridAdapter);
                        mHeaderAndFooterWrapper.addHeaderView(headView);
                        can_content_view.setAdapter(mHeaderAndFooterWrapper);

                        // 首页主推商品item点击跳转商品详情
                        staggeredGridAdapter.setOnItemActionListener(new SimpleRecyclerCardAdapter.OnItemActionListener() {
                            @Override
                            public void onItemClickListener(View itemView, int itemPosition) {
                                pauseType = "finish";
                                Intent intent = new Intent();
                                intent.setClass(mActivity, GoodsDetailsActivity.class);
                                // Subtracts one for the header: the first goods card, at position
                                // 1, reads element 0.
                                intent.putExtra("Id", mDataSourceSum.get(itemPosition-1).getId());
                                intent.putExtra("img", mDataSourceSum.get(itemPosition-1).getImgaddress());
                                mActivity.startActivity(intent);
                            }

                            @Override
                            public boolean onItemLongClickListener(View itemView, int itemPosition) {
                                return false;
                            }
                        });
                    }

                    // 首次加载时获取轮播图
                    if (num == 1) {
                        // num stays 1 until a banner response arrives, so each page-1 success,
                        // refreshes included, retries the banner request until one gets through;
                        // after that, refreshes leave the banner alone.
                        getBannerForWeb();
                    }
                } else if (page == currtepage) {
                    // Appending assumes page 1 has already set mDataSourceSum. If the first page
                    // never succeeded, the list starts empty.
                    mDataSourceSum.addAll(data);
                    // The adapter receives only the new page, while click handling reads from
                    // mDataSourceSum, so both grow together.
                    staggeredGridAdapter.addMoreList(data);
                }
            }

            @Override
            public void onFailure(String msg) {
                swipeRefreshLayout.setRefreshing(false);
                // A failed later page clears the loading flag and steps currtepage back, so the
                // next scroll near the end asks for the same page again; the step back is skipped
                // once a refresh has already reset the page.
                if (page > 1) {
                    isLoadingMore = false;
                    if (page == currtepage) {
                        currtepage--;
                    }
                }
                // The failure message is shown as a toast.
                ToastUtil.showLooperToast(mActivity, msg);
            }
        });

    }

    // 主推图片轮播
    private int num = 1;

    //    获取主推轮播图片
    public void getBannerForWeb() {

        // Banners are requested with no parameters and parsed as a list of HomeTopBean.
        MyJsonParseUtils.okHttpGsonMethod(NetworkConnectionsUtils.getbanner, null, mActivity, new TypeToken<RemoteReturnData<ArrayList<HomeTopBean>>>() {
        }.getType(), new MyJsonParseUtils.MyOkHttpCallback<ArrayList<HomeTopBean>>() {
            @Override
            public void onMyResponse(ArrayList<HomeTopBean> data) {
                // Set before the size check, so even an empty banner list stops the retries from
                // getGoodsInfo.
                num = 2;
                // 网络图片地址解析轮播列表数据
                topbannerlist = data;

                // The adapter and listeners are attached only after the banner list arrives, and
                // only when it holds banners, because instantiateItem and onPageSelected divide by
                // its size. Without an adapter the timer's page change does nothing.
                if (topbannerlist.size() == 0) {
                    return;
                }
                vp_banner.setAdapter(pagerAdapter);
                // 设置相邻页面间距离
                vp_banner.setPageMargin(getResources().getDimensionPixelSize(R.dimen.page_margin));
                // Page selection keeps index and the dots in step with manual swipes as well as
                // timer moves.
                vp_banner.addOnPageChangeListener(onPageChangeListener);// 设置页面切换监听
                vp_banner.setOnTouchListener(onTouchListener);// 设置触摸事件监听
                // 初始化小圆点
                initRadioButton(topbannerlist.size());// 初始化小圆点
            }

            @Override
            public void onFailure(String msg) {
                // A failed banner request leaves num at 1, so the next page-1 goods response asks
                // for banners again.
                swipeRefreshLayout.setRefreshing(false);
                ToastUtil.showLooperToast(mActivity, msg);
            }
        });
    }

    /**
     * 获取九宫格图片数据
     */
    public void getImgForWeb() {
        // Fetches grid entries of kind "2" and replaces the grid's adapter with one built from
        // them.
        MyJsonParseUtils.getImgForWeb(mActivity, "2", new MyJsonParseUtils.MyImgCallback() {
            @Override
            public void onMyResponse(Object data) {

                swipeRefreshLayout.setRefreshing(false);
                // The response arrives as a plain Object and is cast to a raw ArrayList for the
                // adapter.
                TopHomeGridViewAdapter gridAdapter = new TopHomeGridViewAdapter(mActivity, (ArrayList) data, "home", user);
                mGridView.setAdapter(gridAdapter);

            }
        });
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {

        // Resets paging so the response is treated as page 1 and replaces the list; isLoadingMore
        // is left as it is.
        currtepage = 1;
        getDataForWeb();
    }
}
