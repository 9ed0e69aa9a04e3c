/*
 * Runs the flow for buying a promotion card for one product. initData reads the product from the
 * intent as JSON, and getDataForWeb builds five fixed cards locally. A card tap opens a detail
 * popup, whose pay button opens a payment popup with WeChat and Alipay options. Confirming creates
 * an order on the server (createOrder), then requests payment data for that order (payForWeb), and
 * passes it to wxPay or aliPay. Alipay results come back through mHandler. payId (set by the
 * option list, read by payForWeb) and the static params and photoPhotoMenuWindow (read by
 * mHandler) carry state between these steps.
 */
package com.example.makeupproject.activity.me.myshop.goods;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alipay.sdk.app.PayTask;
import com.example.makeupproject.R;
import com.example.makeupproject.activity.PleaseLookForwardActivity;
import com.example.makeupproject.adapter.me.GoodsPromoteIconsAdapter;
import com.example.makeupproject.adapter.me.GoodsPromotePopIconsAdapter;
import com.example.makeupproject.adapter.me.ItemGoodsPromoteRecyclerAdapter;
import com.example.makeupproject.adapter.order.SureOrderPayAdapter;
import com.example.makeupproject.base.BaseActivity;
import com.example.makeupproject.base.Constant;
import com.example.makeupproject.base.InitPopWindow;
import com.example.makeupproject.base.MyJsonParseUtils;
import com.example.makeupproject.base.NetworkConnectionsUtils;
import com.example.makeupproject.bean.GoodsInfo;
import com.example.makeupproject.bean.MyShopImgBean;
import com.example.makeupproject.bean.PmsExtensionOrderParams;
import com.example.makeupproject.bean.PromoteBean;
import com.example.makeupproject.bean.RemoteReturnData;
import com.example.makeupproject.bean.SureOrderPayBean;
import com.example.makeupproject.bean.order.WxPayBean;
import com.example.makeupproject.utils.GlideLoadUtils;
import com.example.makeupproject.utils.MyGridView;
import com.example.makeupproject.utils.MyListView;
import com.example.makeupproject.utils.PayResult;
import com.example.makeupproject.utils.ScrollGridLayoutManager;
import com.example.makeupproject.utils.StatusBarUtil;
import com.example.makeupproject.utils.StringUtils;
import com.example.makeupproject.utils.ToastUtil;
import com.example.makeupproject.utils.wx.Config;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the refresh listener so that a pull on the swipe layout rebuilds the card list
 * through onRefresh.
 */
