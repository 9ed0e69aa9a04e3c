/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex, birthday and region.
 * getDataForWeb reads the cached user from the SharedPreferences file "data", fetches the profile
 * from the server with its token, fills the views and re-caches the result. Each edit (a picker
 * choice, a debounced nickname change, an uploaded avatar) builds a fresh AppUser carrying only
 * the changed field and hands it to editInfo. editInfo adds the token from the inherited user
 * field, posts the JSON, and on success mirrors nickname or portrait into preferences. regionArr
 * links the loaded region to the address picker's initial selection.
 */
package com.example.makeupproject.activity.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.picker.SinglePicker;

import com.example.makeupproject.R;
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
import com.example.makeupproject.utils.StringUtils;
import com.example.makeupproject.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Locale;

/**
 * 我的资料
 */
public class PersonDataActivity extends BaseActivity {
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_right;
    private CircleImageView mCircleImageView;
    private RelativeLayout rl_name;
    private EditText tv_name;
    private RelativeLayout rl_sex;
    private TextView tv_sex;
    private RelativeLayout rl_birthday;
    private TextView tv_birthday;
    private RelativeLayout rl_address;
    private TextView tv_address;
    private EditText et_count;
    /**
     * Set only when the server returns a non-empty region, by splitting it on "/"; for example
     * "P/C/D" gives three parts. It stays null until then, and the address click falls back to its
     * default region.
     */
    private String[] regionArr;//地址
    /**
     * Created in init and reused for every avatar load, both after fetching the profile and after
     * an upload.
     */
    private GlideLoadUtils glideLoadUtils;


