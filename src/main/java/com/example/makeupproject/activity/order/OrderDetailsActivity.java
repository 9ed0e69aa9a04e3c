/*
 * Shows one order fetched from the server by the "orderId" extra and redraws the whole screen from
 * that order's state code. getDataForWeb fills the address, shop, goods and price sections, then
 * picks one of the branches for states "2" to "7". Each branch sets the visibility of every
 * section and binds the action buttons for that state. Those buttons either call changeOrder,
 * which posts a state change and then reloads through getDataForWeb, or start the pay flow. In the
 * pay flow, submitOrder builds the payment payload, and its reply goes to wxPay or aliPay
 * depending on the option picked in the pay list.
 */
package com.example.makeupproject.activity.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.example.makeupproject.R;
import com.example.makeupproject.activity.me.address.MyAddressActivity;
import com.example.makeupproject.adapter.GoodsListAdapter;
import com.example.makeupproject.adapter.order.SureOrderPayAdapter;
import com.example.makeupproject.base.BaseActivity;
import com.example.makeupproject.base.Constant;
import com.example.makeupproject.base.MyJsonParseUtils;
import com.example.makeupproject.base.NetworkConnectionsUtils;
import com.example.makeupproject.bean.AddressBean;
import com.example.makeupproject.bean.AppOrderDetailParam;
import com.example.makeupproject.bean.AppOrderParam;
import com.example.makeupproject.bean.GoodsInfo;
import com.example.makeupproject.bean.PmsAddressParam;
import com.example.makeupproject.bean.RemoteReturnData;
import com.example.makeupproject.bean.StoreInfo;
import com.example.makeupproject.bean.SureOrderPayBean;
import com.example.makeupproject.bean.order.AppPayInfo;
import com.example.makeupproject.bean.order.OrderDetailBean;
import com.example.makeupproject.bean.order.OrderDetailTimeBean;
import com.example.makeupproject.bean.order.WxPayBean;
import com.example.makeupproject.utils.GlideLoadUtils;
import com.example.makeupproject.utils.MyListView;
import com.example.makeupproject.utils.PayResult;
import com.example.makeupproject.utils.StatusBarUtil;
import com.example.makeupproject.utils.StringUtils;
import com.example.makeupproject.utils.ToastUtil;
import com.example.makeupproject.utils.easeim.section.chat.activity.ChatActivity;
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
 * Views are looked up in init, so init must run before setStatusBar and click, which read those
 * fields. Order data stays null until the getDataForWeb response arrives, and the listeners that
 * read it assume that response has already been drawn.
 */
public class OrderDetailsActivity extends BaseActivity {
    private FrameLayout ll_index;
    private ImageView iv_back;
    private TextView tv_title;  private TextView tv_right;
    private LinearLayout ll_top;
    private TextView tv_state;
    private TextView tv_desc_one;
    private TextView tv_desc_day;
    private TextView tv_desc_day_text;
    private TextView tv_desc_hour;
    private TextView tv_desc_hour_text;
    private TextView tv_desc_minute;
    private TextView tv_desc_two;
    private RelativeLayout rl_address;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_address;
    private TextView tv_editAddress;
    private GlideLoadUtils glideLoadUtils;
    private ImageView iv_shopImg;
    private TextView tv_shopName;
    private LinearLayout ll_tel;
    private ImageView iv_tel; private TextView tv_tel;
    public MyListView goodsListView;  private TextView tv_totalPrice;
    private TextView tv_discount;
    private LinearLayout ll_pay;
    private MyListView lv_pay;
    private SureOrderPayAdapter sureOrderPayAdapter;
    private ArrayList<SureOrderPayBean> payBeansList;
    private TextView tv_actualPay;
    private TextView tv_priceAll;
    private TextView tv_goPay;
    private TextView tv_orderNum;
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
    private TextView tv_cancelOrder;
    private LinearLayout ll_btn;
    private TextView tv_btn_left;
    private TextView tv_btn_center;
    private TextView tv_btn_right;
    private RelativeLayout rl_goPay;
    /**
     * Starts as "1" to match the first pay option, which initData marks as selected.
     * mOnItemClickListener replaces it with the id of the tapped option, and submitOrder reads it
     * to pick both the endpoint and the payment handler.
     */
    private String payId="1";
    public static Activity mActivity;

