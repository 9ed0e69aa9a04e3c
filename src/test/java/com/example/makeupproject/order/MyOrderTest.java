/*
 * Tests MyOrderActivity against the server State. Orders are made with the OrderTestBase helpers,
 * and the screen is opened the way the me tab's order grid opens it. Rows are read from the
 * ViewPager page currently shown, found through the tag FragmentPagerAdapter gives its fragments.
 * A row's TextView counts as absent when it is hidden. The tests cover tab choice by status and
 * row buttons that start other screens. They also cover cancel, delete and receipt with their
 * confirmation dialogs, a status changed elsewhere, and paging of the full list.
 */
package com.example.makeupproject.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.MainActivity;
import com.example.makeupproject.activity.me.myshop.shop.ShopHomepageActivity;
import com.example.makeupproject.activity.order.EvaluateOrderActivity;
import com.example.makeupproject.activity.order.LogisticsQueryActivity;
import com.example.makeupproject.activity.order.MyOrderActivity;
import com.example.makeupproject.activity.order.OrderDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import shopserver.State;

public class MyOrderTest extends OrderTestBase {

    /** MyOrderActivity as MeFragment opens it from the order grid cell with that label. */
    private MyOrderActivity openFromMe(String label) {
        // Tab 3 is the me page, which holds the order grid with one cell per status.
        MainActivity main = start(MainActivity.class, new Intent().putExtra("tab", 3));
        ViewGroup grid = main.findViewById(R.id.mGridView_two);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (label.equals(((TextView) cell.findViewById(R.id.tv_text)).getText().toString())) {
                cell.performClick();
            }
        }
        // The cell click only records an intent; the test takes the MyOrderActivity intent it
        // started and launches that activity with Robolectric.
        return start(MyOrderActivity.class, started(MyOrderActivity.class));
    }

    private static View page(MyOrderActivity a) {
        ViewPager vp = a.findViewById(R.id.vp_order);
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
        // this finds the fragment of the current tab.
        return a.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_order + ":" + vp.getCurrentItem()).getView();
    }

    private static List<View> rows(MyOrderActivity a) {
        RecyclerView rv = page(a).findViewById(R.id.can_content_view);
        List<View> out = new ArrayList<>();
        // The list counts as empty when the RecyclerView or its parent is hidden, as happens when
        // the empty-state view is shown instead.
        if (rv.getVisibility() == View.VISIBLE && ((View) rv.getParent()).getVisibility() == View.VISIBLE) {
            for (int i = 0; i < rv.getChildCount(); i++) out.add(rv.getChildAt(i));
        }
        return out;
    }

    private static String text(View row, int id) {
        TextView v = row.findViewById(id);
        // A hidden view reads as null, so tests can assert with assertNull that a button is
        // absent.
        return v.getVisibility() == View.VISIBLE ? v.getText().toString() : null;
    }

    private static View onlyRow(MyOrderActivity a, String state) {
        // The list loads asynchronously, so this waits until exactly one row is shown and it
        // carries the given state text.
        waitUntil(() -> rows(a).size() == 1 && state.equals(text(rows(a).get(0), R.id.tv_state)));
        return rows(a).get(0);
    }

    private static boolean showsEmpty(MyOrderActivity a) {
        View empty = page(a).findViewById(R.id.ll_noHave);
        return empty.getVisibility() == View.VISIBLE
                && "你还没有任何订单哦~".equals(((TextView) empty.findViewById(R.id.tv_defaultTextTop)).getText().toString());
    }

    @Test
    public void gridCellOpensItsTabListingOnlyThatStatus() {
        // Three orders are made, one unpaid, one paid and one shipped, and only the paid one
        // belongs to the 待发货 tab.
        order("501", "50101");
        paidOrder();
        shippedOrder("ZT1" + buyer.id);
        MyOrderActivity a = openFromMe("待发货");
        // The 待发货 cell opens the pager at tab 2.
        assertEquals(2, ((ViewPager) a.findViewById(R.id.vp_order)).getCurrentItem());
        View row = onlyRow(a, "等待卖家发货");
        assertEquals("氨基酸温和洁面乳", ((TextView) row.findViewById(R.id.tv_goodsName)).getText().toString());
        click(row.findViewById(R.id.tv_btn_left));
        assertEquals("提醒发货成功！", toast());
        click(row.findViewById(R.id.tv_btn_right));
        // The right button's after-sales request is refused for this order.
        assertEquals("该商品不在售后服务时间!", toast());

        ((ViewPager) a.findViewById(R.id.vp_order)).setCurrentItem(0);
        RecyclerView all = page(a).findViewById(R.id.can_content_view);
        // Tab 0 lists all three orders, and its first row is the shipped one.
        waitUntil(() -> all.getAdapter() != null && all.getAdapter().getItemCount() == 3);
        assertEquals("等待买家收货", text(rows(a).get(0), R.id.tv_state));
    }

    @Test
    public void unpaidRowOpensDetailsAndShopHeaderOpensTheShop() {
        String id = order("502", "50201", "2");
        synchronized (server.state()) {
            // The row's total is the actual payment plus the discount: 200.00 + 16.00 = 216.00.
            serverOrder(id).discountprice = new BigDecimal("16.00");
            serverOrder(id).actualpayment = new BigDecimal("200.00");
        }
        MyOrderActivity a = openFromMe("待付款");
        View row = onlyRow(a, "等待买家付款");
        assertEquals("216.00", text(row, R.id.tv_totalPrice));
        assertEquals("200.00", text(row, R.id.tv_actualPay));
        click(row.findViewById(R.id.tv_btn_right));
        Intent pay = started(OrderDetailsActivity.class);
        assertEquals(id, pay.getStringExtra("orderId"));
        // The pay button opens the details screen with type "2", the unpaid state.
        assertEquals("2", pay.getStringExtra("type"));
        click(row.findViewById(R.id.rl_index));
        assertEquals(id, started(OrderDetailsActivity.class).getStringExtra("orderId"));
        click(row.findViewById(R.id.rl_shop));
        // The shop header passes the shop number of product 502.
        assertEquals("S1001", started(ShopHomepageActivity.class).getStringExtra("shopId"));
    }

    @Test
    public void cancelledOrderClosesAndClosedOrderDeletes() {
        String id = order("501", "50102");
        MyOrderActivity a = openFromMe("待付款");
        click(onlyRow(a, "等待买家付款").findViewById(R.id.tv_btn_left));
        confirm("您确定取消订单？");
        waitUntil(() -> showsEmpty(a));
        // Cancelling sets the order to type 7, stamps its close time, and empties the 待付款 tab.
        assertEquals("7", serverOrder(id).type);
        assertNotNull(serverOrder(id).closetime);

        // orderType "1" opens the all-orders list directly, without going through the me page.
        MyOrderActivity all = start(MyOrderActivity.class, new Intent().putExtra("orderType", "1"));
        View row = onlyRow(all, "已关闭");
        assertEquals("删除订单", text(row, R.id.tv_btn_left));
        // A closed order offers only the delete button.
        assertNull(text(row, R.id.tv_btn_right));
        click(row.findViewById(R.id.tv_btn_left));
        confirm("您确定删除订单？");
        waitUntil(() -> showsEmpty(all));
        assertNull(serverOrder(id));
        // The empty state's button starts MainActivity and finishes the order screen.
        click(page(all).findViewById(R.id.btn_default));
        started(MainActivity.class);
        assertTrue(all.isFinishing());
    }

    @Test
    public void receiptLeadsToEvaluation() {
        String id = shippedOrder("ZT2" + buyer.id);
        MyOrderActivity a = openFromMe("待收货");
        View row = onlyRow(a, "等待买家收货");
        click(row.findViewById(R.id.tv_btn_left));
        Intent track = started(LogisticsQueryActivity.class);
        // The order's tracking number and courier code are passed on to the logistics screen.
        assertEquals("ZT2" + buyer.id, track.getStringExtra("num"));
        assertEquals("zhongtong", track.getStringExtra("numCode"));
        click(row.findViewById(R.id.tv_btn_right));
        confirm("您确定已经收到该商品？");
        waitUntil(() -> showsEmpty(a));
        State.Order o = serverOrder(id);
        // Confirming receipt sets type 5 and the sign-for time, which moves the order under the 评价
        // cell.
        assertEquals("5", o.type);
        assertNotNull(o.signfortime);

        MyOrderActivity review = openFromMe("评价");
        View toReview = onlyRow(review, "等待买家评价");
        assertNull(text(toReview, R.id.tv_btn_left));
        click(toReview.findViewById(R.id.tv_btn_right));
        assertEquals(id, started(EvaluateOrderActivity.class).getStringExtra("orderId"));
    }

    @Test
    public void staleStatusIsRefusedAndTheListReloads() {
        String id = shippedOrder("ZT3" + buyer.id);
        MyOrderActivity a = openFromMe("待收货");
        View row = onlyRow(a, "等待买家收货");
        // Receipt is confirmed straight through the API with the status the row still shows. The
        // order is therefore already at type 5 when the screen sends the same change, and the
        // server refuses it.
        call("order/updateordertype", buyer.token, map("descs", "等待买家收货", "operation", "2", "orderid", id,
                "type", "4"), null);
        click(row.findViewById(R.id.tv_btn_right));
        confirm("您确定已经收到该商品？");
        waitUntil(() -> "订单状态已变更，请刷新".equals(toast()));
        assertEquals("5", serverOrder(id).type);
        assertFalse(showsEmpty(a));
    }

    @Test
    public void scrollingNearTheEndLoadsTheNextPageAndComingBackStartsAgainFromTheFirst() {
        // Twelve orders fill more than one page, and the first load shows 10.
        for (int i = 0; i < 12; i++) order("503", "50301");
        ActivityController<MyOrderActivity> controller =
                Robolectric.buildActivity(MyOrderActivity.class, new Intent().putExtra("orderType", "1")).setup();
        MyOrderActivity a = controller.get();
        RecyclerView list = page(a).findViewById(R.id.can_content_view);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        waitUntil(() -> {
            // The list scrolls 60 px per check until a scroll near the end loads the remaining two
            // orders.
            list.scrollBy(0, 60);
            return list.getAdapter().getItemCount() == 12;
        });

        // Stopping and resuming the activity reloads the list from page one, so it drops back to
        // 10 rows before paging again.
        controller.pause().stop().restart().resume();
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        waitUntil(() -> {
            list.scrollBy(0, 60);
            return list.getAdapter().getItemCount() == 12;
        });

        list.scrollToPosition(0);
        // Row 0 can only be relied on as the first item once the list can no longer scroll up.
        waitUntil(() -> !list.canScrollVertically(-1));
        click(rows(a).get(0).findViewById(R.id.tv_btn_left));
        confirm("您确定取消订单？");
        // After the cancel the list reloads the first page of 10, with the cancelled order shown
        // closed in the top row.
        waitUntil(() -> list.getAdapter().getItemCount() == 10 && "已关闭".equals(text(rows(a).get(0), R.id.tv_state)));
    }
}