public class ItemGoodsPromoteActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * The same id is used to create the API object, to register the app and as the appId of each
     * PayReq, so all three always agree.
     */
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    private ImageView iv_back;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView can_content_view;
    private ScrollGridLayoutManager linearLayoutManager;
    private RelativeLayout rl_index;
    private GlideLoadUtils glideLoadUtils;
    private GoodsInfo goodsInfo;
    /**
     * Static so the payment result handler can close the detail popup after success. Each card tap
     * replaces it, so it only ever refers to the most recent detail popup.
     */
    public static PopupWindow photoPhotoMenuWindow;
    /**
     * Rebuilt each time the payment popup opens. mOnItemClickListener reads it by position, so it
     * must match the adapter currently shown.
     */
    private ArrayList<SureOrderPayBean> payBeansList;
    private SureOrderPayAdapter sureOrderPayAdapter;
    /**
     * "1" selects WeChat and "2" selects Alipay, matching the ids of the two payment beans. It is
     * reset to "1" whenever the payment popup opens.
     */
    private String payId = "1";
    /**
     * The last order sent, kept statically so mHandler can choose the success image and text by
     * its type. It is overwritten by each confirm tap.
     */
    public static PmsExtensionOrderParams params;
    /**
     * Shared by all five cards. It is later parsed with BigDecimal when the order is built, so it
     * must stay a plain decimal string such as "0.01".
     */
    private String price = "0.01";


    @Override
    public void init() {
        super.init();
        setContentView(R.layout.activity_itemgoods_promote);
        glideLoadUtils = new GlideLoadUtils();
        rl_index = findViewById(R.id.rl_index);
        iv_back = findViewById(R.id.iv_back);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // With scale enabled, the refresh spinner starts 50 px above the top and settles 100 px
        // down.
        swipeRefreshLayout.setProgressViewOffset(true, -50, 100);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.mainColor), Color.parseColor("#ff5585"));
        swipeRefreshLayout.setOnRefreshListener(this);
        can_content_view =  findViewById(R.id.can_content_view);
        // A span count of 1 makes the grid lay out as a single vertical column.
        linearLayoutManager = new ScrollGridLayoutManager(ItemGoodsPromoteActivity.this, 1);
        can_content_view.setLayoutManager(linearLayoutManager);
        ((SimpleItemAnimator) can_content_view.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        // Lets the header background extend under a transparent status bar.
        StatusBarUtil.setTransparentForImageView(this, rl_index);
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
        String goodsInfoStr = getIntent().getStringExtra("goodsInfo");
        // When the extra is absent or fails the check, goodsInfo stays null. The confirm button in
        // the payment popup later reads its id and title.
        if (StringUtils.checkString(goodsInfoStr)) {
            goodsInfo = new Gson().fromJson(goodsInfoStr, GoodsInfo.class);
        }
    }

    @Override
    public void getDataForWeb() {
        // Builds the cards in memory with no network request. Every card gets the same price, and
        // only the first has three tags instead of two.
        final List<PromoteBean> data = new ArrayList<>();
        PromoteBean promoteBean1 = new PromoteBean();
        promoteBean1.setType("new");
        promoteBean1.setTitle("【今日上新】推广卡");
        promoteBean1.setPrice(price);
        ArrayList<String> iconText1 = new ArrayList<>();
        iconText1.add("限时特惠");
        iconText1.add("优先推荐");
        iconText1.add("曝光率高");
        promoteBean1.setIconText(iconText1);
        PromoteBean promoteBean2 = new PromoteBean();
        promoteBean2.setType("mustBuy");
        promoteBean2.setTitle("【必买清单】推广卡");
        promoteBean2.setPrice(price);
        ArrayList<String> iconText2 = new ArrayList<>();
        iconText2.add("限时特惠");
        iconText2.add("打卡推荐");
        promoteBean2.setIconText(iconText2);
        PromoteBean promoteBean3 = new PromoteBean();
        promoteBean3.setType("couShu");
        promoteBean3.setTitle("【凑数专场】推广卡");
        promoteBean3.setPrice(price);
        ArrayList<String> iconText3 = new ArrayList<>();
        iconText3.add("限时特惠");
        iconText3.add("打卡推荐");
        promoteBean3.setIconText(iconText3);
        PromoteBean promoteBean4 = new PromoteBean();
        promoteBean4.setType("hot");
        promoteBean4.setTitle("【热销榜单】推广卡");
        promoteBean4.setPrice(price);
        ArrayList<String> iconText4 = new ArrayList<>();
        iconText4.add("限时特惠");
        iconText4.add("打卡推荐");
        promoteBean4.setIconText(iconText4);
        PromoteBean promoteBean5 = new PromoteBean();
        promoteBean5.setType("help");
        promoteBean5.setTitle("【助农项目】推广卡");
        promoteBean5.setPrice(price);
        ArrayList<String> iconText5 = new ArrayList<>();
        iconText5.add("限时特惠");
        iconText5.add("打卡推荐");
        promoteBean5.setIconText(iconText5);
        data.add(promoteBean1);
        data.add(promoteBean2);
        data.add(promoteBean3);
        data.add(promoteBean4);
        data.add(promoteBean5);
        // Ends the refresh spinner at once, because the list is rebuilt synchronously.
        swipeRefreshLayout.setRefreshing(false);
        // A new adapter is made on every refresh. The click listener captures this call's final
        // data list, so a position always indexes the list the adapter is showing.
        ItemGoodsPromoteRecyclerAdapter itemGoodsPromoteRecyclerAdapter = new ItemGoodsPromoteRecyclerAdapter(this, data);
        can_content_view.setAdapter(itemGoodsPromoteRecyclerAdapter);
        itemGoodsPromoteRecyclerAdapter.setOnItemActionListener(new ItemGoodsPromoteRecyclerAdapter.OnItemActionListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                initViewPromotePopWindow(data.get(position));
            }

            @Override
            public boolean onItemLongClickListener(View view, int position) {
                // Returning false leaves long presses unconsumed, so they have no effect here.
                return false;
            }
        });
    }

    @Override
    public void onRefresh() {
        getDataForWeb();
    }

    /**
     * Builds and shows the bottom detail popup for one card. It stores the popup in the static
     * field, styles it by card type and wires its pay button to the payment popup.
     */
    public void initViewPromotePopWindow(final PromoteBean t) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        //隐藏软键盘
        View popupWindowView = getLayoutInflater().inflate(R.layout.promote_pop, null);
        // Focusable, so the back key and outside touches go to the popup rather than the activity.
        photoPhotoMenuWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ColorDrawable cd = new ColorDrawable(0x000000);
        photoPhotoMenuWindow.setBackgroundDrawable(cd);
        photoPhotoMenuWindow.setContentView(popupWindowView);
        //设置弹出窗体的宽
        photoPhotoMenuWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        photoPhotoMenuWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体可点击
        photoPhotoMenuWindow.setFocusable(true);
        //设置弹出窗体动画效果
        photoPhotoMenuWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        // Used only as the anchor for showAtLocation. The popup is placed at the bottom of the
        // screen with zero offsets.
        View rootView = getLayoutInflater().inflate(R.layout.activity_main, null);
        photoPhotoMenuWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        // The background drawable is replaced with a fully transparent one after the popup is
        // shown.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        photoPhotoMenuWindow.setBackgroundDrawable(dw);
        // Closes the popup when a tap lifts above the visible panel. With pop_layout top at 600
        // and a lift at y 400, the popup is dismissed; a lift at y 700 leaves it open. Returning
        // true for every event keeps the gesture coming to this listener, so ACTION_UP is
        // delivered after ACTION_DOWN.
        popupWindowView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View linearLayout = popupWindowView
                        .findViewById(R.id.pop_layout);
                int top = linearLayout.getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // y<top表示落在弹出框外
                    if (y < top) {
                        photoPhotoMenuWindow.dismiss();
                    }
                }
                return true;
            }
        });
        // Dims the activity to 0.8 alpha while the popup is up. The dismiss listener below
        // restores full opacity whichever way the popup closes.
        InitPopWindow.backgroundAlpha(0.8f, ItemGoodsPromoteActivity.this);
        photoPhotoMenuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // 设置背景颜色变化为正常颜色
                InitPopWindow.backgroundAlpha(1f, ItemGoodsPromoteActivity.this);
            }
        });
        // This local rl_index is the popup's own header and hides the activity field of the same
        // name.
        RelativeLayout rl_index = popupWindowView.findViewById(R.id.rl_index);
        TextView tv_title =  popupWindowView
                .findViewById(R.id.tv_title);
        TextView tv_price =  popupWindowView
                .findViewById(R.id.tv_price);
        MyGridView mGridView = popupWindowView.findViewById(R.id.mGridView);
        MyListView mListView =  popupWindowView
                .findViewById(R.id.mListView);
        TextView tv_goPay =  popupWindowView
                .findViewById(R.id.tv_goPay);
        // The card type picks the header image and button colour. A type matching none of the five
        // keeps the layout's default styling.
        String type = t.getType();
        if ("new".equals(type)) {
            rl_index.setBackgroundResource(R.mipmap.today_news);
            tv_goPay.setBackgroundResource(R.drawable.goods_promote_btn_bg_red);
        } else if ("mustBuy".equals(type)) {
            rl_index.setBackgroundResource(R.mipmap.promote_must_buy);
            tv_goPay.setBackgroundResource(R.drawable.goods_promote_btn_bg_orange);
        } else if ("couShu".equals(type)) {
            rl_index.setBackgroundResource(R.mipmap.promote_coushu);
            tv_goPay.setBackgroundResource(R.drawable.goods_promote_btn_bg_yellow);
        } else if ("hot".equals(type)) {
            rl_index.setBackgroundResource(R.mipmap.promote_hot_list);
            tv_goPay.setBackgroundResource(R.drawable.goods_promote_btn_bg_purple);
        } else if ("help".equals(type)) {
            rl_index.setBackgroundResource(R.mipmap.promote_help);
            tv_goPay.setBackgroundResource(R.drawable.goods_promote_btn_bg_blue);
        }
        tv_title.setText(t.getTitle());
        tv_price.setText(t.getPrice());
        // The grid shows the selected card's tag texts.
        GoodsPromoteIconsAdapter goodsPromoteIconsAdapter = new GoodsPromoteIconsAdapter(this, t.getIconText());
        mGridView.setAdapter(goodsPromoteIconsAdapter);
        // Three fixed notes with icons (validity, no returns, interpretation), the same for every
        // card.
        ArrayList<MyShopImgBean> myShopImgBeans = new ArrayList<>();
        MyShopImgBean myShopImgBean1 = new MyShopImgBean();
        myShopImgBean1.setFilename("使用有效期为24个小时");
        myShopImgBean1.setIntUrl(R.mipmap.indate);
        MyShopImgBean myShopImgBean2 = new MyShopImgBean();
        myShopImgBean2.setFilename("此商品为虚拟商品，售出概不退换");
        myShopImgBean2.setIntUrl(R.mipmap.returngoods);
        MyShopImgBean myShopImgBean3 = new MyShopImgBean();
        myShopImgBean3.setFilename("此活动最终解释权为来凑数平台所有");
        myShopImgBean3.setIntUrl(R.mipmap.explain);
        myShopImgBeans.add(myShopImgBean1);
        myShopImgBeans.add(myShopImgBean2);
        myShopImgBeans.add(myShopImgBean3);
        GoodsPromotePopIconsAdapter goodsPromotePopIconsAdapter = new GoodsPromotePopIconsAdapter(this, myShopImgBeans);
        mListView.setAdapter(goodsPromotePopIconsAdapter);
        tv_goPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the payment popup on top of this one. The detail popup stays open until
                // payment succeeds or the user closes it.
                initViewPayPopWindow(t);
            }
        });
    }

    /**
     * Builds and shows the payment popup for one card. The popup is held in a final local variable
     * so the touch, dismiss and confirm listeners can close it.
     */
    public void initViewPayPopWindow(final PromoteBean t) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        //隐藏软键盘
        View popupWindowView = getLayoutInflater().inflate(R.layout.promote_pay_pop, null);
        final PopupWindow popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ColorDrawable cd = new ColorDrawable(0x000000);
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.setContentView(popupWindowView);
        //设置弹出窗体的宽
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体可点击
        popupWindow.setFocusable(true);
        //设置弹出窗体动画效果
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        View rootView = getLayoutInflater().inflate(R.layout.activity_main, null);
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        // Uses the same outside-tap rule as the detail popup: a lift above the top of pop_layout
        // dismisses it.
        popupWindowView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View linearLayout = popupWindowView
                        .findViewById(R.id.pop_layout);
                int top = linearLayout.getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // y<top表示落在弹出框外
                    if (y < top) {
                        popupWindow.dismiss();
                    }
                }
                return true;
            }
        });
        InitPopWindow.backgroundAlpha(0.8f, ItemGoodsPromoteActivity.this);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 设置背景颜色变化为正常颜色
                InitPopWindow.backgroundAlpha(1f, ItemGoodsPromoteActivity.this);
            }
        });
        TextView tv_price =  popupWindowView
                .findViewById(R.id.tv_price);
        TextView tv_surePay =  popupWindowView
                .findViewById(R.id.tv_surePay);
        MyListView lv_pay =  popupWindowView
                .findViewById(R.id.lv_pay);
        tv_price.setText(t.getPrice());
        // With a price of "0.01", the button reads "确认支付0.01元".
        tv_surePay.setText("确认支付" + t.getPrice() + "元");
        // Rebuilds the options with WeChat preselected and resets payId to "1" in the same step,
        // so the highlighted option and the id sent always agree.
        payBeansList = new ArrayList<>();
        payId = "1";
        SureOrderPayBean bean1 = new SureOrderPayBean();
        bean1.setImg(R.mipmap.wexin);
        bean1.setName("微信");
        bean1.setId("1");
        bean1.setSelect(true);
        SureOrderPayBean bean2 = new SureOrderPayBean();
        bean2.setImg(R.mipmap.aipay);
        bean2.setName("支付宝");
        bean2.setId("2");
        payBeansList.add(bean1);
        payBeansList.add(bean2);
        sureOrderPayAdapter = new SureOrderPayAdapter(ItemGoodsPromoteActivity.this, payBeansList);
        lv_pay.setAdapter(sureOrderPayAdapter);
        // The shared listener updates both the highlight and payId when an option is tapped.
        lv_pay.setOnItemClickListener(mOnItemClickListener);
        tv_surePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the payment popup closes here. The detail popup stays behind it.
                popupWindow.dismiss();
                String type = t.getType();
                // Maps the card type to an order name and a type code: "new" to "1", "mustBuy" to
                // "2", "couShu" to "3", "hot" to "4", "help" to "5". An unrecognised type leaves
                // both unset. The result is stored in the static field for mHandler.
                params = new PmsExtensionOrderParams();
                if ("new".equals(type)) {
                    params.setName("今日上新");
                    params.setType("1");
                } else if ("mustBuy".equals(type)) {
                    params.setName("必买清单");
                    params.setType("2");
                } else if ("couShu".equals(type)) {
                    params.setName("凑数专场");
                    params.setType("3");
                } else if ("hot".equals(type)) {
                    params.setName("热销榜单");
                    params.setType("4");
                } else if ("help".equals(type)) {
                    params.setName("助农项目");
                    params.setType("5");
                }
                // Takes whichever option is selected at the moment of the tap.
                params.setPaytype(payId);
                // Built from the card's price string. A non-numeric price would throw
                // NumberFormatException here, before any request is sent.
                params.setPayamount(new BigDecimal(t.getPrice()));
                params.setStatus("0");
                // goodsInfo must be non-null at this point.
                params.setProductid(goodsInfo.getId());
                params.setProductname(goodsInfo.getTitle());
                // The token comes from the user held by the base activity.
                params.setToken(user.getToken());
                createOrder(params);
            }
        });

    }

    /**
     * The message code that aliPay's worker thread sends and mHandler switches on.
     */
    private static final int SDK_PAY_FLAG = 1;

    //商品推广下单
    public void createOrder(final PmsExtensionOrderParams params) {
        // The progress dialog opened here stays up through both requests. It is closed on this
        // request's failure, or in payForWeb's callbacks on the success path.
        MyJsonParseUtils.initProgressDialog(ItemGoodsPromoteActivity.this);
        // The order parameters are serialised to JSON and posted to the order-creation endpoint.
        String s = StringUtils.stringToJson(params);
        MyJsonParseUtils.okHttpJsonMethod(NetworkConnectionsUtils.addapp, s,
                ItemGoodsPromoteActivity.this, new TypeToken<RemoteReturnData<String>>() {
                }.getType(), new MyJsonParseUtils.MyOkHttpCallback<String>() {
                    @Override
                    public void onMyResponse(String id) {
                        // The server's reply is used as the order id. The amount is sent as its
                        // BigDecimal string form, for example "0.01".
                        payForWeb(params.getName(), id, String.valueOf(params.getPayamount()));
                    }

                    @Override
                    public void onFailure(String error) {
                        if (MyJsonParseUtils.loadbar != null) {
                            MyJsonParseUtils.loadbar.dismiss();
                        }
                        ToastUtil.showLooperToast(ItemGoodsPromoteActivity.this, error);
                    }
                });
    }

    //支付
    public void payForWeb(String name, String id, String price) {
        // Defaults to the WeChat endpoint, so only a payId of "2" switches to the Alipay endpoint.
        String myUrl = NetworkConnectionsUtils.wxCreate;
        if ("1".equals(payId)) {
            myUrl = NetworkConnectionsUtils.wxCreate;
        } else if ("2".equals(payId)) {
            myUrl = NetworkConnectionsUtils.zfbCreate;
        }
        // Sends the order name, the server order id and the amount as form fields.
        HashMap<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("orderid", id);
        map.put("total_amount", price);
        MyJsonParseUtils.okHttpGsonMethod(myUrl, map, ItemGoodsPromoteActivity.this, new TypeToken<RemoteReturnData<String>>() {
        }.getType(), new MyJsonParseUtils.MyOkHttpCallback<String>() {

            @Override
            public void onMyResponse(String t) {
                // Closes the dialog opened in createOrder before handing off to the payment SDK.
                if (MyJsonParseUtils.loadbar != null) {
                    MyJsonParseUtils.loadbar.dismiss();
                }
                // The payload is routed by payId again. A WeChat payload is JSON of prepay fields;
                // an Alipay payload is the order string passed to PayTask. Any other payId does
                // nothing.
                if ("1".equals(payId)) {
                    //微信
                    wxPay(t);
                } else if ("2".equals(payId)) {
                    //支付宝
                    aliPay(t);
                }
            }

            @Override
            public void onFailure(String error) {
                if (MyJsonParseUtils.loadbar != null) {
                    MyJsonParseUtils.loadbar.dismiss();
                }
                ToastUtil.showShort(ItemGoodsPromoteActivity.this, error);
            }
        });
    }


    //微信支付
    private void wxPay(String json) {
        // Checks that the WeChat client is installed. Without it, only a toast is shown and no
        // request is made.
        if (Config.isWeixinAvilible(getApplication())) {
            //已经安装微信客户端
            Constant.payType = "promote";
            WxPayBean wxPayBean = new Gson().<WxPayBean>fromJson(json, WxPayBean.class);

            // 将该app注册到微信
            IWXAPI msgApi = WXAPIFactory.createWXAPI(this, WX_APP_ID);
            msgApi.registerApp(WX_APP_ID);

            PayReq request = new PayReq();
            request.appId = WX_APP_ID;
            request.partnerId = wxPayBean.getPartnerid();
            request.prepayId = wxPayBean.getPrepayid();
            // The fixed package value the WeChat pay request expects. The other fields come from
            // the server payload.
            request.packageValue = "Sign=WXPay";
            request.nonceStr = wxPayBean.getNoncestr();
            request.timeStamp = wxPayBean.getTimestamp();
            request.sign = wxPayBean.getSign();
            // Hands the request to the WeChat client. The outcome is not received in this method.
            msgApi.sendReq(request);
        } else {
            // 提示没有安装微信
            Toast.makeText(this, "您未安装微信客户端", Toast.LENGTH_SHORT).show();
        }
    }

    //支付宝支付
    public void aliPay(final String orderInfo) {
        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. With true,
        // the SDK shows its own loading view. The result string is posted to mHandler, which
        // handles it on the main thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(ItemGoodsPromoteActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * Created during construction on the main thread, so handleMessage runs there and can start
     * activities and show toasts.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Parses the raw SDK result string into status fields.
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    /** 判断resultStatus 为9000则代表支付成功，具体状态码代表含义可参考接口文档 */
                    // 判断resultStatus 为非“9000”则代表可能支付失败
                    // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On success, opens a result screen whose image and top text depend on the
                        // type code of the last order.
                        Intent in = new Intent();
                        in.setClass(ItemGoodsPromoteActivity.this, PleaseLookForwardActivity.class);
                        in.putExtra("title", "支付成功");
                        // If params is null, a generic image and message are used instead.
                        if (params != null) {
                            String type = params.getType();
                            if ("1".equals(type)) {
                                in.putExtra("img", R.mipmap.daily_news);
                                in.putExtra("top", "商品已经推荐到今日上新啦");
                            } else if ("2".equals(type)) {
                                in.putExtra("img", R.mipmap.must_buy);
                                in.putExtra("top", "商品已经推荐到必买清单啦");
                            } else if ("3".equals(type)) {
                                in.putExtra("img", R.mipmap.coushu_specil);
                                in.putExtra("top", "商品已经推荐到凑数专场啦");
                            } else if ("4".equals(type)) {
                                in.putExtra("img", R.mipmap.billboard);
                                in.putExtra("top", "商品已经推荐到热销榜单啦");
                            } else if ("5".equals(type)) {
                                in.putExtra("img", R.mipmap.pagedefault);
                                in.putExtra("top", "商品已经推荐到助农项目啦");
                            }
                        }else{
                            in.putExtra("img", R.mipmap.daily_news);
                            in.putExtra("top", "商品已经成功推荐啦");
                        }
                        in.putExtra("bottom", "快去查看吧！");
                        in.putExtra("name", "支付成功");
                        ItemGoodsPromoteActivity.this.startActivity(in);
                        // Every status branch resets the shared Constant.isPay to "0".
                        Constant.isPay = "0";
                        // Closes the detail popup only on success. The payment popup was already
                        // closed on the confirm tap.
                        if (photoPhotoMenuWindow != null) {
                            photoPhotoMenuWindow.dismiss();
                        }
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Constant.isPay = "0";
                        Toast.makeText(ItemGoodsPromoteActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        Constant.isPay = "0";
                        Toast.makeText(ItemGoodsPromoteActivity.this, " 用户取消支付", Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他值就可以判断为支付失败
                        Constant.isPay = "0";
                        Toast.makeText(ItemGoodsPromoteActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }

            }
        }
    };

    /**
     * Clears every option and then selects the tapped one, so exactly one stays selected. It
     * copies that option's id into payId and redraws the list.
     */
    private final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            for (SureOrderPayBean bean : payBeansList) {
                bean.setSelect(false);
            }
            payBeansList.get(position).setSelect(true);
            payId = payBeansList.get(position).getId();
            sureOrderPayAdapter.notifyDataSetChanged();
        }
    };

}
