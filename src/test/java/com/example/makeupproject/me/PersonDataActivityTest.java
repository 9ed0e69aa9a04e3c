/*
 * Checks that each field on the personal data screen is saved to the server's user record and is
 * shown again on a new screen. Edits go through the screen's own widgets: the name field, a
 * NumberPicker dialog, a DatePicker dialog, the region dialog, and the camera choice of the
 * portrait pop-up. Each save is awaited on the shared State.User object, because the saves do not
 * finish within the click. Native graphics mode keeps real pixels in bitmaps, which the
 * red-portrait check through shows needs.
 */
package com.example.makeupproject.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.me.PersonDataActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import shopserver.State;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonDataActivityTest extends MeTestBase {

    private PersonDataActivity open() {
        return start(PersonDataActivity.class, new Intent(context(), PersonDataActivity.class));
    }

    private static View dialogRoot() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void eachEditIsSavedAndShownAgainAfterAReload() throws Exception {
        State.User u = newUser("旧昵称");
        // Camera and storage permissions are granted before the screen opens, so the portrait
        // pop-up's camera choice is not held up by a permission request.
        shadowOf((android.app.Application) context()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PersonDataActivity act = open();
        // newUser stores sex code "0", which the screen shows as 未知.
        waitUntil(() -> "旧昵称".equals(text(act, R.id.tv_name)) && "未知".equals(text(act, R.id.tv_sex)));

        ((EditText) act.findViewById(R.id.tv_name)).setText("新昵称");
        waitUntil(() -> "新昵称".equals(u.nickname));

        act.findViewById(R.id.rl_sex).performClick();
        // Picker value 1 is saved as sex code "2" and is shown as 女 after the reload.
        find(dialogRoot(), NumberPicker.class).setValue(1);
        withText(dialogRoot(), "确定").performClick();
        waitUntil(() -> "2".equals(u.sex));

        act.findViewById(R.id.rl_birthday).performClick();
        // DatePicker months are zero-based, so month 4 is May and the saved birthday is
        // 1990-05-06.
        find(dialogRoot(), DatePicker.class).updateDate(1990, 4, 6);
        withText(dialogRoot(), "确定").performClick();
        waitUntil(() -> "1990-05-06".equals(u.birthday));

        act.findViewById(R.id.rl_address).performClick();
        // The region dialog is confirmed without changes, so the saved region is the one it
        // preselects.
        withText(dialogRoot(), "确认").performClick();
        waitUntil(() -> "陕西省/西安市/雁塔区".equals(u.region));

        act.findViewById(R.id.mCircleImageView).performClick();
        PopupWindow popup = shadowOf((android.app.Application) context()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_camera).performClick();
        Intent camera = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // The bitmap goes in the "data" extra, where a camera capture result carries its
        // thumbnail; the screen then uploads it and records the portrait URL.
        shadowOf(act).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        waitUntil(() -> u.portrait != null);
        assertTrue(u.portrait.startsWith(server.baseUrl() + "img/"));
        // Reading a byte from the URL shows the upload was stored on the server, not just recorded
        // as a URL.
        try (InputStream in = new URL(u.portrait).openStream()) {
            assertTrue(in.read() >= 0);
        }
        // The portrait URL and the name are also cached in the "data" shared preferences; the wait
        // covers the cache write after the upload.
        waitUntil(() -> u.portrait.equals(context().getSharedPreferences("data", 0).getString("userPortrait", null)));
        assertEquals("新昵称", context().getSharedPreferences("data", 0).getString("userName", null));

        PersonDataActivity again = open();
        waitUntil(() -> "新昵称".equals(text(again, R.id.tv_name)));
        assertEquals("女", text(again, R.id.tv_sex));
        assertEquals("1990-05-06", text(again, R.id.tv_birthday));
        assertEquals("陕西省/西安市/雁塔区", text(again, R.id.tv_address));
        ImageView portrait = again.findViewById(R.id.mCircleImageView);
        // The portrait loads asynchronously, so the colour is polled rather than checked once.
        waitUntil(() -> shows(portrait, Color.RED));
    }

    @Test
    public void anEmptyNicknameIsNotSent() {
        State.User u = newUser("保留的名字");
        PersonDataActivity act = open();
        waitUntil(() -> "保留的名字".equals(text(act, R.id.tv_name)));
        ((EditText) act.findViewById(R.id.tv_name)).setText("   ");
        // The looper is advanced three seconds to run any delayed save the blank text schedules. A
        // further real second then lets a request reach the server before the nickname is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        long until = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > until);
        assertEquals("保留的名字", u.nickname);
    }
}
