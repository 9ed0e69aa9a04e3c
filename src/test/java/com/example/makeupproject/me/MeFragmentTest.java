/*
 * Tests the Me tab of MainActivity, opened the way the app opens it, with a tab extra and the 我的
 * button clicked, both for a signed-in user and with the data preferences cleared. The dashboard's
 * name, avatar, follow count and order badges come from what the fake server holds, seeded through
 * State and order(). A pause and resume of the controller makes the tab load again, which is how
 * changes to the user's type are picked up. Each entry's click is checked by the intent it starts,
 * read with nextStarted and target.
 */
package com.example.makeupproject.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.MainActivity;
import com.example.makeupproject.bean.AppUser;
import com.example.makeupproject.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import shopserver.State;

/**
 * Native graphics mode renders bitmaps for real, and the avatar colour check depends on that.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeFragmentTest extends MeTestBase {

    /** The app as StartUpActivity opens it, with 我的 tapped. */
    private ActivityController<MainActivity> meTab() {
        // The tab extra of 0 and the click on rb_me together reproduce how the app reaches this
        // tab.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent(context(), MainActivity.class).putExtra("tab", 0)).setup();
        c.get().findViewById(R.id.rb_me).performClick();
        idle();
        // Returns the controller rather than the activity, so tests can pause and resume it.
        return c;
    }

    private AppUser storedUser() {
        // Reads the user the app stored under userData in the data preferences.
        return (AppUser) new SharedPreferencesUtils(context(), "data").getBean(context(), "userData");
    }

    /**
     * Finds a grid cell by its tv_text label and fails the test if no cell has that label.
     */
    private static View cell(MainActivity act, int grid, String label) {
        ViewGroup g = act.findViewById(grid);
        for (int i = 0; i < g.getChildCount(); i++) {
            if (label.equals(text(g.getChildAt(i), R.id.tv_text))) {
                return g.getChildAt(i);
            }
        }
        throw new AssertionError("no cell " + label);
    }

    private static String badge(MainActivity act, int grid, String label) {
        View b = cell(act, grid, label).findViewById(R.id.tv_msgNum);
        // A hidden badge reads as an empty string, so a cell with nothing pending compares equal
        // to "".
        return b.getVisibility() == View.VISIBLE ? text(b, R.id.tv_msgNum) : "";
    }

    @Test
    public void dashboardShowsUserAndCountsTheServerComputes() {
        State.User u = newUser(null);
        // The avatar comes from storedImage(Color.BLUE), so the drawn avatar can later be checked
        // for blue.
        u.portrait = storedImage(Color.BLUE);
        // One follow record is added under the state monitor, giving the expected follow count of
        // 1.
        synchronized (st()) {
            State.Follow f = new State.Follow();
            f.userId = u.id;
            f.shopno = "S1001";
            f.createtime = State.now();
            st().follows.add(f);
        }
        // Four orders, two sharing one status value; the badge counts asserted below are what the
        // server computes from them.
        order(u, "502", "2");
        order(u, "502", "2");
        order(u, "503", "3");
        order(u, "503", "5");

        MainActivity act = meTab().get();
        // Keeps the first three digits, adds four stars, then everything from index 7: 13900001234
        // becomes 139****1234. This is expected because the user was created with no nickname.
        String masked = u.phone.substring(0, 3) + "****" + u.phone.substring(7);
        // Waiting on both the follow count and the masked name ensures the server's answer has
        // been applied before the other fields are read.
        waitUntil(() -> "1".equals(text(act, R.id.tv_focusStores_num)) && masked.equals(text(act, R.id.tv_login)));
        assertEquals("开通店铺", text(act, R.id.tv_goShop));
        waitUntil(() -> shows(act.findViewById(R.id.mCircleImageView), Color.BLUE));
        assertEquals("0", text(act, R.id.tv_favorites_num));
        assertEquals("0", text(act, R.id.tv_browsingHistory_num));
        assertEquals("2", badge(act, R.id.mGridView_two, "待付款"));
        assertEquals("1", badge(act, R.id.mGridView_two, "待发货"));
        assertEquals("", badge(act, R.id.mGridView_two, "待收货"));
        assertEquals("1", badge(act, R.id.mGridView_two, "评价"));
        assertEquals("1", badge(act, R.id.mGridView_there, "去分享"));

        act.findViewById(R.id.ll_favorites).performClick();
        assertEquals("com.example.makeupproject.activity.me.MyFavoritesActivity", target(nextStarted()));
        // The 待付款 cell opens MyOrderActivity with an orderType of 2.
        cell(act, R.id.mGridView_two, "待付款").performClick();
        Intent orders = nextStarted();
        assertEquals("com.example.makeupproject.activity.order.MyOrderActivity", target(orders));
        assertEquals("2", orders.getStringExtra("orderType"));
        act.findViewById(R.id.ll_coupon).performClick();
        Intent coupons = nextStarted();
        assertEquals("com.example.makeupproject.activity.PleaseLookForwardActivity", target(coupons));
        assertEquals("优惠券", coupons.getStringExtra("title"));
        cell(act, R.id.mGridView_there, "收货地址").performClick();
        // Only the type extra of the address entry's intent is checked.
        assertEquals("me", nextStarted().getStringExtra("type"));
    }

    @Test
    public void shopEntryGoesByTheUserTypeTheServerHolds() {
        State.User u = newUser("店主候选");
        ActivityController<MainActivity> c = meTab();
        MainActivity act = c.get();
        waitUntil(() -> "店主候选".equals(text(act, R.id.tv_login)));
        act.findViewById(R.id.ll_goShop).performClick();
        // For this user the entry shows a dialog with person and qiye choices; the qiye choice
        // passes that same word as the type extra.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.ll_op_shop_person));
        dialog.findViewById(R.id.ll_op_shop_qiye).performClick();
        Intent open = nextStarted();
        assertEquals("com.example.makeupproject.activity.me.myshop.shop.OpenShopActivity", target(open));
        assertEquals("qiye", open.getStringExtra("type"));

        // The server-side type is changed directly; pause and resume make the tab fetch it again,
        // and the wait is on the stored user's type so the next click sees the new value.
        u.type = "5";
        c.pause().resume();
        waitUntil(() -> "5".equals(storedUser().getType()));
        act.findViewById(R.id.ll_goShop).performClick();
        // With type 5, the shop entry starts OpenResultActivity.
        assertEquals("com.example.makeupproject.activity.me.myshop.shop.OpenResultActivity", target(nextStarted()));

        u.type = "1";
        c.pause().resume();
        // With type 1, the label switches to the enter-shop text and the entry starts
        // MyShopActivity.
        waitUntil(() -> "进入店铺".equals(text(act, R.id.tv_goShop)));
        act.findViewById(R.id.ll_goShop).performClick();
        assertEquals("com.example.makeupproject.activity.me.myshop.shop.MyShopActivity", target(nextStarted()));
    }

    @Test
    public void loggedOutEntriesOpenLoginButOrdersContactAndAboutOpenDirectly() {
        // Clearing the data preferences leaves no stored user, so the tab opens signed out.
        context().getSharedPreferences("data", 0).edit().clear().commit();
        MainActivity act = meTab().get();
        idle();
        assertEquals("开通店铺", text(act, R.id.tv_goShop));
        // Each of these entries starts LoginActivity instead of its own screen when signed out.
        for (int id : new int[]{R.id.tv_login, R.id.ll_goShop, R.id.ll_browsingHistory, R.id.ll_focusStores}) {
            act.findViewById(id).performClick();
            assertEquals("com.example.makeupproject.activity.LoginActivity", target(nextStarted()));
        }
        cell(act, R.id.mGridView_there, "去分享").performClick();
        assertEquals("com.example.makeupproject.activity.LoginActivity", target(nextStarted()));
        // My orders opens directly even when signed out, with an orderType of 1, unlike the 2 sent
        // by the 待付款 cell.
        act.findViewById(R.id.rl_myOrder).performClick();
        assertEquals("1", nextStarted().getStringExtra("orderType"));
        cell(act, R.id.mGridView_there, "联系我们").performClick();
        assertEquals("com.example.makeupproject.activity.me.ContactUsActivity", target(nextStarted()));
        // About opens directly too; no login is needed.
        cell(act, R.id.mGridView_there, "关于凑数").performClick();
        assertEquals("com.example.makeupproject.activity.me.AboutCouShuActivity", target(nextStarted()));
    }
}
