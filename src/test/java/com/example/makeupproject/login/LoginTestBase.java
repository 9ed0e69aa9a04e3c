/*
 * Gathers helpers for the login and account tests. sim() sets the shadow telephony state,
 * weChatAnswer() builds the Intent WeChat sends back to WXEntryActivity after a SendAuth request,
 * and serverUser() writes users straight into the server state under its lock, which loggedIn()
 * then mirrors into the app's login. prefs(), storedUser() and alias() read the app's "data" and
 * "jpush" preference files, and tap() clicks by shown text.
 */
package com.example.makeupproject.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.makeupproject.AppTestBase;
import com.example.makeupproject.activity.MainActivity;
import com.example.makeupproject.bean.AppUser;
import com.example.makeupproject.utils.SharedPreferencesUtils;
import com.example.makeupproject.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.Robolectric;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.UUID;

import shopserver.State;

/** Helpers shared by the login and account tests: the SIM, WeChat's answer, server users, prefs. */
abstract class LoginTestBase extends AppTestBase {

    /** Puts a SIM with this line number in the phone, or takes the SIM out when null. */
    void sim(String number) {
        TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setLine1Number(number);
        // A null number stands for no SIM: the state becomes absent rather than ready.
        shadowOf(tm).setSimState(number == null ? TelephonyManager.SIM_STATE_ABSENT : TelephonyManager.SIM_STATE_READY);
    }

    /** The Intent WeChat sends back to the app's WXEntryActivity after a SendAuth request. */
    Intent weChatAnswer(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "wechat_sdk_微信登录";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        int sdkVersion = 638058496;
        String from = "com.tencent.mm";
        Intent intent = new Intent(context(), WXEntryActivity.class);
        intent.putExtras(extras);
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        intent.putExtra("_wxapi_command_type", 1);
        intent.putExtra("_mmessage_content", content);
        intent.putExtra("_mmessage_sdkVersion", sdkVersion);
        intent.putExtra("_mmessage_appPackage", from);
        // The checksum extra is the MD5, as 32 lowercase hex digits, of characters 1 to 8 of
        // content, version, package and a fixed suffix joined together.
        intent.putExtra("_mmessage_checksum", md5Hex((content + sdkVersion + from + "mMcShCsTr").substring(1, 9)));
        return intent;
    }

    private static byte[] md5Hex(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes());
            // Reading the digest as a positive number and padding to 32 digits keeps leading zero
            // bytes in the hex text.
            return String.format("%032x", new BigInteger(1, d)).getBytes();
        } catch (Exception e) {
            // Turns the checked exception into a test failure.
            throw new AssertionError(e);
        }
    }

    /** A user of the server's own, signed in with a token, with this phone (or none). */
    State.User serverUser(String phone, String nickname) {
        State st = server.state();
        synchronized (st) {
            State.User u = new State.User();
            u.id = st.newId();
            u.phone = phone;
            u.nickname = nickname;
            // A random token keeps users apart and lets serverUserByToken find this one.
            u.token = UUID.randomUUID().toString();
            st.users.put(u.id, u);
            return u;
        }
    }

    AppUser loggedIn(State.User u) {
        AppUser user = new AppUser();
        user.setToken(u.token);
        user.setPhone(u.phone);
        user.setNickname(u.nickname);
        // Copies the server user's token, phone and nickname, so the app acts as that user.
        logIn(user);
        return user;
    }

    State.User serverUserByToken(String token) {
        synchronized (server.state()) {
            // Reads under the same lock that serverUser writes under.
            return server.state().userByToken(token);
        }
    }

    SharedPreferences prefs() {
        return context().getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    AppUser storedUser() {
        // Reads the saved login from the same "data" file that prefs() opens.
        return (AppUser) new SharedPreferencesUtils(context(), "data").getBean(context(), "userData");
    }

    String alias() {
        // Null when no alias was stored.
        return context().getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null);
    }

    MainActivity meTab() {
        Intent main = new Intent(context(), MainActivity.class).putExtra("tab", 3);
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    /** The activity the app started last, checked to be of this class. */
    Intent opened(Class<? extends Activity> expected) {
        Intent next = nextStarted();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Clicks the view showing this text (or the nearest ancestor that takes clicks). */
    static void tap(Activity activity, String text) {
        View view = withText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        // Climbs from the text view to the nearest ancestor that has a click listener, so labels
        // inside clickable rows can be tapped.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