    @Override
    public void init() {
        super.init();
        // The layout must be set before the findViewById calls below; otherwise they find nothing
        // and the view fields stay null.
        setContentView(R.layout.activity_person_data);

        glideLoadUtils = new GlideLoadUtils();
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_right = findViewById(R.id.tv_right);
        mCircleImageView = findViewById(R.id.mCircleImageView);
        rl_name = findViewById(R.id.rl_name);
        tv_name = findViewById(R.id.tv_name);
        rl_sex = findViewById(R.id.rl_sex);
        tv_sex = findViewById(R.id.tv_sex);
        rl_birthday = findViewById(R.id.rl_birthday);
        tv_birthday = findViewById(R.id.tv_birthday);
        rl_address = findViewById(R.id.rl_address);
        tv_address = findViewById(R.id.tv_address);
        EditViewUtils.editViewHint(tv_name);

        tv_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Debounce: each change cancels the pending runnable and re-arms it for 2000 ms,
                // so only the last change in a burst is saved. For example, edits at 0 s, 1 s and
                // 1.5 s send a single request at about 3.5 s. Programmatic setText calls, as in
                // getDataForWeb and the nickname dialog, also fire this watcher and lead to an
                // update request.
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, 2000);//延迟2秒请求 如果2秒内还有请求 则不再请求
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void click() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCircleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen image comes back through onActivityResult, which treats request code
                // 1 as a camera result and 2 as an album result.
                InitPopWindow.initPhotoPopupWindow(PersonDataActivity.this, null);
            }
        });
        rl_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] strings = {"男", "女"};
                // Passing "" as the current name means no option equals it, so the picker opens
                // without a preselected entry.
                initSinglePickerPopWindow(PersonDataActivity.this, strings, "请选择性别", "");//性别
            }
        });
        rl_birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date range runs from 1900-01-01 to the date held in Constant.year/month/day.
                // The formatted result is shown and then sent as the birthday.
                InitPopWindow.initTimePicker(PersonDataActivity.this,//日期
                        "yyyy-MM-dd",
                        1900, 1,
                        1,
                        Constant.year, Constant.month, Constant.day, true, true,
                        true, false,
                        false, false, new InitPopWindow.MyTimeDataCallback() {
                            @Override
                            public void onMyResponse(Object data) {
                                // Concatenating with "" turns the Object into text; a null value
                                // would become "null".
                                tv_birthday.setText(data + "");
                                String time = tv_birthday.getText().toString();
                                AppUser appUser = new AppUser();
                                appUser.setBirthday(time);
                                editInfo(appUser);
                            }
                        });
            }
        });
        rl_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断展示上次用户选择过的截取
                if (regionArr != null && regionArr.length >= 3) {
                    initAddressPopupWindow(PersonDataActivity.this, null, regionArr[0], regionArr[1], regionArr[2]);//选择地区
                } else {
                    initAddressPopupWindow(PersonDataActivity.this, null, "陕西省", "西安市", "雁塔区");
                }
            }
        });
    }

    @Override
    public void initData() {
        tv_title.setText("我的资料");
        tv_right.setVisibility(View.GONE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent skips both cases, including a camera result.
        if (null != data) {
            switch (requestCode) {
                case 1: //拍照
                    // The camera case runs only on RESULT_OK and takes the small bitmap the camera
                    // puts in the "data" extra.
                    if (resultCode == RESULT_OK) {
                        Bundle extras = data.getExtras();
                        Bitmap bitmap = (Bitmap) extras.get("data");
                        setPhoto(bitmap, null);
                    }
                    break;
                // The album case does not check resultCode. The bitmap from getBitmap is
                // discarded; the call only serves to fail early, so an unreadable uri throws here
                // and setPhoto is never reached.
                case 2:
                    //相册
                    Uri uri = data.getData();
                    ContentResolver resolver = getContentResolver();
                    try {
                        //获得图片
                        MediaStore.Images.Media.getBitmap(resolver, uri);
                        setPhoto(null, uri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }


    /**
     * Created on the thread that builds the activity, the main thread, so handleMessage runs there
     * and can read tv_name. Message 1 is the debounced nickname save, and it is sent only when the
     * trimmed text passes StringUtils.checkString.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String name = tv_name.getText().toString().trim();
                    if (StringUtils.checkString(name)) {
                        AppUser appUser = new AppUser();
                        appUser.setNickname(name);
                        editInfo(appUser);
                    }
                    break;
            }
        }
    };

    /**
     * Sends what 1 rather than saving directly, so the delayed work always goes through the
     * handler.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(1);
        }
    };


    /**
     * 设置头像
     *
     * @param bitmap 拍照返回的值
     * @param uri    相册选择返回的值
     */
    public void setPhoto(Bitmap bitmap, Uri uri) {
        // Uses the camera bitmap when present; otherwise decodes the album uri. A failure while
        // opening or decoding is caught and printed, and no upload happens.
        try {
            //上传并解析后台返回的头像url
            MyJsonParseUtils.getImgHttpUrl(bitmap == null ? BitmapFactory.decodeStream(getContentResolver().openInputStream(uri))
                    : bitmap, PersonDataActivity.this, new MyJsonParseUtils.MyImgHttpCallback() {
                @Override
                public void onMyResponse(Object data) {

                    // The callback's view and Glide work is posted to the UI thread, because views
                    // may only be touched there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            glideLoadUtils.glideLoad(PersonDataActivity.this, data.toString(), mCircleImageView, R.mipmap.user_headphotodefault);
                            // loadbar is a shared static on MyJsonParseUtils; it is dismissed only
                            // if one exists.
                            if (MyJsonParseUtils.loadbar != null) {
                                MyJsonParseUtils.loadbar.dismiss();
                            }
                            // The uploaded URL is then saved as the profile portrait; on success
                            // editInfo also caches it as userPortrait.
                            AppUser appUser = new AppUser();
                            appUser.setPortrait(data.toString());
                            editInfo(appUser);
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 显示修改昵称的dialog
     */
    public void initModifyInfoDialog(String name) {
        // Edits the nickname in a dialog prefilled with name. Confirming copies the trimmed text
        // into tv_name, and the text watcher then saves it after the 2-second debounce. Cancel
        // just closes the dialog.
        final Dialog dialog = new Dialog(PersonDataActivity.this, R.style.load_dialog);
        View view =
                View.inflate(PersonDataActivity.this, R.layout.shoppcat_modifynum_dialog, null);
        dialog.setContentView(view);
        TextView tv_del_cancel = view.findViewById(R.id.tv_del_cancel);
        TextView tv_del = view.findViewById(R.id.tv_del);
        et_count = view.findViewById(R.id.et_count);
        et_count.setInputType(InputType.TYPE_CLASS_TEXT);
        et_count.setText(name);
        Editable etext = et_count.getText();
        Spannable spanText = etext;
        // Places the cursor after the last character; a 4-character name gives selection index 4.
        Selection.setSelection(spanText, etext.length());

        tv_del_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = et_count.getText().toString().trim();
                tv_name.setText(s);
                dialog.dismiss();

            }
        });
        //弹起键盘
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                InputMethodManager inputManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Flag 1 is InputMethodManager.SHOW_IMPLICIT. Asking in onShow ensures the dialog
                // window exists before the keyboard is requested.
                inputManager.showSoftInput(et_count, 1);
            }
        });
        dialog.show();


    }

    /**
     * @param context      上下文
     * @param countryArray 选项（数据源）
     */
    public void initSinglePickerPopWindow(final Activity context, String[] countryArray,
                                          String title, String name) {
        // getDisplayLanguage names the default locale's language in that same locale, so a Chinese
        // locale yields "中文" and keeps the given title. Any other language, for example English,
        // gives "English", so isEnglish is true and the title becomes "Please pick"; the items
        // themselves stay unchanged.
        Locale locale = Locale.getDefault();
        String language = locale.getDisplayLanguage();
        final SinglePicker<String> picker;
        final boolean isEnglish;
        if (language.contains("中文")) {
            isEnglish = false;
        } else {
            isEnglish = true;
        }

        picker = new SinglePicker<String>(context, countryArray);
        //1.配置picker
        picker.setCanLoop(true);//不禁用循环
        picker.setTopBackgroundColor(Color.WHITE);
        picker.setTopHeight(42);
        picker.setTopLineColor(Color.parseColor("#EDEDED"));
        picker.setTopLineHeight(1);
        picker.setTitleText(isEnglish ? "Please pick" : title);
        picker.setTitleTextColor(context.getResources().getColor(R.color.black));
        picker.setTitleTextSize(14);
        picker.setCancelTextColor(context.getResources().getColor(R.color.black));
        picker.setCancelTextSize(14);
        picker.setSubmitTextColor(context.getResources().getColor(R.color.blue1));
        picker.setSubmitTextSize(14);
        picker.setSelectedTextColor(context.getResources().getColor(R.color.black));
        picker.setUnSelectedTextColor(Color.parseColor("#EDEDED"));
        LineConfig config = new LineConfig();
        config.setColor(Color.WHITE);
        config.setAlpha(140);//线的透明度
        config.setRatio(1f / 8f);//线（宽/高）的比率
        picker.setLineConfig(config);
        picker.setItemWidth(200);
        picker.setBackgroundColor(Color.WHITE);
        //默认选项
        for (int i = 0; i < countryArray.length; i++) {
            if (countryArray[i].equals(name)) {
                picker.setSelectedIndex(i);
                break;
            }
        }
        //添加选择监听
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                // The label changes before the request is sent. 男 maps to "1" and 女 to "2",
                // matching the codes getDataForWeb decodes. Any other item leaves sex unset, but
                // editInfo is still called.
                tv_sex.setText(item);
                //网络请求修改本页面数据

                AppUser appUser = new AppUser();
                if ("男".equals(item)) {
                    appUser.setSex("1");
                } else if ("女".equals(item)) {
                    appUser.setSex("2");
                }
                editInfo(appUser);
            }
        });

        picker.show();
    }

    /**
     * 初始化地址选择器（省市区三级联动）
     *
     * @param context 上下文
     */
    public void initAddressPopupWindow(Activity context, EditText editText, String province,
                                       String city, String area) {

        // The keyboard is hidden only when an EditText is given; both callers in this class pass
        // null.
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        final CityPickerView mPicker = new CityPickerView();
        //预先加载全部数据
        mPicker.init(context);
        //滚轮配置
        CityConfig cityConfig =
                new CityConfig.Builder().title("选择所在地区")//标题
                        .titleTextSize(18)//标题文字大小
                        .titleTextColor("#000000")//标题文字颜色
                        .titleBackgroundColor("#ffffff")//标题栏背景色
                        .confirTextColor("#348CFF")
                        .confirmText("确认")//确定
                        .confirmTextSize(16)//确定按钮文字大小
                        .cancelTextColor("#348CFF")
                        .cancelText("取消")//取消
                        .cancelTextSize(16)//取消按钮文字大小
                        .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)//显示省市区三级
                        .showBackground(true)//是否显示半透明背景
                        .visibleItemsCount(5)//显示item的数量
                        .province(province)//默认省份
                        .city(city)//默认城市
                        .district(area)//默认区县
                        .provinceCyclic(true)//省份滚轮循环
                        .cityCyclic(true)//城市滚轮循环
                        .districtCyclic(true)//区县滚轮循环
                        .setCustomItemLayout(R.layout.item_city)
                        .setCustomItemTextViewId(R.id.item_city_name_tv)
                        .drawShadows(true)//显示阴影
                        .setLineColor("#F3F3F3")//中间横线的颜色
                        .setLineHeigh(1)//中间横线高度
                        .setShowGAT(true)//显示港澳台数据
                        .build();

        mPicker.setConfig(cityConfig);
        mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // The region text joins the three beans' string forms with "/", the same format
                // getDataForWeb later splits. regionArr is not updated here, so reopening the
                // picker preselects the region from the last server load.
                tv_address.setText(province + "/" + city + "/" + district);
                //网络请求替换本页面
                AppUser appUser = new AppUser();
                appUser.setRegion(tv_address.getText().toString());
                editInfo(appUser);

            }

            @Override
            public void onCancel() {

            }
        });
        //显示
        mPicker.showCityPicker();


    }


    /**
     * 请求个人资料
     */
    @Override
    public void getDataForWeb() {
        //拿到缓存对象
        SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(this, "data");
        // The cached user is stored under key "userData" in the preferences file "data". If it is
        // missing or has no token, the method returns and the views keep their layout defaults.
        AppUser userData = (AppUser) sharedPreferencesUtils.getBean(this, "userData");
        //判断
        if (userData == null || userData.getToken() == null) {
            return;
        }
        //解析-请求服务器
        String token = userData.getToken();
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        // The anonymous TypeToken subclass keeps the full generic type, so Gson can parse
        // RemoteReturnData<AppUser> rather than a raw type.
        Type type = new TypeToken<RemoteReturnData<AppUser>>() {
        }.getType();
        MyJsonParseUtils.okHttpGsonMethod(NetworkConnectionsUtils.geUserInfo, map,
                PersonDataActivity.this, type, new MyJsonParseUtils.MyOkHttpCallback<AppUser>() {
                    @Override
                    public void onMyResponse(AppUser data) {

                        //重新保存用户信息
                        sharedPreferencesUtils.putBean(PersonDataActivity.this, "userData", data);

                        //加载头像
                        glideLoadUtils.glideLoad(PersonDataActivity.this, data.getPortrait(),
                                mCircleImageView, R.mipmap.user_headphotodefault);
                        //加载昵称
                        String nickname = data.getNickname();
                        if (StringUtils.checkString(nickname)) {
                            tv_name.setText(nickname);
                        } else {
                            tv_name.setText("");
                        }

                        //加载性别
                        String sex = data.getSex();
                        // The codes are 0 for unknown, 1 for male and 2 for female. Any other
                        // value, including null, leaves tv_sex unchanged.
                        if ("0".equals(sex)) {
                            tv_sex.setText("未知");//未知
                        } else if ("1".equals(sex)) {
                            tv_sex.setText("男");//男
                        } else if ("2".equals(sex)) {
                            tv_sex.setText("女");//女
                        }
                        String birthday = data.getBirthday();
                        if (StringUtils.checkString(birthday)) {
                            tv_birthday.setText(birthday);//生日
                        } else {
                            tv_birthday.setText("");
                        }

                        //所在地区
                        String region = data.getRegion();
                        if (StringUtils.checkString(region)) {
                            tv_address.setText(region);
                            // For example, "P/C/D" gives {"P","C","D"}, which the address click
                            // uses to preselect the picker.
                            regionArr = data.getRegion().split("/");
                        } else {
                            tv_address.setText("");
                        }


                    }

                    @Override
                    public void onFailure(String data) {
                        ToastUtil.showShort(PersonDataActivity.this, data);

                    }
                });
    }


    /**
     * 编辑个人资料
     *
     * @param modifyUserData 修改内容
     */
    public void editInfo(AppUser modifyUserData) {
        // Every caller sets exactly one profile field; only that field and the token are given
        // values before the object is serialised.
        modifyUserData.setToken(user.getToken());
        String jsonUser = StringUtils.stringToJson(modifyUserData);
        Type type = new TypeToken<RemoteReturnData<String>>() {
        }.getType();
        MyJsonParseUtils.okHttpJsonMethod(NetworkConnectionsUtils.updataUserInfo, jsonUser, this,
                type, new MyJsonParseUtils.MyOkHttpCallback<String>() {
                    @Override
                    public void onMyResponse(String data) {
                        // On success, only a non-empty nickname or portrait is mirrored into
                        // "data" under userName and userPortrait. commit writes synchronously.
                        // Sex, birthday and region are not cached here, and the "userData" bean is
                        // left as it was.
                        String nickname = modifyUserData.getNickname();
                        String portrait = modifyUserData.getPortrait();
                        if (StringUtils.checkString(nickname) || StringUtils.checkString(portrait)) {
                            SharedPreferences sharedPreference =
                                    getSharedPreferences("data", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreference.edit();
                            if (StringUtils.checkString(nickname)) {
                                editor.putString("userName", nickname);
                            }
                            if (StringUtils.checkString(portrait)) {
                                editor.putString("userPortrait", portrait);
                            }
                            editor.commit();
                        }
                    }

                    @Override
                    public void onFailure(String data) {
                        // A failure shows the server message as a toast; the views keep the value
                        // the user already chose.
                        ToastUtil.showLooperToast(PersonDataActivity.this, data);

                    }
                });
    }
}
