/*
 * Shows the outcome of a shop application from the cached user's type: types "3" and "5" get the
 * in-review state, and types "4" and "6" get the rejected state. Any other type leaves the
 * layout's defaults untouched. The other hooks use views that init looks up, so init has to run
 * before them. In the rejected state the button reopens OpenShopActivity so the applicant can
 * resubmit.
 */
package com.example.makeupproject.activity.me.myshop.shop;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.MainActivity;
import com.example.makeupproject.base.BaseActivity;
import com.example.makeupproject.utils.StatusBarUtil;

public class OpenResultActivity extends BaseActivity {

    private FrameLayout ll_index;
    private ImageView iv_back,iv_status;
    private TextView tv_text,tv_desc;
    private Button btn;

    @Override
    public void getDataForWeb() {

    }

    @Override
    public void init() {
        super.init();
        // The layout must be set before the findViewById calls below, or each lookup returns null.
        setContentView(R.layout.activity_open_shop_result);

        ll_index = (FrameLayout) findViewById(R.id.ll_index);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_status = (ImageView) findViewById(R.id.iv_status);
        tv_text = (TextView) findViewById(R.id.tv_text);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        btn = (Button) findViewById(R.id.btn);
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        // ll_index is assigned in init, so this only works once init has run.
        StatusBarUtil.setTransparentForImageView(this, ll_index);
    }

    @Override
    public void click() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // Type strings are compared constant-first, so a null type matches neither branch and no
        // state is applied.
        String type = user.getType();
        if("3".equals(type)||"5".equals(type)){
            //审核中
            iv_status.setBackgroundResource(R.mipmap.review_big);
            tv_text.setText("已提交，系统审核中");
            tv_desc.setText("1-3个工作日内通知您结果");
            btn.setText("返回首页");
            // The button is hidden in this state, but the home listener below is still attached to
            // it.
            btn.setVisibility(View.GONE);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeALLActivity();
                    Intent intent = new Intent();
                    intent.setClass(OpenResultActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        }else if("4".equals(type)||"6".equals(type)){
            //审核失败
            iv_status.setBackgroundResource(R.mipmap.failed);
            tv_text.setText("未通过，请重新提交信息");

            String declineStr = "拒绝原因："+user.getReason();
            // A null reason gives an empty description rather than the label followed by "null".
            if(user.getReason()==null){
                declineStr = "";
            }
            tv_desc.setText(declineStr);

            btn.setText("重新提交");
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Finishing after the start means Back from the form does not return to this
                    // result screen.
                    intent.setClass(OpenResultActivity.this,OpenShopActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        }
    }
}
