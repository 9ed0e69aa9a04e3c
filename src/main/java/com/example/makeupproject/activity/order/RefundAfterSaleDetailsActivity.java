/*
 * Binds the views of a refund-details screen. These include a status header with day, hour and
 * minute text fields, a row of three point images joined by two views, and a logistics block with
 * courier and tracking-number fields. It also has a goods list, shop info and a bottom button row.
 * click attaches three listeners: back finishes the screen, the apply row opens
 * NegotiationHistoryActivity, and the company row opens a single-choice picker of courier names
 * tied to tvCompany. initData sets the title and hides the right-hand title view; the other bound
 * views are not filled here.
 */
package com.example.makeupproject.activity.order;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.makeupproject.R;
import com.example.makeupproject.base.BaseActivity;
import com.example.makeupproject.base.InitPopWindow;
import com.example.makeupproject.utils.CircleImageView;
import com.example.makeupproject.utils.MyListView;
import com.example.makeupproject.utils.StatusBarUtil;

public class RefundAfterSaleDetailsActivity extends BaseActivity {
    private FrameLayout rlIndex;
    private RelativeLayout rlTitle;
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvRight;
    private LinearLayout llTop;
    private TextView tvState;
    private TextView tvDescOne;
    private TextView tvDescDay;
    private TextView tvDescDayText;
    private TextView tvDescHour;
    private TextView tvDescHourText;
    private TextView tvDescMinute;
    private TextView tvDescTwo;
    private LinearLayout llWaitingProcessing;
    private LinearLayout llRefuse;
    private LinearLayout llAgree;
    private LinearLayout llAgreeBank;
    private ImageView ivPointSeller;
    private View view1;
    private ImageView ivPointBank;
    private View view2;
    private ImageView ivPointSuccess;
    private LinearLayout llLogistics;
    private RelativeLayout rlCompany;
    private TextView tvText1;
    private TextView tvCompany;
    private RelativeLayout rlNum;
    private TextView tvText2;
    private EditText etNum;
    private RelativeLayout rlApply;
    private MyListView goodsListView;
    private CircleImageView ivShopImg;
    private TextView tvShopName;
    private RelativeLayout rlBtn;
    private LinearLayout llBtn;
    private TextView tvBtnLeft;
    private TextView tvBtnCenter;
    private TextView tvBtnRight;

    @Override
    public void init() {
        super.init();
        // Every id looked up below must exist in this layout. findViewById returns null for a
        // missing id, and click would then fail when it sets listeners on ivBack, rlApply or
        // rlCompany.
        setContentView(R.layout.activity_refund_details);
        rlIndex=findViewById(R.id.rl_index);
        rlTitle=findViewById(R.id.rl_title);
        ivBack=findViewById(R.id.iv_back);
        tvTitle=findViewById(R.id.tv_title);
        tvRight=findViewById(R.id.tv_right);

        llTop=findViewById(R.id.ll_top);
        tvState=findViewById(R.id.tv_state);
        tvDescOne=findViewById(R.id.tv_desc_one);
        tvDescDay=findViewById(R.id.tv_desc_day);
        tvDescDayText=findViewById(R.id.tv_desc_day_text);
        tvDescHour=findViewById(R.id.tv_desc_hour);
        tvDescHourText=findViewById(R.id.tv_desc_hour_text);
        tvDescMinute=findViewById(R.id.tv_desc_minute);
        tvDescTwo=findViewById(R.id.tv_desc_two);

        llWaitingProcessing=findViewById(R.id.ll_waitingProcessing);
        llRefuse=findViewById(R.id.ll_refuse);
        llAgree=findViewById(R.id.ll_agree);
        llAgreeBank=findViewById(R.id.ll_agree_bank);
        ivPointSeller=findViewById(R.id.iv_point_seller);
        view1=findViewById(R.id.view1);
        ivPointBank=findViewById(R.id.iv_point_bank);
        view2=findViewById(R.id.view2);
        ivPointSuccess=findViewById(R.id.iv_point_success);

        llLogistics=findViewById(R.id.ll_Logistics);
        rlCompany=findViewById(R.id.rl_company);
        tvText1=findViewById(R.id.tv_text1);
        tvCompany=findViewById(R.id.tv_company);
        rlNum=findViewById(R.id.rl_num);
        tvText2=findViewById(R.id.tv_text2);
        etNum=findViewById(R.id.et_num);
        rlApply=findViewById(R.id.rl_apply);
        goodsListView=findViewById(R.id.goodsListView);

        ivShopImg=findViewById(R.id.iv_shopImg);
        tvShopName=findViewById(R.id.tv_shopName);

        rlBtn=findViewById(R.id.rl_btn);
        llBtn=findViewById(R.id.ll_btn);
        tvBtnLeft=findViewById(R.id.tv_btn_left);
        tvBtnCenter=findViewById(R.id.tv_btn_center);
        tvBtnRight=findViewById(R.id.tv_btn_right);
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        // Makes the status bar transparent, with rlIndex as the view it adjusts.
        StatusBarUtil.setTransparentForImageView(this,rlIndex);
    }

    @Override
    public void click() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens the negotiation history list as a new screen on top of this one, so Back returns
        // here.
        rlApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(RefundAfterSaleDetailsActivity.this, NegotiationHistoryActivity.class);
                startActivity(intent);
            }
        });
        rlCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The array is built on each click, and the picker lists these courier names in
                // this order.
                final String[] province = {"圆通速递", "申通快递", "中通快递", "百世快递", "韵达快递", "顺丰速运", "天天快递", "中国邮政", "Ems邮政速递", "京东快递", "德邦快递", "极兔速递"};
                // Passes the context, the choices, the picker title, an empty string and
                // tvCompany, the text view next to the company row.
                InitPopWindow.initSinglePickerPopWindow(RefundAfterSaleDetailsActivity.this, province, "请选择快递公司", "", tvCompany);
            }
        });
    }

    @Override
    public void initData() {
        tvTitle.setText("退款详情");
        // Hides the right-hand title view, leaving only the back icon and the title.
        tvRight.setVisibility(View.GONE);

    }

    @Override
    public void getDataForWeb() {

    }
}
