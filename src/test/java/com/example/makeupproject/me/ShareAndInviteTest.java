/*
 * Tests the share and invite screens. The go-share screen lists the user's paid group-buy orders
 * by shop. Orders are made through MeTestBase.order: type 3 is paid through the server hook and
 * type 2 stays unpaid. Sharing from either screen goes through a grid of five targets, and each
 * click must show a success toast. Without any group buys, the go-share screen offers a button
 * back to MainActivity and finishes itself.
 */
package com.example.makeupproject.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.me.GoShareActivity;
import com.example.makeupproject.activity.me.InviteFriendsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import shopserver.State;

public class ShareAndInviteTest extends MeTestBase {

    @Test
    public void goShareListsPaidGroupBuysByShopAndSharesThem() {
        State.User u = newUser("分享者");
        // Only the paid order for 502 should be listed; the unpaid 501 order must stay off the
        // screen.
        order(u, "502", "3");
        order(u, "501", "2");
        String title502 = st().products.get("502").title;
        String title501 = st().products.get("501").title;

        GoShareActivity act = start(GoShareActivity.class, new Intent(context(), GoShareActivity.class));
        waitUntil(() -> texts(act).contains(title502));
        List<String> shown = texts(act);
        assertTrue(shown.contains("美妆小铺"));
        assertFalse(shown.contains(title501));
        // The expected count is read from the server state at run time rather than fixed, because
        // order leaves the product's figures as they were.
        assertTrue(shown.contains("已凑" + st().couCount("502") + "单"));

        act.findViewById(R.id.tv_goShare).performClick();
        PopupWindow popup = shadowOf((Application) context()).getLatestPopupWindow();
        // Idling lets the pop-up's grid lay out its cells before they are counted.
        idle();
        ViewGroup targets = popup.getContentView().findViewById(R.id.mGridView_paySuccess);
        assertEquals(5, targets.getChildCount());
        targets.getChildAt(0).performClick();
        waitUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));

        act.findViewById(R.id.ll_goodsInfo).performClick();
        Intent details = nextStarted();
        assertEquals("com.example.makeupproject.activity.GoodsDetailsActivity", target(details));
        // The product id travels in the "Id" extra.
        assertEquals("502", details.getStringExtra("Id"));
    }

    @Test
    public void withoutGroupBuysGoShareSendsTheUserShopping() {
        newUser("还没凑过");
        GoShareActivity act = start(GoShareActivity.class, new Intent(context(), GoShareActivity.class));
        waitUntil(() -> texts(act).contains("你还没有发起任何凑单哦~"));
        act.findViewById(R.id.btn_default).performClick();
        assertEquals("com.example.makeupproject.activity.MainActivity", target(nextStarted()));
        // The button both starts MainActivity and finishes the share screen.
        assertTrue(act.isFinishing());
    }

    @Test
    public void inviteFriendsSharesTheDownloadLinkToEachOfFiveTargets() {
        newUser("邀请人");
        InviteFriendsActivity act = start(InviteFriendsActivity.class, new Intent(context(), InviteFriendsActivity.class));
        ViewGroup grid = act.findViewById(R.id.mGridView_paySuccess);
        idle();
        assertEquals(5, grid.getChildCount());
        for (int i = 0; i < 5; i++) {
            // The toast count is compared before and after each click, so every target must show
            // its own toast rather than the test seeing an earlier one.
            int before = ShadowToast.shownToastCount();
            grid.getChildAt(i).performClick();
            idle();
            assertEquals(before + 1, ShadowToast.shownToastCount());
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        }
    }
}
