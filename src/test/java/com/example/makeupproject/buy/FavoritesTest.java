/*
 * Checks the favourites list, used as a shopping cart, and the followed-shops list against the
 * shared test server. Each test logs in a fresh buyer and adds collection or follow records for
 * them directly in server state. It then opens the page, waits for a known text and drives rows
 * through inRow and tap. Results are checked through the shown total, toasts, launched intents and
 * the server's records. Prices come from products the server state already holds.
 */
package com.example.makeupproject.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.MainActivity;
import com.example.makeupproject.activity.me.FocusStoresActivity;
import com.example.makeupproject.activity.me.MyFavoritesActivity;
import com.example.makeupproject.activity.me.myshop.shop.ShopHomepageActivity;
import com.example.makeupproject.activity.order.SureOrderActivity;

import org.junit.Test;

import java.math.BigDecimal;

import shopserver.State;

/** F5 MyFavoritesActivity as a cart, F6 removing favourites, F7 FocusStoresActivity. */
public class FavoritesTest extends BuyTestBase {

    /**
     * Adds the collection record directly, bypassing the app. productdetailid is the chosen spec
     * and may be null.
     */
    private static State.Collection favourite(State.User u, String productId, String skuId) {
        State.Collection c = new State.Collection();
        synchronized (st()) {
            c.id = st().newId();
            c.userId = u.id;
            c.shopno = "S1001";
            c.productid = productId;
            c.productdetailid = skuId;
            st().collections.put(c.id, c);
        }
        return c;
    }

    private <T extends Activity> T page(Class<T> type, String shownText) {
        T page = open(type, intent(type));
        waitUntil(() -> texts(page).contains(shownText));
        return page;
    }

    private static View row(Activity page, String text, int id) {
        return inRow(page.getWindow().getDecorView(), text, id);
    }

    /**
     * Clicks, then idles so the list and total redraw before the next check.
     */
    private static void press(View view) {
        view.performClick();
        idle();
    }

    private static String total(MyFavoritesActivity page) {
        return ((TextView) page.findViewById(R.id.tv_priceAll)).getText().toString();
    }

    @Test
    public void favouritesCheckOutTheSelectedGoodsWithTheirQuantities() {
        State.User u = buyer();
        favourite(u, "502", "50201");
        favourite(u, "503", "50301");
        MyFavoritesActivity page = page(MyFavoritesActivity.class, "水润保湿面霜");

        press(row(page, "水润保湿面霜", R.id.rl_choose));
        // Ticking the cream alone gives 88.00. One press of + makes its count 2, so the total
        // becomes 2 × 88.00 = 176.00.
        assertEquals("88.00", total(page));
        press(row(page, "水润保湿面霜", R.id.tv_add));
        assertEquals("176.00", total(page));
        tap(page, "去结算");

        Intent confirm = started();
        assertEquals(SureOrderActivity.class.getName(), confirm.getComponent().getClassName());
        // Checkout creates the order on the server, with only the ticked line, a count of 2 and a
        // total of 176.
        State.Order order = orderOf(confirm);
        assertEquals(u.id, order.userId);
        assertEquals(1, order.lines.size());
        assertEquals("50201", order.lines.get(0).productdetailid);
        assertEquals(0, new BigDecimal("2").compareTo(order.lines.get(0).counts));
        assertEquals(0, new BigDecimal("176").compareTo(order.totalprice));
    }

    @Test
    public void cartSelectionByShopAndAllAndItsQuantityChecks() {
        State.User u = buyer();
        favourite(u, "502", "50201");
        favourite(u, "503", "50301");
        MyFavoritesActivity page = page(MyFavoritesActivity.class, "水润保湿面霜");
        tap(page, "去结算");
        assertEquals("还没有选中任何商品哦！", toast());

        press(row(page, "美妆小铺", R.id.rl_select));
        // The shop header ticks both of the shop's goods: 88.00 + 39.90 = 127.90. With everything
        // ticked, the select-all control then clears the selection, giving 0.00.
        assertEquals("127.90", total(page));
        press(page.findViewById(R.id.rl_all));
        assertEquals("0.00", total(page));

        // Spec stock is read from the server so the limits follow the data. A count of 0 and stock
        // + 1 are refused with toasts, stock itself is accepted, and + at stock is refused.
        String stock = st().products.get("502").appProductDetailParamList.get(0).counts;
        press(row(page, "水润保湿面霜", R.id.et_num));
        enterCount("0");
        assertEquals("请输入正确的数量！", toast());
        enterCount(String.valueOf(Integer.parseInt(stock) + 1));
        assertEquals("超出最大库存！", toast());
        enterCount(stock);
        idle();
        assertEquals(stock, ((TextView) row(page, "水润保湿面霜", R.id.et_num)).getText().toString());
        press(row(page, "水润保湿面霜", R.id.tv_add));
        assertEquals("已到最大库存！", toast());
    }

