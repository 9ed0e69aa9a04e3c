/*
 * Shows a shop's customer statistics for a recent period. initView inflates the layout, shows
 * today's date, wires the two period buttons and fetches the seven-day figures at once. Each
 * button restyles itself as selected and the other as unselected, then calls getDataForWeb with a
 * negative day count. getDataForWeb sends a time window to the analysis endpoint. Its callback
 * writes the visitor, deal, new-customer, returning-customer and return-rate figures into the text
 * views held as fields.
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

public class ShopDataUserFragment extends BaseFragment {

    private String shopId;
    private TextView tv_time;
    private TextView tv_7day;
    private TextView tv_30day;
    private TextView tv_visitors;
    private TextView tv_dealPerson;
    private TextView tv_newPerson;
    private TextView tv_returnPerson;
    private TextView tv_lead;


    @Override
    public View initView() {
        // The layout is inflated with no parent, and every view below is looked up from this root.
        View inflate = View.inflate(mActivity, R.layout.fragment_shop_data_user, null);

        // Arguments are optional here; without them shopId stays null.
        Bundle arguments = getArguments();
        if (arguments != null) {
            shopId = arguments.getString("shopId");
        }

        tv_time = (TextView) inflate.findViewById(R.id.tv_time);
        tv_7day = (TextView) inflate.findViewById(R.id.tv_7day);
        tv_30day = (TextView) inflate.findViewById(R.id.tv_30day);
        // The header shows today's date in year.month.day form, and it is set once when the view
        // is built.
        tv_time.setText(Constant.getNowTime("yyyy.MM.dd"));
        tv_visitors = (TextView) inflate.findViewById(R.id.tv_visitors);
        tv_dealPerson = (TextView) inflate.findViewById(R.id.tv_dealPerson);
        tv_newPerson = (TextView) inflate.findViewById(R.id.tv_newPerson);
        tv_returnPerson = (TextView) inflate.findViewById(R.id.tv_returnPerson);
        tv_lead = (TextView) inflate.findViewById(R.id.tv_lead);
        // Listeners are attached before the first fetch, and that fetch covers the last seven days
        // before any button is pressed.
        click();
        getDataForWeb(-7);
        return inflate;
    }

    /**
     * Makes the two period buttons act as a pair. After any press the pressed one is red and the
     * other is grey, and the figures reload for the chosen span.
     */
    public void click() {
        tv_7day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_7day.setBackgroundResource(R.drawable.text_solid_bg_red);
                tv_7day.setTextColor(getResources().getColor(R.color.red));

                tv_30day.setBackgroundResource(R.drawable.text_solid_bg_grey);
                tv_30day.setTextColor(Color.parseColor("#cbcbcb"));

                getDataForWeb(-7);
            }
        });
        tv_30day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_30day.setBackgroundResource(R.drawable.text_solid_bg_red);
                tv_30day.setTextColor(getResources().getColor(R.color.red));

                tv_7day.setBackgroundResource(R.drawable.text_solid_bg_grey);
                tv_7day.setTextColor(Color.parseColor("#cbcbcb"));

                getDataForWeb(-30);
            }
        });
    }

    /**
     * Builds a request for a window that ends now. The start bound comes from getBeforeDay,
     * applied to the current time and the offset, which the callers pass as -7 or -30. Type 2
     * selects merchant data, and the product ID is sent empty. The current time is read separately
     * for each bound, so the two stamps can differ by the time between the calls.
     */
    public void getDataForWeb(int date) {
        HashMap<String, String> hashMap = new HashMap<>();
        //类型：2.商家
        hashMap.put("type", "2");
        //商品ID
        hashMap.put("productID", "");
        //开始时间
        hashMap.put("starTime", StringUtils.getBeforeDay(Constant.getNowTime("yyyy-MM-dd HH:mm:ss"), date));
        //结束时间
        hashMap.put("endTime", Constant.getNowTime("yyyy-MM-dd HH:mm:ss"));
        //进行网络请求和数据解析
        MyJsonParseUtils.okHttpGsonMethod(NetworkConnectionsUtils.dataanalysis, hashMap, mActivity,
                new TypeToken<RemoteReturnData<DataAnalysisBean>>() {
                }.getType(), new MyJsonParseUtils.MyOkHttpCallback<DataAnalysisBean>() {
                    @Override
                    public void onMyResponse(DataAnalysisBean responseData) {

                        // Each figure becomes text by concatenation with an empty string, so the
                        // view shows whatever that value's string form is.
                        String Visitor = responseData.getVisitorCount() + "";//访客数量
                        String Customer = responseData.getCustomerCount() + "";//成交人数
                        String Newcustomer = responseData.getNewcustomerCount() + "";//新增人数
                        String repeat = responseData.getRepeatCount() + "";//回头客数
                        String returnRate = responseData.getReturnRate() + "";//回头率

                        //访客数量
                        if (StringUtils.checkString(Visitor)) {
                            // A view is only updated when checkString accepts its text. Otherwise
                            // it keeps the figure from the previously loaded period.
                            tv_visitors.setText(Visitor);
                        }
                        //成交人数
                        if (StringUtils.checkString(Customer)) {
                            tv_dealPerson.setText(Customer);
                        }
                        //新增人数
                        if (StringUtils.checkString(Newcustomer)) {
                            tv_newPerson.setText(Newcustomer);
                        }
                        //回头客数
                        if (StringUtils.checkString(repeat)) {
                            tv_returnPerson.setText(repeat);
                        }
                        //回头率
                        if (StringUtils.checkString(returnRate)) {
                            tv_lead.setText(returnRate);
                        }

                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // A failure only shows the message, and every figure view keeps what it
                        // showed before.
                        ToastUtil.showShort(mActivity, errorMsg);
                    }
                });
    }
}
