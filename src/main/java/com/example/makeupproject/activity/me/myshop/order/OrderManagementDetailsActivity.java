/*
 * Shows one order's details for its seller and lets the seller ship it when it is waiting for
 * shipment. The order detail is fetched from the server and drawn into the views: address, the
 * other user's avatar and name, the item list, totals, and rows that depend on the order status.
 * Network callbacks fill fields that the click handlers read later: the chat handlers use
 * userPhone, the courier picker uses logisticsArr and logisticsArrList, and the ship button uses
 * numcode. A successful status change fetches and redraws the whole page.
 */
package com.example.makeupproject.activity.me.myshop.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.picker.SinglePicker;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.order.LogisticsQueryActivity;
import com.example.makeupproject.adapter.GoodsListAdapter;
import com.example.makeupproject.base.BaseActivity;
import com.example.makeupproject.base.MyJsonParseUtils;
import com.example.makeupproject.base.NetworkConnectionsUtils;
import com.example.makeupproject.bean.AppUser;
import com.example.makeupproject.bean.GoodsInfo;
import com.example.makeupproject.bean.LogisticsInfoListBean;
import com.example.makeupproject.bean.PmsAddressParam;
import com.example.makeupproject.bean.PmsExpress;
import com.example.makeupproject.bean.RemoteReturnData;
import com.example.makeupproject.bean.order.OrderDetailBean;
import com.example.makeupproject.bean.order.OrderDetailTimeBean;
import com.example.makeupproject.utils.EditViewUtils;
import com.example.makeupproject.utils.GlideLoadUtils;
import com.example.makeupproject.utils.MyListView;
import com.example.makeupproject.utils.StatusBarUtil;
import com.example.makeupproject.utils.StringUtils;
import com.example.makeupproject.utils.ToastUtil;
import com.example.makeupproject.utils.easeim.section.chat.activity.ChatActivity;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Seller-side order detail screen. Every view field is looked up in init, so init must run before
 * click or getDataForWeb touch any view. initData must run before getDataForWeb, because the
 * request is built from orderId.
 */
public class OrderManagementDetailsActivity extends BaseActivity {

    private FrameLayout ll_index;
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_right;

    private LinearLayout ll_top;
    /**
     * Every status branch hides the day, hour and minute fields and tv_desc_one. Only tv_desc_two
     * is shown, always with fixed text.
     */
    private TextView tv_state, tv_desc_one, tv_desc_day, tv_desc_day_text,
                     tv_desc_hour, tv_desc_hour_text, tv_desc_minute, tv_desc_two;

    private RelativeLayout rl_address;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_address;

    /**
     * ll_Logistics (capital L) is the courier-entry panel and is shown only in status "3".
     * ll_logistics (lowercase) at field 82 is the row that displays the express name in statuses
     * "4" to "6". The two names differ only by case.
     */
    private LinearLayout ll_Logistics;
    private RelativeLayout rl_company;
    private TextView tv_company;
    private EditText et_num;

    private ImageView iv_shopImg;
    private TextView tv_shopName;
    private LinearLayout ll_tel;
    private ImageView iv_tel;
    private TextView tv_tel;

    /**
     * Holds the item list from the latest detail response. It feeds both the list adapter and the
     * total-price sum, and each reload replaces it.
     */
    private ArrayList<GoodsInfo> orderDetailInfo;
    private MyListView goodsListView;

    private TextView tv_totalPrice, tv_discount, tv_actualPay, tv_orderNum;

    private LinearLayout ll_payType;
    private TextView tv_payType;

    private LinearLayout ll_logistics;
    private TextView tv_logistics;

    private LinearLayout ll_logisticsNum;
    private TextView tv_logisticsNum;

    private LinearLayout ll_createTime;
    private TextView tv_createTime;

    private LinearLayout ll_couTime;
    private TextView tv_couTime;

    private LinearLayout ll_deliverTime;
    private TextView tv_deliverTime;

    private LinearLayout ll_signTime;
    private TextView tv_signTime;

    private LinearLayout ll_closeTime;
    private TextView tv_closeTime;

    private RelativeLayout rl_btn;
    private TextView tv_btn;

