/*
 * Shows one product's detail page. It reads the product id from the launching intent and asks the
 * server for the product's status; only statuses "3", "4" and "5" lead to the full detail request.
 * That request fills the banner pager, prices, stock, shop card, detail images and the first page
 * of reviews, and any other status leaves the not-found panel showing. The fields it stores
 * (banner list, buy options, default spec id, shop id and phone, prices) are read later by the
 * buy, collect, chat and preview handlers, so those actions expect it to have answered. Buying
 * opens a bottom popup to pick a spec and quantity, and confirming posts an order and opens the
 * order confirmation screen.
 */
package com.example.makeupproject.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.me.myshop.shop.ShopHomepageActivity;
import com.example.makeupproject.activity.order.SureOrderActivity;
import com.example.makeupproject.adapter.goodsdetails.GoodsDetailsAdapter;
import com.example.makeupproject.adapter.goodsdetails.GoodsDetailsBuyOneSpecsAdapter;
import com.example.makeupproject.adapter.goodsdetails.GoodsDetailsBuyTwoSpecsAdapter;
import com.example.makeupproject.adapter.goodsdetails.GoodsDetailsCouPersonAdapter;
import com.example.makeupproject.adapter.goodsdetails.GoodsDetailsIconsAdapter;
import com.example.makeupproject.adapter.goodsdetails.GoodsDetailsMarkBtnAdapter;
import com.example.makeupproject.adapter.goodsdetails.GoodsEvalsListAdapter;
import com.example.makeupproject.base.BaseActivity;
import com.example.makeupproject.base.Constant;
import com.example.makeupproject.base.InitPopWindow;
import com.example.makeupproject.base.MyJsonParseUtils;
import com.example.makeupproject.base.NetworkConnectionsUtils;
import com.example.makeupproject.bean.AppOrderDetailParam;
import com.example.makeupproject.bean.AppOrderParam;
import com.example.makeupproject.bean.GoodsEvaluatBean;
import com.example.makeupproject.bean.GoodsInfo;
import com.example.makeupproject.bean.ImgBean;
import com.example.makeupproject.bean.PmsProductRecordParams;
import com.example.makeupproject.bean.RemoteReturnData;
import com.example.makeupproject.bean.goodsdetail.AppCollectionParam;
import com.example.makeupproject.bean.goodsdetail.BuyInfoBean;
import com.example.makeupproject.bean.goodsdetail.BuyInfoDetailBean;
import com.example.makeupproject.bean.goodsdetail.EvalsListBean;
import com.example.makeupproject.bean.goodsdetail.GoodsDetailsBean;
import com.example.makeupproject.bean.goodsdetail.GoodsMarkBtnBean;
import com.example.makeupproject.bean.goodsdetail.SpecsInfoBean;
import com.example.makeupproject.bean.order.CreateOrderBean;
import com.example.makeupproject.utils.CircleImageView;
import com.example.makeupproject.utils.GlideLoadUtils;
import com.example.makeupproject.utils.GradationScrollView;
import com.example.makeupproject.utils.MyGridView;
import com.example.makeupproject.utils.MyListView;
import com.example.makeupproject.utils.RatingBar;
import com.example.makeupproject.utils.RoundImageView;
import com.example.makeupproject.utils.RoundImageView6dp;
import com.example.makeupproject.utils.StatusBarUtil;
import com.example.makeupproject.utils.StringUtils;
import com.example.makeupproject.utils.ToastUtil;
import com.example.makeupproject.utils.easeim.section.chat.activity.ChatActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the listener for the page's GradationScrollView, whose offsets arrive in
 * onScrollChanged, and as the check callback of the second-level spec adapter, whose taps arrive
 * in clickTwoSpecs.
 */
public class GoodsDetailsActivity extends BaseActivity implements GradationScrollView.ScrollViewListener, GoodsDetailsBuyTwoSpecsAdapter.CheckInterface {
    private GlideLoadUtils glideUtils;
    private RelativeLayout rl_index;
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_right;
    private FrameLayout fl_isNo;

    private ImageView iv_defaultImg;
    private TextView tv_defaultTextTop;
    private TextView tv_defaultTextBottom;
    private TextView btn_default;

    private LinearLayout ll_noHave;
    private RelativeLayout rl_goodsInfo;
    private TextView tv_shelves;
    private TextView tv_singleText;

    private RelativeLayout rl_title;
    private GradationScrollView scrollview;
    private ImageView iv_back_info;
    private TextView tv_title_info;
    private ImageView iv_share;

    private ViewPager vp_goods;
    private ViewPager vp_goods_pop;
    private TextView tv_index;
    private TextView tv_sumIndex;
    private ArrayList<String> topbannerlist;//轮播列表
    private ArrayList<ImgBean> listAll;

    private LinearLayout ll_goodsInfo;
    private TextView tv_price;
    private TextView tv_linePrice;
    private TextView tv_location;
    private TextView tv_name;
    private MyGridView mGridView;//角标

    private RelativeLayout rl_activity;
    private TextView tv_haveCou;
    private TextView tv_noCou;
    private ProgressBar progress;
    private TextView tv_hour;
    private TextView tv_minute;
    private TextView tv_second;
    private Timer killtimer;
    private MyTimerTask mTimerTask;
    /**
     * Countdown state: MyTimerTask sends this value to handler on each tick and then decrements
     * it, and handler turns the remaining seconds into the hour, minute and second boxes.
     */
    private int time;
    private MyGridView mGridView_person;

    private RelativeLayout rl_shopInfo;
    private CircleImageView iv_shopLogo;
    private TextView tv_shopName;
    private TextView tv_shopEvaluate;
    private TextView tv_shopFollow;
    private TextView tv_goShop;

    private LinearLayout ll_goodsBtn;
    private LinearLayout ll_goodsDetailsTop;
    private View view_goodsDetails;
    private LinearLayout ll_goodsDetails;
    private TextView tv_goodsDetails;
    private RecyclerView can_content_view;
    private LinearLayout ll_goodsEvaluateTop;
    private View view_goodsEvaluate;
    private TextView tv_goodsEvaluate;
    private LinearLayout ll_goodsEvaluate;
    private MyListView lv_goodsMark;
    private TextView tv_mark;
    private RatingBar rb_start;
    private TextView tv_markPercent;
    private MyGridView mGridView_mark;
    private GoodsDetailsMarkBtnAdapter markBtnAdapter;
    /**
     * Id of the review filter button last tapped, "0" for all reviews or "1" for reviews with
     * images, as the two buttons are built in getGoodsInfo.
     */
    private String markBtnId;

    private LinearLayout ll_goShop;
    private LinearLayout ll_collection;
    private ImageView iv_collection;
    private LinearLayout ll_service;
    private LinearLayout ll_price;
    private LinearLayout ll_single;
    private TextView tv_singlePrice;
    private LinearLayout ll_cou;
    private TextView tv_couPrice;

