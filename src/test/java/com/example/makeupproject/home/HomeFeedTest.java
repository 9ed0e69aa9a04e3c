/*
 * Robolectric tests of the home tab of MainActivity, run against a server whose state
 * (server.state()) all tests share. Tests change that state only while holding its lock, and where
 * they clean up they do it in finally blocks so later tests see the seeded data. home() starts the
 * activity and waits for the category tabs. page() then finds the recommended page or a category
 * page among the tab fragments' children. The tests check banner clicks, feed paging and refresh,
 * the five channel shortcuts with their lists, and each category tab's subcategory grid, goods
 * list and empty state, by inspecting shown titles and the intents started. Helpers such as
 * waitUntil, texts, titles, clickCard, loadMore and nextStarted are inherited from HomeTestBase.
 */
package com.example.makeupproject.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.ClassfiyTwoPageActivity;
import com.example.makeupproject.activity.GoodsDetailsActivity;
import com.example.makeupproject.activity.PleaseLookForwardActivity;
import com.example.makeupproject.activity.home.HomeTopBtnActivity;
import com.example.makeupproject.activity.MainActivity;
import com.example.makeupproject.fragment.top.OtherHomeFragment;
import com.example.makeupproject.fragment.top.TopHomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import shopserver.State;

public class HomeFeedTest extends HomeTestBase {

