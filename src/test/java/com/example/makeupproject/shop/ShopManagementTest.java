/*
 * Exercises the shop profile screen. open() loads it for a shopkeeper and waits for the server's
 * reply, and edit() changes one text field through its dialog. The test also changes the category
 * with a picker and the logo with a photo. It then waits until the server record holds all five
 * new values and reopens the screen to check that they are shown again.
 */
package com.example.makeupproject.shop;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.me.myshop.shop.ShopManagementActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import shopserver.State;

/** G4: the shop's profile, each field saved through updateuserinfo and shown again. */
public class ShopManagementTest extends ShopTestBase {

    private ShopManagementActivity open(State.User shop) {
        Intent intent = new Intent(context(), ShopManagementActivity.class).putExtra("shopId", shop.shopno);
        ShopManagementActivity screen = Robolectric.buildActivity(ShopManagementActivity.class, intent).setup().get();
        TextView name = screen.findViewById(R.id.tv_name);
        // The name appears only after the profile reply arrives, so callers always get a loaded
        // screen.
        waitUntil(() -> name.getText().length() > 0);
        return screen;
    }

    private void edit(ShopManagementActivity screen, int row, String text) {
        screen.findViewById(row).performClick();
        Dialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.et_count)).setText(text);
        // In this dialog, tv_del is the button that commits the typed text.
        dialog.findViewById(R.id.tv_del).performClick();
    }

    @Test
    public void eachFieldIsSavedAndShownAgain() {
        State.User shop = newShopkeeper("旧店名");
        synchronized (server.state()) {
            // Set under the state lock so the screen loads a known contact number.
            shop.contactnum = "13900000000";
        }
        ShopManagementActivity screen = open(shop);
        assertTrue(texts(screen).containsAll(java.util.Arrays.asList("店铺管理", "旧店名", "个人店铺", "普通商品", "13900000000")));

        edit(screen, R.id.rl_name, "新店名");
        edit(screen, R.id.rl_introduce, "只卖正品");
        edit(screen, R.id.rl_tel, "13911110000");
        screen.findViewById(R.id.rl_main_categories).performClick();
        View picker = latestDialog().getWindow().getDecorView();
        // Wheel value 1 maps to maincategoryid "1", which is shown as 虚拟商品.
        find(picker, NumberPicker.class).setValue(1);
        clickText(picker, "确定");
        takePhoto(screen, screen.findViewById(R.id.mCircleImageView));
        // Each change is saved separately and asynchronously, so the test waits for all five
        // fields instead of checking after each step.
        waitUntil(() -> shop.logo != null && "1".equals(shop.maincategoryid) && "13911110000".equals(shop.contactnum)
                && "新店名".equals(shop.shopname) && "只卖正品".equals(shop.descs));
        assertTrue(shop.logo.startsWith(server.baseUrl() + "img/"));

        // A freshly opened screen shows that the values come back from the server and not from the
        // edited views.
        List<String> shown = texts(open(shop));
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("新店名", "只卖正品", "虚拟商品", "13911110000")));
    }
}
