/*
 * Opens the income-assets and message-notice screens with the extras their callers would pass,
 * then follows each link: the payment details with their month picker, the bank card screen, and a
 * notice category's detail list. Before building each activity, start() checks that the captured
 * intent targets the expected class, so a wrong navigation fails at that step.
 */
package com.example.makeupproject.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.me.myshop.shop.BindBankCardActivity;
import com.example.makeupproject.activity.me.myshop.shop.ShopIncomeAssetsActivity;
import com.example.makeupproject.activity.me.myshop.shop.ShopMessageDetailsActivity;
import com.example.makeupproject.activity.me.myshop.shop.ShopMessageNoticeActivity;
import com.example.makeupproject.activity.me.myshop.shop.ShopPaymentDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Calendar;

import shopserver.State;

/** G17 income assets, G18 message notices: no menu opens them, so they start with the extras their screens pass. */
public class ShopIncomeAndNoticesTest extends ShopTestBase {

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Fails at once if the intent started by the click targets a different screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void incomeAssetsOpenPaymentDetailsAndTheBankCard() {
        State.User shop = newShopkeeper("收入小铺");
        ShopIncomeAssetsActivity assets = start(ShopIncomeAssetsActivity.class,
                new Intent(context(), ShopIncomeAssetsActivity.class).putExtra("shopId", shop.shopno));
        assertTrue(texts(assets).contains("收入资产"));

        assets.findViewById(R.id.tv_checkDetails).performClick();
        Intent detailsIntent = nextStarted();
        // The shop number is passed from screen to screen in the shopId extra.
        assertEquals(shop.shopno, detailsIntent.getStringExtra("shopId"));
        ShopPaymentDetailsActivity details = start(ShopPaymentDetailsActivity.class, detailsIntent);
        // The shop has no seeded orders, yet the details list is expected to show eight rows.
        assertEquals(8, ((RecyclerView) details.findViewById(R.id.can_content_view)).getAdapter().getItemCount());
        assertTrue(texts(details).containsAll(Arrays.asList("收支明细", "+200", "-200")));
        details.findViewById(R.id.rl_time).performClick();
        View picker = latestDialog().getWindow().getDecorView();
        // Last year is chosen so the picked month differs from the current one; picking January of
        // year Y shows Y followed by 年01月.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 1;
        // Month index 0 is January, because DatePicker counts months from zero.
        find(picker, DatePicker.class).updateDate(year, 0, 1);
        clickText(picker, "确定");
        assertEquals(year + "年01月", ((TextView) details.findViewById(R.id.tv_time)).getText().toString());

        assets.findViewById(R.id.rl_bank_card).performClick();
        Intent cardIntent = nextStarted();
        assertEquals(shop.shopno, cardIntent.getStringExtra("shopId"));
        BindBankCardActivity card = start(BindBankCardActivity.class, cardIntent);
        assertTrue(texts(card).contains("绑定银行卡"));
        // The bank card screen is expected to have neither a number field nor a save button.
        assertNull("no form whose save keeps nothing", card.findViewById(R.id.btn_save));
        assertNull(card.findViewById(R.id.et_num));
        card.findViewById(R.id.iv_back).performClick();
        // The back arrow closes the screen.
        assertTrue(card.isFinishing());
    }

    @Test
    public void noticeCategoriesOpenTheirDetails() {
        // The shopkeeper is needed only so that a logged-in seller exists; the returned user is
        // not used.
        newShopkeeper("通知小铺");
        ShopMessageNoticeActivity notices = start(ShopMessageNoticeActivity.class, new Intent(context(), ShopMessageNoticeActivity.class));
        assertTrue(texts(notices).containsAll(Arrays.asList("消息通知", "官方通知", "订单通知", "店铺通知", "退款售后")));

        RecyclerView rows = notices.findViewById(R.id.can_content_view);
        // Row index 1 is the order-notice category, which starts the details screen with type
        // "order".
        rows.getChildAt(1).performClick();
        Intent intent = nextStarted();
        assertEquals("order", intent.getStringExtra("type"));
        ShopMessageDetailsActivity details = start(ShopMessageDetailsActivity.class, intent);
        assertTrue(texts(details).containsAll(Arrays.asList("订单通知", "17:10", "哈哈哈哈哈哈哈嗝~")));
    }
}
