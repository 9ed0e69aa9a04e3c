/*
 * Checks that the contact page and the service, privacy and platform agreements open from each
 * screen that links to them: the Me tab, the login screen, the about page, settings and the
 * open-shop form. After each entry click, opened(...) supplies the intent the app produced, and
 * readAgreement inflates WebViewActivity from that intent, so the assertions see the same url
 * extra the app passed. The agreement steps run in one test in a fixed order. Settings is opened
 * only after loggedIn has set up a server user.
 */
package com.example.makeupproject.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.LoginActivity;
import com.example.makeupproject.activity.WebViewActivity;
import com.example.makeupproject.activity.me.AboutCouShuActivity;
import com.example.makeupproject.activity.me.ContactUsActivity;
import com.example.makeupproject.activity.me.myshop.shop.OpenShopActivity;
import com.example.makeupproject.activity.me.setting.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** F12 contact us and J1 agreements, as the Me tab and the screens with agreements open them. */
public class PagesTest extends LoginTestBase {

    /** Opens the agreement the intent names and checks its title and loaded page. */
    private void readAgreement(Intent intent, String title, String url) {
        // Checks the extra before building the page, so a wrong url fails here and not later as a
        // loaded-page mismatch.
        assertEquals(url, intent.getStringExtra("url"));
        // setup() drives create, start and resume, so the WebView has already been handed its url
        // when the assertions run.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertTrue(texts(page).contains(title));
        // The Robolectric WebView shadow records the last url loaded instead of fetching it;
        // matching it against the extra shows the page loads exactly what it was given.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void contactUsOpensFromTheMeTabWithoutLogin() {
        // No loggedIn call comes before this tap, so the contact entry is reached without a
        // session.
        tap(meTab(), "联系我们");
        Activity contact = Robolectric.buildActivity(ContactUsActivity.class, opened(ContactUsActivity.class)).setup().get();
        assertTrue(texts(contact).contains("联系我们"));
        assertTrue(texts(contact).contains("如在使用中遇到问题，欢迎联系我们"));
    }

    @Test
    public void agreementsOpenInTheWebPage() {
        // Built with no intent, as a plain launch would open it; tv_desc1 and tv_desc2 are the
        // screen's two agreement links, going by the urls asserted for them.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_desc1).performClick();
        // The login screen and the about page use different hosts for the same agreement, so each
        // entry is checked against its own url.
        readAgreement(opened(WebViewActivity.class), "服务协议", "http://terms.example/servicepro/");
        login.findViewById(R.id.tv_desc2).performClick();
        readAgreement(opened(WebViewActivity.class), "隐私政策", "http://terms.example/privatepol/");

        tap(meTab(), "关于凑数");
        Activity about = Robolectric.buildActivity(AboutCouShuActivity.class, opened(AboutCouShuActivity.class)).setup().get();
        tap(about, "隐私政策");
        readAgreement(opened(WebViewActivity.class), "隐私政策", "http://shop.example/privatepol/");
        tap(about, "服务协议");
        readAgreement(opened(WebViewActivity.class), "服务协议", "http://shop.example/servicepro/");

        // Settings is reached as a signed-in user, and its rl_agreement row is expected to open
        // only the service agreement.
        loggedIn(serverUser("13944440001", "协议读者"));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_agreement).performClick();
        readAgreement(opened(WebViewActivity.class), "服务协议", "http://agreement.example/servicepro/");

        // Built directly with a person type instead of through the Me tab's shop dialog; the
        // platform agreement link is checked from this form.
        Intent apply = new Intent(context(), OpenShopActivity.class).putExtra("type", "person");
        OpenShopActivity openShop = Robolectric.buildActivity(OpenShopActivity.class, apply).setup().get();
        openShop.findViewById(R.id.tv_agreement).performClick();
        readAgreement(opened(WebViewActivity.class), "来示例平台合作协议", "http://platform.example/platpro/");
    }
}
