/*
 * Collects a personal or enterprise shop application and submits it to the server. initData
 * chooses the form variant from the "type" intent extra or the cached user type, and hides the
 * enterprise section for personal applications. For a rejected earlier application (type "4" or
 * "6"), getDataForWeb refills the form from the server. Each image tap sets clickType before
 * opening the photo popup. onActivityResult passes the picked image to setPhoto, which uploads it
 * and uses clickType to decide which address field stores the result. btn_open validates the
 * inputs, builds a new AppUser, and openShop posts it, showing a confirmation dialog through
 * handler on success.
 */
package com.example.makeupproject.activity.me.myshop.shop;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.WebViewActivity;
import com.example.makeupproject.base.BaseActivity;
import com.example.makeupproject.base.Constant;
import com.example.makeupproject.base.InitPopWindow;
import com.example.makeupproject.base.MyJsonParseUtils;
import com.example.makeupproject.base.NetworkConnectionsUtils;
import com.example.makeupproject.bean.AppUser;
import com.example.makeupproject.bean.RemoteReturnData;
import com.example.makeupproject.utils.EditViewUtils;
import com.example.makeupproject.utils.GlideLoadUtils;
import com.example.makeupproject.utils.SharedPreferencesUtils;
import com.example.makeupproject.utils.StatusBarUtil;
import com.example.makeupproject.utils.StringUtils;
import com.example.makeupproject.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.lihang.ShadowLayout;

import java.util.HashMap;

public class OpenShopActivity extends BaseActivity {

    /**
     * One loader instance serves every remote image shown in the form.
     */
    private GlideLoadUtils glideLoadUtils;
    private FrameLayout ll_index;
    private ImageView iv_back,iv_card_person,iv_card_guo,iv_business_license;
    private TextView tv_title,tv_select,tv_card_look,tv_business_license,tv_agreement,tv_time;
    private EditText et_shop_name,et_real_name,et_phone,et_code;
    private ShadowLayout sl_qiye;
    private RelativeLayout rl_time;
    private CheckBox cb_longtime,cb_read;
    private Button btn_open;

    /**
     * type holds "person" or "qiye" once set; the three Str fields hold image addresses from the
     * server or from uploads, which btn_open copies into the request.
     */
    private String type,cardPersonStr,cardGuoStr,businessStr;
    /**
     * clickType records which picker opened the photo popup: "p" for the ID front, "g" for the
     * emblem side, "y" for the business licence. setPhoto reads it when the upload returns.
     */
    private String category,clickType;
    private Dialog loadbar;//页面进度

