/*
 * Provides one shared helper, created on first use. Its logout passes the unbind flag and callback
 * straight to EMClient.
 */
package com.example.makeupproject.utils.easeim;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

public class DemoHelper {
    private static DemoHelper instance;
    private boolean autoLogin;

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    /**
     * 退出聊天账号
     */
    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, callback);
    }
}
