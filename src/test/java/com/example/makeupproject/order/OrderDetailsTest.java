/*
 * Robolectric tests that drive the order details screen through the unpaid, paid, cancelled,
 * shipped and received stages against the in-process test server. Each test creates the buyer's
 * addresses and orders through OrderTestBase. It opens the screen with an order id and a type
 * extra, then waits for the status label. After that it taps buttons and checks both the text on
 * screen and the order the server now stores. Checks on text always go through shown, so a hidden
 * view reads as null rather than as its stale text.
 */
package com.example.makeupproject.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.example.makeupproject.R;
import com.example.makeupproject.activity.me.address.MyAddressActivity;
import com.example.makeupproject.activity.order.EvaluateOrderActivity;
import com.example.makeupproject.activity.order.LogisticsQueryActivity;
import com.example.makeupproject.activity.order.MyOrderActivity;
import com.example.makeupproject.activity.order.OrderDetailsActivity;
import com.example.makeupproject.base.Constant;
import com.example.makeupproject.utils.easeim.section.chat.activity.ChatActivity;

import org.junit.Test;

import shopserver.State;

public class OrderDetailsTest extends OrderTestBase {

    /**
     * Starts the screen with the orderId and type extras and blocks until tv_state reads the
     * expected status, so callers only read fields after the order reply has been applied.
     */
    private OrderDetailsActivity open(String orderId, String type, String state) {
        OrderDetailsActivity a = start(OrderDetailsActivity.class,
                new Intent().putExtra("orderId", orderId).putExtra("type", type));
        waitUntil(() -> state.equals(shown(a, R.id.tv_state)));
        return a;
    }

    /**
     * Returns null when the view or any ancestor is not shown, which lets tests use assertNull to
     * check that a control is hidden on a stage.
     */
    private static String shown(OrderDetailsActivity a, int id) {
        TextView v = a.findViewById(id);
        return v.isShown() ? v.getText().toString() : null;
    }

    /** Picks the address row with that contact on the address book the screen opened, and hands its result back. */
    private void pickAddress(OrderDetailsActivity a, String contacts) {
        click(a.findViewById(R.id.tv_editAddress));
        Intent pick = started(MyAddressActivity.class);
        assertEquals("order", pick.getStringExtra("type"));
        // The address book must be started for a result with request code 1001; the receiveResult
        // call at the end replays exactly that request with the book's result.
        assertEquals(1001, shadowOf(a).getNextStartedActivityForResult().requestCode);
        MyAddressActivity book = start(MyAddressActivity.class, pick);
        RecyclerView rows = book.findViewById(R.id.can_content_view);
        // Assumes the buyer owns exactly two addresses, as the first test creates; the row whose
        // tv_name equals contacts is the one tapped.
        waitUntil(() -> rows.getChildCount() == 2);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (contacts.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                click(row.findViewById(R.id.rl_index));
            }
        }
        // Tapping a row must finish the book, and its result code and intent are then handed to
        // the details screen as if the platform returned them.
        assertTrue(book.isFinishing());
        shadowOf(a).receiveResult(pick, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
    }

    @Test
    public void unpaidOrderShowsTheDefaultAddressAndPaysToThePickedOne() {
        // Type "0" is a non-default address and "1" the default, so the screen should preselect
        // 李默认 until another is picked.
        State.Address other = address("王小二", "0");
        address("李默认", "1");
        // The third argument orders two units of spec 50202 instead of the default one.
        String id = order("502", "50202", "2");
        OrderDetailsActivity a = open(id, "2", "等待买家付款");
        waitUntil(() -> "李默认".equals(shown(a, R.id.tv_name)));
        assertEquals("30分钟后自动关闭", shown(a, R.id.tv_desc_two));
        assertEquals(serverOrder(id).orderno, shown(a, R.id.tv_orderNum));
        assertEquals("336.00", shown(a, R.id.tv_priceAll));
        assertEquals("336.00", shown(a, R.id.tv_totalPrice));

        pickAddress(a, "王小二");
        assertEquals("王小二", shown(a, R.id.tv_name));
        assertEquals("陕西省西安市雁塔区" + other.detailaddress, shown(a, R.id.tv_address));

        // Position 1 of the pay list is the choice that the later checks show as paytype "2" and
        // 支付宝支付.
        ListView payList = a.findViewById(R.id.lv_pay);
        payList.performItemClick(payList.getChildAt(1), 1, 1);
        // Tells the PayTask stub to report the next payment as paid.
        PayTask.setNextResultPaid(true);
        click(a.findViewById(R.id.tv_goPay));
        waitUntil(a::isFinishing);
        // Constant.isPay stays "60" after a paid result until the order list shows the success
        // toast, which sets it back to "0".
        assertEquals("60", Constant.isPay);
        start(MyOrderActivity.class, new Intent().putExtra("orderType", "1"));
        assertEquals("支付成功!", toast());
        assertEquals("0", Constant.isPay);
        State.Order o = serverOrder(id);
        assertEquals(other.id, o.addresid);
        assertEquals("2", o.paytype);
        // Paying leaves the server order at type "2"; it only reaches the shipping stage once
        // server.orderPaid runs below.
        assertEquals("2", o.type);

        server.orderPaid(id);
        OrderDetailsActivity paid = open(id, "3", "等待卖家发货");
        assertEquals("支付宝支付", shown(paid, R.id.tv_payType));
        assertEquals("王小二", shown(paid, R.id.tv_name));
        // On the waiting-for-shipment stage the left button sends a reminder and the centre one is
        // refused with the after-sale message.
        click(paid.findViewById(R.id.tv_btn_left));
        assertEquals("提醒发货成功！", toast());
        click(paid.findViewById(R.id.tv_btn_center));
        assertEquals("该商品不在售后服务时间!", toast());
        click(paid.findViewById(R.id.tv_tel));
        // The chat screen is started after a delay, so the test waits for it before checking the
        // conversation id.
        waitUntil(() -> shadowOf(paid).peekNextStartedActivity() != null);
        assertEquals("13800000001", started(ChatActivity.class).getStringExtra("conversationId"));
    }

