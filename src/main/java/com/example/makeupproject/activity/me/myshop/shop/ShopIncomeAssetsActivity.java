/*
 * Shows a shop's income-assets screen and passes on the shop id it was opened with to the payment
 * details and bank card screens. initData reads the "shopId" extra into a field. The two click
 * listeners read that field only when tapped, so each screen they launch gets the id under the
 * same extra name. getDataForWeb does nothing, so no figures are loaded by this class.
 */
package com.example.makeupproject.activity.me.myshop.shop;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.makeupproject.R;
import com.example.makeupproject.base.BaseActivity;
import com.example.makeupproject.utils.StatusBarUtil;

/**
 * 收入资产
 */
public class ShopIncomeAssetsActivity extends BaseActivity {


    private FrameLayout ll_index;
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_right;
    private TextView tv_checkDetails;
    private TextView tv_price;
    private Button btn_withdrawal;
    private RelativeLayout rl_bank_card;
    private String shopId;
    private TextView tv_bank_card;

    @Override
    public void init() {
        super.init();
        setContentView(R.layout.activity_income_assets);

        ll_index = findViewById(R.id.ll_index);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_right = findViewById(R.id.tv_right);
        tv_checkDetails = findViewById(R.id.tv_checkDetails);
        tv_price = findViewById(R.id.tv_price);
        btn_withdrawal = findViewById(R.id.btn_withdrawal);
        rl_bank_card = findViewById(R.id.rl_bank_card);
        tv_bank_card = findViewById(R.id.tv_bank_card);
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();

        // Makes the status bar transparent over ll_index, which init looks up, so ll_index must be
        // set before this runs.
        StatusBarUtil.setTransparentForImageView(ShopIncomeAssetsActivity.this, ll_index);
    }

    @Override
    public void click() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_checkDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看明细
                Intent intent = new Intent();
                intent.setClass(ShopIncomeAssetsActivity.this, ShopPaymentDetailsActivity.class);
                // shopId is read at tap time, so it holds whatever initData stored. It is null if
                // the launching intent had no "shopId" extra.
                intent.putExtra("shopId", shopId);
                startActivity(intent);
            }
        });

        rl_bank_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //绑定银行卡
                Intent intent = new Intent();
                intent.setClass(ShopIncomeAssetsActivity.this, BindBankCardActivity.class);
                intent.putExtra("shopId", shopId);
                startActivity(intent);
            }
        });

    }

    @Override
    public void initData() {
        tv_title.setText("收入资产");
        // Hides the title bar's right-hand action, which this screen does not use.
        tv_right.setVisibility(View.GONE);

        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent. Both click listeners pass the
        // value on unchanged.
        shopId = intent.getStringExtra("shopId");
    }


    @Override
    public void getDataForWeb() {

    }
}
