/*
 * Tests the goods details page opened with an "Id" extra. It covers the shown details and
 * evaluations, the favourite heart, the share sheet and the spec popup that creates an order.
 * Tests add evaluations, products or specs straight into the shared server state and open the page
 * through goods(). They act by tapping views or visible texts, then check the server's records,
 * launched intents and toasts. The guest test skips buyer() and expects the login screen instead
 * of each action.
 */
package com.example.makeupproject.buy;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.GoodsDetailsActivity;
import com.example.makeupproject.activity.LoginActivity;
import com.example.makeupproject.activity.order.SureOrderActivity;
import com.google.gson.Gson;

import org.junit.Test;

import java.math.BigDecimal;
import java.time.Duration;

import shopserver.State;

/** D1 details, D2 favourite, D3 share, D5 buy now (GoodsDetailsActivity {Id}). */
public class GoodsDetailsTest extends BuyTestBase {

    /**
     * Stores an evaluation with score "5" and the current time, and registers it for removal after
     * the test. With withImage it gets one image URL on the test server, which the picture filter
     * counts.
     */
    private void evaluation(State.User author, String productId, String desc, boolean withImage) {
        State.Evaluation e = new State.Evaluation();
        synchronized (st()) {
            e.id = st().newId();
            e.userId = author.id;
            e.productid = productId;
            e.score = "5";
            e.desc = desc;
            e.createtime = State.now();
            if (withImage) {
                e.imgurls.add(server.baseUrl() + "img/seed-eval");
            }
            st().evaluations.put(e.id, e);
        }
        onCleanup(() -> st().evaluations.remove(e.id));
    }

    /**
     * Scans under the lock and returns the user's first visit record for the product, or null.
     */
    private static State.Record record(State.User u, String productId) {
        synchronized (st()) {
            for (State.Record r : st().records.values()) {
                if (r.userId.equals(u.id) && r.productid.equals(productId)) {
                    return r;
                }
            }
        }
        return null;
    }

    /**
     * The same scan over favourites, where null means the product is not favourited.
     */
    private static State.Collection favourite(State.User u, String productId) {
        synchronized (st()) {
            for (State.Collection c : st().collections.values()) {
                if (c.userId.equals(u.id) && c.productid.equals(productId)) {
                    return c;
                }
            }
        }
        return null;
    }

    /**
     * Robolectric's drawable shadow reports the resource the background was created from, which
     * tells the plain heart from the lit one.
     */
    private static int heart(GoodsDetailsActivity page) {
        return shadowOf(page.findViewById(R.id.iv_collection).getBackground()).getCreatedFromResId();
    }

    @Test
    public void detailsShowGoodsShopAndFilteredEvaluationsAndRecordTheVisit() {
        State.User u = buyer();
        evaluation(u, "503", "洗得很干净", true);
        evaluation(u, "503", "味道一般", false);

        GoodsDetailsActivity page = goods("503");
        assertTrue(texts(page).containsAll(asList("氨基酸温和洁面乳", "49.90", "39.90", "¥ 69.00", "美妆小铺",
                "氨基酸表活，温和洁净。")));
        // Opening the evaluations area loads them, with tab labels counting two in all and one
        // with a picture. Picking the picture tab hides the text-only evaluation.
        page.findViewById(R.id.ll_goodsEvaluateTop).performClick();
        waitUntil(() -> texts(page).contains("味道一般"));
        assertTrue(texts(page).containsAll(asList("全部(2)", "图片(1)", "洗得很干净")));

        tap(page, "图片(1)");
        waitUntil(() -> !texts(page).contains("味道一般"));
        assertTrue(texts(page).contains("洗得很干净"));
        // The visit record may arrive after the page shows, so the test waits for it before
        // checking the stored title.
        waitUntil(() -> record(u, "503") != null);
        assertEquals("氨基酸温和洁面乳", record(u, "503").producttitle);
    }

    @Test
    public void offShelfGoodsCannotBeBoughtAndUnknownGoodsShowTheMissingPanel() {
        buyer();
        GoodsDetailsActivity offShelf = goods("504");
        // Goods "504" shows the off-shelf label and makes both buy buttons unclickable. An unknown
        // id shows the missing text and hides the goods info.
        assertEquals(View.VISIBLE, offShelf.findViewById(R.id.tv_shelves).getVisibility());
        assertFalse(offShelf.findViewById(R.id.ll_cou).isClickable());
        assertFalse(offShelf.findViewById(R.id.ll_single).isClickable());

        GoodsDetailsActivity missing = goods("a6-no-such-goods");
        assertTrue(texts(missing).contains("该商品不存在"));
        assertEquals(View.GONE, missing.findViewById(R.id.rl_goodsInfo).getVisibility());
    }

    @Test
    public void guestIsSentToLoginToFavouriteShareOrBuy() {
        GoodsDetailsActivity page = goods("502");
        // Without a login, each button starts LoginActivity instead of acting, and no popup is
        // opened.
        for (int button : new int[]{R.id.ll_collection, R.id.iv_share, R.id.ll_cou, R.id.ll_single}) {
            page.findViewById(button).performClick();
            assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        }
        assertNull(popup());
    }

