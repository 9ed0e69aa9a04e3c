/*
 * Checks the category tab of the main screen and the second-level goods screen it opens. The tab's
 * left list holds top categories with the selected one in red, and right() reads the right list
 * row by row as "title: cell cell"; a cell starts the second-level screen with its name and id.
 * The second test pages, resorts and reloads addGoods' twelve goods in category 2012, and the
 * third opens a category with none.
 */
package com.example.makeupproject.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.ClassfiyTwoPageActivity;
import com.example.makeupproject.activity.GoodsDetailsActivity;
import com.example.makeupproject.activity.MainActivity;
import com.example.makeupproject.activity.home.SearchHistoryActivity;
import com.example.makeupproject.fragment.ClassifyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ClassifyTest extends HomeTestBase {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Second-level titles of the right list, each with its cells. */
    private static List<String> right(ListView list) {
        List<String> out = new ArrayList<>();
        // Child indexes count header views too, and only rows that are laid out can be read.
        for (int i = list.getHeaderViewsCount(); i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            StringBuilder line = new StringBuilder(text(row, R.id.tv_title) + ":");
            GridView cells = row.findViewById(R.id.mGridView);
            for (int j = 0; j < cells.getChildCount(); j++) {
                line.append(' ').append(text(cells.getChildAt(j), R.id.tv_text));
            }
            out.add(line.toString());
        }
        return out;
    }

    /**
     * Builds the expected 分页精华 titles in the given order.
     */
    private static List<String> names(int... numbers) {
        List<String> out = new ArrayList<>();
        for (int n : numbers) {
            out.add("分页精华" + n);
        }
        return out;
    }

    @Test
    public void classifyTabPreselectsTheFirstCategoryAndOpensACellsGoods() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("tab", 0)).setup().get();
        activity.findViewById(R.id.rb_classify).performClick();
        waitUntil(() -> activity.findViewById(R.id.lv_left) != null);
        ListView left = activity.findViewById(R.id.lv_left);
        ListView right = activity.findViewById(R.id.gv_right);
        // Three top categories; the first is preselected, so its two sections load without a tap.
        waitUntil(() -> left.getChildCount() == 3 && right(right).size() == 2);
        assertEquals(Arrays.asList("唇部: 口红 唇釉", "底妆: 粉底液 气垫"), right(right));
        int red = ContextCompat.getColor(activity, R.color.red);
        assertEquals(red, ((TextView) left.getChildAt(0).findViewById(R.id.tv_text)).getCurrentTextColor());

        left.getChildAt(1).performClick();
        waitUntil(() -> right(right).equals(Arrays.asList("面部护理: 面霜 精华", "清洁: 洁面")));
        assertEquals(red, ((TextView) left.getChildAt(1).findViewById(R.id.tv_text)).getCurrentTextColor());
        assertTrue(red != ((TextView) left.getChildAt(0).findViewById(R.id.tv_text)).getCurrentTextColor());

        ((GridView) right.getChildAt(right.getHeaderViewsCount()).findViewById(R.id.mGridView)).getChildAt(1).performClick();
        // The second cell of the first section, 精华, carries id 2012, the category addGoods fills.
        Intent cell = nextStarted();
        assertEquals(ClassfiyTwoPageActivity.class.getName(), target(cell));
        assertEquals("精华", cell.getStringExtra("name"));
        assertEquals("2012", cell.getStringExtra("id"));

        right.findViewById(R.id.iv_headImg).performClick();
        GoodsDetailsActivity goods = Robolectric.buildActivity(GoodsDetailsActivity.class, nextStarted()).setup().get();
        waitUntil(() -> texts(goods).contains("水光镜面唇釉"));

        // Looking inside the category fragment's own view picks its search bar rather than another
        // view with the same id.
        for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
            if (tab instanceof ClassifyFragment) {
                tab.getView().findViewById(R.id.rl_search).performClick();
            }
        }
        assertEquals(SearchHistoryActivity.class.getName(), target(nextStarted()));
    }

    @Test
    public void categoryGoodsSortByNewSalesAndPriceAndPage() {
        addGoods();
        ActivityController<ClassfiyTwoPageActivity> screen = Robolectric.buildActivity(ClassfiyTwoPageActivity.class,
                new Intent().putExtra("name", "精华").putExtra("id", "2012")).setup();
        ClassfiyTwoPageActivity activity = screen.get();
        RecyclerView list = activity.findViewById(R.id.can_content_view);
        waitUntil(() -> list.getAdapter() != null);
        assertTrue(texts(activity).contains("精华"));
        // addGoods dates good i as 2020-01-(10+i), so newest first runs 12 down to 1, ten per
        // page.
        assertEquals(names(12, 11, 10, 9, 8, 7, 6, 5, 4, 3), titles(list));

        loadMore(list);
        assertEquals(names(12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1), titles(list));
        clickCard(list, 11);
        // Position 11 is the last card, 分页精华1, whose id is a5-1.
        assertEquals("a5-1", nextStarted().getStringExtra("Id"));
        // A full stop and restart reloads from page one, so only ten cards remain.
        screen.pause().stop().restart().start().resume();
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        // Lets any late page reply arrive before the titles are compared.
        settle();
        assertEquals(names(12, 11, 10, 9, 8, 7, 6, 5, 4, 3), titles(list));

        activity.findViewById(R.id.ll_sales).performClick();
        // Sales are (7i) mod 12, so 分页精华5 has 11 and 分页精华10 has 10, and descending order starts 5,
        // 10, 3.
        waitUntil(() -> titles(list).equals(names(5, 10, 3, 8, 1, 6, 11, 4, 9, 2)));
        activity.findViewById(R.id.ll_price).performClick();
        // Prices are 20 + (5i + 3) mod 12, so 分页精华9 costs 20.00 and 分页精华2 21.00, and ascending
        // order starts 9, 2, 7.
        waitUntil(() -> titles(list).equals(names(9, 2, 7, 12, 5, 10, 3, 8, 1, 6)));
        loadMore(list);
        // The next page completes the price order with 30.00 and 31.00.
        assertEquals(names(11, 4), titles(list).subList(10, 12));
    }

    @Test
    public void categoryWithoutGoodsShowsItsNotice() {
        ClassfiyTwoPageActivity activity = Robolectric.buildActivity(ClassfiyTwoPageActivity.class,
                new Intent().putExtra("name", "洗发水").putExtra("id", "3011")).setup().get();
        // Category 3011 has no goods, so only the notice row shows.
        waitUntil(() -> activity.findViewById(R.id.ll_noHave).getVisibility() == View.VISIBLE);
        assertTrue(texts(activity).contains("还没有商家发布该分类商品哦~"));
    }
}
