/*
 * Drives the startup activity under Robolectric and checks where it sends the user. A first run
 * goes to the wizard. Once "isNew" is stored in the "data" preferences, it goes to the home tab. A
 * stored user is refreshed from the shared test server or sent to login, depending on whether the
 * server knows the token. startAndCollect builds the startup activity and gathers the intents it
 * launches, which the tests then match by target class name.
 */
package com.example.makeupproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.example.makeupproject.AppTestBase;
import com.example.makeupproject.R;
import com.example.makeupproject.bean.AppUser;
import com.example.makeupproject.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class StartUpActivityTest extends AppTestBase {

    /**
     * Each poll drains every queued launch until nextStarted yields null, and the wait ends once
     * at least expected have arrived. The list can therefore hold more than expected. Waiting is
     * needed because some launches follow server answers.
     */
    private List<Intent> startAndCollect(int expected) {
        Robolectric.buildActivity(StartUpActivity.class).setup();
        List<Intent> started = new ArrayList<>();
        waitUntil(() -> {
            for (Intent next = nextStarted(); next != null; next = nextStarted()) {
                started.add(next);
            }
            return started.size() >= expected;
        });
        return started;
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void firstRunShowsWizardWhoseLastPageOpensHome() {
        Intent wizard = startAndCollect(1).get(0);
        assertEquals(WizardActivity.class.getName(), target(wizard));

        WizardActivity activity = Robolectric.buildActivity(WizardActivity.class, wizard).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_wizard);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        // The start button is awaited after moving to the last page, and only then clicked.
        waitUntil(() -> activity.findViewById(R.id.btn_start) != null);
        activity.findViewById(R.id.btn_start).performClick();

        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), target(main));
        assertEquals(0, main.getIntExtra("tab", -1));
        // Finishing the wizard stores the string "true" under "isNew". The next test presets that
        // same value to skip the wizard.
        assertEquals("true", context().getSharedPreferences("data", Context.MODE_PRIVATE).getString("isNew", null));
    }

    @Test
    public void laterRunsGoStraightToTheHomeTab() {
        context().getSharedPreferences("data", Context.MODE_PRIVATE).edit().putString("isNew", "true").commit();
        Intent main = startAndCollect(1).get(0);
        assertEquals(MainActivity.class.getName(), target(main));
        assertEquals(0, main.getIntExtra("tab", -1));
    }

    @Test
    public void storedUserIsRefreshedFromTheServer() {
        AppUser stored = new AppUser();
        stored.setToken("token-buyer");
        stored.setPhone("13800000002");
        stored.setNickname("旧昵称");
        logIn(stored);
        // The server's nickname for user "2" is read before startup. The wait below passes only
        // once the stored "userData" carries that nickname. The stored phone also ends up as
        // "alias" in the "jpush" preferences.
        String serverName = server.state().users.get("2").nickname;

        startAndCollect(1);
        waitUntil(() -> serverName.equals(((AppUser) new SharedPreferencesUtils(context(), "data")
                .getBean(context(), "userData")).getNickname()));
        assertEquals("13800000002", context().getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null));
    }

    @Test
    public void unknownTokenOpensLogin() {
        AppUser stored = new AppUser();
        stored.setToken("token-unknown");
        stored.setPhone("13900000009");
        logIn(stored);

        // Two launches are awaited: the login screen for the rejected token and, since "isNew" is
        // unset here, the wizard. Their order is not checked.
        List<Intent> started = startAndCollect(2);
        assertTrue(started.stream().anyMatch(i -> target(i).equals(LoginActivity.class.getName())));
        assertNotNull(started.stream().filter(i -> target(i).equals(WizardActivity.class.getName())).findFirst().orElse(null));
    }
}
