/*
 * Tests for the seller's goods list: per-status tabs with counts, search, shelving moves confirmed
 * by dialogs, and paging. Expected tab labels are counted from server state for shop S1001 at the
 * moment of the check, so they hold whatever other goods exist. openTab and scrollToAllOnSale
 * retry inside waitUntil, because list replies arrive late and can replace one another.
 */
package com.example.makeupproject.sellergoods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.me.myshop.goods.GoodsManagementActivity;
import com.example.makeupproject.activity.me.myshop.shop.MyShopActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import shopserver.State;

/** G5: the seller's goods list per status, search, and the shelve / unshelve / delete moves. */
public class GoodsManagementTest extends SellerTestBase {

    /**
     * Counts the shop S1001 products with that status under the server lock.
     */
    private static int count(String status) {
        int n = 0;
        synchronized (server.state()) {
            for (State.Product p : server.state().products.values()) {
                if ("S1001".equals(p.shopno) && status.equals(p.prostatus)) {
                    n++;
                }
            }
        }
        return n;
    }

    /**
     * For example, 12 on-sale goods give "出售中(12)".
     */
    private static String tab(String label, String status) {
        return label + "(" + count(status) + ")";
    }

    /**
     * Status 3 is on sale, 4 is off the shelf and 5 is risk-delisted, matching the three tab
     * labels.
     */
    private static void assertTabs(GoodsManagementActivity a) {
        assertEquals(tab("出售中", "3"), text(a, R.id.tv_onSale));
        assertEquals(tab("已下架", "4"), text(a, R.id.tv_offSale));
        assertEquals(tab("风险下架", "5"), text(a, R.id.tv_riskoffSale));
    }

