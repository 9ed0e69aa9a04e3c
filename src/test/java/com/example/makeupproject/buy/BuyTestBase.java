/*
 * Helpers for the goods, favourites and address tests. Setup helpers write users, addresses, goods
 * and shops straight into the shared server's state under its lock. Those meant to be temporary
 * register a cleanup that runs after each test. UI helpers open activities, wait for launched
 * intents and toasts, and find views by visible text rather than by id. The static pay flags in
 * Constant are reset before and after each test, because they outlive any activity.
 */
package com.example.makeupproject.buy;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.makeupproject.AppTestBase;
import com.example.makeupproject.R;
import com.example.makeupproject.activity.GoodsDetailsActivity;
import com.example.makeupproject.base.Constant;
import com.example.makeupproject.bean.AppUser;
import com.example.makeupproject.bean.order.CreateOrderBean;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import shopserver.State;

/** Helpers for the goods-and-buying tests: own users and data on the shared server, taps by visible text. */
abstract class BuyTestBase extends AppTestBase {
    /**
     * Undo actions for data this test added to the shared server, run in order after the test.
     * Users from buyer and addresses from address are not registered here, so they stay on the
     * server.
     */
    private final List<Runnable> cleanups = new ArrayList<>();

    @Before
    public void clearPayState() {
        Constant.isPay = "0";
        Constant.payType = "";
    }

    @After
    public void removeTempData() {
        Constant.isPay = "0";
        // Cleanups run inside the state's lock, so other code synchronising on the state cannot
        // interleave with them.
        synchronized (server.state()) {
            for (Runnable r : cleanups) {
                r.run();
            }
        }
    }

    static State st() {
        return server.state();
    }

    /** A new user on the server, logged in on the device as LoginActivity leaves it. */
    State.User buyer() {
        State.User u = new State.User();
        synchronized (st()) {
            // Ids must be numeric because the phone is built from them. For example, id "42" gives
            // "139" followed by "00000042", and a non-numeric id makes Long.parseLong throw.
            u.id = st().newId();
            u.token = "token-a6-" + u.id;
            u.phone = "139" + String.format("%08d", Long.parseLong(u.id));
            st().users.put(u.id, u);
        }
        AppUser app = new AppUser();
        app.setToken(u.token);
        app.setPhone(u.phone);
        logIn(app);
        return u;
    }

    State.Address address(State.User u, String contacts, String type) {
        State.Address a = new State.Address();
        synchronized (st()) {
            a.id = st().newId();
            a.userId = u.id;
            a.contacts = contacts;
            a.phone = "13912345678";
            a.region = "广东省/广州市/天河区";
            a.detailaddress = contacts + "的家";
            a.type = type;
            st().addresses.put(a.id, a);
        }
        return a;
    }

    /** A goods item that exists only during this test. */
    State.Product tempProduct(String shopno, String title, String couprice) {
        State.Product p = new State.Product();
        synchronized (st()) {
            p.id = st().newId();
            p.shopno = shopno;
            p.title = title;
            p.couprice = couprice;
            p.prostatus = "3";
            p.createtime = "2001-01-01 00:00:00";
            st().products.put(p.id, p);
        }
        // Removal is registered as soon as the product exists, so it runs even if the test fails
        // later.
        cleanups.add(() -> st().products.remove(p.id));
        return p;
    }

    /** A shop (its keeper) that exists only during this test. */
    State.User tempShop(String shopname) {
        State.User keeper = new State.User();
        synchronized (st()) {
            keeper.id = st().newId();
            // The shop number is "SF" plus the fresh id, so each temporary shop gets its own
            // number.
            keeper.shopno = "SF" + keeper.id;
            keeper.shopname = shopname;
            st().users.put(keeper.id, keeper);
        }
        cleanups.add(() -> st().users.remove(keeper.id));
        return keeper;
    }

    void onCleanup(Runnable r) {
        cleanups.add(r);
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    Intent intent(Class<?> type) {
        return new Intent(context(), type);
    }

    GoodsDetailsActivity goods(String id) {
        GoodsDetailsActivity page = open(GoodsDetailsActivity.class, intent(GoodsDetailsActivity.class).putExtra("Id", id));
        // Returns once either the missing-goods panel shows or the name is filled. This makes it
        // work for unknown ids as well as for real goods.
        waitUntil(() -> page.findViewById(R.id.fl_isNo).isShown() || ((TextView) page.findViewById(R.id.tv_name)).length() > 0);
        return page;
    }

    /** Buys from the goods page's 单买 / 凑单 popup with the first spec and returns SureOrderActivity's intent. */
    Intent buy(GoodsDetailsActivity page, int button) {
        page.findViewById(button).performClick();
        popup().getContentView().findViewById(R.id.tv_sure).performClick();
        return started();
    }

    /** The (first) order whose id SureOrderActivity's intent carries. */
    static State.Order orderOf(Intent confirm) {
        // The list is read from "orderIdList" inside the "orderId" bundle. A missing bundle or an
        // empty list ends in an exception rather than a null order.
        @SuppressWarnings("unchecked")
        ArrayList<CreateOrderBean> ids = (ArrayList<CreateOrderBean>) confirm.getBundleExtra("orderId").getSerializable("orderIdList");
        synchronized (st()) {
            return st().orders.get(ids.get(0).getOrderid());
        }
    }

    static void idle() {
        // Advances the paused main looper by 100 ms so that posted UI work and short delays run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    Intent started() {
        // The one-element array lets the lambda store its result, since lambdas can only capture
        // effectively final locals.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void waitToast(String text) {
        waitUntil(() -> text.equals(toast()));
    }

    /** The latest popup, laid out. */
    static PopupWindow popup() {
        // Idles first so that a popup shown by posted work exists and is laid out. It yields null
        // when no popup was shown, which the guest test relies on.
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Types into the quantity dialog's field and taps its confirm button. */
    static void enterCount(String count) {
        // Both lookups go through the latest dialog, so the quantity dialog must still be the
        // latest at each call.
        View view = dialog().findViewById(R.id.et_count);
        ((EditText) view).setText(count);
        dialog().findViewById(R.id.tv_del).performClick();
    }

    static List<String> shown(View view) {
        List<String> out = new ArrayList<>();
        // A view that is not VISIBLE hides its whole subtree. Texts are gathered depth-first and
        // empty TextViews are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(shown(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Taps the nearest clickable view holding the text, as a finger on it would. */
    static void tap(View root, String text) {
        View v = withText(root, text);
        assertNotNull(text, v);
        // Climbs from the view holding the text to the first ancestor with a click listener. Such
        // an ancestor must exist. Afterwards it idles so the click's posted effects have run.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** The view with this id in the same row as the text (e.g. a row's checkbox or + button). */
    static View inRow(View root, String text, int id) {
        View v = withText(root, text);
        assertNotNull(text, v);
        // findViewById searches a view and its descendants, so this climbs to the smallest
        // ancestor whose subtree holds the id. That picks the row sharing the text even when many
        // rows use the same id.
        while (v.findViewById(id) == null) {
            v = (View) v.getParent();
        }
        return v.findViewById(id);
    }
}
