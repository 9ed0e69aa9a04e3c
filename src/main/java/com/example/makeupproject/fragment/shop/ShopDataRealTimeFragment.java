/*
 * Shows live figures for a shop: visitors, buyers, paid orders and paid amount, under an "as of"
 * time stamp. initView binds the views, puts the refresh icon in its idle image, loads once and
 * wires the refresh area. Tapping the refresh area swaps the progress drawable to a spinner and
 * waits 800 ms on a Handler. It then restores the idle icon, reloads and restamps the time. The
 * spinner therefore shows for a fixed delay and not for the length of the request.
 */
package com.example.makeupproject.fragment.shop;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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

public class ShopDataRealTimeFragment extends BaseFragment {
    /**
     * A progress bar whose drawables are swapped between the idle refresh image and a circular
     * spinner.
     */
    private ProgressBar progress;
    private RelativeLayout rl_progress;
    private TextView tv_time;

    /**
     * Read from the "shopId" argument in initView; it stays null without arguments.
     */
    private String shopId;
    private TextView tv_visitors;
    private TextView tv_dealPerson;
    private TextView tv_payOrder;
    private TextView tv_payPrice;

    @Override
    public View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_shop_data_realtime, null);
        Bundle extras = getArguments();
        if (extras != null) {
            shopId = extras.getString("shopId");
        }
        rl_progress = (RelativeLayout) view.findViewById(R.id.rl_progress);
        progress = (ProgressBar)view.findViewById( R.id.progress);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        // Includes seconds, unlike the date-only stamps on the other shop data screens, and is
        // rewritten after each refresh.
        tv_time.setText("截止" + Constant.getNowTime("yyyy.MM.dd HH:mm:ss"));

        tv_visitors = (TextView) view.findViewById(R.id.tv_visitors);
        tv_dealPerson = (TextView) view.findViewById(R.id.tv_dealPerson);
        tv_payOrder = (TextView) view.findViewById(R.id.tv_payOrder);
        tv_payPrice = (TextView) view.findViewById(R.id.tv_payPrice);

        // Sets the idle refresh image before the first load, so the bar shows the idle icon from
        // the start.
        stopRefresh();
        getDataForWeb();

        click();

        return view;
    }

    public void click() {
        rl_progress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRefresh();
                // A Handler built without a Looper binds to the calling thread's looper. Here that
                // is the main thread running the click, so the delayed task runs on the UI thread
                // as well.
                Handler handler = new Handler();
                // Each tap posts its own task, so several taps within 800 ms each lead to a
                // separate reload.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The screen may have been left during the delay.
                        if (!isAdded()) {
                            return;
                        }
                        stopRefresh();
                        getDataForWeb();
                        tv_time.setText("截止"+ Constant.getNowTime("yyyy.MM.dd HH:mm:ss"));
                    }
                }, 800);
            }
        });
    }

    public void startRefresh() {
        // Both the indeterminate and the progress drawable are replaced, so the image changes
        // whichever mode the bar is in.
        progress.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progressbar_circle));
        progress.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_circle));
    }

    public void stopRefresh() {
        // Restores the idle refresh image in both drawable slots, undoing startRefresh.
        progress.setIndeterminateDrawable(getResources().getDrawable(R.mipmap.refresh));
        progress.setProgressDrawable(getResources().getDrawable(R.mipmap.refresh));
    }

    //实时处理
    public void getDataForWeb() {
        HashMap<String, String> hs = new HashMap<>();
        // Sends type 1 to the same endpoint the other shop data screens use with their own type
        // values.
        hs.put("type",1+"");
        hs.put("productID","");
        // Uses a day offset of 0, where the goods and trading screens use -7 or -30.
        hs.put("starTime", StringUtils. getBeforeDay(Constant.getNowTime("yyyy-MM-dd HH:mm:ss"),0));
        hs.put("endTime", Constant.getNowTime("yyyy-MM-dd HH:mm:ss"));
        // The reply is parsed as RemoteReturnData wrapping a DataAnalysisBean. Success delivers
        // the bean and failure delivers a message string.
        MyJsonParseUtils.okHttpGsonMethod(NetworkConnectionsUtils.dataanalysis,hs,mActivity, new TypeToken<RemoteReturnData<DataAnalysisBean>>(){}.getType(),new MyJsonParseUtils.MyOkHttpCallback<DataAnalysisBean>() {
            @Override
            public void onMyResponse(DataAnalysisBean rebody) {
                String visitorCount = rebody.getVisitorCount()+"";
                String customerCount = rebody.getCustomerCount()+"";
                String payOrderCount = rebody.getPayOrderCount()+"";
                String payAmount = rebody.getPayAmount()+"";
                // Each of the four views is set only when checkString accepts its text, so a
                // rejected figure keeps the previous value.
                if(StringUtils.checkString(visitorCount)){
                    tv_visitors.setText(visitorCount);
                }
                if(StringUtils.checkString(customerCount)){
                    tv_dealPerson.setText(customerCount);
                }
                if(StringUtils.checkString(payOrderCount)){
                    tv_payOrder.setText(payOrderCount);
                }
                if(StringUtils.checkString(payAmount)){
                    tv_payPrice.setText(payAmount);
                }
            }
            @Override
            public void onFailure(String rowResponse) {
                // The failure text is shown as a short toast; the refresh icon has already been
                // restored by then.
                ToastUtil.showShort(mActivity, rowResponse);
            }
        });
    }
}
