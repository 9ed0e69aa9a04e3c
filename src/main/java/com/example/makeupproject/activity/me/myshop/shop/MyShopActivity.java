/*
 * Seller dashboard showing the shop's logo, name, number and today's figures above a grid of seven
 * entry cells. initData builds the cell list, while the grid adapter is created only inside the
 * server response because it also needs the shop number. getDataForWeb fetches the data and fills
 * the views, and onRestart calls it again whenever the activity comes back from being stopped, so
 * the figures refresh after a sub-page closes.
 */
package com.example.makeupproject.activity.me.myshop.shop;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.makeupproject.R;
import com.example.makeupproject.adapter.me.MyShopAdapter;
import com.example.makeupproject.base.BaseActivity;
import com.example.makeupproject.base.MyJsonParseUtils;
import com.example.makeupproject.base.NetworkConnectionsUtils;
import com.example.makeupproject.bean.MyShopImgBean;
import com.example.makeupproject.utils.GlideLoadUtils;
import com.example.makeupproject.utils.MyGridView;
import com.example.makeupproject.utils.StatusBarUtil;
import com.example.makeupproject.utils.ToastUtil;

import org.json.JSONObject;

import java.util.ArrayList;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 我的店铺（卖家工作台）
 */
public class MyShopActivity extends BaseActivity {

    private FrameLayout ll_index;
    private ImageView iv_back;
    private TextView tv_title, tv_right;
    private CircleImageView iv_shopLogo;
    private TextView tv_shopName, tv_shopNo;
    private TextView tv_orderNum, tv_payPrice, tv_visitors, tv_goodsNum;
    private MyGridView mGridView;
    /**
     * Built once in initData and reused by every adapter created in getDataForWeb.
     */
    private ArrayList<MyShopImgBean> list;
    private GlideLoadUtils glideLoadUtils;

    @Override
    public void init() {
        super.init();
        setContentView(R.layout.activity_my_shop);
        glideLoadUtils = new GlideLoadUtils();
        ll_index = findViewById(R.id.ll_index);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_right = findViewById(R.id.tv_right);
        iv_shopLogo = findViewById(R.id.iv_shopLogo);
        tv_shopName = findViewById(R.id.tv_shopName);
        tv_shopNo = findViewById(R.id.tv_shopNo);
        tv_orderNum = findViewById(R.id.tv_orderNum);
        tv_payPrice = findViewById(R.id.tv_payPrice);
        tv_visitors = findViewById(R.id.tv_visitors);
        tv_goodsNum = findViewById(R.id.tv_goodsNum);
        mGridView = findViewById(R.id.mGridView);
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setTransparentForImageView(this, ll_index);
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
        tv_title.setText("我的店铺");
        tv_right.setVisibility(View.GONE);

        // Must be filled before a response arrives, since the response hands this list to
        // MyShopAdapter.
        list = new ArrayList<>();
        // Grid order follows the order of these calls.
        addCell("店铺管理", R.mipmap.my_shop);
        addCell("商品管理", R.mipmap.goods);
        addCell("订单管理", R.mipmap.order_default);
        addCell("售后服务", R.mipmap.returngoods);
        addCell("消息通知", R.mipmap.shop_msg);
        addCell("数据分析", R.mipmap.billboard);
        addCell("收入资产", R.mipmap.income_assets);
    }

    private void addCell(String name, int img) {
        // Each cell carries its label and a local drawable resource id rather than a remote image
        // address.
        MyShopImgBean bean = new MyShopImgBean();
        bean.setFilename(name);
        bean.setIntUrl(img);
        list.add(bean);
    }

    /**
     * 从子页面返回时刷新店铺信息和今日数据
     */
    @Override
    protected void onRestart() {
        // onRestart is not called on first start, only when the stopped activity is shown again.
        super.onRestart();
        getDataForWeb();
    }

    @Override
    public void getDataForWeb() {
        MyJsonParseUtils.okHttpObjectMethod(NetworkConnectionsUtils.getshophome, null, this, new MyJsonParseUtils.MyOkHttpObjectCallback() {
            @Override
            public void onMyResponse(String json) {
                try {
                    // A reply without a "result" object, or text that is not JSON, throws into the
                    // catch below, which shows a toast and leaves the views as they were.
                    JSONObject shop = new JSONObject(json).getJSONObject("result");
                    String shopno = shop.optString("shopno");
                    glideLoadUtils.glideLoad(MyShopActivity.this, shop.optString("logo"), iv_shopLogo, R.mipmap.shop_headphotodefault);
                    tv_shopName.setText(shop.optString("shopname"));
                    tv_shopNo.setText("店铺编号：" + shopno);
                    // The second argument is used when the key is absent, so a missing count shows
                    // "0"; shopname and logo fall back to "".
                    tv_orderNum.setText(shop.optString("todayOrders", "0"));
                    tv_payPrice.setText(shop.optString("todayAmount", "0"));
                    tv_visitors.setText(shop.optString("todayVisitors", "0"));
                    tv_goodsNum.setText(shop.optString("goodsCount", "0"));
                    // A new adapter is set on every refresh, each built with the same list and the
                    // shop number from this reply.
                    mGridView.setAdapter(new MyShopAdapter(MyShopActivity.this, list, shopno));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShort(MyShopActivity.this, "服务器异常！");
                }
            }
        });
    }
}
