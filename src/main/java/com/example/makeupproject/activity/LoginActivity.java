/*
 * Drives the login screen: the user must tick the agreement box, then either starts WeChat
 * authorization or the carrier one-key login through SecVerify. The one-key path runs preVerify at
 * startup. On click it shows the authorization page, sends the returned token to the server to get
 * a phone number, and logs into the app server with that phone. It then registers and logs into
 * the chat server before closing the page and the activity. A progress dialog spans these
 * asynchronous steps, isPreVerifyDone blocks clicks until preVerify answers, and devMode chooses
 * detailed or short error toasts.
 */
package com.example.makeupproject.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import cn.jpush.android.api.JPushInterface;

import com.example.makeupproject.R;
import com.example.makeupproject.base.BaseActivity;
import com.example.makeupproject.base.Constant;
import com.example.makeupproject.base.MyJsonParseUtils;
import com.example.makeupproject.base.NetworkConnectionsUtils;
import com.example.makeupproject.bean.AppUser;
import com.example.makeupproject.bean.MobLoginData;
import com.example.makeupproject.bean.RemoteReturnData;
import com.example.makeupproject.bean.UserPhoneParam;
import com.example.makeupproject.utils.SharedPreferencesUtils;
import com.example.makeupproject.utils.StatusBarUtil;
import com.example.makeupproject.utils.StringUtils;
import com.example.makeupproject.utils.ToastUtil;
import com.example.makeupproject.utils.easeim.DemoHelper;
import com.example.makeupproject.utils.easeim.cache.UserCacheManager;
import com.example.makeupproject.utils.easeim.common.db.DemoDbHelper;
import com.example.makeupproject.utils.easeim.common.interfaceOrImplement.OnResourceParseCallback;
import com.example.makeupproject.utils.easeim.common.utils.ToastUtils;
import com.example.makeupproject.utils.easeim.section.login.viewmodels.LoginFragmentViewModel;
import com.example.makeupproject.utils.easeim.section.login.viewmodels.LoginViewModel;
import com.example.makeupproject.utils.secverify.demo.DemoLoginActivity;
import com.example.makeupproject.utils.secverify.demo.util.CustomizeUtils;
import com.example.makeupproject.utils.wx.Config;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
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
import com.mob.tools.utils.ResHelper;
import com.mob.tools.utils.SharePrefrenceHelper;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class LoginActivity extends BaseActivity {

    /**
     * Set to the running instance in init; being public and static, it can be read without holding
     * a reference to the activity.
     */
    public static Activity mActivity;

    private RelativeLayout rl_index;
    private CheckBox cb_read;
    private TextView tv_desc1;
    private TextView tv_desc2;
    private TextView btn_phone_login;
    private TextView btn_weChat_login;
    private IWXAPI api;

    /**
     * Opened on the "privacy" store in showMobPrivacyDirect; its isGrant flag records that the
     * privacy grant was already submitted.
     */
    private SharePrefrenceHelper sharePrefrenceHelper;


    /**
     * Wall-clock millis taken just before SecVerify.verify, so the pageOpen hook can log how long
     * the authorization page took to appear.
     */
    private long starttime;
    /**
     * Starts true so the phone button works if preVerify never runs; preVerify sets it false,
     * either of its callbacks sets it back to true, and the click handler ignores taps while it is
     * false.
     */
    private boolean isPreVerifyDone = true;
    /**
     * mViewModel carries chat-server registration and mFragmentViewModel the chat login; both are
     * created and observed in initData, which has to run before goLoginForweb or the
     * returning-user check uses them.
     */
    private LoginViewModel mViewModel;
    private LoginFragmentViewModel mFragmentViewModel;


    private final static String TAG = "LoginActivity";

    private static final int REQUEST_CODE = 1001;

    // 当前环境是否支持一键登录
    private boolean isVerifySupport = false;

    /**
     * Starts false, but init calls switchDevMode once, so after init it is true; when true,
     * preVerify failures are toasted and showExceptionMsg shows code, message and cause instead of
     * the short text.
     */
    private boolean devMode = false;

    // 为1时校验失败后关闭授权页
    private int defaultUi = 0;


    /**
     * Inflates the layout and binds the views; every view field stays null until this has run.
     */
    @Override
    public void init() {
        super.init();
        setContentView(R.layout.activity_login);
        mActivity = this;
        rl_index = findViewById(R.id.rl_index);
        btn_phone_login = findViewById(R.id.btn_phone_login);
        btn_weChat_login = findViewById(R.id.btn_weChat_login);
        cb_read = findViewById(R.id.cb_read);
        tv_desc1 = findViewById(R.id.tv_desc1);
        tv_desc2 = findViewById(R.id.tv_desc2);

        switchDevMode();
    }

    @Override
    public void setStatusBar() {
        // Keeps the header under a transparent status bar, paints the bar white and sets the
        // light-status-bar flag so the bar's icons are drawn dark against the white.
        StatusBarUtil.setTransparentForImageView(this, rl_index);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Override
    public void getDataForWeb() {

    }

    @Override
    public void click() {
        // Both agreement links open WebViewActivity with a url and a title extra; unlike the login
        // buttons they do not require the checkbox.
        tv_desc1.setOnClickListener(
                v -> {
                    //服务协议
                    Intent intent = new Intent();
                    intent.setClass(LoginActivity.this, WebViewActivity.class);
                    intent.putExtra("url", "http://terms.example/servicepro/");
                    intent.putExtra("title", "服务协议");
                    startActivity(intent);
                }
        );
        tv_desc2.setOnClickListener(
                v -> {
                    //隐私政策
                    Intent intent = new Intent();
                    intent.setClass(LoginActivity.this, WebViewActivity.class);
                    intent.putExtra("url", "http://terms.example/privatepol/");
                    intent.putExtra("title", "隐私政策");
                    startActivity(intent);
                }
        );

        // The same app id goes to createWXAPI and registerApp; registration has to happen before
        // sendReq for the WeChat client to accept the request.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");

        btn_weChat_login.setOnClickListener(
                v -> {
                    // The agreement checkbox gates both login buttons; when it is unticked a toast
                    // is shown and nothing else happens.
                    if (!cb_read.isChecked()) {
                        ToastUtil.showShort(this, "请同意相关协议！");
                        return;
                    }
                    if (Config.isWeixinAvilible(getApplication())) {
                        // Scope snsapi_userinfo asks for the user's profile, and state is returned
                        // with the authorization response so it can be matched to this request.
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "wechat_sdk_微信登录";
                        api.sendReq(req);
                    } else {
                        Toast.makeText(this, "您未安装微信客户端", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
        );


        btn_phone_login.setOnClickListener(
                v -> {
                    // Checks run in order: agreement, SIM card, preVerify finished; the first
                    // failing one ends the click, and a pending preVerify drops the tap without
                    // any message.
                    if (!cb_read.isChecked()) {
                        ToastUtil.showShort(this, "请同意相关协议！");
                        return;
                    }
                    if (!Constant.ishasSimCard(this)) {
                        ToastUtil.showShort(this, "手机没有插入SIM卡！");
                        return;
                    }
                    if (!isPreVerifyDone) {
                        return;
                    }
                    // UI settings are applied on every click, before verify, so the authorization
                    // page uses the custom portrait and landscape layouts.
                    customizeUi();
                    // 是否自动处理登录页面关闭逻辑
                    SecVerify.autoFinishOAuthPage(false);
                    // With auto-finish off, the authorization page stays open until
                    // finishOAuthPage runs: after chat login succeeds, from a custom button, or
                    // from showExceptionMsg when defaultUi is 1. Support is read again at click
                    // time, and only a supported environment reaches verify.
                    isVerifySupport = SecVerify.isVerifySupport();
                    if (isVerifySupport) {
                        verify();
                    } else {
                        ToastUtil.showShort(this, "当前环境不支持");
                    }
                }
        );
    }

    /**
     * Submits the privacy grant before any SecVerify call, then starts preVerify only when
     * supported; otherwise isPreVerifyDone stays true.
     */
    @Override
    public void initData() {
        //提交隐私协议授权
        showMobPrivacyDirect();
        // 接口初始化
        isVerifySupport = SecVerify.isVerifySupport();
        if (isVerifySupport) {
            preVerify();
        }
        mFragmentViewModel = new ViewModelProvider(this).get(LoginFragmentViewModel.class);
        // On chat login success auto-login is turned on; errors toast the authentication-failed
        // string for that code, or the raw message for any other code.
        mFragmentViewModel.getLoginObservable().observe(this, response -> {
            parseResource(response, new OnResourceParseCallback<EaseUser>(true) {

                @Override
                public void onSuccess(EaseUser data) {
                    DemoHelper.getInstance().setAutoLogin(true);
                }

                @Override
                public void onError(int code, String message) {
                    super.onError(code, message);
                    if (code == EMError.USER_AUTHENTICATION_FAILED) {
                        ToastUtils.showToast(R.string.demo_error_user_authentication_failed);
                    } else {
                        ToastUtils.showToast(message);
                    }
                }

                @Override
                public void onLoading(EaseUser data) {
                    super.onLoading(data);
                }

                @Override
                public void hideLoading() {
                    super.hideLoading();
                }
            });
        });
        mViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        // Registration results are parsed only for their loading and error handling; success does
        // nothing because the chat login is started separately in goLoginForweb.
        mViewModel.getRegisterObservable().observe(this, response -> {
            parseResource(response, new OnResourceParseCallback<String>(true) {
                @Override
                public void onSuccess(String data) {
                }
            });
        });
        // When the inherited user already has a phone, the chat login starts at once with the same
        // fixed password that goLoginForweb uses for registration.
        if (user != null) {
            if (user.getPhone() != null) {
                mFragmentViewModel.login(user.getPhone(), "123456", true);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode == 0) {
            data.getStringExtra("headUrl");
            data.getStringExtra("nickname");
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * MobSDK隐私协议授权
     */
    private void showMobPrivacyDirect() {
        // Uses the preference file "privacy" at version 1; once isGrant is stored the method
        // returns at once, so the grant is submitted only on the first run.
        sharePrefrenceHelper = new SharePrefrenceHelper(MobSDK.getContext());
        sharePrefrenceHelper.open("privacy", 1);
        if (sharePrefrenceHelper.getBoolean("isGrant")) {
            return;
        }
        // 隐私协议用户授权结果将由APP运营自行处理
        submitPolicyGrantResult(true);
        // Written after submitting, so later launches skip the submission.
        sharePrefrenceHelper.putBoolean("isGrant", true);
    }

    private void submitPolicyGrantResult(boolean result) {
        // Passes true with no callback, so the outcome of the submission is not observed here.
        MobSDK.submitPolicyGrantResult(result, null);
    }

    /**
     * step2: 预取号
     */
    private void preVerify() {
        // Cleared first so phone-button taps are ignored until one of the callbacks below runs;
        // setTimeOut(5000) bounds how long the SDK waits.
        isPreVerifyDone = false;
        SecVerify.setTimeOut(5000);
        SecVerify.setDebugMode(true);
        SecVerify.setUseCache(true);
        SecVerify.preVerify(new PreVerifyCallback() {
            @Override
            public void onComplete(Void data) {
                // Success only reopens the phone button; nothing else is stored here.
                isPreVerifyDone = true;
            }

            @Override
            public void onFailure(VerifyException e) {
                // Failure also reopens the button so verify can still be tried; details are logged
                // and toasted only in devMode, as code, message and the cause's message when that
                // is non-empty.
                isPreVerifyDone = true;
                Throwable throwable = e.getCause();
                String decs = null;
                if (throwable != null) {
                    decs = throwable.getMessage();
                }
                if (devMode) {
                    Log.e(TAG, "preVerify failed", e);
                    String msg = "错误码: " + e.getCode() + "\n"
                            + "错误信息: " + e.getMessage();

                    if (!TextUtils.isEmpty(decs)) {
                        msg += "\n" + "详细信息: " + decs;
                    }
                    Log.e(TAG, msg);
                    ToastUtil.showShort(LoginActivity.this, msg);
                }
            }
        });
    }


    /**
     * step3: 拉起授权页，并获取token
     */
    private void verify() {
        // This dialog is dismissed by pageCallback for most codes, by tokenToPhone, or by
        // showExceptionMsg on failure.
        CommonProgressDialog.showProgressDialog(this);
        // Registers the authorization page's event hooks before verify; apart from pageOpen and
        // pageClose they only log timestamps.
        SecVerify.OtherOAuthPageCallBack(new OAuthPageEventCallback() {
            @Override
            public void initCallback(final OAuthPageEventCallback.OAuthPageEventResultCallback cb) {

                // 当授权页面接口回调pageOpen之后执行的回调事件
                cb.pageOpenCallback(new PageOpenedCallback() {
                    @Override
                    public void handle() {
                        Log.i(TAG, System.currentTimeMillis() + " pageOpened");
                        // Elapsed time since starttime, e.g. starttime 1000 and page opened at
                        // 1350 logs 350 ms.
                        long time = System.currentTimeMillis() - starttime;
                        Log.e(TAG, time + "ms is the time pageOpen take ");
                    }
                });
                // 主界面的登录按钮被点击后执行的回调事件
                cb.loginBtnClickedCallback(new LoginBtnClickedCallback() {
                    @Override
                    public void handle() {
                        Log.i(TAG, System.currentTimeMillis() + " loginBtnClicked");
                    }
                });
                // 协议界面返回时执行的回调事件
                cb.agreementPageClosedCallback(new AgreementPageClosedCallback() {
                    @Override
                    public void handle() {
                        Log.i(TAG, System.currentTimeMillis() + " agreementPageClosed");
                    }
                });
                // 任意协议被点击执行的回调事件
                cb.agreementPageOpenedCallback(new AgreementClickedCallback() {
                    @Override
                    public void handle() {
                        Log.i(TAG, System.currentTimeMillis() + " agreementPageOpened");
                    }
                });
                // 自定义协议一被点击执行的回调事件
                cb.cusAgreement1ClickedCallback(new CusAgreement1ClickedCallback() {
                    @Override
                    public void handle() {
                        Log.i(TAG, System.currentTimeMillis() + " cusAgreement1ClickedCallback");
                    }
                });
                // 自定义协议二被点击执行的回调事件
                cb.cusAgreement2ClickedCallback(new CusAgreement2ClickedCallback() {
                    @Override
                    public void handle() {
                        Log.i(TAG, System.currentTimeMillis() + " cusAgreement2ClickedCallback");
                    }
                });
                // 协议checkbox状态变化回调
                cb.checkboxStatusChangedCallback(new CheckboxStatusChangedCallback() {
                    @Override
                    public void handle(boolean isChecked) {
                        Log.i(TAG, System.currentTimeMillis() + " current status is " + isChecked);
                    }
                });
                // 授权页成功关闭后的回调
                cb.pageCloseCallback(new PageClosedCallback() {
                    @Override
                    public void handle() {
                        Log.i(TAG, System.currentTimeMillis() + " pageClosed");
                        //返回自定义控件的位置信息
                        UiLocationHelper uiLocationHelper = UiLocationHelper.getInstance();
                        HashMap<String, List<Integer>> views = uiLocationHelper.getViewLocations();
                        if (views == null) {
                            return;
                        }
                        Iterator<String> keyIterator = views.keySet().iterator();
                        while (keyIterator.hasNext()) {
                            String key = keyIterator.next();
                            List<Integer> locations = views.get(key);
                            if (locations == null || locations.size() <= 0) {
                                continue;
                            }
                            for (int xywh : locations) {
                                Log.i(TAG, xywh + " xywh");
                            }
                        }
                    }
                });
            }
        });
        // Taken after the hooks are registered and just before verify, so the measured time covers
        // only the page launch.
        starttime = System.currentTimeMillis();

        // 授权页登录
        SecVerify.verify(new PageCallback() {
            @Override
            public void pageCallback(int code, String msg) {
                Log.e(TAG, code + " " + msg);
                // 除6119140外的回调都关闭加载框
                if (code != 6119140) {
                    CommonProgressDialog.dismissProgressDialog();
                }
            }

        }, new GetTokenCallback() {
            @Override
            public void onComplete(VerifyResult data) {
                // Token success goes to tokenToPhone; failure goes to showExceptionMsg, which also
                // dismisses the dialog.
                tokenToPhone(data);
            }

            @Override
            public void onFailure(VerifyException e) {
                showExceptionMsg(e);
            }
        });
    }

    /**
     * 获取登录用户手机号 Step4
     *
     * @param data 授权页登录成功
     */
    private void tokenToPhone(VerifyResult data) {
        // Dismisses the verify dialog, then, for non-null data, shows a new one that lasts through
        // the server calls; null data leaves no dialog and does nothing more.
        CommonProgressDialog.dismissProgressDialog();
        if (data != null) {
            CommonProgressDialog.showProgressDialog(this);
            // Operator, opToken and token from the SDK result are serialized to JSON and posted to
            // the mobLogin endpoint, whose answer carries the phone number.
            UserPhoneParam userPhoneParam = new UserPhoneParam();
            userPhoneParam.setOperator(data.getOperator());
            userPhoneParam.setOpToken(data.getOpToken());
            userPhoneParam.setToken(data.getToken());
            String param = StringUtils.stringToJson(userPhoneParam);
            MyJsonParseUtils.okHttpJsonMethod(NetworkConnectionsUtils.mobLogin, param, this,
                    new TypeToken<RemoteReturnData<MobLoginData>>() {
                    }.getType(), new MyJsonParseUtils.MyOkHttpCallback<MobLoginData>() {
                        @Override
                        public void onMyResponse(MobLoginData returnData) {
                            //成功
                            if (returnData.getStatus() == 200) {
                                vibrate();
                                goLoginForweb(returnData.getPhone(), "2");
                            } else {
                                CommonProgressDialog.dismissProgressDialog();
                                ToastUtil.showLooperToast(LoginActivity.this, "登录失败！");
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            CommonProgressDialog.dismissProgressDialog();
                            ToastUtil.showLooperToast(LoginActivity.this, error);
                        }
                    });
        }
    }


    /**
     * 自定义view
     */
    private void addCustomView() {
        //自定义视图
        View customView = CustomizeUtils.buildCustomView(MobSDK.getContext());
        // Value 0 routes clicks on the body custom view to the first branch of
        // CustomViewClickCallback; the title-bar back text below uses 1.
        CustomViewClickCallback cb = new CustomViewClickCallback(0);
        CustomUIRegister.addCustomizedUi(customView, cb);

        //titleBar中的自定义返回按钮
        List<View> titleBarCustomizedViews = new ArrayList<>();
        TextView tv = new TextView(MobSDK.getContext());
        tv.setText("返回");
        // The id lets click handling recognise the view.
        tv.setId(R.id.customized_view_id_div);
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(16);
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // A 35 dp left margin, converted to pixels for the screen density.
        rlParams.leftMargin = ResHelper.dipToPx(this, 35);
        tv.setLayoutParams(rlParams);
        titleBarCustomizedViews.add(tv);
        CustomUIRegister.addTitleBarCustomizedUi(titleBarCustomizedViews,
                new CustomViewClickCallback(1));
    }

    /**
     * 自定义页面UI
     */
    private void customizeUi() {
        //设置竖屏UI属性
        SecVerify.setUiSettings(CustomizeUtils.customizeUi());

        //设置横屏UI属性
        SecVerify.setLandUiSettings(CustomizeUtils.customizeLandUi());
    }

    /**
     * 自定义控件点击事件
     */
    private class CustomViewClickCallback implements CustomViewClickListener {

        /**
         * Chooses the onClick branch: 0 for the body custom view, 1 for the title-bar back button.
         */
        private int customUI;

        public CustomViewClickCallback(int i) {
            customUI = i;
        }

        @Override
        public void onClick(View view) {
            // In branch 0 the first custom button closes the authorization page and toasts, the
            // third opens DemoLoginActivity, and any other id just falls through to the dismiss.
            if (customUI == 0) {
                int id = view.getId();
                if (id == R.id.customized_btn_id_1) {
                    // 在自定义控件中点击微信登录时，关闭授权页
                    SecVerify.finishOAuthPage();
                    Toast.makeText(MobSDK.getContext(), "微信 clicked", Toast.LENGTH_SHORT).show();
                } else if (id == R.id.customized_btn_id_3) {
                    // 跳转到DemoLoginActivity
                    Intent intent = new Intent(MobSDK.getContext(), DemoLoginActivity.class);
                    // Needed because startActivity is called on MobSDK's context rather than on
                    // this activity, and a non-activity context can only start an activity in a
                    // new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MobSDK.getContext().startActivity(intent);
                }
            } else if (customUI == 1) {
                // titleBar中返回按钮被点击
                SecVerify.finishOAuthPage();
            } else if (customUI == 4) {
                int id = view.getId();
                if (id != R.id.customized_btn_id_1 && id == R.id.customized_view_id) {
                    return;
                }
            }
            // Every click that does not return early ends by dismissing the progress dialog.
            CommonProgressDialog.dismissProgressDialog();
        }
    }

    public void showExceptionMsg(VerifyException e) {
        // With defaultUi at 1 the authorization page closes on failure; at its value of 0 it stays
        // open for another try.
        if (defaultUi == 1) {
            // 关闭当前页面，可用于控制当前页面关闭逻辑
            SecVerify.finishOAuthPage();
        }
        CommonProgressDialog.dismissProgressDialog();
        Log.e(TAG, "verify failed", e);
        int code = e.getCode();
        String msg = e.getMessage();
        Throwable throwable = e.getCause();
        String decs = null;
        if (throwable != null) {
            decs = throwable.getMessage();
        }

        // Example: code 42, message "x" and cause message "y" give three lines, "错误码: 42", "错误信息:
        // x", "详细信息: y"; an empty cause message leaves out the third line.
        String waringMessage = "错误码: " + code + "\n" +
                "错误信息: " + msg;

        if (!TextUtils.isEmpty(decs)) {
            waringMessage += "\n" + "详细信息: " + decs;
        }

        // With devMode off, only the no-SIM, unsupported-operator and cellular-disabled codes show
        // the SDK message; every other code shows a generic unstable-network text.
        if (!devMode) {
            if (code == VerifyErr.C_NO_SIM.getCode() ||
                    code == VerifyErr.C_UNSUPPORTED_OPERATOR.getCode() ||
                    code == VerifyErr.C_CELLULAR_DISABLED.getCode()
            ) {
                waringMessage = msg;
            } else {
                waringMessage = "当前网络不稳定";
            }
        }
        ToastUtil.showShort(this, waringMessage);
    }

    /**
     * 震动
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Null-checked because getSystemService can return null; on API 26 and later a one-shot
        // 500 ms effect at amplitude 20 (range 1 to 255) is used, and older versions use the
        // duration-only call.
        if (vibrator != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(500, 20));
            } else {
                //noinspection deprecation
                vibrator.vibrate(500);
            }
        }
    }

    /**
     * 用手机号登录服务器，并登录聊天服务器
     *
     * @param phone  手机号
     * @param source 登录来源
     */
    private void goLoginForweb(String phone, String source) {
        // Sends phone and source as JSON to the login endpoint; the returned AppUser drives every
        // later step.
        AppUser param = new AppUser();
        param.setSource(source);
        param.setPhone(phone);
        String code = StringUtils.stringToJson(param);
        MyJsonParseUtils.okHttpJsonMethod(NetworkConnectionsUtils.login, code, this,
                new TypeToken<RemoteReturnData<AppUser>>() {
                }.getType(), new MyJsonParseUtils.MyOkHttpCallback<AppUser>() {

                    @Override
                    public void onMyResponse(AppUser data) {
                        // Saves the whole user bean under "userData" in the "data" preferences,
                        // then sets the JPush alias to the phone with sequence 1 when the phone
                        // passes checkString.
                        SharedPreferencesUtils sp = new SharedPreferencesUtils(LoginActivity.this, "data");
                        sp.putBean(LoginActivity.this, "userData", data);
                        // 极光推送别名设置
                        if (StringUtils.checkString(data.getPhone())) {
                            JPushInterface.setAlias(LoginActivity.this, 1, data.getPhone());
                        }

                        // Posted to the main thread whatever thread delivers the HTTP callback;
                        // registration and chat login start together, and the login does not wait
                        // for the registration result, which only reaches the observer set in
                        // initData.
                        LoginActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //先注册
                                mViewModel.register(data.getPhone(), "123456");
                                // Initializes the local database for this phone before the chat
                                // login starts.
                                DemoDbHelper.getInstance(LoginActivity.this).initDb(data.getPhone());
                                //开始登陆交流服务器
                                EMClient.getInstance().login(data.getPhone(), "123456", new EMCallBack() {//回调
                                    @Override
                                    public void onSuccess() {
                                        // Loads groups and conversations into memory before the
                                        // screen closes.
                                        EMClient.getInstance().groupManager().loadAllGroups();
                                        EMClient.getInstance().chatManager().loadAllConversations();
                                        Log.d("main", "登录聊天服务器成功！");
                                        String userName;
                                        String userPortrait;
                                        String nickName = data.getNickname();
                                        if (StringUtils.checkString(nickName)) {
                                            userName = nickName;
                                        } else {
                                            // Without a nickname the phone is masked, keeping the
                                            // first three characters and those from index 7, e.g.
                                            // "12345678901" becomes "123****8901"; a phone shorter
                                            // than 7 characters throws here.
                                            userName = data.getPhone().substring(0, 3) + "****" + data.getPhone().substring(7, data.getPhone().length());
                                        }
                                        // Logo is preferred as the stored portrait, with portrait
                                        // used when logo fails checkString.
                                        userPortrait = data.getLogo();
                                        if (!StringUtils.checkString(userPortrait)) {
                                            userPortrait = data.getPortrait();
                                        }
                                        //保存当前登陆用户信息
                                        SharedPreferences sharedPreferences = getSharedPreferences("data", MODE_PRIVATE);
                                        // commit writes synchronously, so loginStatus true is on
                                        // disk before the activity finishes.
                                        sharedPreferences.edit().putString("userName", userName)
                                                .putString("userPortrait", userPortrait)
                                                .putBoolean("loginStatus", true)//保存当前登陆状态
                                                .commit();
                                        // 缓存用户数据到内存
                                        UserCacheManager.save(data.getPhone(), userName, data.getPortrait());
                                        // Closes the authorization page (auto-finish was turned
                                        // off at click time), then the dialog, then this activity.
                                        SecVerify.finishOAuthPage();
                                        CommonProgressDialog.dismissProgressDialog();
                                        LoginActivity.this.finish();
                                    }

                                    @Override
                                    public void onProgress(int i, String s) {
                                    }

                                    @Override
                                    public void onError(int i, String s) {
                                        // A chat login failure is only logged.
                                        Log.d("main", "登录聊天服务器失败！");
                                    }
                                });
                            }
                        });

                    }

                    @Override
                    public void onFailure(String error) {
                        // A failed server login dismisses the dialog and toasts the error text.
                        CommonProgressDialog.dismissProgressDialog();
                        ToastUtil.showLooperToast(LoginActivity.this, error);
                    }
                });
    }

    /**
     * Starts MainActivity from the given context.
     */
    public static void startAction(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    // 切换环境
    private void switchDevMode() {
        // Flips devMode on each call; init calls it once, turning the default false into true.
        if (devMode) {
            devMode = false;
        } else {
            devMode = true;
        }
    }

}
