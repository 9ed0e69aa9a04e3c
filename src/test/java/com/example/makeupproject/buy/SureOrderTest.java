/*
 * Drives order confirmation and payment. buy() on goods 503 yields the confirmation Intent,
 * confirm() opens it and waits for a text that proves the order loaded, and the tests then pick
 * addresses, change the count, choose a payment row and submit. Results are read from the screen,
 * toasts, the static Constant.isPay and the server's order, whose type moves from 2 to 3 once
 * server.orderPaid runs. weChatAnswer builds the Intent the WeChat app would deliver, so
 * WXPayEntryActivity can be opened directly.
 */
package com.example.makeupproject.buy;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.makeupproject.R;
import com.example.makeupproject.activity.GoodsDetailsActivity;
import com.example.makeupproject.activity.me.address.MyAddressActivity;
import com.example.makeupproject.activity.order.SureOrderActivity;
import com.example.makeupproject.base.Constant;
import com.example.makeupproject.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import shopserver.State;

/** D6 SureOrderActivity {orderId: Bundle{orderIdList}} and D7 the payment results. */
public class SureOrderTest extends BuyTestBase {

    private SureOrderActivity confirm(Intent intent, String shownName) {
        SureOrderActivity sure = open(SureOrderActivity.class, intent);
        // The text is either the default address's name or the prompt to pick one, both shown only
        // after the order arrives.
        waitUntil(() -> texts(sure).contains(shownName));
        return sure;
    }

    private static String total(SureOrderActivity sure) {
        return ((TextView) sure.findViewById(R.id.tv_sumPrice)).getText().toString();
    }

    /**
     * The row position doubles as the item id; without this selection the submit uses the default
     * choice, which these tests see going to WeChat.
     */
    private static void payWith(SureOrderActivity sure, int position) {
        ((ListView) sure.findViewById(R.id.lv_pay)).performItemClick(null, position, position);
        sure.findViewById(R.id.tv_submitOrder).performClick();
    }

