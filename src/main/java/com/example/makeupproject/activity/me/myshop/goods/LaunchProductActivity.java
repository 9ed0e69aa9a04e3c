/*
 * Collects a seller's new product listing and submits it to the server as one JSON request. The
 * BaseActivity hooks are overridden here: init binds the views and sets defaults, click wires each
 * control, and initData builds the detail-image grid. Photos go through setPhoto, which uploads
 * them and stores the returned address in goodsImgBitStr or mSDImageList, depending on imgType.
 * The category and spec results come back through onActivityResult and fill classfiyId, topList,
 * belowList and the price fields. sendData reads every field, maps picker labels to codes, and
 * posts to saveproduct; on success it finishes, and on failure it re-enables the release button.
 */
package com.example.makeupproject.activity.me.myshop.goods;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.makeupproject.R;
import com.example.makeupproject.adapter.launchgoods.HttpProductImageAdapter;
import com.example.makeupproject.base.BaseActivity;
import com.example.makeupproject.base.Constant;
import com.example.makeupproject.base.InitPopWindow;
import com.example.makeupproject.base.MyJsonParseUtils;
import com.example.makeupproject.base.NetworkConnectionsUtils;
import com.example.makeupproject.bean.AppProductDetailParam;
import com.example.makeupproject.bean.AppProductDetailSpecsParam;
import com.example.makeupproject.bean.AppProductImgParam;
import com.example.makeupproject.bean.AppProductParam;
import com.example.makeupproject.bean.GoodsSpecsIntent;
import com.example.makeupproject.bean.RemoteReturnData;
import com.example.makeupproject.utils.EditViewUtils;
import com.example.makeupproject.utils.GlideLoadUtils;
import com.example.makeupproject.utils.GridSpacingItemDecoration;
import com.example.makeupproject.utils.ScrollGridLayoutManager;
import com.example.makeupproject.utils.StatusBarUtil;
import com.example.makeupproject.utils.StringUtils;
import com.example.makeupproject.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 发布商品
 */
public class LaunchProductActivity extends BaseActivity {
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_right;
    private GlideLoadUtils glideLoadUtils;

    private EditText et_name;//商品名字

    private TextView tv_num;//商品名称文字个数

    private ImageView iv_goodsImg;//商品主图

    private LinearLayout ll_goods_classfiy;//商品分类
    private TextView tv_goods_classify;//商品分类文字

    private EditText et_details;//商品详情

    private TextView tv_details_num;//商品详情文字个数

    private RecyclerView rv_goods_details_img;//商品详情图列表

    private TextView tv_details_img_num;//商品详情图列表数量

    private LinearLayout ll_goods_specs;//商品规格
    private TextView tv_goods_specs;//商品规格

    private EditText et_together_price;//拼团价格
    private EditText et_unit_price;//单买价格
    private EditText et_line_price;//划线价格
    private EditText et_sumNum;//拼团总数
    private TextView tv_startTime;//开始时间
    private TextView tv_endTime;//结束时间
    private LinearLayout rl_goods_type;//商品类型
    private TextView tv_goods_type;//商品类型
    private LinearLayout rl_freight;//运费
    private TextView tv_freight;//运费

    private LinearLayout rl_time;//发货时间
    private TextView tv_time;//发货时间

    private LinearLayout rl_togetherNum;//开团计件
    private TextView tv_togetherNum;//开团计件

    private Switch switch_day;//7天无理由
    private Switch switch_quickRefund;//是否极速退款
    private Switch switch_refund_package_freight;//退货包运费

    /**
     * Root layout handed to StatusBarUtil in setStatusBar so the page can sit under a transparent
     * status bar.
     */
    private FrameLayout ll_index;

    private TextView btn_release;//发布

    /**
     * Request code for GoodsClassfiyActivity; onActivityResult matches the literal 1001, so
     * changing this value means changing that case too.
     */
    private final static int REQUEST_CODE = 1001;
    /**
     * Request code for GoodsSpecsActivity; onActivityResult matches the literal 1002 and accepts
     * only result code 12.
     */
    private final static int REQUEST_GOODS_SPECS_CODE = 1002;
    /**
     * Extra key used in both directions: it carries the current specs as JSON into
     * GoodsSpecsActivity and carries the edited specs back out.
     */
    private final static String GOODS_SPECS_DATA = "goodsSpecs";

