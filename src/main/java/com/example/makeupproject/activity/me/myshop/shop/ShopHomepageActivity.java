/*
 * Shows one shop's page: a header with the shop's logo, name, follower count, follow button and
 * service entry, above a two-column staggered grid of its products. Every request goes through
 * getGoodsInfo, which sends the shop id from the launching Intent, the sort type and the page
 * number. Each response rewrites the header from its store info. Page 1 replaces the list, and
 * later pages append to it. Pull-to-refresh, the three sort tabs and scrolling near the end all
 * change the shared page counter and then call that same method. isLoadingMore, isLastPage and the
 * page captured per request keep late or failed answers from corrupting that counter.
 */
package com.example.makeupproject.activity.me.myshop.shop;

import android.content.Intent;
import android.graphics.Color;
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
import com.example.makeupproject.activity.GoodsDetailsActivity;
import com.example.makeupproject.activity.LoginActivity;
import com.example.makeupproject.adapter.HeaderAndFooterWrapper;
import com.example.makeupproject.adapter.SimpleRecyclerCardAdapter;
import com.example.makeupproject.base.BaseActivity;
import com.example.makeupproject.base.MyJsonParseUtils;
import com.example.makeupproject.base.NetworkConnectionsUtils;
import com.example.makeupproject.bean.RemoteReturnData;
import com.example.makeupproject.bean.ShopHomePageBean;
import com.example.makeupproject.bean.StoreInfo;
import com.example.makeupproject.bean.goodsdetail.GoodsListInfoBean;
import com.example.makeupproject.fragment.top.TopHomeFragment;
import com.example.makeupproject.utils.GlideLoadUtils;
import com.example.makeupproject.utils.StringUtils;
import com.example.makeupproject.utils.ToastUtil;
import com.example.makeupproject.utils.easeim.section.chat.activity.ChatActivity;
import com.google.gson.reflect.TypeToken;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 商店主页
 */

