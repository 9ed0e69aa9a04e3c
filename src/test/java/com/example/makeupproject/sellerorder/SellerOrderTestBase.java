/*
 * Shared helpers for the seller-order tests. Buyers and their addresses are written straight into
 * the server's state under its lock, while unpaid and paid orders on shop S1001 are made by
 * posting the same JSON calls the app sends, so the server assigns the order ids and records the
 * address itself. The screen helpers walk the visible view tree to read texts, click labels and
 * find an order tab by its fragment argument. A test usually calls signIn first, then creates
 * orders, then opens a screen and inspects it with page, shown and click.
 */
package com.example.makeupproject.sellerorder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.example.makeupproject.AppTestBase;
import com.example.makeupproject.bean.AppUser;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import shopserver.State;

/** Own buyers and orders on the seed shop S1001 (kept by user 1), made through the server's own calls. */
abstract class SellerOrderTestBase extends AppTestBase {

    /** Stores the user as LoginActivity does and signs the chat client in with (phone, "123456") as it does. */
    void signIn(State.User u) {
        logIn(asApp(u));
        try {
            // Registration throws when the phone already has a chat account, which is expected
            // when a buyer is reused across screens; the login below runs either way.
            EMClient.getInstance().createAccount(u.phone, "123456");
        } catch (HyphenateException alreadyThere) {
            // an earlier screen registered it
        }
        EMClient.getInstance().login(u.phone, "123456", new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                // A failed chat login surfaces as an assertion error raised from inside the
                // callback.
                throw new AssertionError(message);
            }
        });
    }

    /** The view of the order tab whose fragment has this "type" argument. */
    static View page(FragmentActivity activity, String type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Only fragments that carry arguments can match, and the first whose "type" argument
            // equals the wanted string wins; its view is null if the fragment has not built one
            // yet.
            if (f.getArguments() != null && type.equals(f.getArguments().getString("type"))) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + type);
    }

    /** Visible texts under a view, in screen order. */
    static List<String> shown(View view) {
        List<String> out = new ArrayList<>();
        for (TextView t : textViews(view)) {
            // Empty TextViews are skipped, so the list holds only labels with content, in the
            // depth-first order textViews produces.
            if (t.getText().length() > 0) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    /** Clicks the first visible view under root showing this text. */
    static void click(View root, String text) {
        for (TextView t : textViews(root)) {
            // contentEquals compares against the CharSequence directly, so styled text matches its
            // plain content.
            if (text.contentEquals(t.getText())) {
                t.performClick();
                return;
            }
        }
        throw new AssertionError("nothing shows " + text);
    }

    /** In the courier picker that is showing: turn the wheel to this entry and press 确定. */
    static void pick(String name) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        NumberPicker wheel = (NumberPicker) find(root, NumberPicker.class);
        // The wheel is set to the index of the name among its displayed values, so the name must
        // match an entry exactly.
        wheel.setValue(java.util.Arrays.asList(wheel.getDisplayedValues()).indexOf(name));
        click(root, "确定");
    }

    private static List<TextView> textViews(View view) {
        List<TextView> out = new ArrayList<>();
        // A view that is INVISIBLE or GONE is dropped along with its whole subtree, so hidden
        // labels are never read or clicked.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each parent comes before its children, and children are visited in index order,
                // giving a depth-first pre-order list.
                out.addAll(textViews(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    static State.User keeper() {
        // User "1" keeps the seeded shop S1001.
        return server.state().users.get("1");
    }

    static AppUser asApp(State.User u) {
        Gson gson = new Gson();
        synchronized (server.state()) {
            // Serialising to JSON and back copies the server user's fields into an AppUser by
            // matching names; the lock keeps the object from changing midway.
            return gson.fromJson(gson.toJson(u), AppUser.class);
        }
    }

    /** A new buyer with one address; nickname may be null. */
    static State.User newBuyer(String nickname) {
        State st = server.state();
        synchronized (st) {
            State.User u = new State.User();
            u.id = st.newId();
            // The phone ends with the id's last four digits, zero-padded: id "12345" gives
            // "13911002345" and id "7" gives "13911000007". The id must parse as an int.
            u.phone = "1391100" + String.format("%04d", Integer.parseInt(u.id) % 10000);
            u.token = "token-a11-" + u.id;
            u.nickname = nickname;
            u.source = "2";
            st.users.put(u.id, u);
            State.Address a = new State.Address();
            a.id = st.newId();
            a.userId = u.id;
            // The contact name and street number reuse the buyer's id, so each buyer's address is
            // distinct and easy to tell apart.
            a.contacts = "收货人" + u.id;
            a.phone = u.phone;
            a.region = "广东省/深圳市/南山区";
            a.detailaddress = "科技园" + u.id + "号";
            a.type = "1";
            st.addresses.put(a.id, a);
            return u;
        }
    }

    static State.Address addressOf(State.User buyer) {
        synchronized (server.state()) {
            // Returns the first address found for the buyer, or null if there is none, which
            // cannot happen for buyers made by newBuyer.
            for (State.Address a : server.state().addresses.values()) {
                if (a.userId.equals(buyer.id)) {
                    return a;
                }
            }
        }
        return null;
    }

    static String unpaidOrder(State.User buyer) {
        return unpaidOrder(buyer, "1");
    }

    /** saveorder for counts units of SKU 50101 of goods 501, then the Alipay request that records the address. */
    static String unpaidOrder(State.User buyer, String counts) {
        // saveorder takes an array of per-shop orders; here it is one shop with a single line at
        // price 59.00.
        String reply = post("coushu/1.0/app/order/saveorder", "[{\"shopno\":\"S1001\",\"token\":\"" + buyer.token
                + "\",\"appOrderDetailParamList\":[{\"productid\":\"501\",\"productdetailid\":\"50101\",\"price\":\"59.00\",\"counts\":\"" + counts + "\"}]}]");
        // The reply's result array holds one entry per shop order, and the first entry carries the
        // new order id.
        String orderId = JsonParser.parseString(reply).getAsJsonObject().getAsJsonArray("result").get(0)
                .getAsJsonObject().get("orderid").getAsString();
        // Only the order id and the address id are specific to this order; paytype "2" and the
        // empty detail list are the same for every call.
        post("coushu/1.0/app/zfb/create", "{\"title\":\"丝绒哑光口红\",\"appOrderList\":[{\"orderid\":\"" + orderId
                + "\",\"addresid\":\"" + addressOf(buyer).id + "\",\"paytype\":\"2\",\"appOrderDetailParamList\":[]}]}");
        return orderId;
    }

    static String paidOrder(State.User buyer) {
        String orderId = unpaidOrder(buyer);
        // The order becomes paid through the server's own hook rather than through any payment
        // screen.
        server.orderPaid(orderId);
        return orderId;
    }

    static State.Order order(String id) {
        // Reads without the lock and returns the object the state holds, so later server updates
        // show through it.
        return server.state().orders.get(id);
    }

    private static String post(String path, String json) {
        Request request = new Request.Builder().url(server.baseUrl() + path)
                .post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), json)).build();
        try {
            // The whole body is read as a string before parsing, and it must be a JSON object with
            // an integer code.
            String body = new OkHttpClient().newCall(request).execute().body().string();
            JsonObject reply = JsonParser.parseString(body).getAsJsonObject();
            // Any code other than 200 fails the test with the path and the raw body, so callers
            // only ever see successful replies.
            if (reply.get("code").getAsInt() != 200) {
                throw new AssertionError(path + ": " + body);
            }
            return body;
        } catch (IOException e) {
            // Network failures become assertion errors, so test methods need not declare
            // IOException.
            throw new AssertionError(e);
        }
    }
}
