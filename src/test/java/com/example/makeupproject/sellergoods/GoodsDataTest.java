/*
 * Tests for one goods' sales figures and its evaluations screen, both opened from that goods' row
 * actions. Orders and evaluations are written straight into the server state under its lock, with
 * no API call.
 */
package com.example.makeupproject.sellergoods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.me.myshop.goods.ItemGoodsDataActivity;
import com.example.makeupproject.activity.me.myshop.goods.ItemGoodsEvaluationActivity;

import org.junit.Test;

import java.math.BigDecimal;

import shopserver.State;

/** G11 one goods' figures for today / 7 / 30 days, G12 its evaluations. */
public class GoodsDataTest extends SellerTestBase {

    /** A paid order of the seed buyer for some units of the goods, paid that many days ago. */
    private static void paidOrder(State.Product goods, int units, int daysAgo) {
        State st = server.state();
        synchronized (st) {
            State.Order o = new State.Order();
            o.id = st.newId();
            o.userId = "2";
            o.shopno = "S1001";
            // Type "6" and a coutime equal to the creation time; the seed buyer "2" owns the
            // order.
            o.type = "6";
            // The long literal keeps the product in long arithmetic: 30 days times 86400000 is
            // 2592000000, more than an int can hold.
            o.createtime = State.format(System.currentTimeMillis() - daysAgo * 86400000L);
            o.coutime = o.createtime;
            State.Line line = new State.Line();
            line.id = st.newId();
            line.productid = goods.id;
            line.price = new BigDecimal(goods.couprice);
            line.counts = new BigDecimal(units);
            // For a couprice of 19.90 and 2 units the line and the order total 39.80.
            line.totalprice = line.price.multiply(line.counts);
            line.cou = true;
            o.lines.add(line);
            o.totalprice = line.totalprice;
            o.actualpayment = line.totalprice;
            st.orders.put(o.id, o);
        }
    }

    private static void evaluation(State.Product goods, String desc, String picture) {
        State st = server.state();
        synchronized (st) {
            State.Evaluation e = new State.Evaluation();
            e.id = st.newId();
            e.userId = "2";
            e.productid = goods.id;
            e.shopno = "S1001";
            e.names = "红色";
            e.score = "5";
            e.desc = desc;
            e.createtime = State.now();
            if (picture != null) {
                e.imgurls.add(picture);
            }
            st.evaluations.put(e.id, e);
        }
    }

    private static String figures(ItemGoodsDataActivity a) {
        return text(a, R.id.tv_payNum) + "/" + text(a, R.id.tv_salesNum) + "/" + text(a, R.id.tv_dealNum);
    }

    @Test
    public void dataTabsShowTodayWeekAndMonthFiguresOfThatGoods() {
        State.Product goods = goods("数据测试唇膏", "3");
        paidOrder(goods, 2, 0);
        paidOrder(goods, 3, 10);
        ItemGoodsDataActivity data = start(ItemGoodsDataActivity.class, rowAction(goods.title, R.id.rl_data));
        // Title and stock come from the row's intent and show at once, before any figures load.
        assertEquals("数据测试唇膏/库存 10件", text(data, R.id.item_title) + "/" + text(data, R.id.tv_stockNum));
        // Today counts only the order from day 0: 2 units, 39.80.
        waitUntil(() -> figures(data).equals("1/2/39.80"));
        data.findViewById(R.id.ll_30day).performClick();
        // Thirty days also take in the order from 10 days ago: 5 units, 99.50.
        waitUntil(() -> figures(data).equals("1/5/99.50"));
        data.findViewById(R.id.ll_7day).performClick();
        // Seven days leave out the 10-day-old order again.
        waitUntil(() -> figures(data).equals("1/2/39.80"));
    }

    @Test
    public void evaluationsListAllOrOnlyThoseWithPictures() {
        State.Product goods = goods("评价测试唇膏", "3");
        evaluation(goods, "颜色很正", null);
        evaluation(goods, "有图有真相", server.baseUrl() + "img/seed-eval");
        ItemGoodsEvaluationActivity evals = start(ItemGoodsEvaluationActivity.class, rowAction(goods.title, R.id.rl_evaluation));
        // Tab labels count all evaluations (2) and those with pictures (1).
        waitUntil(() -> texts(evals).containsAll(java.util.Arrays.asList("全部(2)", "图片(1)", "颜色很正", "有图有真相")));
        // Choosing the picture tab keeps only the evaluation with an image and shows no empty-list
        // message.
        withText(evals.findViewById(R.id.mGridView_mark), "图片(1)").performClick();
        waitUntil(() -> !texts(evals).contains("颜色很正"));
        assertTrue(texts(evals).contains("有图有真相"));
        assertFalse(texts(evals).contains("暂时还没有评价哦~"));
    }
}
