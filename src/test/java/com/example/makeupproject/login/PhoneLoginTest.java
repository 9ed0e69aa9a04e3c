/*
 * Exercises one-tap login with the phone's own number. sim sets a simulated SIM number, the
 * agreement box is ticked, the phone login button is pressed, and the test waits for LoginActivity
 * to finish before reading what was stored. Results are checked in four places: the server user
 * found by the stored token, the data preferences, the push alias and the chat client's current
 * user. The tests cover a new number, a number that already has an account, and the two
 * preconditions that block login.
 */
package com.example.makeupproject.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.LoginActivity;
import com.example.makeupproject.bean.AppUser;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import shopserver.State;

/** A3: one-tap login with the phone's own number. */
public class PhoneLoginTest extends LoginTestBase {

    /**
     * Enters through the Me tab's login text, so LoginActivity is built from the intent the tab
     * started and not from a bare one.
     */
    private LoginActivity openLoginFromMeTab() {
        meTab().findViewById(R.id.tv_login).performClick();
        return Robolectric.buildActivity(LoginActivity.class, opened(LoginActivity.class)).setup().get();
    }

    @Test
    public void oneTapLoginRegistersTheSimNumber() {
        sim("13911110001");
        LoginActivity login = openLoginFromMeTab();
        ((CheckBox) login.findViewById(R.id.cb_read)).setChecked(true);
        login.findViewById(R.id.btn_phone_login).performClick();
        // Login finishes only after the server answers; waitUntil polls until the activity is
        // finishing, the point at which this test reads the stored user.
        waitUntil(login::isFinishing);

        AppUser stored = storedUser();
        State.User onServer = serverUserByToken(stored.getToken());
        assertEquals("13911110001", onServer.phone);
        // The source field is compared with the literal the server records for this login path.
        assertEquals("2", onServer.source);
        assertTrue(prefs().getBoolean("loginStatus", false));
        // The display name is the number with its middle four digits masked: 13911110001 becomes
        // 139****0001.
        assertEquals("139****0001", prefs().getString("userName", null));
        assertEquals("13911110001", alias());
        assertEquals("13911110001", EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void knownNumberSignsIntoItsAccountWithAFreshToken() {
        // The seeded account's first token is kept to show that logging in again issues a
        // different one.
        State.User known = serverUser("13911110002", "老顾客");
        String oldToken = known.token;
        // The portrait points at a path on the fake server, so the stored portrait can be compared
        // with it.
        known.portrait = server.baseUrl() + "img/seed-avatar-known";
        loggedIn(known);
        sim("13911110002");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.cb_read)).setChecked(true);
        login.findViewById(R.id.btn_phone_login).performClick();
        waitUntil(login::isFinishing);

        assertNotEquals(oldToken, storedUser().getToken());
        // The same server user must now be found by the new token, and the old token must find no
        // one, so the token is replaced rather than added.
        assertEquals(known, serverUserByToken(storedUser().getToken()));
        assertNull(serverUserByToken(oldToken));
        // An existing nickname is stored as it is, instead of the masked number.
        assertEquals("老顾客", prefs().getString("userName", null));
        assertEquals(known.portrait, prefs().getString("userPortrait", null));
    }

    @Test
    public void loginNeedsTheAgreementTickedAndASim() {
        sim("13911110003");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The checkbox is still unticked, so this attempt fails on the agreement even though a SIM
        // number is set.
        login.findViewById(R.id.btn_phone_login).performClick();
        assertEquals("请同意相关协议！", ShadowToast.getTextOfLatestToast());

        // Clearing the SIM after ticking the box isolates the second precondition, so each toast
        // is shown to come from its own check.
        sim(null);
        ((CheckBox) login.findViewById(R.id.cb_read)).setChecked(true);
        login.findViewById(R.id.btn_phone_login).performClick();
        assertEquals("手机没有插入SIM卡！", ShadowToast.getTextOfLatestToast());

        assertFalse(login.isFinishing());
        assertFalse(prefs().getBoolean("loginStatus", false));
        // Holds the state object's monitor while querying it; the user lookup must find no account
        // for the number.
        synchronized (server.state()) {
            assertNull(server.state().userByPhone("13911110003"));
        }
    }
}
