/*
 * Fetches a shipment's tracking records and lists them. The tracking number and its code come from
 * the intent in initData, and getDataForWeb, which needs them set first, sends them to the query
 * endpoint.
 */
package com.example.makeupproject.activity.order;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.makeupproject.R;
import com.example.makeupproject.adapter.order.LogisticsQueryAdapter;
import com.example.makeupproject.base.BaseActivity;
import com.example.makeupproject.base.MyJsonParseUtils;
import com.example.makeupproject.base.NetworkConnectionsUtils;
import com.example.makeupproject.bean.RemoteReturnData;
import com.example.makeupproject.bean.order.LogisticsBean;
import com.example.makeupproject.utils.StatusBarUtil;
import com.example.makeupproject.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * 查询物流
 */
public class LogisticsQueryActivity extends BaseActivity {
    private FrameLayout ll_index;
    private ImageView iv_back;
    private TextView tv_title, tv_right;
    private ListView mListView;
    /**
     * Filled from the "num" and "numCode" extras; either may be null if the caller did not set it.
     */
    private String num, numCode;
    private LogisticsQueryAdapter mAdapter;
    @Override
    public void init() {
        super.init();
        setContentView(R.layout.activity_logistics);
        ll_index = findViewById(R.id.ll_index);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_right = findViewById(R.id.tv_right);
        mListView = findViewById(R.id.mListView);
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
        tv_title.setText("查看物流");
        tv_right.setVisibility(View.GONE);
        Intent intent = getIntent();
        num = intent.getStringExtra("num");
        numCode = intent.getStringExtra("numCode");

    }

    @Override
    public void getDataForWeb() {
        HashMap<String, String> map = new HashMap<>();
        map.put("num", num);
        // The request key is lowercase "numcode", unlike the intent extra name.
        map.put("numcode", numCode);
        MyJsonParseUtils.okHttpGsonMethod(NetworkConnectionsUtils.querytrack,
                map, this, new TypeToken<RemoteReturnData<LogisticsBean>>() {
                }.getType(), new MyJsonParseUtils.MyOkHttpCallback<LogisticsBean>() {
                    @Override
                    public void onMyResponse(LogisticsBean response) {
                        // A new adapter is built from the response's data list on each successful
                        // reply; on failure the list stays empty and only a toast is shown.
                        mAdapter = new LogisticsQueryAdapter(response.getData(), LogisticsQueryActivity.this);
                        mListView.setAdapter(mAdapter);
                    }

                    @Override
                    public void onFailure(String str) {
                        ToastUtil.showShort(LogisticsQueryActivity.this, str);
                    }
                });
    }
}