    @Test
    public void favouriteButtonTogglesTheFavouriteOnTheServer() {
        State.User u = buyer();
        GoodsDetailsActivity page = goods("501");
        assertEquals(R.mipmap.collection, heart(page));
        page.findViewById(R.id.ll_collection).performClick();
        // The first click favourites spec 50101 on the server and lights the heart, which a
        // freshly opened page also shows. The second click removes the favourite.
        waitUntil(() -> heart(page) == R.mipmap.collection_light);
        assertEquals("50101", favourite(u, "501").productdetailid);
        assertEquals(R.mipmap.collection_light, heart(goods("501")));

        page.findViewById(R.id.ll_collection).performClick();
        waitUntil(() -> heart(page) == R.mipmap.collection);
        assertNull(favourite(u, "501"));
    }

    @Test
    public void favouritingGoodsRemovedMeanwhileShowsTheServersAnswer() {
        buyer();
        State.Product p = tempProduct("S1001", "临时商品", "9.90");
        GoodsDetailsActivity page = goods(p.id);
        // The product is removed after the page has loaded, so the favourite request reaches a
        // server without it, and the page shows the server's message.
        synchronized (st()) {
            st().products.remove(p.id);
        }
        page.findViewById(R.id.ll_collection).performClick();
        waitToast("该商品不存在");
    }

    @Test
    public void shareSheetSharesTheGoods() {
        buyer();
        GoodsDetailsActivity page = goods("501");
        page.findViewById(R.id.iv_share).performClick();
        PopupWindow sheet = popup();
        assertTrue(shown(sheet.getContentView()).containsAll(asList("赶快邀请好友来凑单吧！", "微信", "QQ", "微博", "朋友圈", "QQ空间")));

        // Picking a share target shows the success toast and dismisses the sheet.
        tap(sheet.getContentView(), "朋友圈");
        waitToast("分享成功");
        assertFalse(sheet.isShowing());
    }

    @Test
    public void buyNowWithAPickedSpecCreatesTheOrderAndOpensConfirmation() {
        State.User u = buyer();
        GoodsDetailsActivity page = goods("501");
        page.findViewById(R.id.ll_cou).performClick();
        View pop = popup().getContentView();
        tap(pop, "豆沙色");
        // Two taps on + raise the count from 1 to 3. At 59.00 for the picked spec, the order below
        // totals 3 × 59.00 = 177.00 on spec 50102.
        tap(pop, "+");
        tap(pop, "+");
        assertTrue(shown(pop).containsAll(asList("59.00", "已选：豆沙色 ", "3")));

        pop.findViewById(R.id.tv_sure).performClick();
        Intent confirm = started();
        assertEquals(SureOrderActivity.class.getName(), confirm.getComponent().getClassName());
        State.Order order = orderOf(confirm);
        assertEquals(u.id, order.userId);
        assertEquals("2", order.type);
        State.Line line = order.lines.get(0);
        assertEquals("50102", line.productdetailid);
        assertEquals(0, new BigDecimal("3").compareTo(line.counts));
        assertEquals(0, new BigDecimal("177.00").compareTo(order.totalprice));
    }

    @Test
    public void buyPopupUsesTheSinglePriceAndKeepsTheQuantityWithinStock() {
        buyer();
        GoodsDetailsActivity page = goods("502");
        page.findViewById(R.id.ll_single).performClick();
        View pop = popup().getContentView();
        EditText count = pop.findViewById(R.id.et_num);
        // The single-buy popup shows the single price 108.00. Pressing "-" at 1 keeps 1, and
        // pressing "+" at the spec's stock keeps the count there.
        assertTrue(shown(pop).contains("108.00"));

        tap(pop, "-");
        assertEquals("1", count.getText().toString());
        String specStock = st().products.get("502").appProductDetailParamList.get(0).counts;
        count.setText(specStock);
        tap(pop, "+");
        assertEquals(specStock, count.getText().toString());

        count.setText("9999");
        // The one-second idle lets the typed 9999 be checked before reading the toast. The field
        // is then set to the stock that State.stock reports for the product. Confirming gets the
        // server's stock refusal, and no confirmation screen starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("超出最大库存！", toast());
        assertEquals(st().stock(st().products.get("502")).toPlainString(), count.getText().toString());
        pop.findViewById(R.id.tv_sure).performClick();
        waitToast("库存不足");
        assertNull(nextStarted());
    }

    @Test
    public void goodsWithoutABuyableSpecAsksToPickOne() {
        buyer();
        State.Product p = tempProduct("S1001", "限量礼盒", "66.00");
        Gson gson = new Gson();
        synchronized (st()) {
            // The product gets one spec value and one SKU built from JSON. With that SKU's ifshow
            // at "0", confirming asks for a spec and opens nothing.
            p.appProductDetailSpecsList.add(gson.fromJson("{id:'v1',specsid:'3',name:'礼盒装',showimg:'1'}", State.SpecValue.class));
            p.appProductDetailParamList.add(gson.fromJson(
                    "{id:'s1',detailspecsidone:'v1',couprice:'66.00',singleprice:'66.00',counts:'5',ifshow:'0'}", State.Sku.class));
        }

        GoodsDetailsActivity page = goods(p.id);
        page.findViewById(R.id.ll_cou).performClick();
        popup().getContentView().findViewById(R.id.tv_sure).performClick();
        assertEquals("请选择商品属性！", toast());
        idle();
        assertNull(nextStarted());
    }
}
