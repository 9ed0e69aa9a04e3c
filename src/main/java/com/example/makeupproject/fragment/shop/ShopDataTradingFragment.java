/*
 * Shows a shop's trading figures: paid orders, refund orders, pay success rate, refund rate, paid
 * amount and refund amount, split into an orders section and a money section. initView binds the
 * views, stamps both sections with today's date, wires four range buttons and loads with a day
 * offset of -7. Each range button restyles its own pair, mirrors the choice onto the other pair
 * through highlight, and calls getDataForWeb with -7 or -30. getDataForWeb posts type 4 to the
 * shared data-analysis endpoint and writes all six figures from one reply.
 */
package com.example.makeupproject.fragment.shop;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.makeupproject.R;
import com.example.makeupproject.base.BaseFragment;
import com.example.makeupproject.base.Constant;
import com.example.makeupproject.base.MyJsonParseUtils;
import com.example.makeupproject.base.NetworkConnectionsUtils;
import com.example.makeupproject.bean.DataAnalysisBean;
import com.example.makeupproject.bean.RemoteReturnData;
import com.example.makeupproject.utils.StringUtils;
import com.example.makeupproject.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class ShopDataTradingFragment extends BaseFragment {
    private TextView tv_time_order;
    private TextView tv_7day_order;
    private TextView tv_30day_order;
    private TextView tv_time_money;
    private TextView tv_7day_money;
    private TextView tv_30day_money;
    private TextView tv_allOrderNum;
    private TextView tv_returnOrder;
    private TextView tv_allPayConversion;
    private TextView tv_returnPay;
    private TextView tv_allPay;
    private TextView tv_allReturnPay;

    /**
     * Read from the "shopId" argument in initView; it stays null when no bundle was given.
     */
    private String shopId;

    @Override
    public View initView() {
        // Inflated with a null parent, so the root has no parent layout params until it is
        // attached.
        View view = View.inflate(mActivity, R.layout.fragment_shop_data_trading, null);
        Bundle extras = getArguments();
        if (extras != null) {
            shopId = extras.getString("shopId");
        }
        tv_time_order = (TextView) view.findViewById(R.id.tv_time_order);

        tv_7day_order = (TextView) view.findViewById(R.id.tv_7day_order);
        tv_30day_order = (TextView) view.findViewById(R.id.tv_30day_order);
        tv_time_money = (TextView) view.findViewById(R.id.tv_time_money);
        tv_7day_money = (TextView) view.findViewById(R.id.tv_7day_money);
        tv_30day_money = (TextView) view.findViewById(R.id.tv_30day_money);

        // Both section headers get the same date-only stamp, set once when the view is created.
        tv_time_order.setText("统计时间：" + Constant.getNowTime("yyyy.MM.dd"));
        tv_time_money.setText("统计时间：" + Constant.getNowTime("yyyy.MM.dd"));

        tv_allOrderNum = (TextView) view.findViewById(R.id.tv_allOrderNum);
        tv_returnOrder = (TextView) view.findViewById(R.id.tv_returnOrder);
        tv_allPayConversion = (TextView) view.findViewById(R.id.tv_allPayConversion);
        tv_returnPay = (TextView) view.findViewById(R.id.tv_returnPay);

        tv_allPay = (TextView) view.findViewById(R.id.tv_allPay);
        tv_allReturnPay = (TextView) view.findViewById(R.id.tv_allReturnPay);

        // Listeners are wired before the first load, which uses -7, the same offset as both 7-day
        // buttons.
        click();

        getDataForWeb(-7);
        return view;
    }


    /**
     * There are two toggle pairs, one for orders and one for money. All four reload the same six
     * figures, so each button also highlights the matching range in the other pair, and the range
     * picked last applies to both sections.
     */
    public void click() {
        tv_7day_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restyles its own pair inline, the same work highlight does, and then highlight
                // mirrors the 7-day choice onto the money pair.
                tv_7day_order.setBackgroundResource(R.drawable.text_solid_bg_red);
                tv_7day_order.setTextColor(getResources().getColor(R.color.red));
                tv_30day_order.setBackgroundResource(R.drawable.text_solid_bg_grey);
                tv_30day_order.setTextColor(Color.parseColor("#cbcbcb"));
                highlight(tv_7day_money, tv_30day_money);

                getDataForWeb(-7);
            }
        });
        tv_30day_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 30-day order button greys its 7-day partner and then marks the 30-day money
                // button, keeping both sections on 30 days.
                tv_30day_order.setBackgroundResource(R.drawable.text_solid_bg_red);
                tv_30day_order.setTextColor(getResources().getColor(R.color.red));
                tv_7day_order.setBackgroundResource(R.drawable.text_solid_bg_grey);
                tv_7day_order.setTextColor(Color.parseColor("#cbcbcb"));
                highlight(tv_30day_money, tv_7day_money);

                getDataForWeb(-30);
            }
        });
        tv_7day_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The money buttons repeat the pattern with the roles reversed, mirroring onto the
                // order pair.
                tv_7day_money.setBackgroundResource(R.drawable.text_solid_bg_red);
                tv_7day_money.setTextColor(getResources().getColor(R.color.red));
                tv_30day_money.setBackgroundResource(R.drawable.text_solid_bg_grey);
                tv_30day_money.setTextColor(Color.parseColor("#cbcbcb"));
                highlight(tv_7day_order, tv_30day_order);

                getDataForWeb(-7);
            }
        });
        tv_30day_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_30day_money.setBackgroundResource(R.drawable.text_solid_bg_red);
                tv_30day_money.setTextColor(getResources().getColor(R.color.red));
                tv_7day_money.setBackgroundResource(R.drawable.text_solid_bg_grey);
                tv_7day_money.setTextColor(Color.parseColor("#cbcbcb"));
                // Example: tapping 7 days under orders and then 30 days under money leaves both
                // pairs showing 30 days, matching the -30 request sent last.
                highlight(tv_30day_order, tv_7day_order);

                getDataForWeb(-30);
            }
        });

    }


    /**
     * Marks selected with the red solid background and red text, and other with the grey
     * background and #cbcbcb text. Callers pass the button of the range just picked as selected.
     */
    private void highlight(TextView selected, TextView other) {
        selected.setBackgroundResource(R.drawable.text_solid_bg_red);
        selected.setTextColor(getResources().getColor(R.color.red));
        other.setBackgroundResource(R.drawable.text_solid_bg_grey);
        other.setTextColor(Color.parseColor("#cbcbcb"));
    }

    //交易情况
    public void getDataForWeb(int dayNum) {
        // Every map value is a string, so the type number is turned into text by concatenation.
        HashMap<String, String> hs = new HashMap<>();
        hs.put("type",4+"");
        hs.put("productID","");
        // The start time is StringUtils.getBeforeDay applied to the current time and dayNum. The
        // end time is a second clock read, so the two can differ slightly.
        hs.put("starTime", StringUtils.getBeforeDay(Constant.getNowTime("yyyy-MM-dd HH:mm:ss"),dayNum));
        hs.put("endTime", Constant.getNowTime("yyyy-MM-dd HH:mm:ss"));
        // The reply is parsed as RemoteReturnData wrapping a DataAnalysisBean. The callback gets
        // the bean on success and a message on failure.
        MyJsonParseUtils.okHttpGsonMethod(NetworkConnectionsUtils.dataanalysis,hs,mActivity, new TypeToken<RemoteReturnData<DataAnalysisBean>>(){}.getType(),new MyJsonParseUtils.MyOkHttpCallback<DataAnalysisBean>() {
            @Override
            public void onMyResponse(DataAnalysisBean rebody) {
                // All six figures come from the same reply, so both sections reflect the one range
                // requested.
                String allPaySuccessOrderCount = rebody.getAllPaySuccessOrderCount()+"";
                String allRefundOrderCount = rebody.getAllRefundOrderCount()+"";
                String paySuccessRate = rebody.getPaySuccessRate()+"";
                String allRefundRate = rebody.getAllRefundRate()+"";
                String payAmount = rebody.getPayAmount()+"";
                String allRefundAmount = rebody.getAllRefundAmount()+"";

                // Each view is set only when checkString accepts its text; a rejected figure
                // leaves the earlier value in place.
                if(StringUtils.checkString(allPaySuccessOrderCount)){
                    tv_allOrderNum.setText(allPaySuccessOrderCount);
                }
                if(StringUtils.checkString(allRefundOrderCount)){
                    tv_returnOrder.setText(allRefundOrderCount);
                }
                if(StringUtils.checkString(paySuccessRate)){
                    tv_allPayConversion.setText(paySuccessRate);
                }
                if(StringUtils.checkString(allRefundRate)){
                    tv_returnPay.setText(allRefundRate);
                }
                if(StringUtils.checkString(payAmount)){
                    // The paid amount fills the money section's total, next to the refund amount
                    // below it.
                    tv_allPay.setText(payAmount);
                }
                if(StringUtils.checkString(allRefundAmount)){
                    tv_allReturnPay.setText(allRefundAmount);
                }

            }
            @Override
            public void onFailure(String rowResponse) {
                // The failure text is shown as a short toast, and the figures already on screen
                // are left unchanged.
                ToastUtil.showShort(mActivity, rowResponse);
            }
        });
    }
}