    /**
     * Copied from the detail response as text: title, main image, stock and group price. The
     * preview dialog, the browsing-history record and the stock clamp in mHandlerTogetherPrice
     * read them, and the clamp parses count with Integer.valueOf.
     */
    private String  goodsName,goodsImg,count,couPrice;
    /**
     * Stock of the spec currently chosen in the buy popup, taken from its counts; tv_add will not
     * raise the quantity past it.
     */
    private int goodsNum;
    private TextView tv_price_pop;
    private TextView tv_linePrice_pop;
    private TextView tv_desc_pop;
    private TextView tv_desc_num_pop;
    private TextView tv_index_pop;
    private EditText et_num_pop;
    /**
     * Struck-through list price from the detail response, shown on the page and again in every buy
     * popup.
     */
    private BigDecimal scribingprice;

    /**
     * Banner pager height, measured once after the first layout; onScrollChanged applies the
     * gradient title only while the offset is below it.
     */
    private int height;
    /**
     * Section heights from the first layout: one is banner plus info block plus activity block,
     * two is the shop card, three is the tab bar.
     */
    private int one, two, three;

    /**
     * Product id from the "Id" intent extra, read in initData; the status, detail, review,
     * history, collection and order requests all send it.
     */
    public String goodsId;
    /**
     * Spec that an order or collection refers to. getGoodsInfo gives it a default from the first
     * buy option, the popup updates it as the user picks, and tv_sure refuses to order while
     * StringUtils.checkString rejects it.
     */
    private String selectSpecsId;
    /**
     * Shop number and phone from the detail response; shopId goes to the shop page and into orders
     * and collections, shopPhone is the chat target.
     */
    private String shopId, shopPhone;
    private GoodsDetailsAdapter goodsDetailsAdapter;
    /**
     * Reviews from the latest getEvalsList reply; it is null until the first reply, and the review
     * tab treats null the same as an empty list.
     */
    private ArrayList<EvalsListBean> evalsList;
    /**
     * Collected state. The collect button flips it before collectionGoods is sent, and the icon is
     * redrawn from it only when that request succeeds.
     */
    private boolean isCollection;

    private GoodsDetailsBuyOneSpecsAdapter oneSpecsAdapter;
    private GoodsDetailsBuyTwoSpecsAdapter twoSpecsAdapter;

    /**
     * First-level buy options; each may carry its own detail list of second-level specs.
     */
    private ArrayList<BuyInfoBean> buyInfoList;
    private ArrayList<SpecsInfoBean> specsInfoBeanList;
    /**
     * Second-level list of whichever first-level option is selected in the popup; clickTwoSpecs
     * indexes into it with the tapped position.
     */
    private ArrayList<BuyInfoDetailBean> detailList;

    /**
     * Keeps the one-based counter under the main banner in step with the page, so page 0 shows "1"
     * and page 2 shows "3".
     */
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            tv_index.setText((position + 1) + "");
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void init() {
        // Binds every view of the layout. The score text, star bar and percentage are hidden at
        // once, and no code in this class makes them visible again.
        super.init();
        setContentView(R.layout.activity_goods_details);
        glideUtils = new GlideLoadUtils();
        fl_isNo = (FrameLayout) findViewById(R.id.fl_isNo);
        rl_index = (RelativeLayout) findViewById(R.id.rl_index);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);

        ll_noHave = (LinearLayout) findViewById(R.id.ll_noHave);
        iv_defaultImg = (ImageView) findViewById(R.id.iv_defaultImg);
        tv_defaultTextTop = (TextView) findViewById(R.id.tv_defaultTextTop);
        tv_defaultTextBottom = (TextView) findViewById(R.id.tv_defaultTextBottom);
        btn_default = (TextView) findViewById(R.id.btn_default);

        rl_goodsInfo = (RelativeLayout) findViewById(R.id.rl_goodsInfo);
        tv_shelves = (TextView) findViewById(R.id.tv_shelves);
        tv_singleText = (TextView) findViewById(R.id.tv_singleText);

        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        scrollview = (GradationScrollView) findViewById(R.id.scrollview);
        iv_back_info = (ImageView) findViewById(R.id.iv_back_info);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        tv_title_info = (TextView) findViewById(R.id.tv_title_info);
        vp_goods = (ViewPager) findViewById(R.id.vp_goods);
        tv_index = (TextView) findViewById(R.id.tv_index);
        tv_sumIndex = (TextView) findViewById(R.id.tv_sumIndex);

        ll_goodsInfo = (LinearLayout) findViewById(R.id.ll_goodsInfo);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_linePrice = (TextView) findViewById(R.id.tv_linePrice);
        tv_location = (TextView) findViewById(R.id.tv_location);
        tv_name = (TextView) findViewById(R.id.tv_name);
        mGridView = (MyGridView) findViewById(R.id.mGridView);

        rl_activity = (RelativeLayout) findViewById(R.id.rl_activity);
        tv_haveCou = (TextView) findViewById(R.id.tv_haveCou);
        tv_noCou = (TextView) findViewById(R.id.tv_noCou);
        progress = (ProgressBar) findViewById(R.id.progress);
        tv_hour = (TextView) findViewById(R.id.tv_hour);
        tv_minute = (TextView) findViewById(R.id.tv_minute);
        tv_second = (TextView) findViewById(R.id.tv_second);
        mGridView_person = (MyGridView) findViewById(R.id.mGridView_person);

        rl_shopInfo = (RelativeLayout) findViewById(R.id.rl_shopInfo);
        iv_shopLogo = (CircleImageView) findViewById(R.id.iv_shopLogo);
        tv_shopName = (TextView) findViewById(R.id.tv_shopName);
        tv_shopEvaluate = (TextView) findViewById(R.id.tv_shopEvaluate);
        tv_shopFollow = (TextView) findViewById(R.id.tv_shopFollow);
        tv_goShop = (TextView) findViewById(R.id.tv_goShop);

        ll_goodsBtn = (LinearLayout) findViewById(R.id.ll_goodsBtn);

        ll_goodsDetailsTop = (LinearLayout) findViewById(R.id.ll_goodsDetailsTop);
        view_goodsDetails = (View) findViewById(R.id.view_goodsDetails);
        ll_goodsDetails = (LinearLayout) findViewById(R.id.ll_goodsDetails);
        tv_goodsDetails = (TextView) findViewById(R.id.tv_goodsDetails);
        can_content_view = (RecyclerView) findViewById(R.id.can_content_view);

        ll_goodsEvaluateTop = (LinearLayout) findViewById(R.id.ll_goodsEvaluateTop);
        view_goodsEvaluate = (View) findViewById(R.id.view_goodsEvaluate);
        tv_goodsEvaluate = (TextView) findViewById(R.id.tv_goodsEvaluate);
        ll_goodsEvaluate = (LinearLayout) findViewById(R.id.ll_goodsEvaluate);
        lv_goodsMark = (MyListView) findViewById(R.id.lv_goodsMark);
        tv_mark = (TextView) findViewById(R.id.tv_mark);
        tv_mark.setVisibility(View.GONE);
        rb_start = (RatingBar) findViewById(R.id.rb_start);
        rb_start.setVisibility(View.GONE);
        tv_markPercent = (TextView) findViewById(R.id.tv_markPercent);
        tv_markPercent.setVisibility(View.GONE);