    @Test
    public void eachShopHeaderTicksItsOwnShop() {
        State.User u = buyer();
        State.User keeper = tempShop("第二小店");
        favourite(u, "503", "50301");
        favourite(u, tempProduct(keeper.shopno, "小店面膜", "10.00").id, null);
        MyFavoritesActivity page = page(MyFavoritesActivity.class, "小店面膜");
        press(row(page, "美妆小铺", R.id.rl_select));
        press(row(page, "第二小店", R.id.rl_select));
        // Each header ticks only its own shop's goods: 39.90 + 10.00 = 49.90.
        assertEquals("49.90", total(page));
    }

    @Test
    public void checkingOutAFavouriteTakenOffTheShelfShowsTheServersAnswer() {
        State.User u = buyer();
        favourite(u, "504", "50401");
        MyFavoritesActivity page = page(MyFavoritesActivity.class, "轻薄持妆粉底液");
        press(row(page, "轻薄持妆粉底液", R.id.rl_choose));
        tap(page, "去结算");
        // The error toast carries the server's answer for goods off the shelf, and no confirmation
        // screen starts.
        waitToast("商品已下架或不存在");
        assertNull(nextStarted());
    }

    @Test
    public void manageModeDeletesTheSelectedFavourites() {
        State.User u = buyer();
        State.Collection cream = favourite(u, "502", "50201");
        State.Collection cleanser = favourite(u, "503", "50301");
        MyFavoritesActivity page = page(MyFavoritesActivity.class, "水润保湿面霜");
        tap(page, "管理");
        // In manage mode the header shows the edit label, and its delete action also refuses when
        // no row is ticked.
        assertTrue(texts(page).contains("编辑"));
        tap(page, "删除");
        assertEquals("还没有选中任何商品哦！", toast());

        press(row(page, "水润保湿面霜", R.id.rl_choose));
        tap(page, "删除");
        waitToast("删除成功！");
        waitUntil(() -> !texts(page).contains("水润保湿面霜"));
        assertTrue(texts(page).contains("氨基酸温和洁面乳"));
        // Only the ticked favourite is removed on the server. The other one stays.
        assertFalse(st().collections.containsKey(cream.id));
        assertTrue(st().collections.containsKey(cleanser.id));
    }

    @Test
    public void followedShopsOpenTheShopAndCanBeUnfollowed() {
        State.User u = buyer();
        State.Follow f = new State.Follow();
        f.userId = u.id;
        f.shopno = "S1001";
        synchronized (st()) {
            st().follows.add(f);
        }
        // The follow has no id, so the cleanup removes this same object from the list.
        onCleanup(() -> st().follows.remove(f));
        FocusStoresActivity page = page(FocusStoresActivity.class, "美妆小铺");
        tap(page, "美妆小铺");
        Intent shop = started();
        assertEquals(ShopHomepageActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("S1001", shop.getStringExtra("shopId"));

        // The row's more button opens a menu whose cancel control unfollows. The row then vanishes
        // and the server no longer holds the follow.
        press(row(page, "美妆小铺", R.id.iv_more));
        press(row(page, "美妆小铺", R.id.cancel));
        waitUntil(() -> !texts(page).contains("美妆小铺"));
        synchronized (st()) {
            assertNull(st().follow(u.id, "S1001"));
        }
    }

    @Test
    public void emptyFavouritesAndFollowsSendTheUserShopping() {
        buyer();
        MyFavoritesActivity favourites = page(MyFavoritesActivity.class, "你还没有收藏任何商品哦~");
        // The empty-state button starts MainActivity and finishes the page. For follows, only that
        // some launch happened is checked.
        tap(favourites, "去逛逛");
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(favourites.isFinishing());

        FocusStoresActivity follows = page(FocusStoresActivity.class, "你还没有任何关注哦~");
        tap(follows, "去逛逛");
        assertNotNull(started());
        assertTrue(follows.isFinishing());
    }
}
