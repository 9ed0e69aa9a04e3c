/*
 * Receives WeChat SDK callbacks and turns a successful WeChat authorization into an app login.
 * onCreate, onNewIntent and onActivityResult pass the incoming intent to the IWXAPI handler, which
 * calls back onReq or onResp. In onResp the authorization code goes to the app's wechatlogin
 * endpoint; a user without a phone is sent to phone binding, otherwise the user is stored, tagged
 * for push, registered and logged in to the IM service, and saved preferences mark the session as
 * logged in. Cancel, denial and other result codes show a toast and close the activity.
 */
package com.example.makeupproject.wxapi;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.alibaba.fastjson.JSON;
import com.example.makeupproject.activity.LoginActivity;
import com.example.makeupproject.activity.me.setting.BindPhoneActivity;
import com.example.makeupproject.base.MakeUpProjectApplication;
import com.example.makeupproject.base.MyJsonParseUtils;
import com.example.makeupproject.base.NetworkConnectionsUtils;
import com.example.makeupproject.bean.AppUser;
import com.example.makeupproject.bean.RemoteReturnData;
import com.example.makeupproject.utils.SharedPreferencesUtils;
import com.example.makeupproject.utils.StringUtils;
import com.example.makeupproject.utils.ToastUtil;
import com.example.makeupproject.utils.easeim.common.db.DemoDbHelper;
import com.example.makeupproject.utils.wx.WXAccessTokenEntity;
import com.example.makeupproject.utils.wx.WXBaseRespEntity;
import com.example.makeupproject.utils.wx.WXUserInfo;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.mob.secverify.SecVerify;
import com.mob.secverify.ui.component.CommonProgressDialog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class WXEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler {
    private IWXAPI api;
    /**
     * Replaced in onCreate by the value stored under "userId" in the "data" preferences, which is
     * null when that key is absent.
     */
    private String userId = "";
    private Dialog loadbar;
    private String login_state = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        SharedPreferences sharedPreferences = getSharedPreferences ("data", Context.MODE_PRIVATE);
        userId = sharedPreferences.getString ("userId", null);
        login_state = sharedPreferences.getString ("login_state", null);

        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        // Must run before handleIntent so the SDK can match the callback intent to this app id.
        api.registerApp("YOUR_WX_APP_ID");

        try {
            // handleIntent returns false when the intent is not a WeChat callback; with nothing to
            // handle, the activity closes at once.
            if (!api.handleIntent(getIntent(), this)) {
                finish();
            }
        } catch (Exception e) {
            // An exception thrown while handling is only printed, and the activity stays open.
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results returned to this activity also go through the SDK handler, so they can reach
        // onResp as well.
        api.handleIntent(data, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest callback; the activity then closes right after
        // handing it on.
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    /**
     * Requests started by WeChat are ignored; only responses are acted on.
     */
    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // The SDK response is written to JSON and read back as WXBaseRespEntity, so the code field
        // can be read without casting to a specific response subclass.
        WXBaseRespEntity newReq = JSON.parseObject (JSON.toJSONString (resp), WXBaseRespEntity.class);
        switch (resp.errCode) {
            // 启动返回
            case BaseResp.ErrCode.ERR_OK:
                String code = newReq.getCode ();
                HashMap<String, String> map = new HashMap<> ();
                map.put ("code", code);
                // The request sends the one-time authorization code together with the fixed source
                // value "1".
                map.put ("source", "1");
                // The reply is parsed as RemoteReturnData wrapping an AppUser; onMyResponse
                // receives the user and onFailure receives the error text.
                MyJsonParseUtils.okHttpGsonMethod (NetworkConnectionsUtils.wechatlogin, map, this, new TypeToken<RemoteReturnData<AppUser>> () {
                }.getType (), new MyJsonParseUtils.MyOkHttpCallback<AppUser> () {
                    @Override
                    public void onMyResponse(final AppUser data) {
                        // A user with no phone cannot be logged in by phone, so the user data is
                        // passed as JSON to the binding screen, marked with type "login".
                        if (data.getPhone () == null) {
                            Intent intent = new Intent ();
                            intent.setClass (WXEntryActivity.this, BindPhoneActivity.class);
                            intent.putExtra ("type", "login");
                            intent.putExtra ("userData", com.example.makeupproject.utils.StringUtils.stringToJson (data));
                            startActivity (intent);
                        } else {
                            // The user bean is saved under "userData" in the "data" preferences
                            // before any other login step.
                            SharedPreferencesUtils shared = new SharedPreferencesUtils (WXEntryActivity.this, "data");
                            shared.putBean (WXEntryActivity.this, "userData", data);
                            if (com.example.makeupproject.utils.StringUtils.checkString (data.getPhone ())) {
                                // The push alias is the phone number, set with sequence number 1,
                                // and only when the phone string passes checkString.
                                JPushInterface.setAlias (WXEntryActivity.this, 1, data.getPhone ());
                            }
                            // Closes the login screen, which this activity reaches only through
                            // that static instance.
                            if (LoginActivity.mActivity != null) {
                                LoginActivity.mActivity.finish ();
                            }
                            //登录IM
                            runOnUiThread (new Runnable () {
                                public void run() {
                                    try {
                                        // createAccount runs synchronously on the UI thread; a
                                        // HyphenateException, such as an account that already
                                        // exists, is printed and the login below goes ahead
                                        // anyway.
                                        EMClient.getInstance ().createAccount (data.getPhone (), "123456");
                                    } catch (HyphenateException e) {
                                        e.printStackTrace ();
                                    }
                                }

                            });
                            // The local database is opened for this phone number before the IM
                            // login, so its data is kept per account.
                            DemoDbHelper.getInstance (WXEntryActivity.this).initDb (data.getPhone ());
                            // Logs in asynchronously; the preference writes in onSuccess happen
                            // later, after the activity has been finished.
                            EMClient.getInstance ().login (data.getPhone (), "123456", new EMCallBack () {
                                @Override
                                public void onSuccess() {
                                    // Groups and conversations are loaded into memory only after
                                    // the server confirms the login.
                                    EMClient.getInstance ().groupManager ().loadAllGroups ();
                                    EMClient.getInstance ().chatManager ().loadAllConversations ();
                                    Log.d ("main", "登录聊天服务器成功！");
                                    String userNickName;
                                    // With no usable nickname the masked phone is shown:
                                    // "12345678901" gives "123" + "****" + "8901"; this needs at
                                    // least 7 characters, otherwise substring throws.
                                    if (com.example.makeupproject.utils.StringUtils.checkString (data.getNickname ())) {
                                        userNickName = data.getNickname ();
                                    } else
                                        userNickName = data.getPhone ().substring (0, 3) + "****" + data.getPhone ().substring (7, data.getPhone ().length ());
                                    String userLogo = data.getLogo ();
                                    // Falls back to the portrait field when the logo fails
                                    // checkString.
                                    if (!com.example.makeupproject.utils.StringUtils.checkString (userLogo)) {
                                        userLogo = data.getPortrait ();
                                    }
                                    SharedPreferences.Editor dataEditor = WXEntryActivity.this.getSharedPreferences ("data", Context.MODE_PRIVATE).edit ();
                                    dataEditor.putString ("userName", userNickName);
                                    dataEditor.putString ("userPortrait", userLogo);
                                    // commit writes synchronously, so the name, portrait and login
                                    // flag are stored together before the one-tap login page and
                                    // progress dialog are closed.
                                    dataEditor.putBoolean ("loginStatus", true);
                                    dataEditor.commit ();
                                    SecVerify.finishOAuthPage ();
                                    CommonProgressDialog.dismissProgressDialog ();
                                }

                                @Override
                                public void onError(int i, String s) {
                                    Log.d ("main", "登录聊天服务器失败！");
                                }

                                @Override
                                public void onProgress(int i, String s) {

                                }
                            });
                        }
                        // Runs right after the IM login starts, without waiting for its callback,
                        // on both the binding path and the login path.
                        finish ();

                    }

                    @Override
                    public void onFailure(String errorcode) {
                        // A failed request only shows the error text, and the activity stays open.
                        ToastUtil.showShort (WXEntryActivity.this, errorcode);
                    }
                });
                break;
            // 发送取消
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // Cancel and denial each show a toast and close; the default branch does the same
                // for any other code not listed.
                Toast.makeText (this, "发送取消", Toast.LENGTH_LONG).show ();
                finish ();
                break;
            // 发送被拒绝
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Toast.makeText (this, "发送被拒绝", Toast.LENGTH_LONG).show ();
                finish ();
                break;
            // 签名错误
            case -6:
                // Code -6 shows a toast without calling finish.
                Toast.makeText (this, "签名错误", Toast.LENGTH_LONG).show ();
                break;
            // 发送返回
            default:
                Toast.makeText (this, "发送返回", Toast.LENGTH_LONG).show ();
                finish ();
                break;
        }
    }

    //获得用户头像
    private void getUserInfo(WXAccessTokenEntity entity) {
        // Looks up the profile with the access token and openid; network errors are ignored.
        OkHttpUtils.get ()
                .url ("https://api.weixin.qq.com/sns/userinfo")
                .addParam ("access_token", entity.getAccess_token ())
                .addParam ("openid", entity.getOpenid ())
                .build ()
                .execute (new StringCallback () {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The head image URL is saved in the application-wide preferences and
                        // returned to the caller with result code 0 before the activity closes.
                        WXUserInfo entity = JSON.parseObject (response, WXUserInfo.class);
                        String headUrl = entity.getHeadimgurl ();
                        MakeUpProjectApplication.getShared ().putString ("headUrl",headUrl);
                        Intent intent=getIntent ();
                        intent.putExtra ("headUrl",headUrl);
                        setResult (0,intent);
                        finish ();
                    }
                });
    }

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        if (msg != null) {
            // Any non-null message from WeChat opens the app through its launcher intent.
            Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(this.getPackageName());
            startActivity(iLaunchMyself);
        }
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        // Only app-extension messages are shown, by displaying their extInfo text in a toast.
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }
    }

}
