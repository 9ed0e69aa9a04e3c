/*
 * Shows a web page in a WebView, taking the address from the "url" extra and the header text from
 * the "title" extra; the back arrow finishes the activity.
 */
package com.example.makeupproject.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.makeupproject.R;
import com.example.makeupproject.base.BaseActivity;

/**
 * 网页：协议、政策等，extra "url" 为地址，"title" 为标题
 */
public class WebViewActivity extends BaseActivity {
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_right;
    private WebView webView;

    @Override
    public void init() {
        super.init();
        setContentView(R.layout.activity_web_view);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_right = findViewById(R.id.tv_right);
        webView = findViewById(R.id.webView);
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
        tv_title.setText(getIntent().getStringExtra("title"));
        tv_right.setVisibility(View.GONE);
        // With a plain WebViewClient set, links tapped in the page load inside this WebView rather
        // than being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void getDataForWeb() {

    }
}
