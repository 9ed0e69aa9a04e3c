package com.example.makeupproject.activity.me.myshop.shop;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.makeupproject.R;
import com.example.makeupproject.base.BaseActivity;
import com.example.makeupproject.utils.StatusBarUtil;
import com.example.makeupproject.utils.StringUtils;
import com.example.makeupproject.utils.ToastUtil;

/**
 * 绑定银行卡
 */
public class BindBankCardActivity extends BaseActivity {

    private FrameLayout ll_index;
    private ImageView iv_back;
    private TextView tv_title, tv_right;
    private EditText et_real_name, et_num, et_bank;
    private Button btn_save;

    @Override
    public void init() {
        super.init();
        setContentView(R.layout.activity_bind_bank_card);
        ll_index = findViewById(R.id.ll_index);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_right = findViewById(R.id.tv_right);
        et_real_name = findViewById(R.id.et_real_name);
        et_num = findViewById(R.id.et_num);
        et_bank = findViewById(R.id.et_bank);
        btn_save = findViewById(R.id.btn_save);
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
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = et_real_name.getText().toString().trim();
                String num = et_num.getText().toString().trim();
                String bank = et_bank.getText().toString().trim();
                if (!StringUtils.checkString(name) || !StringUtils.checkString(num) || !StringUtils.checkString(bank)) {
                    ToastUtil.showShort(BindBankCardActivity.this, "还有信息没有填写！");
                    return;
                }
                ToastUtil.showShort(BindBankCardActivity.this, "保存成功");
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
