/*
 * Drives the shop data-analysis screen under Robolectric against the test server. Setup writes
 * orders, visits, a favourite and two evaluations into the server state, then opens the screen for
 * that shop. Each test finds a tab's fragment and polls its TextViews until they hold the expected
 * figures. tab must come before shows, because a fragment and its views exist only once the screen
 * has attached them. The second test also clicks the date switches and the refresh area, then
 * closes the screen while a refresh is pending.
 */
package com.example.makeupproject.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.me.myshop.shop.ShopDataAnalysisActivity;
import com.example.makeupproject.fragment.shop.ShopDataGoodsFragment;
import com.example.makeupproject.fragment.shop.ShopDataPublicPraiseFragment;
import com.example.makeupproject.fragment.shop.ShopDataRealTimeFragment;
import com.example.makeupproject.fragment.shop.ShopDataTradingFragment;
import com.example.makeupproject.fragment.shop.ShopDataUserFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import shopserver.State;

/**
 * G16: the five tabs of 数据分析, each a dataanalysis call over its dates, computed by the server from the
 * shop's orders, visits, favourites and reviews. Buyer A paid 2 units today and 1 unit 25 days ago, buyer B 1 unit
 * 20 days ago, buyer C ordered today without paying; A and C looked at the goods today.
 */
public class ShopDataAnalysisTest extends ShopTestBase {

    private State.User shop;
    private State.Product goods;
    /**
     * Kept so the second test can take the activity through pause, stop and destroy at its end.
     */
    private ActivityController<ShopDataAnalysisActivity> controller;
    private ShopDataAnalysisActivity screen;

    @Before
    public void shopWithHistory() {
        shop = newShopkeeper("数据小铺");
        goods = product(shop, "数据口红");
        // Three separate buyers, so that each counts as its own person in the per-person figures.
        String a = buyer(), b = buyer(), c = buyer();
        // The last argument matches the days before today given in the class comment: 0 for today
        // and 25 for A's older order.
        order(goods, a, 2, "3", 0);
        order(goods, a, 1, "5", 25);
        order(goods, b, 1, "6", 20);
        order(goods, c, 1, "2", 0);
        visit(goods, a);
        visit(goods, c);
        State st = server.state();
        // The favourite and the evaluations are written straight into the shared server state
        // while holding its lock, and each takes an id from newId.
        synchronized (st) {
            State.Collection fav = new State.Collection();
            fav.id = st.newId();
            fav.userId = c;
            fav.shopno = shop.shopno;
            fav.productid = goods.id;
            st.collections.put(fav.id, fav);
            // Buyer A leaves two reviews, one scored 5 and one scored 3, behind the evaluation
            // figure.
            for (String score : new String[]{"5", "3"}) {
                State.Evaluation e = new State.Evaluation();
                e.id = st.newId();
                e.userId = a;
                e.shopno = shop.shopno;
                e.productid = goods.id;
                e.score = score;
                e.createtime = State.now();
                st.evaluations.put(e.id, e);
            }
        }
        Intent intent = new Intent(context(), ShopDataAnalysisActivity.class).putExtra("shopId", shop.shopno);
        // The screen takes its shop from the shopId extra, and setup() runs create, start and
        // resume so that the tabs begin loading.
        controller = Robolectric.buildActivity(ShopDataAnalysisActivity.class, intent).setup();
        screen = controller.get();
    }

    private View tab(Class<? extends Fragment> type) {
        // Polls until a fragment of this type has inflated its view, so findFirst().get() on the
        // next line finds one.
        waitUntil(() -> screen.getSupportFragmentManager().getFragments().stream().anyMatch(f -> type.isInstance(f) && f.getView() != null));
        return screen.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get().getView();
    }