    @Override
    public void getDataForWeb() {
        // Without a cached user there is no token, so nothing is fetched and the form keeps its
        // defaults.
        if(user==null)
            return;
        String token = user.getToken();
        HashMap<String ,String > hashMap = new HashMap<>();
        hashMap.put("token",token);
        MyJsonParseUtils.okHttpGsonMethod(NetworkConnectionsUtils.geUserInfo, hashMap, OpenShopActivity.this, new TypeToken<RemoteReturnData<AppUser>>() {
        }.getType(), new MyJsonParseUtils.MyOkHttpCallback<AppUser>() {
            @Override
            public void onMyResponse(AppUser response) {
                // The fresh user record is written to the "data" preferences under "userData"
                // before any view is filled.
                new SharedPreferencesUtils(OpenShopActivity.this,"data").putBean(OpenShopActivity.this,"userData",response);//保存用户登录数据
                // Only types "4" and "6", which the checks below map to personal and enterprise,
                // get their earlier text and ID images restored.
                if("4".equals(response.getType())||"6".equals(response.getType())) {
                    et_shop_name.setText(response.getShopname());
                    et_real_name.setText(response.getRealname());
                    et_phone.setText(response.getContactnum());
                    glideLoadUtils.glideLoad(OpenShopActivity.this,response.getIdzimg(),iv_card_person,R.mipmap.card_person);//设置身份证正面照
                    // An address field is only overwritten when the server has a value, so a null
                    // keeps any image uploaded in this session.
                    if(response.getIdzimg()!=null){
                        cardPersonStr = response.getIdzimg();
                    }
                    glideLoadUtils.glideLoad(OpenShopActivity.this,response.getIdfimg(),iv_card_guo,R.mipmap.card_guo);//设置身份证国徽面照
                    if(response.getIdfimg()!=null){
                        cardGuoStr = response.getIdfimg();
                    }
                }

                String maincategoryid = response.getMaincategoryid();
                // Category ids map "0" to 普通商品 and "1" to 虚拟商品, the reverse of the mapping in
                // btn_open. Any other id leaves the label as it is.
                if("0".equals(maincategoryid)){
                    tv_select.setText("普通商品");
                }else if("1".equals(maincategoryid)){
                    tv_select.setText("虚拟商品");
                }

                // This assignment also decides the submit path; for example, response type "6"
                // sets type to "qiye", so btn_open takes the enterprise branch.
                if("4".equals(response.getType())){
                    type = "person";
                }

                if("6".equals(response.getType())){
                    type = "qiye";
                    et_code.setText(response.getCreditcode());//设置统一社会信用代码
                    // Buslicense holds either "1", the long-term marker that btn_open writes when
                    // the box is checked, or the expiry date text. "1" checks the box and disables
                    // the date row.
                    if("1".equals(response.getBuslicense())){
                        cb_longtime.setChecked(true);
                        rl_time.setEnabled(false);
                    }else{
                        cb_longtime.setChecked(false);
                        rl_time.setEnabled(true);
                        tv_time.setText(response.getBuslicense());//设置营业执照有效期
                    }
                    // The licence image is only restored for enterprise applications, because
                    // personal ones have no licence field.
                    glideLoadUtils.glideLoad(OpenShopActivity.this,response.getBuslicenseimg(),iv_business_license,R.mipmap.business_license);
                    if(response.getBuslicenseimg()!=null){
                        businessStr = response.getBuslicenseimg();
                    }
                }
            }

            @Override
            public void onFailure(String s) {
                ToastUtil.showShort(OpenShopActivity.this,s);
            }
        });
    }

