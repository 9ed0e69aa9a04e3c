/*
 * Runs a shop owner's goods screen: three status tabs (3 on sale, 4 off sale, 5 risk off sale),
 * each showing a count, over a paged list of that status's goods. Every reload first fetches the
 * per-status counts in getDataForWeb, and its response then calls getGoodsInfo for the page in
 * currtepage. Tab taps, pull-to-refresh, onResume and successful shelf or delete actions reset
 * currtepage to 1 and reload. Scrolling near the end requests the next page, guarded by
 * isLoadingMore. The fields type, title and currtepage are shared request state that every list
 * request reads when it is built.
 */
package com.example.makeupproject.activity.me.myshop.goods;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.makeupproject.R;
import com.example.makeupproject.adapter.me.GoodsManagementRecyclerAdapter;
import com.example.makeupproject.base.BaseActivity;
import com.example.makeupproject.base.InitPopWindow;
import com.example.makeupproject.base.MyJsonParseUtils;
import com.example.makeupproject.base.NetworkConnectionsUtils;
import com.example.makeupproject.bean.GoodsInfo;
import com.example.makeupproject.bean.RemoteReturnData;
import com.example.makeupproject.utils.FilletImageViewV2;
import com.example.makeupproject.utils.GlideLoadUtils;
import com.example.makeupproject.utils.ScrollGridLayoutManager;
import com.example.makeupproject.utils.StatusBarUtil;
import com.example.makeupproject.utils.StringUtils;
import com.example.makeupproject.utils.SwipeItemLayout;
import com.example.makeupproject.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  Describe: 商品管理
 */
