// Stand-in for Mob SecVerify (one-tap phone login): no operator page here. verify() reads the SIM's line
// number from the application context's TelephonyManager and answers a token "mobtoken-<number>", which the
// server's getphone resolves back to the number; no number gives VerifyErr.C_NO_SIM. Callbacks run on the
// main looper. Timeout, debug, cache and UI settings are accepted and ignored.
package com.mob.secverify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.secverify.datatype.LandUiSettings;
import com.mob.secverify.datatype.UiSettings;
import com.mob.secverify.datatype.VerifyResult;
import com.mob.secverify.exception.VerifyErr;
import com.mob.secverify.exception.VerifyException;

import java.util.UUID;

public class SecVerify {
    private static final int PAGE_OPENED = 6119140;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static OAuthPageEventCallback.OAuthPageEventResultCallback pageEvents;
    private static boolean autoFinish = true;
    private static boolean pageOpen;

    public static void setTimeOut(int timeout) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setUseCache(boolean useCache) {
    }

    public static void setUiSettings(UiSettings uiSettings) {
    }

    public static void setLandUiSettings(LandUiSettings landUiSettings) {
    }

    public static boolean isVerifySupport() {
        TelephonyManager tm = telephony();
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * Completes at once without any network work. SecVerify pre-fetches from the carrier before
     * answering.
     */
    public static void preVerify(final PreVerifyCallback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(null);
            }
        });
    }

    public static void OtherOAuthPageCallBack(OAuthPageEventCallback callback) {
        pageEvents = new OAuthPageEventCallback.OAuthPageEventResultCallback();
        callback.initCallback(pageEvents);
    }

    public static void autoFinishOAuthPage(boolean autoFinish) {
        SecVerify.autoFinish = autoFinish;
    }

    public static void verify(final PageCallback pageCallback, final GetTokenCallback getTokenCallback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                TelephonyManager tm = telephony();
                String number = lineNumber(tm);
                if (TextUtils.isEmpty(number)) {
                    VerifyException e = new VerifyException(VerifyErr.C_NO_SIM);
                    pageCallback.pageCallback(e.getCode(), e.getMessage());
                    getTokenCallback.onFailure(e);
                    return;
                }
                pageOpen = true;
                pageCallback.pageCallback(PAGE_OPENED, "授权页已拉起");
                if (pageEvents != null) {
                    pageEvents.firePageOpened();
                    // Login-clicked fires straight after page-opened, with no tap. SecVerify fires
                    // it only when the user taps its login button.
                    pageEvents.fireLoginBtnClicked();
                }
                getTokenCallback.onComplete(new VerifyResult(UUID.randomUUID().toString(),
                        "mobtoken-" + number, tm.getSimOperator()));
                if (autoFinish) {
                    finishOAuthPage();
                }
            }
        });
    }

    public static void finishOAuthPage() {
        if (!pageOpen) {
            return;
        }
        pageOpen = false;
        if (pageEvents != null) {
            pageEvents.firePageClosed();
        }
    }

    private static TelephonyManager telephony() {
        Context context = MobSDK.getContext();
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String lineNumber(TelephonyManager tm) {
        if (tm == null) {
            return null;
        }
        String number;
        try {
            number = tm.getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
        if (number != null && number.startsWith("+86")) {
            number = number.substring(3);
        }
        return number;
    }
}
