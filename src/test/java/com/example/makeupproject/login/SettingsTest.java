/*
 * Covers SettingActivity: binding the SIM number to an account that has none, the refusals when
 * the account already has a number or the number is taken, a token the server no longer knows, the
 * cache size and clearing, the notification switch, and logging out. Most tests seed the fake
 * server and the stored login with serverUser and loggedIn, then build the screen directly with no
 * extras. Clicks whose outcome depends on the server are followed by waitUntil, either on a toast
 * or on the activity finishing. Log-out is entered through the Me tab instead, so that closing the
 * home activity can also be checked.
 */
package com.example.makeupproject.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.Switch;
import android.widget.TextView;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.LoginActivity;
import com.example.makeupproject.activity.MainActivity;
import com.example.makeupproject.activity.me.setting.SettingActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import shopserver.State;

/** F9 bind a phone, F10 settings, F11 log out: SettingActivity as MeFragment's 设置 opens it (no extras). */
public class SettingsTest extends LoginTestBase {

    private SettingActivity openSettings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static String text(SettingActivity settings, int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    @Test
    public void bindsTheSimNumberToAnAccountWithoutOne() {
        State.User me = serverUser(null, "无号用户");
        loggedIn(me);
        sim("13933330001");
        SettingActivity settings = openSettings();
        // An account with no phone shows the unbound label in the phone row.
        assertEquals("未绑定", text(settings, R.id.tv_phone));

        // The row starts the bind, and the screen finishes once the number is bound, so the server
        // check waits for that.
        settings.findViewById(R.id.rl_phone).performClick();
        waitUntil(settings::isFinishing);
        assertEquals("13933330001", serverUserByToken(me.token).phone);
    }

    @Test
    public void bindingRefusesABoundAccountAndATakenNumber() {
        State.User bound = serverUser("13933330002", "有号用户");
        loggedIn(bound);
        SettingActivity settings = openSettings();
        assertEquals("13933330002", text(settings, R.id.tv_phone));
        // The refusal toast is read right after the click with no wait, so it is shown before
        // anything else runs.
        settings.findViewById(R.id.rl_phone).performClick();
        assertEquals("已经绑定过手机号!", ShadowToast.getTextOfLatestToast());

        State.User me = serverUser(null, "无号用户");
        loggedIn(me);
        // The SIM now carries the first user's number, so binding it for this second user must be
        // refused as taken.
        sim("13933330002");
        settings = openSettings();
        settings.findViewById(R.id.rl_phone).performClick();
        waitUntil(() -> ShadowToast.showedToast("该手机号已存在！"));
        // the auth page comes up again, now without a number to offer
        shadowOf((TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(null);
        waitUntil(() -> "未检测到SIM卡或本机号码".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(settings.isFinishing());
        // The second user still has no phone after both attempts.
        assertNull(serverUserByToken(me.token).phone);
    }

    @Test
    public void unknownTokenSendsTheUserToLogin() {
        State.User me = serverUser(null, "过期用户");
        loggedIn(me);
        // The server user's token is changed after loggedIn, so the token the app holds no longer
        // matches any account; the change is made while holding the state monitor.
        synchronized (server.state()) {
            me.token = "token-expired-13933330003";
        }
        sim("13933330003");
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.rl_phone).performClick();
        waitUntil(() -> "登录失效,请重新登录！".equals(ShadowToast.getTextOfLatestToast()));
        // After the invalid-login toast, the next started intent must target LoginActivity.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Read straight from the server object, the phone stays null, so the bind never reached
        // this account.
        assertNull(me.phone);
    }

    @Test
    public void showsAndClearsTheCacheAndFollowsNotifications() throws Exception {
        loggedIn(serverUser("13933330004", "缓存用户"));
        // A 3 × 1024 = 3072-byte file in the cache dir gives a known size; 3072 / 1024 = 3.00 is
        // the KB figure expected on the cache row.
        File cached = new File(context().getCacheDir(), "img");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[3 * 1024]);
        }
        SettingActivity settings = openSettings();
        assertEquals("设置", text(settings, R.id.tv_title));
        assertEquals("3.00KB", text(settings, R.id.tv_cache));
        Switch notify = settings.findViewById(R.id.switch_msg);
        // Notifications start switched on, and one click turns the switch off.
        assertTrue(notify.isChecked());
        notify.performClick();
        assertFalse(notify.isChecked());

        settings.findViewById(R.id.rl_cache).performClick();
        // The cache row asks for confirmation first; clearing is checked only after the dialog's
        // confirm view is pressed.
        Dialog tips = ShadowDialog.getLatestDialog();
        assertEquals("确定清除缓存吗？", ((TextView) tips.findViewById(R.id.tv_message)).getText().toString());
        tips.findViewById(R.id.tv_sure).performClick();
        // An empty cache reads 0K, a different format from the 3.00KB of the full one, and the
        // seeded file must be gone.
        assertEquals("0K", text(settings, R.id.tv_cache));
        assertFalse(cached.exists());
    }

    @Test
    public void logOutEndsTheSessionAndGoesHome() throws HyphenateException {
        State.User me = serverUser("13933330005", "要退出的");
        loggedIn(me);
        // Sets a push alias and logs into the chat client under the user's phone, so log-out has
        // both to undo; the callback does nothing, because only getCurrentUser is read afterwards.
        JPushInterface.setAlias(context(), 1, me.phone);
        EMClient.getInstance().createAccount(me.phone, "123456");
        EMClient.getInstance().login(me.phone, "123456", new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String error) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        // Opened through the Me tab, so home is the MainActivity that log-out must also close.
        MainActivity home = meTab();
        tap(home, "设置");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, opened(SettingActivity.class)).setup().get();

        settings.findViewById(R.id.rl_exitLogin).performClick();
        assertTrue(settings.isFinishing());
        assertTrue(home.isFinishing());
        // Looks up the MainActivity start that follows log-out; the returned intent is not used.
        opened(MainActivity.class);
        // Read with a default of true, so only an explicitly stored false passes.
        assertFalse(prefs().getBoolean("loginStatus", true));
        // The name must be stored as an empty string; a removed key would instead return the null
        // default.
        assertEquals("", prefs().getString("userName", null));
        assertNull(storedUser().getToken());
        assertNull(alias());
        assertNull(EMClient.getInstance().getCurrentUser());
    }
}
