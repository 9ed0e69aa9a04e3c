/*
 * Static contact screen: it sets the header title, hides the header's right-hand text and closes
 * on the back arrow, and loads nothing from the network.
 */
package com.example.makeupproject.activity.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.makeupproject.R;
import com.example.makeupproject.base.BaseActivity;

/**
 * @describe 联系我们
 */
public class ContactUsActivity extends BaseActivity {
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_right;

    @Override
    public void init() {
        super.init();
        setContentView(R.layout.activity_contact_us);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_right = findViewById(R.id.tv_right);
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
        tv_title.setText("联系我们");
        // The right-hand header text is hidden since no click action is set on it here.
        tv_right.setVisibility(View.GONE);
    }

    @Override
    public void getDataForWeb() {

    }
}
