// Stand-in for ShareSDK's WechatHandlerActivity: base of the WeChat entry activity; message hooks do nothing
// unless overridden (no WeChat app sends messages here).
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
