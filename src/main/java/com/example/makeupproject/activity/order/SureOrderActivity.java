/*
 * Confirms a set of already created orders and starts payment for them. initData reads the order
 * list passed in the intent and builds a two-entry payment method list. getDataForWeb posts the
 * order ids to the server; its response fills orderList, binds the goods list, computes the total
 * and loads the default delivery address. The user can pick another address and a payment method,
 * and submitOrder then sends every order with quantities, address and pay type and hands the
 * server's reply to the WeChat or Alipay SDK. orderList, addressId and payId are the state shared
 * between these steps.
 */
package com.example.makeupproject.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.example.makeupproject.R;
import com.example.makeupproject.activity.me.address.MyAddressActivity;
import com.example.makeupproject.adapter.order.SureOrderAdapter;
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
import com.example.makeupproject.bean.SureOrderPayBean;
import com.example.makeupproject.bean.order.AppPayInfo;
import com.example.makeupproject.bean.order.CreateOrderBean;
import com.example.makeupproject.bean.order.OrderPayBean;
import com.example.makeupproject.bean.order.PayInfoParam;
import com.example.makeupproject.bean.order.WxPayBean;
import com.example.makeupproject.utils.MyListView;
import com.example.makeupproject.utils.PayResult;
import com.example.makeupproject.utils.StringUtils;
import com.example.makeupproject.utils.ToastUtil;
import com.example.makeupproject.utils.wx.Config;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SureOrderActivity extends BaseActivity {

    private ImageView iv_back;
    private TextView tv_title,tv_right;
    private RelativeLayout rl_address;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_address;
    private MyListView can_content_view;
    private TextView tv_sumPrice;
    private MyListView lv_pay;
    private TextView tv_submitOrder;

    /**
     * Null until the getorder response arrives, and submitOrder returns early while it is null.
     * The quantity callbacks change its goods items in place, so it always holds the quantities
     * shown on screen.
     */
    private ArrayList<OrderPayBean> orderList;
    /**
     * Holds exactly two entries built in initData, in the same order as the rows of lv_pay, so a
     * clicked row position indexes straight into this list.
     */
    private ArrayList<SureOrderPayBean> payBeansList;
    private SureOrderAdapter sureOrderAdapter;
    private SureOrderPayAdapter sureOrderPayAdapter;
    /**
     * payId starts at "1", matching the WeChat entry that initData marks as selected; submitOrder
     * treats "1" as WeChat and "2" as Alipay. addressId stays null until getAddress or
     * onActivityResult sets it, and the submit button refuses to proceed without it.
     */
    private String payId ="1",addressId;

    /**
     * Set to the current instance in init, so it refers to the most recently created
     * SureOrderActivity.
     */
    public static Activity mActivity;
    private IWXAPI api;
    /**
     * Read from the intent in initData; getDataForWeb collects the order id of every element of
     * this list.
     */
    private ArrayList<CreateOrderBean> orderIdList;


    @Override
    public void init() {
        super.init();
        // The layout must be set before the findViewById calls below, or they would find no views.
        setContentView(R.layout.activity_sure_order);
        mActivity = this;

        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        rl_address = (RelativeLayout) findViewById(R.id.rl_address);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_address = (TextView) findViewById(R.id.tv_address);
        can_content_view = (MyListView) findViewById(R.id.can_content_view);
        tv_sumPrice = (TextView) findViewById(R.id.tv_sumPrice);
        lv_pay = (MyListView) findViewById(R.id.lv_pay);
        tv_submitOrder = (TextView) findViewById(R.id.tv_submitOrder);

    }

    @Override
    public void click() {
        // 返回
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 地址
        rl_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent();
                intent.setClass(SureOrderActivity.this, MyAddressActivity.class);
                intent.putExtra("type","order");
                // The request code 1001 is the one onActivityResult checks; the "order" extra is
                // passed under the key "type".
                startActivityForResult(intent,1001);
            }
        });

        // 提交订单
        tv_submitOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // addressId is filled either by the default address from getAddress or by a choice
                // returned from the address screen; without one, only a toast is shown.
                if (StringUtils.checkString(addressId)) {
                    submitOrder();
                } else {
                    ToastUtil.showShort(SureOrderActivity.this,"请选择地址！");
                }
            }
        });
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 11 for request 1001 is handled; any other result keeps the address
        // already shown. The chosen address arrives as JSON in the "address" extra.
        if (requestCode == 1001 && resultCode == 11) {
            if (data != null) {
                try {
                    String addressStr = data.getStringExtra("address");
                    Gson gson = new Gson();
                    PmsAddressParam pmsAddressParam = gson.fromJson(addressStr, PmsAddressParam.class);
                    tv_phone.setVisibility(View.VISIBLE);
                    tv_address.setVisibility(View.VISIBLE);
                    tv_name.setText(pmsAddressParam.getContacts());
                    tv_phone.setText(pmsAddressParam.getPhone());
                    // The "/" separators are removed before the detail address is appended, e.g.
                    // region "A/B/C" and detail "Road 1" display as "ABCRoad 1".
                    String  region = pmsAddressParam.getRegion().replace("/","");
                    tv_address.setText(region + pmsAddressParam.getDetailaddress());
                    addressId = pmsAddressParam.getId();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShort(SureOrderActivity.this,"获取地址失败！");
                }
            }
        }
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // The intent must carry a Bundle under "orderId" holding a serializable list under
        // "orderIdList".
        Bundle bundle = intent.getBundleExtra("orderId");
        orderIdList = (ArrayList<CreateOrderBean>) bundle.getSerializable("orderIdList");
        tv_title.setText("确认订单");
        tv_right.setVisibility(View.GONE);

        payBeansList = new ArrayList<>();
        // The WeChat entry has id "1" and starts selected to match payId's default; the Alipay
        // entry has id "2" and starts unselected.
        SureOrderPayBean payBean = new SureOrderPayBean();
        payBean.setImg(R.mipmap.wexin);
        payBean.setName("微信");
        payBean.setId("1");
        payBean.setSelect(true);
        SureOrderPayBean payBean2 = new SureOrderPayBean();
        payBean2.setImg(R.mipmap.aipay);
        payBean2.setName("支付宝");
        payBean2.setId("2");

        payBeansList.add(payBean);
        payBeansList.add(payBean2);

        sureOrderPayAdapter = new SureOrderPayAdapter(this, payBeansList);
        lv_pay.setAdapter(sureOrderPayAdapter);
        // Row clicks update the selection flags and payId through mOnItemClickListener.
        lv_pay.setOnItemClickListener(mOnItemClickListener);

    }




    @Override
    public void getDataForWeb() {
        // The request body carries the id of every order plus the user's token.
        PayInfoParam  payInfo = new PayInfoParam();
        ArrayList<String> ids = new ArrayList<>();
        for (int i = 0;i<orderIdList.size();i++) {
            ids.add(orderIdList.get(i).getOrderid());
        }
        payInfo.setOrderids(ids);
        payInfo.setToken(user.getToken());

        String json = StringUtils.stringToJson(payInfo);
        // TypeToken keeps the full generic type so the response can be parsed into a
        // RemoteReturnData wrapping an ArrayList of OrderPayBean.
        Type type = new TypeToken<RemoteReturnData<ArrayList<OrderPayBean>>>(){}.getType();

        MyJsonParseUtils.okHttpJsonMethod(NetworkConnectionsUtils.getorder, json, SureOrderActivity.this, type, new MyJsonParseUtils.MyOkHttpCallback(){

            @Override
            public void onMyResponse(Object data) {
                // All view work below is posted to the main thread with runOnUiThread.
                orderList = (ArrayList<OrderPayBean>) data;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The address request is started only after the orders arrive, and
                        // editSumPrice depends on orderList having just been assigned above.
                        getAddress();
                        editSumPrice();

                        sureOrderAdapter = new SureOrderAdapter(orderList, SureOrderActivity.this);
                        can_content_view.setAdapter(sureOrderAdapter);

                        // All three callbacks do the same thing: store the new quantity on the
                        // goods item at orderPosition and goodsPosition, refresh the list and
                        // recompute the total. That total text is later sent as allAmount.
                        sureOrderAdapter.setModifyCountInterface(new SureOrderAdapter.ModifyCountInterface() {
                            @Override
                            public void doIncrease(int orderPosition, int goodsPosition, BigDecimal num) {
                                orderList.get(orderPosition).getOrderDetails().get(goodsPosition).setNum(num);
                                sureOrderAdapter.notifyDataSetChanged();
                                editSumPrice();

                            }

                            @Override
                            public void doDecrease(int orderPosition, int goodsPosition, BigDecimal num) {
                                orderList.get(orderPosition).getOrderDetails().get(goodsPosition).setNum(num);
                                sureOrderAdapter.notifyDataSetChanged();
                                editSumPrice();
                            }

                            @Override
                            public void editTextModify(int orderPosition, int goodsPosition, BigDecimal num) {
                                orderList.get(orderPosition).getOrderDetails().get(goodsPosition).setNum(num);
                                sureOrderAdapter.notifyDataSetChanged();
                                editSumPrice();
                            }


                        });
                    }
                });
            }

            @Override
            public void onFailure(String errorMessage) {
                // On failure orderList stays null, so tapping submit does nothing.
                ToastUtil.showLooperToast(SureOrderActivity.this,errorMessage);
            }
        });
    }

    /** 计算总价格*/
    public void editSumPrice() {
        // Adds price times quantity over every goods item of every order, and a null quantity
        // counts as 1. For example, 12.50 x 2 plus 3.00 with no quantity gives 25.00 + 3.00 =
        // 28.00.
        BigDecimal sum = BigDecimal.valueOf(0);
        for (int i = 0;i<orderList.size();i++) {
            ArrayList<GoodsInfo> goodSelectBeanChild =  orderList.get(i).getOrderDetails();
            for (int j = 0;j<goodSelectBeanChild.size();j++) {
                BigDecimal price = goodSelectBeanChild.get(j).getPrice();
                BigDecimal goodsNum = goodSelectBeanChild.get(j).getNum();
                if (goodsNum == null) {
                    goodsNum =BigDecimal.valueOf(1);
                }
                sum = sum.add(price.multiply(goodsNum));
            }
        }
        // The pattern gives at least one integer digit and exactly two decimals, so 0 shows as
        // "0.00" and 3.456 as "3.46", using DecimalFormat's default half-even rounding.
        DecimalFormat df=new DecimalFormat("######0.00");
        String sumStr = String.valueOf(df.format(sum));
        tv_sumPrice.setText(sumStr);
    }

    // 提交订单
    public void submitOrder() {
        // Nothing is sent until getDataForWeb has loaded the orders.
        if (orderList == null) {
            return;
        }
        AppPayInfo appPayInfo = new AppPayInfo();
        // The title comes from the first goods item of the first order, so that order must have at
        // least one item.
        appPayInfo.setTitle(orderList.get(0).getOrderDetails().get(0).getTitle());
        // The amount is taken from the displayed text, so it equals the formatted total that
        // editSumPrice computed last.
        appPayInfo.setAllAmount(tv_sumPrice.getText().toString());

        List<AppOrderParam> appOrderParamList = new ArrayList<>();

        // Each order gets its own detail list and subtotal, using the same rule that a null
        // quantity counts as 1. For example, price 10.00 with quantity 3 gives totalprice "30.00",
        // because BigDecimal keeps the scale in its string form.
        for (int i = 0;i<orderList.size();i++) {
            BigDecimal sum = BigDecimal.valueOf(0);
            ArrayList<GoodsInfo> goodSelectBeanChild =  orderList.get(i).getOrderDetails();
            List<AppOrderDetailParam> appOrderDetailParamList = new ArrayList<>();
            for (int j = 0;j<goodSelectBeanChild.size();j++) {
                AppOrderDetailParam appOrderDetailParam = new AppOrderDetailParam();
                BigDecimal price = goodSelectBeanChild.get(j).getPrice();
                BigDecimal goodsNum = goodSelectBeanChild.get(j).getNum();
                if (goodsNum == null) {
                    goodsNum =BigDecimal.valueOf(1);
                }
                sum = sum.add(price.multiply(goodsNum));

                appOrderDetailParam.setPrice(String.valueOf(price));
                appOrderDetailParam.setCounts(String.valueOf(goodsNum));
                appOrderDetailParam.setOrderdetailid(goodSelectBeanChild.get(j).getOrderdetailid());
                appOrderDetailParam.setTotalprice(String.valueOf(price.multiply(goodsNum)));
                appOrderDetailParamList.add(appOrderDetailParam);
            }

            AppOrderParam appOrderParam = new AppOrderParam();
            appOrderParam.setTotalprice(String.valueOf(sum));
            appOrderParam.setOrderid(orderList.get(i).getOrderMain().getOrderid());
            // Each order reports the product id of its first detail item.
            appOrderParam.setProductid(orderList.get(i).getOrderDetails().get(0).getProductid());
            appOrderParam.setAddresid(addressId);
            appOrderParam.setPaytype(payId);
            appOrderParam.setAppOrderDetailParamList(appOrderDetailParamList);

            appOrderParamList.add(appOrderParam);
        }
        appPayInfo.setAppOrderList(appOrderParamList);

        String json = StringUtils.stringToJson(appPayInfo);

        Type type = new TypeToken<RemoteReturnData<String>>(){}.getType();
        // The WeChat endpoint is the default; only payId "2" switches to the Alipay submit
        // endpoint.
        String url = NetworkConnectionsUtils.wxSubmitOrder;
        if ("1".equals(payId)) {
            url = NetworkConnectionsUtils.wxSubmitOrder;
        } else if ("2".equals(payId)) {
            url = NetworkConnectionsUtils.submitOrder;
        }

        MyJsonParseUtils.okHttpJsonMethod(url, json, SureOrderActivity.this, type, new MyJsonParseUtils.MyOkHttpCallback(){

            @Override
            public void onMyResponse(Object data) {
                // The returned string is the payment payload: for WeChat it is JSON parsed into
                // WxPayBean, and for Alipay it is passed unchanged as the order info to PayTask.
                String dataStr = (String) data;

                if ("1".equals(payId)) {
                    wxPay(dataStr);
                } else if ("2".equals(payId)) {
                    aliPay(dataStr);
                }

            }

            @Override
            public void onFailure(String errorMessage) {
                ToastUtil.showLooperToast(SureOrderActivity.this,errorMessage);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /** 微信支付*/
    private void wxPay(String dataStr) {
        // When Config.isWeixinAvilible reports false, no request is built and only a toast is
        // shown.
        if (Config.isWeixinAvilible(getApplication())) {
            // Set to "order" before the request is sent to WeChat.
            Constant.payType="order";
            Gson gson =new Gson();
            WxPayBean wxPayBean = gson.fromJson(dataStr,WxPayBean.class);

            IWXAPI msgApi = WXAPIFactory.createWXAPI(SureOrderActivity.this, "YOUR_WX_APP_ID");

            msgApi.registerApp("YOUR_WX_APP_ID");
            PayReq req = new PayReq();
            req.appId = "YOUR_WX_APP_ID";
            req.partnerId = wxPayBean.getPartnerid();
            req.prepayId = wxPayBean.getPrepayid();
            // packageValue is the fixed "Sign=WXPay" value, while partnerId, prepayId, nonceStr,
            // timeStamp and sign are copied unchanged from the server's response.
            req.packageValue = "Sign=WXPay";
            req.nonceStr = wxPayBean.getNoncestr();
            req.timeStamp = wxPayBean.getTimestamp();
            req.sign = wxPayBean.getSign();
            // sendReq only hands the request to WeChat, and no payment result is handled in this
            // class.
            msgApi.sendReq(req);

        } else {
            ToastUtil.showLooperToast(SureOrderActivity.this,"您未安装微信客户端");
        }
    }

    /**
     * 支付宝支付业务
     */
    public void aliPay(final String orderInfo) {

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(SureOrderActivity.this);
                // PayTask.pay blocks until the Alipay flow ends, which is why it runs on the
                // separate thread started below.
                String result = alipay.pay(orderInfo,true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The raw result string goes through mHandler, so it is parsed and acted on in
                // handleMessage rather than on the worker thread.
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private static final int SDK_PAY_FLAG = 1;
    /**
     * The Handler is created while the activity is being constructed on the main thread, so
     * handleMessage runs there and can show toasts and finish the screen.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。

                        Constant.isPay="60";
                        // "9000" stores "60" in Constant.isPay and closes the screen. Every other
                        // status stores "0", shows a toast and stays on this screen.
                        SureOrderActivity.this.finish();

                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Constant.isPay="0";
                        Toast.makeText(SureOrderActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else if(TextUtils.equals(resultStatus, "6001")){
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Constant.isPay="0";
                        Toast.makeText(SureOrderActivity.this, " 用户取消支付", Toast.LENGTH_SHORT).show();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Constant.isPay="0";
                        Toast.makeText(SureOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };

    /** 获取默认地址*/
    public void getAddress() {
        // Requests the user's address records using only the token and uses the records list from
        // the returned AddressBean.
        PmsAddressParam pmsAddressParam = new PmsAddressParam();
        pmsAddressParam.setToken(user.getToken());
        String json = StringUtils.stringToJson(pmsAddressParam);
        Type type = new TypeToken<RemoteReturnData<AddressBean>>(){}.getType();
        MyJsonParseUtils.okHttpJsonMethod(NetworkConnectionsUtils.addressList, json, SureOrderActivity.this, type, new MyJsonParseUtils.MyOkHttpCallback(){

            @Override
            public void onMyResponse(Object data) {
                AddressBean addressBean = (AddressBean) data;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<PmsAddressParam> addressList = addressBean.getRecords();
                        if (addressList!=null) {
                            if (!(addressList.size() ==0)) {
                                // "n" means no record has type "1"; otherwise n holds that
                                // record's index as text. For types ["0","1"] it becomes "1" and
                                // the second record is used; when no record has type "1", the
                                // first record is used.
                                String n ="n";
                                for (int i = 0; i<addressList.size();i++) {
                                    if ("1".equals(addressList.get(i).getType())) {
                                        n = i+"";
                                        break;
                                    }
                                }
                                PmsAddressParam pmsAddressParam ;
                                if ("n".equals(n)) {
                                    pmsAddressParam = addressList.get(0);
                                } else {
                                    pmsAddressParam = addressList.get(Integer.valueOf(n));
                                }
                                tv_phone.setVisibility(View.VISIBLE);
                                tv_address.setVisibility(View.VISIBLE);
                                tv_name.setText(pmsAddressParam.getContacts());
                                tv_phone.setText(pmsAddressParam.getPhone());
                                String region = pmsAddressParam.getRegion().replace("/", "");
                                tv_address.setText(region+ pmsAddressParam.getDetailaddress());
                                addressId = pmsAddressParam.getId();
                            } else {
                                // An empty list and a null list are handled alike: phone and
                                // address are hidden, a prompt is shown and addressId is left as
                                // it was.
                                tv_phone.setVisibility(View.GONE);
                                tv_address.setVisibility(View.GONE);
                                tv_name.setText("请选择收货地址");
                            }

                        } else {
                            tv_phone.setVisibility(View.GONE);
                            tv_address.setVisibility(View.GONE);
                            tv_name.setText("请选择收货地址");
                        }
                    }
                });

            }

            @Override
            public void onFailure(String errorMessage) {
                ToastUtil.showLooperToast(SureOrderActivity.this,errorMessage);
            }
        });
    }


    /** 选择支付方式*/
    private final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Every entry is cleared before the tapped one is selected, so exactly one method
            // stays selected. payId takes that entry's id and the adapter redraws the rows.
            for (SureOrderPayBean bean : payBeansList) {
                bean.setSelect(false);
            }
            payBeansList.get(position).setSelect(true);
            payId  = payBeansList.get(position).getId();

            sureOrderPayAdapter.notifyDataSetChanged();
        }
    };
}
