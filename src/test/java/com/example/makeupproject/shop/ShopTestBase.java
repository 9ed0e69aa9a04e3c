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
import com.example.makeupproject.utils.SharedPreferencesUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import shopserver.State;

/** The seller side's common steps: an own user on the server stand-in, the 我的 tab, the platform's review. */
abstract class ShopTestBase extends AppTestBase {

    /** A new user of the given type (null = buyer), stored as logged in. */
    protected State.User newUser(String type) {
        // skip
        State.User u = user(type);
        logIn(stored(u));
        return u;
    }

    /** A new buyer's id on the server, not logged in here. */
    protected static String buyer() {
        return user(null).id;
    }

    /**
     * Holds the state's lock so the new id and its entry in users go in together with the other
     * writers of the server state.
     */
    private static State.User user(String type) {
        State st = server.state();
        State.User u = new State.User();
        synchronized (st) {
            u.id = st.newId();
            // The phone is 139 plus the id zero-padded to eight digits: id 42 gives 13900000042.
            // An id that is not a number throws NumberFormatException.
            u.phone = "139" + String.format("%08d", Long.parseLong(u.id));
            u.token = "token-shop-" + u.id;
            u.nickname = "卖家" + u.id;
            u.sex = "0";
            u.type = type;
            st.users.put(u.id, u);
        }
        return u;
    }

    /** The user as LoginActivity stores it. */
    protected static AppUser stored(State.User u) {
        AppUser stored = new AppUser();
        stored.setToken(u.token);
        stored.setPhone(u.phone);
        stored.setType(u.type);
        return stored;
    }

    /** A user whose shop the platform has approved. */
    protected State.User newShopkeeper(String shopname) {
        State.User u = newUser("3");
        // The shop's name and category are set under the state lock, before approveShop is called
        // with the phone.
        synchronized (server.state()) {
            u.shopname = shopname;
            u.maincategoryid = "0";
        }
        server.approveShop(u.phone);
        return u;
    }

    /** One of the shop's goods, on sale. */
    protected State.Product product(State.User shop, String title) {
        State st = server.state();
        State.Product p = new State.Product();
        synchronized (st) {
            p.id = st.newId();
            p.shopno = shop.shopno;
            p.title = title;
            // order() takes its price from here: 3 units at 15.00 make 45.00.
            p.couprice = "15.00";
            p.prostatus = "3";
            p.createtime = State.now();
            st.products.put(p.id, p);
        }
        return p;
    }

    /** An order of units x 15.00 of the goods by the buyer, in the given status, made (and paid, unless 2) days ago. */
    protected State.Order order(State.Product p, String buyerId, int units, String type, int daysAgo) {
        State st = server.state();
        State.Order o = new State.Order();
        synchronized (st) {
            o.id = st.newId();
            o.orderno = "NO" + o.id;
            o.userId = buyerId;
            o.shopno = p.shopno;
            o.type = type;
            // Long arithmetic keeps large day counts from overflowing int: 2 days ago is 172800000
            // ms before now.
            o.createtime = State.format(System.currentTimeMillis() - daysAgo * 86400000L);
            // Status 2 leaves coutime null (unpaid). Every other status counts as paid at the
            // creation time.
            o.coutime = "2".equals(type) ? null : o.createtime;
            State.Line l = new State.Line();
            l.id = st.newId();
            l.productid = p.id;
            l.title = p.title;
            // A BigDecimal built from the string keeps scale 2, so 3 units give 45.00, not 45.
            l.price = new BigDecimal(p.couprice);
            l.counts = new BigDecimal(units);
            l.totalprice = l.price.multiply(l.counts);
            o.lines.add(l);
            // Each order has a single line, so both order totals equal that line's total.
            o.totalprice = l.totalprice;
            o.actualpayment = l.totalprice;
            st.orders.put(o.id, o);
        }
        return o;
    }

    /** The buyer looked at the goods today. */
    protected void visit(State.Product p, String buyerId) {
        State st = server.state();
        synchronized (st) {
            State.Record r = new State.Record();
            r.id = st.newId();
            r.userId = buyerId;
            r.productid = p.id;
            r.shopno = p.shopno;
            r.time = State.now();
            r.create_time = r.time.substring(0, 10);
            st.records.put(r.id, r);
        }
    }

    /** MainActivity on the 我的 tab, once its getuserinfo has come back (the stored user then has the server's nickname). */
    protected MainActivity meTab() {
        Intent intent = new Intent(context(), MainActivity.class).putExtra("tab", 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // stored() sets no nickname. A non-null one therefore shows that getuserinfo has answered
        // and saved the user.
        waitUntil(() -> ((AppUser) new SharedPreferencesUtils(context(), "data").getBean(context(), "userData")).getNickname() != null);
        return main;
    }

    /** POST /hook/approveShop as the platform does (a reason refuses); whether the stand-in accepted it. */
    protected static boolean review(String phone, String reason) {
        FormBody.Builder form = new FormBody.Builder().add("phone", phone);
        if (reason != null) {
            form.add("reason", reason);
        }
        Request request = new Request.Builder().url(server.baseUrl() + "hook/approveShop").post(form.build()).build();
        // Every call builds its own OkHttpClient. An IOException fails the test as an
        // AssertionError.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // The call counts as accepted only when the body contains "code":200 written without
            // spaces.
            return response.body().string().contains("\"code\":200");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps an image slot, takes a photo in the popup and lets the upload finish. */
    protected void takePhoto(Activity activity, View slot) {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the tap so the popup opens without asking for permissions.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Counted before the tap so the wait below needs a new image on the server.
        int before = images();
        slot.performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_camera).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The camera result carries a 40x30 red bitmap in the "data" extra.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // Also waits for the loading bar to close, so the next step does not run while the upload
        // is still going.
        waitUntil(() -> images() > before && !MyJsonParseUtils.loadbar.isShowing());
    }

    /**
     * Read under the same lock this class takes when it writes to the state.
     */
    private static int images() {
        synchronized (server.state()) {
            return server.state().images.size();
        }
    }

    /** Taps the view showing exactly this text inside the root (a dialog's or picker's button). */
    protected static void clickText(View root, String text) {
        View found = withText(root, text);
        if (found == null) {
            throw new AssertionError("no view shows " + text);
        }
        found.performClick();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