    private static boolean shown(View row, int id) {
        // True only for VISIBLE; INVISIBLE and GONE both count as not shown.
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Taps the tab until its list (not a late reply for the tab shown at start) holds the goods. */
    private static void openTab(GoodsManagementActivity a, int tab, String title) {
        waitUntil(() -> {
            // Tabs again on every poll while the row is missing, so a late reply that restored the
            // first tab's list is replaced.
            if (row(a, title) == null) {
                a.findViewById(tab).performClick();
            }
            return row(a, title) != null;
        });
    }

    /** Scrolls to the end until every on-sale goods is listed: once per page shown, as one scroll there asks for the next page. */
    private static void scrollToAllOnSale(RecyclerView rows) {
        // A one-element array lets the lambda keep the count from the previous poll.
        int[] seen = {0};
        waitUntil(() -> {
            int shown = rows.getAdapter().getItemCount();
            // A scroll runs only when the list has grown since the last poll and is still short.
            // With 25 on-sale goods and 10 per page, it scrolls at 10 and 20 and stops at 25.
            if (shown > seen[0] && shown < count("3")) {
                // The small upward step first gives the scroll to the end a movement to report.
                rows.scrollBy(0, -1);
                rows.scrollBy(0, 5000);
            }
            seen[0] = shown;
            return shown == count("3");
        });
    }

    @Test
    public void myShopOpensGoodsListedByStatusSearchableAndUnshelvable() {
        State.Product mine = goods("管理测试眼影", "3");
        MyShopActivity shop = start(MyShopActivity.class, intent(MyShopActivity.class));
        GridView cells = shop.findViewById(R.id.mGridView);
        waitUntil(() -> cells.getChildCount() > 1);
        ((View) withText(cells, "商品管理").getParent().getParent()).performClick();
        Intent opened = nextStarted();
        // My Shop opens the list for shop S1001 through the shopId extra.
        assertEquals("S1001", opened.getStringExtra("shopId"));
        GoodsManagementActivity a = start(GoodsManagementActivity.class, opened);
        waitUntil(() -> row(a, mine.title) != null);
        assertTabs(a);

        type(a.getWindow().getDecorView(), R.id.et_searchtext, "管理测试");
        a.findViewById(R.id.tv_right).performClick();
        RecyclerView rows = a.findViewById(R.id.can_content_view);
        // The search for 管理测试 must narrow the list to this test's single goods.
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        View row = row(a, mine.title);
        assertEquals("库存：10件", ((TextView) row.findViewById(R.id.tv_stockNum)).getText().toString());

        row.findViewById(R.id.rl_offShelf).performClick();
        assertEquals("确定下架该商品吗？", ((TextView) dialog().findViewById(R.id.tv_message)).getText().toString());
        dialog().findViewById(R.id.tv_sure).performClick();
        waitForToast("下架成功！");
        assertEquals("4", stored(mine.id).prostatus);
        // Waits for both the off-shelf tab count and the list to drop the goods before the tabs
        // are checked.
        waitUntil(() -> text(a, R.id.tv_offSale).equals(tab("已下架", "4")) && row(a, mine.title) == null);
        assertTabs(a);
    }

    @Test
    public void offShelfAndRiskGoodsGoBackOnSaleOrAreDeletedOnlyOnConfirm() {
        State.Product off = goods("下架测试粉饼", "4");
        State.Product risk = goods("风险测试粉饼", "5");
        GoodsManagementActivity a = start(GoodsManagementActivity.class, intent(GoodsManagementActivity.class));
        openTab(a, R.id.ll_offSale, off.title);
        View row = row(a, off.title);
        // Rows on the off-shelf tab hide the edit, extension and off-shelf actions.
        assertEquals(false, shown(row, R.id.rl_edit) || shown(row, R.id.rl_extension) || shown(row, R.id.rl_offShelf));
        row.findViewById(R.id.rl_del).performClick();
        assertEquals("确定删除该商品吗？", ((TextView) dialog().findViewById(R.id.tv_message)).getText().toString());
        // Cancelling the delete dialog leaves the goods in place, so the on-shelf move can still
        // run on it.
        dialog().findViewById(R.id.tv_cancel).performClick();
        row.findViewById(R.id.rl_onShelf).performClick();
        dialog().findViewById(R.id.tv_sure).performClick();
        waitForToast("上架成功！");
        assertEquals("3", stored(off.id).prostatus);

        openTab(a, R.id.ll_riskoffSale, risk.title);
        row(a, risk.title).findViewById(R.id.rl_del).performClick();
        dialog().findViewById(R.id.tv_sure).performClick();
        waitForToast("删除成功！");
        assertNull(stored(risk.id));
        waitUntil(() -> row(a, risk.title) == null);
        assertTabs(a);
    }

    @Test
    public void laterPagesAreAddedAndComingBackOrATabStartsAgainFromTheFirstPage() {
        State.Product off = goods("翻页后下架测试", "4");
        // Eleven extra on-sale goods make the list longer than its first page.
        for (int i = 0; i < 11; i++) {
            goods("翻页测试" + i, "3");
        }
        ActivityController<GoodsManagementActivity> c = Robolectric.buildActivity(GoodsManagementActivity.class,
                intent(GoodsManagementActivity.class).putExtra("shopId", "S1001")).create();
        GoodsManagementActivity a = c.get();
        RecyclerView rows = a.findViewById(R.id.can_content_view);
        // The screen loads its list on create and again on resume: paging starts once the second reply has replaced the first.
        waitUntil(() -> rows.getAdapter() != null);
        RecyclerView.Adapter<?> created = rows.getAdapter();
        c.start().postCreate(null).resume().visible();
        waitUntil(() -> rows.getAdapter() != created && row(a, "翻页测试10") != null);
        scrollToAllOnSale(rows);
        // Coming back to the screen reloads from the first page, which holds 10 rows.
        c.pause().stop().restart().resume();
        waitUntil(() -> rows.getAdapter().getItemCount() == 10);
        scrollToAllOnSale(rows);
        openTab(a, R.id.ll_offSale, off.title);
        synchronized (server.state()) {
            // Removes the paging goods so later tests' counts and pages are not affected; the
            // off-shelf goods stays.
            server.state().products.values().removeIf(p -> String.valueOf(p.title).startsWith("翻页测试"));
        }
    }
}
