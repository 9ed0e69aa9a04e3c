/*
 * Drives an account settings screen that shows the bound phone number, the system notification
 * state and the cache size, and handles going back, clearing the cache, opening the service
 * agreement, logging out and binding a phone number. Phone binding is a chain: bindPhoneView sets
 * up the one-tap verification SDK, verify opens its auth page, the returned tokens go to the
 * server in tokenToPhone, checkPhone asks whether that number is already registered, and bindPhone
 * saves it to the user. Any failure after the page opens restarts the chain at bindPhoneView. A
 * shared CommonProgressDialog is shown and dismissed at several steps of this chain. The inherited
 * user field and the views found in init are read by most other methods, so init must run before
 * setStatusBar, click, initData and onResume.
 */
package com.example.makeupproject.activity.me.setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import cn.jpush.android.api.JPushInterface;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.MainActivity;
import com.example.makeupproject.activity.WebViewActivity;
import com.example.makeupproject.base.BaseActivity;
import com.example.makeupproject.base.Constant;
import com.example.makeupproject.base.InitPopWindow;
import com.example.makeupproject.base.MyJsonParseUtils;
import com.example.makeupproject.base.NetworkConnectionsUtils;
import com.example.makeupproject.bean.AppUser;
import com.example.makeupproject.bean.MobLoginData;
import com.example.makeupproject.bean.RemoteReturnData;
import com.example.makeupproject.bean.UserPhoneParam;
import com.example.makeupproject.utils.DataCleanManager;
import com.example.makeupproject.utils.SharedPreferencesUtils;
import com.example.makeupproject.utils.StatusBarUtil;
import com.example.makeupproject.utils.StringUtils;
import com.example.makeupproject.utils.ToastUtil;
import com.example.makeupproject.utils.easeim.DemoHelper;
import com.example.makeupproject.utils.secverify.demo.util.BindPhoneCustomizeUtils;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMCallBack;
import com.mob.MobSDK;
import com.mob.secverify.CustomUIRegister;
import com.mob.secverify.CustomViewClickListener;
import com.mob.secverify.GetTokenCallback;
import com.mob.secverify.OAuthPageEventCallback;
import com.mob.secverify.PageCallback;
import com.mob.secverify.PreVerifyCallback;
import com.mob.secverify.SecVerify;
import com.mob.secverify.UiLocationHelper;
import com.mob.secverify.datatype.VerifyResult;
import com.mob.secverify.exception.VerifyErr;
import com.mob.secverify.exception.VerifyException;
import com.mob.secverify.ui.component.CommonProgressDialog;
import com.mob.tools.utils.SharePrefrenceHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class SettingActivity extends BaseActivity {

    private static final int REQUEST_CODE = 1001;
    private static final String TAG = "SettingActivity";
    private FrameLayout ll_index;
    private ImageView iv_back;
    private TextView tv_title,tv_right,tv_phone,tv_cache;
    private RelativeLayout rl_phone,rl_cache,rl_agreement,rl_exitLogin;
    private Switch switch_msg;
    private SharePrefrenceHelper sharePrefrenceHelper;
    /**
     * Set just before SecVerify.verify is called and read when the auth page opens, so the logged
     * time covers page launch only.
     */
    private long starttime;
    /**
     * False while a preVerify request is outstanding; either callback sets it back to true.
     */
    private boolean isPreVerifyDone = true;
    private boolean isVerifySupport = false;
    /**
     * When true, verification errors are logged and shown in full; when false, preVerify failures
     * stay silent and showExceptionMsg shows a short message.
     */
    private boolean devMode = false;
    /**
     * Also passed to CustomViewClickCallback at registration, and a value of 1 makes
     * showExceptionMsg close the auth page itself.
     */
    private int defaultUi = 0;//自定义UI：0，预定义UI：1

    /**
     * Looks up every view the other methods read; setStatusBar, click and initData dereference
     * these fields, so they would throw if this had not run first.
     */
    @Override
    public void init() {
        super.init();
        setContentView(R.layout.activity_setting);
        //沉浸式状态栏
        ll_index = findViewById(R.id.ll_index);
        //初始化控件
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_right = findViewById(R.id.tv_right);
        rl_phone = findViewById(R.id.rl_phone);
        tv_phone = findViewById(R.id.tv_phone);
        switch_msg = findViewById(R.id.switch_msg);
        rl_cache = findViewById(R.id.rl_cache);
        tv_cache = findViewById(R.id.tv_cache);
        rl_agreement = findViewById(R.id.rl_agreement);
        rl_exitLogin = findViewById(R.id.rl_exitLogin);
    }

    /**
     * Uses ll_index found in init so the header layout can sit under the transparent status bar.
     */
    @Override
    public void setStatusBar() {
        super.setStatusBar();
        //设置沉浸式状态栏
        StatusBarUtil.setTransparentForImageView(this, ll_index);
    }

    @Override
    public void click() {
        //返回
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //绑定手机
        rl_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-null phone on the current user counts as already bound; otherwise the
                // one-tap flow starts only when a SIM card is present, because number verification
                // needs one.
                if(user.getPhone()!=null){
                    ToastUtil.showShort(SettingActivity.this,"已经绑定过手机号!");
                }else{
                    if(Constant.ishasSimCard(SettingActivity.this)){
                        bindPhoneView();

                    }else {
                        ToastUtil.showShort(SettingActivity.this, "手机没有插入SIM卡！");
                    }
                }
            }
        });
        //消息通知
        switch_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(switch_msg.isChecked()) {
                    switch_msg.setChecked(true);
                }else{
                    switch_msg.setChecked(false);

                }
            }
        });
        // Logging out clears the local session only after the chat helper reports success; see
        // logout.
        rl_exitLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
        //进入服务协议
        rl_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(SettingActivity.this, WebViewActivity.class);
                intent.putExtra("url","http://agreement.example/servicepro/");
                intent.putExtra("title","服务协议");
                startActivity(intent);
            }
        });
        //清除缓存
        rl_cache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the confirm callback clears anything; cancelling the popup leaves the cache
                // alone.
                InitPopWindow.initTipsPopWindow(SettingActivity.this, "清除缓存", "确定清除缓存吗？", "", new InitPopWindow.MyTipsPopCallback() {
                    @Override
                    public void onMyTipsPopResponse() {
                        DataCleanManager.clearAllCache(SettingActivity.this);
                        try {
                            // The size is read again after clearing so the label shows what is
                            // left; if measuring throws, the old text stays.
                            String cacheSize = DataCleanManager.getTotalCacheSize(SettingActivity.this);
                            tv_cache.setText(cacheSize);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Signs out of the chat helper, passing true through unchanged, and only inside onSuccess
     * resets the local login state; onError shows a toast and keeps the user logged in. Both
     * callbacks switch to the UI thread because they touch views and start activities.
     */
    void logout() {
        DemoHelper.getInstance().logout(true,new EMCallBack() {

            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Storing a fresh empty AppUser under "userData" in the "data" preferences
                        // overwrites the saved profile of the logged-in user.
                        AppUser appUser = new AppUser();
                        SharedPreferencesUtils spUtils = new SharedPreferencesUtils(SettingActivity.this,"data");
                        spUtils.putBean(SettingActivity.this,"userData",appUser);
                        // Removes the push alias for this device, using sequence number 1, so
                        // pushes aimed at the old account stop.
                        JPushInterface.deleteAlias(SettingActivity.this, 1);
                        SharedPreferences spReader = getSharedPreferences("data", MODE_PRIVATE);
                        SharedPreferences.Editor speditor = spReader.edit();
                        speditor.putString("userName", "");
                        speditor.putString("userPortrait", "");
                        speditor.putBoolean("loginStatus", false);
                        // Uses commit, which writes synchronously, so the logged-out flags are
                        // already on disk when MainActivity starts.
                        speditor.commit();
                        // The activity stack is cleared before MainActivity starts, so Back cannot
                        // return to screens of the old session.
                        removeALLActivity();
                        Intent intent = new Intent();
                        intent.setClass(SettingActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(SettingActivity.this, "unbind devicetokens failed", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    /**
     * Refreshes the phone label every time the screen returns to the foreground, showing the
     * number in black when bound or "未绑定" in red when not.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(user.getPhone()!=null){
            tv_phone.setText(user.getPhone());
            tv_phone.setTextColor(Color.parseColor("#000000"));
        }else{
            tv_phone.setText("未绑定");
            tv_phone.setTextColor(Color.parseColor("#E30B25"));
        }
    }

    @Override
    public void initData() {
        tv_title.setText("设置");
        tv_right.setVisibility(View.GONE);
        if(user!=null){
            if(user.getPhone()!=null){
                tv_phone.setText(user.getPhone());
                tv_phone.setTextColor(Color.parseColor("#000000"));
            }else{
                tv_phone.setText("未绑定");
                tv_phone.setTextColor(Color.parseColor("#E30B25"));
            }
        }
        // The switch reflects whether notifications are enabled for the app at the system level
        // when the screen loads; the value is also kept in isEnabled.
        boolean isOpened = NotificationManagerCompat.from(this).areNotificationsEnabled();
        isEnabled = isOpened;
        switch_msg.setChecked(isOpened);
        try {
            // If computing the cache size throws, the label keeps its layout text.
            String cacheSize = DataCleanManager.getTotalCacheSize(this);
            tv_cache.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Holds the notification state read in initData.
     */
    private boolean isEnabled;

    /**
     * 绑定手机号：自定义授权页并拉起一键认证
     */
    public void bindPhoneView() {
        //自定义UI
        customizeUi();
        //提交隐私授权结果
        showMobPrivacyDirect();
        // 判断终端是否支持号码认证
        isVerifySupport = SecVerify.isVerifySupport();
        // Custom UI and the privacy grant are set up before this check, so they apply to the page
        // verify opens. When the device is unsupported, neither preVerify nor verify runs and only
        // a toast appears.
        if (isVerifySupport) {
            // 预取号
            preVerify();
            //拉起授权页
            verify();
        } else {
            ToastUtil.showShort(this, "当前环境不支持");
        }
    }

    /**
     * 自定义ui
     */
    private void customizeUi() {
        //添加自定义控件及其点击回调
        CustomUIRegister.addCustomizedUi(BindPhoneCustomizeUtils.buildCustomView(MobSDK.getContext())
                , new CustomViewClickCallback(SettingActivity.this.defaultUi));
        // The UI settings are applied after the custom view is registered, and both happen before
        // the auth page is launched.
        SecVerify.setUiSettings(BindPhoneCustomizeUtils.customizeUi());
    }

    /**
     * 直接提交隐私授权结果（只提交一次）
     */
    private void showMobPrivacyDirect() {
        // The grant flag lives in the SDK helper's "privacy" store, so it is kept across launches,
        // separate from the app's own preferences.
        sharePrefrenceHelper = new SharePrefrenceHelper(MobSDK.getContext());
        sharePrefrenceHelper.open("privacy", 1);
        boolean isGrant = sharePrefrenceHelper.getBoolean("isGrant");
        // The grant is submitted as accepted only while the stored flag reads false, and the flag
        // is then saved, so later bindings skip the submission.
        if (!isGrant) {
            submitPolicyGrantResult(true);
            sharePrefrenceHelper.putBoolean("isGrant", true);
        }
    }

    /**
     * 提交用户隐私授权结果
     *
     * @param isGrantOnly 用户是否授权
     */
    private void submitPolicyGrantResult(boolean isGrantOnly) {
        MobSDK.submitPolicyGrantResult(isGrantOnly, null);
    }

    /**
     * 预取号
     */
    private void preVerify() {
        // Cleared here and set back by either callback. The 5000 ms timeout, debug mode and cached
        // results are set right before the prefetch starts.
        this.isPreVerifyDone = false;
        //超时时间设置为5s
        SecVerify.setTimeOut(5000);
        SecVerify.setDebugMode(true);
        SecVerify.setUseCache(true);
        SecVerify.preVerify(new PreVerifyCallback() {
            @Override
            public void onComplete(Void data) {
                SettingActivity.this.isPreVerifyDone = true;
            }

            @Override
            public void onFailure(VerifyException ex) {
                SettingActivity.this.isPreVerifyDone = true;
                // The cause's message is added as a third line only when it is non-empty.
                Throwable cause = ex.getCause();
                String moreInfo = null;
                if (cause != null) {
                    moreInfo = cause.getMessage();
                }
                // Without devMode a prefetch failure is silent; verify still runs and reports its
                // own error.
                if (SettingActivity.this.devMode) {
                    Log.e(TAG, "preVerify failed", ex);
                    String msg = "错误码: " + ex.getCode() + "\n错误信息: " + ex.getMessage();
                    if (!TextUtils.isEmpty(moreInfo)) {
                        msg += "\n详细信息: " + moreInfo;
                    }
                    Log.e(TAG, msg);
                    ToastUtil.showShort(SettingActivity.this, msg);
                }
            }
        });
    }

    /**
     * 拉起授权页
     */
    private void verify() {
        //打开授权页前，弹出加载框
        CommonProgressDialog.showProgressDialog(this);
        // 监听授权页事件
        SecVerify.OtherOAuthPageCallBack(new OAuthPageEventCallback() {
            // Each listener below only logs, except the page-closed one, which also dumps the
            // recorded positions of the auth page controls.
            @Override
            public void initCallback(OAuthPageEventResultCallback cb) {
                //授权页打开时回调
                cb.pageOpenCallback(new OAuthPageEventCallback.PageOpenedCallback() {
                    @Override
                    public void handle() {
                        Log.i(TAG, System.currentTimeMillis() + " pageOpened");
                        long endtime = System.currentTimeMillis();
                        // Elapsed time is the current time minus starttime; for example, a start
                        // at 1000 ms and an open at 1850 ms logs 850.
                        long takeTime = endtime - starttime;
                        Log.e(TAG, takeTime + "ms is the time pageOpen take ");
                    }
                });
                //点击授权页登录按钮时回调
                cb.loginBtnClickedCallback(new OAuthPageEventCallback.LoginBtnClickedCallback() {
                    @Override
                    public void handle() {
                        Log.i(TAG, System.currentTimeMillis() + " loginBtnClicked");
                    }
                });
                //agreementPageClosedCallback返回协议H5页面关闭时的回调
                cb.agreementPageClosedCallback(new OAuthPageEventCallback.AgreementPageClosedCallback() {
                    @Override
                    public void handle() {
                        Log.i(TAG, System.currentTimeMillis() + " agreementPageClosed");
                    }
                });
                //agreementPageOpenedCallback返回协议H5页面打开时的回调
                cb.agreementPageOpenedCallback(new OAuthPageEventCallback.AgreementClickedCallback() {
                    @Override
                    public void handle() {
                        Log.i(TAG, System.currentTimeMillis() + " agreementPageOpened");
                    }
                });
                //cusAgreement1ClickedCallback，当点击开发者自定义协议时回调
                cb.cusAgreement1ClickedCallback(new OAuthPageEventCallback.CusAgreement1ClickedCallback() {
                    @Override
                    public void handle() {
                        Log.i(TAG, System.currentTimeMillis() + " cusAgreement1ClickedCallback");
                    }
                });
                //cusAgreement2ClickedCallback，当点击开发者自定义协议时回调
                cb.cusAgreement2ClickedCallback(new OAuthPageEventCallback.CusAgreement2ClickedCallback() {
                    @Override
                    public void handle() {
                        Log.i(TAG, System.currentTimeMillis() + " cusAgreement2ClickedCallback");
                    }
                });
                //checkboxStatusChangedCallback，用于检测用户点击授权页中隐私勾选框的回调
                cb.checkboxStatusChangedCallback(new OAuthPageEventCallback.CheckboxStatusChangedCallback() {
                    @Override
                    public void handle(boolean b) {
                        Log.i(TAG, System.currentTimeMillis() + " current status is " + b);
                    }
                });
                //pageCloseCallback返回授权页关闭时的回调
                cb.pageCloseCallback(new OAuthPageEventCallback.PageClosedCallback() {
                    @Override
                    public void handle() {
                        Log.i(TAG, System.currentTimeMillis() + " pageClosed");
                        //打印授权页各控件的位置信息
                        HashMap<String, List<Integer>> viewLocation = UiLocationHelper.getInstance().getViewLocations();
                        // A null location map ends the handler without logging positions.
                        if (viewLocation == null) {
                            return;
                        }
                        Set<String> keys = viewLocation.keySet();
                        List<Integer> params = null;
                        // Only the integer values are logged, one per line, without their keys,
                        // and empty or null lists are skipped.
                        for (String key : keys) {
                            params = viewLocation.get(key);
                            if (params != null && params.size() > 0) {
                                for (Integer param : params) {
                                    Log.i(TAG, param + " xywh");
                                }
                            }
                        }
                    }
                });
            }
        });
        // Recorded after the event listeners are registered, so their setup time is not counted in
        // the page-open time.
        starttime = System.currentTimeMillis();
        //拉起授权页
        SecVerify.verify(new PageCallback() {
            @Override
            public void pageCallback(int i, String s) {
                Log.e(TAG, i + " " + s);
                // Any page code other than 6119140 dismisses the loading dialog shown before
                // launch; that one code leaves it showing.
                if (6119140 != i) {
                    CommonProgressDialog.dismissProgressDialog();
                }
            }
        }, new GetTokenCallback() {
            @Override
            public void onComplete(VerifyResult verifyResult) {
                //拿到token后到服务端换取手机号
                tokenToPhone(verifyResult);
            }

            @Override
            public void onFailure(VerifyException e) {
                // A token failure goes to showExceptionMsg, which dismisses the dialog and toasts
                // a message.
                showExceptionMsg(e);
            }
        });
    }

    /**
     * Dismisses the launch dialog first; a null result ends here with no dialog and no message,
     * while a non-null result opens a new dialog for the server exchange.
     */
    private void tokenToPhone(VerifyResult verifyResult) {
        //关闭加载框
        CommonProgressDialog.dismissProgressDialog();
        //用 getOperator， getOpToken，getToken参数到服务端换取手机号
        if (verifyResult != null) {
            Log.d(TAG, "getToken success");
            CommonProgressDialog.showProgressDialog(SettingActivity.this);
            UserPhoneParam userPhoneParam = new UserPhoneParam();
            userPhoneParam.setOperator(verifyResult.getOperator());
            userPhoneParam.setOpToken(verifyResult.getOpToken());
            userPhoneParam.setToken(verifyResult.getToken());
            // Operator, operator token and token are serialized to JSON and posted to the mobLogin
            // endpoint, and the reply is parsed as RemoteReturnData wrapping MobLoginData.
            String jsonObject1 = StringUtils.stringToJson(userPhoneParam);
            MyJsonParseUtils.okHttpJsonMethod(NetworkConnectionsUtils.mobLogin, jsonObject1, SettingActivity.this, new TypeToken<RemoteReturnData<MobLoginData>>() {
            }.getType(), new MyJsonParseUtils.MyOkHttpCallback<MobLoginData>() {
                @Override
                public void onMyResponse(MobLoginData result) {
                    // Only status 200 counts as success; the loading dialog shown before this
                    // request is dismissed here as well as in onFailure.
                    CommonProgressDialog.dismissProgressDialog();
                    if(result.getStatus()==200){
                        vibrate();
                        // The device vibrates first as feedback, then the number returned by the
                        // server, not one entered by the user, is checked against existing
                        // accounts.
                        String phone = result.getPhone();
                        checkPhone(phone);
                    }else {
                        ToastUtil.showLooperToast(SettingActivity.this,"绑定失败！");
                    }
                }
                @Override
                public void onFailure(String msg) {
                    CommonProgressDialog.dismissProgressDialog();
                    // The server's failure message is shown as is, and the flow is not restarted
                    // here.
                    ToastUtil.showLooperToast(SettingActivity.this, msg);
                }
            });

        }
    }

    /**
     * 显示认证失败信息
     */
    public void showExceptionMsg(VerifyException ex) {
        // With the predefined UI the auth page is closed explicitly before the error is shown.
        if (defaultUi == 1) {
            SecVerify.finishOAuthPage();
        }
        CommonProgressDialog.dismissProgressDialog();
        Log.e(TAG, "verify failed", ex);
        int code = ex.getCode();
        String msg = ex.getMessage();
        Throwable cause = ex.getCause();
        String moreInfo = null;
        if (cause != null) {
            moreInfo = cause.getMessage();
        }
        // msg1 keeps the SDK's raw message, while msg becomes the full text with code and, when
        // present, the cause.
        String msg1 = msg;
        msg = "错误码: " + code + "\n错误信息: " + msg;
        if (!TextUtils.isEmpty(moreInfo)) {
            msg += "\n详细信息: " + moreInfo;
        }

        // Example: with devMode off and code C_NO_SIM the raw message is shown; with devMode off
        // and any code outside the three listed, "当前网络不稳定" is shown; with devMode on the full
        // error text is always shown.
        if (devMode) {
            msg1 = msg;
        } else if (code != VerifyErr.C_NO_SIM.getCode() && code != VerifyErr.C_UNSUPPORTED_OPERATOR.getCode() && code != VerifyErr.C_CELLULAR_DISABLED.getCode()) {
            // 无SIM卡、运营商不支持、未开启蜂窝网络时保留原错误信息
            msg1 = "当前网络不稳定";
        }

        ToastUtil.showShort(this, msg1);
    }
    /**
     * Vibrates for 500 ms; on API 26 and above a one-shot effect with amplitude 20 on the 1 to 255
     * scale is used, older versions use the plain duration call, and nothing happens if the
     * service is null.
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (vibrator != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(500, 20));
            } else {
                vibrator.vibrate(500);
            }
        }
    }
    /**
     * 判断该手机号是否已被注册
     */
    public void checkPhone(final String phone){
        // Sends the number as a form map to the checkphone endpoint and reads the reply as a
        // string.
        HashMap<String,String> map = new HashMap<>();
        map.put("phone",phone);
        MyJsonParseUtils.okHttpGsonMethod(NetworkConnectionsUtils.checkphone, map, SettingActivity.this, new TypeToken<RemoteReturnData<String>>() {
        }.getType(), new MyJsonParseUtils.MyOkHttpCallback<String>() {
            @Override
            public void onMyResponse(String result) {
                // Only "1" means the number is taken; the auth flow restarts so a different number
                // can be verified. Any other reply, null included, goes on to binding.
                if("1".equals(result)){
                    // The auth page is relaunched while this activity stays open.
                    bindPhoneView();
                    ToastUtil.showShort(SettingActivity.this,"该手机号已存在！");
                }else{
                    // The update payload holds only the current user's token and the new phone, so
                    // no other profile fields are sent.
                    AppUser appUser = new AppUser();
                    appUser.setToken(user.getToken());
                    appUser.setPhone(phone);
                    bindPhone(appUser);
                }
            }
            @Override
            public void onFailure(String msg) {
                // A failed check restarts the whole verification flow before showing the error.
                bindPhoneView();
                ToastUtil.showShort(SettingActivity.this,msg);
            }
        });
    }

    /**
     * 绑定手机号
     */
    public void bindPhone(final AppUser appUser){
        // Posts the token and phone as JSON to the user-info update endpoint; on failure the
        // verification flow restarts and the message is toasted.
        String jsonObject = StringUtils.stringToJson(appUser);
        MyJsonParseUtils.okHttpJsonMethod(NetworkConnectionsUtils.updataUserInfo, jsonObject, SettingActivity.this, new TypeToken<RemoteReturnData<String>>() {
        }.getType(), new MyJsonParseUtils.MyOkHttpCallback<String>() {
            @Override
            public void onMyResponse(String result) {
                // The reply string is not inspected; reaching onMyResponse counts as success, so
                // the in-memory user gets the number and the screen closes.
                user.setPhone(appUser.getPhone());
                finish();
            }
            @Override
            public void onFailure(String msg) {
                bindPhoneView();
                ToastUtil.showShort(SettingActivity.this,msg);
            }
        });
    }

    @Override
    public void getDataForWeb() {

    }

    /**
     * 点击监听事件的回调，可以自定义写点击事件
     */
    private class CustomViewClickCallback implements CustomViewClickListener {
        /**
         * Copied from defaultUi when customizeUi registers the listener, so later changes to
         * defaultUi do not reach it.
         */
        private int customUI;

        public CustomViewClickCallback(int customUI) {
            this.customUI = customUI;
        }

        /**
         * Every click on a custom view dismisses the loading dialog, whatever customUI holds.
         */
        @Override
        public void onClick(View view) {
            if (customUI == 0) {
                view.getId();
            }
            //关闭加载框
            CommonProgressDialog.dismissProgressDialog();
        }
    }
}
