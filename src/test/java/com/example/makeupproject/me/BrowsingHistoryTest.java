/*
 * Checks the browsing-history screen against the fake server's records. Opening
 * GoodsDetailsActivity with an Id adds a record for the current user, and the history list shows
 * those records under a date header. Its manage mode lets rows be selected and deleted. hasRecord
 * scans the server's records while holding the state monitor, and each step that depends on the
 * server is awaited with waitUntil. The second test covers the warnings for managing an empty
 * history and for deleting with nothing selected, and checks that tapping a row opens that
 * product's page.
 */
package com.example.makeupproject.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.GoodsDetailsActivity;
import com.example.makeupproject.activity.me.MyBrowsingHistoryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import shopserver.State;

public class BrowsingHistoryTest extends MeTestBase {

    /**
     * Holds the state monitor for the whole scan of the records map and returns true on the first
     * record matching both user id and product id.
     */
    private static boolean hasRecord(State.User u, String productId) {
        synchronized (st()) {
            for (State.Record r : st().records.values()) {
                if (r.userId.equals(u.id) && r.productid.equals(productId)) {
                    return true;
                }
            }
            return false;
        }
    }

    private MyBrowsingHistoryActivity open() {
        return start(MyBrowsingHistoryActivity.class, new Intent(context(), MyBrowsingHistoryActivity.class));
    }

    @Test
    public void viewedGoodsAreListedAndTheSelectedOnesDeleted() {
        State.User u = newUser("看客");
        // Viewing a details page is what adds a record; each record is awaited before the next
        // view, so both exist before the list opens.
        start(GoodsDetailsActivity.class, new Intent(context(), GoodsDetailsActivity.class).putExtra("Id", "501"));
        waitUntil(() -> hasRecord(u, "501"));
        start(GoodsDetailsActivity.class, new Intent(context(), GoodsDetailsActivity.class).putExtra("Id", "502"));
        waitUntil(() -> hasRecord(u, "502"));
        String title501 = st().products.get("501").title;

        MyBrowsingHistoryActivity act = open();
        ExpandableListView list = act.findViewById(R.id.expandableListView);
        // Three children means the date header at index 0 plus the two viewed products; the
        // adapter check keeps the count from being read before the list is filled.
        waitUntil(() -> list.getExpandableListAdapter() != null && list.getChildCount() >= 3);
        assertTrue(texts(act).contains(title501));
        // The header shows the first ten characters of State.now().
        assertEquals(State.now().substring(0, 10), text(list.getChildAt(0), R.id.tv_time));

        // tv_right toggles manage mode, which changes its label and shows the rl_btn bar.
        act.findViewById(R.id.tv_right).performClick();
        assertEquals("完成", text(act, R.id.tv_right));
        assertEquals(View.VISIBLE, act.findViewById(R.id.rl_btn).getVisibility());
        View row501 = null;
        // Starts at 1 to skip the date header; rows are matched by title because their order is
        // not asserted.
        for (int i = 1; i < list.getChildCount(); i++) {
            if (title501.equals(text(list.getChildAt(i), R.id.tv_goodsName))) {
                row501 = list.getChildAt(i);
            }
        }
        row501.findViewById(R.id.rl_choose).performClick();
        act.findViewById(R.id.tv_del).performClick();
        // The deletion is awaited both on the server and in the list's text.
        waitUntil(() -> !hasRecord(u, "501") && !texts(act).contains(title501));
        assertTrue(hasRecord(u, "502"));

        CheckBox all = act.findViewById(R.id.cb_all);
        // Pressing select-all and then unselecting the only remaining row leaves the box
        // unchecked; pressing select-all again checks it, and delete then removes the last record.
        act.findViewById(R.id.rl_all).performClick();
        list.getChildAt(1).findViewById(R.id.rl_choose).performClick();
        assertFalse(all.isChecked());
        act.findViewById(R.id.rl_all).performClick();
        assertTrue(all.isChecked());
        act.findViewById(R.id.tv_del).performClick();
        // With no records left, the empty view becomes visible.
        waitUntil(() -> act.findViewById(R.id.ll_noHave).getVisibility() == View.VISIBLE);
        assertTrue(texts(act).contains("你还没有任何浏览商品哦~"));
        assertTrue(!hasRecord(u, "502"));
    }

    @Test
    public void manageWithoutRecordsAndDeleteWithoutSelectionOnlyWarn() {
        State.User u = newUser("空空");
        MyBrowsingHistoryActivity empty = open();
        waitUntil(() -> empty.findViewById(R.id.ll_noHave).getVisibility() == View.VISIBLE);
        // Manage with an empty history only warns, and the label stays on the manage text.
        empty.findViewById(R.id.tv_right).performClick();
        assertEquals("你还没有浏览记录哦~", ShadowToast.getTextOfLatestToast());
        assertEquals("管理", text(empty, R.id.tv_right));

        start(GoodsDetailsActivity.class, new Intent(context(), GoodsDetailsActivity.class).putExtra("Id", "503"));
        waitUntil(() -> hasRecord(u, "503"));
        MyBrowsingHistoryActivity act = open();
        ExpandableListView list = act.findViewById(R.id.expandableListView);
        // Two children: the date header and the single row.
        waitUntil(() -> list.getChildCount() >= 2);
        act.findViewById(R.id.tv_right).performClick();
        // Delete in manage mode with nothing chosen only warns, and the record remains on the
        // server.
        act.findViewById(R.id.tv_del).performClick();
        assertEquals("还没有选中任何商品哦！", ShadowToast.getTextOfLatestToast());
        assertTrue(hasRecord(u, "503"));

        list.getChildAt(1).findViewById(R.id.ll_goodsInfo).performClick();
        Intent details = nextStarted();
        // Other starts may be queued ahead of the details page, so intents are drained until one
        // targets GoodsDetailsActivity.
        while (details != null && !target(details).endsWith("GoodsDetailsActivity")) {
            details = nextStarted();
        }
        assertEquals("503", details.getStringExtra("Id"));
    }
}
