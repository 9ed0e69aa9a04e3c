/*
 * Drives WeChat login without a WeChat client. LoginActivity's WeChat button is pressed, then
 * WXEntryActivity is built from a synthetic WeChat response carrying an error code and an auth
 * code. On a successful response the app either signs in directly or starts BindPhoneActivity with
 * type login and the user data as JSON, and the bind screen then takes the SIM number. Outcomes
 * are read from the fake server, the stored user, the data preferences, the push alias and the
 * chat client.
 */
package com.example.makeupproject.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.LoginActivity;
import com.example.makeupproject.activity.me.setting.BindPhoneActivity;
import com.example.makeupproject.bean.AppUser;
import com.example.makeupproject.wxapi.WXEntryActivity;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

import shopserver.State;

/** A4: WeChat login, binding the phone's number when the WeChat account has none. */
public class WeChatLoginTest extends LoginTestBase {

    /**
     * Ticks the agreement box before pressing the WeChat button, so that precondition is met.
     */
    private LoginActivity tapWeChatLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.cb_read)).setChecked(true);
        login.findViewById(R.id.btn_weChat_login).performClick();
        return login;
    }

    /** WeChat answers; returns the activity the app then started, or null. */
    private Intent answer(int errCode, String code) {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer(errCode, code)).setup().get();
        // Only an ERR_OK answer is waited on until the entry finishes; for the error codes the
        // toast is read directly after setup.
        if (errCode == BaseResp.ErrCode.ERR_OK) {
            waitUntil(entry::isFinishing);
        }
        // nextStarted gives the next started intent; the tests assert null where nothing was
        // started, as in the direct sign-in and the cancelled cases.
        return nextStarted();
    }

    private BindPhoneActivity bindPhone(Intent intent) {
        // Checks the target and the type extra before building, so one intent can be replayed for
        // several bind attempts.
        assertEquals(BindPhoneActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("login", intent.getStringExtra("type"));
        return Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
    }

    @Test
    public void newWeChatAccountBindsTheSimNumberAndSignsIn() {
        sim("13922220001");
        LoginActivity login = tapWeChatLogin();
        // The asserted toast shows the app found no WeChat client; the flow continues by feeding
        // WeChat's answer in directly.
        assertEquals("您未安装微信客户端", ShadowToast.getTextOfLatestToast());

        // A random code gives an account with no phone, so the app moves on to binding.
        Intent next = answer(BaseResp.ErrCode.ERR_OK, "wx-" + UUID.randomUUID());
        // The token is taken from the userData JSON on the bind intent, parsed into AppUser with
        // Gson.
        String token = new Gson().fromJson(next.getStringExtra("userData"), AppUser.class).getToken();
        BindPhoneActivity bind = bindPhone(next);
        // The bind screen finishes once the number is bound, so the checks below wait for it.
        waitUntil(bind::isFinishing);

        State.User onServer = serverUserByToken(token);
        assertEquals("13922220001", onServer.phone);
        assertEquals(token, storedUser().getToken());
        assertEquals("13922220001", storedUser().getPhone());
        // The stored name is the server's nickname, not the masked number that phone login stores
        // for a new account.
        assertEquals(onServer.nickname, prefs().getString("userName", null));
        assertEquals("13922220001", alias());
        assertEquals("13922220001", EMClient.getInstance().getCurrentUser());
        assertTrue(prefs().getBoolean("loginStatus", false));
        assertTrue(login.isFinishing());
    }

    @Test
    public void weChatAccountWithAPhoneSignsInStraightAway() {
        State.User known = serverUser("13922220002", "老朋友");
        LoginActivity login = tapWeChatLogin();

        // This code leads straight to sign-in: nothing is started, so answer returns null, and the
        // stored login flag is then polled.
        assertNull(answer(BaseResp.ErrCode.ERR_OK, "wxcode-13922220002"));
        waitUntil(() -> prefs().getBoolean("loginStatus", false));
        // The existing server token is kept; no new one is issued.
        assertEquals(known.token, storedUser().getToken());
        assertEquals("老朋友", prefs().getString("userName", null));
        assertEquals("13922220002", alias());
        assertTrue(login.isFinishing());
    }

    @Test
    public void cancelledOrDeniedAnswersOnlyTellTheUser() {
        tapWeChatLogin();
        // Cancel and denied answers start nothing and only show a toast.
        assertNull(answer(BaseResp.ErrCode.ERR_USER_CANCEL, null));
        assertEquals("发送取消", ShadowToast.getTextOfLatestToast());
        assertNull(answer(BaseResp.ErrCode.ERR_AUTH_DENIED, null));
        assertEquals("发送被拒绝", ShadowToast.getTextOfLatestToast());
        // A code outside the named constants also maps to a toast of its own.
        assertNull(answer(-6, null));
        assertEquals("签名错误", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().getBoolean("loginStatus", false));
    }

    @Test
    public void bindingNeedsASimAndAFreeNumber() {
        // Another account already holds 13922220003, so binding that number later collides with
        // it.
        serverUser("13922220003", "别人");
        tapWeChatLogin();
        Intent next = answer(BaseResp.ErrCode.ERR_OK, "wx-" + UUID.randomUUID());
        String token = new Gson().fromJson(next.getStringExtra("userData"), AppUser.class).getToken();

        // With no SIM, the bind screen is already finishing when setup returns, so no wait is
        // needed.
        sim(null);
        BindPhoneActivity noSim = bindPhone(next);
        assertTrue(noSim.isFinishing());
        assertEquals("手机没有插入SIM卡！", ShadowToast.getTextOfLatestToast());

        sim("13922220003");
        // The same intent builds a second bind screen, now with a SIM number that is already
        // taken.
        BindPhoneActivity taken = bindPhone(next);
        waitUntil(taken::isFinishing);
        assertEquals("该手机号已存在！", ShadowToast.getTextOfLatestToast());
        // The WeChat account stays without a phone, and no login is stored.
        assertNull(serverUserByToken(token).phone);
        assertFalse(prefs().getBoolean("loginStatus", false));
    }
}
