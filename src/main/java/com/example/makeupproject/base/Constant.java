/*
 * Holds app-wide values and small helpers. The year, month and day are read once from a Calendar
 * when the class is first loaded and never advance afterwards. The payment fields are mutable
 * statics shared across the app. Every URL constant is built by appending a path or port to
 * officialURL. The static helpers format a time value, read the installed version code, check for
 * a SIM card and test whether an activity is gone.
 */
package com.example.makeupproject.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.example.makeupproject.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Constant {


    //Year，month,day
    public static Calendar calendar = Calendar.getInstance();
    public static int year = calendar.get(Calendar.YEAR);
    /**
     * Calendar.MONTH is zero-based, so January is 0 and December is 11.
     */
    public static int month = calendar.get(Calendar.MONTH);
    public static int day = calendar.get(Calendar.DAY_OF_MONTH);
    /**
     * 是否已付款（是 - “1”，否 - “0”）
     */
    public static String isPay = "0";

    public static String payType = "";


    /**
     * 获取网络时间
     * @param form 时间格式
     * @return 时间字符串
     */
    public static String getNowTime(String form) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(form);
        // The caller's pattern, such as "yyyy-MM-dd", is applied to the value returned by
        // StringUtils.getNetTime.
        return simpleDateFormat.format(StringUtils.getNetTime());
    }

    /**
     * 获取当前app的版本号
     */
    public static int getVersionCode(Activity mContext) {
        // Stays 0 when the package lookup fails, so callers get 0 rather than an exception.
        int versionCode = 0;
        try {
            //获取软件版本号，对应AndroidManifest.xml下android:versionCode
            versionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /***
     *获取SIM卡的状态，判断是否有sim卡
     * SIM_STATE_READY（sim卡就绪）
     * SIM_STATE_UNKNOWN（SIM卡状态未知）
     * SIM_STATE_ABSENT（没有SIM卡）
     * SIM_STATE_PUK_REQUIRED（锁定状态，需要用户的PUK码解锁）
     * SIM_STATE_PIN_REQUIRED（锁定状态，需要用户的PIN码解锁）
     * SIM_STATE_NETWORK_LOCKED（SIM卡被锁定时，可以接听来电和拨打SOS，但不能拨打其他电话。）
     */
    public static boolean ishasSimCard(Context context) {
        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = mTelephonyManager.getSimState();
        boolean result = false;
        // Only absent and unknown count as no card, so locked states such as PIN or PUK required
        // still return true.
        if (simState != TelephonyManager.SIM_STATE_ABSENT && simState != TelephonyManager.SIM_STATE_UNKNOWN) {
            result = true;
        }
        Log.d("ContentValues", result ? "有SIM卡" : "无SIM卡");
        return result;
    }

    /**
     * 判断activity是否已销毁
     * @param activity
     * @return
     */
    public static boolean isDestroy(Activity activity) {
        // isDestroyed exists only from API 17, so older devices rely on the null and isFinishing
        // checks alone; short-circuiting keeps the call from running there.
        if(activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
            return true;
        } else {
            return false;
        }
    }

    /*请求连接*/
    public final static String officialURL = "http://makeup-shop.example";
    /**
     * 服务条款
     */
    public final static String servicePolicyURL = officialURL + "/servicepro/";
    /**
     * 商家入驻
     */
    public final static String openShopURL = officialURL + "/platpro/";
    /**
     * 用户协议
     */
    public final static String agreementURL = officialURL + "/privatepol/";

    /**
     * 邀请好友
     */
    public final static String inviteFriendsURL = officialURL + ":8081/download";

    /**
     * 分享
     */
    public final static String toShare = officialURL + ":8081/toshares?";

    /**
     * 下载APK
     */
    public final static String updateUrl = officialURL + "/android/MakeUpApp.apk";
}