public class ShopHomepageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private ImageView iv_back;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView can_content_view;
    private View headView;

    private GlideLoadUtils glideLoadUtils;
    private CircleImageView ivShopLogo;
    private TextView tvShopName;
    private TextView tvShopEvaluate;
    private TextView tvShopFollow;
    private TextView tvAdd;
    private TextView tvService;

    private LinearLayout llService;
    private LinearLayout llNew;
    private TextView tvNew;
    private View viewNew;

    private LinearLayout llSales;
    private TextView tvSales;
    private View viewSales;

    private LinearLayout llPrice;
    private TextView tvPrice;
    private View viewPrice;

    private LinearLayout llNoHave;
    private ImageView ivDefaultImg;
    private TextView tvDefaultTextTop;
    private TextView tvDefaultTextBottom;
    private TextView btnDefault;

    private SimpleRecyclerCardAdapter staggeredGridAdapter;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    /**
     * Filled in on the first onScrolled call and then reused, so the layout manager's class is
     * checked only once.
     */
    private TopHomeFragment.LayoutManagerType layoutManagerType;
    /**
     * Set when a scroll triggers the next page, and cleared when a later-page response or failure
     * arrives, so only one page load is started at a time.
     */
    private boolean isLoadingMore = false;
    /**
     * Becomes true when a response holds an empty product list, and then stops scroll-triggered
     * loads until another response carries products.
     */
    private boolean isLastPage = false;
    /**
     * Products in adapter order. The item click handler indexes into it, so it must grow in step
     * with the adapter.
     */
    private ArrayList<GoodsListInfoBean> mDataSourceSum;
    private String shopId;
    private int currentScrollState;
    /**
     * Highest adapter position currently visible, header row included, as computed in onScrolled
     * and read in onScrollStateChanged.
     */
    private int lastVisibleItemPosition;
    /**
     * Reusable buffer with one slot per span, filled by findLastVisibleItemPositions.
     */
    private int[] lastPositions;
    /**
     * Page number sent as curPage, starting at 1. A refresh or tab change resets it to 1, a scroll
     * trigger adds one, and a failed later page rolls it back.
     */
    private int currtepage=1;


    /**
     * Adapter position and top offset of the first child, saved while scrolling and restored in
     * onResume. Both start at 0, so the first resume scrolls to the top.
     */
    private int lastPosition;
    private int lastOffset;
    private String shopPhone;

    /**
     * Sort key sent as "type": "1" for new, "2" for sales and "3" for price, matching the three
     * tab handlers.
     */
    private String type;//商品的筛选区分字段

    @Override
    public void init() {
        super.init();
        setContentView(R.layout.activity_shop_homepage);
        glideLoadUtils=new GlideLoadUtils();

        iv_back = (ImageView)findViewById( R.id.iv_back );
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById( R.id.swipeRefreshLayout );
        // Uses scaled growth, with the spinner starting at -50 and ending at 100 pixels from the
        // top.
        swipeRefreshLayout.setProgressViewOffset( true, -50, 100 );
        swipeRefreshLayout.setColorSchemeColors( getResources().getColor( R.color.mainColor ),
                Color.parseColor( "#ff5585" ) );
        swipeRefreshLayout.setOnRefreshListener( this );

        can_content_view = (RecyclerView)findViewById( R.id.can_content_view );
        staggeredGridLayoutManager = new StaggeredGridLayoutManager( 2,
                StaggeredGridLayoutManager.VERTICAL );
        can_content_view.setLayoutManager( staggeredGridLayoutManager );
        ((SimpleItemAnimator)can_content_view.getItemAnimator()).setSupportsChangeAnimations( false );


        can_content_view.addOnScrollListener( new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged( recyclerView, newState );
                if (recyclerView.getLayoutManager() != null) {
                    // Records the first visible row on every scroll state change, so onResume can
                    // bring the list back to it.
                    getPositionAndOffset();
                }
                // Makes the staggered grid recompute which column each item sits in, closing gaps
                // that can appear after items move.
                staggeredGridLayoutManager.invalidateSpanAssignments();
                currentScrollState = newState;  // 记录当前滚动状态

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();

                // Loads the next page once the last visible position is within two of the total
                // count, which includes the header row. Example: a header plus 20 products gives a
                // total of 21, so reaching position 19 or higher triggers page 2. This is checked
                // only when the scroll state changes, so a fling that is still moving does not
                // fire it.
                if (lastVisibleItemPosition >= totalItemCount-2) {
                    Log.i( "ContentValues", "onScrollStateChanged: ..." );
                    if (!isLoadingMore && !isLastPage) {
                        isLoadingMore = true;
                        currtepage=currtepage+1;
                       getGoodsInfo();
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled( recyclerView, dx, dy );
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                // GridLayoutManager extends LinearLayoutManager, so the instanceof order decides
                // which case a grid falls into. Any other manager type throws.
                if (layoutManagerType == null) {
                    if (layoutManager instanceof LinearLayoutManager) {
                        layoutManagerType = TopHomeFragment.LayoutManagerType.LinearLayout;
                    } else if (layoutManager instanceof GridLayoutManager) {
                        layoutManagerType = TopHomeFragment.LayoutManagerType.GridLayout;
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        layoutManagerType = TopHomeFragment.LayoutManagerType.StaggeredGridLayout;
                    } else {
                        throw new RuntimeException(
                                "Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager" );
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
                        // Allocated once, using the span count from the first scroll, which is 2
                        // with the manager set up above.
                        if (lastPositions == null) {
                            lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                        }
                        staggeredGridLayoutManager.findLastVisibleItemPositions( lastPositions );
                        lastVisibleItemPosition = findMax( lastPositions );
                        break;
                    default:
                        break;
                }
            }
        } );

        // Inflated with no parent, because it is attached only later as the header row of the
        // adapter wrapper built when page 1 arrives. Until then, none of the header views are on
        // screen.
        headView = View.inflate( this,R.layout.activity_shop_homepage_top,null);
        ivShopLogo = (CircleImageView)headView.findViewById( R.id.iv_shopLogo );
        tvShopName = (TextView)headView.findViewById( R.id.tv_shopName );
        tvShopEvaluate = (TextView)headView.findViewById( R.id.tv_shopEvaluate );
        tvShopFollow = (TextView)headView.findViewById( R.id.tv_shopFollow );
        tvAdd = (TextView)headView.findViewById( R.id.tv_add );

        tvService = (TextView)headView.findViewById( R.id.tv_service );
        llService = (LinearLayout)headView.findViewById( R.id.ll_service );

        llNew = (LinearLayout)headView.findViewById( R.id.ll_new );
        tvNew = (TextView)headView.findViewById( R.id.tv_new );
        viewNew = headView.findViewById(R.id.view_new);

        llSales = (LinearLayout)headView.findViewById( R.id.ll_sales );
        tvSales = (TextView)headView.findViewById( R.id.tv_sales );
        viewSales = headView.findViewById( R.id.view_sales );

        llPrice = (LinearLayout)headView.findViewById( R.id.ll_price );
        tvPrice = (TextView)headView.findViewById( R.id.tv_price );
        viewPrice = headView.findViewById( R.id.view_price );

        llNoHave = (LinearLayout)headView.findViewById( R.id.ll_noHave );
        ivDefaultImg = (ImageView)headView.findViewById( R.id.iv_defaultImg );
        tvDefaultTextTop = (TextView)headView.findViewById( R.id.tv_defaultTextTop );
        tvDefaultTextBottom = (TextView)headView.findViewById( R.id.tv_defaultTextBottom );
        btnDefault = (TextView)headView.findViewById( R.id.btn_default );

        // The empty-state block sits inside the header, so it scrolls with the shop info instead
        // of covering the list.
        llNoHave.setBackgroundColor(getResources().getColor(R.color.app_bg));

        // Matches the "new" tab, which the layout presumably shows as the first choice.
        type="1";

    }

    /**
     * Returns the largest of the per-column last visible positions. For example, columns at [18,
     * 19] give 19. Expects at least one element.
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

    @Override
    public void onResume() {
        super.onResume();
        scrollToPosition();
    }

    /**
     * Stores the adapter position of the first attached child and its top in pixels, which is
     * negative when the row is partly scrolled off. Nothing is saved when the list has no
     * children.
     */
    private void getPositionAndOffset() {
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) can_content_view.getLayoutManager();
        //获取可视的第一个view
        View topView = layoutManager.getChildAt(0);
        if (topView != null) {
            //获取与该view的顶部的偏移量
            lastOffset = topView.getTop();
            //得到该View的数组位置
            lastPosition = layoutManager.getPosition(topView);
        }
    }

    /**
     * Restores the saved row so that its top lands at the same offset. A negative saved position
     * is skipped.
     */
    private void scrollToPosition() {
        if (can_content_view.getLayoutManager() != null && lastPosition >= 0) {
            ((StaggeredGridLayoutManager) can_content_view.getLayoutManager()).scrollToPositionWithOffset(lastPosition, lastOffset);
        }
    }

    @Override
    public void click() {
        iv_back.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The button's own label decides the action: "已关注" means an unfollow request, and any
        // other text means a follow request. The follow callbacks and the list response write that
        // label. A user who is missing or has no token is sent to login instead.
        tvAdd.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (user != null){
                    if (user.getToken()!=null){
                        if (!"已关注".equals( tvAdd.getText().toString())){
                            followShop();
                        }else{
                            cancelFollowShop();
                        }
                    } else {
                        Intent intent=new Intent(  );
                        intent.setClass( ShopHomepageActivity.this,LoginActivity.class );
                        startActivity(intent);
                    }
                }else{
                    Intent intent=new Intent(  );
                    intent.setClass( ShopHomepageActivity.this,LoginActivity.class );
                    startActivity(intent);
                }
            }
        } );

        llService.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (user != null){
                    if (user.getToken()!=null){
                        // shopPhone is set from the latest list response, so until one arrives
                        // this check decides whether anything happens. The chat opens only after
                        // the lookup of that phone number calls back.
                        if (StringUtils.checkString( shopPhone)) {
                            MyJsonParseUtils.getUserInfoByPhone( ShopHomepageActivity.this, shopPhone,true, new MyJsonParseUtils.MyUserDataByPhoneCallback() {
                                @Override
                                public void onMyResponse(Object o) {
                                    ChatActivity.actionStart( ShopHomepageActivity.this, shopPhone, 1 );
                                }
                            } );
                        }
                    } else {
                        Intent intent=new Intent(  );
                        intent.setClass( ShopHomepageActivity.this,LoginActivity.class );
                        startActivity(intent);
                    }
                }else{
                    Intent intent=new Intent(  );
                    intent.setClass( ShopHomepageActivity.this,LoginActivity.class );
                    startActivity(intent);
                }
            }
        } );

        llNew.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvNew.setTextColor(getResources().getColor(R.color.red));
                viewNew.setVisibility(View.VISIBLE);
                tvSales.setTextColor(getResources().getColor(R.color.grey));
                viewSales.setVisibility(View.INVISIBLE);
                tvPrice.setTextColor(getResources().getColor(R.color.grey));
                viewPrice.setVisibility(View.INVISIBLE);

                // Each tab sets its own sort key and goes back to page 1, so the response replaces
                // the list instead of appending to it. The highlighting is changed right away,
                // before the data arrives.
                type="1";
                currtepage = 1;
                //进行网络请求获取新品数据列表
                getGoodsInfo();
            }
        } );

        llSales.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvNew.setTextColor(getResources().getColor(R.color.grey));
                viewNew.setVisibility(View.INVISIBLE);
                tvSales.setTextColor(getResources().getColor(R.color.red));
                viewSales.setVisibility(View.VISIBLE);
                tvPrice.setTextColor(getResources().getColor(R.color.grey));
                viewPrice.setVisibility(View.INVISIBLE);
                type="2";
                currtepage = 1;
                //进行网络请求获取销量最高数据列表
                getGoodsInfo();
            }
        } );

        llPrice.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvNew.setTextColor(getResources().getColor(R.color.grey));
                viewNew.setVisibility(View.INVISIBLE);
                tvSales.setTextColor(getResources().getColor(R.color.grey));
                viewSales.setVisibility(View.INVISIBLE);
                tvPrice.setTextColor(getResources().getColor(R.color.red));
                viewPrice.setVisibility(View.VISIBLE);
                type="3";
                currtepage = 1;
                //进行网络请求筛选价格
                getGoodsInfo();
            }
        } );
    }

    @Override
    public void initData() {

        Intent intent = getIntent();
        // This id is sent as "shopno" in every list and follow request, so it must be read before
        // the first getGoodsInfo call.
        shopId = intent.getStringExtra( "shopId" );
        // Sets the text and image for the empty state, which page 1 shows when the product list is
        // empty.
        ivDefaultImg.setBackgroundResource(R.mipmap.goods);
        tvDefaultTextTop.setText("暂时没有任何商品哦~");
        tvDefaultTextBottom.setText("");
        btnDefault.setText("添加商品");
    }

    @Override
    public void getDataForWeb() {
        getGoodsInfo();
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the response rebuild the adapter and header, not append.
        currtepage = 1;
        getDataForWeb();
    }

    /**
     * 功能：商品店铺列表
     *
     */
    public void getGoodsInfo() {
        String url;
        // Logged-in users with a token hit the getshopprolist endpoint, and everyone else hits
        // queryshopprolist. The logged-in endpoint's response carries the follow and shopkeeper
        // flags read below.
        if (user != null){
            if (user.getToken()!=null){
                url = NetworkConnectionsUtils.getshopprolist;
            } else {
                url = NetworkConnectionsUtils.queryshopprolist;
            }
        }else{
            url = NetworkConnectionsUtils.queryshopprolist;
        }

        HashMap<String, String> map = new HashMap<String, String>();
        map.put( "type", type );
        map.put( "curPage", currtepage+"" );
        // Keeps the page this request was made for, because currtepage can change before the
        // callback runs.
        final int requestPage = currtepage;
        map.put( "shopno", shopId );
        MyJsonParseUtils.okHttpGsonMethod(url, map, this, new TypeToken<RemoteReturnData<ShopHomePageBean>>() {}.getType() , new MyJsonParseUtils.MyOkHttpCallback<ShopHomePageBean>() {
            @Override
            public void onMyResponse(ShopHomePageBean bean) {
                swipeRefreshLayout.setRefreshing( false );
                // Page 1 answers are always applied. A later page clears the loading flag, and it
                // is dropped if the page counter has since moved. Example: page 2 is in flight,
                // the user taps Sales, and currtepage becomes 1. The page-2 answer then has
                // requestPage 2 ≠ 1 and is discarded.
                if (requestPage != 1) {
                    isLoadingMore = false;
                    if (requestPage != currtepage) {
                        return;
                    }
                }
                // Updated by every applied response, page 1 included, so an empty first page also
                // blocks further scroll loads.
                isLastPage = bean.getProductList().isEmpty();
                StoreInfo userInfo = bean.getUserInfo();
                // The border is grey when the logo string passes the check and red otherwise. The
                // image itself loads through Glide, with the default shop picture as placeholder.
                if (StringUtils.checkString( userInfo.getLogo() )){
                    ivShopLogo.setBorderColor( getResources().getColor( R.color.grey1) );
                } else {
                    ivShopLogo.setBorderColor( getResources().getColor( R.color.red ) );
                }
                glideLoadUtils.glideLoad( ShopHomepageActivity.this, userInfo.getLogo(), ivShopLogo, R.mipmap.shop_headphotodefault );

                // A missing or empty name is shown as a blank string, and an empty follower count
                // is shown as "关注：".
                String name = userInfo.getShopname();
                if (StringUtils.checkString( name )) {
                    name = name;
                } else {
                    name = "";
                }
                tvShopName.setText( name );

                String follow = userInfo.getFollows();
                if (StringUtils.checkString( follow )) {
                    follow = follow;
                } else {
                    follow = "";
                }
                tvShopFollow.setText( "关注："+follow );
                shopPhone = userInfo.getPhone();

                String userifshopkeeper = userInfo.getCurrentUserifShopkeeper();
                // "1" means the signed-in user owns this shop, so the follow button is hidden.
                // Otherwise the follow flag picks the label. A value other than "0" or "1" leaves
                // the button's text and visibility as they were.
                if ("1".equals( userifshopkeeper )) {
                    tvAdd.setVisibility( View.GONE );
                    llService.setVisibility( View.VISIBLE );
                } else {
                    //0：未关注        1：已关注
                    String isFollows = userInfo.getUserFollowShop();
                    if ("1".equals(isFollows)){
                        tvAdd.setText("已关注");
                        tvAdd.setVisibility( View.VISIBLE );
                    }else if ("0".equals(isFollows)){
                        tvAdd.setText("+ 关注");
                        tvAdd.setVisibility( View.VISIBLE );
                    }
                    llService.setVisibility( View.VISIBLE );
                }
                // Page 1 replaces the whole list and builds a new adapter with the header, which
                // also resets the empty-state view. Later pages only append, both to
                // mDataSourceSum and to the adapter, so the click index above stays in step with
                // what is shown. A later page requested before a sort change or refresh was
                // dropped above.
                if (requestPage == 1){
                    mDataSourceSum = bean.getProductList();
                    if (mDataSourceSum.size()==0){
                        llNoHave.setVisibility(View.VISIBLE);
                    }else{
                        llNoHave.setVisibility(View.GONE);
                    }
                    // A new inner adapter and wrapper are built on each page-1 load, and the
                    // header view is attached again as the first row.
                    staggeredGridAdapter = new SimpleRecyclerCardAdapter(ShopHomepageActivity.this,mDataSourceSum);
                    HeaderAndFooterWrapper headerAndFooterWrapper = new HeaderAndFooterWrapper(staggeredGridAdapter);
                    headerAndFooterWrapper.addHeaderView(headView);
                    can_content_view.setAdapter(headerAndFooterWrapper);

                    staggeredGridAdapter.setOnItemActionListener( new SimpleRecyclerCardAdapter.OnItemActionListener() {
                        @Override
                        public boolean onItemLongClickListener(View view, int position) {
                            return false;
                        }

                        @Override
                        public void onItemClickListener(View view, int position) {
                            Intent intent = new Intent(  );
                            intent.setClass( ShopHomepageActivity.this, GoodsDetailsActivity.class );
                            // Subtracts one, taking the reported position to count the header row.
                            // The list is read from the field at click time, so items appended by
                            // later pages are included.
                            intent.putExtra( "Id",mDataSourceSum.get( position-1 ).getId() );
                            intent.putExtra( "img",mDataSourceSum.get( position-1 ).getImgaddress() );
                            startActivity(intent);

                        }
                    } );

                } else{
                    mDataSourceSum.addAll(bean.getProductList());
                    staggeredGridAdapter.addMoreList(bean.getProductList());
                }
            }

            @Override
            public void onFailure(String msg) {
                swipeRefreshLayout.setRefreshing( false );
                // On a failed later page, the counter goes back one if it still points at that
                // page, so the next scroll trigger asks for the same page again. Example: page 3
                // fails while currtepage is 3, so it drops to 2 and the next trigger requests 3
                // again.
                if (requestPage != 1) {
                    isLoadingMore = false;
                    if (requestPage == currtepage) {
                        currtepage = currtepage - 1;
                    }
                }
                ToastUtil.showLooperToast( ShopHomepageActivity.this,msg );
            }
        } );
    }

    /**
     * Sends the shop id to the savefollow endpoint. On success, only the button label changes,
     * which makes the next tap unfollow. The follower count keeps its old value until the next
     * list response rewrites the header.
     */
    public void followShop() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("shopno", shopId);
        MyJsonParseUtils.okHttpGsonMethod(NetworkConnectionsUtils.savefollow, map, this, new TypeToken<RemoteReturnData<String>>() {}.getType() , new MyJsonParseUtils.MyOkHttpCallback<String>() {
            @Override
            public void onMyResponse(String s) {
                tvAdd.setText("已关注");
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showShort(ShopHomepageActivity.this, msg);
            }
        });
    }

    /**
     * Sends the shop id to the deletefollow endpoint. On success, the label goes back to "+ 关注",
     * so the next tap follows again. On failure, the server message is shown and the label stays
     * as it was.
     */
    public void cancelFollowShop(){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("shopno", shopId);
        MyJsonParseUtils.okHttpGsonMethod(NetworkConnectionsUtils.deletefollow, map, this, new TypeToken<RemoteReturnData<String>>() {}.getType() , new MyJsonParseUtils.MyOkHttpCallback<String>() {
            @Override
            public void onMyResponse(String s) {
                tvAdd.setText("+ 关注");
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showShort(ShopHomepageActivity.this, msg);
            }
        });
    }

    /**
     * Has the same three constants as the TopHomeFragment enum. The scroll listener in this class
     * uses that fragment's enum, not this one.
     */
    public enum LayoutManagerType {
        LinearLayout,
        StaggeredGridLayout,
        GridLayout
    }
}