    private String goodsId;

    /**
     * Address returned by the upload of the main image; it stays null until an upload succeeds and
     * is sent as the image with imgtype "0".
     */
    private String goodsImgBitStr;

    /**
     * Last specs result parsed by Gson; when the specs screen is opened again it is serialized
     * back into the GOODS_SPECS_DATA extra.
     */
    private GoodsSpecsIntent goodsSpecsIntent;

    /**
     * Created on first use by initProgressDialog and reused afterwards; both sendData callbacks
     * dismiss it.
     */
    private Dialog loadbar; //显示进度条

    /**
     * Either "goods" or "details", set by whichever control opened the photo popup; setPhoto reads
     * it only when the upload returns, so the latest value decides where the address goes.
     */
    private String imgType;

    private HttpProductImageAdapter mImageAdapter;

    /**
     * Addresses of the uploaded detail images; the same list object is held by mImageAdapter, so
     * setPhoto appends and checkDel removes, each followed by notifyDataSetChanged.
     */
    private ArrayList<String> mSDImageList;

    /**
     * Per-spec rows from the specs result, with images attached by index; sent as
     * AppProductDetailParamList, and null if specs were never set.
     */
    private List<AppProductDetailParam> belowList;
    /**
     * Spec definitions from the specs result, sent as AppProductDetailSpecsList; null until specs
     * are set.
     */
    private List<AppProductDetailSpecsParam> topList;

    /**
     * Id of the last entry in the category path returned by GoodsClassfiyActivity; sent as
     * categoryid.
     */
    private String classfiyId;

