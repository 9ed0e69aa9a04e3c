/*
 * Drives the paid promotion of one seeded goods from its management row: a card is opened by
 * title, and the pay popup is driven with a provider position (1 for Alipay, 0 for WeChat). The
 * Alipay test shows that a cancelled attempt still leaves an unpaid promotion record, and that a
 * successful client result opens the success screen. It also shows that the channel lists the
 * goods only after the server records the payment notice. The WeChat test checks the missing-app
 * toast, then installs a package under WeChat's name and returns a pay response through
 * WXPayEntryActivity.
 */
package com.example.makeupproject.sellergoods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.example.makeupproject.R;
import com.example.makeupproject.activity.PleaseLookForwardActivity;
import com.example.makeupproject.activity.home.HomeTopBtnActivity;
import com.example.makeupproject.activity.me.myshop.goods.ItemGoodsPromoteActivity;
import com.example.makeupproject.base.Constant;
import com.example.makeupproject.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;

import shopserver.State;

/** G13: a promotion card for one goods, paid with Alipay or WeChat; the channel lists it once the payment notice arrives. */
public class GoodsPromoteTest extends SellerTestBase {

    private static ItemGoodsPromoteActivity openCard(State.Product goods, String card) {
        ItemGoodsPromoteActivity promote = start(ItemGoodsPromoteActivity.class, rowAction(goods.title, R.id.rl_extension));
        idle();
        // Only the card views currently attached to the RecyclerView are searched, so the wanted
        // card must be laid out; if none matches, nothing is clicked and the popup check below
        // fails.
        RecyclerView cards = promote.findViewById(R.id.can_content_view);
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (card.equals(((TextView) cards.getChildAt(i).findViewById(R.id.tv_title)).getText().toString())) {
                cards.getChildAt(i).findViewById(R.id.fl_index).performClick();
            }
        }
        // Confirms that the popup now showing belongs to the requested card and is not some
        // earlier one.
        assertEquals(card, ((TextView) popup().getContentView().findViewById(R.id.tv_title)).getText().toString());
        return promote;
    }

    /** 去支付 on the open card, the provider picked in the pay popup, then 确认支付. */
    private static void pay(View card, int provider) {
        card.findViewById(R.id.tv_goPay).performClick();
        View pay = popup().getContentView();
        // Idling after the pay popup appears lets the provider ListView lay out its rows before
        // getChildAt reads them.
        idle();
        ListView providers = pay.findViewById(R.id.lv_pay);
        // The provider position serves as both the position and the id of the item click.
        providers.performItemClick(providers.getChildAt(provider), provider, provider);
        pay.findViewById(R.id.tv_surePay).performClick();
    }

    /**
     * Returns the last promotion for this goods in the map's iteration order, or null if there is
     * none; the lock keeps the read from interleaving with the server's writes.
     */
    private static State.Promotion latestPromotion(State.Product goods) {
        State.Promotion latest = null;
        synchronized (server.state()) {
            for (State.Promotion p : server.state().promotions.values()) {
                if (goods.id.equals(p.productid)) {
                    latest = p;
                }
            }
        }
        return latest;
    }

    private static HomeTopBtnActivity channel(String id, String name) {
        HomeTopBtnActivity channel = start(HomeTopBtnActivity.class, intent(HomeTopBtnActivity.class).putExtra("id", id).putExtra("name", name));
        // A non-null adapter is the sign that the channel's list has loaded; the idle that follows
        // lets its rows lay out so texts() can read them.
        waitUntil(() -> ((RecyclerView) channel.findViewById(R.id.can_content_view)).getAdapter() != null);
        idle();
        return channel;
    }

    @Test
    public void cardPaidWithAlipayPutsTheGoodsOnItsChannelOnceThePaymentNoticeArrives() {
        // Status "3" is the one these tests give a goods whose management row offers the promote
        // action.
        State.Product goods = goods("推广测试眉笔", "3");
        openCard(goods, "【必买清单】推广卡");
        View card = popup().getContentView();
        pay(card, 1);
        // PayTask has not been told to report success yet, so this first attempt ends in the
        // cancel toast.
        waitForToast(" 用户取消支付");
        State.Promotion unpaid = latestPromotion(goods);
        // Status, pay type and card type are joined into one string: "0/2/2" means unpaid, Alipay
        // and the 必买清单 card, whose type matches the channel id "2" opened below.
        assertEquals("0/2/2", unpaid.status + "/" + unpaid.paytype + "/" + unpaid.type);

        // Makes the next Alipay attempt come back as paid.
        PayTask.setNextResultPaid(true);
        pay(card, 1);
        // One-element array so the lambda can store the intent it polls for.
        Intent[] result = new Intent[1];
        waitUntil(() -> (result[0] = nextStarted()) != null);
        assertEquals(PleaseLookForwardActivity.class.getName(), result[0].getComponent().getClassName());
        assertEquals("支付成功/商品已经推荐到必买清单啦", result[0].getStringExtra("title") + "/" + result[0].getStringExtra("top"));

        State.Promotion paid = latestPromotion(goods);
        // A paid result on the client alone does not change the record, which is still "0".
        assertEquals("0", paid.status);
        assertFalse(texts(channel("2", "必买清单")).contains(goods.title));
        // Only the server-side payment notice makes the goods show up, and a freshly opened
        // channel screen reloads the list.
        server.promotionPaid(paid.id);
        HomeTopBtnActivity channel = channel("2", "必买清单");
        waitUntil(() -> texts(channel).contains(goods.title));
    }

    @Test
    public void weChatPayNeedsTheAppAndItsAnswerComesBackThroughWXPayEntry() {
        State.Product goods = goods("推广测试眼线笔", "3");
        ItemGoodsPromoteActivity promote = openCard(goods, "【今日上新】推广卡");
        View card = popup().getContentView();
        pay(card, 0);
        waitForToast("您未安装微信客户端");
        // The record is created before the app check fails; pay type "1" marks WeChat.
        assertEquals("1", latestPromotion(goods).paytype);

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature("00")};
        // Installing a package named com.tencent.mm lets the app's installed-client check pass on
        // the second attempt.
        shadowOf(promote.getPackageManager()).installPackage(weChat);
        // Preset to "order" so the wait below proves that the promote path set the value itself.
        Constant.payType = "order";
        pay(card, 0);
        waitUntil(() -> "promote".equals(Constant.payType));

        PayResp answer = new PayResp();
        answer.errCode = 0;
        Bundle extras = new Bundle();
        // The response is serialized into the bundle as WeChat would deliver it; errCode 0 reports
        // success.
        answer.toBundle(extras);
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = promote.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = extras;
        args.content = "weixin://sendresp";
        // MMessageActV2.send starts an intent to WXPayEntryActivity, which nextStarted() hands to
        // start().
        MMessageActV2.send(promote, args);
        WXPayEntryActivity entry = start(WXPayEntryActivity.class, nextStarted());
        Intent result = nextStarted();
        assertEquals(PleaseLookForwardActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("商品已经推荐到今日上新啦", result.getStringExtra("top"));
        // After starting the success screen, the entry activity has to finish itself.
        assertEquals(true, entry.isFinishing());
    }
}