    @Override
    public void init() {
        super.init();
        // The layout must be set before the findViewById calls below.
        setContentView(R.layout.activity_open_shop);

        glideLoadUtils = new GlideLoadUtils();

        ll_index = (FrameLayout) findViewById(R.id.ll_index);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_shop_name = (EditText) findViewById(R.id.et_shop_name);
        tv_select = (TextView) findViewById(R.id.tv_select);
        et_real_name = (EditText) findViewById(R.id.et_real_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        iv_card_person = (ImageView) findViewById(R.id.iv_card_person);
        iv_card_guo = (ImageView) findViewById(R.id.iv_card_guo);
        sl_qiye = (ShadowLayout) findViewById(R.id.sl_qiye);
        et_code = (EditText) findViewById(R.id.et_code);
        rl_time = (RelativeLayout) findViewById(R.id.rl_time);
        tv_time = (TextView) findViewById(R.id.tv_time);
        cb_longtime = (CheckBox) findViewById(R.id.cb_longtime);
        tv_card_look = (TextView) findViewById(R.id.tv_card_look);
        iv_business_license = (ImageView) findViewById(R.id.iv_business_license);
        tv_business_license = (TextView) findViewById(R.id.tv_business_license);
        cb_read = (CheckBox) findViewById(R.id.cb_read);
        tv_agreement = (TextView) findViewById(R.id.tv_agreement);
        btn_open = (Button) findViewById(R.id.btn_open);

        EditViewUtils.editViewHint(et_shop_name);
        EditViewUtils.editViewHint(et_real_name);
        EditViewUtils.editViewHint(et_phone);
        EditViewUtils.editViewHint(et_code);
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
            public void onClick(View view) {
                finish();
            }
        });
        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker offers two fixed categories. The entry matching the cached user's
                // category id is passed as the preselection, or "" when the id is neither "0" nor
                // "1".
                String [] categoryItem = new String[]{"普通商品","虚拟商品"};
                String dataItem="";
                if("0".equals(user.getMaincategoryid())){
                    dataItem = "普通商品";
                }else if("1".equals(user.getMaincategoryid())){
                    dataItem = "虚拟商品";
                }
                InitPopWindow.initSinglePickerPopWindow(OpenShopActivity.this,categoryItem,"请选择主营类目",dataItem,tv_select);
            }
        });
        iv_card_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // clickType is set before the popup opens because the image comes back later
                // through onActivityResult, and setPhoto uses it to route the upload.
                clickType = "p";
                InitPopWindow.initPhotoPopupWindow(OpenShopActivity.this,et_shop_name);
            }
        });
        iv_card_guo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickType = "g";
                InitPopWindow.initPhotoPopupWindow(OpenShopActivity.this,et_shop_name);
            }
        });
        tv_card_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InitPopWindow.initViewExamplesPopWindow(OpenShopActivity.this,R.drawable.card,224,158);
            }
        });
        iv_business_license.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickType = "y";
                InitPopWindow.initPhotoPopupWindow(OpenShopActivity.this,et_shop_name);
            }
        });
        tv_business_license.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InitPopWindow.initViewExamplesPopWindow(OpenShopActivity.this,R.drawable.business,168,264);
            }
        });
        rl_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selectable range starts at Constant's year, month and day and ends on
                // December 31 twenty years later; for example, start year Y ends at Y+20, month
                // 12, day 31. The picked value is shown as text in tv_time.
                InitPopWindow.initTimePicker(OpenShopActivity.this, "yyyy-MM-dd", Constant.year, Constant.month, Constant.day, Constant.year + 20, 12, 31, true, true, true, false, false, false, new InitPopWindow.MyTimeDataCallback() {
                    @Override
                    public void onMyResponse(Object result) {
                        tv_time.setText(result+"");
                    }
                });
            }
        });
        cb_longtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A checked long-term box disables the date row so no expiry can be picked.
                // Unchecking it enables the row again.
                if(!cb_longtime.isChecked()){
                    cb_longtime.setChecked(false);
                    rl_time.setEnabled(true);
                }else{
                    cb_longtime.setChecked(true);
                    rl_time.setEnabled(false);
                }
            }
        });
        cb_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!cb_read.isChecked()){
                    cb_read.setChecked(false);
                }else{
                    cb_read.setChecked(true);
                }
            }
        });
        tv_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(OpenShopActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://platform.example/platpro/");
                intent.putExtra("title", "来示例平台合作协议");
                startActivity(intent);
            }
        });
        btn_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new AppUser is filled instead of the cached one, so only the token and the
                // fields set below are populated.
                AppUser user1 = new AppUser();
                user1.setToken(user.getToken());
                // Personal applications are sent with status "3" and enterprise ones with "5", the
                // codes OpenResultActivity shows as in review. The checks for "4" and "6" cover
                // launches that arrive without the extra.
                if("person".equals(type)||"4".equals(user.getType())){
                    user1.setType("3");
                }else if("qiye".equals(type)||"6".equals(user.getType())){
                    user1.setType("5");
                }
                String shop_name = et_shop_name.getText().toString().trim();
                String real_name = et_real_name.getText().toString().trim();
                String phone = et_phone.getText().toString().trim();
                category = tv_select.getText().toString().trim();
                if(!cb_read.isChecked()){
                    ToastUtil.showShort(OpenShopActivity.this,"请同意相关协议！");
                }else{
                    // All six common values must pass StringUtils.checkString, including both ID
                    // image addresses, before anything is sent.
                    if (StringUtils.checkString(shop_name)&&StringUtils.checkString(category)&&StringUtils.checkString(real_name)&&StringUtils.checkString(phone)&&StringUtils.checkString(cardPersonStr)&&StringUtils.checkString(cardGuoStr)) {
                        if(cardPersonStr!=null){
                            user1.setIdzimg(cardPersonStr);
                        }
                        if(cardGuoStr!=null){
                            user1.setIdfimg(cardGuoStr);
                        }
                        user1.setShopname(shop_name);
                        if("普通商品".equals(category)){
                            user1.setMaincategoryid("0");
                        }else if("虚拟商品".equals(category)){
                            user1.setMaincategoryid("1");
                        }
                        user1.setRealname(real_name);
                        user1.setContactnum(phone);
                        // When type is neither "person" nor "qiye", neither branch runs and no
                        // request is made.
                        if("person".equals(type)){
                            openShop(user1);
                        }else if("qiye".equals(type)){
                            String code = et_code.getText().toString().trim();
                            String buslicense =  tv_time.getText().toString().trim();
                            // A checked long-term box replaces any picked date with "1", the same
                            // marker getDataForWeb reads back.
                            if(cb_longtime.isChecked()){
                                buslicense = "1";
                            }
                            if(StringUtils.checkString(code)&&StringUtils.checkString(buslicense)&&StringUtils.checkString(businessStr)){
                                user1.setCreditcode(code);
                                user1.setBuslicense(buslicense);
                                user1.setBuslicenseimg(businessStr);
                                openShop(user1);
                            }else{
                                ToastUtil.showShort(OpenShopActivity.this,"还有信息没有填写！");
                            }
                        }
                    } else {
                        ToastUtil.showShort(OpenShopActivity.this, "还有信息没有填写！");
                    }
                }
            }
        });
    }

    @Override
    public void initData() {

        // OpenResultActivity starts this screen without extras, so there type is null and the
        // cached user type "4" or "6" selects the variant.
        type = getIntent().getStringExtra("type");
        if("person".equals(type)||"4".equals(user.getType())){
            // The cached user's type is changed in memory to the in-review code; the request
            // itself uses the separate object built in btn_open.
            user.setType("3");
            tv_title.setText("个人店铺申请");
            sl_qiye.setVisibility(View.GONE);
        }else if("qiye".equals(type)||"6".equals(user.getType())){
            user.setType("5");
            tv_title.setText("企业店铺申请");
            sl_qiye.setVisibility(View.VISIBLE);
        }

        // Only the agreement title sits inside the font tag, so it alone takes the blue1 color.
        tv_agreement.setText(Html.fromHtml("阅读并同意<font color='"+getResources().getColor(R.color.blue1)+"'>《示例APP开店协议》</font>"));
    }

    /**
     * 提交开店申请
     */
    public void openShop(AppUser user){
        // The progress dialog is shown before the request starts, and both callbacks dismiss it
        // when they fire.
        initProgressDialog();
        String json = StringUtils.stringToJson(user);//对象转JSON
        MyJsonParseUtils.okHttpJsonMethod(NetworkConnectionsUtils.updataUserInfo, json, OpenShopActivity.this, new TypeToken<RemoteReturnData<String>>() {
        }.getType(), new MyJsonParseUtils.MyOkHttpCallback<String>() {
            @Override
            public void onMyResponse(String response) {
                if(loadbar!=null){
                    loadbar.dismiss();
                }
                // The success dialog is built in handler rather than directly in this callback.
                initPopShopReviewWindow();
            }

            @Override
            public void onFailure(String s) {
                if(loadbar!=null){
                    loadbar.dismiss();
                }
                ToastUtil.showLooperToast(OpenShopActivity.this, s);
            }
        });
    }

    /**
     * 申请审核
     */
    public void initPopShopReviewWindow() {
        // 1 is the only what value that handler acts on.
        Message msg = new Message();
        msg.what =1;
        handler.sendMessage(msg);
    }

    /**
     * A Handler made with the no-argument constructor binds to the looper of the thread that
     * creates the activity, so handleMessage runs there whichever thread sends the message.
     */
    public Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    OpenShopActivity.this.getWindow().setSoftInputMode(3);
                    final Dialog dialog = new Dialog(OpenShopActivity.this, R.style.load_dialog);
                    View view = View.inflate(OpenShopActivity.this,R.layout.shop_review_dialog,null);
                    dialog.setContentView(view);
                    final Button btn = view.findViewById(R.id.btn);
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Closing the confirmation dialog also finishes the form, which ends
                            // the flow after a successful submit.
                            finish();
                        }
                    });
                    dialog.show();
                    break;

            }
        };
    };

    /**
     * 进度条开始加载
     */
    public void initProgressDialog(){
        // The dialog is created once and reused, so later calls only show it again. Touching
        // outside the dialog does not cancel it, so it stays up while the request runs.
        if(this.loadbar==null){
            loadbar = new Dialog(this, R.style.load_dialog);
            loadbar.setCanceledOnTouchOutside(false);
            View view1 = getLayoutInflater().inflate(R.layout.anim_load,null);
            loadbar.setContentView(view1);
            loadbar.show();
        }else{
            loadbar.show();
        }
    }

    /**
     * 调用相册或者摄像头后返回获取图片
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent is ignored, so neither branch runs.
        if(data!=null){
            switch (requestCode) {
                // Request 1 carries a camera bitmap in the "data" extra. It is only used when
                // resultCode is -1, which is Activity.RESULT_OK.
                case 1:
                    if(resultCode==-1){
                        Bundle extras=data.getExtras();
                        Object obj=extras.get("data");
                        Bitmap bitmap=(Bitmap)obj;
                        setPhoto(bitmap,null);
                    }
                    break;
                // Request 2 carries a content Uri. If MediaStore cannot read it, the exception
                // skips setPhoto; otherwise setPhoto decodes the Uri again itself.
                case 2:
                    Uri uri = data.getData();
                    ContentResolver cr = this.getContentResolver();
                    try {
                        Bitmap bit = MediaStore.Images.Media.getBitmap(cr, uri);
                        setPhoto(null,uri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * 上传图片
     */
    public void setPhoto(Bitmap bitmap, final Uri mUri){
        try {
            Bitmap b;
            // A null bitmap means the image must be decoded from mUri, so each call needs at least
            // one of the two.
            if(bitmap==null){
                b = BitmapFactory.decodeStream(this.getContentResolver().openInputStream(mUri));
            }else{
                b = bitmap;
            }
            // The upload answers through a callback, so the view and field updates are posted to
            // the UI thread.
            MyJsonParseUtils.getImgHttpUrl(b,this, new MyJsonParseUtils.MyImgHttpCallback() {
                @Override
                public void onMyResponse(final Object result) {
                    OpenShopActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            // This dismisses MyJsonParseUtils.loadbar, a dialog separate from this
                            // activity's own loadbar.
                            if(MyJsonParseUtils.loadbar!=null){
                                MyJsonParseUtils.loadbar.dismiss();
                            }
                            // clickType picks the target. For example, "g" after tapping
                            // iv_card_guo shows the result in that view and stores it in
                            // cardGuoStr. A null clickType stores nothing.
                            if("p".equals(clickType)){
                                glideLoadUtils.glideLoad(OpenShopActivity.this,result.toString(),iv_card_person,R.mipmap.pic_default);
                                cardPersonStr = result.toString();
                            }else if("g".equals(clickType)){
                                glideLoadUtils.glideLoad(OpenShopActivity.this,result.toString(),iv_card_guo,R.mipmap.pic_default);
                                cardGuoStr = result.toString();
                            }else if("y".equals(clickType)){
                                glideLoadUtils.glideLoad(OpenShopActivity.this,result.toString(),iv_business_license,R.mipmap.pic_default);
                                businessStr = result.toString();
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            // If opening or decoding the Uri or starting the upload fails, the error is only
            // printed and the form keeps its previous image.
            e.printStackTrace();
        }
    }
}
