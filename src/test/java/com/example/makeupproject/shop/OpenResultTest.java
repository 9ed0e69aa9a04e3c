/*
 * Covers what follows a shop application. applied() writes a pending application into a new user's
 * server record, and the tests then drive the 我的 tab, the result screen and the platform's review
 * hook. The user type carries the state, and the tests pin its moves: "3" becomes "1" on approval,
 * and "5" becomes "2" when reviewed without a reason or "6" with one. Resubmitting a refused
 * application returns it to "5".
 */
package com.example.makeupproject.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.MainActivity;
import com.example.makeupproject.activity.me.myshop.shop.MyShopActivity;
import com.example.makeupproject.activity.me.myshop.shop.OpenResultActivity;
import com.example.makeupproject.activity.me.myshop.shop.OpenShopActivity;
import com.example.makeupproject.activity.me.myshop.shop.ShopManagementActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import shopserver.State;

/** G2: the application's status from the 我的 tab, and both outcomes of the platform's review. */
public class OpenResultTest extends ShopTestBase {

    private State.User applied(String type) {
        State.User u = newUser(type);
        // The fields are written under the state lock, like every other write to the shared state
        // in these tests.
        synchronized (server.state()) {
            u.shopname = "审核小店";
            u.realname = "李四";
            u.contactnum = "13911112222";
            u.maincategoryid = "1";
            u.idzimg = server.baseUrl() + "img/seed-idz";
            u.idfimg = server.baseUrl() + "img/seed-idf";
            // Only a type "5" application gets the credit code, the licence validity and the
            // licence image.
            if ("5".equals(type)) {
                u.creditcode = "91310000MA1K000002";
                u.buslicense = "1";
                u.buslicenseimg = server.baseUrl() + "img/seed-lic";
            }
        }
        return u;
    }

    private OpenResultActivity resultFromMeTab() {
        // For an applicant, the shop cell opens the result screen instead of the dashboard or the
        // form.
        meTab().findViewById(R.id.ll_goShop).performClick();
        Intent intent = nextStarted();
        assertEquals(OpenResultActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(OpenResultActivity.class, intent).setup().get();
    }

    @Test
    public void underReviewShowsWaitingWithoutButton() {
        applied("3");
        OpenResultActivity result = resultFromMeTab();
        assertTrue(texts(result).contains("已提交，系统审核中"));
        assertTrue(texts(result).contains("1-3个工作日内通知您结果"));
        // While the application is under review, the screen offers no action button.
        assertEquals(View.GONE, result.findViewById(R.id.btn).getVisibility());
    }

    @Test
    public void refusedShowsReasonAndResubmitPrefillsTheForm() {
        State.User u = applied("5");
        assertTrue(review(u.phone, "营业执照不清晰"));
        // A review with a reason turns the pending "5" into the refused "6".
        assertEquals("6", u.type);

        OpenResultActivity result = resultFromMeTab();
        assertTrue(texts(result).contains("未通过，请重新提交信息"));
        assertTrue(texts(result).contains("拒绝原因：营业执照不清晰"));
        clickText(result.getWindow().getDecorView(), "重新提交");
        Intent intent = nextStarted();
        assertEquals(OpenShopActivity.class.getName(), intent.getComponent().getClassName());
        // Resubmitting also closes the result screen.
        assertTrue(result.isFinishing());

        OpenShopActivity form = Robolectric.buildActivity(OpenShopActivity.class, intent).setup().get();
        EditText code = form.findViewById(R.id.et_code);
        // The form is prefilled from the server asynchronously, and the credit code appearing
        // marks it as loaded.
        waitUntil(() -> code.getText().length() > 0);
        assertTrue(texts(form).contains("企业店铺申请"));
        assertEquals("审核小店", ((EditText) form.findViewById(R.id.et_shop_name)).getText().toString());
        // maincategoryid "1" is shown as 虚拟商品.
        assertEquals("虚拟商品", ((TextView) form.findViewById(R.id.tv_select)).getText().toString());
        // buslicense "1" shows as the long-term box being checked.
        assertTrue(((CheckBox) form.findViewById(R.id.cb_longtime)).isChecked());

        ((EditText) form.findViewById(R.id.et_shop_name)).setText("审核小店二");
        // The agreement has to be ticked on the prefilled form before it can be submitted.
        form.findViewById(R.id.cb_read).performClick();
        form.findViewById(R.id.btn_open).performClick();
        waitUntil(() -> "5".equals(u.type));
        assertEquals("审核小店二", u.shopname);
        assertEquals("1", u.buslicense);
        // Resubmitting clears the earlier refusal reason but keeps the long-term licence value
        // "1".
        assertNull(u.reason);
    }

    @Test
    public void approvedOpensTheDashboardInstead() {
        State.User u = applied("3");
        server.approveShop(u.phone);
        // approveShop moves a pending "3" straight to the approved "1".
        assertEquals("1", u.type);

        MainActivity main = meTab();
        // For an approved user the shop cell reads 进入店铺 and leads to the dashboard.
        assertTrue(texts(main).contains("进入店铺"));
        main.findViewById(R.id.ll_goShop).performClick();
        assertEquals(MyShopActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void reviewActsOnlyOnAPendingApplication() {
        // The review hook refuses a user who has no application.
        assertFalse(review(newUser(null).phone, null));
        State.User u = applied("5");
        assertTrue(review(u.phone, null));
        assertEquals("2", u.type);
        // A second review of an already approved shop is refused and leaves the type unchanged.
        assertFalse(review(u.phone, "重复审核"));
        assertEquals("2", u.type);

        Intent intent = new Intent(context(), ShopManagementActivity.class).putExtra("shopId", u.shopno);
        ShopManagementActivity profile = Robolectric.buildActivity(ShopManagementActivity.class, intent).setup().get();
        TextView kind = profile.findViewById(R.id.tv_type);
        waitUntil(() -> kind.getText().length() > 0);
        // The approved enterprise type "2" appears as 企业店铺 on the profile.
        assertEquals("企业店铺", kind.getText().toString());
    }
}
