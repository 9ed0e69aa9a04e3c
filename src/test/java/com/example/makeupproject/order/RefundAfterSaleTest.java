/*
 * Robolectric tests of the after-sale and refund screens, built on OrderTestBase helpers such as
 * start, click, started, find and waitUntil. pick() works any picker dialog that was just opened:
 * it reads the wheel's choices, sets one, and confirms. The tests check that the after-sale list
 * reached from the Me tab is empty. They also check the courier picker on the refund details and
 * the history it opens, the apply-refund pickers whose reason list changes with the apply type,
 * and the delayed copy of the typed amount into tv_price.
 */
package com.example.makeupproject.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.MainActivity;
import com.example.makeupproject.activity.order.ApplyRefundActivity;
import com.example.makeupproject.activity.order.NegotiationHistoryActivity;
import com.example.makeupproject.activity.order.RefundAfterSaleActivity;
import com.example.makeupproject.activity.order.RefundAfterSaleDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

public class RefundAfterSaleTest extends OrderTestBase {

    /** In the picker dialog now showing: its choices, then the one at index picked with 确定. */
    private static List<String> pick(int index) {
        // Takes the latest dialog, so every call must come right after the click that opens a
        // picker.
        Dialog d = ShadowDialog.getLatestDialog();
        NumberPicker wheel = find(d.getWindow().getDecorView(), NumberPicker.class);
        List<String> choices = Arrays.asList(wheel.getDisplayedValues());
        wheel.setValue(index);
        // The button bar is the first child of the wheel's parent, and its third child is the
        // confirm button. The choices are read before confirming, so they are the list that was
        // offered.
        ViewGroup bar = (ViewGroup) ((ViewGroup) wheel.getParent()).getChildAt(0);
        bar.getChildAt(2).performClick();
        return choices;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void afterSaleFromMeShowsTheEmptyList() {
        // Tab 3 of MainActivity holds the grid whose fifth cell leads to after-sale service.
        MainActivity main = start(MainActivity.class, new Intent().putExtra("tab", 3));
        ViewGroup grid = main.findViewById(R.id.mGridView_two);
        click(grid.getChildAt(4));
        RefundAfterSaleActivity a = start(RefundAfterSaleActivity.class, started(RefundAfterSaleActivity.class));
        assertEquals("售后服务", text(a, R.id.tv_title));
        assertTrue(a.findViewById(R.id.ll_noHave).isShown());
        assertEquals("你还没有任何订单哦~", text(a, R.id.tv_defaultTextTop));
        assertTrue(!a.findViewById(R.id.btn_default).isShown());
    }

    @Test
    public void refundDetailsPicksTheCourierAndOpensTheHistory() {
        RefundAfterSaleDetailsActivity a = start(RefundAfterSaleDetailsActivity.class, new Intent());
        assertEquals("退款详情", text(a, R.id.tv_title));
        click(a.findViewById(R.id.rl_company));
        // The courier wheel offers 12 choices, and index 5 is 顺丰速运.
        assertEquals(12, pick(5).size());
        assertEquals("顺丰速运", text(a, R.id.tv_company));
        click(a.findViewById(R.id.rl_apply));

        NegotiationHistoryActivity history = start(NegotiationHistoryActivity.class, started(NegotiationHistoryActivity.class));
        assertEquals("协商历史", text(history, R.id.tv_title));
        RecyclerView rows = history.findViewById(R.id.can_content_view);
        waitUntil(() -> rows.getAdapter() != null && rows.getChildCount() > 0);
        // The history lists three entries, and the first row's name is checked.
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("李四", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void applyRefundPickersFollowTheApplyType() {
        ApplyRefundActivity a = start(ApplyRefundActivity.class, new Intent().putExtra("type", "add"));
        assertEquals("退款/售后", text(a, R.id.tv_title));
        click(a.findViewById(R.id.rl_applyType));
        // Type index 1, refund without return, shows the status row and resets the reason to its
        // prompt.
        pick(1);
        assertEquals("我要退款（无需退货）", text(a, R.id.tv_applyType));
        assertTrue(a.findViewById(R.id.ll_status).isShown());
        assertEquals("请选择退款原因", text(a, R.id.tv_applyReason));

        click(a.findViewById(R.id.rl_applyReason));
        // This type offers 12 reasons. Picking a status afterwards must leave the same 12 reasons.
        List<String> reasons = pick(8);
        assertEquals(12, reasons.size());
        assertEquals("空包裹", text(a, R.id.tv_applyReason));
        click(a.findViewById(R.id.rl_applyStatus));
        pick(0);
        click(a.findViewById(R.id.rl_applyReason));
        assertEquals(reasons, pick(8));

        click(a.findViewById(R.id.rl_applyType));
        // Type index 2 hides the status row and cuts the reasons to 8.
        pick(2);
        assertTrue(!a.findViewById(R.id.ll_status).isShown());
        click(a.findViewById(R.id.rl_applyReason));
        assertEquals(8, pick(0).size());

        ((EditText) a.findViewById(R.id.et_price)).setText("25.50");
        // The amount reaches tv_price only after the input has been still for a while: it is still
        // empty at 1500 ms and shows 25.50 after 2100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("", text(a, R.id.tv_price));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("25.50", text(a, R.id.tv_price));
    }
}
