/*
 * Shows a placeholder page for features that are not available yet, filled from Intent extras.
 * init binds the layout views, and initData writes the passed title, image and two text lines into
 * them while hiding the title bar's right-hand text and the bottom button. click wires the back
 * arrow to close the page and the button to open MainActivity.
 */
package com.example.makeupproject.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.makeupproject.R;
import com.example.makeupproject.base.BaseActivity;

/**
 * @describe “功能即将上线，敬请期待~”的提示页
 */
public class PleaseLookForwardActivity extends BaseActivity{
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_right;
    private LinearLayout ll_noHave;
    private ImageView iv_defaultImg;
    private TextView tv_defaultTextTop;
    private TextView tv_defaultTextBottom;
    private TextView btn_default;
    private FrameLayout ll_index;

    @Override
    public void init() {
        super.init();
        setContentView(R.layout.activity_please_look_forward);
        ll_index = findViewById(R.id.ll_index);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_right = findViewById(R.id.tv_right);
        ll_noHave = findViewById(R.id.ll_noHave);
        iv_defaultImg = findViewById(R.id.iv_defaultImg);
        tv_defaultTextTop = findViewById(R.id.tv_defaultTextTop);
        tv_defaultTextBottom = findViewById(R.id.tv_defaultTextBottom);
        btn_default = findViewById(R.id.btn_default);
    }

    @Override
    public void click() {
        // Closing returns the user to whatever screen started this page.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Starts MainActivity and then finishes this page, so the placeholder does not stay
        // beneath the home screen in the back stack.
        btn_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(PleaseLookForwardActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        //展示传入的 title、img、top、bottom
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        // A caller that passes no "img" extra gets the pagedefault mipmap. Missing string extras
        // come back null, and TextView shows null as empty text.
        int img = intent.getIntExtra("img", R.mipmap.pagedefault);
        String top = intent.getStringExtra("top");
        String bottom = intent.getStringExtra("bottom");

        tv_title.setText(title);
        tv_right.setVisibility(View.GONE);

        iv_defaultImg.setBackgroundResource(img);
        tv_defaultTextTop.setText(top);
        tv_defaultTextBottom.setText(bottom);
        // The label is set but the button is then hidden, so its click handler only runs if
        // something makes the button visible again.
        btn_default.setText("返回首页");
        btn_default.setVisibility(View.GONE);
    }

    @Override
    public void getDataForWeb() {

    }
}
