/*
 * Runs a refund and after-sales request form: it binds the views, fills the apply-type, status and
 * reason rows through a wheel picker, mirrors the refund amount into a label, and collects photos
 * into an image grid. All three picker rows go through initSinglePickerPopWindow, which writes the
 * chosen item back into the row's TextView. Picking an apply type stores its index in
 * selectOneIndex, which later decides which reason list the reason row offers, and clears the
 * status and reason rows. Photos come back through onActivityResult, are decoded in setPhoto and
 * are appended to mSDImageList, the list the grid adapter is built on.
 */
package com.example.makeupproject.activity.order;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.picker.SinglePicker;

import com.example.makeupproject.R;
import com.example.makeupproject.adapter.launchgoods.ImageAdapter;
import com.example.makeupproject.base.BaseActivity;
import com.example.makeupproject.base.InitPopWindow;
import com.example.makeupproject.utils.EditViewUtils;
import com.example.makeupproject.utils.GlideLoadUtils;
import com.example.makeupproject.utils.GridSpacingItemDecoration;
import com.example.makeupproject.utils.ScrollGridLayoutManager;
import com.example.makeupproject.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.Locale;

public class ApplyRefundActivity extends BaseActivity {

    private FrameLayout ll_index;

    private ImageView iv_back;
    private TextView tv_title;

    private RelativeLayout rl_applyType,rl_applyStatus,rl_applyReason;
    private TextView tv_applyType,tv_applyStatus,tv_applyReason;
    private EditText et_price,et_description,et_phone;
    private TextView tv_price;
    private RecyclerView rv_goods_details_img;

    private GlideLoadUtils glideLoadUtils;

    /**
     * The order of these entries matters: the picked index goes into selectOneIndex, index 1 alone
     * shows the status row, and indices 0 to 2 map to reasonArrOne, reasonArrTwo and
     * reasonArrThree.
     */
    private String[] typeArr = {"我要退货退款","我要退款（无需退货）","我要换货"};
    private String[] statusArr = {"未收到货","已收到货"};

    /**
     * Reason list for apply type index 0, with eleven entries.
     */
    private String[] reasonArrOne = {"多拍、错拍、不想要了", "不喜欢、效果不好", "材质与商品描述不符",
            "大小尺寸与商品描述不符","颜色、款式、图案与描述不符",
            "质量问题","做工粗糙、有瑕疵","收到商品少件、破损或污渍",
            "商家发错货","假冒品牌","其他",};
    /**
     * Reason list for apply type index 1, with twelve entries; it adds "空包裹" to the entries of
     * reasonArrOne.
     */
    private String[] reasonArrTwo = {"多拍、错拍、不想要了", "不喜欢、效果不好", "材质与商品描述不符",
            "大小尺寸与商品描述不符","颜色、款式、图案与描述不符",
            "质量问题","做工粗糙、有瑕疵","收到商品少件、破损或污渍",
            "空包裹","商家发错货","假冒品牌","其他",};
    /**
     * Reason list for apply type index 2, with eight entries.
     */
    private String[] reasonArrThree = {
            "不喜欢、效果不好", "材质与商品描述不符",
            "大小尺寸与商品描述不符","颜色、款式、图案与描述不符",
            "质量问题","收到商品少件、破损或污渍",
            "商家发错货","其他",};

    /**
     * Bitmaps shown in the image grid; it is handed to ImageAdapter in initData, and setPhoto and
     * checkDel change it and then call notifyDataSetChanged.
     */
    private ArrayList<Bitmap> mSDImageList;
    private ImageAdapter mImageAdapter;

    /**
     * Index of the picked apply type; it starts at 0 and is set only when the "type" picker fires.
     */
    private int selectOneIndex;

    /**
     * Wraps the status row; the "type" picker shows it only for apply type index 1.
     */
    private LinearLayout ll_status;

    /**
     * Mode read from the "type" intent extra; "detail", "add" and "edit" each set a title, and any
     * other value or null leaves the title as the layout has it.
     */
    private String type;

    @Override
    public void init() {
        super.init();
        // Must run before the findViewById calls below, or they find no views and return null.
        setContentView(R.layout.activity_apply_refund);
        glideLoadUtils = new GlideLoadUtils();

        ll_index = (FrameLayout) findViewById(R.id.ll_index);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);

        rl_applyType = (RelativeLayout) findViewById(R.id.rl_applyType);
        tv_applyType = (TextView) findViewById(R.id.tv_applyType);

        ll_status = (LinearLayout) findViewById(R.id.ll_status);
        rl_applyStatus = (RelativeLayout) findViewById(R.id.rl_applyStatus);
        tv_applyStatus = (TextView) findViewById(R.id.tv_applyStatus);

