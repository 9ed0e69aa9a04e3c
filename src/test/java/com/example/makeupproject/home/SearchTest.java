/*
 * Checks the search history and search result screens. search() on the history screen types text,
 * taps search and returns whatever activity was started next; tags() reads the history labels in
 * their shown order; confirm() checks the latest dialog's message and taps its sure button. Each
 * test logs in under its own token first, and the paging test reuses addGoods' twelve goods, whose
 * titles all contain 分页精华.
 */
package com.example.makeupproject.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.MainActivity;
import com.example.makeupproject.activity.home.SearchHistoryActivity;
import com.example.makeupproject.activity.home.SearchResultActivity;
import com.example.makeupproject.bean.AppUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SearchTest extends HomeTestBase {

    /** The history database outlives a test in this JVM, so each test keeps its records under its own user. */
    private void logInAs(String token) {
        AppUser user = new AppUser();
        user.setToken(token);
        logIn(user);
    }

    private SearchHistoryActivity history() {
        return Robolectric.buildActivity(SearchHistoryActivity.class).setup().get();
    }

    private Intent search(SearchHistoryActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.et_searchText)).setText(text);
        activity.findViewById(R.id.tv_search).performClick();
        // Null when the tap started nothing, as for empty text.
        return nextStarted();
    }

    private static List<String> tags(SearchHistoryActivity activity) {
        ViewGroup flow = activity.findViewById(R.id.fl_search_records);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < flow.getChildCount(); i++) {
            out.add(((TextView) flow.getChildAt(i)).getText().toString());
        }
        return out;
    }

    private static void confirm(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        dialog.findViewById(R.id.tv_sure).performClick();
    }

    private static void search(SearchResultActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.et_searchText)).setText(text);
        activity.findViewById(R.id.tv_search).performClick();
    }

    @Test
    public void searchFromTheHomeBarKeepsTheTextAndShowsMatchingGoods() {
        logInAs("a5-token-home");
        MainActivity home = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("tab", 0)).setup().get();
        home.findViewById(R.id.rl_search).performClick();
        Intent opened = nextStarted();
        assertEquals(SearchHistoryActivity.class.getName(), target(opened));

        SearchHistoryActivity activity = Robolectric.buildActivity(SearchHistoryActivity.class, opened).setup().get();
        Intent results = search(activity, "丝绒");
        assertEquals(SearchResultActivity.class.getName(), target(results));
        assertEquals("丝绒", results.getStringExtra("search"));
        // The searched text becomes the only history record once it is saved.
        waitUntil(() -> tags(activity).equals(Collections.singletonList("丝绒")));

        SearchResultActivity found = Robolectric.buildActivity(SearchResultActivity.class, results).setup().get();
        RecyclerView list = found.findViewById(R.id.can_content_view);
        waitUntil(() -> list.getAdapter() != null);
        assertTrue(titles(list).contains("丝绒哑光口红"));
        clickCard(list, 0);
        // The tapped first card opens the details of the same goods, found through its Id extra.
        assertEquals(titles(list).get(0), server.state().products.get(nextStarted().getStringExtra("Id")).title);
    }

    @Test
    public void historyShowsTheTenNewestOfItsOwnUserAndDeletesOneOrAll() {
        logInAs("a5-token-one");
        SearchHistoryActivity first = history();
        for (int i = 1; i <= 11; i++) {
            search(first, "词" + i);
        }
        List<String> newest = Arrays.asList("词11", "词10", "词9", "词8", "词7", "词6", "词5", "词4", "词3", "词2");
        // Only the ten newest records show, newest first, so 词1 is left out.
        waitUntil(() -> tags(first).equals(newest));

        logInAs("a5-token-two");
        SearchHistoryActivity other = history();
        // A second user starts with no records, so the history section is hidden.
        waitUntil(() -> other.findViewById(R.id.ll_history_content).getVisibility() == View.GONE);
        search(other, "别人的词");
        waitUntil(() -> tags(other).equals(Collections.singletonList("别人的词")));

        logInAs("a5-token-one");
        SearchHistoryActivity again = history();
        waitUntil(() -> tags(again).equals(newest));
        ((ViewGroup) again.findViewById(R.id.fl_search_records)).getChildAt(0).performClick();
        // Tapping a record searches for it again.
        assertEquals("词11", nextStarted().getStringExtra("search"));
        ((ViewGroup) again.findViewById(R.id.fl_search_records)).getChildAt(1).performLongClick();
        confirm("您确定删除这条历史记录？");
        // Deleting 词10 by long press still leaves ten shown, with 词1 moving into the tenth place.
        waitUntil(() -> tags(again).size() == 10 && !tags(again).contains("词10"));
        assertEquals("词1", tags(again).get(9));

        again.findViewById(R.id.iv_delImg).performClick();
        confirm("您确定删除所有历史记录？");
        // Deleting all records hides the history section.
        waitUntil(() -> again.findViewById(R.id.ll_history_content).getVisibility() == View.GONE);
    }

    @Test
    public void emptyTextIsIgnoredAndSearchingAgainStartsFromPageOne() {
        logInAs("a5-token-empty");
        SearchHistoryActivity activity = history();
        // Empty text starts nothing and saves no record.
        assertNull(search(activity, ""));
        settle();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_history_content).getVisibility());

        addGoods();
        SearchResultActivity found = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent().putExtra("search", "分页精华")).setup().get();
        RecyclerView list = found.findViewById(R.id.can_content_view);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        loadMore(list);
        // Ten goods per page, so one more page brings all twelve.
        assertEquals(EXTRA, titles(list).size());

        search(found, "分页精华1");
        // 分页精华1 matches goods 1, 10, 11 and 12, and the new search replaces the paged list instead
        // of adding to it.
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        search(found, "");
        settle();
        // An empty search on the results screen is ignored and the four matches stay, newest
        // first.
        assertEquals(Arrays.asList("分页精华12", "分页精华11", "分页精华10", "分页精华1"), titles(list));

        search(found, "没有这种商品");
        // A search with no match shows the notice row.
        waitUntil(() -> found.findViewById(R.id.ll_noHave).getVisibility() == View.VISIBLE);
        assertTrue(texts(found).containsAll(Arrays.asList("搜索不到任何商品哦~", "再试试吧")));
    }
}