    @Test
    public void unpaidResultsKeepTheOrderWaitingForPayment() {
        address("李默认", "1");
        String id = order("501", "50101");
        OrderDetailsActivity a = open(id, "2", "等待买家付款");
        waitUntil(() -> "李默认".equals(shown(a, R.id.tv_name)));
        // With no row tapped, the first pay choice is used; its failure toast still leaves paytype
        // "1" recorded on the server.
        click(a.findViewById(R.id.tv_goPay));
        waitUntil(() -> "您未安装微信客户端".equals(toast()));
        assertEquals("1", serverOrder(id).paytype);

        ListView payList = a.findViewById(R.id.lv_pay);
        payList.performItemClick(payList.getChildAt(1), 1, 1);
        click(a.findViewById(R.id.tv_goPay));
        // The expected toast text begins with a space and must match exactly.
        waitUntil(() -> " 用户取消支付".equals(toast()));
        // A cancelled payment keeps isPay at "0", leaves the screen open and the order unpaid at
        // type "2".
        assertEquals("0", Constant.isPay);
        assertFalse(a.isFinishing());
        assertEquals("2", serverOrder(id).type);
    }

    @Test
    public void cancelledOrderClosesAndClosedOrderDeletes() {
        // No address is created, so the name field shows the prompt and paying is refused with the
        // same prompt as a toast.
        String id = order("501", "50102");
        OrderDetailsActivity a = open(id, "2", "等待买家付款");
        waitUntil(() -> "请选择收货地址".equals(shown(a, R.id.tv_name)));
        click(a.findViewById(R.id.tv_goPay));
        waitUntil(() -> "请选择收货地址".equals(toast()));
        click(a.findViewById(R.id.tv_cancelOrder));
        confirm("您确定取消订单？");
        waitUntil(() -> "交易关闭".equals(shown(a, R.id.tv_state)));
        // Type "7" is the closed stage, and the close time shown must equal the one the server
        // stamped.
        assertEquals("7", serverOrder(id).type);
        assertEquals(serverOrder(id).closetime, shown(a, R.id.tv_closeTime));
        assertEquals("删除订单", shown(a, R.id.tv_btn_left));
        // On a closed order the left button deletes it; the order is gone from the server once the
        // not-found toast appears.
        click(a.findViewById(R.id.tv_btn_left));
        waitUntil(() -> "订单不存在".equals(toast()));
        assertNull(serverOrder(id));
    }

    @Test
    public void receiptLeadsToEvaluation() {
        // Prefixing the buyer id keeps the waybill number different for every test's buyer.
        String id = shippedOrder("ZT4" + buyer.id);
        OrderDetailsActivity a = open(id, "4", "等待买家收货");
        assertEquals("中通快递", shown(a, R.id.tv_logistics));
        assertEquals("ZT4" + buyer.id, shown(a, R.id.tv_logisticsNum));
        // Once shipped, the address can no longer be edited, so its edit control is hidden.
        assertNull(shown(a, R.id.tv_editAddress));
        // The centre button opens tracking with the waybill and the carrier code given when the
        // order was shipped.
        click(a.findViewById(R.id.tv_btn_center));
        Intent track = started(LogisticsQueryActivity.class);
        assertEquals("ZT4" + buyer.id, track.getStringExtra("num"));
        assertEquals("zhongtong", track.getStringExtra("numCode"));

        // Confirming receipt moves the order to type "5" and stamps a sign-for time; the right
        // button then turns into the evaluation entry.
        click(a.findViewById(R.id.tv_btn_right));
        waitUntil(() -> "等待买家评价".equals(shown(a, R.id.tv_state)));
        assertEquals("5", serverOrder(id).type);
        assertEquals(serverOrder(id).signfortime, shown(a, R.id.tv_signTime));
        assertEquals("评价商品", shown(a, R.id.tv_btn_right));
        click(a.findViewById(R.id.tv_btn_right));
        assertEquals(id, started(EvaluateOrderActivity.class).getStringExtra("orderId"));
    }
}