    /** WeChat's answer as the WeChat app delivers it to the app's wxapi.WXPayEntryActivity. */
    private Intent weChatAnswer(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://pay";
        int sdkVersion = 0x28000000;
        // Content, version and package appear both as extras and as the last call's arguments, so
        // they are held in locals.
        return intent(WXPayEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
    }

    @Test
    public void confirmationTakesTheDefaultOrAPickedAddressAndPaysWithAlipay() {
        State.User u = buyer();
        State.Address home = address(u, "张家", "0");
        address(u, "李公司", "1");
        Intent intent = buy(goods("503"), R.id.ll_single);
        // Of the two addresses, the one flagged "1", 李公司, is the one shown by default.
        SureOrderActivity sure = confirm(intent, "李公司");
        assertTrue(texts(sure).containsAll(asList("美妆小铺", "氨基酸温和洁面乳", "x1", "49.90")));

        sure.findViewById(R.id.rl_address).performClick();
        Intent pick = started();
        // The type extra marks the book as picking for an order, so tapping an entry finishes it
        // with a result.
        assertEquals("order", pick.getStringExtra("type"));
        MyAddressActivity book = open(MyAddressActivity.class, pick);
        waitUntil(() -> texts(book).contains("张家"));
        tap(book, "张家");
        assertTrue(book.isFinishing());
        // Hands the book's result back to the confirmation, as the system would after the book
        // finishes.
        shadowOf(sure).receiveResult(pick, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        assertTrue(texts(sure).containsAll(asList("张家", "广东省广州市天河区张家的家")));

        tap(sure, "+");
        // Two units at 49.90 each give 99.80.
        assertEquals("99.80", total(sure));
        PayTask.setNextResultPaid(true);
        payWith(sure, 1);
        waitUntil(sure::isFinishing);
        assertEquals("60", Constant.isPay);

        State.Order order = orderOf(intent);
        // The stored order carries the picked address, pay type 2 from row 1 and the doubled
        // amount; it stays type 2 until the server records the payment.
        assertEquals(home.id, order.addresid);
        assertEquals("2", order.paytype);
        assertEquals("99.80", order.actualpayment.toPlainString());
        assertEquals("2", order.type);
        server.orderPaid(order.id);
        assertEquals("3", order.type);
    }

    @Test
    public void confirmationRefusesAMissingAddressAndCountsOutsideTheStock() {
        buyer();
        SureOrderActivity sure = confirm(buy(goods("503"), R.id.ll_single), "请选择收货地址");
        sure.findViewById(R.id.tv_submitOrder).performClick();
        assertEquals("请选择地址！", toast());

        // This stock bounds the count dialog: 0 and stock + 1 are refused with toasts, stock
        // itself closes the dialog, and + at that limit is refused too.
        String stock = st().products.get("503").appProductDetailParamList.get(0).counts;
        sure.findViewById(R.id.et_num).performClick();
        enterCount("0");
        assertEquals("请输入正确的数量！", toast());
        enterCount(String.valueOf(Integer.parseInt(stock) + 1));
        assertEquals("超出最大库存！", toast());
        enterCount(stock);
        idle();
        assertFalse(dialog().isShowing());
        assertTrue(texts(sure).contains("x" + stock));
        tap(sure, "+");
        assertEquals("已到最大库存！", toast());
    }

    @Test
    public void submittingAPickedAddressAfterTheOrderFailedToLoadDoesNothing() {
        State.User u = buyer();
        address(u, "周家", "0");
        Intent intent = buy(goods("503"), R.id.ll_single);
        // Removing the order under the state lock makes the confirmation fail to load it.
        synchronized (st()) {
            st().orders.remove(orderOf(intent).id);
        }
        SureOrderActivity sure = open(SureOrderActivity.class, intent);
        waitToast("订单不存在");
        sure.findViewById(R.id.rl_address).performClick();
        Intent pick = started();
        MyAddressActivity book = open(MyAddressActivity.class, pick);
        waitUntil(() -> texts(book).contains("周家"));
        tap(book, "周家");
        shadowOf(sure).receiveResult(pick, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        sure.findViewById(R.id.tv_submitOrder).performClick();
        // With no order loaded, submitting even with an address picked leaves the screen open.
        assertFalse(sure.isFinishing());
    }

    @Test
    public void weChatNeedsItsAppAndAnUnpaidAlipayAnswerKeepsTheOrderOpen() {
        State.User u = buyer();
        address(u, "王家", "1");
        Intent intent = buy(goods("503"), R.id.ll_cou);
        SureOrderActivity sure = confirm(intent, "王家");
        sure.findViewById(R.id.tv_submitOrder).performClick();
        // The default payment needs the WeChat app, so with none installed only a toast appears.
        waitToast("您未安装微信客户端");

        payWith(sure, 1);
        // Here PayTask is not told to report paid, so the Alipay row ends in the cancel toast,
        // isPay stays 0 and the order stays type 2.
        waitToast(" 用户取消支付");
        assertFalse(sure.isFinishing());
        assertEquals("0", Constant.isPay);
        assertEquals("2", orderOf(intent).type);
    }

    @Test
    public void weChatPaidAnswerClosesTheConfirmationAndTheGoodsPageOffersSharing() {
        State.User u = buyer();
        address(u, "赵家", "1");
        // A controller keeps the goods page alive, so it can be stopped while the confirmation
        // runs and restarted afterwards.
        ActivityController<GoodsDetailsActivity> details = Robolectric.buildActivity(GoodsDetailsActivity.class,
                intent(GoodsDetailsActivity.class).putExtra("Id", "503")).setup();
        waitUntil(() -> ((TextView) details.get().findViewById(R.id.tv_name)).length() > 0);
        Intent intent = buy(details.get(), R.id.ll_single);
        details.pause().stop();
        SureOrderActivity sure = confirm(intent, "赵家");
        sure.findViewById(R.id.tv_submitOrder).performClick();
        waitToast("您未安装微信客户端");

        // With WeChat on the phone, wxPay marks the payment as an order's before handing WeChat the PayReq.
        Constant.payType = "order";
        // Answer code 0 finishes both the entry activity and the confirmation.
        WXPayEntryActivity result = open(WXPayEntryActivity.class, weChatAnswer(0));
        assertTrue(result.isFinishing());
        assertTrue(sure.isFinishing());
        server.orderPaid(orderOf(intent).id);
        assertEquals("3", orderOf(intent).type);

        details.restart().resume();
        // Returning to the goods page after payment raises a sharing dialog showing "60" and the
        // share targets; tapping one toasts success and resets isPay to 0.
        View popup = dialog().getWindow().getDecorView();
        idle();
        assertTrue(shown(popup).containsAll(asList("60", "微信", "QQ", "微博", "朋友圈", "QQ空间")));
        tap(popup, "QQ");
        waitToast("分享成功");
        assertEquals("0", Constant.isPay);
    }

    @Test
    public void weChatErrorAndCancelAnswersOnlyShowAToast() {
        Constant.payType = "order";
        // Codes -1 and -2 each finish the entry activity with only a toast, leaving isPay at 0.
        assertTrue(open(WXPayEntryActivity.class, weChatAnswer(-1)).isFinishing());
        assertEquals("支付错误!", toast());
        assertTrue(open(WXPayEntryActivity.class, weChatAnswer(-2)).isFinishing());
        assertEquals("用户取消支付！", toast());
        assertEquals("0", Constant.isPay);
    }
}