    /**
     * orderId comes from the launching intent and keys the detail request. userPhone is set from
     * the detail response and used by the chat handlers, so it stays null until the first response
     * arrives. numcode stays null until the seller picks a courier in the picker.
     */
    private String orderId, orderType, userPhone, nickname, numcode;
    private GlideLoadUtils glideLoadUtils;
    /**
     * logisticsArr holds courier names in the same order as logisticsArrList, so index i of one
     * matches index i of the other. Both stay null until the courier-list request succeeds.
     */
    private String[] logisticsArr;
    private ArrayList<PmsExpress> logisticsArrList;

    /**
     * Calls the base init first, then inflates the layout and binds the view fields. The detail
     * data is filled in later by the getDataForWeb callback.
     */
    @Override
    public void init() {
        super.init();

        setContentView(R.layout.activity_order_management_details);

        glideLoadUtils = new GlideLoadUtils();

        ll_index = findViewById(R.id.ll_index);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_right = findViewById(R.id.tv_right);

        ll_top = findViewById(R.id.ll_top);
        tv_state = findViewById(R.id.tv_state);
        tv_desc_one = findViewById(R.id.tv_desc_one);
        tv_desc_day = findViewById(R.id.tv_desc_day);
        tv_desc_day_text = findViewById(R.id.tv_desc_day_text);
        tv_desc_hour = findViewById(R.id.tv_desc_hour);
        tv_desc_hour_text = findViewById(R.id.tv_desc_hour_text);
        tv_desc_minute = findViewById(R.id.tv_desc_minute);
        tv_desc_two = findViewById(R.id.tv_desc_two);

        rl_address = findViewById(R.id.rl_address);
        tv_name = findViewById(R.id.tv_name);
        tv_phone = findViewById(R.id.tv_phone);
        tv_address = findViewById(R.id.tv_address);

        ll_Logistics = findViewById(R.id.ll_Logistics);
        rl_company = findViewById(R.id.rl_company);
        tv_company = findViewById(R.id.tv_company);
        et_num = findViewById(R.id.et_num);
        // Applies the project's hint helper to the tracking-number input once, right after lookup.
        EditViewUtils.editViewHint(et_num);

        iv_shopImg = findViewById(R.id.iv_shopImg);
        tv_shopName = findViewById(R.id.tv_shopName);
        ll_tel = findViewById(R.id.ll_tel);
        iv_tel = findViewById(R.id.iv_tel);
        tv_tel = findViewById(R.id.tv_tel);

        goodsListView = findViewById(R.id.goodsListView);
        tv_totalPrice = findViewById(R.id.tv_totalPrice);
        tv_discount = findViewById(R.id.tv_discount);
        tv_actualPay = findViewById(R.id.tv_actualPay);
        tv_orderNum = findViewById(R.id.tv_orderNum);

        ll_payType = findViewById(R.id.ll_payType);
        tv_payType = findViewById(R.id.tv_payType);

        ll_logistics = findViewById(R.id.ll_logistics);
        tv_logistics = findViewById(R.id.tv_logistics);

        ll_logisticsNum = findViewById(R.id.ll_logisticsNum);
        tv_logisticsNum = findViewById(R.id.tv_logisticsNum);

        ll_createTime = findViewById(R.id.ll_createTime);
        tv_createTime = findViewById(R.id.tv_createTime);

        ll_couTime = findViewById(R.id.ll_couTime);
        tv_couTime = findViewById(R.id.tv_couTime);

        ll_deliverTime = findViewById(R.id.ll_deliverTime);
        tv_deliverTime = findViewById(R.id.tv_deliverTime);

        ll_signTime = findViewById(R.id.ll_signTime);
        tv_signTime = findViewById(R.id.tv_signTime);

        ll_closeTime = findViewById(R.id.ll_closeTime);
        tv_closeTime = findViewById(R.id.tv_closeTime);

        rl_btn = findViewById(R.id.rl_btn);
        tv_btn = findViewById(R.id.tv_btn);

    }

