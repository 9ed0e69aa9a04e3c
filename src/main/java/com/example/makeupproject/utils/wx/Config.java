/*
 * Detects whether WeChat is installed by asking PackageManager for its package info; an unknown
 * package throws NameNotFoundException, which is reported as false.
 */
package com.example.makeupproject.utils.wx;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 微信相关配置
 */
public class Config {

    private static final String WEIXIN_PACKAGE = "com.tencent.mm";

    /**
     * 是否安装了微信
     */
    public static boolean isWeixinAvilible(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WEIXIN_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
