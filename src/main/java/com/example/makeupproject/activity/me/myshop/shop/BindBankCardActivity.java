/*
 * Screen for binding a bank card whose code only sets up the header: it lays out the page, makes
 * the status bar transparent over ll_index, sets the title and closes on the back arrow. No card
 * data is read or sent here.
 */
package com.example.makeupproject.activity.me.myshop.shop;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.makeupproject.R;
import com.example.makeupproject.base.BaseActivity;
import com.example.makeupproject.utils.StatusBarUtil;

/**
 * 绑定银行卡
 */
public class BindBankCardActivity extends BaseActivity {

    private FrameLayout ll_index;
    private ImageView iv_back;
    private TextView tv_title, tv_right;

    @Override
    public void init() {
        super.init();
        setContentView(R.layout.activity_bind_bank_card);
        ll_index = findViewById(R.id.ll_index);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_right = findViewById(R.id.tv_right);
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        // ll_index is assigned in init, so this must run after init for the view passed here to be
        // set.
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
        tv_title.setText("绑定银行卡");
        tv_right.setVisibility(View.GONE);
    }

    @Override
    public void getDataForWeb() {

    }
}
