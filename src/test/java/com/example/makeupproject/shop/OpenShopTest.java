/*
 * Drives the shop application form. form() opens it directly with a "person" or "qiye" type extra,
 * fillPersonFields completes the fields that both kinds share, and takePhoto uploads each ID or
 * licence image. The tests check the order in which the form validates its input. After a
 * successful submit they check the applicant's server record: its type, the copied fields and the
 * uploaded image names.
 */
package com.example.makeupproject.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.MainActivity;
import com.example.makeupproject.activity.WebViewActivity;
import com.example.makeupproject.activity.me.myshop.shop.OpenShopActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;

import shopserver.State;

/** G1: applying to open a shop from the 我的 tab. */
public class OpenShopTest extends ShopTestBase {

    private OpenShopActivity form(String type) {
        Intent intent = new Intent(context(), OpenShopActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(OpenShopActivity.class, intent).setup().get();
    }

    private void fillPersonFields(OpenShopActivity form) {
        ((EditText) form.findViewById(R.id.et_shop_name)).setText("小店");
        ((EditText) form.findViewById(R.id.et_real_name)).setText("张三");
        ((EditText) form.findViewById(R.id.et_phone)).setText("13912345678");
        form.findViewById(R.id.tv_select).performClick();
        // Confirming the category picker without turning it keeps its first entry, which is saved
        // as maincategoryid "0" and shown as 普通商品.
        clickText(latestDialog().getWindow().getDecorView(), "确定");
    }

    @Test
    public void personAppliesFromTheMeTab() {
        State.User u = newUser(null);
        MainActivity main = meTab();
        assertTrue(texts(main).contains("开通店铺"));
        main.findViewById(R.id.ll_goShop).performClick();
        // The 开通店铺 cell first asks which kind of shop to open, and the person option starts the
        // form with type "person".
        latestDialog().findViewById(R.id.ll_op_shop_person).performClick();
        Intent intent = nextStarted();
        assertEquals(OpenShopActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("person", intent.getStringExtra("type"));

        OpenShopActivity form = Robolectric.buildActivity(OpenShopActivity.class, intent).setup().get();
        assertTrue(texts(form).contains("个人店铺申请"));
        // The agreement link opens a web page screen that carries the agreement's title.
        form.findViewById(R.id.tv_agreement).performClick();
        Intent agreement = nextStarted();
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("来示例平台合作协议", agreement.getStringExtra("title"));
        fillPersonFields(form);
        assertTrue(texts(form).contains("普通商品"));
        takePhoto(form, form.findViewById(R.id.iv_card_person));
        takePhoto(form, form.findViewById(R.id.iv_card_guo));
        form.findViewById(R.id.cb_read).performClick();
        form.findViewById(R.id.btn_open).performClick();

        // The success dialog with its btn appears only after the submission reply arrives.
        waitUntil(() -> latestDialog() != null && latestDialog().findViewById(R.id.btn) != null);
        // A person's application is stored as type "3".
        assertEquals("3", u.type);
        assertEquals("小店|张三|13912345678|0", u.shopname + "|" + u.realname + "|" + u.contactnum + "|" + u.maincategoryid);
        // The image key is the last path segment of the stored URL, so each photo must have
        // reached the server's image store.
        assertTrue(server.state().images.containsKey(u.idzimg.substring(u.idzimg.lastIndexOf('/') + 1)));
        assertTrue(server.state().images.containsKey(u.idfimg.substring(u.idfimg.lastIndexOf('/') + 1)));
        // Dismissing the success dialog closes the form.
        latestDialog().findViewById(R.id.btn).performClick();
        assertTrue(form.isFinishing());
    }

    @Test
    public void agreementComesFirstThenEveryFieldAndBothIdPhotos() {
        State.User u = newUser(null);
        OpenShopActivity form = form("person");
        form.findViewById(R.id.btn_open).performClick();
        // The agreement is checked before any field, so an empty form first reports the missing
        // agreement.
        assertEquals("请同意相关协议！", latestToast());

        form.findViewById(R.id.cb_read).performClick();
        form.findViewById(R.id.btn_open).performClick();
        assertEquals("还有信息没有填写！", latestToast());

        fillPersonFields(form);
        takePhoto(form, form.findViewById(R.id.iv_card_person));
        form.findViewById(R.id.btn_open).performClick();
        // With only one of the two ID photos the form is still incomplete, and no application
        // reaches the server.
        assertEquals("还有信息没有填写！", latestToast());
        assertNull(u.type);
    }

    @Test
    public void enterpriseAlsoNeedsCreditCodeValidityAndLicence() {
        State.User u = newUser(null);
        OpenShopActivity form = form("qiye");
        assertTrue(texts(form).contains("企业店铺申请"));
        fillPersonFields(form);
        takePhoto(form, form.findViewById(R.id.iv_card_person));
        takePhoto(form, form.findViewById(R.id.iv_card_guo));
        form.findViewById(R.id.cb_read).performClick();
        ((EditText) form.findViewById(R.id.et_code)).setText("91310000MA1K000001");
        form.findViewById(R.id.btn_open).performClick();
        // An enterprise form with a credit code but no validity date or licence image is still
        // incomplete.
        assertEquals("还有信息没有填写！", latestToast());

        form.findViewById(R.id.rl_time).performClick();
        // Confirming the date picker at its default records today's date, formatted yyyy-MM-dd, as
        // the licence validity.
        clickText(latestDialog().getWindow().getDecorView(), "确定");
        takePhoto(form, form.findViewById(R.id.iv_business_license));
        form.findViewById(R.id.btn_open).performClick();

        // An enterprise application is stored as type "5".
        waitUntil(() -> "5".equals(u.type));
        assertEquals("91310000MA1K000001", u.creditcode);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), u.buslicense);
        assertTrue(u.buslicenseimg.startsWith(server.baseUrl() + "img/"));
    }
}