    /**
     * Read from the launching Intent. Used as the key for the detail request, in the pay payload,
     * and in the cancel dialog.
     */
    private String orderId;
    private String orderType;
    /**
     * Holds the shipping address id sent as addresid in submitOrder. It can be set from three
     * places: the address in the order detail, the default entry of the address list, or the
     * address picker result. Whichever of these runs last wins, and it stays null if none supplied
     * an address.
     */
    private String addressId;
    /**
     * shopTel stays null until the detail response arrives. The three contact listeners pass it to
     * the user lookup and to the chat screen.
     */
    private String shopName;private String shopTel;
    /**
     * Stays null until the detail response arrives. submitOrder reads element 0 for the title and
     * product id, so it needs at least one line item.
     */
    private ArrayList<GoodsInfo> orderDetailInfo;
    @Override
    public void init() {
        super.init();
        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.activity_order_details);
        // The static mActivity keeps the latest instance.
        mActivity=this;
        // Reused for every image load on this screen, currently only the shop logo.
        glideLoadUtils=new GlideLoadUtils();
        ll_index=findViewById(R.id.ll_index);
        iv_back=findViewById(R.id.iv_back);
        tv_title=findViewById(R.id.tv_title);
        tv_right=findViewById(R.id.tv_right);
        ll_top=findViewById(R.id.ll_top);
        tv_state=findViewById(R.id.tv_state);
        tv_desc_one=findViewById(R.id.tv_desc_one);
        tv_desc_day=findViewById(R.id.tv_desc_day);
        tv_desc_day_text=findViewById(R.id.tv_desc_day_text);
        tv_desc_hour=findViewById(R.id.tv_desc_hour);
        tv_desc_hour_text=findViewById(R.id.tv_desc_hour_text);
        tv_desc_minute=findViewById(R.id.tv_desc_minute);
        tv_desc_two=findViewById(R.id.tv_desc_two);
        rl_address=findViewById(R.id.rl_address);
        tv_name=findViewById(R.id.tv_name);
        tv_phone=findViewById(R.id.tv_phone);
        tv_address=findViewById(R.id.tv_address);
        tv_editAddress=findViewById(R.id.tv_editAddress);
        iv_shopImg=findViewById(R.id.iv_shopImg);
        tv_shopName=findViewById(R.id.tv_shopName);
        ll_tel=findViewById(R.id.ll_tel);
        iv_tel=findViewById(R.id.iv_tel);
        tv_tel=findViewById(R.id.tv_tel);
        goodsListView=findViewById(R.id.goodsListView);
        tv_totalPrice=findViewById(R.id.tv_totalPrice);
        tv_discount=findViewById(R.id.tv_discount);
        tv_actualPay=findViewById(R.id.tv_actualPay);
        ll_pay=findViewById(R.id.ll_pay);
        lv_pay=findViewById(R.id.lv_pay);
        tv_priceAll=findViewById(R.id.tv_priceAll);
        tv_goPay=findViewById(R.id.tv_goPay);
        tv_orderNum=findViewById(R.id.tv_orderNum);
        ll_payType=findViewById(R.id.ll_payType);
        tv_payType=findViewById(R.id.tv_payType);
        ll_logistics=findViewById(R.id.ll_logistics);
        tv_logistics=findViewById(R.id.tv_logistics);
        ll_logisticsNum=findViewById(R.id.ll_logisticsNum);
        tv_logisticsNum=findViewById(R.id.tv_logisticsNum);
        ll_createTime=findViewById(R.id.ll_createTime);
        tv_createTime=findViewById(R.id.tv_createTime);
        ll_couTime=findViewById(R.id.ll_couTime);
        tv_couTime=findViewById(R.id.tv_couTime);
        ll_deliverTime=findViewById(R.id.ll_deliverTime);
        tv_deliverTime=findViewById(R.id.tv_deliverTime);
        ll_signTime=findViewById(R.id.ll_signTime);
        tv_signTime=findViewById(R.id.tv_signTime);
        ll_closeTime=findViewById(R.id.ll_closeTime);
        tv_closeTime=findViewById(R.id.tv_closeTime);
        tv_cancelOrder=findViewById(R.id.tv_cancelOrder);
        ll_btn=findViewById(R.id.ll_btn);
        tv_btn_left=findViewById(R.id.tv_btn_left);
        tv_btn_center=findViewById(R.id.tv_btn_center);
        tv_btn_right=findViewById(R.id.tv_btn_right);
        rl_goPay=findViewById(R.id.rl_goPay);
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        // Relies on ll_index, which is only assigned in init.
        StatusBarUtil.setTransparentForImageView(this, ll_index);
    }

    @Override
    public void click() {
        //返回
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //编辑地址
        tv_editAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(OrderDetailsActivity.this,MyAddressActivity.class);
                intent.putExtra("type","order");
                // Request code 1001 is the only one that onActivityResult handles. The "type"
                // extra of "order" is passed to the address screen, and a pick is expected back
                // with result code 11.
                startActivityForResult(intent,1001);
            }
        });
        //联系卖家
        ll_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looks the seller up by shopTel and opens a chat with that number once the lookup
                // answers. A tap on the bar area itself lands here. The buttons inside the bar
                // take their own taps once getDataForWeb gives them listeners.
                MyJsonParseUtils.getUserInfoByPhone(OrderDetailsActivity.this, shopTel, true, new MyJsonParseUtils.MyUserDataByPhoneCallback() {
                    @Override
                    public void onMyResponse(Object response) {
                        ChatActivity.actionStart(OrderDetailsActivity.this,shopTel, 1);
                    }
                });
            }
        });
        //卖家电话
        iv_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same lookup-then-chat path as the button bar, so the phone icon and the phone
                // text behave the same.
                MyJsonParseUtils.getUserInfoByPhone(OrderDetailsActivity.this, shopTel, true, new MyJsonParseUtils.MyUserDataByPhoneCallback() {
                    @Override
                    public void onMyResponse(Object response) {
                        ChatActivity.actionStart(OrderDetailsActivity.this,shopTel, 1);
                    }
                });
            }
        });
        // Text twin of the phone icon, with an identical handler.
        tv_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyJsonParseUtils.getUserInfoByPhone(OrderDetailsActivity.this, shopTel, true, new MyJsonParseUtils.MyUserDataByPhoneCallback() {
                    @Override
                    public void onMyResponse(Object response) {
                        ChatActivity.actionStart(OrderDetailsActivity.this,shopTel, 1);
                    }
                });
            }
        });
        //取消订单
        tv_cancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling only opens a confirmation dialog. The state change is sent from the
                // dialog's confirm button.
                initTipsPopWindow();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the picker returns no Intent, as with a plain back press, the address shown and
        // addressId are kept.
        if(data!=null){
            switch (requestCode){
                case 1001:
                    // Only result code 11 carries an address, as a JSON string in the "address"
                    // extra. Any other result code leaves the screen unchanged.
                    if(resultCode==11){
                        try{
                            String address = data.getStringExtra("address");
                            // Parsing, the region handling and every setter share one try block.
                            // Any failure, such as malformed JSON or a missing region, ends in the
                            // failure toast without changing addressId.
                            PmsAddressParam addressListParam=new Gson().fromJson(address,PmsAddressParam.class);
                            // The phone and address views are shown again because addDataOrRefresh
                            // hides them while it shows the "pick an address" prompt.
                            tv_phone.setVisibility(View.VISIBLE);
                            tv_address.setVisibility(View.VISIBLE);
                            tv_name.setText(addressListParam.getContacts());
                            tv_phone.setText(addressListParam.getPhone());
                            // Slashes are stripped from the region before the detail is appended.
                            // For example, region "A/B/C" with detail "Rd 5" is shown as "ABCRd
                            // 5".
                            String region = addressListParam.getRegion().replace("/", "");
                            tv_address.setText(region+addressListParam.getDetailaddress());
                            // Stores the picked id so that a following submitOrder ships to it.
                            addressId=addressListParam.getId();
                        }catch (Exception e){
                            e.printStackTrace();
                            ToastUtil.showShort(OrderDetailsActivity.this,"获取地址失败！");
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void initData() {
        tv_title.setText("订单详情");
        tv_right.setVisibility(View.GONE);
        Intent intent = getIntent();
        // The "type" extra is stored but the screen's state comes from the server response
        // instead.
        orderId=intent.getStringExtra("orderId");
        orderType=intent.getStringExtra("type");


        // Builds two fixed pay options. The first has id "1" and starts selected, which agrees
        // with payId's initial value. The second has id "2". Their ids are the values that
        // submitOrder tests.
        payBeansList = new ArrayList<>();
        SureOrderPayBean sureOrderPayBean=new SureOrderPayBean();
        sureOrderPayBean.setImg(R.mipmap.wexin);
        sureOrderPayBean.setName("微信");
        sureOrderPayBean.setId("1");
        sureOrderPayBean.setSelect(true);
        SureOrderPayBean sureOrderPayBean2=new SureOrderPayBean();
        sureOrderPayBean2.setImg(R.mipmap.aipay);
        sureOrderPayBean2.setName("支付宝");
        sureOrderPayBean2.setId("2");
        payBeansList.add(sureOrderPayBean);
        payBeansList.add(sureOrderPayBean2);

        sureOrderPayAdapter = new SureOrderPayAdapter(this, payBeansList);
        lv_pay.setAdapter(sureOrderPayAdapter);
        // Tapping a row goes through mOnItemClickListener, which keeps exactly one option
        // selected.
        lv_pay.setOnItemClickListener(mOnItemClickListener);
    }

    @Override
    public void getDataForWeb() {
        // The request sends the order id and the session token taken from user, a field that the
        // base class provides.
        HashMap<String, String> map = new HashMap<>();
        map.put("orderid",orderId);
        map.put("token",user.getToken());
        MyJsonParseUtils.okHttpGsonMethod(NetworkConnectionsUtils.getorderdetail, map, this, new TypeToken<RemoteReturnData<OrderDetailBean>>() {
        }.getType(), new MyJsonParseUtils.MyOkHttpCallback<OrderDetailBean>() {
            @Override
            public void onMyResponse(OrderDetailBean orderDetailBean) {
                // The state code chooses both the address fallback and the layout branch below.
                String type = orderDetailBean.getOrderInfo().getType();
                PmsAddressParam address = orderDetailBean.getAddressInfo();
                // An address counts as present only when both the object and its contact name
                // exist. Otherwise the user's own address list is fetched and its default entry is
                // shown instead.
                if(address!=null){
                    if(address.getContacts()!=null){
                        tv_name.setText(address.getContacts());
                        tv_phone.setText(address.getPhone());
                        String region = address.getRegion().replace("/", "");
                        tv_address.setText(region+address.getDetailaddress());
                        addressId=address.getId();
                    }else{
                        getAddress(type);
                    }
                }else{
                    getAddress(type);
                }
                StoreInfo shopInfo = orderDetailBean.getShopInfo();
                // Loads the shop logo, with a fallback image when the logo does not load.
                glideLoadUtils.glideLoad(OrderDetailsActivity.this,shopInfo.getLogo(),iv_shopImg,R.mipmap.shop_headphotodefault);
                // shopTel is stored here for the contact buttons wired in click.
                shopName = shopInfo.getShopname();
                tv_shopName.setText(shopName);
                shopTel = shopInfo.getPhone();
                orderDetailInfo = orderDetailBean.getOrderDetailInfo();
                // Passes 0 and the "orderDetails" tag to the adapter as given. The list is rebuilt
                // on every reload.
                GoodsListAdapter goodsListAdapter=new GoodsListAdapter(OrderDetailsActivity.this,0,orderDetailInfo,"orderDetails");
                goodsListView.setAdapter(goodsListAdapter);
                tv_discount.setText(""+orderDetailBean.getOrderInfo().getDiscountprice());
                //支付金额计算
                BigDecimal bigDecimal=new BigDecimal(0);
                for (int i = 0; i < orderDetailInfo.size(); i++) {
                    BigDecimal num=orderDetailInfo.get(i).getNum();
                    bigDecimal=bigDecimal.add(orderDetailInfo.get(i).getPrice().multiply(num==null?BigDecimal.ONE:num));
                }
                tv_totalPrice.setText(""+bigDecimal);
                BigDecimal discount=orderDetailBean.getOrderInfo().getDiscountprice();
                tv_actualPay.setText(""+(discount==null?bigDecimal:bigDecimal.subtract(discount)));
                tv_priceAll.setText(""+bigDecimal);


                // Each branch sets every section's visibility explicitly, so a reload after
                // changeOrder fully replaces whatever the previous state showed. Type codes
                // outside "2" to "7" leave the views as they were last set.
                if("2".equals(type)){  //等待买家付款（2）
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
                    ll_pay.setVisibility(View.VISIBLE);
                    tv_cancelOrder.setVisibility(View.VISIBLE);
                    ll_btn.setVisibility(View.GONE);
                    rl_goPay.setVisibility(View.VISIBLE);
                    tv_editAddress.setVisibility(View.VISIBLE);
                    // Each branch keeps the order info in a local variable so that the click
                    // listeners can capture it.
                    OrderDetailTimeBean orderInfo = orderDetailBean.getOrderInfo();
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

                    // The pay button is wired only in state "2", so submitOrder can only run after
                    // the goods list has loaded.
                    tv_goPay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            submitOrder();
                        }
                    });
                }else if("3".equals(type)){  //等待卖家发货（3)
                    ll_top.setBackgroundResource(R.mipmap.wait_deliver);
                    tv_state.setText("等待卖家发货");
                    tv_desc_one.setVisibility(View.GONE);
                    tv_desc_day.setVisibility(View.GONE);
                    tv_desc_day_text.setVisibility(View.GONE);
                    tv_desc_hour.setVisibility(View.GONE);
                    tv_desc_hour_text.setVisibility(View.GONE);
                    tv_desc_minute.setVisibility(View.GONE);
                    tv_desc_two.setVisibility(View.VISIBLE);
                    tv_desc_two.setText("预计48小时内发货");
                    ll_pay.setVisibility(View.GONE);
                    tv_cancelOrder.setVisibility(View.GONE);
                    ll_btn.setVisibility(View.VISIBLE);
                    rl_goPay.setVisibility(View.GONE);
                    tv_btn_left.setVisibility(View.VISIBLE);
                    tv_btn_left.setText("提醒发货");
                    tv_btn_center.setVisibility(View.VISIBLE);
                    tv_btn_center.setText("申请退款");
                    tv_btn_right.setVisibility(View.GONE);
                    tv_editAddress.setVisibility(View.VISIBLE);
                    OrderDetailTimeBean orderInfo = orderDetailBean.getOrderInfo();
                    tv_orderNum.setText(orderInfo.getOrderno());
                    ll_payType.setVisibility(View.VISIBLE);
                    // Pay type "1" and "2" each get a label. Any other value leaves the previous
                    // text in place.
                    String paytype = orderInfo.getPaytype();
                    if("1".equals(paytype)){//微信支付
                        tv_payType.setText("微信支付");
                    }else if("2".equals(paytype)){//支付宝支付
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

                    // setOnClickListener replaces any earlier listener on the same button, so
                    // after a reload the visible buttons carry the handlers of the current state.
                    tv_btn_left.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ToastUtil.showShort(OrderDetailsActivity.this,"提醒发货成功！");
                        }
                    });
                    tv_btn_center.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ToastUtil.showShort(OrderDetailsActivity.this,"该商品不在售后服务时间!");
                        }
                    });
                }else if("4".equals(type)){  //等待买家收货（4)
                    ll_top.setBackgroundResource(R.mipmap.wait_recive);
                    tv_state.setText("等待买家收货");
                    tv_desc_one.setVisibility(View.GONE);
                    tv_desc_day.setVisibility(View.GONE);
                    tv_desc_day_text.setVisibility(View.GONE);
                    tv_desc_hour.setVisibility(View.GONE);
                    tv_desc_hour_text.setVisibility(View.GONE);
                    tv_desc_minute.setVisibility(View.GONE);
                    tv_desc_two.setVisibility(View.VISIBLE);
                    tv_desc_two.setText("7天之后自动确认");
                    ll_pay.setVisibility(View.GONE);
                    tv_cancelOrder.setVisibility(View.GONE);
                    ll_btn.setVisibility(View.VISIBLE);
                    rl_goPay.setVisibility(View.GONE);
                    tv_btn_left.setVisibility(View.GONE);
                    tv_btn_center.setVisibility(View.VISIBLE);
                    tv_btn_center.setText("查看物流");
                    tv_btn_right.setVisibility(View.VISIBLE);
                    tv_btn_right.setText("确认收货");
                    tv_editAddress.setVisibility(View.GONE);
                    OrderDetailTimeBean orderInfo = orderDetailBean.getOrderInfo();
                    tv_orderNum.setText(orderInfo.getOrderno());
                    ll_payType.setVisibility(View.VISIBLE);
                    String paytype = orderInfo.getPaytype();
                    if("1".equals(paytype)){//微信支付
                        tv_payType.setText("微信支付");
                    }else if("2".equals(paytype)){//支付宝支付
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

                    // Opens tracking with the order's num and numcode, both read from the captured
                    // order info.
                    tv_btn_center.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            intent.setClass(OrderDetailsActivity.this,LogisticsQueryActivity.class);
                            intent.putExtra("num",orderInfo.getNum());
                            intent.putExtra("numCode",orderInfo.getNumcode());
                            startActivity(intent);
                        }
                    });
                    // Confirming receipt calls changeOrder with operation "2", the order's own id,
                    // and the current state "4".
                    tv_btn_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            changeOrder("等待买家收货","2",orderInfo.getId(),"4");
                        }
                    });
                } else if("5".equals(type)){  //等待买家评价（5)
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
                    ll_pay.setVisibility(View.GONE);
                    tv_cancelOrder.setVisibility(View.GONE);
                    ll_btn.setVisibility(View.VISIBLE);
                    rl_goPay.setVisibility(View.GONE);
                    tv_btn_left.setVisibility(View.GONE);
                    tv_btn_center.setVisibility(View.GONE);
                    tv_btn_right.setVisibility(View.VISIBLE);
                    tv_btn_right.setText("评价商品");
                    tv_editAddress.setVisibility(View.GONE);
                    OrderDetailTimeBean orderInfo = orderDetailBean.getOrderInfo();
                    tv_orderNum.setText(orderInfo.getOrderno());
                    ll_payType.setVisibility(View.VISIBLE);
                    String paytype = orderInfo.getPaytype();
                    if("1".equals(paytype)){//微信支付
                        tv_payType.setText("微信支付");
                    }else if("2".equals(paytype)){//支付宝支付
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

                    // The review screen receives the order id from the loaded order info, not the
                    // orderId extra.
                    tv_btn_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            intent.setClass(OrderDetailsActivity.this,EvaluateOrderActivity.class);
                            intent.putExtra("orderId",orderInfo.getId());
                            startActivity(intent);
                        }
                    });
                } else if("6".equals(type)){  //交易成功（6)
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
                    ll_pay.setVisibility(View.GONE);
                    tv_cancelOrder.setVisibility(View.GONE);
                    ll_btn.setVisibility(View.VISIBLE);
                    rl_goPay.setVisibility(View.GONE);
                    tv_btn_left.setVisibility(View.VISIBLE);
                    tv_btn_left.setText("申请退款");
                    tv_btn_center.setVisibility(View.GONE);
                    tv_btn_right.setVisibility(View.GONE);
                    tv_editAddress.setVisibility(View.GONE);
                    OrderDetailTimeBean orderInfo = orderDetailBean.getOrderInfo();
                    tv_orderNum.setText(orderInfo.getOrderno());
                    ll_payType.setVisibility(View.VISIBLE);
                    String paytype = orderInfo.getPaytype();
                    if("1".equals(paytype)){//微信支付
                        tv_payType.setText("微信支付");
                    }else if("2".equals(paytype)){//支付宝支付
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

                    tv_btn_left.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ToastUtil.showShort(OrderDetailsActivity.this,"该商品不在售后服务时间!");
                        }
                    });
                } else if("7".equals(type)){  //交易关闭（7)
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
                    ll_pay.setVisibility(View.GONE);
                    tv_cancelOrder.setVisibility(View.GONE);
                    ll_btn.setVisibility(View.VISIBLE);
                    rl_goPay.setVisibility(View.GONE);
                    tv_btn_left.setVisibility(View.VISIBLE);
                    tv_btn_left.setText("删除订单");
                    tv_btn_center.setVisibility(View.GONE);
                    tv_btn_right.setVisibility(View.GONE);
                    tv_editAddress.setVisibility(View.GONE);
                    OrderDetailTimeBean orderInfo = orderDetailBean.getOrderInfo();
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

                    tv_btn_left.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // This button calls changeOrder with operation "1" and the current
                            // state "7". On success, the screen reloads from the server.
                            changeOrder("已关闭","1",orderInfo.getId(),"7");
                        }
                    });
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showShort(OrderDetailsActivity.this,msg);
            }
        });
    }


    /**
     * 获取地址列表
     */
    public void getAddress(String type){
        // The request body is a PmsAddressParam carrying only the token, serialized to JSON.
        PmsAddressParam pmsAddressParam=new PmsAddressParam();
        pmsAddressParam.setToken(user.getToken());
        String json = StringUtils.stringToJson(pmsAddressParam);
        //请求地址列表
        MyJsonParseUtils.okHttpJsonMethod(NetworkConnectionsUtils.addressList, json, OrderDetailsActivity.this, new TypeToken<RemoteReturnData<AddressBean>>() {
        }.getType(), new MyJsonParseUtils.MyOkHttpCallback<AddressBean>() {
            @Override
            public void onMyResponse(AddressBean response) {
                // addDataOrRefresh changes views, so it is posted to the UI thread. The order
                // state is passed along to choose between showing the prompt and hiding the
                // section.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        addDataOrRefresh(response, type);
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                // Uses showLooperToast, the variant that submitOrder's failure path also uses.
                ToastUtil.showLooperToast(OrderDetailsActivity.this,msg);
            }
        });
    }
    /**
     * 显示默认地址，无地址时按订单状态提示选择
     * @param data
     */
    private void addDataOrRefresh(AddressBean data, String type) {
        // A null list and an empty list lead to the same result. States "2" and "3" show a "pick
        // an address" prompt in the name field and hide phone and address. Every other state hides
        // the whole address section.
        ArrayList<PmsAddressParam> records = data.getRecords();
        if(records!=null){
            if(records.size()==0){
                if("2".equals(type)||"3".equals(type)){
                    rl_address.setVisibility(View.VISIBLE);
                    tv_phone.setVisibility(View.GONE);
                    tv_address.setVisibility(View.GONE);
                    tv_name.setText("请选择收货地址");
                }else{
                    rl_address.setVisibility(View.GONE);
                }
            }else{
                // "n" means no default address was found. The first record whose type is "1" wins,
                // otherwise record 0 is used. For example, types ["0","1","1"] give index 1, and
                // ["0","0"] give index 0.
                String information="n";
                for (int i = 0; i < records.size(); i++) {
                    if("1".equals(records.get(i).getType())){
                        information=""+i;
                        break;
                    }
                }
                PmsAddressParam addressListParam;
                if("n".equals(information)){
                    addressListParam =records.get(0);
                }else{
                    // Turns the stored index string back into a number for the list lookup.
                    addressListParam =records.get(Integer.valueOf(information));
                }
                // These views are made visible again in case an earlier prompt hid them.
                tv_phone.setVisibility(View.VISIBLE);
                tv_address.setVisibility(View.VISIBLE);
                tv_name.setText(addressListParam.getContacts());
                tv_phone.setText(addressListParam.getPhone());
                String region = addressListParam.getRegion().replace("/", "");
                tv_address.setText(region+addressListParam.getDetailaddress());

                // Sets addressId here only when the order itself carried no usable address.
                addressId=addressListParam.getId();
            }
        }else{
            if("2".equals(type)||"3".equals(type)){
                rl_address.setVisibility(View.VISIBLE);
                tv_phone.setVisibility(View.GONE);
                tv_address.setVisibility(View.GONE);
                tv_name.setText("请选择收货地址");
            }else{
                rl_address.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 修改订单状态
     */
    public void changeOrder(String descs,String operation,String orderId,String type){
        // All four values are sent as a form map. Every caller passes the state the screen is
        // currently in as type: "4" for confirm receipt, "7" for the closed order button, and "2"
        // for cancel.
        HashMap<String, String> map = new HashMap<>();
        map.put("descs",descs);
        map.put("operation",operation);
        map.put("orderid",orderId);
        map.put("type",type);
        MyJsonParseUtils.okHttpGsonMethod(NetworkConnectionsUtils.updateordertype, map, OrderDetailsActivity.this, new TypeToken<RemoteReturnData<String>>() {
        }.getType(), new MyJsonParseUtils.MyOkHttpCallback<String>() {
            @Override
            public void onMyResponse(String msg) {
                ToastUtil.showShort(OrderDetailsActivity.this,"操作成功！");
                // On success, the whole detail is reloaded, so the state branch, buttons and times
                // come from the server again.
                getDataForWeb();
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showShort(OrderDetailsActivity.this,msg);
            }
        });
    }

    /**
     * 提交订单
     */
    public void submitOrder(){
        // Only reachable from the state "2" pay button, after the detail response has set
        // orderDetailInfo.
        AppPayInfo appPayInfo=new AppPayInfo();
        appPayInfo.setTitle(orderDetailInfo.get(0).getTitle());
        // The amount shown on screen is sent as allAmount: the sum of price times count, as totalprice below.
        appPayInfo.setAllAmount(String.valueOf(tv_priceAll.getText().toString()));

        List<AppOrderParam> appOrderList = new ArrayList<>();
        BigDecimal allPrice=BigDecimal.valueOf(0);

        List<AppOrderDetailParam> appOrderDetailParamList = new ArrayList<>();
        AppOrderDetailParam appOrderDetailParam;
        // Builds one detail entry per line item using the same price times count rule as the
        // on-screen subtotal, with a missing count sent as "1". For example, price 5.50 with no
        // num gives counts "1" and totalprice "5.50".
        for (int i = 0; i < orderDetailInfo.size(); i++) {
            appOrderDetailParam=new AppOrderDetailParam();

            BigDecimal bigDecimal = orderDetailInfo.get(i).getPrice();
            BigDecimal num = orderDetailInfo.get(i).getNum();
            if(num==null){
                num=BigDecimal.valueOf(1);
            }
            allPrice=allPrice.add(bigDecimal.multiply(num));

            appOrderDetailParam.setPrice(String.valueOf(bigDecimal));
            appOrderDetailParam.setCounts(String.valueOf(num));
            appOrderDetailParam.setOrderdetailid(orderDetailInfo.get(i).getOrderdetailid());
            appOrderDetailParam.setTotalprice(String.valueOf(bigDecimal.multiply(num)));

            appOrderDetailParamList.add(appOrderDetailParam);
        }

        AppOrderParam appOrderParam=new AppOrderParam();
        // allPrice is the undiscounted sum, the same figure shown in tv_priceAll.
        appOrderParam.setTotalprice(String.valueOf(allPrice));
        appOrderParam.setOrderid(orderId);
        // A single order entry carries the first item's product id, while every item appears in
        // the detail list.
        appOrderParam.setProductid(orderDetailInfo.get(0).getProductid());
        appOrderParam.setAddresid(addressId);
        // Sends the currently selected pay option, "1" or "2", as paytype.
        appOrderParam.setPaytype(payId);

        appOrderParam.setAppOrderDetailParamList(appOrderDetailParamList);
        appOrderList.add(appOrderParam);
        appPayInfo.setAppOrderList(appOrderList);

        String json = StringUtils.stringToJson(appPayInfo);

        //请求接口
        String payurl=NetworkConnectionsUtils.wxSubmitOrder;
        // The WeChat endpoint is the default. Only payId "2" switches to the other endpoint.
        if("1".equals(payId)){
            //微信支付
            payurl=NetworkConnectionsUtils.wxSubmitOrder;
        }else if("2".equals(payId)){
            //支付宝支付
            payurl=NetworkConnectionsUtils.submitOrder;
        }
        // payId is read again when the reply arrives, so the handler matches the option selected
        // at that moment.
        MyJsonParseUtils.okHttpJsonMethod(payurl, json, OrderDetailsActivity.this, new TypeToken<RemoteReturnData<String>>() {
        }.getType(), new MyJsonParseUtils.MyOkHttpCallback<String>() {
            @Override
            public void onMyResponse(String response) {
                //付款
                if("1".equals(payId)){
                    //微信支付
                    wxPay(response);
                }else if("2".equals(payId)){
                    //支付宝支付
                    aliPay(response);
                }
            }

            @Override
            public void onFailure(String msg) {
                // Uses showLooperToast, matching the failure path of getAddress.
                ToastUtil.showLooperToast(OrderDetailsActivity.this,msg);
            }
        });
    }


    /**
     * Needs the WeChat client to be installed. Without it, the method only shows a toast and sends
     * no request.
     */
    private void wxPay(String response) {
        //判断手机是否安装微信客户端
        if (Config.isWeixinAvilible(getApplication())) {
            //1.获取参数
            Constant.payType="order";
            Gson gson = new Gson();
            // The reply is parsed as JSON holding partnerid, prepayid, noncestr, timestamp and
            // sign, which are copied into the request below.
            WxPayBean wxPayBean = gson.fromJson(response, WxPayBean.class);
            //2.获取IWXAPI
            IWXAPI mWeixinAPI = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
            //3.注册APPID
            mWeixinAPI.registerApp("YOUR_WX_APP_ID");

            //4.调起支付
            PayReq payReq = new PayReq();

            // This appId must be the same value used for createWXAPI and registerApp above.
            payReq.appId = "YOUR_WX_APP_ID";
            payReq.partnerId = wxPayBean.getPartnerid();

            payReq.prepayId = wxPayBean.getPrepayid();
            // packageValue is a fixed string. The other values come from the server reply.
            payReq.packageValue = "Sign=WXPay";
            payReq.nonceStr = wxPayBean.getNoncestr();
            payReq.timeStamp = wxPayBean.getTimestamp();
            payReq.sign = wxPayBean.getSign();
            // Only hands the request to the WeChat client. No result is handled in this method.
            mWeixinAPI.sendReq(payReq);

        } else {
            ToastUtil.showLooperToast(this, "您未安装微信客户端");
        }
    }

    /**
     * Tags the message that carries the Alipay result to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * PayTask.pay blocks until the payment finishes, so it runs on a new thread. Its result string
     * comes back to the UI thread through mHandler.
     */
    public void aliPay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(OrderDetailsActivity.this);
                //调用支付接口
                String result = alipay.pay(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The views may only be touched on the UI thread, so the worker thread hands the
                // result to the handler.
                mHandler.sendMessage(msg);
            }
        };

        // 异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * 结果显示
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult splits the raw string. Only its resultStatus chooses the branch
                    // here.
                    PayResult payResult = new PayResult((String) msg.obj);

                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On success, Constant.isPay is set to "60" and the screen closes. Every
                        // other branch sets "0" and stays open with a toast.
                        Constant.isPay="60";
                        finish();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Constant.isPay="0";
                        Toast.makeText(OrderDetailsActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        Constant.isPay="0";
                        Toast.makeText(OrderDetailsActivity.this, " 用户取消支付", Toast.LENGTH_SHORT).show();
                    } else {

                        // 其他值就可以判断为支付失败，或者系统返回的错误
                        Constant.isPay="0";
                        Toast.makeText(OrderDetailsActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }

                // Ignores any message other than SDK_PAY_FLAG.
                default:
                    break;
            }
        }
    };



    /**
     * Keeps the pay list to a single selection. It clears every flag, marks the tapped row, copies
     * its id into payId, and then redraws the list.
     */
    private final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            for (SureOrderPayBean payBean : payBeansList) {
                //把选定的标识设置为未选定
                payBean.setSelect(false);
            }
            //获取选中的标识
            payBeansList.get(position).setSelect(true);
            payId=payBeansList.get(position).getId();
            //刷新数据
            sureOrderPayAdapter.notifyDataSetChanged();
        }
    };



    /**
     * The dialog shows a confirmation message with its own cancel and confirm buttons.
     */
    public void initTipsPopWindow() {
        final Dialog dialog = new Dialog(OrderDetailsActivity.this, R.style.load_dialog);
        View tipsMessageDialog = View.inflate(OrderDetailsActivity.this, R.layout.tips_message_dialog, null);
        dialog.setContentView(tipsMessageDialog);
        TextView tv_title = tipsMessageDialog.findViewById(R.id.tv_title);  TextView tv_message = tipsMessageDialog.findViewById(R.id.tv_message);
        tv_message.setText("您确定取消订单？");
        TextView tv_cancel = tipsMessageDialog.findViewById(R.id.tv_cancel);
        TextView tv_sure = tipsMessageDialog.findViewById(R.id.tv_sure);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the cancel request for orderId with the current state "2". The dialog is
                // dismissed without waiting for the reply, and on success changeOrder reloads the
                // screen.
                changeOrder("等待买家付款","1",orderId,"2");
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