    /**
     * Starts on tab 0 and blocks until "个护", the last category tab, is on screen. Callers can then
     * look up every page without waiting again.
     */
    private MainActivity home() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("tab", 0)).setup().get();
        waitUntil(() -> texts(activity).contains("个护"));
        return activity;
    }

    /**
     * Searches two levels: the activity's fragments are the tabs, and each tab's child fragments
     * are the pages. A null id accepts the first page of the type. Otherwise the page's "id"
     * argument must equal id, so pages of the type are expected to carry arguments. Returns null
     * when no page matches.
     */
    private static <T extends Fragment> T page(MainActivity activity, Class<T> type, String id) {
        for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f) && (id == null || id.equals(f.getArguments().getString("id")))) {
                    return type.cast(f);
                }
            }
        }
        return null;
    }

    /**
     * Reads the current products on every call, so goods a test has just added are counted. A
     * product counts only when prostatus is exactly "3", the status the tests give on-sale goods.
     */
    private static int onSaleCount() {
        int n = 0;
        for (State.Product p : server.state().products.values()) {
            n += "3".equals(p.prostatus) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void homeTabShowsCategoryTabsBannerAndFeed() {
        MainActivity activity = home();
        List<String> shown = texts(activity);
        // Tabs appear in this text order: 推荐, then 彩妆, 护肤 and 个护.
        assertTrue(shown.indexOf("推荐") < shown.indexOf("彩妆"));
        assertTrue(shown.indexOf("彩妆") < shown.indexOf("护肤") && shown.indexOf("护肤") < shown.indexOf("个护"));
        // The three category tabs map to pages with ids 10, 20 and 30. The later category test
        // opens 彩妆, 护肤 and 个护 in that order.
        for (String id : new String[]{"10", "20", "30"}) {
            assertTrue(page(activity, OtherHomeFragment.class, id) != null);
        }

        TopHomeFragment top = page(activity, TopHomeFragment.class, null);
        ViewPager banner = top.getView().findViewById(R.id.vp_banner);
        // Needs at least two banner pages so that both the first and the second can be clicked.
        waitUntil(() -> banner.getChildCount() > 1);
        // The second banner starts no activity, while the first opens the detail page of product
        // 501.
        banner.getChildAt(1).performClick();
        assertNull(nextStarted());
        banner.getChildAt(0).performClick();
        Intent detail = nextStarted();
        assertEquals(GoodsDetailsActivity.class.getName(), target(detail));
        assertEquals("501", detail.getStringExtra("Id"));

        RecyclerView feed = top.getView().findViewById(R.id.can_content_view);
        waitUntil(() -> feed.getAdapter().getItemCount() > 1);
        // Card position 1 holds the first title, so adapter position 0 is not a goods card. That
        // is why a count above 1 means at least one goods card has loaded.
        String first = titles(feed).get(0);
        clickCard(feed, 1);
        detail = nextStarted();
        assertEquals(GoodsDetailsActivity.class.getName(), target(detail));
        assertEquals(first, server.state().products.get(detail.getStringExtra("Id")).title);
    }

    @Test
    public void homeTabWithoutBannersStillShowsTheFeed() {
        // The copy lets the finally block put the banners back for the other tests sharing the
        // server.
        List<State.Banner> banners = new ArrayList<>(server.state().banners);
        synchronized (server.state()) {
            server.state().banners.clear();
        }
        try {
            TopHomeFragment top = page(home(), TopHomeFragment.class, null);
            RecyclerView feed = top.getView().findViewById(R.id.can_content_view);
            // With no banners there is no pager child to wait for. The fragment's private
            // topbannerlist being set shows the banner reply was handled, and settle() lets the
            // feed finish before the asserts.
            waitUntil(() -> ReflectionHelpers.getField(top, "topbannerlist") != null);
            settle();
            assertTrue(feed.getAdapter().getItemCount() > 1);
            assertEquals(0, ((ViewPager) top.getView().findViewById(R.id.vp_banner)).getChildCount());
        } finally {
            synchronized (server.state()) {
                server.state().banners.addAll(banners);
            }
        }
    }

    @Test
    public void feedLoadsMoreUntilTheLastPageAndRefreshGoesBackToPageOne() {
        addGoods();
        // Five more on-sale goods (in 沐浴露, which no other test lists) make the feed three pages long.
        synchronized (server.state()) {
            // The ids share the prefix a5-feed- so the finally block can remove exactly these
            // goods.
            for (int i = 1; i <= 5; i++) {
                State.Product p = new State.Product();
                p.id = "a5-feed-" + i;
                p.shopno = "SA5";
                p.title = "分页沐浴露" + i;
                p.categoryid = "3012";
                p.couprice = "30.00";
                p.prostatus = "3";
                p.createtime = "2020-01-0" + i + " 10:00:00";
                server.state().products.put(p.id, p);
            }
        }
        try {
            MainActivity activity = home();
            TopHomeFragment top = page(activity, TopHomeFragment.class, null);
            RecyclerView feed = top.getView().findViewById(R.id.can_content_view);
            waitUntil(() -> feed.getAdapter().getItemCount() > 1);
            // The first page holds 10 goods.
            assertEquals(10, titles(feed).size());

            // The adapter holds one item besides the goods, so the loop runs until the count
            // passes the number on sale. For example, with 25 goods on sale and pages of 10, the
            // count goes 11, 21, 26, and the loop stops after two loads.
            while (feed.getAdapter().getItemCount() <= onSaleCount()) {
                loadMore(feed);
            }
            assertLastPage(feed);
            List<String> all = titles(feed);
            assertEquals(onSaleCount(), all.size());
            // No title may repeat across pages.
            assertEquals(all.size(), new HashSet<>(all).size());
            assertTrue(all.contains("分页精华1") && all.contains("分页沐浴露1"));

            pullToRefresh(top.getView().findViewById(R.id.swipeRefreshLayout), feed);
            // After the pull, the feed goes back to one page of 10 plus the extra item, and must
            // match the first 10 titles seen before.
            waitUntil(() -> feed.getAdapter().getItemCount() == 11);
            assertEquals(new ArrayList<>(all.subList(0, 10)), titles(feed));
        } finally {
            synchronized (server.state()) {
                server.state().products.values().removeIf(p -> p.id.startsWith("a5-feed-"));
            }
        }
    }

    @Test
    public void channelShortcutsOpenTheirGoodsListsOrThePlaceholder() {
        addGoods();
        synchronized (server.state()) {
            // Each promotion points at product a5-i and has type "1", status "1" and a paid time
            // of now.
            for (int i = 1; i <= EXTRA; i++) {
                State.Promotion card = new State.Promotion();
                card.id = "a5-card-" + i;
                card.productid = "a5-" + i;
                card.type = "1";
                card.status = "1";
                card.paidtime = State.now();
                server.state().promotions.put(card.id, card);
            }
        }
        MainActivity activity = home();
        GridView grid = page(activity, TopHomeFragment.class, null).getView().findViewById(R.id.mGridView);
        // The grid shows five shortcuts. Each click's started intent is collected in order.
        waitUntil(() -> grid.getChildCount() == 5);
        List<Intent> opened = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            grid.getChildAt(i).performClick();
            opened.add(nextStarted());
        }
        String[] names = {"今日上新", "必买清单", "凑数专场", "热销榜单"};
        // The first four shortcuts open HomeTopBtnActivity with id "1" to "4" and the names in the
        // array.
        for (int i = 0; i < 4; i++) {
            assertEquals(HomeTopBtnActivity.class.getName(), target(opened.get(i)));
            assertEquals(String.valueOf(i + 1), opened.get(i).getStringExtra("id"));
            assertEquals(names[i], opened.get(i).getStringExtra("name"));
        }

        // Index 3 is 热销榜单. It lists the face cream but not the lipstick.
        HomeTopBtnActivity hot = Robolectric.buildActivity(HomeTopBtnActivity.class, opened.get(3)).setup().get();
        RecyclerView hotList = hot.findViewById(R.id.can_content_view);
        waitUntil(() -> hotList.getAdapter() != null);
        assertTrue(titles(hotList).contains("水润保湿面霜") && !titles(hotList).contains("丝绒哑光口红"));

        // One paid group order of 分页精华1 gives its card one buyer's avatar.
        State.Order fan = new State.Order();
        fan.id = "a5-fan-order";
        fan.type = "3";
        State.Line line = new State.Line();
        line.productid = "a5-1";
        line.cou = true;
        line.counts = BigDecimal.ONE;
        fan.lines.add(line);
        synchronized (server.state()) {
            server.state().orders.put(fan.id, fan);
        }
        HomeTopBtnActivity today = Robolectric.buildActivity(HomeTopBtnActivity.class, opened.get(0)).setup().get();
        RecyclerView list = today.findViewById(R.id.can_content_view);
        // Waits for a first page of 10 goods plus the extra item.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 11);
        assertTrue(texts(today).contains("今日上新"));
        List<Integer> inserted = new ArrayList<>();
        // Records where items get inserted. Loading more must append one block starting at
        // position 11, right after the first page.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart);
            }
        });
        loadMore(list);
        settle();
        assertEquals(Arrays.asList(11), inserted);
        List<String> goods = titles(list);
        assertTrue(goods.contains("丝绒哑光口红") && goods.contains("分页精华1") && !goods.contains("水润保湿面霜"));
        assertEquals(goods.size(), new HashSet<>(goods).size());
        // A holder bound to the row again, as a recycled one is, shows the one avatar once.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        for (int i = 0; i < 2; i++) {
            // The goods index plus one gives the adapter position, because position 0 is not a
            // goods row.
            list.getAdapter().bindViewHolder(row, goods.indexOf("分页精华1") + 1);
        }
        assertEquals(1, ((ViewGroup) row.itemView.findViewById(R.id.mDaView)).getChildCount());
        synchronized (server.state()) {
            server.state().orders.remove(fan.id);
        }
        // Card position 1 again opens the first listed goods.
        clickCard(list, 1);
        assertEquals(goods.get(0), server.state().products.get(nextStarted().getStringExtra("Id")).title);

        Intent farm = opened.get(4);
        // The fifth shortcut opens the placeholder screen, which shows 助农项目 with an empty-data
        // message.
        assertEquals(PleaseLookForwardActivity.class.getName(), target(farm));
        List<String> shown = texts(Robolectric.buildActivity(PleaseLookForwardActivity.class, farm).setup().get());
        assertTrue(shown.containsAll(Arrays.asList("助农项目", "暂时还没有数据哦~", "敬请期待吧")));
    }

    @Test
    public void categoryTabShowsItsSubcategoriesAndGoodsAndLoadsMore() {
        addGoods();
        MainActivity activity = home();
        openTab(activity, "彩妆");
        OtherHomeFragment makeup = page(activity, OtherHomeFragment.class, "10");
        GridView cells = makeup.getView().findViewById(R.id.mGridView);
        RecyclerView goods = makeup.getView().findViewById(R.id.can_content_view);
        // 彩妆 has four subcategory cells, and its goods list must have loaded before the cells are
        // read.
        waitUntil(() -> cells.getChildCount() == 4 && goods.getAdapter().getItemCount() > 1);
        assertEquals(Arrays.asList("口红", "唇釉", "粉底液", "气垫"), Arrays.asList(text(cells, 0), text(cells, 1), text(cells, 2), text(cells, 3)));
        cells.getChildAt(0).performClick();
        Intent sub = nextStarted();
        // A subcategory cell opens ClassfiyTwoPageActivity with that cell's name and id.
        assertEquals(ClassfiyTwoPageActivity.class.getName(), target(sub));
        assertEquals("口红", sub.getStringExtra("name"));
        assertEquals("1011", sub.getStringExtra("id"));
        List<String> makeupGoods = titles(goods);
        assertTrue(makeupGoods.contains("丝绒哑光口红") && !makeupGoods.contains("水润保湿面霜"));
        clickCard(goods, 1);
        assertEquals(makeupGoods.get(0), server.state().products.get(nextStarted().getStringExtra("Id")).title);

        openTab(activity, "护肤");
        RecyclerView skincare = page(activity, OtherHomeFragment.class, "20").getView().findViewById(R.id.can_content_view);
        // 护肤 loads a first page of 10 plus one item. A single further load reaches the last page,
        // with EXTRA + 2 goods in all and none repeated.
        waitUntil(() -> skincare.getAdapter().getItemCount() == 11);
        loadMore(skincare);
        assertLastPage(skincare);
        List<String> all = titles(skincare);
        assertEquals(EXTRA + 2, all.size());
        assertEquals(all.size(), new HashSet<>(all).size());

        openTab(activity, "个护");
        View empty = page(activity, OtherHomeFragment.class, "30").getView().findViewById(R.id.ll_noHave);
        // 个护 lists no goods, so its empty view becomes visible.
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
    }

    /**
     * Clicks the tab whose text is name, then waits until the pager shows it. The tab's index
     * among its siblings must equal its pager position.
     */
    private static void openTab(MainActivity activity, String name) {
        View tab = tabNamed(activity.findViewById(R.id.siv_home_indicator), name);
        tab.performClick();
        ViewPager pages = activity.findViewById(R.id.vp_home);
        waitUntil(() -> pages.getCurrentItem() == ((ViewGroup) tab.getParent()).indexOfChild(tab));
    }

    /**
     * Depth-first search returning the first TextView whose text equals name. contentEquals
     * compares against any CharSequence, so styled tab text still matches. Returns null when no
     * view matches.
     */
    private static View tabNamed(View view, String name) {
        if (view instanceof TextView && name.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = tabNamed(((ViewGroup) view).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Reads the tv_text label of the i-th cell that is laid out in the grid.
     */
    private static String text(GridView grid, int i) {
        return ((TextView) grid.getChildAt(i).findViewById(R.id.tv_text)).getText().toString();
    }
}
