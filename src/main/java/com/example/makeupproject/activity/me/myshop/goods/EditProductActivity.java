/*
 * Loads an existing shop product into an edit form, lets the seller change it, and saves, deletes
 * or shelves it through the shop's HTTP endpoints. getDataForWeb parses the "goodsInfo" extra and
 * calls getGoodsInfo, which fetches the full record, fills every widget and the detail-image grid,
 * then starts getClassfiyName and one getSpecs request per top-level spec. The category screen
 * (request 1001), the specs screen (1002) and the camera or gallery (1, 2) report back through
 * onActivityResult into shared fields: classfiyId, goodsSpecsIntent, topList, belowList,
 * goodsImgBitStr and mSDImageList. sendData rebuilds the whole product from the widgets and those
 * fields and posts it with saveGoodsInfo. Delete and shelve are single requests that close the
 * screen on success.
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
import com.example.makeupproject.bean.GetClassByIdBean;
import com.example.makeupproject.bean.GetSpecsByIdBean;
import com.example.makeupproject.bean.GoodsInfo;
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
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;

public class EditProductActivity extends BaseActivity
{
    /**
     * Loads image URLs into iv_goodsImg, with a placeholder drawable for each call.
     */
    private GlideLoadUtils glideLoadUtils;
    /**
     * Progress dialog owned by this screen, created lazily by initProgressDialog and reused. Only
     * the saveGoodsInfo callbacks dismiss it.
     */
    private Dialog loadbar;
    /**
     * Set to "goods" or "details" just before the photo popup opens, and read in setPhoto when the
     * upload URL comes back. It decides whether the URL replaces the main image or joins the
     * detail grid.
     */
    private String imgType;
    /**
     * Detail image URLs in display order. It stays null until getGoodsInfo succeeds, and sendData
     * refuses to save while it is null. The same list is handed to mImageAdapter, so every add or
     * remove is followed by notifyDataSetChanged.
     */
    private ArrayList<String> mSDImageList;
    private HttpProductImageAdapter mImageAdapter;
    /**
     * URL of the main product image. sendData sends it as the single entry with imgtype "0".
     */
    private String goodsImgBitStr;
    /**
     * Category id sent as categoryid. It is set by the loaded product, then by the getClassfiyName
     * response, and then by the last element of the category picker's result.
     */
    private String classfiyId;

    /**
     * Names of the product's specs joined by "、", built up by getSpecs callbacks. It starts empty
     * so that the first name gets no leading separator.
     */
    private String specsStr = "";
    /**
     * Spec ids whose names are already in specsStr. This keeps a spec used by several top-level
     * entries from being listed twice.
     */
    private List<String> specsIdList = new ArrayList<>();
    private String goodsId;
    /**
     * Product summary parsed from the launching intent. It is set only when that extra holds a
     * string that StringUtils.checkString accepts. btn_shelves reads its prostatus.
     */
    private GoodsInfo goodsInfo;
    /**
     * One row per spec combination: prices, stock count, spec image and the
     * detailspecsidone/detailspecsidtwo references into topList ids.
     */
    private List<AppProductDetailParam> belowList;
    /**
     * Top-level spec entries. Their ids are what belowList rows refer to, and sendData rewrites
     * both lists together.
     */
    private List<AppProductDetailSpecsParam> topList;
    /**
     * Bundles topList and belowList for GoodsSpecsActivity. It is sent as JSON in the "goodsSpecs"
     * extra, and the copy that screen returns replaces it.
     */
    private GoodsSpecsIntent goodsSpecsIntent;

    private FrameLayout ll_index;
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_right;
    private EditText et_name;
    private TextView tv_num;
    private ImageView iv_goodsImg;
    private LinearLayout ll_goods_classfiy;
    private TextView tv_goods_classify;
    private EditText et_details;
    private TextView tv_details_num;
    private RecyclerView rv_goods_details_img;
    private TextView tv_details_img_num;
    private LinearLayout ll_goods_specs;
    private TextView tv_goods_specs;
    private EditText et_together_price;
    private EditText et_unit_price;
    private EditText et_line_price;
    private EditText et_sumNum;
    private TextView tv_startTime;
    private TextView tv_endTime;
    private LinearLayout rl_goods_type;
    private TextView tv_goods_type;
    private LinearLayout rl_freight;
    private TextView tv_freight;
    private LinearLayout rl_time;
    private TextView tv_time;
    private LinearLayout rl_togetherNum;
    private TextView tv_togetherNum;
    private Switch switch_day;
    private Switch switch_quickRefund;
    private Switch switch_refund_package_freight;
    private TextView btn_del;
    private TextView btn_shelves;
    private TextView btn_release;

    /**
     * Binds every view, hides the right-hand title action and prepares the edit texts with
     * EditViewUtils. Only the three price fields also get editViewTwoSize.
     */
    @Override
    public void init()
    {
        super.init();
        setContentView(R.layout.activity_edit_product);
        glideLoadUtils = new GlideLoadUtils();
        ll_index = (FrameLayout) findViewById(R.id.ll_index);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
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
        btn_del = (TextView) findViewById(R.id.btn_del);
        btn_shelves = (TextView) findViewById(R.id.btn_shelves);
        btn_release = (TextView) findViewById(R.id.btn_release);
        btn_release.setBackgroundResource(R.drawable.shape_small_btn_bg_blue);

        // These are defaults only. getGoodsInfo later checks each switch only when the server flag
        // is "1".
        switch_day.setChecked(true);
        switch_quickRefund.setChecked(true);
        switch_refund_package_freight.setChecked(true);

        EditViewUtils.editViewHint(et_name);
        EditViewUtils.editViewHint(et_details);
        EditViewUtils.editViewHint(et_together_price);
        EditViewUtils.editViewHint(et_line_price);
        EditViewUtils.editViewHint(et_unit_price);
        EditViewUtils.editViewHint(et_sumNum);
        EditViewUtils.editViewTwoSize(et_together_price);
        EditViewUtils.editViewTwoSize(et_line_price);
        EditViewUtils.editViewTwoSize(et_unit_price);
    }

    /**
     * Makes the status bar transparent over ll_index. This relies on ll_index having already been
     * bound by init.
     */
    @Override
    public void setStatusBar()
    {
        super.setStatusBar();
        StatusBarUtil.setTransparentForImageView(this, ll_index);
    }

    /**
     * Wires every listener. The pickers write their choice as label text into a TextView, and
     * sendData later maps that text back to a code.
     */
    @Override
    public void click()
    {
        iv_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        et_name.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after)
            {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }
            @Override
            public void afterTextChanged(Editable s)
            {
                // The counter shows the current length. setText from getGoodsInfo also fires
                // afterTextChanged, so the loaded title updates the count too.
                String strNum = String.valueOf(s.length());
                tv_num.setText(strNum);
            }
        });

        iv_goodsImg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Marks the coming upload as the main image. setPhoto then shows it in iv_goodsImg
                // and stores it in goodsImgBitStr.
                imgType = "goods";
                InitPopWindow.initPhotoPopupWindow(EditProductActivity.this, et_sumNum);
            }
        });

        ll_goods_classfiy.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.setClass(EditProductActivity.this, GoodsClassfiyActivity.class);
                // onActivityResult handles request 1001 only when the category screen answers with
                // result code 11.
                startActivityForResult(intent, 1001);
            }
        });

        et_details.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after)
            {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }
            @Override
            public void afterTextChanged(Editable s)
            {
                String strNum = String.valueOf(s.length());
                tv_details_num.setText(strNum);
            }
        });

        ll_goods_specs.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.setClass(EditProductActivity.this, GoodsSpecsActivity.class);
                // Passes the current specs so the specs screen opens with them. If tapped before
                // getGoodsInfo has built goodsSpecsIntent, no extra is sent.
                if(goodsSpecsIntent!=null)
                {
                    String string=StringUtils.stringToJson(goodsSpecsIntent);
                    intent.putExtra("goodsSpecs",string);
                }
                // onActivityResult handles request 1002 only when the specs screen answers with
                // result code 12.
                startActivityForResult(intent, 1002);
            }
        });

        // 获取Calendar对象，并获取年月日
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        tv_startTime.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The picker spans from the Constant date to 31 December twenty years later, in
                // yyyy-MM-dd. The callback writes the result's string form into the label, and
                // sendData sends that label text unchanged as startime.
                InitPopWindow.initTimePicker(EditProductActivity.this, "yyyy-MM-dd",
                        Constant.year, Constant.month, Constant.day, (Constant.year + 20),
                        12, 31, true, true, true, false, false, false,
                        new InitPopWindow.MyTimeDataCallback()
                        {
                            @Override
                            public void onMyResponse(Object response)
                            {
                                tv_startTime.setText(response + "");
                            }
                        });
            }
        });
        // This prompt stays until a date is picked or getGoodsInfo overwrites it. sendData reads
        // the label as it is.
        tv_startTime.setText("请选择日期");

        tv_endTime.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                InitPopWindow.initTimePicker(EditProductActivity.this, "yyyy-MM-dd",
                        Constant.year, Constant.month, Constant.day, (Constant.year+20),
                        12, 31, true, true, true, false,false,false,
                        new InitPopWindow.MyTimeDataCallback()
                        {
                            @Override public void onMyResponse(Object response)
                            {
                                tv_endTime.setText(response+"");
                            }
                        });
            }
        });
        tv_endTime.setText("请选择日期");

        rl_goods_type.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // These labels must match, character for character, the strings sendData maps to
                // type codes "0", "1", "2" and the strings getGoodsInfo shows. Changing one place
                // means changing all three.
                String[] listCountry = new String[] {"普通商品","海外进口",
                        "海外CC个行邮"};
                InitPopWindow.initSinglePickerPopWindow(EditProductActivity.this, listCountry,
                        "请选择商品类型", "", tv_goods_type);
            }
        });

        rl_freight.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // These map to freightype "1", "2", "3" in sendData and getGoodsInfo, in this
                // order.
                String[] listCountry = new String[] {"包邮",
                        "包邮(除偏远地区)", "不包邮"};
                InitPopWindow.initSinglePickerPopWindow(EditProductActivity.this, listCountry,
                        "请选择运费", "", tv_freight);
            }
        });

        rl_time.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // These map to sendDate "1", "2", "3" in sendData and getGoodsInfo, in this order.
                String[] listCountry = new String[] {"当日发货","24小时","48小时"};
                InitPopWindow.initSinglePickerPopWindow(EditProductActivity.this, listCountry,
                        "请选择发货时间", "", tv_time);
            }
        });

        rl_togetherNum.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // These map to coupiece "1" and "2". Code "3", "凑单计件", can only arrive from a
                // loaded product and is not offered here.
                String[] listCountry = new String[] {"凑单成功减库存","支付成功减库存"};
                InitPopWindow.initSinglePickerPopWindow(EditProductActivity.this, listCountry,
                        "请选择凑数计件", "", tv_togetherNum);
            }
        });

        btn_del.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Asks for confirmation first. delGoods runs only from the confirm callback.
                InitPopWindow.initTipsPopWindow(EditProductActivity.this,
                        "删除商品", "确定删除该商品吗？", "", new InitPopWindow.MyTipsPopCallback()
                        {
                            @Override
                            public void onMyTipsPopResponse()
                            {
                                delGoods();
                            }
                        });
            }
        });

        btn_shelves.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Status "4" offers putting the product on the shelf and sends "3". Status "3"
                // offers taking it off and sends "4". Any other status makes the tap do nothing,
                // even though getDataForWeb labels every non-"4" status as take-off.
                String prostatus=goodsInfo.getProstatus();
                if("4".equals(prostatus))
                {
                    InitPopWindow.initTipsPopWindow(EditProductActivity.this,
                            "上架商品", "确定将该商品上架吗？", "", new InitPopWindow.MyTipsPopCallback()
                            {
                                @Override
                                public void onMyTipsPopResponse()
                                {
                                    shelvesGoods("3");
                                }
                            });
                }
                else if("3".equals(prostatus))
                {
                    InitPopWindow.initTipsPopWindow(EditProductActivity.this,
                            "下架商品", "确定下架该商品吗？", "", new InitPopWindow.MyTipsPopCallback()
                            {
                                @Override
                                public void onMyTipsPopResponse()
                                {
                                    shelvesGoods("4");
                                }
                            });
                }
            }
        });

        btn_release.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The button is disabled to stop a double submit while saving. The failure path in
                // saveGoodsInfo, or a save before the product has loaded, enables it again.
                // Success closes the screen.
                btn_release.setClickable(false);
                sendData();
            }
        });
    }

    /**
     * Sets the screen title. The form content comes from getDataForWeb.
     */
    @Override
    public void initData()
    {
        tv_title.setText("编辑商品");
    }

    /**
     * Parses the product passed in "goodsInfo" and labels the shelve button from its status. For
     * example, prostatus "3" shows "下架". The detail request runs only when the parsed id is a
     * non-empty string.
     */
    @Override
    public void getDataForWeb()
    {
        Intent intent=getIntent();
        String goodsInfoStr=intent.getStringExtra("goodsInfo");
        if(StringUtils.checkString(goodsInfoStr))
        {
            Gson gson=new Gson();
            goodsInfo=gson.fromJson(goodsInfoStr, GoodsInfo.class);
            String prostatus=goodsInfo.getProstatus();
            if("4".equals(prostatus))
            {
                btn_shelves.setText("上架");
            }
            else
            {
                btn_shelves.setText("下架");
            }
            goodsId=goodsInfo.getId();
            if(StringUtils.checkString(goodsId))
            {
                getGoodsInfo();
            }
        }
    }

    /**
     * Every branch needs a non-null intent, so an answer without data changes nothing. Camera and
     * specs results also check resultCode, and category results need code 11.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent != null)
        {
            //照相机
            if (requestCode == 1)
            {
                if (resultCode == RESULT_OK)
                {
                    Bundle bundle = intent.getExtras();
                    // The camera answers with a Bitmap in the "data" extra. setPhoto uploads it
                    // directly, without a URI.
                    Bitmap bitmap = (Bitmap) bundle.get("data");
                    setPhoto(bitmap, null);
                }
            }
            //相册
            else if (requestCode == 2)
            {
                Uri uri = intent.getData();
                ContentResolver cr = this.getContentResolver();
                try
                {
                    // If the URI cannot be decoded this call throws, and setPhoto is skipped
                    // because the catch only prints the trace.
                    MediaStore.Images.Media.getBitmap(cr, uri);
                    setPhoto(null, uri);

                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            //商品分类
            else if (requestCode == 1001)
            {
                if (resultCode == 11)
                {
                    try
                    {
                        String classStr=intent.getStringExtra("list");
                        JSONArray array = new JSONArray(classStr);
                        // The category screen returns the chosen path as a JSON array, and the
                        // last element is the final choice. For example,
                        // [{"id":"a","name":"Makeup"},{"id":"b","name":"Lipstick"}] shows
                        // "Lipstick" and sets classfiyId to "b". An empty array makes
                        // getJSONObject(-1) throw, which shows the failure toast.
                        String typeName=array.getJSONObject(array.length() - 1).getString("name");
                        classfiyId=array.getJSONObject(array.length() - 1).getString("id");
                        tv_goods_classify.setText(typeName);
                        tv_goods_classify.setTextColor(Color.parseColor("#000000"));

                    } catch (Exception e)
                    {
                        e.printStackTrace();
                        ToastUtil.showShort(EditProductActivity.this, "获取分类失败！");
                    }
                }
            }
            else if (requestCode == 1002)
            {
                if (resultCode == 12)
                {
                    String goodsSpecsStr=intent.getStringExtra("goodsSpecs");
                    Gson gson=new Gson();
                    // Replaces the whole specs bundle with the one the specs screen built. The
                    // label shows "已设置" followed by the bundle's name.
                    goodsSpecsIntent=gson.fromJson(goodsSpecsStr, GoodsSpecsIntent.class);
                    tv_goods_specs.setText("已设置"+goodsSpecsIntent.getName());
                    tv_goods_specs.setTextColor(Color.parseColor("#000000"));

                    belowList=goodsSpecsIntent.getBelowList();
                    topList=goodsSpecsIntent.getTopList();
                    List<String> imgList=goodsSpecsIntent.getBelowImg();
                    // Spec images are paired with belowList rows by index. imgList must not be
                    // longer than belowList, or belowList.get throws.
                    for(int k=0;k<imgList.size();k++)
                    {
                        AppProductDetailParam appProductDetailParam=belowList.get(k);
                        appProductDetailParam.setSpecsImg(imgList.get(k));
                    }
                    // Derives the lowest group price, the lowest single price and the total stock
                    // over all rows, then writes them into the form. For example, rows (9.9, 12,
                    // 5) and (8.5, 15, 3) give 8.5, 12.0 and 8. A non-numeric price or count
                    // throws NumberFormatException, which is not caught here.
                    int sum=0;
                    double minCouPrice=0.0,minSinglePrice=0.0;
                    int specsSize=belowList.size();
                    if(specsSize>=1)
                    {
                        minCouPrice=Double.valueOf(belowList.get(0).getCouprice());
                        minSinglePrice=Double.valueOf(belowList.get(0).getSingleprice());
                        for(int i=0;i<specsSize;i++)
                        {
                            double couPrice=Double.valueOf(belowList.get(i).getCouprice());
                            double singlePrice=Double.valueOf(belowList.get(i).getSingleprice());
                            if(minCouPrice>couPrice)
                            {
                                minCouPrice=couPrice;
                            }
                            if(minSinglePrice>singlePrice)
                            {
                                minSinglePrice=singlePrice;
                            }
                            int counts=Integer.valueOf(belowList.get(i).getCounts());
                            sum=sum+counts;
                        }
                    }
                    else if(specsSize==1)
                    {
                        minCouPrice=Double.valueOf(belowList.get(0).getCouprice());
                        minSinglePrice=Double.valueOf(belowList.get(0).getSingleprice());
                    }
                    // The prices are written through string concatenation of a double, so "12"
                    // becomes "12.0". With no rows the fields become "0.0", "0.0" and "0".
                    et_together_price.setText(""+minCouPrice);
                    et_unit_price.setText(""+minSinglePrice);
                    et_sumNum.setText(""+sum);
                }
            }
        }
    }

    /**
     * Uploads a photo and routes the returned URL by imgType. When bitmap is null the image is
     * decoded from uri. Any decode or upload-setup exception is printed and nothing is uploaded.
     */
    public void setPhoto(Bitmap bitmap, Uri uri)
    {
        try
        {
            if(bitmap == null)
            {
                ContentResolver cr = this.getContentResolver();
                bitmap = BitmapFactory.decodeStream(cr.openInputStream(uri));
            }
            MyJsonParseUtils.getImgHttpUrl(bitmap, this, new MyJsonParseUtils.MyImgHttpCallback()
            {
                @Override
                public void onMyResponse(Object response)
                {
                    // The upload callback touches views, so the work is posted to the UI thread.
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // This dismisses the upload helper's own dialog,
                            // MyJsonParseUtils.loadbar, not this screen's loadbar.
                            if (MyJsonParseUtils.loadbar != null)
                            {
                                MyJsonParseUtils.loadbar.dismiss();
                            }
                            if("goods".equals(imgType))
                            {
                                glideLoadUtils.glideLoad(EditProductActivity.this, response.toString(),
                                        iv_goodsImg,R.mipmap.pic_default);
                                goodsImgBitStr=response.toString();
                            }
                            else if("details".equals(imgType))
                            {
                                mSDImageList.add(response.toString());
                                mImageAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            });
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the full product by productID and fills the whole form from it. It also builds the
     * detail grid and adapter, and starts the category-name and spec-name requests that finish
     * later.
     */
    public void getGoodsInfo()
    {
        HashMap<String,String> map=new HashMap<>();
        map.put("productID",goodsId);
        MyJsonParseUtils.okHttpGsonMethod(NetworkConnectionsUtils.getshopproductdetail, map,
                EditProductActivity.this, new TypeToken<RemoteReturnData<AppProductParam>>(){}.getType(),
                new MyJsonParseUtils.MyOkHttpCallback<AppProductParam>()
                {
                    @Override
                    public void onMyResponse(AppProductParam appProductParam)
                    {
                        goodsId=appProductParam.getId();
                        et_name.setText(appProductParam.getTitle());
                        // A fresh list on each load. The adapter created below is given this exact
                        // list.
                        mSDImageList=new ArrayList<>();
                        List<AppProductImgParam> imgParams=appProductParam.getAppProductImgParamList();
                        // Image type "0" is the main image, and the last one wins if there are
                        // several. Type "1" images join the grid in server order, and other types
                        // are ignored. The local imgType shadows the field of the same name.
                        for(int i=0;i<imgParams.size();i++)
                        {
                            AppProductImgParam imgParam=imgParams.get(i);
                            String imgType=imgParam.getImgtype();
                            String imgAddress=imgParam.getImgaddress();
                            if("0".equals(imgType))
                            {
                                goodsImgBitStr=imgAddress;
                                glideLoadUtils.glideLoad(EditProductActivity.this, imgAddress, iv_goodsImg,R.mipmap.upgoods);

                            }
                            else if("1".equals(imgType))
                            {
                                mSDImageList.add(imgAddress);
                            }
                        }
                        // The grid has three columns with 10 spacing. The decoration is added on
                        // every successful load.
                        rv_goods_details_img.setLayoutManager(new
                                ScrollGridLayoutManager(EditProductActivity.this, 3));
                        rv_goods_details_img.addItemDecoration(new GridSpacingItemDecoration
                                (3, 10,
                                        false));
                        mImageAdapter=new HttpProductImageAdapter(mSDImageList,
                                EditProductActivity.this, "");
                        mImageAdapter.setOnItemClickListener(new HttpProductImageAdapter.
                                OnItemClickListener()
                        {
                            @Override
                            public void onTakePhotoClick(int position)
                            {
                                imgType="details";
                                InitPopWindow.initPhotoPopupWindow(EditProductActivity.this, et_sumNum);
                            }
                            @Override
                            public void onItemLongClick(View view, int position)
                            {

                            }
                        });
                        // The adapter reports deletions by position. Removing from the shared list
                        // and notifying keeps the grid and mSDImageList in step.
                        mImageAdapter.setCheckInterface(new HttpProductImageAdapter.CheckInterface()
                        {
                            @Override
                            public void checkDel(int position)
                            {
                                mSDImageList.remove(position);
                                mImageAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void changeImgNum(String numStr)
                            {
                                tv_details_img_num.setText(numStr);
                            }
                        });
                        rv_goods_details_img.setAdapter(mImageAdapter);
                        // The loaded category id is used right away to fetch the category's
                        // display name.
                        String classId=appProductParam.getCategoryid();
                        classfiyId=classId;
                        getClassfiyName();
                        et_details.setText(appProductParam.getDetail());

                        // Builds the specs bundle from the loaded lists so the specs screen opens
                        // prefilled. Each top entry then gets its own getSpecs call with its index
                        // and the list size.
                        topList=appProductParam.getAppProductDetailSpecsList();
                        belowList=appProductParam.getAppProductDetailParamList();
                        goodsSpecsIntent=new GoodsSpecsIntent();
                        goodsSpecsIntent.setTopList(topList);
                        goodsSpecsIntent.setBelowList(belowList);
                        for(int s=0;s<topList.size();s++)
                        {
                            getSpecs(topList.get(s), s, topList.size());
                        }

                        // These fields show the product's own stored values. They are overwritten
                        // only if the specs screen later returns new rows.
                        et_together_price.setText(appProductParam.getCouprice());
                        et_unit_price.setText(appProductParam.getSingleprice());
                        et_line_price.setText(appProductParam.getScribingprice());
                        et_sumNum.setText(appProductParam.getCoucount());

                        tv_startTime.setText(appProductParam.getStartime());
                        tv_endTime.setText(appProductParam.getEndtime());

                        // Codes become the same labels the picker offers, so sendData can map them
                        // back. An unknown code leaves the placeholder text, but it is still
                        // turned black.
                        String type=appProductParam.getType();
                        if("0".equals(type))
                        {
                            tv_goods_type.setText("普通商品");
                        }
                        else if("1".equals(type))
                        {
                            tv_goods_type.setText("海外进口");
                        }
                        else if("2".equals(type))
                        {
                            tv_goods_type.setText("海外CC个行邮");
                        }
                        tv_goods_type.setTextColor(getResources().getColor(R.color.black));

                        String freightype=appProductParam.getFreightype();
                        if("1".equals(freightype))
                        {
                            tv_freight.setText("包邮");
                        }
                        else if("2".equals(freightype))
                        {
                            tv_freight.setText("包邮(除偏远地区)");
                        }
                        else if("3".equals(freightype))
                        {
                            tv_freight.setText("不包邮");
                        }
                        tv_freight.setTextColor(getResources().getColor(R.color.black));

                        String sendDate=appProductParam.getSendDate();
                        if("1".equals(sendDate))
                        {
                            tv_time.setText("当日发货");
                        }
                        else if("2".equals(sendDate))
                        {
                            tv_time.setText("24小时");
                        }
                        else if("3".equals(sendDate))
                        {
                            tv_time.setText("48小时");
                        }
                        tv_time.setTextColor(getResources().getColor(R.color.black));

                        String coupiece=appProductParam.getCoupiece();
                        if("1".equals(coupiece))
                        {
                            tv_togetherNum.setText("凑单成功减库存");
                        }
                        else if("2".equals(coupiece))
                        {
                            tv_togetherNum.setText("支付成功减库存");
                        }
                        else if("3".equals(coupiece))
                        {
                            // Code "3" is shown as "凑单计件", which sendData maps back to "3" even
                            // though the picker cannot choose it.
                            tv_togetherNum.setText("凑单计件");
                        }
                        tv_togetherNum.setTextColor(getResources().getColor(R.color.black));

                        // Only the exact string "1" checks a switch. Any other value, including
                        // null, unchecks it.
                        String noreasonreturn =appProductParam.getNoreasonreturn();
                        if("1".equals(noreasonreturn))
                        {
                            switch_day.setChecked(true);
                        }
                        else
                        {
                            switch_day.setChecked(false);
                        }

                        String quickrefund=appProductParam.getQuickrefund();
                        if("1".equals(quickrefund))
                        {
                            switch_quickRefund.setChecked(true);
                        }
                        else
                        {
                            switch_quickRefund.setChecked(false);
                        }

                        String refundpfreight=appProductParam.getRefundpfreight();
                        if("1".equals(refundpfreight))
                        {
                            switch_refund_package_freight.setChecked(true);
                        }
                        else
                        {
                            switch_refund_package_freight.setChecked(false);
                        }
                    }

                    @Override
                    public void onFailure(String msg)
                    {
                        ToastUtil.showLooperToast(EditProductActivity.this, msg);
                    }
                });
    }

    /**
     * Deletes the product by productID. On success it closes the screen, and on failure it stays
     * open and shows the server message.
     */
    public void delGoods()
    {
        HashMap<String,String> map=new HashMap<>();
        map.put("productID",goodsId);
        MyJsonParseUtils.okHttpGsonMethod(NetworkConnectionsUtils.deleteproduct, map,
                EditProductActivity.this, new TypeToken<RemoteReturnData<String>>(){}.getType(),
                new MyJsonParseUtils.MyOkHttpCallback<String>()
                {
                    @Override
                    public void onMyResponse(String s)
                    {
                        ToastUtil.showShort(EditProductActivity.this,"删除成功！");
                        finish();
                    }

                    @Override
                    public void onFailure(String msg)
                    {
                        ToastUtil.showShort(EditProductActivity.this, msg);
                    }
                });
    }

    /**
     * Sends the product id under the key "productid", which differs in case from the delete
     * request, together with the target status. Success closes the screen for either status.
     */
    public void shelvesGoods(String status)
    {
        HashMap<String,String> map=new HashMap<>();
        map.put("productid", goodsId);
        map.put("prostatus", status);
        MyJsonParseUtils.okHttpGsonMethod(NetworkConnectionsUtils.loadingproduct, map,
                EditProductActivity.this, new TypeToken<RemoteReturnData<String>>(){}.getType(),
                new MyJsonParseUtils.MyOkHttpCallback<String>()
                {
                    @Override
                    public void onMyResponse(String s)
                    {
                        ToastUtil.showShort(EditProductActivity.this,"下架成功！");
                        finish();
                    }

                    @Override
                    public void onFailure(String msg)
                    {
                        ToastUtil.showShort(EditProductActivity.this, msg);
                    }
                });
    }

    /**
     * Builds the full product from the screen and saves it. Each picker label is mapped back to
     * its code by exact text, so a label still showing its placeholder sets no code. The switches
     * always map to "1" or "0". topList, belowList and mSDImageList come from getGoodsInfo, so
     * calling this before that load finishes saves nothing.
     */
    public void sendData()
    {
        if(mSDImageList==null||topList==null||belowList==null)
        {
            btn_release.setClickable(true);
            return;
        }
        // The dialog is shown before the request body is built. Both saveGoodsInfo callbacks
        // dismiss it.
        initProgressDialog();
        AppProductParam param=new AppProductParam();
        param.setId(goodsId);
        // The token comes from the inherited user field and is sent inside the JSON body.
        param.setToken(user.getToken());
        String title=et_name.getText().toString().trim();
        param.setTitle(title);
        param.setCategoryid(classfiyId);
        String detail=et_details.getText().toString().trim();
        param.setDetail(detail);
        String couprice=et_together_price.getText().toString().trim();
        param.setCouprice(couprice);
        String singlePrice=et_unit_price.getText().toString().trim();
        param.setSingleprice(singlePrice);
        String scribingPrice=et_line_price.getText().toString().trim();
        param.setScribingprice(scribingPrice);
        String couCount=et_sumNum.getText().toString().trim();
        param.setCoucount(couCount);
        // The date labels are sent as the text they currently show.
        String startTime=tv_startTime.getText().toString();
        param.setStartime(startTime);
        String endTime=tv_endTime.getText().toString();
        param.setEndtime(endTime);

        String typeName=tv_goods_type.getText().toString();
        if("普通商品".equals(typeName))
        {
            param.setType("0");
        }
        else if("海外进口".equals(typeName))
        {
            param.setType("1");
        }
        else if("海外CC个行邮".equals(typeName))
        {
            param.setType("2");
        }

        String freightName=tv_freight.getText().toString();
        if("包邮".equals(freightName))
        {
            param.setFreightype("1");
        }
        else if("包邮(除偏远地区)".equals(freightName))
        {
            param.setFreightype("2");
        }
        else if("不包邮".equals(freightName))
        {
            param.setFreightype("3");
        }

        // Freight money is always sent as "0", whatever freight type is chosen.
        param.setFreightmoney("0");

        String sendName=tv_time.getText().toString();
        if("当日发货".equals(sendName))
        {
            param.setSendDate("1");
        }
        else if("24小时".equals(sendName))
        {
            param.setSendDate("2");
        }
        else if("48小时".equals(sendName))
        {
            param.setSendDate("3");
        }

        String coupieceName=tv_togetherNum.getText().toString();
        if("凑单成功减库存".equals(coupieceName))
        {
            param.setCoupiece("1");
        }
        else if("支付成功减库存".equals(coupieceName))
        {
            param.setCoupiece("2");
        }
        else if("凑单计件".equals(coupieceName))
        {
            param.setCoupiece("3");
        }

        if(switch_day.isChecked())
        {
            param.setNoreasonreturn("1");
        }
        else
        {
            param.setNoreasonreturn("0");
        }
        if(switch_quickRefund.isChecked())
        {
            param.setQuickrefund("1");
        }
        else
        {
            param.setQuickrefund("0");
        }
        if(switch_refund_package_freight.isChecked())
        {
            param.setRefundpfreight("1");
        }
        else
        {
            param.setRefundpfreight("0");
        }

        // The main image always comes first with type "0", even when goodsImgBitStr is null. Each
        // detail URL follows in grid order with type "1".
        List<AppProductImgParam> appProductImgParamList=new ArrayList<>();
        AppProductImgParam appProductImgParam=new AppProductImgParam();
        appProductImgParam.setImgaddress(goodsImgBitStr);
        appProductImgParam.setImgtype("0");
        appProductImgParamList.add(appProductImgParam);
        for(int i=0;i<mSDImageList.size();i++)
        {
            AppProductImgParam appProductImgParam2=new AppProductImgParam();
            appProductImgParam2.setImgaddress(mSDImageList.get(i));
            appProductImgParam2.setImgtype("1");
            appProductImgParamList.add(appProductImgParam2);
        }
        param.setAppProductImgParamList(appProductImgParamList);

        // Each top-level spec id gets a "-NN" suffix. nextInt(99) gives 0..98, % 90 folds that
        // into 0..89 and +10 gives 10..99. For example, a draw of 95 gives 95 % 90 + 10 = 15, so
        // "abc" becomes "abc-15".
        for(int k=0;k<topList.size();k++)
        {
            String idString=topList.get(k).getId();
            int random = (new Random()).nextInt(99) % 90 + 10;
            String newidString=idString+"-"+random;
            topList.get(k).setId(newidString);
            for(int t=0;t<belowList.size();t++)
            {
                // Rows are matched on the id before the suffix. A row that refers to two top specs
                // has both references rewritten, so row-to-spec links survive the rename.
                if(idString.equals(belowList.get(t).getDetailspecsidone()))
                {
                    belowList.get(t).setDetailspecsidone(topList.get(k).getId());
                }
                if(idString.equals(belowList.get(t).getDetailspecsidtwo()))
                {
                    belowList.get(t).setDetailspecsidtwo(topList.get(k).getId());
                }
            }
        }
        param.setAppProductDetailSpecsList(topList);
        param.setAppProductDetailParamList(belowList);
        // The body is the JSON form of param, which saveGoodsInfo posts as is.
        String paramStr= StringUtils.stringToJson(param);
        saveGoodsInfo(paramStr);
    }

    /**
     * Fetches the category by classfiyId, then stores the returned id and shows its name in black.
     */
    public void getClassfiyName()
    {
        HashMap<String,String> map=new HashMap<>();
        map.put("categoryId", classfiyId);
        MyJsonParseUtils.okHttpGsonMethod(NetworkConnectionsUtils.getcategorybyid,
                map, EditProductActivity.this,new TypeToken<RemoteReturnData<GetClassByIdBean>>(){}.getType(),
                new MyJsonParseUtils.MyOkHttpCallback<GetClassByIdBean>()
                {
                    @Override
                    public void onMyResponse(GetClassByIdBean getClassByIdBean)
                    {
                        classfiyId=getClassByIdBean.getId();
                        String className=getClassByIdBean.getCategoryname();
                        tv_goods_classify.setText(className);
                        tv_goods_classify.setTextColor(Color.parseColor("#000000"));
                    }

                    @Override
                    public void onFailure(String msg)
                    {
                        ToastUtil.showShort(EditProductActivity.this,msg);
                    }
                });
    }

    /**
     * Despite the names, sum is this entry's index in topList and ids is topList's size. Each call
     * fetches one spec by its specsid and adds its name to specsStr.
     */
    public void getSpecs(AppProductDetailSpecsParam specsParam, int sum, int ids)
    {
        String specsId=specsParam.getSpecsid();
        HashMap<String,String> map=new HashMap<>();
        map.put("specsID", specsId);
        MyJsonParseUtils.okHttpGsonMethod(NetworkConnectionsUtils.getspecsbyid,
                map, EditProductActivity.this,new TypeToken<RemoteReturnData<GetSpecsByIdBean>>(){}.getType(),
                new MyJsonParseUtils.MyOkHttpCallback<GetSpecsByIdBean>()
                {
                    @Override
                    public void onMyResponse(GetSpecsByIdBean getSpecsByIdBean)
                    {
                        // Dedup is by the id the server returns. For example, entries for Color,
                        // Color and Size give "Color、Size".
                        if(!specsIdList.contains(getSpecsByIdBean.getId()))
                        {
                            specsIdList.add(getSpecsByIdBean.getId());
                            if("".equals(specsStr))
                            {
                                specsStr=getSpecsByIdBean.getName();
                            }
                            else
                            {
                                specsStr=specsStr+"、"+getSpecsByIdBean.getName();
                            }
                        }
                        // The label is written only in the callback for the last index. Names from
                        // responses that arrive after it are added to specsStr but not shown.
                        if(sum==ids-1)
                        {
                            tv_goods_specs.setText("已设置"+specsStr);
                            tv_goods_specs.setTextColor(getResources().getColor(R.color.black));
                        }
                    }

                    @Override
                    public void onFailure(String msg)
                    {
                        ToastUtil.showShort(EditProductActivity.this,msg);
                    }
                });
    }

    /**
     * Posts the JSON product as a request body. On success it dismisses the dialog, closes the
     * screen and shows a toast.
     */
    public void saveGoodsInfo(String paramStr)
    {
        MyJsonParseUtils.okHttpJsonMethod(NetworkConnectionsUtils.saveproduct, paramStr,
                EditProductActivity.this,new TypeToken<RemoteReturnData<String>>(){}.getType(),
                new MyJsonParseUtils.MyOkHttpCallback<String>()
                {
                    @Override
                    public void onMyResponse(String s)
                    {
                        if(loadbar!=null)
                        {
                            loadbar.dismiss();
                        }
                        finish();
                        ToastUtil.showLooperToast(EditProductActivity.this,"保存成功！");
                    }

                    @Override
                    public void onFailure(String msg)
                    {
                        if(loadbar!=null)
                        {
                            loadbar.dismiss();
                        }
                        // Re-enabling happens on the UI thread, so the user can retry after a
                        // failed save.
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                btn_release.setClickable(true);
                                btn_release.setBackgroundResource(R.drawable.shape_small_btn_bg_blue);
                            }
                        });
                        ToastUtil.showLooperToast(EditProductActivity.this,msg);
                    }
                });
    }

    /**
     * Creates the dialog once, with outside taps unable to dismiss it, and shows that same
     * instance on later saves.
     */
    public void initProgressDialog()
    {
        if (loadbar == null)
        {
            loadbar = new Dialog(this, R.style.load_dialog);
            loadbar.setCanceledOnTouchOutside(false);
            View view = getLayoutInflater().inflate(R.layout.anim_load, null);
            loadbar.setContentView(view);
            loadbar.show();

        } else
        {
            loadbar.show();
        }
    }
}
