package com.example.makeupproject.shop;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.makeupproject.AppTestBase;
import com.example.makeupproject.R;
import com.example.makeupproject.activity.MainActivity;
import com.example.makeupproject.base.MyJsonParseUtils;
import com.example.makeupproject.bean.AppUser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import shopserver.State;

/** The seller side's common steps: an own user on the server stand-in, the 我的 tab, the platform's review. */
abstract class ShopTestBase extends AppTestBase {

    /** A new user of the given type (null = buyer), stored as logged in. */
    protected State.User newUser(String type) {
        State st = server.state();
        State.User u = new State.User();
        synchronized (st) {
            u.id = st.newId();
            u.phone = "139" + String.format("%08d", Long.parseLong(u.id));
            u.token = "token-shop-" + u.id;
            u.nickname = "卖家" + u.id;
            u.sex = "0";
            u.type = type;
            st.users.put(u.id, u);
        }
        AppUser stored = new AppUser();
        stored.setToken(u.token);
        stored.setPhone(u.phone);
        stored.setType(type);
        logIn(stored);
        return u;
    }

    /** A user whose shop the platform has approved. */
    protected State.User newShopkeeper(String shopname) {
        State.User u = newUser("3");
        synchronized (server.state()) {
            u.shopname = shopname;
            u.maincategoryid = "0";
        }
        server.approveShop(u.phone);
        return u;
    }

    /** MainActivity on the 我的 tab, once its getuserinfo has come back. */
    protected MainActivity meTab() {
        Intent intent = new Intent(context(), MainActivity.class).putExtra("tab", 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TextView label = main.findViewById(R.id.tv_goShop);
        waitUntil(() -> !label.getText().toString().isEmpty());
        return main;
    }

    /** POST /hook/approveShop as the platform does; a reason refuses. */
    protected static void review(String phone, String reason) {
        FormBody.Builder form = new FormBody.Builder().add("phone", phone);
        if (reason != null) {
            form.add("reason", reason);
        }
        Request request = new Request.Builder().url(server.baseUrl() + "hook/approveShop").post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.body().string().contains("\"code\":200")) {
                throw new AssertionError("review refused");
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps an image slot, takes a photo in the popup and lets the upload finish. */
    protected void takePhoto(Activity activity, View slot) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        int before = images();
        slot.performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_camera).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        waitUntil(() -> images() > before && !MyJsonParseUtils.loadbar.isShowing());
    }

    private static int images() {
        synchronized (server.state()) {
            return server.state().images.size();
        }
    }

    /** Taps the view showing exactly this text inside the root (a dialog's or picker's button). */
    protected static void clickText(View root, String text) {
        View found = find(root, text);
        if (found == null) {
            throw new AssertionError("no view shows " + text);
        }
        found.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
