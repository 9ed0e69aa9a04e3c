/*
 * Checks the keeper's view of one order and its shipping. The main test goes from the 待发货 tab to
 * the order details, checks the buyer, address, line and payment shown, then picks a courier and
 * enters a waybill. It then verifies that the server records type "4", the waybill and the courier
 * code, that the same button opens tracking, and that the order moves tabs and shows its tracking
 * for the buyer. The other tests cover refusal when the courier or number is missing, a courier
 * tap before the list has loaded, and an unpaid order that offers no shipping.
 */
package com.example.makeupproject.sellerorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.me.myshop.order.OrderManagementActivity;
import com.example.makeupproject.activity.me.myshop.order.OrderManagementDetailsActivity;
import com.example.makeupproject.activity.order.LogisticsQueryActivity;
import com.example.makeupproject.activity.order.MyOrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import shopserver.State;

/** G15: one order of the shop, its buyer and lines, and shipping it. */
public class OrderManagementDetailsTest extends SellerOrderTestBase {

    private OrderManagementDetailsActivity openAsKeeper(String orderId, String type) {
        // Logs in the keeper before the screen is built, so its first load runs as the shop.
        logIn(asApp(keeper()));
        Intent intent = new Intent(context(), OrderManagementDetailsActivity.class)
                .putExtra("orderId", orderId).putExtra("type", type);
        return Robolectric.buildActivity(OrderManagementDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void shippingRecordsTheWaybillAndTheBuyerSeesItUnderToReceive() {
        State.User buyer = newBuyer("买家乙");
        String orderId = paidOrder(buyer);
        String orderNo = order(orderId).orderno;
        // The waybill is derived from the order number: "SF" followed by it.
        String waybill = "SF" + orderNo;
        logIn(asApp(keeper()));
        ActivityController<OrderManagementActivity> list = Robolectric.buildActivity(OrderManagementActivity.class,
                new Intent(context(), OrderManagementActivity.class).putExtra("shopId", "S1001")).setup();
        waitUntil(() -> shown(page(list.get(), "3")).contains(orderNo));
        click(page(list.get(), "3"), "确认发货");
        // The list is paused and stopped so that the later restart and resume take it through a
        // return to the screen.
        list.pause().stop();

        OrderManagementDetailsActivity details = Robolectric.buildActivity(OrderManagementDetailsActivity.class,
                nextStarted()).setup().get();
        waitUntil(() -> texts(details).contains("确认发货"));
        State.Address address = addressOf(buyer);
        // The address line joins province, city and district ("广东省深圳市南山区") with the buyer's detail
        // address.
        assertTrue(texts(details).containsAll(Arrays.asList("等待卖家发货", address.contacts, "广东省深圳市南山区" + address.detailaddress,
                "买家乙", "丝绒哑光口红", "正红色-3.5g", orderNo, "支付宝支付")));
        details.findViewById(R.id.rl_company).performClick();
        pick("顺丰速运");
        ((EditText) details.findViewById(R.id.et_num)).setText(waybill);
        // The bottom button ships while the order waits for shipping, and afterwards the same
        // button opens tracking.
        details.findViewById(R.id.tv_btn).performClick();
        waitUntil(() -> texts(details).contains("卖家已发货"));
        assertEquals("操作成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(details).containsAll(Arrays.asList("顺丰速运", waybill, "查看物流")));
        State.Order shipped = order(orderId);
        assertEquals("4", shipped.type);
        assertEquals(waybill, shipped.num);
        // 顺丰速运 is stored under the courier code "shunfeng", which is also passed on to tracking.
        assertEquals("shunfeng", shipped.numcode);
        details.findViewById(R.id.tv_btn).performClick();
        Intent track = nextStarted();
        assertEquals(LogisticsQueryActivity.class.getName(), track.getComponent().getClassName());
        assertEquals(waybill, track.getStringExtra("num"));
        assertEquals("shunfeng", track.getStringExtra("numCode"));

        details.finish();
        // Resuming the list reloads it: the order must now appear under "4" and no longer under
        // "3".
        list.restart().resume();
        waitUntil(() -> shown(page(list.get(), "4")).contains(orderNo));
        assertFalse(shown(page(list.get(), "3")).contains(orderNo));

        logIn(asApp(buyer));
        MyOrderActivity mine = Robolectric.buildActivity(MyOrderActivity.class,
                new Intent(context(), MyOrderActivity.class).putExtra("orderType", "4")).setup().get();
        // The buyer's own orders, opened on type "4", must offer 查看物流 for this order.
        waitUntil(() -> shown(page(mine, "4")).contains("查看物流"));
        click(page(mine, "4"), "查看物流");
        LogisticsQueryActivity logistics = Robolectric.buildActivity(LogisticsQueryActivity.class, nextStarted()).setup().get();
        waitUntil(() -> texts(logistics).contains("【顺丰速运】商家已发货，运单号" + waybill));
    }

    @Test
    public void shippingNeedsACourierAndAWaybillNumber() {
        String orderId = paidOrder(newBuyer("买家戊"));
        OrderManagementDetailsActivity details = openAsKeeper(orderId, "3");
        waitUntil(() -> texts(details).contains("确认发货"));
        View ship = details.findViewById(R.id.tv_btn);
        EditText number = details.findViewById(R.id.et_num);

        // A waybill without a courier is refused with the fill-in toast.
        number.setText("YT10001");
        ship.performClick();
        assertEquals("还有信息没有填写！", ShadowToast.getTextOfLatestToast());

        number.setText("");
        details.findViewById(R.id.rl_company).performClick();
        pick("圆通速递");
        // Reset so that the next assertion cannot pass on the earlier toast.
        ShadowToast.reset();
        ship.performClick();
        assertEquals("还有信息没有填写！", ShadowToast.getTextOfLatestToast());
        // Lets the wait loop run once, so any request the refused tap had queued would have been
        // handled before the server is checked.
        waitUntil(() -> true);
        assertEquals("3", order(orderId).type);
        // Neither refused tap may change the stored order: it keeps type "3" and has no waybill.
        assertNull(order(orderId).num);
    }

    @Test
    public void courierRowTappedBeforeTheCourierListArrivesDoesNothing() {
        String orderId = paidOrder(newBuyer("买家庚"));
        OrderManagementDetailsActivity details;
        View row;
        // The looper runs while the server's state is held, so the courier list asked for when the
        // row shows is answered only in the wait and reaches the screen no earlier than the next idle.
        synchronized (server.state()) {
            details = openAsKeeper(orderId, "3");
            row = details.findViewById(R.id.rl_company);
            waitUntil(() -> {
                try {
                    // Object.wait releases the state's monitor for up to 20 ms, and a request that
                    // takes the same monitor can only proceed during that time.
                    server.state().wait(20);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                return row.isShown();
            });
        }
        // Tapped while the courier list has not yet reached the screen; the screen must stay open
        // and still offer shipping.
        row.performClick();
        assertFalse(details.isFinishing());
        assertTrue(texts(details).contains("确认发货"));
    }

    @Test
    public void onlyAnOrderAwaitingShippingOffersShipping() {
        // An unpaid order opened with type "2", for which the screen shows the awaiting-payment
        // status and the total.
        OrderManagementDetailsActivity details = openAsKeeper(unpaidOrder(newBuyer("买家己"), "2"), "2");
        waitUntil(() -> texts(details).contains("等待买家付款"));
        assertEquals("118.00", ((TextView) details.findViewById(R.id.tv_totalPrice)).getText().toString());
        assertFalse(texts(details).contains("确认发货"));
        // Neither the shipping button nor the courier row may appear for an order that has not
        // been paid.
        assertFalse(texts(details).contains("快递公司"));
    }
}
