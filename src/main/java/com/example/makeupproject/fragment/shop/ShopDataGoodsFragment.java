/*
 * Shows a shop's goods statistics for a chosen range of days. initView inflates the layout, binds
 * the views, stamps today's date, wires the tab listeners and then loads figures with a day offset
 * of -7. The 7-day and 30-day tabs restyle themselves and call getDataForWeb with -7 or -30.
 * getDataForWeb posts a request to the shared data-analysis endpoint and, when the reply arrives,
 * writes the customer count, sales volume and turnover into three text views. The amount and sales
 * tabs only swap their highlight between each other.
 */
package com.example.makeupproject.fragment.shop;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.makeupproject.R;
import com.example.makeupproject.base.BaseFragment;
import com.example.makeupproject.base.Constant;
import com.example.makeupproject.base.MyJsonParseUtils;
import com.example.makeupproject.base.NetworkConnectionsUtils;
import com.example.makeupproject.bean.DataAnalysisBean;
import com.example.makeupproject.bean.RemoteReturnData;
import com.example.makeupproject.utils.ScrollGridLayoutManager;
import com.example.makeupproject.utils.StringUtils;
import com.example.makeupproject.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class ShopDataGoodsFragment extends BaseFragment {

    /**
     * Read from the "shopId" argument in initView; it stays null when the fragment was created
     * without arguments.
     */
    private String shopId;
    /**
     * A grid layout manager with a span count of 1, so the list lays items out in a single column.
     */
    private ScrollGridLayoutManager linearLayoutManager;


    private RecyclerView can_content_view;
    private TextView tv_time;
    private TextView tv_7day;
    private TextView tv_30day;
    private TextView tv_dealPersonNum;
    private TextView tv_salesNum;
    private TextView tv_dealPriceNum;
    private TextView tv_dealAmount;
    private TextView tv_goodsSales;

    @Override
    public View initView() {
        // Inflated with a null parent, so the root view gets no parent layout params until the
        // framework attaches it.
        View view=View.inflate(mActivity, R.layout.fragment_shop_data_goods,null);
        // getArguments returns null when no bundle was set, hence the check before reading shopId.
        Bundle extras = getArguments();
        if(extras!=null) {
            shopId=extras.getString("shopId");
        }
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_7day = (TextView) view.findViewById(R.id.tv_7day);
        tv_30day = (TextView) view.findViewById(R.id.tv_30day);
        tv_dealPersonNum = (TextView) view.findViewById(R.id.tv_dealPersonNum);
        tv_salesNum = (TextView) view.findViewById(R.id.tv_salesNum);
        tv_dealPriceNum = (TextView) view.findViewById(R.id.tv_dealPriceNum);
        tv_dealAmount = (TextView) view.findViewById(R.id.tv_dealAmount);
        tv_goodsSales = (TextView) view.findViewById(R.id.tv_goodsSales);

        can_content_view = (RecyclerView) view.findViewById(R.id.can_content_view);
        linearLayoutManager = new ScrollGridLayoutManager(mActivity, 1);
        can_content_view.setLayoutManager(linearLayoutManager);

        // Uses a date-only pattern and is set once, so the header shows the day the view was
        // created and not the selected range.
        tv_time.setText("统计时间：" + Constant.getNowTime("yyyy.MM.dd"));

        // Listeners are wired before the first load, and that load uses -7, the same offset as the
        // 7-day tab.
        click();
        getDataForWeb(-7);
        return view;
    }

    public void click(){
        tv_7day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped tab gets the red background and red text and the other is greyed, so
                // exactly one range tab is highlighted after each tap.
                tv_7day.setBackgroundResource(R.drawable.text_solid_bg_red);
                tv_7day.setTextColor(getResources().getColor(R.color.red));
                tv_30day.setBackgroundResource(R.drawable.text_solid_bg_grey);
                tv_30day.setTextColor(Color.parseColor("#cbcbcb"));

                // Passes -7 as the day offset for the start time; the 30-day tab passes -30.
                getDataForWeb(-7);
            }
        });
        tv_30day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_30day.setBackgroundResource(R.drawable.text_solid_bg_red);
                tv_30day.setTextColor(getResources().getColor(R.color.red));
                tv_7day.setBackgroundResource(R.drawable.text_solid_bg_grey);
                tv_7day.setTextColor(Color.parseColor("#cbcbcb"));

                getDataForWeb(-30);
            }
        });

        tv_dealAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These two tabs swap the highlight between each other without sending a request,
                // so the figures on screen stay those of the current day range.
                tv_dealAmount.setBackgroundResource(R.drawable.text_solid_bg_red_2dp);
                tv_dealAmount.setTextColor(getResources().getColor(R.color.red));
                tv_goodsSales.setBackgroundColor(getResources().getColor(R.color.transparent));
                tv_goodsSales.setTextColor(Color.parseColor("#cbcbcb"));


            }
        });
        tv_goodsSales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_goodsSales.setBackgroundResource(R.drawable.text_solid_bg_red_2dp);
                tv_goodsSales.setTextColor(getResources().getColor(R.color.red));
                tv_dealAmount.setBackgroundColor(getResources().getColor(R.color.transparent));
                tv_dealAmount.setTextColor(Color.parseColor("#cbcbcb"));
            }
        });
    }

    //统计报表
    public void getDataForWeb(Integer dayNum) {
        // Every request value is a string, so numbers are turned into text by concatenating them
        // with an empty string.
        HashMap<String, String> hs = new HashMap<>();
        hs.put("type",3+"");
        hs.put("productID","");
        // The start time comes from StringUtils.getBeforeDay applied to the current time and
        // dayNum. The end time is a second read of the clock, so the two stamps can differ by the
        // time between the calls.
        hs.put("starTime", StringUtils.getBeforeDay(Constant.getNowTime("yyyy-MM-dd HH:mm:ss"),dayNum));
        hs.put("endTime", Constant.getNowTime("yyyy-MM-dd HH:mm:ss"));
        // The TypeToken tells the parser to read the reply as RemoteReturnData wrapping a
        // DataAnalysisBean. The callback receives the bean on success and a message string on
        // failure.
        MyJsonParseUtils.okHttpGsonMethod(NetworkConnectionsUtils.dataanalysis,hs,mActivity, new TypeToken<RemoteReturnData<DataAnalysisBean>>(){}.getType(),new MyJsonParseUtils.MyOkHttpCallback<DataAnalysisBean>() {
            @Override
            public void onMyResponse(DataAnalysisBean rebody) {
                // Each figure is turned into text by concatenation. If a getter returns a null
                // reference, the text becomes "null".
                String customerCount = rebody.getCustomerCount()+"";
                String salesVolumeCount = rebody.getSalesVolumeCount()+"";
                String turnover = rebody.getTurnover()+"";
                // A view is updated only when checkString accepts the text, so a rejected value
                // leaves the earlier figure on screen.
                if(StringUtils.checkString(customerCount)){
                    tv_dealPersonNum.setText(customerCount);
                }
                if(StringUtils.checkString(salesVolumeCount)){
                    tv_salesNum.setText(salesVolumeCount);
                }
                if(StringUtils.checkString(turnover)){
                    tv_dealPriceNum.setText(turnover);
                }
            }
            @Override
            public void onFailure(String rowResponse) {
                // The failure message from the request helper is shown as a short toast.
                ToastUtil.showShort(mActivity, rowResponse);
            }
        });
    }
}
