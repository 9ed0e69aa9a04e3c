/*
 * Checks the seller dashboard. One test seeds a shop with goods, orders and visits directly in
 * server state, opens the dashboard from the 我的 tab's first cell and compares today's figures. The
 * other opens each of the seven dashboard cells in turn and records where each one goes. Both
 * tests wait on the UI until the server's replies have filled the screen.
 */
package com.example.makeupproject.shop;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.me.myshop.goods.GoodsManagementActivity;
import com.example.makeupproject.activity.me.myshop.order.OrderManagementActivity;
import com.example.makeupproject.activity.me.myshop.shop.MyShopActivity;
import com.example.makeupproject.activity.me.myshop.shop.ShopDataAnalysisActivity;
import com.example.makeupproject.activity.me.myshop.shop.ShopManagementActivity;
import com.example.makeupproject.activity.order.RefundAfterSaleActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import shopserver.State;

/** G3: the seller dashboard, from the 我的 tab's 我的店铺 cell. */
public class MyShopTest extends ShopTestBase {

    @Test
    public void dashboardShowsTheShopAndTodaysFigures() {
        State.User shop = newShopkeeper("今日小铺");
        State.Product p = product(shop, "今日口红");
        // prostatus "4" keeps this product out of the goods count, which expects only the product
        // in status "3".
        product(shop, "下架口红").prostatus = "4";
        String buyer = buyer();
        // Today's paid order of 2 units at 15.00 is the only one the figures count, giving one
        // order and 30.00.
        order(p, buyer, 2, "3", 0);
        // Placed three days ago, this order falls outside today's figures.
        order(p, buyer, 1, "6", 3);
        // Status "2" leaves the order unpaid with no coutime, so it adds to neither the count nor
        // the amount, even though it was placed today.
        order(p, "2", 1, "2", 0);
        visit(p, buyer);
        // Two distinct visitors today give the expected visitor count of 2.
        visit(p, "2");

        ViewGroup cells = meTab().findViewById(R.id.mGridView_there);
        // The first cell of the 我的 tab's grid is the one that leads to the dashboard.
        cells.getChildAt(0).performClick();
        Intent intent = nextStarted();
        assertEquals(MyShopActivity.class.getName(), intent.getComponent().getClassName());
        MyShopActivity dashboard = Robolectric.buildActivity(MyShopActivity.class, intent).setup().get();
        TextView name = dashboard.findViewById(R.id.tv_shopName);
        // The shop name is filled in only after the server reply arrives, so the checks wait for
        // it.
        waitUntil(() -> name.getText().length() > 0);

        assertEquals("今日小铺", name.getText().toString());
        assertEquals("店铺编号：" + shop.shopno, text(dashboard.findViewById(R.id.tv_shopNo)));
        assertEquals("1", text(dashboard.findViewById(R.id.tv_orderNum)));
        assertEquals("30.00", text(dashboard.findViewById(R.id.tv_payPrice)));
        assertEquals("2", text(dashboard.findViewById(R.id.tv_visitors)));
        assertEquals("1", text(dashboard.findViewById(R.id.tv_goodsNum)));
    }

    @Test
    public void eachCellOpensItsScreenWithTheShopNo() {
        State.User shop = newShopkeeper("格子小铺");
        MyShopActivity dashboard = Robolectric.buildActivity(MyShopActivity.class).setup().get();
        ViewGroup grid = dashboard.findViewById(R.id.mGridView);
        // The grid fills asynchronously, and reaching seven cells marks that it has loaded.
        waitUntil(() -> grid.getChildCount() == 7);

        List<String> opened = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            grid.getChildAt(i).findViewById(R.id.index).performClick();
            Intent intent = nextStarted();
            assertEquals(shop.shopno, intent.getStringExtra("shopId"));
            String target = intent.getComponent().getClassName();
            // Cells that open a screen with a title extra are recorded by that title, and the
            // others by their target class name.
            opened.add(intent.hasExtra("title") ? intent.getStringExtra("title") : target);
        }
        assertEquals(java.util.Arrays.asList(ShopManagementActivity.class.getName(), GoodsManagementActivity.class.getName(),
                OrderManagementActivity.class.getName(), RefundAfterSaleActivity.class.getName(), "消息通知",
                ShopDataAnalysisActivity.class.getName(), "收入资产"), opened);
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }
}
