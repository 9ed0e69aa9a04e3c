/*
 * Checks the keeper's order list with its status tabs, as opened with shop S1001. The first test
 * seeds one unpaid and one paid order and checks the title and tab labels, which tab shows which
 * order, the 待发货 row's buttons, and the intents that 确认发货 and 联系买家 start. The second seeds twelve
 * unpaid orders, pages past the first load, pays the newest one on the server, and checks that
 * returning to the screen reloads 待付款 from its first page. The activity controller is kept so the
 * tests can drive the screen's lifecycle.
 */
package com.example.makeupproject.sellerorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.me.myshop.order.OrderManagementActivity;
import com.example.makeupproject.activity.me.myshop.order.OrderManagementDetailsActivity;
import com.example.makeupproject.utils.easeim.section.chat.activity.ChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import shopserver.State;

/** G14: the shop's orders by status, as MyShopActivity's 订单管理 cell opens them. */
public class OrderManagementTest extends SellerOrderTestBase {

    /**
     * The controller is returned rather than the activity so callers can pause, stop, restart and
     * resume the screen.
     */
    private ActivityController<OrderManagementActivity> openAsKeeper() {
        logIn(asApp(keeper()));
        Intent intent = new Intent(context(), OrderManagementActivity.class).putExtra("shopId", "S1001");
        return Robolectric.buildActivity(OrderManagementActivity.class, intent).setup();
    }

    @Test
    public void ordersShowUnderTheirStatusTabsWithTheirButtons() {
        State.User buyer = newBuyer("买家甲");
        String unpaid = order(unpaidOrder(buyer, "2")).orderno;
        String paidId = paidOrder(buyer);
        String paid = order(paidId).orderno;

        OrderManagementActivity activity = openAsKeeper().get();
        // Waits for both tabs to load, because each tab fills its own list.
        waitUntil(() -> shown(page(activity, "3")).contains(paid) && shown(page(activity, "2")).contains(unpaid));
        List<String> titles = texts(activity);
        // The first six texts are the screen title followed by the five tab labels in order.
        assertEquals(Arrays.asList("订单管理", "全部", "待付款", "待发货", "待收货", "待评价"), titles.subList(0, 6));
        assertTrue(shown(page(activity, "0")).containsAll(Arrays.asList(paid, unpaid)));
        assertFalse(shown(page(activity, "2")).contains(paid));
        assertFalse(shown(page(activity, "2")).contains("确认发货"));
        // The unpaid order's quantity "x2" and total "118.00" appear in its row.
        assertTrue(shown(page(activity, "2")).containsAll(Arrays.asList("x2", "118.00")));
        assertFalse(shown(page(activity, "3")).contains(unpaid));

        View toShip = page(activity, "3");
        // Takes the texts up to and including the first 确认发货, which is the paid order's row on
        // this tab.
        List<String> row = shown(toShip).subList(0, shown(toShip).indexOf("确认发货") + 1);
        assertTrue(row.containsAll(Arrays.asList(paid, "等待卖家发货", "丝绒哑光口红", "联系买家")));
        click(toShip, "确认发货");
        Intent details = nextStarted();
        assertEquals(OrderManagementDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(paidId, details.getStringExtra("orderId"));
        // The details screen receives the order's id and type "3", the status of the tab it was
        // opened from.
        assertEquals("3", details.getStringExtra("type"));

        click(toShip, "联系买家");
        Intent[] chat = new Intent[1];
        waitUntil(() -> (chat[0] = nextStarted()) != null);
        assertEquals(ChatActivity.class.getName(), chat[0].getComponent().getClassName());
        // The chat is keyed by the buyer's phone number.
        assertEquals(buyer.phone, chat[0].getStringExtra("conversationId"));
    }

    @Test
    public void comingBackAfterPagingReloadsFromTheFirstPage() {
        State.User buyer = newBuyer("买家丙");
        List<String> ids = new ArrayList<>();
        // Twelve orders are more than the first load holds, which the wait below confirms by
        // needing more than ten items.
        for (int i = 0; i < 12; i++) {
            ids.add(unpaidOrder(buyer));
        }
        // The last order created is the newest and is expected at the top of the first page.
        String newest = order(ids.get(11)).orderno;
        ActivityController<OrderManagementActivity> controller = openAsKeeper();
        OrderManagementActivity activity = controller.get();
        waitUntil(() -> shown(page(activity, "2")).contains(newest));
        RecyclerView list = page(activity, "2").findViewById(R.id.can_content_view);
        // Scrolls 60 pixels on each poll until the adapter holds more than ten items, meaning the
        // next page has loaded.
        waitUntil(() -> {
            list.scrollBy(0, 60);
            return list.getAdapter().getItemCount() > 10;
        });

        server.orderPaid(ids.get(11));
        // The full lifecycle round trip is what triggers the reload being tested.
        controller.pause().stop().restart().resume();
        waitUntil(() -> !shown(page(activity, "2")).contains(newest));
        // The newest order is gone, while the eleventh order still shows: the list was fetched
        // again from its first page rather than kept.
        assertTrue(shown(page(activity, "2")).contains(order(ids.get(10)).orderno));
        // Paging must work again after the reload.
        waitUntil(() -> {
            list.scrollBy(0, 60);
            return list.getAdapter().getItemCount() > 10;
        });
    }
}
