/*
 * Shows a read-only preview of one shop product, fetched by the "goodsId" intent extra. init binds
 * every view, and getDataForWeb starts getGoodsInfo only when the id passes
 * StringUtils.checkString. getGoodsInfo fills the title, images, detail, prices, times, logistics
 * labels and switches from the response. It then sets classfiyId before calling getClassfiyName to
 * resolve the category name, and calls getSpecs once per spec entry. Those getSpecs callbacks
 * share specsIdList and specsStr to build a single joined spec label, which is written when the
 * callback for the last index arrives.
 */
package com.example.makeupproject.activity.me.myshop.goods;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.example.makeupproject.R;
import com.example.makeupproject.adapter.goodsdetails.GoodsEvalsImgListAdapter;
import com.example.makeupproject.base.BaseActivity;
import com.example.makeupproject.base.MyJsonParseUtils;
import com.example.makeupproject.base.NetworkConnectionsUtils;
import com.example.makeupproject.bean.AppProductDetailParam;
import com.example.makeupproject.bean.AppProductDetailSpecsParam;
import com.example.makeupproject.bean.AppProductImgParam;
import com.example.makeupproject.bean.AppProductParam;
import com.example.makeupproject.bean.GetClassByIdBean;
import com.example.makeupproject.bean.GetSpecsByIdBean;
import com.example.makeupproject.bean.GoodsSpecsIntent;
import com.example.makeupproject.bean.RemoteReturnData;
import com.example.makeupproject.utils.GlideLoadUtils;
import com.example.makeupproject.utils.MyGridView;
import com.example.makeupproject.utils.StatusBarUtil;
import com.example.makeupproject.utils.StringUtils;
import com.example.makeupproject.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PreviewProductActivity extends BaseActivity {

    private GlideLoadUtils glideLoadUtils;
    private ImageView iv_back;
    private TextView tv_title, tv_right;
    private FrameLayout ll_index;

    //图文详情
    private ImageView iv_goodsImg;
    /**
     * The et_ fields are TextViews rather than EditTexts, so this preview only displays values;
     * tv_num and tv_details_num show the character counts of the title and the detail.
     */
    private TextView et_name, tv_num, tv_goods_classify, et_details, tv_details_num, tv_details_img_num;

    private TextView tv_goods_specs, et_together_price, et_unit_price, et_line_price, et_sumNum;

    private MyGridView mGridView;
    /**
     * Holds the image addresses whose imgtype is "1"; it is rebuilt as a new list on each product
     * response and then handed to the grid adapter.
     */
    private ArrayList<String> mSDImageList;

    //物流服务信息
    private TextView tv_goods_type, tv_freight, tv_time, tv_togetherNum;

    //下单须知
    private TextView tv_endTime, tv_startTime;

    private Switch switch_day, switch_quickRefund, switch_refund_package_freight;

    private LinearLayout ll_goods_classfiy, ll_goods_specs;
    private LinearLayout rl_goods_type, rl_freight, rl_time, rl_togetherNum;
    /**
     * goodsId comes from the intent and is then replaced by the id in the product response;
     * classfiyId starts as the product's categoryid and is replaced by the id the category lookup
     * returns.
     */
    private String classfiyId, goodsId;

    /**
     * Each entry here triggers its own spec lookup in getSpecs; belowList is only stored in
     * goodsSpecsIntent.
     */
    private List<AppProductDetailSpecsParam> topList;
    private List<AppProductDetailParam> belowList;

    private TextView btn_release;//发布商品
    private String imgType;
    /**
     * Keeps the address of the imgtype "0" image; if several such images arrive, the last one in
     * the list is kept.
     */
    private String goodsImgBitStr;
    /**
     * Spec ids already added, so a spec id returned more than once adds its name to specsStr only
     * once. Neither this list nor specsStr is reset anywhere in this class, so their contents
     * persist for the life of the activity.
     */
    private List<String> specsIdList = new ArrayList<>();//规格id
    /**
     * The empty-string check in getSpecs uses this initial value to decide whether a separator is
     * needed; names "A" then "B" give "A、B".
     */
    private String specsStr = "";
    private GoodsSpecsIntent goodsSpecsIntent;
    private Dialog loadbar;//加载条


    @Override
    public void init() {
        super.init();
        // The layout must be inflated before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_preview_product);
        glideLoadUtils = new GlideLoadUtils();
        ll_index = (FrameLayout) findViewById(R.id.ll_index);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        // The right-hand title button is hidden, since the preview offers no action there.
        tv_right.setVisibility(View.GONE);

        //基本信息
        et_name = (TextView) findViewById(R.id.et_name);
        tv_num = (TextView) findViewById(R.id.tv_num);

        //图文详情
        iv_goodsImg = (ImageView) findViewById(R.id.iv_goodsImg);
        ll_goods_classfiy = (LinearLayout) findViewById(R.id.ll_goods_classfiy);
        tv_goods_classify = (TextView) findViewById(R.id.tv_goods_classify);
        et_details = (TextView) findViewById(R.id.et_details);
        tv_details_num = (TextView) findViewById(R.id.tv_details_num);
        mGridView = (MyGridView) findViewById(R.id.mGridView);
        tv_details_img_num = (TextView) findViewById(R.id.tv_details_img_num);

        //商品价格
        ll_goods_specs = (LinearLayout) findViewById(R.id.ll_goods_specs);
        tv_goods_specs = (TextView) findViewById(R.id.tv_goods_specs);
        et_together_price = (TextView) findViewById(R.id.et_together_price);
        et_unit_price = (TextView) findViewById(R.id.et_unit_price);
        et_line_price = (TextView) findViewById(R.id.et_line_price);
        et_sumNum = (TextView) findViewById(R.id.et_sumNum);

        tv_startTime = (TextView) findViewById(R.id.tv_startTime);
        tv_endTime = (TextView) findViewById(R.id.tv_endTime);

        //物流服务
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

    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        // Uses ll_index, which init assigns, so this must run after init or it receives null.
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
        tv_title.setText("预览商品");
    }

    @Override
    public void getDataForWeb() {
        // If the extra is missing or fails the check, no request is sent and the views keep their
        // layout defaults.
        goodsId = getIntent().getStringExtra("goodsId");
        if (StringUtils.checkString(goodsId)) {
            getGoodsInfo();
        }
    }

    /**
     * 根据商品id获取商品信息
     */
    public void getGoodsInfo() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("productID", goodsId);
        // The TypeToken keeps the generic type at runtime so the response can be parsed as
        // RemoteReturnData<AppProductParam>; the callback then receives the AppProductParam
        // payload.
        Type type = new TypeToken<RemoteReturnData<AppProductParam>>() {
        }.getType();
        MyJsonParseUtils.okHttpGsonMethod(NetworkConnectionsUtils.getshopproductdetail, map, this, type, new MyJsonParseUtils.MyOkHttpCallback<AppProductParam>() {
            @Override
            public void onMyResponse(AppProductParam obj) {
                goodsId = obj.getId();
                et_name.setText(obj.getTitle());
                // The title length is shown as a count, e.g. a 12-character title displays "12".
                String titleLength = String.valueOf(obj.getTitle().length());
                tv_num.setText(titleLength);

                mSDImageList = new ArrayList<>();
                String imgtype;
                //图片信息
                List<AppProductImgParam> appProductImgParamList = obj.getAppProductImgParamList();
                // Image type "0" is the main picture, loaded into iv_goodsImg with the upgoods
                // placeholder; type "1" goes to the grid list, and any other type is skipped.
                for (int i = 0; i < appProductImgParamList.size(); i++) {
                    AppProductImgParam appProductImgParam = appProductImgParamList.get(i);
                    imgtype = appProductImgParam.getImgtype();
                    String imgaddress = appProductImgParam.getImgaddress();
                    if ("0".equals(imgtype)) {//主图片信息
                        //显示商品图片
                        goodsImgBitStr = imgaddress;
                        glideLoadUtils.glideLoad(PreviewProductActivity.this, imgaddress, iv_goodsImg, R.mipmap.upgoods);

                    } else if ("1".equals(imgtype)) {//多图片
                        mSDImageList.add(imgaddress);
                    }
                }
                // The adapter is created only after the loop, so it receives the complete list of
                // extra images.
                GoodsEvalsImgListAdapter goodsEvalsImgListAdapter = new GoodsEvalsImgListAdapter(PreviewProductActivity.this, mSDImageList);
                mGridView.setAdapter(goodsEvalsImgListAdapter);

                //所属分类
                String categoryid = obj.getCategoryid();
                // getClassfiyName reads this field rather than taking a parameter, so the field
                // must be assigned before the call.
                classfiyId = categoryid;
                getClassfiyName();

                //商品详情
                et_details.setText(obj.getDetail());
                String details = String.valueOf(obj.getDetail().length());
                tv_details_num.setText(details);

                //规格信息
                topList = obj.getAppProductDetailSpecsList();
                belowList = obj.getAppProductDetailParamList();
                goodsSpecsIntent = new GoodsSpecsIntent();
                goodsSpecsIntent.setTopList(topList);
                goodsSpecsIntent.setBelowList(belowList);
                // Sends one request per spec entry, passing its index and the list size. With 3
                // entries, the indexes are 0, 1 and 2, and only the callback for index 2 writes
                // the label. An empty list sends no request and leaves the label unchanged.
                for (int i = 0; i < topList.size(); i++) {
                    getSpecs(topList.get(i), i, topList.size());

                }

                //商品价格
                et_together_price.setText(obj.getCouprice());
                et_unit_price.setText(obj.getSingleprice());
                et_line_price.setText(obj.getScribingprice());
                et_sumNum.setText(obj.getCoucount());

                tv_startTime.setText(obj.getStartime());
                tv_endTime.setText(obj.getEndtime());

                // Maps the type code to a label; any code other than "0", "1" or "2" leaves the
                // layout text, although the color is still set to black below.
                String type = obj.getType();
                if ("0".equals(type)) {
                    tv_goods_type.setText("普通商品");
                } else if ("1".equals(type)) {
                    tv_goods_type.setText("海外进口");
                } else if ("2".equals(type)) {
                    tv_goods_type.setText("海外CC个行邮");
                }
                tv_goods_type.setTextColor(getResources().getColor(R.color.black));

                // Freight codes "1" to "3" map to labels; other values keep the layout text.
                String freightype = obj.getFreightype();
                if ("1".equals(freightype)) {
                    tv_freight.setText("包邮");
                } else if ("2".equals(freightype)) {
                    tv_freight.setText("包邮(除偏远地区)");
                } else if ("3".equals(freightype)) {
                    tv_freight.setText("不包邮");
                }
                tv_freight.setTextColor(getResources().getColor(R.color.black));

                // Send-date codes "1" to "3" map to shipping-time labels; other values keep the
                // layout text.
                String sendDate = obj.getSendDate();
                if ("1".equals(sendDate)) {
                    tv_time.setText("当日发货");
                } else if ("2".equals(sendDate)) {
                    tv_time.setText("24小时");
                } else if ("3".equals(sendDate)) {
                    tv_time.setText("48小时");
                }
                tv_time.setTextColor(getResources().getColor(R.color.black));

                // Codes "1" to "3" choose when stock is deducted for group orders; other values
                // keep the layout text.
                String coupiece = obj.getCoupiece();
                if ("1".equals(coupiece)) {
                    tv_togetherNum.setText("凑单成功减库存");
                } else if ("2".equals(coupiece)) {
                    tv_togetherNum.setText("支付成功减库存");
                } else if ("3".equals(coupiece)) {
                    tv_togetherNum.setText("凑单计件");
                }
                tv_togetherNum.setTextColor(getResources().getColor(R.color.black));

                // Each switch is checked only for the exact string "1"; null or any other value
                // unchecks it. Calling "1".equals keeps a null field from throwing.
                if ("1".equals(obj.getNoreasonreturn())) {//开启
                    switch_day.setChecked(true);
                } else {
                    switch_day.setChecked(false);
                }

                if ("1".equals(obj.getQuickrefund())) {//开启
                    switch_quickRefund.setChecked(true);
                } else {
                    switch_quickRefund.setChecked(false);
                }

                if ("1".equals(obj.getRefundpfreight())) {//开启
                    switch_refund_package_freight.setChecked(true);
                } else {
                    switch_refund_package_freight.setChecked(false);
                }
            }

            @Override
            public void onFailure(String e) {
                // The server or network error message is shown as a toast, and no view is updated.
                ToastUtil.showLooperToast(PreviewProductActivity.this, e);
            }
        });
    }

    /**
     * 根据分类id获取分类名
     */
    public void getClassfiyName() {
        HashMap<String, String> map = new HashMap<String, String>();
        // Sends the category id under the key "categoryId"; on success it stores the returned id
        // and shows the category name in black.
        map.put("categoryId", classfiyId);
        Type type = new TypeToken<RemoteReturnData<GetClassByIdBean>>() {
        }.getType();
        MyJsonParseUtils.okHttpGsonMethod(NetworkConnectionsUtils.getcategorybyid, map, this, type, new MyJsonParseUtils.MyOkHttpCallback<GetClassByIdBean>() {
            @Override
            public void onMyResponse(GetClassByIdBean obj) {

                classfiyId = obj.getId();
                tv_goods_classify.setText(obj.getCategoryname());
                tv_goods_classify.setTextColor(Color.parseColor("#000000"));

            }

            @Override
            public void onFailure(String e) {
                // On failure the category text keeps its layout default.
                ToastUtil.showShort(PreviewProductActivity.this, e);
            }
        });
    }

    /**
     * 根据规格id获取规格信息
     *
     * @param topBean
     */
    public void getSpecs(AppProductDetailSpecsParam topBean, final int position, final int length) {

        // The id sent is the spec id taken from the spec entry, under the key "specsID".
        String specsid = topBean.getSpecsid();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("specsID", specsid);
        Type type = new TypeToken<RemoteReturnData<GetSpecsByIdBean>>() {
        }.getType();
        MyJsonParseUtils.okHttpGsonMethod(NetworkConnectionsUtils.getspecsbyid, map, this, type, new MyJsonParseUtils.MyOkHttpCallback<GetSpecsByIdBean>() {
            @Override
            public void onMyResponse(GetSpecsByIdBean obj) {
                // Appends the name only when the returned id is new, using "、" between names after
                // the first one.
                if (!specsIdList.contains(obj.getId())) {
                    specsIdList.add(obj.getId());
                    if ("".equals(specsStr)) {
                        specsStr = obj.getName();
                    } else {
                        specsStr = specsStr + "、" + obj.getName();
                    }
                }
                // The label is written only in the callback whose position equals length - 1, and
                // it uses whatever names have been gathered by that point. For example, with names
                // "A" and "B" gathered, it shows "已设置A、B".
                if (position == length - 1) {
                    tv_goods_specs.setText("已设置" + specsStr);
                    tv_goods_specs.setTextColor(getResources().getColor(R.color.black));
                }
            }

            @Override
            public void onFailure(String e) {
                // A failed lookup adds no name; if the failed request is the one for the last
                // index, no callback writes the label.
                ToastUtil.showShort(PreviewProductActivity.this, e);
            }
        });
    }
}