    /** Waits for the views of the tab to show these texts, in order. */
    private void shows(View tab, int[] ids, String... expected) {
        // Expected and shown texts are joined with | so that a single comparison checks every view
        // in order.
        String want = String.join("|", expected);
        java.util.function.Supplier<String> shown = () -> {
            StringBuilder out = new StringBuilder();
            for (int id : ids) {
                out.append(out.length() == 0 ? "" : "|").append(((TextView) tab.findViewById(id)).getText());
            }
            return out.toString();
        };
        try {
            waitUntil(() -> want.equals(shown.get()));
        } catch (AssertionError e) {
            assertEquals(want, shown.get());
        }
    }

    @Test
    public void eachTabShowsItsFiguresForItsDefaultDates() {
        // For today, the two visitors are A and C, only A paid, and 2 units come to 30.00.
        shows(tab(ShopDataRealTimeFragment.class), new int[]{R.id.tv_visitors, R.id.tv_dealPerson, R.id.tv_payOrder, R.id.tv_payPrice},
                "2", "1", "1", "30.00");
        shows(tab(ShopDataUserFragment.class), new int[]{R.id.tv_visitors, R.id.tv_dealPerson, R.id.tv_newPerson, R.id.tv_returnPerson, R.id.tv_lead},
                "2", "1", "0", "0", "0.00%");
        shows(tab(ShopDataGoodsFragment.class), new int[]{R.id.tv_dealPersonNum, R.id.tv_salesNum, R.id.tv_dealPriceNum},
                "1", "2", "30.00");
        // One of today's two orders is paid, which is the 50.00% conversion.
        shows(tab(ShopDataTradingFragment.class), new int[]{R.id.tv_allOrderNum, R.id.tv_allPayConversion, R.id.tv_allPay, R.id.tv_returnOrder},
                "1", "50.00%", "30.00", "0");
        shows(tab(ShopDataPublicPraiseFragment.class), new int[]{R.id.tv_collection, R.id.tv_lead, R.id.tv_evaluation},
                "1", "50.00%", "50.00%");
    }

    @Test
    public void thirtyDaysReachOlderOrdersAndRefreshReloadsToday() {
        View users = tab(ShopDataUserFragment.class);
        // Thirty days also take in B's order from 20 days back and A's from 25 days back, so the
        // figures become 2 buyers, 4 units and 60.00.
        users.findViewById(R.id.tv_30day).performClick();
        shows(users, new int[]{R.id.tv_dealPerson, R.id.tv_newPerson, R.id.tv_returnPerson, R.id.tv_lead}, "2", "2", "1", "50.00%");
        View goodsTab = tab(ShopDataGoodsFragment.class);
        goodsTab.findViewById(R.id.tv_30day).performClick();
        shows(goodsTab, new int[]{R.id.tv_dealPersonNum, R.id.tv_salesNum, R.id.tv_dealPriceNum}, "2", "4", "60.00");
        View trading = tab(ShopDataTradingFragment.class);
        trading.findViewById(R.id.tv_30day_money).performClick();
        // Three of the four orders in the window are paid, which gives 75.00%.
        shows(trading, new int[]{R.id.tv_allOrderNum, R.id.tv_allPayConversion, R.id.tv_allPay}, "3", "75.00%", "60.00");

        View realTime = tab(ShopDataRealTimeFragment.class);
        shows(realTime, new int[]{R.id.tv_payOrder}, "1");
        // A new buyer orders one unit today, so after the refresh the payers and paid orders rise
        // to 2 and the total goes from 30.00 to 45.00.
        order(goods, buyer(), 1, "3", 0);
        realTime.findViewById(R.id.rl_progress).performClick();
        shows(realTime, new int[]{R.id.tv_dealPerson, R.id.tv_payOrder, R.id.tv_payPrice}, "2", "2", "45.00");
        // Left before a refresh's 800 ms delay ends, the screen closes without a crash.
        realTime.findViewById(R.id.rl_progress).performClick();
        controller.pause().stop().destroy();
        // One second of main-looper time passes the 800 ms delay, so the pending refresh work runs
        // after destroy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