    /**
     * Runs the base status-bar setup and then makes the status bar transparent over ll_index, so
     * ll_index must already be bound by init.
     */
    @Override
    public void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setTransparentForImageView(this, ll_index); //状态栏透明
    }

    /**
     * Registers the tap handlers. They read logisticsArr, userPhone and numcode at tap time, not
     * at registration, so they see whatever the network callbacks have stored by then.
     */
    @Override
    public void click() {

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        rl_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // logisticsArr is only filled after logisticsList succeeds, and logisticsList is
                // only called in status "3". In any other state, or before the list arrives, a tap
                // here does nothing.
                if (logisticsArr == null) {
                    return;
                }
                // Opens the courier picker. The chosen name goes into tv_company, and the pick
                // listener sets numcode. The empty preselection string is compared against the
                // names to choose a starting item.
                initSinglePickerPopWindow(OrderManagementDetailsActivity.this,
                                          logisticsArr, "请选择快递公司","", tv_company);
            }
        });

        ll_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looks up the user by userPhone and opens a chat with that phone (mode 1) only
                // when the lookup delivers a response. The response object itself is ignored.
                MyJsonParseUtils.getUserInfoByPhone(OrderManagementDetailsActivity.this,
                                                    userPhone, true,
                                                    new MyJsonParseUtils.MyUserDataByPhoneCallback() {
                    @Override
                    public void onMyResponse(Object response) {
                        ChatActivity.actionStart(OrderManagementDetailsActivity.this,
                                                 userPhone, 1);
                    }
                });
            }
        });

        // Same lookup-then-chat flow as the ll_tel row, so tapping the icon behaves like tapping
        // the row.
        iv_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyJsonParseUtils.getUserInfoByPhone(OrderManagementDetailsActivity.this,
                                                    userPhone, true,
                 new MyJsonParseUtils.MyUserDataByPhoneCallback() {
                    @Override
                    public void onMyResponse(Object response) {
                        ChatActivity.actionStart(OrderManagementDetailsActivity.this,
                                                 userPhone, 1);
                    }
                });
            }
        });

        // Same lookup-then-chat flow again, for taps on the text label.
        tv_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyJsonParseUtils.getUserInfoByPhone(OrderManagementDetailsActivity.this,
                                                    userPhone, true,
                new MyJsonParseUtils.MyUserDataByPhoneCallback() {
                    @Override
                    public void onMyResponse(Object response) {
                        ChatActivity.actionStart(OrderManagementDetailsActivity.this,
                                                 userPhone, 1);
                    }
                });
            }
        });
    }

    @Override
    public void initData() {

        // The title text means "Order details". The right-hand header action is hidden on this
        // screen.
        tv_title.setText("订单详情");
        tv_right.setVisibility(View.GONE);

        Intent intent = getIntent();
        // The "orderId" extra is sent as "orderid" in the detail request. Without it the server is
        // queried with a null id.
        orderId = intent.getStringExtra("orderId");
        orderType = intent.getStringExtra("type");
    }

    /**
     * Fetches the order detail with the id and the inherited user's token, then redraws the
     * screen. changeOrder calls this again after a successful update, which is why every status
     * branch below resets the visibility of every optional row.
     */
    @Override
    public void getDataForWeb() {

        HashMap<String, String> param;

        param = new HashMap<>();
        param.put("orderid", orderId);
        param.put("token", user.getToken());

        // The TypeToken tells the parser the envelope type, and the callback receives the
        // unwrapped OrderDetailBean. Server errors arrive as failInfo and are only shown as a
        // toast.
        MyJsonParseUtils.okHttpGsonMethod(NetworkConnectionsUtils.getmyshoporderdetail, param,
                                          OrderManagementDetailsActivity.this,
         new TypeToken<RemoteReturnData<OrderDetailBean>>(){}.getType(),
                new MyJsonParseUtils.MyOkHttpCallback<OrderDetailBean>() {

                    // Draws the page in a fixed order: address, user header, item list, money
                    // totals, then one status branch.
                    @Override
                    public void onMyResponse(OrderDetailBean s) {

                        PmsAddressParam addressInfo = s.getAddressInfo();

                        // An order may have no address. In that case the whole address block is
                        // hidden rather than showing empty text.
                        if (addressInfo != null) {
                            rl_address.setVisibility(View.VISIBLE);
                            tv_name.setText(addressInfo.getContacts());
                            tv_phone.setText(addressInfo.getPhone());
                            String region = addressInfo.getRegion();
                            // Strips every "/" separator from the region before prepending it to
                            // the detail address. For example, region "A/B/C" with detail "D"
                            // displays as "ABCD".
                            region = region.replace("/","");
                            tv_address.setText( region + addressInfo.getDetailaddress());
                        } else {
                            rl_address.setVisibility(View.GONE);
                        }

                        AppUser shopUser = s.getUserInfo();
                        // Stored for the three chat handlers. Until this line runs, they look up a
                        // null phone.
                        userPhone = shopUser.getPhone();

                        // Loads the user's portrait into iv_shopImg, with user_headphotodefault as
                        // the fallback image.
                        glideLoadUtils.glideLoad(OrderManagementDetailsActivity.this, shopUser.getPortrait(),
                                    iv_shopImg, R.mipmap.user_headphotodefault);
                        nickname = shopUser.getNickname();
                        // Uses the nickname when StringUtils.checkString accepts it. Otherwise it
                        // shows a masked phone that keeps characters 0–2 and 7 onward, so
                        // "12345678901" becomes "123****8901". The mask assumes a phone of at
                        // least seven characters.
                        if (StringUtils.checkString(nickname)) {
                            tv_shopName.setText(shopUser.getNickname());
                        } else {
                            nickname = shopUser.getPhone().substring(0, 3) +
                                    "****" + shopUser.getPhone().substring(7, shopUser.getPhone().length());
                            tv_shopName.setText(nickname);
                        }

                        orderDetailInfo = s.getOrderDetailInfo();
                        // Wraps the item list in GoodsListAdapter. The extra arguments 0 and ""
                        // are passed through as they stand.
                        GoodsListAdapter goodsListAdapter = new GoodsListAdapter(OrderManagementDetailsActivity.this,
                                                                0, orderDetailInfo, "");
                        goodsListView.setAdapter(goodsListAdapter);
                        // item不具点击效果
                        goodsListView.setClickable(false);
                        goodsListView.setPressed(false);
                        goodsListView.setEnabled(false);

                        tv_discount.setText(s.getOrderInfo().getDiscountprice() + "");
                        // Totals add each item's price times its count (a missing count is 1) with
                        // BigDecimal, so they carry no binary floating-point error. An empty list shows 0.
                        BigDecimal totalPriceBig = new BigDecimal(0);
                        // Example: items priced 10.50 with count 2 and 3.00 with a null count give
                        // 21.00 + 3.00 = 24.00 as the total.
                        for (int i = 0; i < orderDetailInfo.size(); i++) {
                            BigDecimal num = orderDetailInfo.get(i).getNum();
                            totalPriceBig = totalPriceBig.add(orderDetailInfo.get(i).getPrice().multiply(num == null ? BigDecimal.ONE : num));
                        }
                        tv_totalPrice.setText(totalPriceBig + "");
                        // Actual pay is the item sum less the discount, when one is given.
                        BigDecimal discount = s.getOrderInfo().getDiscountprice();
                        // With the 24.00 total from above and a discount of 4.00, this shows
                        // 20.00. A null discount shows the total unchanged.
                        tv_actualPay.setText((discount == null ? totalPriceBig : totalPriceBig.subtract(discount)) + "");

                        // The order status is a string. "2" through "7" each select one branch.
                        // Any other value leaves the status banner and the optional rows as they
                        // were before.
                        String type = s.getOrderInfo().getType();
                        // Status "2", awaiting buyer payment. The fixed note says the order closes
                        // automatically after 30 minutes. Only the order number and creation time
                        // are shown, with no logistics, pay type or action button.
                        if ("2".equals( type )) {//待付款

                            ll_top.setBackgroundResource(R.mipmap.wait_pay);
                            tv_state.setText("等待买家付款");
                            tv_desc_one.setVisibility(View.GONE);
                            tv_desc_day.setVisibility(View.GONE);
                            tv_desc_day_text.setVisibility(View.GONE);
                            tv_desc_hour.setVisibility(View.GONE);
                            tv_desc_hour_text.setVisibility(View.GONE);
                            tv_desc_minute.setVisibility(View.GONE);
                            tv_desc_two.setVisibility(View.VISIBLE);
                            tv_desc_two.setText("30分钟后自动关闭");

                            ll_Logistics.setVisibility(View.GONE);

                            OrderDetailTimeBean orderInfo = s.getOrderInfo();

                            tv_orderNum.setText(orderInfo.getOrderno());

                            ll_payType.setVisibility(View.GONE);

                            ll_logistics.setVisibility(View.GONE);

                            ll_logisticsNum.setVisibility(View.GONE);

                            ll_createTime.setVisibility(View.VISIBLE);
                            tv_createTime.setText(orderInfo.getCreatetime());

                            ll_couTime.setVisibility(View.GONE);

                            ll_deliverTime.setVisibility(View.GONE);

                            ll_signTime.setVisibility(View.GONE);

                            ll_closeTime.setVisibility(View.GONE);

                            rl_btn.setVisibility(View.GONE);

                        }  else if ("3".equals( type )) {
                            //待发货   等待卖家给买家发货
                            ll_top.setBackgroundResource(R.mipmap.wait_deliver);
                            // Status "3", awaiting the seller's shipment. This is the only branch
                            // that shows the courier-entry panel, fetches the courier list and
                            // enables the "confirm shipment" button.
                            tv_state.setText("等待卖家发货");
                            tv_desc_one.setVisibility(View.GONE);
                            tv_desc_day.setVisibility(View.GONE);
                            tv_desc_day_text.setVisibility(View.GONE);
                            tv_desc_hour.setVisibility(View.GONE);
                            tv_desc_hour_text.setVisibility(View.GONE);
                            tv_desc_minute.setVisibility(View.GONE);
                            tv_desc_two.setVisibility(View.VISIBLE);
                            tv_desc_two.setText("请48小时内发货");

                            ll_Logistics.setVisibility(View.VISIBLE);
                            // Asynchronous request. The picker stays unusable until this request
                            // fills logisticsArr, and each reload in this state fetches the list
                            // again.
                            logisticsList();

                            OrderDetailTimeBean orderInfo = s.getOrderInfo();

                            tv_orderNum.setText(orderInfo.getOrderno());
                            ll_payType.setVisibility(View.VISIBLE);

                            // "1" is shown as WeChat Pay and "2" as Alipay. Any other value leaves
                            // tv_payType with its previous or default text.
                            String paytype = orderInfo.getPaytype();
                            if ("1".equals(paytype)) {
                                tv_payType.setText("微信支付");
                            } else if ("2".equals(paytype)) {
                                tv_payType.setText("支付宝支付");
                            }

                            ll_logistics.setVisibility(View.GONE);

                            ll_logisticsNum.setVisibility(View.GONE);

                            ll_createTime.setVisibility(View.VISIBLE);
                            tv_createTime.setText(orderInfo.getCreatetime());

                            ll_couTime.setVisibility(View.VISIBLE);
                            tv_couTime.setText(orderInfo.getCoutime());
                            ll_deliverTime.setVisibility(View.GONE);

                            ll_signTime.setVisibility(View.GONE);

                            ll_closeTime.setVisibility(View.GONE);

                            // The button keeps its default text colour here. Only status "4"
                            // recolours it.
                            rl_btn.setVisibility(View.VISIBLE);
                            tv_btn.setText("确认发货");
                            tv_btn.setBackgroundResource(R.drawable.shape_btn_bg_solid_red);
                            tv_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Submits only when the typed tracking number and the picked
                                    // courier code both pass StringUtils.checkString. Otherwise a
                                    // toast says some information is still missing.
                                    if (StringUtils.checkString(et_num.getText().toString())
                                            && StringUtils.checkString(numcode)) {
                                        // Sends a fixed note, operation "3", the id taken from the
                                        // order info (not the intent's orderId), and type "3". The
                                        // tracking number and numcode are read inside changeOrder.
                                        changeOrder("等待卖家发货", "3", orderInfo.getId(), "3");
                                    } else {
                                        ToastUtil.showShort(OrderManagementDetailsActivity.this, "还有信息没有填写！");
                                    }
                                }
                            });

                        } else if ("4".equals( type )) {

                            //待收货   等待买家收货
                            ll_top.setBackgroundResource(R.mipmap.wait_recive);
                            // Status "4", shipped and awaiting receipt. The note says receipt is
                            // confirmed automatically after 7 days. The express name, tracking
                            // number and delivery time rows are added.
                            tv_state.setText("卖家已发货");
                            tv_desc_one.setVisibility(View.GONE);
                            tv_desc_day.setVisibility(View.GONE);
                            tv_desc_day_text.setVisibility(View.GONE);
                            tv_desc_hour.setVisibility(View.GONE);
                            tv_desc_hour_text.setVisibility(View.GONE);
                            tv_desc_minute.setVisibility(View.GONE);
                            tv_desc_two.setVisibility(View.VISIBLE);
                            tv_desc_two.setText("7天之后自动确认");

                            ll_Logistics.setVisibility(View.GONE);

                            OrderDetailTimeBean orderInfo = s.getOrderInfo();

                            tv_orderNum.setText(orderInfo.getOrderno());
                            ll_payType.setVisibility(View.VISIBLE);

                            String paytype = orderInfo.getPaytype();
                            if ("1".equals(paytype)) {
                                tv_payType.setText("微信支付");
                            } else if ("2".equals(paytype)) {
                                tv_payType.setText("支付宝支付");
                            }

                            ll_logistics.setVisibility(View.VISIBLE);
                            tv_logistics.setText(orderInfo.getExpressName());

                            ll_logisticsNum.setVisibility(View.VISIBLE);
                            tv_logisticsNum.setText(orderInfo.getNum());

                            ll_createTime.setVisibility(View.VISIBLE);
                            tv_createTime.setText(orderInfo.getCreatetime());

                            ll_couTime.setVisibility(View.VISIBLE);
                            tv_couTime.setText(orderInfo.getCoutime());

                            ll_deliverTime.setVisibility(View.VISIBLE);
                            tv_deliverTime.setText(orderInfo.getDelivergoodstime());

                            ll_signTime.setVisibility(View.GONE);
                            ll_closeTime.setVisibility(View.GONE);

                            rl_btn.setVisibility(View.VISIBLE);
                            tv_btn.setText("查看物流");
                            // The grey text colour and grey background mark this button as the
                            // secondary "view logistics" action.
                            tv_btn.setTextColor(getResources().getColor(R.color.grey));
                            tv_btn.setBackgroundResource(R.drawable.shape_btn_bg_solid_grey);
                            // Opens LogisticsQueryActivity with the tracking number and courier
                            // code stored on the order. It does not use the et_num text or the
                            // numcode field.
                            tv_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent();
                                    intent.setClass(OrderManagementDetailsActivity.this,
                                            LogisticsQueryActivity.class);
                                    intent.putExtra("num", orderInfo.getNum());
                                    intent.putExtra("numCode", orderInfo.getNumcode());
                                    startActivity(intent);
                                }
                            });

                        } else if ("5".equals( type )) {

                            // Status "5", awaiting the buyer's review. It shares its background
                            // with status "6" and adds the sign-for time. The note says a positive
                            // review is given automatically after 7 days, and no button is shown.
                            ll_top.setBackgroundResource(R.mipmap.deal_success);
                            tv_state.setText("等待买家评价");
                            tv_desc_one.setVisibility(View.GONE);
                            tv_desc_day.setVisibility(View.GONE);
                            tv_desc_day_text.setVisibility(View.GONE);
                            tv_desc_hour.setVisibility(View.GONE);
                            tv_desc_hour_text.setVisibility(View.GONE);
                            tv_desc_minute.setVisibility(View.GONE);
                            tv_desc_two.setVisibility(View.VISIBLE);
                            tv_desc_two.setText("7天之后自动好评");

                            ll_Logistics.setVisibility(View.GONE);

                            OrderDetailTimeBean orderInfo = s.getOrderInfo();

                            tv_orderNum.setText(orderInfo.getOrderno());
                            ll_payType.setVisibility(View.VISIBLE);

                            String paytype = orderInfo.getPaytype();
                            if ("1".equals(paytype)) {
                                tv_payType.setText("微信支付");
                            } else if ("2".equals(paytype)) {
                                tv_payType.setText("支付宝支付");
                            }

                            ll_logistics.setVisibility(View.VISIBLE);
                            tv_logistics.setText(orderInfo.getExpressName());

                            ll_logisticsNum.setVisibility(View.VISIBLE);
                            tv_logisticsNum.setText(orderInfo.getNum());

                            ll_createTime.setVisibility(View.VISIBLE);
                            tv_createTime.setText(orderInfo.getCreatetime());

                            ll_couTime.setVisibility(View.VISIBLE);
                            tv_couTime.setText(orderInfo.getCoutime());

                            ll_deliverTime.setVisibility(View.VISIBLE);
                            tv_deliverTime.setText(orderInfo.getDelivergoodstime());

                            ll_signTime.setVisibility(View.VISIBLE);
                            tv_signTime.setText(orderInfo.getSignfortime());

                            ll_closeTime.setVisibility(View.GONE);

                            rl_btn.setVisibility(View.GONE);

                        } else if ("6".equals( type )) {

                            // Status "6", trade completed. It shows the same rows as status "5",
                            // with different state text and no button.
                            ll_top.setBackgroundResource(R.mipmap.deal_success);
                            tv_state.setText("交易成功");
                            tv_desc_one.setVisibility(View.GONE);
                            tv_desc_day.setVisibility(View.GONE);
                            tv_desc_day_text.setVisibility(View.GONE);
                            tv_desc_hour.setVisibility(View.GONE);
                            tv_desc_hour_text.setVisibility(View.GONE);
                            tv_desc_minute.setVisibility(View.GONE);
                            tv_desc_two.setVisibility(View.VISIBLE);
                            tv_desc_two.setText("交易已完成");

                            ll_Logistics.setVisibility(View.GONE);

                            OrderDetailTimeBean orderInfo = s.getOrderInfo();

                            tv_orderNum.setText(orderInfo.getOrderno());
                            ll_payType.setVisibility(View.VISIBLE);

                            String paytype = orderInfo.getPaytype();
                            if ("1".equals(paytype)) {
                                tv_payType.setText("微信支付");
                            } else if ("2".equals(paytype)) {
                                tv_payType.setText("支付宝支付");
                            }

                            ll_logistics.setVisibility(View.VISIBLE);
                            tv_logistics.setText(orderInfo.getExpressName());

                            ll_logisticsNum.setVisibility(View.VISIBLE);
                            tv_logisticsNum.setText(orderInfo.getNum());

                            ll_createTime.setVisibility(View.VISIBLE);
                            tv_createTime.setText(orderInfo.getCreatetime());

                            ll_couTime.setVisibility(View.VISIBLE);
                            tv_couTime.setText(orderInfo.getCoutime());

                            ll_deliverTime.setVisibility(View.VISIBLE);
                            tv_deliverTime.setText(orderInfo.getDelivergoodstime());

                            ll_signTime.setVisibility(View.VISIBLE);
                            tv_signTime.setText(orderInfo.getSignfortime());

                            ll_closeTime.setVisibility(View.GONE);

                            rl_btn.setVisibility(View.GONE);

                        } else if ("7".equals( type )) {

                            // Status "7", trade closed. Only the order number, creation time and
                            // close time are shown.
                            ll_top.setBackgroundResource(R.mipmap.deal_shutdown);
                            tv_state.setText("交易关闭");
                            tv_desc_one.setVisibility(View.GONE);
                            tv_desc_day.setVisibility(View.GONE);
                            tv_desc_day_text.setVisibility(View.GONE);
                            tv_desc_hour.setVisibility(View.GONE);
                            tv_desc_hour_text.setVisibility(View.GONE);
                            tv_desc_minute.setVisibility(View.GONE);
                            tv_desc_two.setVisibility(View.VISIBLE);
                            tv_desc_two.setText("交易已关闭");

                            ll_Logistics.setVisibility(View.GONE);

                            OrderDetailTimeBean orderInfo = s.getOrderInfo();

                            tv_orderNum.setText(orderInfo.getOrderno());
                            ll_payType.setVisibility(View.GONE);

                            ll_logistics.setVisibility(View.GONE);

                            ll_logisticsNum.setVisibility(View.GONE);

                            ll_createTime.setVisibility(View.VISIBLE);
                            tv_createTime.setText(orderInfo.getCreatetime());

                            ll_couTime.setVisibility(View.GONE);

                            ll_deliverTime.setVisibility(View.GONE);

                            ll_signTime.setVisibility(View.GONE);

                            ll_closeTime.setVisibility(View.VISIBLE);
                            tv_closeTime.setText(orderInfo.getClosetime());

                            rl_btn.setVisibility(View.GONE);

                        }

                    }

                    @Override
                    public void onFailure(String failInfo) {
                        ToastUtil.showShort(OrderManagementDetailsActivity.this, failInfo);
                    }
                });
    }

    /**
     * 修改订单状态
     * descs : 备注
     * operation : 操作人员
     * orderid : 订单ID
     * type : 订单状态
     */
    public void changeOrder(final String desc, String operation, String orderId, String type) {

        // The tracking number and courier code are taken from the activity's current et_num text
        // and numcode field, not from the method's arguments. A caller must make sure both are
        // filled before calling.
        HashMap<String, String> param;

        param = new HashMap<>();
        param.put("descs", desc);//备注
        param.put("operation",operation);//操作人员
        param.put("orderid",orderId);//订单
        param.put("type",type);//订单状态
        param.put("num",et_num.getText().toString());// 物流编号
        param.put("numcode",numcode);// 物流代码

        // On success it shows a toast and calls getDataForWeb, so the page is redrawn for the new
        // status. On failure it only shows the server message and leaves the page as it is.
        MyJsonParseUtils.okHttpGsonMethod(NetworkConnectionsUtils.updateordertype, param,
                OrderManagementDetailsActivity.this,
                new TypeToken<RemoteReturnData<String>>(){}.getType(),
                new MyJsonParseUtils.MyOkHttpCallback<String>() {
                    @Override
                    public void onMyResponse(String response) {
                        ToastUtil.showShort(OrderManagementDetailsActivity.this, "操作成功！");
                        getDataForWeb();
                    }

                    @Override
                    public void onFailure(String failInfo) {
                        ToastUtil.showShort(OrderManagementDetailsActivity.this, failInfo);
                    }
                });
    }

    /**
     * 获取快递公司列表
     */
    public void logisticsList(){

        // The request sends no parameters at all, not even the token.
        MyJsonParseUtils.okHttpGsonMethod(NetworkConnectionsUtils.logisticsList, null,
             OrderManagementDetailsActivity.this,
             new TypeToken<RemoteReturnData<LogisticsInfoListBean>>(){}.getType(),
         new MyJsonParseUtils.MyOkHttpCallback<LogisticsInfoListBean>() {

             @Override
             public void onMyResponse(LogisticsInfoListBean infoBean) {
                // Rebuilds the name array so that picker index i maps to logisticsArrList.get(i).
                // Both fields are replaced together, which keeps them aligned. An empty record
                // list gives an empty, non-null array, so the picker then opens with no items.
                logisticsArrList = infoBean.getRecords();
                logisticsArr = new String[logisticsArrList.size()];
                for (int i = 0; i < logisticsArrList.size(); i++) {
                    logisticsArr[i] = logisticsArrList.get(i).getName();
                }
             }

             @Override
             public void onFailure(String failInfo) {
                 ToastUtil.showShort(OrderManagementDetailsActivity.this, failInfo);
             }
         });

    }

    /**
     * 单项选择器
     */
    public void initSinglePickerPopWindow(final Activity activity, String[] dataArray,
                                          String title, String yesSelect,
                                          final TextView textView) {

        // getDisplayLanguage returns the language name in the default locale's own language, so
        // only Chinese locales contain "中文". Every other locale gets the English title.
        String locale = Locale.getDefault().getDisplayLanguage();
        boolean isChinese = locale.contains("中文");

        final SinglePicker<String> picker = new SinglePicker<>(activity, dataArray);
        picker.setCanLoop(true);//不禁用循环
        picker.setTopBackgroundColor(Color.WHITE);
        picker.setTopHeight(42);
        picker.setTopLineColor(Color.parseColor("#EDEDED"));
        picker.setTopLineHeight(1);
        if (isChinese) {//中文
            picker.setTitleText(title);
        } else {//其他
            picker.setTitleText("Please pick");
        }
        picker.setTitleTextColor(activity.getResources().getColor(R.color.black));
        picker.setTitleTextSize(14);
        picker.setCancelTextColor(activity.getResources().getColor(R.color.black));
        picker.setCancelTextSize(14);
        picker.setSubmitTextColor(activity.getResources().getColor(R.color.blue1));
        picker.setSubmitTextSize(14);
        picker.setSelectedTextColor(activity.getResources().getColor(R.color.black));
        picker.setUnSelectedTextColor(Color.parseColor("#EDEDED"));

        LineConfig lineConfig = new LineConfig();
        lineConfig.setColor(Color.WHITE);//线颜色
        lineConfig.setAlpha(140);//线透明度
        // Sets the divider line ratio to 1.0 / 8.0 = 0.125.
        lineConfig.setRatio((float) (1.0 / 8.0));//线比率
        picker.setLineConfig(lineConfig);

        picker.setItemWidth(200);
        picker.setBackgroundColor(Color.WHITE);

        // 设置选中
        for (int i = 0; i < dataArray.length; i++) {
            // Selects only the first element equal to yesSelect and stops there. With no match the
            // picker keeps its own default index. Every element must be non-null, because equals
            // is called on it.
            if (dataArray[i].equals(yesSelect)) {
                picker.setSelectedIndex(i);
                break;
            }
        }

        // When the seller picks an item, the chosen name is written into the target TextView, its
        // text is turned black, and the courier code for that index is stored in numcode.
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                textView.setText(item);
                textView.setTextColor(Color.parseColor("#000000"));
                // The index matches logisticsArrList only because dataArray is logisticsArr, which
                // was built in list order. For example, picking index 2 stores the code of record
                // 2.
                if (logisticsArrList!=null) {
                    numcode = logisticsArrList.get(index).getCode();
                }
            }
        });

        // Shows the picker. Nothing changes until the seller confirms an item and the pick
        // listener runs.
        picker.show();
    }

}