public class GoodsManagementActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
    private RelativeLayout rl_index;
    private ImageView iv_back;
    private LinearLayout ll_noHave;
    private TextView btn_default;
    private RelativeLayout rl_search;
    private EditText et_searchtext;
    private TextView tv_right;
    private LinearLayout ll_onSale;
    private TextView tv_onSale;
    private View view_onSale;
    private LinearLayout ll_offSale;
    private TextView tv_offSale;
    private View view_offSale;
    private LinearLayout ll_riskoffSale;
    private TextView tv_riskoffSale;
    private View view_riskoffSale;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView can_content_view;
    /**
     * Built with a span count of 1, so the grid lays items out in a single column.
     */
    private ScrollGridLayoutManager linearLayoutManager;

    private TextView tv_addGoods;
    private ImageView iv_addGoods;
    private String shopId;
    private GoodsManagementRecyclerAdapter staggeredGridAdapter;
    /**
     * Points at the same list object as the first-page response, so appended pages also reach the
     * row listeners that captured that response.
     */
    private ArrayList<GoodsInfo> goodsList;
    /**
     * Pixel top of the first visible row, saved with lastPosition so scrollToPosition can restore
     * both the row and how far it was scrolled.
     */
    private int lastOffset;
    /**
     * Starts at 0, so before any scroll the restore targets the first row at offset 0.
     */
    private int lastPosition;
    /**
     * True while a next-page request is in flight; it is cleared only by a response or failure for
     * a page above 1.
     */
    private boolean isLoadingMore = false;
    private int currtepage = 1;//页面
    private String type = "3";//默认,商品状态:3出售中，4已下架，5风险下架
    private String title = "";//搜索关键字
    /**
     * Set by a search and cleared by a tab tap.
     */
    private boolean isSearch;
    private ImageView iv_defaultImg;
    private TextView tv_defaultTextTop;
    private TextView tv_defaultTextBottom;
    private GlideLoadUtils glideLoadUtils;

    /**
     * Binds the views, sets up pull-to-refresh and the list, and installs the scroll listener that
     * records the scroll position and triggers paging.
     */
    @Override
    public void init() {
        super.init();
        setContentView(R.layout.activity_goods_management);
        glideLoadUtils = new GlideLoadUtils();

        rl_index = (RelativeLayout) findViewById(R.id.rl_index);
        iv_back = (ImageView) findViewById(R.id.iv_back);

        ll_noHave = (LinearLayout) findViewById(R.id.ll_noHave);
        iv_defaultImg = (ImageView) findViewById(R.id.iv_defaultImg);
        tv_defaultTextTop = (TextView) findViewById(R.id.tv_defaultTextTop);
        tv_defaultTextBottom = (TextView) findViewById(R.id.tv_defaultTextBottom);
        btn_default = (TextView) findViewById(R.id.btn_default);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        et_searchtext = (EditText) findViewById(R.id.et_searchtext);
        tv_right = (TextView) findViewById(R.id.tv_right);
        ll_onSale = (LinearLayout) findViewById(R.id.ll_onSale);
        tv_onSale = (TextView) findViewById(R.id.tv_onSale);
        view_onSale = (View) findViewById(R.id.view_onSale);
        ll_offSale = (LinearLayout) findViewById(R.id.ll_offSale);
        tv_offSale = (TextView) findViewById(R.id.tv_offSale);
        view_offSale = (View) findViewById(R.id.view_offSale);
        ll_riskoffSale = (LinearLayout) findViewById(R.id.ll_riskoffSale);
        tv_riskoffSale = (TextView) findViewById(R.id.tv_riskoffSale);
        view_riskoffSale = (View) findViewById(R.id.view_riskoffSale);
        ll_noHave = (LinearLayout) findViewById(R.id.ll_noHave);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // Spinner start and end offsets in pixels, with scaling on.
        swipeRefreshLayout.setProgressViewOffset(true, -50, 100);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.mainColor),Color.parseColor("#ff5585"));
        // Pulling down calls onRefresh on this activity.
        swipeRefreshLayout.setOnRefreshListener(this);

        can_content_view = (RecyclerView) findViewById(R.id.can_content_view);
        linearLayoutManager = new ScrollGridLayoutManager(this,1);
        can_content_view.setLayoutManager(linearLayoutManager);

        //侧滑菜单的触摸处理
        can_content_view.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        ((SimpleItemAnimator)can_content_view.getItemAnimator()).setSupportsChangeAnimations(false);
        // totalDy below is never read; paging and position tracking work from the layout manager
        // alone.
        can_content_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int totalDy = 0;
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Records the first visible row and its offset on each scroll state change, so a
                // later onResume can return to it.
                if (recyclerView.getLayoutManager() != null) {
                    getPositionAndOffset();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires once the last visible row is within 5 of the end while scrolling forward
                // (dy > 0). Example: 20 items, last visible index 15 gives 15 >= 15, so the next
                // page is requested.
                if (linearLayoutManager.findLastVisibleItemPosition() >= linearLayoutManager.getItemCount() - 5 && dy > 0) {
                    //加载更多的其他操作
                    if(!isLoadingMore){
                        //更新
                        isLoadingMore = true;
                        // The page number is raised before the request is built, because
                        // getGoodsInfo reads currtepage into curPage.
                        currtepage++;
                        getGoodsInfo();
                    }
                    // The flag is set when a page request goes out and cleared when the goods
                    // request finishes, so only one next page is requested at a time.
                }
            }
        });

        iv_addGoods = (ImageView) findViewById(R.id.iv_addGoods);
        tv_addGoods = (TextView) findViewById(R.id.tv_addGoods);
    }

    /**
     * Makes the status bar transparent over the top layout rl_index.
     */
    @Override
    public void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setTransparentForImageView(this, rl_index);
    }

    /**
     * Wires the back, search, add-goods and tab controls; each tab tap rebuilds all request state
     * and reloads.
     */
    @Override
    public void click() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed keyword stays in title after the search, so later pages, refreshes
                // and onResume reloads keep filtering by it until a tab tap clears it.
                title = et_searchtext.getText().toString().trim();
                if(StringUtils.checkString(title)){
                    //搜索
                    isSearch = true;
                    currtepage = 1;
                    // Calls getGoodsInfo directly, so a search reloads the list for the current
                    // tab but leaves the tab counts as they were.
                    getGoodsInfo();

                }
            }
        });
        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search box is made focusable here before focus is requested, then the window
                // is asked to keep the soft keyboard shown.
                et_searchtext.setFocusable(true);
                et_searchtext.setFocusableInTouchMode(true);
                et_searchtext.requestFocus();
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

            }
        });
        tv_addGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(GoodsManagementActivity.this, LaunchProductActivity.class);
                startActivity(intent);
            }
        });

        ll_onSale.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The status code here must match the prostatus values read in getDataForWeb,
                // since the same codes label the tab counts.
                type = "3";
                title = "";
                // Each tab starts again from page 1.
                currtepage = 1;
                isSearch = false;
                // Red text plus a visible underline marks the chosen tab; the other two go grey
                // with their underlines hidden.
                tv_onSale.setTextColor(getResources().getColor(R.color.red));
                view_onSale.setVisibility(View.VISIBLE);
                tv_offSale.setTextColor(getResources().getColor(R.color.grey));
                view_offSale.setVisibility(View.GONE);
                tv_riskoffSale.setTextColor(getResources().getColor(R.color.grey));
                view_riskoffSale.setVisibility(View.GONE);
                // Only the on-sale tab gets a second empty-state line; the other tabs pass an
                // empty string.
                setDefaultPage(R.mipmap.goods,"暂时还没有数据哦~","赶紧去添加吧！");
                getDataForWeb();//获取数据
            }
        });
        ll_offSale.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                type = "4";
                title = "";
                currtepage = 1;
                isSearch = false;
                tv_onSale.setTextColor(getResources().getColor(R.color.grey));
                view_onSale.setVisibility(View.GONE);
                tv_offSale.setTextColor(getResources().getColor(R.color.red));
                view_offSale.setVisibility(View.VISIBLE);
                tv_riskoffSale.setTextColor(getResources().getColor(R.color.grey));
                view_riskoffSale.setVisibility(View.GONE);
                setDefaultPage(R.mipmap.goods,"暂时还没有数据哦~","");
                getDataForWeb();
            }
        });
        ll_riskoffSale.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                type = "5";
                title = "";
                currtepage = 1;
                isSearch = false;
                tv_onSale.setTextColor(getResources().getColor(R.color.grey));
                view_onSale.setVisibility(View.GONE);
                tv_offSale.setTextColor(getResources().getColor(R.color.grey));
                view_offSale.setVisibility(View.GONE);
                tv_riskoffSale.setTextColor(getResources().getColor(R.color.red));
                view_riskoffSale.setVisibility(View.VISIBLE);
                setDefaultPage(R.mipmap.goods,"暂时还没有数据哦~","");
                getDataForWeb();
            }
        });
    }
    /**
     * Fills the empty-state view shown when a first page comes back empty, and always hides its
     * button.
     */
    public void setDefaultPage(int defaultPic,String text1,String text2){
        iv_defaultImg.setBackgroundResource(defaultPic);
        tv_defaultTextTop.setText(text1);
        tv_defaultTextBottom.setText(text2);
        btn_default.setVisibility(View.GONE);
    }
    /**
     * Also keeps title, so a search stays applied across leaving and returning.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Every return to this screen reloads the counts and the list from page 1, so edits made
        // in the screens started from here appear. The saved scroll position is then reapplied.
        currtepage = 1;
        getDataForWeb();//获取数据
        scrollToPosition();
    }
    /**
     * Reads child 0 of the layout manager, which is the first laid-out row, and stores its top and
     * adapter position; nothing changes when the list has no children.
     */
    private void getPositionAndOffset() {
        ScrollGridLayoutManager layoutManager = (ScrollGridLayoutManager) can_content_view.getLayoutManager();
        //获取可视的第一个view
        View topView = layoutManager.getChildAt(0);
        if (topView != null) {
            //获取与该view的top
            lastOffset = topView.getTop();
            //得到该View的数组位置
            lastPosition = layoutManager.getPosition(topView);
        }
    }
    /**
     * Scrolls so row lastPosition sits lastOffset pixels from the top; a negative position is
     * skipped.
     */
    private void scrollToPosition() {
        if (can_content_view.getLayoutManager() != null && lastPosition >= 0) {
            ((ScrollGridLayoutManager) can_content_view.getLayoutManager()).scrollToPositionWithOffset(lastPosition, lastOffset);
        }
    }
    /**
     * Reads the shopId extra and marks the on-sale tab as selected to match the default type "3".
     */
    @Override
    public void initData() {
        shopId = getIntent().getStringExtra("shopId");
        tv_onSale.setTextColor(getResources().getColor(R.color.red));
        view_onSale.setVisibility(View.VISIBLE);
        tv_offSale.setTextColor(getResources().getColor(R.color.grey));
        view_offSale.setVisibility(View.GONE);
    }

    /**
     * ---------------------获取数据---------------------------
     */
    @Override
    public void getDataForWeb() {
        // The status-count request goes out with no parameters, so the counts do not depend on
        // type or title.
        MyJsonParseUtils.okHttpObjectMethod(NetworkConnectionsUtils.productstatuscount, null , this, new MyJsonParseUtils.MyOkHttpObjectCallback() {
            @Override
            public void onMyResponse(String json) {
                try {
                    //设置tab title
                    ArrayList<String> prostatus = new ArrayList<>();
                    // Example: a result of [{"prostatus":"3","counts":7}] sets the on-sale tab to
                    // its label with (7), and the two checks after the loop set the other tabs to
                    // (0).
                    JSONObject jsonObject = new JSONObject(json);
                    // A missing "result" array or a missing field throws here or in the loop and
                    // lands in the catch, which shows the server-error toast and leaves the counts
                    // as they were.
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        JSONObject jsonObject2 = jsonObject1;
                        // Each status seen is collected so that tabs absent from the response can
                        // be reset to 0 after the loop; otherwise they would keep an older count.
                        String status = jsonObject2.getString("prostatus");
                        prostatus.add(status);
                        int counts = jsonObject2.getInt("counts");
                        //设置tab title
                        if ("3".equals(status)) {
                            tv_onSale.setText("出售中" + "(" + counts + ")");
                        }
                        if ("4".equals(status)) {
                            tv_offSale.setText("已下架" + "(" + counts + ")");
                        }
                        if ("5".equals(status)) {
                            tv_riskoffSale.setText("风险下架" + "(" + counts + ")");
                        }
                    }
                    if (!prostatus.contains("3")) {
                        tv_onSale.setText("出售中" + "(" + 0 + ")");
                    }
                    if (!prostatus.contains("4")) {
                        tv_offSale.setText("已下架" + "(" + 0 + ")");
                    }
                    if (!prostatus.contains("5")) {
                        tv_riskoffSale.setText("风险下架" + "(" + 0 + ")");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShort(GoodsManagementActivity.this, "服务器异常！");
                }
                // Runs after the try/catch, so the goods list still loads when the counts response
                // could not be parsed.
                getGoodsInfo();//获取商品信息
            }
        });
    }
    /**
     * --------------------------------------------------------------
     */
    //我的店铺中的商品列表
    public void getGoodsInfo() {
        // Builds one list request from currtepage, type and title as they stand now; later changes
        // to these fields do not affect a request already sent.
        HashMap paramsMap = new HashMap<>();
        paramsMap.put("curPage", "" + currtepage);
        // The page is copied into a final local so the callback can tell which page it asked for,
        // since currtepage may have moved by the time the response arrives.
        final int requestPage = currtepage;
        paramsMap.put("type", type);
        paramsMap.put("title", title);
        MyJsonParseUtils.okHttpGsonMethod(NetworkConnectionsUtils.getmyshopproductlist, paramsMap, this, new TypeToken<RemoteReturnData<ArrayList<GoodsInfo>>>() {}.getType(), new MyJsonParseUtils.MyOkHttpCallback<ArrayList<GoodsInfo>>() {
            @Override
            public void onMyResponse(ArrayList<GoodsInfo> goodsInfos) {
                // Every response and failure stops the pull-to-refresh spinner.
                swipeRefreshLayout.setRefreshing(false);
                if(requestPage != 1){
                    isLoadingMore = false;
                    // Example: page 2 is in flight, then a tab tap sets currtepage to 1; when page
                    // 2 returns, 2 != 1, so it is dropped after clearing isLoadingMore.
                    if(requestPage != currtepage){
                        return;
                    }
                }
                // Only a first-page response rebuilds the list and the empty-state view. A later
                // page is appended to the list shown, which the listeners below read; one
                // requested before the list went back to page 1 is dropped.
                if(requestPage == 1){
                    goodsList = goodsInfos;
                    // An empty first page swaps the list for the empty-state view set up by
                    // setDefaultPage.
                    if (goodsInfos.size() == 0) {
                        ll_noHave.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                    } else {
                        ll_noHave.setVisibility(View.GONE);
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                    }
                    // A new adapter is made for every first-page response. The listeners below
                    // capture this response's goodsInfos (goodsList, which later pages extend), so
                    // each pos indexes into the rows shown.
                    staggeredGridAdapter = new GoodsManagementRecyclerAdapter(GoodsManagementActivity.this, goodsInfos);
                    can_content_view.setAdapter(staggeredGridAdapter);
                    staggeredGridAdapter.setOnItemActionListener(new GoodsManagementRecyclerAdapter.OnItemActionListener() {
                        @Override
                        public void onPreviewListener(int pos) {//预览
                            // myGoodsInfo is not read; the id is fetched again on the next line.
                            GoodsInfo myGoodsInfo = goodsInfos.get(pos);
                            Intent intent = new Intent();
                            intent.setClass(GoodsManagementActivity.this,PreviewProductActivity.class);
                            intent.putExtra("goodsId",goodsInfos.get(pos).getId());
                            startActivity(intent);

                        }

                        @Override
                        public void onEditListener(int pos) {//编辑
                            Intent intent = new Intent();
                            intent.setClass(GoodsManagementActivity.this,EditProductActivity.class);
                            // Passes the row's GoodsInfo, converted by StringUtils.stringToJson,
                            // as the goodsInfo extra; the data, evaluation and promote actions
                            // below pass it the same way.
                            intent.putExtra("goodsInfo", StringUtils.stringToJson(goodsInfos.get(pos)));
                            startActivity(intent);
                        }

                        @Override
                        public void onDataListener(int pos) {//数据
                            Intent intent = new Intent();
                            intent.setClass(GoodsManagementActivity.this,ItemGoodsDataActivity.class);
                            intent.putExtra("goodsInfo", StringUtils.stringToJson(goodsInfos.get(pos)));
                            startActivity(intent);
                        }

                        @Override
                        public void onShareListener(int pos) {
                        }

                        @Override
                        public void onEvaluationListener(int pos) {//评价
                            Intent intent = new Intent();
                            intent.setClass(GoodsManagementActivity.this,ItemGoodsEvaluationActivity.class);
                            intent.putExtra("goodsInfo", StringUtils.stringToJson(goodsInfos.get(pos)));
                            startActivity(intent);
                        }

                        @Override
                        public void onExtensionListener(int pos) {//推广
                            Intent intent = new Intent();
                            intent.setClass(GoodsManagementActivity.this,ItemGoodsPromoteActivity.class);
                            intent.putExtra("goodsInfo", StringUtils.stringToJson(goodsInfos.get(pos)));
                            startActivity(intent);
                        }

                        @Override
                        public void onDelListener(int pos) {//删除
                            // Deletion runs only from the confirm callback of the tips pop-up,
                            // with the id read from goodsInfos at that moment.
                            InitPopWindow.initTipsPopWindow(GoodsManagementActivity.this, "删除商品", "确定删除该商品吗？", "", new InitPopWindow.MyTipsPopCallback() {
                                @Override
                                public void onMyTipsPopResponse() {
                                    delGoods(goodsInfos.get(pos).getId());
                                }
                            });
                        }

                        @Override
                        public void onOffShelfListener(int pos) {//下架
                            InitPopWindow.initTipsPopWindow(GoodsManagementActivity.this, "下架商品", "确定下架该商品吗？", "", new InitPopWindow.MyTipsPopCallback() {
                                @Override
                                public void onMyTipsPopResponse() {
                                    // Sends status "4" to take the item off sale; the on-shelf
                                    // action below sends "3".
                                    shelvesGoods(goodsInfos.get(pos).getId(),"4");
                                }
                            });
                        }

                        @Override
                        public void onOnShelfListener(int pos) {//上架
                            InitPopWindow.initTipsPopWindow(GoodsManagementActivity.this, "上架商品", "确定将该商品上架吗？", "", new InitPopWindow.MyTipsPopCallback() {
                                @Override
                                public void onMyTipsPopResponse() {
                                    shelvesGoods(goodsInfos.get(pos).getId(),"3");
                                }
                            });
                        }
                    });
                } else {
                    // Appending grows the list that the row listeners index, and addMoreList hands
                    // the same page to the adapter.
                    goodsList.addAll(goodsInfos);
                    staggeredGridAdapter.addMoreList(goodsInfos);
                }
            }

            @Override
            public void onFailure(String e) {
                swipeRefreshLayout.setRefreshing(false);
                // Example: page 3 fails while currtepage is still 3, so it drops back to 2 and the
                // next scroll near the end asks for page 3 again. A failed first page changes
                // neither the page nor the flag.
                if(requestPage != 1){
                    isLoadingMore = false;
                    if(requestPage == currtepage){
                        currtepage--;
                    }
                }
                // Shows the failure text passed to the callback.
                ToastUtil.showLooperToast(GoodsManagementActivity.this, e);
            }
        });

    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads both the counts and the first page of the current tab and
        // keyword.
        currtepage = 1;
        getDataForWeb();
    }
    /**
     * Sends productid and the new prostatus; on success the toast names the change and the screen
     * reloads from page 1, so both the counts and the current tab drop or gain the item.
     */
    public void shelvesGoods(String goodsid,String prostatus){
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("productid", goodsid);
        paramsMap.put("prostatus", prostatus);
        MyJsonParseUtils.okHttpGsonMethod(NetworkConnectionsUtils.loadingproduct, paramsMap, this, new TypeToken<RemoteReturnData<String>>() {}.getType(), new MyJsonParseUtils.MyOkHttpCallback<String>() {
            @Override
            public void onMyResponse(String bean) {
                String msg = "";
                // Example: prostatus "4" picks the off-shelf message; any status other than "3" or
                // "4" gets the generic one.
                if("3".equals(prostatus)){
                    msg = "上架成功！";
                }else if("4".equals(prostatus)){
                    msg = "下架成功！";
                }else {
                    msg = "成功！";
                }
                ToastUtil.showShort(GoodsManagementActivity.this,msg);
                currtepage = 1;
                getDataForWeb();
            }
            @Override
            public void onFailure(String e) {
                    ToastUtil.showShort(GoodsManagementActivity.this,e);
            }
        });
    }

        /**
         * @param goodsInfo
         * @Description 预览
         */
        public void initViewPreviewPopWindow(GoodsInfo goodsInfo) {
            // Keeps the soft keyboard hidden while the preview dialog is up.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            Dialog dialog = new Dialog(this, R.style.load_dialog);
            View viewPop = View.inflate(this, R.layout.view_preview_dialog, null);
            dialog.setContentView(viewPop);
            // Touching outside does not close the dialog; only the close icon wired below
            // dismisses it.
            dialog.setCanceledOnTouchOutside(false);
            FilletImageViewV2 imageView = viewPop.findViewById(R.id.iv_goodsImg);
            TextView priceText = viewPop.findViewById(R.id.tv_price);
            TextView salesvolumeText = viewPop.findViewById(R.id.tv_saleNum);
            TextView countsText = viewPop.findViewById(R.id.tv_stockNum);
            TextView titleText = viewPop.findViewById(R.id.tv_goodsName);
            glideLoadUtils.glideLoad(this, goodsInfo.getImgaddress(), imageView, R.mipmap.pic_default);
            // Price is shown as the raw value concatenated to an empty string, with no formatting;
            // sales and stock are wrapped in their labels and unit text.
            priceText.setText(goodsInfo.getPrice() + "");
            salesvolumeText.setText("销量：" + goodsInfo.getSalesvolume() + "件");
            countsText.setText("库存：" + goodsInfo.getCounts() + "件");
            titleText.setText(goodsInfo.getTitle());
            //关闭弹窗
            ImageView closeImage = viewPop.findViewById(R.id.iv_cancel);
            closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();

        }

    /**
     * 删除
     */
    public void delGoods(String prodId) {
        // The id goes under the key productID, spelled differently from the productid key
        // shelvesGoods sends.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("productID", prodId);
        MyJsonParseUtils.okHttpGsonMethod(NetworkConnectionsUtils.deleteproduct, paramsMap, this, new TypeToken<RemoteReturnData<String>>() {}.getType(), new MyJsonParseUtils.MyOkHttpCallback<String>() {
            @Override
            public void onMyResponse(String bean) {
                ToastUtil.showShort(GoodsManagementActivity.this, "删除成功！");
                // After a delete, both the counts and the list reload from page 1 so the removed
                // item and its tab count update together.
                currtepage = 1;
                getDataForWeb();
            }
            @Override
            public void onFailure(String e) {
                // On failure nothing reloads; only the failure text is shown.
                ToastUtil.showShort(GoodsManagementActivity.this, e);
            }
        });
    }

}
