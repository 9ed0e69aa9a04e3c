/*
 * Tests the message tab and the coupon and logistics screens under Robolectric. A logged-in user
 * opens MainActivity and switches to the message tab. Each grid cell is clicked, and the intent it
 * starts is followed into the screen it names. The coupon screen is checked tab by tab through its
 * ViewPager: the test finds the page on screen and toggles the usage note of its first coupon. The
 * logistics screen is checked for its fixed row count and texts. Only the first test creates a
 * user.
 */
package com.example.makeupproject.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.MainActivity;
import com.example.makeupproject.activity.msg.CouponsActivity;
import com.example.makeupproject.activity.msg.TradeLogisticsActivity;

import org.junit.Test;

import java.util.List;

public class MessagesCouponsLogisticsTest extends MeTestBase {

    @Test
    public void messageTabCellsOpenTheirPlaceholderScreens() throws Exception {
        newUser("看消息");
        MainActivity main = start(MainActivity.class, new Intent(context(), MainActivity.class).putExtra("tab", 0));
        // Idling the main looper after the click runs the work the tab switch posts, so the grid
        // is filled before it is read.
        main.findViewById(R.id.rb_msg).performClick();
        idle();
        ViewGroup grid = main.findViewById(R.id.gv_msg);
        String[][] cells = {{"交易物流", "还没有任何交易物流信息哦~"}, {"优惠券", "还没有发放任何优惠券哦~"},
                {"凑数活动", "暂时还没有任何活动哦~"}};
        assertEquals(cells.length, grid.getChildCount());
        // Cells are checked in grid order. A cell's label must match, and the screen its click
        // starts must show that label, its own empty-state line and the shopping prompt.
        for (int i = 0; i < cells.length; i++) {
            assertEquals(cells[i][0], text(grid.getChildAt(i), R.id.tv_text));
            grid.getChildAt(i).performClick();
            // follow takes the class name from the intent's component and starts that class with
            // the same intent, so the screen under test is the one the app chose.
            Activity placeholder = follow(nextStarted());
            List<String> shown = texts(placeholder);
            assertTrue(shown.contains(cells[i][0]));
            assertTrue(shown.contains(cells[i][1]));
            assertTrue(shown.contains("快去逛逛吧"));
        }
    }

    @Test
    public void couponsShowThreeTabsOfSampleCouponsWithUsageNotesToggle() {
        CouponsActivity act = start(CouponsActivity.class, new Intent(context(), CouponsActivity.class));
        idle();
        assertEquals("我的优惠券", text(act, R.id.tv_title));
        List<String> shown = texts(act);
        assertTrue(shown.contains("未使用") && shown.contains("已使用") && shown.contains("已过期"));
        ViewPager pager = act.findViewById(R.id.vp_order);
        String[] states = {"立即使用", "已使用", "已过期"};
        for (int tab = 0; tab < 3; tab++) {
            // Smooth scrolling is off so the page sits at its final offset after one idle, which
            // visibleList relies on.
            pager.setCurrentItem(tab, false);
            idle();
            RecyclerView list = visibleList(pager);
            // Every tab holds five sample coupons; only the first row's state text and note toggle
            // are checked.
            assertEquals(5, list.getAdapter().getItemCount());
            View first = list.getChildAt(0);
            assertEquals(states[tab], text(first, R.id.tv_state));
            assertEquals(View.GONE, first.findViewById(R.id.rl_desc).getVisibility());
            first.findViewById(R.id.iv_btn).performClick();
            idle();
            // Child 0 is fetched again after the click so the check reads whatever view the list
            // shows once the toggle has been applied.
            View after = list.getChildAt(0);
            assertEquals(View.VISIBLE, after.findViewById(R.id.rl_desc).getVisibility());
            assertEquals("优惠券来源：凑数官方赠送", text(after, R.id.tv_desc));
        }
    }

    /**
     * ViewPager keeps neighbouring pages as children, so the page on screen is the one whose left
     * edge equals the pager's scroll offset. For example, tab 2 of a 1080-pixel-wide pager has
     * scrollX 2160, and its page's left is also 2160.
     */
    private static RecyclerView visibleList(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() - pager.getScrollX() == 0) {
                return page.findViewById(R.id.can_content_view);
            }
        }
        // Failing here, rather than returning null, reports a pager with no page at the current
        // offset directly.
        throw new AssertionError("no page shown");
    }

    @Test
    public void tradeLogisticsListsItsFiveRows() {
        TradeLogisticsActivity act = start(TradeLogisticsActivity.class, new Intent(context(), TradeLogisticsActivity.class));
        idle();
        assertEquals("交易物流", text(act, R.id.tv_title));
        RecyclerView list = act.findViewById(R.id.can_content_view);
        assertEquals(5, list.getAdapter().getItemCount());
        List<String> shown = texts(act);
        assertTrue(shown.contains("订单已完成"));
        assertTrue(shown.contains("2021-1-10"));
    }
}