        mGridView_mark = (MyGridView) findViewById(R.id.mGridView_mark);

        ll_goShop = (LinearLayout) findViewById(R.id.ll_goShop);
        ll_collection = (LinearLayout) findViewById(R.id.ll_collection);
        iv_collection = (ImageView) findViewById(R.id.iv_collection);
        ll_service = (LinearLayout) findViewById(R.id.ll_service);
        ll_price = (LinearLayout) findViewById(R.id.ll_price);
        ll_single = (LinearLayout) findViewById(R.id.ll_single);
        tv_singlePrice = (TextView) findViewById(R.id.tv_singlePrice);
        ll_cou = (LinearLayout) findViewById(R.id.ll_cou);
        tv_couPrice = (TextView) findViewById(R.id.tv_couPrice);
    }

    @Override
    public void setStatusBar() {
        // Asks StatusBarUtil for a transparent status bar over the header, passing rl_index as the
        // view it adjusts.
        StatusBarUtil.setTransparentForImageView(GoodsDetailsActivity.this, rl_index);
    }

    @Override
    public void click() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_back_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user != null) {
                    if (user.getToken() != null) {
                        // The share sheet gets a link built from goodsId and the user's token.
                        InitPopWindow.initViewSharePopWindow(GoodsDetailsActivity.this, "60", "http://share.example:8081/toshares?productID=" + goodsId + "&token=" + user.getToken());
                    } else {
                        Intent intent=new Intent();
                        intent.setClass(GoodsDetailsActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Intent intent=new Intent();
                    intent.setClass(GoodsDetailsActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        // The shop card button and the bottom-bar shop entry open the same shop homepage; shopId
        // is null until the detail request has answered.
        tv_goShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(GoodsDetailsActivity.this, ShopHomepageActivity.class);
                intent.putExtra("shopId", shopId);
                startActivity(intent);
            }
        });

        ll_goShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(GoodsDetailsActivity.this, ShopHomepageActivity.class);
                intent.putExtra("shopId", shopId);
                startActivity(intent);
            }
        });

        // Details tab: underline under details, detail content visible, both review views hidden.
        ll_goodsDetailsTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view_goodsDetails.setVisibility(View.VISIBLE);
                view_goodsEvaluate.setVisibility(View.INVISIBLE);
                ll_goodsDetails.setVisibility(View.VISIBLE);
                tv_goodsEvaluate.setVisibility(View.GONE);
                ll_goodsEvaluate.setVisibility(View.GONE);
            }
        });

        ll_goodsEvaluateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Review tab: with no reply yet (null) or zero reviews the placeholder text shows
                // instead of the list, the same choice getEvalsList makes when it answers.
                view_goodsDetails.setVisibility(View.INVISIBLE);
                view_goodsEvaluate.setVisibility(View.VISIBLE);
                ll_goodsDetails.setVisibility(View.GONE);
                if (evalsList != null) {
                    if (evalsList.size() > 0) {
                        tv_goodsEvaluate.setVisibility(View.GONE);
                        ll_goodsEvaluate.setVisibility(View.VISIBLE);
                    } else {
                        tv_goodsEvaluate.setVisibility(View.VISIBLE);
                        ll_goodsEvaluate.setVisibility(View.GONE);
                    }
                } else {
                    tv_goodsEvaluate.setVisibility(View.VISIBLE);
                    ll_goodsEvaluate.setVisibility(View.GONE);
                }
            }
        });

        ll_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user != null) {
                    if (user.getToken() != null) {
                        // Chat opens only when StringUtils.checkString accepts shopPhone and the
                        // user lookup by that phone answers; otherwise the tap does nothing.
                        if(StringUtils.checkString(shopPhone)){
                            MyJsonParseUtils.getUserInfoByPhone(GoodsDetailsActivity.this, shopPhone, true, new MyJsonParseUtils.MyUserDataByPhoneCallback() {
                                @Override
                                public void onMyResponse(Object response) {
                                    //启动单聊Chat页面
                                    ChatActivity.actionStart(GoodsDetailsActivity.this, shopPhone, 1);
                                }
                            });
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(GoodsDetailsActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(GoodsDetailsActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        ll_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user != null) {
                    if (user.getToken() != null) {
                        // The flag is flipped first so that collectionGoods' success callback
                        // draws the icon for the new state, not the old one.
                        if (isCollection) {
                            isCollection = false;
                        } else {
                            isCollection = true;
                        }
                        collectionGoods();
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(GoodsDetailsActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(GoodsDetailsActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        ll_single.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user != null) {
                    if (user.getToken() != null) {
                        // Type "0" makes the popup show single prices for every spec.
                        initPhotoPopupWindow("0");
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(GoodsDetailsActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(GoodsDetailsActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        ll_cou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user != null) {
                    if (user.getToken() != null) {
                        // Type "1" makes the popup show group (cou) prices for every spec.
                        initPhotoPopupWindow("1");
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(GoodsDetailsActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(GoodsDetailsActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void initData() {
        tv_linePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        tv_linePrice.getPaint().setAntiAlias(true);//抗锯齿

        // The page opens on the details tab.
        view_goodsDetails.setVisibility(View.VISIBLE);
        view_goodsEvaluate.setVisibility(View.INVISIBLE);
        ll_goodsDetails.setVisibility(View.VISIBLE);
        tv_goodsEvaluate.setVisibility(View.GONE);
        ll_goodsEvaluate.setVisibility(View.GONE);

        // The not-found panel is filled up front; fl_isNo stays visible with it unless
        // getDataForWeb gets status "3", "4" or "5".
        tv_title.setText("商品不存在");
        iv_defaultImg.setBackgroundResource(R.mipmap.no_goods);
        tv_defaultTextTop.setText("该商品不存在");
        tv_defaultTextBottom.setVisibility(View.GONE);
        btn_default.setVisibility(View.GONE);

        // Must be set before getDataForWeb runs, since every request builds its parameters from
        // goodsId.
        goodsId = getIntent().getStringExtra("Id");

        // A layout manager that refuses vertical scrolling makes the detail image list lay out at
        // full height inside the outer scroll view, so the whole page scrolls as one.
        can_content_view.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // Registers the layout listener that measures the sections and then attaches the scroll
        // listener.
        initListeners();
    }

    /**
     * Main banner adapter. It reads topbannerlist, so it may only be attached after getGoodsInfo
     * has filled that list, which is where setAdapter is called.
     */
    PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return topbannerlist.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // With getCount equal to the list size, position is always below it, so the modulo
            // leaves it unchanged: with 4 images, positions 0 to 3 map to indexes 0 to 3.
            int index = position % topbannerlist.size();
            ImageView iv_main = new ImageView(GoodsDetailsActivity.this);
            glideUtils.glideLoad(GoodsDetailsActivity.this, topbannerlist.get(index), iv_main, R.mipmap.pic_default);
            iv_main.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping any banner image opens the preview dialog with its own pager over
                    // the same images.
                    initViewPreviewPopWindow();
                }
            });
            vp_goods.requestLayout();
            container.addView(iv_main);
            return iv_main;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };

    @Override
    public void getDataForWeb() {
        GoodsInfo goodsInfo = new GoodsInfo();
        goodsInfo.setProductid(goodsId);
        MyJsonParseUtils.getGoodsStatus(GoodsDetailsActivity.this, goodsInfo, new MyJsonParseUtils.GoodsStatusCallback() {
            @Override
            public void onMyResponse(Object response) {
                // The callback hands back an Object, so its text form is compared against the
                // status strings.
                String status = response + "";
                if ("3".equals(status)) {
                    fl_isNo.setVisibility(View.GONE);
                    rl_goodsInfo.setVisibility(View.VISIBLE);
                    getGoodsInfo("sell");
                } else if ("4".equals(status) || "5".equals(status)) {
                    fl_isNo.setVisibility(View.GONE);
                    rl_goodsInfo.setVisibility(View.VISIBLE);
                    getGoodsInfo("shelves");
                } else {
                    fl_isNo.setVisibility(View.VISIBLE);
                    rl_goodsInfo.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Fetches the product detail and fills the page from it; goodsStatus is "sell" or "shelves"
     * from getDataForWeb and only decides whether the buy buttons are enabled. On success it also
     * records a browsing-history entry for logged-in users and loads the first page of all
     * reviews. On failure a toast is shown and the views keep their empty state.
     */
    public void getGoodsInfo(String goodsStatus) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("productID", goodsId);
        MyJsonParseUtils.okHttpGsonMethod(NetworkConnectionsUtils.getproductdetail, params, GoodsDetailsActivity.this, new TypeToken<RemoteReturnData<GoodsDetailsBean>>() {
        }.getType(), new MyJsonParseUtils.MyOkHttpCallback<GoodsDetailsBean>() {
            @Override
            public void onMyResponse(GoodsDetailsBean response) {
                // The banner list is assigned before setAdapter because the adapter reads it as
                // soon as the pager asks for pages.
                topbannerlist = response.getProductBanner();
                vp_goods.setAdapter(pagerAdapter);
                vp_goods.setPageMargin(0);
                vp_goods.addOnPageChangeListener(onPageChangeListener);

                // Total shown after the slash, e.g. "/5" for five images, next to tv_index's
                // current page.
                tv_sumIndex.setText("/" + topbannerlist.size());

                //商品详情
                goodsDetailsAdapter = new GoodsDetailsAdapter(GoodsDetailsActivity.this, response.getDetailImg());
                can_content_view.setAdapter(goodsDetailsAdapter);
                // Nested scrolling is off so the outer scroll view receives every drag.
                can_content_view.setNestedScrollingEnabled(false);
                can_content_view.setHasFixedSize(true);
                can_content_view.setFocusable(false);

                //商品信息
                goodsImg = response.getImgaddress();
                // The headline price and the group button both show the group price, while the
                // single button shows the single price.
                tv_price.setText(response.getCouprice() + "");
                tv_couPrice.setText(response.getCouprice() + "");
                // Kept as text for the preview dialog and the browsing-history record, which
                // parses it back with new BigDecimal.
                couPrice = response.getCouprice()+"";
                tv_singlePrice.setText(response.getSingleprice() + "");

                tv_linePrice.setText("¥ " + response.getScribingprice());
                scribingprice = response.getScribingprice();

                tv_location.setText("库存" + response.getCoucount() + "件");
                count = response.getCoucount()+"";
                tv_name.setText(response.getTitle());
                goodsName = response.getTitle();

                //活动信息
                tv_haveCou.setText("已凑" + response.getCouCounts() + "件 还需凑 ");
                tv_noCou.setText(response.getCoucount() + "");
                progress.setProgress(40);

                // Selling mode hides the shelves label, uses the normal gradient and lets both buy
                // buttons take taps; shelves mode shows the label, a paler text colour and
                // background, and makes both buttons unclickable.
                if ("sell".equals(goodsStatus)) {
                    tv_shelves.setVisibility(View.GONE);
                    tv_singleText.setTextColor(getResources().getColor(R.color.red));
                    ll_price.setBackgroundResource(R.drawable.shap_gradients_twocolor_bg);
                    ll_single.setClickable(true);
                    ll_cou.setClickable(true);
                } else if ("shelves".equals(goodsStatus)) {
                    tv_shelves.setVisibility(View.VISIBLE);
                    tv_singleText.setTextColor(Color.parseColor("#F17887"));
                    ll_price.setBackgroundResource(R.drawable.shap_gradients_twocolor_bg_shelves);
                    ll_single.setClickable(false);
                    ll_cou.setClickable(false);
                }

                //图标标签
                GoodsDetailsIconsAdapter mAdapter = new GoodsDetailsIconsAdapter(GoodsDetailsActivity.this, response.getIconsList());
                mGridView.setAdapter(mAdapter);

                //拼团成员
                GoodsDetailsCouPersonAdapter couPersonAdapter = new GoodsDetailsCouPersonAdapter(GoodsDetailsActivity.this, response.getPortraitList(), false);
                mGridView_person.setAdapter(couPersonAdapter);

                //店铺信息
                glideUtils.glideLoad(GoodsDetailsActivity.this, response.getShopInfo().getLogo(), iv_shopLogo, R.mipmap.shop_headphotodefault);
                shopId = response.getShopInfo().getShopno();
                String shopname = response.getShopInfo().getShopname();
                tv_shopName.setText(shopname);
                tv_shopEvaluate.setText("评分：4.5");
                tv_shopEvaluate.setVisibility(View.GONE);
                tv_shopFollow.setText("关注：" + response.getShopInfo().getFollows());

                // shopPhone is the chat target used by ll_service.
                shopPhone = response.getShopInfo().getPhone();

                //商品详情
                tv_goodsDetails.setText(response.getDetail());

                //评价
                final ArrayList<GoodsMarkBtnBean> btnBeansList = new ArrayList<>();

                GoodsMarkBtnBean markBtnBeanAll = new GoodsMarkBtnBean();
                markBtnBeanAll.setName("全部");
                markBtnBeanAll.setId("0");
                markBtnBeanAll.setNum(String.valueOf(response.getEvaluation().getAllEvaluatCount()));
                markBtnBeanAll.setSelect(true);

                GoodsMarkBtnBean markBtnBeanImg = new GoodsMarkBtnBean();
                markBtnBeanImg.setName("图片");
                markBtnBeanImg.setNum(String.valueOf(response.getEvaluation().getImgEvaluatCount()));
                markBtnBeanImg.setId("1");
                markBtnBeanImg.setSelect(false);

                btnBeansList.add(markBtnBeanAll);
                btnBeansList.add(markBtnBeanImg);

                markBtnAdapter = new GoodsDetailsMarkBtnAdapter(GoodsDetailsActivity.this, btnBeansList);
                mGridView_mark.setAdapter(markBtnAdapter);
                markBtnAdapter.setCheckInterface(new GoodsDetailsMarkBtnAdapter.CheckInterface() {
                    @Override
                    public void click(int qposition) {
                        // Single selection: the tapped button becomes the only selected one, the
                        // grid is redrawn, and reviews reload with the button id as the type
                        // filter, e.g. tapping the second button requests type "1".
                        markBtnId = btnBeansList.get(qposition).getId();
                        for (int i = 0; i < btnBeansList.size(); i++) {
                            if (i == qposition) {
                                btnBeansList.get(qposition).setSelect(true);
                            } else {
                                btnBeansList.get(i).setSelect(false);
                            }
                        }
                        markBtnAdapter.notifyDataSetChanged();

                        getEvalsList(btnBeansList.get(qposition).getId());
                    }
                });

                // ifCollection "0" means not collected; any other value, null included, counts as
                // collected.
                if ("0".equals(response.getIfCollection())) {
                    isCollection = false;
                    iv_collection.setBackgroundResource(R.mipmap.collection);
                } else {
                    isCollection = true;
                    iv_collection.setBackgroundResource(R.mipmap.collection_light);
                }
                // Default spec: the first detail of the first buy option when it has details, else
                // the first option's own id. With a null or empty option list selectSpecsId keeps
                // its earlier value.
                buyInfoList = response.getBuyInfo();
                if (buyInfoList != null) {
                    if (buyInfoList.size() > 0) {
                        if (buyInfoList.get(0).getDetail() != null && buyInfoList.get(0).getDetail().size() > 0) {
                            selectSpecsId = buyInfoList.get(0).getDetail().get(0).getId();
                        } else {
                            selectSpecsId = buyInfoList.get(0).getId();
                        }
                    }
                }

                specsInfoBeanList = response.getSpecsInfo();

                // History is recorded only for a logged-in user; couPrice goes through new
                // BigDecimal, so it has to be a plain decimal string.
                if (user != null) {
                    if (user.getToken() != null) {
                        PmsProductRecordParams params = new PmsProductRecordParams();
                        params.setToken(user.getToken());
                        params.setShopno(shopId);
                        params.setProductid(goodsId);
                        params.setProducttitle(goodsName);
                        params.setProductimg(goodsImg);
                        String couprice = couPrice;
                        params.setCouprice(new BigDecimal(couprice));
                        addBrowsingHistory(params);
                    }
                }

                // The first page of all reviews, type "0", matching the preselected filter button.
                getEvalsList("0");
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showLooperToast(GoodsDetailsActivity.this, msg);
            }
        });
    }

    //添加浏览记录
    public void addBrowsingHistory(PmsProductRecordParams params) {
        String json = StringUtils.stringToJson(params);
        MyJsonParseUtils.okHttpJsonMethod(NetworkConnectionsUtils.addBrowsingHistory, json, GoodsDetailsActivity.this, new TypeToken<RemoteReturnData<String>>() {
        }.getType(), new MyJsonParseUtils.MyOkHttpCallback<String>() {
            @Override
            public void onMyResponse(String response) {
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showLooperToast(GoodsDetailsActivity.this, msg);
            }
        });
    }

    /**
     * Heights are zero until the first layout pass, so the sections are measured inside a global
     * layout callback. The scroll listener is attached only there, so onScrollChanged never
     * compares against an unset height.
     */
    private void initListeners() {
        vp_goods.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tv_title_info.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                height = vp_goods.getHeight();
                one = vp_goods.getHeight() + ll_goodsInfo.getHeight() + rl_activity.getHeight();
                two = rl_shopInfo.getHeight();
                three = ll_goodsBtn.getHeight();
                scrollview.setScrollViewListener(GoodsDetailsActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Constant.isPay is a shared flag; any value other than "0" shows the payment-success
        // popup once with the share link and resets the flag, so later resumes do not show it
        // again.
        String isPay = Constant.isPay;
        if (!"0".equals(isPay)) {
            Constant.isPay = "0";
            InitPopWindow.initViewPaySuccessPopWindow(GoodsDetailsActivity.this, isPay, "http://share.example:8081/toshares?productID=" + goodsId + "&token=" + user.getToken());
        }
    }

    @Override
    public void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy) {
        if (y <= 0 || y >= 250) {
            if (y > 250 && y < height) {
                tv_title_info.setTextColor(Color.parseColor("#ffffff"));
                rl_title.setBackgroundResource(R.drawable.shap_gradients_twocolor_bg);

                // Gradient style: a bordered back icon 16px from the left with 12px padding, and
                // the plain share icon 44px from the right.
                RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                backParams.setMargins(16, 0, 0, 0);
                backParams.addRule(RelativeLayout.CENTER_VERTICAL);
                iv_back_info.setLayoutParams(backParams);
                iv_back_info.setBackgroundResource(R.mipmap.back_border);
                iv_back_info.setPadding(12, 12, 12, 12);

                RelativeLayout.LayoutParams shareParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                shareParams.addRule(RelativeLayout.CENTER_VERTICAL);
                shareParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                shareParams.setMargins(0, 0, 44, 0);
                iv_share.setLayoutParams(shareParams);
                iv_share.setBackgroundResource(R.mipmap.share);
                iv_share.setPadding(16, 16, 16, 16);
            }
        } else {
            // Transparent style: the title text and the bar background are fully transparent, the
            // back icon sits 48px from the left, the share icon 48px from the right, and both use
            // the icons drawn over the banner.
            tv_title_info.setTextColor(Color.parseColor("#00000000"));
            rl_title.setBackgroundColor(Color.argb(0, 255, 255, 255));

            RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            backParams.setMargins(48, 0, 0, 0);
            backParams.addRule(RelativeLayout.CENTER_VERTICAL);
            iv_back_info.setLayoutParams(backParams);

            iv_back_info.setBackgroundResource(R.mipmap.goods_back);
            iv_back_info.setPadding(16, 16, 16, 16);

            RelativeLayout.LayoutParams shareParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            shareParams.addRule(RelativeLayout.CENTER_VERTICAL);
            shareParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            shareParams.setMargins(0, 0, 48, 0);
            iv_share.setLayoutParams(shareParams);
            iv_share.setBackgroundResource(R.mipmap.goods_share);
            iv_share.setPadding(16, 16, 16, 16);
        }
    }

    /**
     * Runs on the Timer's own thread, so it never touches views. It posts the current count to
     * handler and then decrements, so a start of 3 sends 3, 2, 1, 0 on successive ticks.
     */
    class MyTimerTask extends TimerTask {

        public void run() {
            Message message = new Message();
            message.what = time;
            handler.sendMessage(message);

            time--;
        }
    }

    /**
     * Runs on the thread that created the activity. While the sent count is positive it formats
     * time and splits on ":": two parts fill minutes and seconds with hour "00", three parts fill
     * all three boxes. At zero it cancels the timer, drops both references and reruns the status
     * check.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            Log.e("second", time + "");
            if (msg.what > 0) {
                String countNum = secToTime(time); // 将秒转换成时分秒

                String[] arrayData = countNum.split(":");
                if (arrayData.length == 2) {
                    tv_hour.setText("00");
                    tv_minute.setText(arrayData[0]);
                    tv_second.setText(arrayData[1]);
                } else if (arrayData.length == 3) {
                    tv_hour.setText(arrayData[0]);
                    tv_minute.setText(arrayData[1]);
                    tv_second.setText(arrayData[2]);
                }
            } else {
                killtimer.cancel();
                killtimer = null;
                mTimerTask = null;
                getDataForWeb();
            }
        }
    };

    /**
     * Converts seconds to "MM:SS" below one hour and "HH:MM:SS" from one hour up. For example, 125
     * gives minute 2 and second 5, so "02:05"; 3725 gives minute 62, hence hour 1, minute 2 and
     * second 3725-3600-120=5, so "01:02:05". Zero or less gives "00:00", and more than 99 hours is
     * capped at "99:59:59".
     */
    public static String secToTime(int time) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (time <= 0)
            return "00:00";
        else {
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;
    }

    /**
     * Pads 0 to 9 with a leading zero, so 7 becomes "07"; 10 and above, and negatives, are
     * returned as plain digits.
     */
    public static String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    /**
     * Opens the bottom buy popup. type "0" prices specs by single price and "1" by group price,
     * and the choice stays fixed for this popup and the spec adapters it creates. Each call resets
     * every selection flag, selects the first option and its first detail, and sets price,
     * summary, stock cap and selectSpecsId from that first choice.
     */
    public void initPhotoPopupWindow(final String type) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);//隐藏软键盘

        View popupWindowView = getLayoutInflater().inflate(R.layout.buy_goods_pop, null);
        final PopupWindow photoPhotoMenuWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        photoPhotoMenuWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        photoPhotoMenuWindow.setContentView(popupWindowView);
        photoPhotoMenuWindow.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);//设置宽度
        photoPhotoMenuWindow.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);//设置高度
        photoPhotoMenuWindow.setFocusable(true);
        photoPhotoMenuWindow.setAnimationStyle(R.style.PopupWindowAnimation);//设置动画
        photoPhotoMenuWindow.showAtLocation(getLayoutInflater().inflate(R.layout.activity_main, null), Gravity.BOTTOM, 0, 0);//设置位置
        photoPhotoMenuWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));//让popupWindow背景透明
        // The popup spans the window width; a tap released above the top of pop_layout, in the
        // transparent area, dismisses it. Returning true consumes every touch on this outer view.
        popupWindowView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = popupWindowView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        photoPhotoMenuWindow.dismiss();
                    }
                }
                return true;
            }
        });

        // Dims the activity to 80% opacity while the popup is up; the dismiss listener restores
        // full opacity.
        backgroundAlpha(0.8f);
        photoPhotoMenuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

        RoundImageView iv_goodsImg = (RoundImageView) popupWindowView.findViewById(R.id.iv_goodsImg);
        tv_price_pop = (TextView) popupWindowView.findViewById(R.id.tv_price);
        tv_linePrice_pop = (TextView) popupWindowView.findViewById(R.id.tv_linePrice);
        tv_linePrice_pop.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        tv_linePrice_pop.getPaint().setAntiAlias(true);//抗锯齿
        tv_linePrice_pop.setText("¥ " + scribingprice);
        tv_desc_pop = (TextView) popupWindowView.findViewById(R.id.tv_desc);
        tv_desc_num_pop = (TextView) popupWindowView.findViewById(R.id.tv_desc_num);
        final TextView tv_oneSpecs = (TextView) popupWindowView.findViewById(R.id.tv_oneSpecs);
        MyGridView mGridView_oneSpecs = (MyGridView) popupWindowView.findViewById(R.id.mGridView_oneSpecs);
        final TextView tv_twoSpecs = (TextView) popupWindowView.findViewById(R.id.tv_twoSpecs);
        final MyGridView mGridView_twoSpecs = (MyGridView) popupWindowView.findViewById(R.id.mGridView_twoSpecs);
        // The spec whose showimg is "1" names the first spec row and the one whose showimg is "0"
        // names the second row.
        if (specsInfoBeanList != null) {
            for (int i = 0; i < specsInfoBeanList.size(); i++) {
                if ("1".endsWith(specsInfoBeanList.get(i).getShowimg())) {
                    tv_oneSpecs.setText(specsInfoBeanList.get(i).getSpname());
                } else if ("0".endsWith(specsInfoBeanList.get(i).getShowimg())) {
                    tv_twoSpecs.setText(specsInfoBeanList.get(i).getSpname());
                }
            }
        }

        TextView tv_reduce = (TextView) popupWindowView.findViewById(R.id.tv_reduce);
        et_num_pop = (EditText) popupWindowView.findViewById(R.id.et_num);
        // Quantity restarts at 1 each time the popup opens.
        et_num_pop.setText("1");
        et_num_pop.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Every edit schedules a stock check one second later; mHandlerTogetherPrice
                // clamps the number and clears any duplicate checks still queued.
                mHandlerTogetherPrice.postDelayed(mRunnableTogetherPrice, 1000);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the quantity into the summary line beside the chosen spec name.
                tv_desc_num_pop.setText(et_num_pop.getText().toString());
            }
        });
        TextView tv_add = (TextView) popupWindowView.findViewById(R.id.tv_add);

        tv_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty field counts as 1, and at 1 the button does nothing, so the quantity
                // never goes below 1 this way.
                String getCounts = et_num_pop.getText().toString().trim();
                if (!StringUtils.checkString(getCounts))
                    getCounts = "1";
                int num = Integer.valueOf(getCounts);
                if (num == 1) {
                    return;
                } else {
                    num = num - 1;
                    et_num_pop.setText(String.valueOf(num));
                }
            }
        });

        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Raises the quantity only while it is below goodsNum; with goodsNum 5 and the
                // field at 5 the tap is ignored.
                String getCounts = et_num_pop.getText().toString().trim();
                if (!StringUtils.checkString(getCounts))
                    getCounts = "1";
                int num = Integer.valueOf(getCounts);

                if (num < goodsNum) {
                    num = num + 1;
                    et_num_pop.setText(String.valueOf(num));
                }
            }
        });

        TextView tv_sure = (TextView) popupWindowView.findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires a chosen spec. The total is the displayed unit price times the quantity
                // in BigDecimal, e.g. 19.90 × 3 = 59.70, and an empty quantity field counts as 1.
                // The unit price is read back from tv_price_pop, so it must hold a plain number.
                if (StringUtils.checkString(selectSpecsId)) {
                    String getCounts = et_num_pop.getText().toString().trim();
                    if (StringUtils.checkString(getCounts)) {
                    } else {
                        getCounts = "1";
                    }
                    BigDecimal goodsPrice = new BigDecimal(tv_price_pop.getText().toString());
                    BigDecimal numCounts = new BigDecimal(getCounts);
                    String goodsPriceTotal = String.valueOf(goodsPrice.multiply(numCounts));

                    createOrder(goodsPriceTotal, tv_price_pop.getText().toString(), getCounts);
                    photoPhotoMenuWindow.dismiss();
                } else {
                    ToastUtil.showShort(GoodsDetailsActivity.this, "请选择商品属性！");
                }
            }
        });

        // Clears the selection flags left over from an earlier popup, since buyInfoList lives as
        // long as the activity.
        if (buyInfoList != null && buyInfoList.size() > 0) {
            for (int i = 0; i < buyInfoList.size(); i++) {
                buyInfoList.get(i).setSelect(false);
                ArrayList<BuyInfoDetailBean> allList = buyInfoList.get(i).getDetail();
                if (allList != null) {
                    for (int j = 0; j < allList.size(); j++) {
                        allList.get(j).setSelect(false);
                    }
                }
            }
            buyInfoList.get(0).setSelect(true);
            if (buyInfoList.get(0).getDetail() != null && buyInfoList.get(0).getDetail().size() > 0)
                buyInfoList.get(0).getDetail().get(0).setSelect(true);

            // The popup image follows the first option; clickSpecs swaps it when another option is
            // tapped.
            glideUtils.glideLoad(GoodsDetailsActivity.this, buyInfoList.get(0).getImg(), iv_goodsImg, R.mipmap.pic_default);
            if (buyInfoList.get(0).getDetail() != null) {
                if (buyInfoList.get(0).getDetail().size() > 0) {
                    detailList = buyInfoList.get(0).getDetail();
                    // Price comes from the first detail, single or group according to type.
                    if ("0".equals(type)) {
                        tv_price_pop.setText(detailList.get(0).getSingleprice() + "");
                    } else {
                        tv_price_pop.setText(detailList.get(0).getCouprice() + "");
                    }

                    tv_desc_pop.setText("已选：" + detailList.get(0).getBname() + " ");
                    tv_desc_num_pop.setText(et_num_pop.getText().toString());
                    // Caps tv_add at the first detail's stock.
                    goodsNum = detailList.get(0).getCounts().intValue();

                    detailList.get(0).setSelect(true);
                    if (detailList.size() == 1) {
                        selectSpecsId = detailList.get(0).getId();
                    } else {
                        selectSpecsId = detailList.get(0).getId();
                    }

                    // The second-level grid lists the first option's details and reports taps to
                    // clickTwoSpecs through this activity.
                    twoSpecsAdapter = new GoodsDetailsBuyTwoSpecsAdapter(GoodsDetailsActivity.this, detailList, type);
                    mGridView_twoSpecs.setAdapter(twoSpecsAdapter);
                    twoSpecsAdapter.setCheckInterface(GoodsDetailsActivity.this);
                }
            } else {
                // An option without a detail list is itself the spec: price, name, stock and id
                // come from the option.
                if ("0".equals(type)) {
                    tv_price_pop.setText(buyInfoList.get(0).getSingleprice() + "");
                } else {
                    tv_price_pop.setText(buyInfoList.get(0).getCouprice() + "");
                }
                tv_desc_pop.setText("已选：" + buyInfoList.get(0).getBname() + " ");
                tv_desc_num_pop.setText(et_num_pop.getText().toString());
                goodsNum = buyInfoList.get(0).getCounts().intValue();
                selectSpecsId = buyInfoList.get(0).getId();
            }

            oneSpecsAdapter = new GoodsDetailsBuyOneSpecsAdapter(GoodsDetailsActivity.this, buyInfoList);
            mGridView_oneSpecs.setAdapter(oneSpecsAdapter);
            // When a first-level option is tapped it becomes the only selected one, and its detail
            // list becomes detailList with the first detail selected. With details, price,
            // summary, stock cap and spec id come from the first detail and the second-level grid
            // is rebuilt for them; with a null list they come from the option itself.
            oneSpecsAdapter.setCheckInterface(new GoodsDetailsBuyOneSpecsAdapter.CheckInterface() {
                @Override
                public void clickSpecs(int position, ArrayList<BuyInfoDetailBean> list) {
                    detailList = list;
                    glideUtils.glideLoad(GoodsDetailsActivity.this, buyInfoList.get(position).getImg(), iv_goodsImg, R.mipmap.pic_default);
                    for (int i = 0; i < buyInfoList.size(); i++) {
                        if (i == position) {
                            buyInfoList.get(position).setSelect(true);
                        } else {
                            buyInfoList.get(i).setSelect(false);
                        }
                    }
                    if (detailList != null) {
                        for (int i = 0; i < detailList.size(); i++) {
                            if (i == 0) {
                                detailList.get(i).setSelect(true);
                            } else {
                                detailList.get(i).setSelect(false);
                            }
                        }
                    }
                    oneSpecsAdapter.notifyDataSetChanged();

                    if (detailList != null) {
                        if (detailList.size() > 0) {
                            if ("0".equals(type)) {
                                tv_price_pop.setText(detailList.get(0).getSingleprice() + "");
                            } else {
                                tv_price_pop.setText(detailList.get(0).getCouprice() + "");
                            }
                            tv_desc_pop.setText("已选：" + detailList.get(0).getBname() + " ");
                            tv_desc_num_pop.setText(et_num_pop.getText().toString());
                            goodsNum = detailList.get(0).getCounts().intValue();
                            selectSpecsId = detailList.get(0).getId();

                            twoSpecsAdapter = new GoodsDetailsBuyTwoSpecsAdapter(GoodsDetailsActivity.this, detailList, type);
                            mGridView_twoSpecs.setAdapter(twoSpecsAdapter);
                            twoSpecsAdapter.setCheckInterface(GoodsDetailsActivity.this);
                        }
                    } else {
                        if ("0".equals(type)) {
                            tv_price_pop.setText(buyInfoList.get(position).getSingleprice() + "");
                        } else {
                            tv_price_pop.setText(buyInfoList.get(position).getCouprice() + "");
                        }
                        tv_desc_pop.setText("已选：" + buyInfoList.get(position).getBname() + " ");
                        tv_desc_num_pop.setText(et_num_pop.getText().toString());
                        goodsNum = buyInfoList.get(position).getCounts().intValue();
                        selectSpecsId = buyInfoList.get(position).getId();
                    }
                }
            });
        }
    }

    @Override
    public void clickTwoSpecs(int position, String type) {
        if ("0".equals(type)) {
            tv_price_pop.setText(detailList.get(position).getSingleprice() + "");
        } else {
            tv_price_pop.setText(detailList.get(position).getCouprice() + "");
        }
        tv_desc_pop.setText("已选：" + detailList.get(position).getBname() + " ");
        tv_desc_num_pop.setText(et_num_pop.getText().toString());
        goodsNum = detailList.get(position).getCounts().intValue();
        selectSpecsId = detailList.get(position).getId();

        for (int i = 0; i < detailList.size(); i++) {
            if (i == position) {
                detailList.get(position).setSelect(true);
            } else {
                detailList.get(i).setSelect(false);
            }
        }
        twoSpecsAdapter.notifyDataSetChanged();
    }

    /**
     * Sets the whole window's alpha; 0.8 dims the activity behind a popup and 1 restores it.
     */
    public void backgroundAlpha(float f) {
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        localLayoutParams.alpha = f;
        this.getWindow().setAttributes(localLayoutParams);
    }

    //获取评价
    public void getEvalsList(String starVal) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", starVal);
        params.put("productid", goodsId);
        params.put("curPage", "1");
        MyJsonParseUtils.okHttpGsonMethod(NetworkConnectionsUtils.getevals, params, GoodsDetailsActivity.this, new TypeToken<RemoteReturnData<GoodsEvaluatBean>>() {
        }.getType(), new MyJsonParseUtils.MyOkHttpCallback<GoodsEvaluatBean>() {
            @Override
            public void onMyResponse(GoodsEvaluatBean response) {
                evalsList = response.getEvaluatesList();
                if (evalsList.size() > 0) {
                    tv_goodsEvaluate.setVisibility(View.GONE);
                    ll_goodsEvaluate.setVisibility(View.VISIBLE);
                    GoodsEvalsListAdapter goodsEvalsListAdapter = new GoodsEvalsListAdapter(GoodsDetailsActivity.this, evalsList);
                    lv_goodsMark.setAdapter(goodsEvalsListAdapter);
                } else {
                    tv_goodsEvaluate.setVisibility(View.VISIBLE);
                    ll_goodsEvaluate.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showShort(GoodsDetailsActivity.this, msg);
            }
        });
    }

    //收藏
    public void collectionGoods() {
        AppCollectionParam param = new AppCollectionParam();
        param.setProductdetilsid(selectSpecsId);
        param.setProductid(goodsId);
        param.setShopno(shopId);
        param.setToken(user.getToken());
        String json = StringUtils.stringToJson(param);
        MyJsonParseUtils.okHttpJsonMethod(NetworkConnectionsUtils.savecollection, json, GoodsDetailsActivity.this, new TypeToken<RemoteReturnData<String>>() {
        }.getType(), new MyJsonParseUtils.MyOkHttpCallback<String>() {
            @Override
            public void onMyResponse(String response) {
                if (isCollection) {
                    iv_collection.setBackgroundResource(R.mipmap.collection_light);
                } else {
                    iv_collection.setBackgroundResource(R.mipmap.collection);
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showLooperToast(GoodsDetailsActivity.this, msg);
            }
        });
    }

    //生成订单
    public void createOrder(String totalPrice, String price, String counts) {
        ArrayList<AppOrderParam> appOrderParamsList = new ArrayList<AppOrderParam>();
        AppOrderParam param = new AppOrderParam();
        param.setShopno(shopId);
        param.setTotalprice(totalPrice);
        param.setActualpayment(totalPrice);
        param.setType("2");
        param.setDescs("等待买家付款");
        param.setOperation("0");

        param.setToken(user.getToken());
        param.setProductid(goodsId);

        List<AppOrderDetailParam> appOrderDetailParamsList = new ArrayList<AppOrderDetailParam>();
        AppOrderDetailParam detailParam = new AppOrderDetailParam();
        detailParam.setProductid(goodsId);
        detailParam.setProductdetailid(selectSpecsId);
        detailParam.setPrice(price);
        detailParam.setCounts(counts);
        detailParam.setTotalprice(totalPrice);
        detailParam.setType("2");
        detailParam.setDescs("等待买家付款");
        detailParam.setOperation("0");

        appOrderDetailParamsList.add(detailParam);

        param.setAppOrderDetailParamList(appOrderDetailParamsList);
        appOrderParamsList.add(param);

        Gson gson = new Gson();
        String orderData = gson.toJson(appOrderParamsList);

        MyJsonParseUtils.okHttpJsonMethod(NetworkConnectionsUtils.saveorder, orderData, GoodsDetailsActivity.this, new TypeToken<RemoteReturnData<ArrayList<CreateOrderBean>>>() {
        }.getType(), new MyJsonParseUtils.MyOkHttpCallback<ArrayList<CreateOrderBean>>() {
            @Override
            public void onMyResponse(ArrayList<CreateOrderBean> response) {

                Intent intent = new Intent();
                intent.setClass(GoodsDetailsActivity.this, SureOrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("orderIdList", response);
                intent.putExtra("orderId", bundle);
                startActivityForResult(intent, 1003);
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showLooperToast(GoodsDetailsActivity.this, msg);
            }
        });
    }

    /**
     * Shows a dialog that reuses topbannerlist in a second pager, with group price, stock and
     * title from getGoodsInfo. Only the cancel icon closes it, since outside touches are ignored.
     */
    public void initViewPreviewPopWindow() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);//隐藏软键盘

        final Dialog dialog = new Dialog(this, R.style.load_dialog);

        View view = View.inflate(this, R.layout.view_preview_dialog, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);


        vp_goods_pop = (ViewPager) view.findViewById(R.id.vp_goods);
        tv_index_pop = (TextView) view.findViewById(R.id.tv_index);
        TextView tv_sumIndex = (TextView) view.findViewById(R.id.tv_sumIndex);
        TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
        TextView tv_saleNum = (TextView) view.findViewById(R.id.tv_saleNum);
        TextView tv_stockNum = (TextView) view.findViewById(R.id.tv_stockNum);
        TextView tv_goodsName = (TextView) view.findViewById(R.id.tv_goodsName);

        vp_goods_pop.setAdapter(pagerPopAdapter);
        vp_goods_pop.setPageMargin(0);
        vp_goods_pop.addOnPageChangeListener(onPopPageChangeListener);

        tv_sumIndex.setText("/" + topbannerlist.size());
        tv_price.setText(couPrice);
        tv_stockNum.setText("库存：" + count + "件");
        tv_goodsName.setText(goodsName);

        ImageView iv_cancel = (ImageView) view.findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Preview pager adapter over the same banner list, drawing each image in a RoundImageView6dp;
     * like the main adapter, getCount reads topbannerlist when it is attached.
     */
    PagerAdapter pagerPopAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return topbannerlist.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int index = position % topbannerlist.size();
            RoundImageView6dp iv_main = new RoundImageView6dp(GoodsDetailsActivity.this);
            glideUtils.glideLoad(GoodsDetailsActivity.this, topbannerlist.get(index), iv_main, R.mipmap.pic_default);
            iv_main.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            vp_goods_pop.requestLayout();
            container.addView(iv_main);
            return iv_main;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    };

    /**
     * Keeps the preview dialog's one-based page counter in step with its pager.
     */
    ViewPager.OnPageChangeListener onPopPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            tv_index_pop.setText((position + 1) + "");
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Stock clamp run one second after an edit. If the quantity exceeds count, e.g. 25 against
     * "20", it shows a toast and rewrites the field to "20". That rewrite schedules another check,
     * which passes because 20 is not above 20. removeCallbacks drops any checks still queued from
     * quick successive edits.
     */
    private Handler mHandlerTogetherPrice = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (1 == msg.what) {
                String getCounts = et_num_pop.getText().toString().trim();
                if (!StringUtils.checkString(getCounts))
                    getCounts = "1";
                int num = Integer.valueOf(getCounts);

                if (num > Integer.valueOf(count)) {
                    ToastUtil.showShort(GoodsDetailsActivity.this, "超出最大库存！");
                    et_num_pop.setText(count);
                }
                mHandlerTogetherPrice.removeCallbacks(mRunnableTogetherPrice);
            }
        }
    };

    /**
     * Posts message 1 so the clamp runs on the handler's thread.
     */
    private Runnable mRunnableTogetherPrice = new Runnable() {
        @Override
        public void run() {
            mHandlerTogetherPrice.sendEmptyMessage(1);
        }
    };

}
