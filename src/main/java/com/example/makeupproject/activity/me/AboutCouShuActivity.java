/*
 * Shows an About screen with a back button and two rows, each opening an in-app web page. The
 * privacy row and the service row each start WebViewActivity with "url" and "title" extras.
 * initData sets the header title and hides the right-hand header view, and the screen fetches no
 * remote data.
 */
package com.example.makeupproject.activity.me;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.WebViewActivity;
import com.example.makeupproject.base.BaseActivity;

public class AboutCouShuActivity extends BaseActivity {

    private FrameLayout rl_index;
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_right;
    private RelativeLayout rl_privacy_agreement, rl_service_policy;

    @Override
    public void init() {
        super.init();
        setContentView(R.layout.activity_about_coushu);
        rl_index = findViewById(R.id.rl_index);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_right = findViewById(R.id.tv_right);
        rl_privacy_agreement = findViewById(R.id.rl_privacy_agreement);
        rl_service_policy = findViewById(R.id.rl_service_policy);
    }

    @Override
    public void click() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both row handlers build the same explicit intent and differ only in their url and title
        // extras.
        rl_privacy_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(AboutCouShuActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://shop.example/privatepol/");
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
            }
        });
        rl_service_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(AboutCouShuActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://shop.example/servicepro/");
                intent.putExtra("title", "服务协议");
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {

        // The header title is fixed text, and the unused right-hand header control is hidden.
        tv_title.setText("关于凑数");
        tv_right.setVisibility(View.GONE);
    }

    /**
     * Left empty because nothing on this screen comes from the network.
     */
    @Override
    public void getDataForWeb() {

    }
}
