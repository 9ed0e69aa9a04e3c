/*
 * Shows one product's summary, parsed from a JSON "goodsInfo" intent extra, together with its
 * sales statistics for a chosen time range. Three range tabs (today, 7 days, 30 days) each update
 * their highlight and call getInfoForWeb with a day offset. getInfoForWeb turns that offset into a
 * start time and posts it with the product id and the current time as end time. It then writes the
 * returned customer, sales and turnover figures into three text views. getInfoForWeb reads
 * goodsInfo, so it relies on initData having parsed the extra first.
 */
package com.example.makeupproject.activity.me.myshop.goods;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.makeupproject.R;
import com.example.makeupproject.base.BaseActivity;
import com.example.makeupproject.base.Constant;
import com.example.makeupproject.base.MyJsonParseUtils;
import com.example.makeupproject.base.NetworkConnectionsUtils;
import com.example.makeupproject.bean.DataAnalysisBean;
import com.example.makeupproject.bean.GoodsInfo;
import com.example.makeupproject.bean.RemoteReturnData;
import com.example.makeupproject.utils.GlideLoadUtils;
import com.example.makeupproject.utils.StatusBarUtil;
import com.example.makeupproject.utils.StringUtils;
import com.example.makeupproject.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class ItemGoodsDataActivity extends BaseActivity {
    private RelativeLayout rl_index;
    private RelativeLayout rl_today, rl_7day, rl_30day;
    private ImageView iv_back, item_img;
    private TextView item_title, tv_price, tv_saleNum, tv_stockNum, tv_collection,
            tv_refund, tv_payNum, tv_salesNumDay, tv_dealNum, tv_today, tv_7day, tv_30day;
    private GlideLoadUtils glideLoadUtils;
    /**
     * Set only in initData, and only when the "goodsInfo" extra passes StringUtils.checkString;
     * otherwise it stays null.
     */
    private GoodsInfo goodsInfo;
    /**
     * Underline indicators for the three range tabs; each click handler leaves exactly one of them
     * visible.
     */
    private View view_today, view_7day, view_30day;
    private TextView tv_time;

    @Override
    public void init() {
        super.init();
        setContentView(R.layout.activity_itemgoods_data);
        glideLoadUtils = new GlideLoadUtils();
        rl_index = findViewById(R.id.rl_index);
        iv_back = findViewById(R.id.iv_back);
        item_img = findViewById(R.id.item_img);
        item_title = findViewById(R.id.item_title);
        tv_price = findViewById(R.id.tv_price);
        tv_saleNum = findViewById(R.id.tv_saleNum);
        tv_stockNum = findViewById(R.id.tv_stockNum);
        tv_collection = findViewById(R.id.tv_collection);
        tv_refund = findViewById(R.id.tv_refund);
        rl_today = findViewById(R.id.ll_today);
        tv_today = findViewById(R.id.tv_today);
        view_today = findViewById(R.id.view_today);
        rl_7day = findViewById(R.id.ll_7day);
        tv_7day = findViewById(R.id.tv_7day);
        view_7day = findViewById(R.id.view_7day);
        rl_30day = findViewById(R.id.ll_30day);
        tv_30day = findViewById(R.id.tv_30day);
        view_30day = findViewById(R.id.view_30day);
        tv_payNum = findViewById(R.id.tv_payNum);
        tv_salesNumDay = findViewById(R.id.tv_salesNum);
        tv_dealNum = findViewById(R.id.tv_dealNum);
        tv_time = findViewById(R.id.tv_time);

    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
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

        // Each range handler marks its own label red with its indicator shown, turns the other two
        // grey and hidden, and then requests its range.
        rl_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_today.setTextColor(getResources().getColor(R.color.red));
                view_today.setVisibility(View.VISIBLE);
                tv_7day.setTextColor(getResources().getColor(R.color.grey));
                view_7day.setVisibility(View.GONE);
                tv_30day.setTextColor(getResources().getColor(R.color.grey));
                view_30day.setVisibility(View.GONE);

                // Offset 0 means the start time is derived from the current time with no days
                // subtracted.
                getInfoForWeb(0);
            }
        });

        rl_7day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_today.setTextColor(getResources().getColor(R.color.grey));
                view_today.setVisibility(View.GONE);
                tv_7day.setTextColor(getResources().getColor(R.color.red));
                view_7day.setVisibility(View.VISIBLE);
                tv_30day.setTextColor(getResources().getColor(R.color.grey));
                view_30day.setVisibility(View.GONE);

                // The negative offset goes to StringUtils.getBeforeDay, which derives the start
                // time from the current time.
                getInfoForWeb(-7);
            }
        });


        rl_30day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_today.setTextColor(getResources().getColor(R.color.grey));
                view_today.setVisibility(View.GONE);
                tv_7day.setTextColor(getResources().getColor(R.color.grey));
                view_7day.setVisibility(View.GONE);
                tv_30day.setTextColor(getResources().getColor(R.color.red));
                view_30day.setVisibility(View.VISIBLE);

                getInfoForWeb(-30);
            }
        });
    }

    @Override
    public void initData() {
        // The extra carries the product as a JSON string; it is parsed with Gson only if
        // checkString accepts it.
        String info = getIntent().getStringExtra("goodsInfo");
        if (StringUtils.checkString(info)) {
            goodsInfo = new Gson().fromJson(info, GoodsInfo.class);
            glideLoadUtils.glideLoad(this, goodsInfo.getImgaddress(), item_img, R.mipmap.pic_default);
            item_title.setText(goodsInfo.getTitle());
            // Concatenating with "" turns the price into text before it is shown.
            tv_price.setText(goodsInfo.getPrice() + "");
            tv_saleNum.setText("销量 " + goodsInfo.getSalesvolume() + "件");
            tv_collection.setText("收藏 " + goodsInfo.getCollectionCounts() + "人");
            tv_refund.setText("退款 " + goodsInfo.getRefundCounts() + "件");
            tv_stockNum.setText("库存 " + goodsInfo.getCounts() + "件");
        }
        // Records when the screen was filled; the range tabs do not update this time.
        tv_time.setText("数据截止至" + Constant.getNowTime("yyyy年MM月dd日 HH:mm:ss"));
    }

    @Override
    public void getDataForWeb() {
        // The first load uses offset 0, the same request the today tab makes.
        getInfoForWeb(0);
    }

    /**
     * The offset is a day count such as 0, -7 or -30. The statistics type is fixed at "3" for this
     * screen.
     */
    public void getInfoForWeb(Integer day) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "3");
        params.put("productID", goodsInfo.getId());
        // Start and end times are both formatted as "yyyy-MM-dd HH:mm:ss". getNowTime is called
        // separately for each, so the two readings can differ by the time between the calls.
        params.put("starTime", StringUtils.getBeforeDay(Constant.getNowTime("yyyy-MM-dd HH:mm:ss"), day));
        params.put("endTime", Constant.getNowTime("yyyy-MM-dd HH:mm:ss"));
        MyJsonParseUtils.okHttpGsonMethod(NetworkConnectionsUtils.dataanalysis, params, this,
                new TypeToken<RemoteReturnData<DataAnalysisBean>>() {
                }.getType(),
                new MyJsonParseUtils.MyOkHttpCallback<DataAnalysisBean>() {
                    @Override
                    public void onMyResponse(DataAnalysisBean dataAnalysisBean) {
                        // Each counter is turned into text. A view is updated only when
                        // checkString accepts that text, otherwise it keeps the value from the
                        // previous range.
                        String payNum = dataAnalysisBean.getCustomerCount() + "";
                        String salesNum = dataAnalysisBean.getSalesVolumeCount() + "";
                        String dealNum = dataAnalysisBean.getTurnover() + "";

                        if (StringUtils.checkString(payNum)) {
                            tv_payNum.setText(payNum);
                        }

                        if (StringUtils.checkString(salesNum)) {
                            tv_salesNumDay.setText(salesNum);
                        }

                        if (StringUtils.checkString(dealNum)) {
                            tv_dealNum.setText(dealNum);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // On failure only a toast is shown; the counters still show the last range
                        // that loaded.
                        ToastUtil.showShort(ItemGoodsDataActivity.this, msg);
                    }
                });
    }
}
