/*
 * Screen opened from the one-key login page's other-login entry; it offers a way back to
 * LoginActivity. click and initData use the views that init looks up, so init has to run before
 * them.
 */
package com.example.makeupproject.utils.secverify.demo;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.LoginActivity;
import com.example.makeupproject.base.BaseActivity;
import com.mob.secverify.SecVerify;

/**
 * @describe 一键登录授权页里“其他登录方式”打开的页面：回到登录页选择微信登录等方式
 */
public class DemoLoginActivity extends BaseActivity {
    private ImageView iv_back;
    private TextView tv_title;
    private TextView btn_backLogin;

    @Override
    public void init() {
        super.init();
        setContentView(R.layout.activity_demo_login);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        btn_backLogin = findViewById(R.id.btn_backLogin);
    }

    @Override
    public void click() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_backLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the SecVerify authorization page before LoginActivity is opened again.
                SecVerify.finishOAuthPage();
                Intent intent = new Intent(DemoLoginActivity.this, LoginActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses a LoginActivity already in the task and
                // finishes the activities above it, instead of stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        tv_title.setText("其他登录方式");
    }

    /**
     * Nothing is loaded from the network for this page.
     */
    @Override
    public void getDataForWeb() {

    }
}