        rl_applyReason = (RelativeLayout) findViewById(R.id.rl_applyReason);
        tv_applyReason = (TextView) findViewById(R.id.tv_applyReason);

        et_price = (EditText) findViewById(R.id.et_price);
        tv_price = (TextView) findViewById(R.id.tv_price);

        et_description = (EditText) findViewById(R.id.et_description);
        rv_goods_details_img = (RecyclerView) findViewById(R.id.rv_goods_details_img);
        et_phone = (EditText) findViewById(R.id.et_phone);

        EditViewUtils.editViewHint(et_price);
        EditViewUtils.editViewHint(et_description);
        EditViewUtils.editViewTwoSize(et_price);
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();

        StatusBarUtil.setTransparentForImageView(this,ll_index);
    }

    @Override
    public void getDataForWeb() {

    }

    @Override
    public void click() {
        //点击“返回”
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        //点击“申请类型”
        rl_applyType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The row's current text is passed so the picker can start on the matching entry;
                // placeholder text matches no entry.
                String currenyItem = tv_applyType.getText().toString();
                initSinglePickerPopWindow(ApplyRefundActivity.this,typeArr,"请选择申请类型",currenyItem,tv_applyType,"type");

            }
        });

        //点击“申请状态”
        rl_applyStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String currenyItem = tv_applyStatus.getText().toString();
                initSinglePickerPopWindow(ApplyRefundActivity.this,statusArr,"请选择申请状态",currenyItem,tv_applyStatus,"status");

            }
        });

        //点击“申请原因”
        rl_applyReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String currenyItem = tv_applyReason.getText().toString();
                String[] currenyArr;
                // Index 0, 1 and 2 pick the reason list for the three entries of typeArr. Before
                // any type is picked the index is 0, which gives reasonArrOne.
                if (selectOneIndex == 0){
                    currenyArr = reasonArrOne;
                }else if (selectOneIndex == 1){
                    currenyArr = reasonArrTwo;
                }else if (selectOneIndex == 2){
                    currenyArr = reasonArrThree;
                }else {
                    currenyArr = reasonArrOne;
                }

                initSinglePickerPopWindow(ApplyRefundActivity.this,currenyArr,"请选择申请原因",currenyItem,tv_applyReason,"reason");

            }
        });

        //退款金额、金额后面的提示
        //延长时间2秒后更新你的TextView内容
        et_price.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Removing the pending runnable before posting it again makes this a debounce:
                // typing "1", "2", "3" less than 2 seconds apart gives a single update, 2 seconds
                // after the "3".
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, 2 * 1000);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }


    /**
     * Reacts only to what == 1, and reads et_price when the message arrives rather than at the
     * keystroke, so tv_price gets the latest trimmed text.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (1 == msg.what) {
                String price = et_price.getText().toString().trim();
                tv_price.setText(price);
            }
        }
    };
    /**
     * Posted with a delay by the price watcher; it only sends message 1 to mHandler.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(1);
        }
    };


    @Override
    public void initData() {
        type = getIntent().getStringExtra("type");
        if ("detail".equals(type)){
            tv_title.setText("申请详情");
        }else if ("add".equals(type)){
            tv_title.setText("退款/售后");
        }else if ("edit".equals(type)){
            tv_title.setText("修改申请");
        }

        mSDImageList = new ArrayList<Bitmap>();
        // Three-column grid for the picked photos.
        rv_goods_details_img.setLayoutManager(new ScrollGridLayoutManager(this, 3));
        rv_goods_details_img.addItemDecoration(new GridSpacingItemDecoration(3, 10, false));
        mImageAdapter = new ImageAdapter(mSDImageList, this,"");
        // The adapter's take-photo item opens the popup for choosing camera or album; the result
        // returns through onActivityResult.
        mImageAdapter.setOnItemClickListener(new com.example.makeupproject.adapter.launchgoods.ImageAdapter.OnItemClickListener() {
            @Override
            public void onTakePhotoClick() {

                //第一个item“拍照或从相册中选择图片”点击时的业务处理
                //通过popupwindow弹出层选择拍照或相册
                InitPopWindow.initPhotoPopupWindow(ApplyRefundActivity.this, et_description);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });


        mImageAdapter.setCheckInterface(new ImageAdapter.CheckInterface() {
            @Override
            public void checkDel(int del) {

                // Removes the bitmap at the position the adapter reports and then redraws the
                // whole grid.
                mSDImageList.remove(del);
                mImageAdapter.notifyDataSetChanged();
            }

            @Override
            public void changeImgNum(String num) {

            }
        });

        rv_goods_details_img.setAdapter(mImageAdapter);
    }

    /**
     * 第一个item点开后，“相册”、“拍照”业务处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent, as when the picker returns nothing, adds no image.
        if (data != null) {
            // Request 1 is handled as a camera result whose extras carry a Bitmap under "data"; it
            // is written to MediaStore to get a Uri, and setPhoto then reads it back from that
            // Uri.
            if (requestCode == 1) {
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    Bitmap bitmap = (Bitmap) bundle.get("data");
                    Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null));

                    setPhoto(uri);

                }
            } else if (requestCode == 2) {
                // Request 2 is handled as a gallery result whose data Uri points to the chosen
                // image; any failure in reading it is caught and printed, so no image is added.
                Uri uri = data.getData();
                ContentResolver cr = this.getContentResolver();
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(cr, uri);

                    setPhoto(uri);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Decodes the image behind the Uri, appends it to mSDImageList and refreshes the grid; on any
     * exception it only prints the stack trace and the list stays as it was.
     */
    public void setPhoto(Uri uri) {
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
            mSDImageList.add(bitmap);
            mImageAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Builds and shows a single-column wheel picker over arr; the type tag "type", "status" or
     * "reason" tells the pick listener whether the apply-type reset logic applies, and tv receives
     * the picked text.
     */
    public void initSinglePickerPopWindow(Activity activity, String[] arr, String title, String currenyItem, TextView tv,String type) {

        /**
         * 判断系统语言是否为中文，是的话显示中文标题，否则显示英文标题
         */
        Locale locale = Locale.getDefault();
        String language = locale.getDisplayLanguage();
        // The title falls back to "Please pick" when the display name of the default locale's
        // language does not contain "中文".
        boolean isZh = language.contains("中文");

        SinglePicker<String> picker = new SinglePicker<>(activity, arr);
        //循环滚动
        picker.setCanLoop(true);

        //顶部标题背景色
        picker.setTopBackgroundColor(0xFFFFFFFF);

        //顶部的高度
        picker.setTopHeight(42);

        //顶部直角线的颜色
        picker.setTopLineColor(Color.parseColor("#EDEDED"));

        //直角线的高度
        picker.setTopLineHeight(1);

        //表头
        picker.setTitleText(isZh?title:"Please pick");

        //字体颜色
        picker.setTitleTextColor(activity.getResources().getColor(R.color.black));

        //字体大小
        picker.setTitleTextSize(14);

        //取消按钮颜色、字体大小，确定按钮颜色、字体大小，picker中间框中值的颜色、字体大小
        picker.setCancelTextColor(activity.getResources().getColor(R.color.black));
        picker.setCancelTextSize(14);
        picker.setSubmitTextColor(activity.getResources().getColor(R.color.blue1));
        picker.setSubmitTextSize(14);
        picker.setSelectedTextColor(activity.getResources().getColor(R.color.black));
        picker.setUnSelectedTextColor(Color.parseColor("#EDEDED"));

        //中间框中直接线的样式
        LineConfig config = new LineConfig();
        config.setColor(0xFFFFFFFF);//线的颜色
        config.setAlpha(140);//线的透明度
        config.setRatio((float) (1.0 / 8.0));
        picker.setLineConfig(config);

        //设置中间框的宽度
        picker.setItemWidth(200);
        //背景色
        picker.setBackgroundColor(0xFFFFFFFF);
        //选中值
        for (int i = 0; i < arr.length; i++) {
            // Stops at the first entry equal to the row's text; when none matches, for example
            // while the placeholder is showing, no index is set.
            if (arr[i].equals(currenyItem)) {
                picker.setSelectedIndex(i);
                break;
            }
        }

        /**
         * 滚轮中点对应的值，并将值复制给tv
         */
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {

                // Only a change of apply type records its index for the reason list and resets the
                // status and reason rows to their grey placeholder text. The old reason may not
                // exist in the new type's reason list.
                if ("type".equals(type)){
                    selectOneIndex = index;
                    // The status row is shown only for apply type index 1; for the other two it is
                    // hidden, and its text is reset either way.
                    if (index == 1){
                        ll_status.setVisibility(View.VISIBLE);
                    }else {
                        ll_status.setVisibility(View.GONE);
                    }

                    tv_applyStatus.setText("请选择退款类型");
                    tv_applyReason.setText("请选择退款原因");

                    tv_applyStatus.setTextColor(Color.parseColor("#999999"));
                    tv_applyReason.setTextColor(Color.parseColor("#999999"));
                }

                // Runs for every picker kind after the type reset, so the picked row shows the
                // item in black while the reset rows keep their grey #999999 placeholders.
                tv.setText(item);
                tv.setTextColor(Color.parseColor("#000000"));
            }

        });
        // Only displays the picker; the rows change later, inside onItemPicked, once the user
        // confirms a choice.
        picker.show();
    }

}