    @Override
    public void init() {
        super.init();
        setContentView(R.layout.activity_launch_product);
        glideLoadUtils = new GlideLoadUtils();

        ll_index = (FrameLayout) findViewById(R.id.ll_index);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        // The shared title bar's right action is not used on this page.
        tv_right.setVisibility(View.GONE);

        et_name = (EditText) findViewById(R.id.et_name);
        tv_num = (TextView) findViewById(R.id.tv_num);
        iv_goodsImg = (ImageView) findViewById(R.id.iv_goodsImg);

        ll_goods_classfiy = (LinearLayout) findViewById(R.id.ll_goods_classfiy);
        tv_goods_classify = (TextView) findViewById(R.id.tv_goods_classify);

        et_details = (EditText) findViewById(R.id.et_details);
        tv_details_num = (TextView) findViewById(R.id.tv_details_num);

        rv_goods_details_img = (RecyclerView) findViewById(R.id.rv_goods_details_img);

        tv_details_img_num = (TextView) findViewById(R.id.tv_details_img_num);

        ll_goods_specs = (LinearLayout) findViewById(R.id.ll_goods_specs);
        tv_goods_specs = (TextView) findViewById(R.id.tv_goods_specs);

        et_together_price = (EditText) findViewById(R.id.et_together_price);
        et_unit_price = (EditText) findViewById(R.id.et_unit_price);
        et_line_price = (EditText) findViewById(R.id.et_line_price);
        et_sumNum = (EditText) findViewById(R.id.et_sumNum);

        tv_startTime = (TextView) findViewById(R.id.tv_startTime);
        tv_endTime = (TextView) findViewById(R.id.tv_endTime);

        rl_goods_type = (LinearLayout) findViewById(R.id.rl_goods_type);
        tv_goods_type = (TextView) findViewById(R.id.tv_goods_type);

        rl_freight = (LinearLayout) findViewById(R.id.rl_freight);
        tv_freight = (TextView) findViewById(R.id.tv_freight);

        rl_time = (LinearLayout) findViewById(R.id.rl_time);
        tv_time = (TextView) findViewById(R.id.tv_time);

        rl_togetherNum = (LinearLayout) findViewById(R.id.rl_togetherNum);
        tv_togetherNum = (TextView) findViewById(R.id.tv_togetherNum);

        switch_day = (Switch) findViewById(R.id.switch_day);
        switch_quickRefund = (Switch) findViewById(R.id.switch_quickRefund);
        switch_refund_package_freight = (Switch) findViewById(R.id.switch_refund_package_freight);

        btn_release = (TextView) findViewById(R.id.btn_release);
        // Same drawable that onFailure restores; the pressed state swaps in btn_enabled_bg.
        btn_release.setBackgroundResource(R.drawable.btn_bg);

        // All three service switches start on, so sendData sends "1" for each unless the seller
        // turns it off.
        switch_day.setChecked(true);
        switch_quickRefund.setChecked(true);
        switch_refund_package_freight.setChecked(true);

        EditViewUtils.editViewHint(et_name);
        EditViewUtils.editViewHint(et_details);
        EditViewUtils.editViewHint(et_together_price);
        EditViewUtils.editViewHint(et_line_price);
        EditViewUtils.editViewHint(et_unit_price);
        EditViewUtils.editViewHint(et_sumNum);

        // Only the three price fields get editViewTwoSize; name, details and the group total only
        // get the hint treatment.
        EditViewUtils.editViewTwoSize(et_together_price);
        EditViewUtils.editViewTwoSize(et_line_price);
        EditViewUtils.editViewTwoSize(et_unit_price);
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        //透明状态栏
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

        //商品名称文字个数
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the whole text after every change, so pasting and deleting update the
                // counter too; length is in UTF-16 chars, so a five-character Chinese name shows
                // 5.
                String num = String.valueOf(s.length());
                tv_num.setText(num);
            }
        });

        //商品主图
        iv_goodsImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the upload as the main image before the popup opens; setPhoto reads this
                // when the upload finishes.
                imgType = "goods";
                InitPopWindow.initPhotoPopupWindow(LaunchProductActivity.this, et_sumNum);
            }
        });

        //商品分类
        ll_goods_classfiy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent goodsClassfiyIntent = new Intent();
                goodsClassfiyIntent.setClass(LaunchProductActivity.this, GoodsClassfiyActivity.class);
                // The result arrives in onActivityResult under case 1001 and is used only when the
                // result code is 11.
                startActivityForResult(goodsClassfiyIntent, REQUEST_CODE);
            }
        });

        //商品详情文字个数
        et_details.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String detailsNum = String.valueOf(s.length());
                tv_details_num.setText(detailsNum);
            }
        });

        //商品规格
        ll_goods_specs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent goodsSpecsIntent = new Intent();
                goodsSpecsIntent.setClass(LaunchProductActivity.this, GoodsSpecsActivity.class);

                // The extra is attached only after a previous specs result exists; on the first
                // visit the specs screen starts without it.
                if (LaunchProductActivity.this.goodsSpecsIntent != null) {
                    goodsSpecsIntent.putExtra(GOODS_SPECS_DATA, StringUtils.stringToJson(LaunchProductActivity.this.goodsSpecsIntent));
                }

                startActivityForResult(goodsSpecsIntent, REQUEST_GOODS_SPECS_CODE);
            }
        });

        //起始时间
        tv_startTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker starts at the year, month and day held in Constant and runs to 31
                // December twenty years after that year, formatted as yyyy-MM-dd.
                InitPopWindow.initTimePicker(LaunchProductActivity.this, "yyyy-MM-dd", Constant.year, Constant.month, Constant.day, Constant.year + 20, 12, 31, true, true, true, false, false, false, new InitPopWindow.MyTimeDataCallback() {
                    @Override
                    public void onMyResponse(Object response) {
                        // Concatenating with "" turns the callback's Object into text; sendData
                        // sends this text verbatim as startime.
                        tv_startTime.setText(response + "");
                    }
                });
            }
        });
        // Placeholder text; if no date is picked, sendData sends this string as the start time.
        tv_startTime.setText("请选择日期");

        //结束时间
        tv_endTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InitPopWindow.initTimePicker(LaunchProductActivity.this, "yyyy-MM-dd", Constant.year, Constant.month, Constant.day, Constant.year + 20, 12, 31, true, true, true, false, false, false, new InitPopWindow.MyTimeDataCallback() {
                    @Override
                    public void onMyResponse(Object response) {
                        tv_endTime.setText(response + "");
                    }
                });
            }
        });
        // Same placeholder as the start date; sendData sends it as endtime if no date is picked.
        tv_endTime.setText("请选择日期");

        //商品类型
        rl_goods_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sendData turns the label shown in tv_goods_type back into a code by exact string
                // match, so these labels must stay identical to the ones compared there: 0, 1 and
                // 2 in this order.
                String[] data = {"普通商品", "海外进口", "海外CC个行邮"};
                InitPopWindow.initSinglePickerPopWindow(LaunchProductActivity.this, data, "请选择商品类型", "", tv_goods_type);
            }
        });

        //运费
        rl_freight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These labels map to freight codes 1, 2 and 3 in sendData by exact match, so
                // editing a label here also means editing it there.
                String[] data = {"包邮", "包邮(除偏远地区)", "不包邮"};
                InitPopWindow.initSinglePickerPopWindow(LaunchProductActivity.this, data, "请选择运费", "", tv_freight);
            }
        });

        //发货时间
        rl_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These labels map to send-date codes 1, 2 and 3 in sendData by exact text match.
                String[] data = {"当日发货", "24小时", "48小时"};
                InitPopWindow.initSinglePickerPopWindow(LaunchProductActivity.this, data, "请选择发货时间", "", tv_time);
            }
        });

        //开团计件
        rl_togetherNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These labels map to coupiece codes 1 and 2 in sendData by exact text match.
                String[] data = {"凑单成功减库存", "支付成功减库存"};
                InitPopWindow.initSinglePickerPopWindow(LaunchProductActivity.this, data, "请选择凑数计件", "", tv_togetherNum);
            }
        });

        //发布
        btn_release.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点后
                btn_release.setClickable(false);
                btn_release.setBackgroundResource(R.drawable.btn_enabled_bg);
                sendData();
            }
        });
    }

    @Override
    public void initData() {
        tv_title.setText("发布商品");

        mSDImageList = new ArrayList<>();

        // Three-column grid with 10 spacing and no edge spacing, matching the decoration's column
        // count.
        rv_goods_details_img.setLayoutManager(new ScrollGridLayoutManager(this, 3));
        rv_goods_details_img.addItemDecoration(new GridSpacingItemDecoration(3, 10, false));
        // The adapter gets mSDImageList itself, so additions made in setPhoto show after
        // notifyDataSetChanged without handing over a new list.
        mImageAdapter = new HttpProductImageAdapter(mSDImageList, this, "");


        mImageAdapter.setOnItemClickListener(new HttpProductImageAdapter.OnItemClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {

            }

            @Override
            public void onTakePhotoClick(int position) {
                // Marks the next upload as a detail image, so setPhoto appends it to mSDImageList
                // instead of replacing the main image.
                imgType = "details";
                InitPopWindow.initPhotoPopupWindow(LaunchProductActivity.this, et_sumNum);
            }
        });

        mImageAdapter.setCheckInterface(new HttpProductImageAdapter.CheckInterface() {
            @Override
            public void checkDel(int position) {
                // The row is removed by adapter position, which equals the list index because the
                // adapter shows mSDImageList directly.
                mSDImageList.remove(position);
                mImageAdapter.notifyDataSetChanged();
            }

            @Override
            public void changeImgNum(String num) {
                // The adapter supplies the count text itself; the activity only displays it.
                tv_details_img_num.setText(num);
            }
        });
        rv_goods_details_img.setAdapter(mImageAdapter);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch reads from data, so a result that comes back without an Intent is ignored
        // entirely.
        if (data != null) {
            switch (requestCode) {
                case 1:
                    if (resultCode == RESULT_OK) {
                        Bundle extras = data.getExtras();
                        // Request code 1 expects a Bitmap under the "data" extra; it goes to
                        // setPhoto with a null Uri, so no stream is opened.
                        Bitmap bitmap = (Bitmap) extras.get("data");
                        setPhoto(bitmap, null);
                    }
                    break;
                case 2:
                    // Request code 2 expects a content Uri; only the Uri is forwarded, and
                    // setPhoto opens and decodes it itself.
                    Uri uri = data.getData();
                    ContentResolver cr = this.getContentResolver();
                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(cr, uri);
                        setPhoto(null, uri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1001://商品分类
                    if (resultCode == 11) {
                        try {
                            String classfiyStr = (String) data.getStringExtra("list");
                            JSONArray jsonArray = new JSONArray(classfiyStr);
                            // The deepest chosen level is the last array element; for a
                            // three-level path, index 2 supplies both the shown name and
                            // classfiyId.
                            String classfiyName = jsonArray.getJSONObject(jsonArray.length() - 1).getString("name");
                            classfiyId = jsonArray.getJSONObject(jsonArray.length() - 1).getString("id");
                            tv_goods_classify.setText(classfiyName);
                            tv_goods_classify.setTextColor(Color.parseColor("#000000"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showShort(LaunchProductActivity.this, "获取分类失败！");
                        }
                    }
                    break;
                case 1002://商品规格
                    if (resultCode == 12) {
                        String specsStr = data.getStringExtra(GOODS_SPECS_DATA);
                        Gson gson = new Gson();
                        // Replaces any earlier specs wholesale; the same object is sent back to
                        // GoodsSpecsActivity on its next launch.
                        goodsSpecsIntent = gson.fromJson(specsStr, GoodsSpecsIntent.class);

                        tv_goods_specs.setText("已设置" + goodsSpecsIntent.getName());
                        tv_goods_specs.setTextColor(Color.parseColor("#000000"));

                        //规格明细
                        belowList = goodsSpecsIntent.getBelowList();

                        //商品规格
                        topList = goodsSpecsIntent.getTopList();

                        //规格图片
                        List<String> belowImg = goodsSpecsIntent.getBelowImg();
                        if (belowImg != null) {

                            // Images are paired by position: belowImg entry i becomes the image of
                            // belowList entry i.
                            for (int i = 0; i < belowImg.size(); i++) {
                                belowList.get(i).setSpecsImg(belowImg.get(i));
                            }

                            //取各规格最低价，库存求和
                            double togetherPrice = 0, unitPrice = 0;
                            int num = 0;
                            int size = belowList.size();
                            // The first row seeds both minimums, then every row, including the
                            // first, is compared, so the result is the lowest value over all rows.
                            if (size >= 1) {
                                togetherPrice = Double.valueOf(belowList.get(0).getCouprice());
                                unitPrice = Double.valueOf(belowList.get(0).getSingleprice());
                                for (int i = 0; i < size; i++) {
                                    double togetherPrice1 = Double.valueOf(belowList.get(i).getCouprice());
                                    double unitPrice1 = Double.valueOf(belowList.get(i).getSingleprice());
                                    if (togetherPrice > togetherPrice1) {
                                        togetherPrice = togetherPrice1;
                                    }
                                    if (unitPrice > unitPrice1) {
                                        unitPrice = unitPrice1;
                                    }
                                    // Counts are parsed as ints and summed across all spec rows
                                    // into the group total.
                                    num = num + Integer.valueOf(belowList.get(i).getCounts());
                                }
                            } else if (size == 1) {
                                togetherPrice = Double.valueOf(belowList.get(0).getCouprice());
                                unitPrice = Double.valueOf(belowList.get(0).getSingleprice());
                            }

                            // The derived values overwrite whatever was typed; a double prints
                            // with a decimal point, so 9 becomes "9.0".
                            et_together_price.setText(togetherPrice + "");
                            et_unit_price.setText(unitPrice + "");
                            et_sumNum.setText(num + "");
                        }

                    }
                    break;
            }
        }

    }

    public void setPhoto(final Bitmap bitmap, final Uri uri) {
        //上传图片获取地址
        try {
            // When no Bitmap is given, the Uri's stream is decoded here; the result is uploaded,
            // and the callback receives the image's address.
            MyJsonParseUtils.getImgHttpUrl(bitmap == null ? BitmapFactory.decodeStream(getContentResolver().openInputStream(uri)) : bitmap, LaunchProductActivity.this, new MyJsonParseUtils.MyImgHttpCallback() {
                @Override
                public void onMyResponse(Object response) {
                    // Views are touched only inside runOnUiThread, so this code works whichever
                    // thread the upload callback runs on.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // This dismisses the progress dialog owned by MyJsonParseUtils, not
                            // this activity's loadbar.
                            if (MyJsonParseUtils.loadbar != null) {
                                MyJsonParseUtils.loadbar.dismiss();
                            }

                            if ("goods".equals(imgType)) {
                                //加载图片
                                glideLoadUtils.glideLoad(LaunchProductActivity.this, response.toString(), iv_goodsImg, R.mipmap.pic_default);
                                // The main image is replaced, not added: a second upload
                                // overwrites the earlier address.
                                goodsImgBitStr = response.toString();
                            } else if ("details".equals(imgType)) {
                                // Detail images accumulate in upload order, which is the order
                                // sendData sends them in.
                                mSDImageList.add(response.toString());
                                mImageAdapter.notifyDataSetChanged();

                            }
                        }
                    });

                }
            });

        } catch (Exception e) {
            // A failed stream open or decode ends here: nothing is uploaded and no message is
            // shown.
            e.printStackTrace();
        }

    }

    public void sendData() {
        // The loading dialog appears before the payload is built and stays until a callback
        // dismisses it.
        initProgressDialog();

        AppProductParam appProductParam = new AppProductParam();
        // user is inherited rather than declared in this class; its token goes into the body with
        // the listing.
        appProductParam.setToken(user.getToken());

        //商品名称
        appProductParam.setTitle(et_name.getText().toString().trim());
        //商品分类
        appProductParam.setCategoryid(classfiyId);
        //商品详情
        appProductParam.setDetail(et_details.getText().toString().trim());
        //拼团价格
        appProductParam.setCouprice(et_together_price.getText().toString().trim());
        //单买价格
        appProductParam.setSingleprice(et_unit_price.getText().toString().trim());
        //原价
        appProductParam.setScribingprice(et_line_price.getText().toString().trim());
        //拼团总数
        appProductParam.setCoucount(et_sumNum.getText().toString().trim());
        //开始时间
        appProductParam.setStartime(tv_startTime.getText().toString());
        //结束时间
        appProductParam.setEndtime(tv_endTime.getText().toString());
        //商品类型
        String goodsType = tv_goods_type.getText().toString();
        // Text matching no label, such as an unpicked field, leaves type unset in the payload.
        if ("普通商品".equals(goodsType)) {
            appProductParam.setType("0");
        } else if ("海外进口".equals(goodsType)) {
            appProductParam.setType("1");
        } else if ("海外CC个行邮".equals(goodsType)) {
            appProductParam.setType("2");
        }
        //运费方式
        String freight = tv_freight.getText().toString();
        // Freight codes: 1 means free shipping, 2 free except remote areas, 3 not free; an
        // unmatched label leaves the field unset.
        if ("包邮".equals(freight)) {
            appProductParam.setFreightype("1");
        } else if ("包邮(除偏远地区)".equals(freight)) {
            appProductParam.setFreightype("2");
        } else if ("不包邮".equals(freight)) {
            appProductParam.setFreightype("3");
        }
        // The freight amount is always sent as "0", whatever freight type was picked.
        appProductParam.setFreightmoney("0");
        //发货时间
        String time = tv_time.getText().toString();
        // Send-date codes 1 to 3 follow the picker's order: same day, 24 hours, 48 hours.
        if ("当日发货".equals(time)) {
            appProductParam.setSendDate("1");
        } else if ("24小时".equals(time)) {
            appProductParam.setSendDate("2");
        } else if ("48小时".equals(time)) {
            appProductParam.setSendDate("3");
        }
        //凑数计件
        String togetherNum = tv_togetherNum.getText().toString();
        if ("凑单成功减库存".equals(togetherNum)) {
            appProductParam.setCoupiece("1");
        } else if ("支付成功减库存".equals(togetherNum)) {
            appProductParam.setCoupiece("2");
        } else if ("凑单计件".equals(togetherNum)) {
            appProductParam.setCoupiece("3");
        }

        // Each switch maps to "1" when checked and "0" otherwise, so these three fields are always
        // filled.
        if (switch_day.isChecked())
            appProductParam.setNoreasonreturn("1");//7天无理由
        else
            appProductParam.setNoreasonreturn("0");

        if (switch_quickRefund.isChecked())
            appProductParam.setQuickrefund("1");//极速退款
        else
            appProductParam.setQuickrefund("0");

        if (switch_refund_package_freight.isChecked())
            appProductParam.setRefundpfreight("1");//退货包运费
        else
            appProductParam.setRefundpfreight("0");

        List<AppProductImgParam> appProductImgParamList = new ArrayList<>();

        //商品主图
        AppProductImgParam appProductImgParam1 = new AppProductImgParam();
        // The main-image entry is always added first, even when nothing was uploaded, in which
        // case its address is null.
        appProductImgParam1.setImgaddress(goodsImgBitStr);
        appProductImgParam1.setImgtype("0");
        appProductImgParamList.add(appProductImgParam1);

        //多张图片
        for (int i = 0; i < mSDImageList.size(); i++) {
            // Each detail image gets imgtype "1", after the main image's "0", so the server sees
            // the main image first.
            AppProductImgParam appProductImgParam = new AppProductImgParam();
            appProductImgParam.setImgaddress(mSDImageList.get(i));
            appProductImgParam.setImgtype("1");
            appProductImgParamList.add(appProductImgParam);
        }
        appProductParam.setAppProductImgParamList(appProductImgParamList);

        // Both spec lists are sent as they came from the specs screen, with images already merged
        // into belowList.
        appProductParam.setAppProductDetailSpecsList(topList);
        appProductParam.setAppProductDetailParamList(belowList);

        // The whole parameter tree, including the image and spec lists, is serialized into one
        // JSON body.
        String json = StringUtils.stringToJson(appProductParam);

        // The reply is parsed as RemoteReturnData<String>, and its payload goes to onMyResponse;
        // any failure message goes to onFailure.
        MyJsonParseUtils.okHttpJsonMethod(NetworkConnectionsUtils.saveproduct, json, LaunchProductActivity.this, new TypeToken<RemoteReturnData<String>>() {
        }.getType(), new MyJsonParseUtils.MyOkHttpCallback<String>() {
            @Override
            public void onMyResponse(String response) {
                if (loadbar != null) {
                    loadbar.dismiss();
                }

                // The page closes on success, so the disabled release button is never restored on
                // this path.
                finish();
                ToastUtil.showLooperToast(LaunchProductActivity.this, "发布成功！");


            }

            @Override
            public void onFailure(String msg) {
                if (loadbar != null) {
                    loadbar.dismiss();
                }

                // Button changes are posted to the UI thread; this is the only path that makes the
                // form submittable again.
                LaunchProductActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //恢复按钮
                        btn_release.setClickable(true);
                        btn_release.setBackgroundResource(R.drawable.btn_bg);
                    }
                });
                ToastUtil.showLooperToast(LaunchProductActivity.this, msg);
            }
        });
    }

    //加载加载圈
    public void initProgressDialog() {
        // The dialog is built once and then only shown again, so repeated submissions reuse the
        // same instance.
        if (loadbar == null) {
            loadbar = new Dialog(this, R.style.load_dialog);
            //点击外部区域不取消dialog
            loadbar.setCanceledOnTouchOutside(false);
            View v = getLayoutInflater().inflate(R.layout.anim_load, null);
            loadbar.setContentView(v);
            loadbar.show();
        } else {
            loadbar.show();
        }
    }

    @Override
    public void getDataForWeb() {

    }
}
