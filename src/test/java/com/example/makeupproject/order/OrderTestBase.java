/*
 * Shared setup for order tests: before each test it adds a new buyer to the server state, logs the
 * app in as that buyer and snapshots every product's sales volume and spec stock. After each test
 * the snapshot is written back. Orders are made by posting to the server's HTTP API through call,
 * the same way the app posts them, and are advanced by further API calls or by server.orderPaid.
 * Every direct read or write of server state holds the lock of the State object. The static
 * helpers wrap Robolectric starts, clicks, dialogs and toasts for the subclasses.
 */
package com.example.makeupproject.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.makeupproject.AppTestBase;
import com.example.makeupproject.R;
import com.example.makeupproject.bean.AppUser;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import shopserver.State;

/** A fresh buyer per test, logged in as LoginActivity leaves it, and orders made for them through the server. */
abstract class OrderTestBase extends AppTestBase {
    /**
     * Token passed on calls made as the shop keeper, such as shipping an order.
     */
    static final String KEEPER = "token-keeper";
    /**
     * One client is shared by all tests and only used for the blocking calls in call.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();

    State.User buyer;
    /**
     * Snapshots keyed by product id (sales) and spec id (stock), filled before each test and read
     * back by restoreGoods.
     */
    private final Map<String, Integer> sales = new HashMap<>();
    private final Map<String, String> stock = new HashMap<>();

    @Before
    public void newBuyer() {
        State st = server.state();
        // The lock covers both the snapshot and the new user, so the server never sees a
        // half-built buyer.
        synchronized (st) {
            for (State.Product p : st.products.values()) {
                sales.put(p.id, p.salesvolume);
                for (State.Sku s : p.appProductDetailParamList) stock.put(s.id, s.counts);
            }
            buyer = new State.User();
            buyer.id = st.newId();
            // Every field derives from the new id, so each test's buyer is unique; for id "57" the
            // token is "token-a7-57" and the phone "137057".
            buyer.token = "token-a7-" + buyer.id;
            buyer.phone = "1370" + buyer.id;
            buyer.nickname = "买家" + buyer.id;
            st.users.put(buyer.id, buyer);
        }
        AppUser user = new AppUser();
        user.setToken(buyer.token);
        user.setPhone(buyer.phone);
        user.setNickname(buyer.nickname);
        logIn(user);
    }

    /** The server's answer to a call: its result, failing the test on any other code. */
    static JsonObject call(String path, String token, Map<String, String> form, String json) {
        RequestBody body;
        // A JSON body is sent as-is with no token added, so the caller must put the token inside
        // it; otherwise form must be non-null and token goes first, followed by the map's entries
        // in their order.
        if (json != null) {
            body = RequestBody.create(MediaType.parse("application/json"), json);
        } else {
            FormBody.Builder b = new FormBody.Builder().add("token", token);
            for (Map.Entry<String, String> e : form.entrySet()) b.add(e.getKey(), e.getValue());
            body = b.build();
        }
        try (Response r = HTTP.newCall(new Request.Builder().url(server.baseUrl() + "coushu/1.0/app/" + path)
                .post(body).build()).execute()) {
            JsonObject reply = JsonParser.parseString(r.body().string()).getAsJsonObject();
            // The whole reply is the failure message, so a non-200 code shows what the server
            // said.
            assertEquals(reply.toString(), 200, reply.get("code").getAsInt());
            return reply;
        } catch (java.io.IOException e) {
            // IOException becomes an AssertionError, so callers fail the test without declaring a
            // checked exception.
            throw new AssertionError(e);
        }
    }

    /** Puts back the stock and sales the paid orders took from the goods others' tests show. */
    @After
    public void restoreGoods() {
        synchronized (server.state()) {
            for (State.Product p : server.state().products.values()) {
                // Only products present at the snapshot are restored; goods added during the test
                // keep whatever values they reached.
                if (sales.containsKey(p.id)) p.salesvolume = sales.get(p.id);
                for (State.Sku s : p.appProductDetailParamList) if (stock.containsKey(s.id)) s.counts = stock.get(s.id);
            }
        }
    }

    /**
     * A single unit of the spec.
     */
    String order(String productId, String skuId) {
        return order(productId, skuId, "1");
    }

    /** An unpaid order (status 2) of counts units of the goods' spec bought alone (单买), made by saveorder as the buy pop-up makes it. */
    String order(String productId, String skuId, String counts) {
        String price;
        // The line price is the spec's singleprice, read under the lock so it matches what the
        // server will check.
        synchronized (server.state()) {
            State.Product p = server.state().products.get(productId);
            price = server.state().sku(p, skuId).singleprice;
        }
        Map<String, Object> line = fields("productid", productId, "productdetailid", skuId, "counts", counts, "type", "2",
                "descs", "等待买家付款", "operation", "0", "price", price);
        Map<String, Object> o = fields("shopno", "S1001", "type", "2", "descs", "等待买家付款", "operation", "0",
                "token", buyer.token, "productid", productId, "appOrderDetailParamList", Collections.singletonList(line));
        // saveorder takes a list of orders; the reply's result array holds one entry per order,
        // and the first entry's orderid is returned.
        JsonObject reply = call("order/saveorder", null, null, new Gson().toJson(Collections.singletonList(o)));
        return reply.getAsJsonArray("result").get(0).getAsJsonObject().get("orderid").getAsString();
    }

    String paidOrder() {
        String id = order("503", "50301");
        // Marks the order paid directly on the server, without any payment screen.
        server.orderPaid(id);
        return id;
    }

    /** A paid order the shop keeper has shipped with waybill num by 中通 (status 4). */
    String shippedOrder(String num) {
        String id = paidOrder();
        // Posted with the keeper token, the order's current type "3", the waybill number and the
        // carrier code "zhongtong".
        call("order/updateordertype", KEEPER, map("descs", "等待卖家发货", "operation", "3", "orderid", id, "type", "3",
                "num", num, "numcode", "zhongtong"), null);
        return id;
    }

    /** A shipped order the buyer has received (status 5). */
    String receivedOrder() {
        String id = shippedOrder("ZT" + buyer.id);
        // Posted with the buyer's token and the order's current type "4".
        call("order/updateordertype", buyer.token, map("descs", "等待买家收货", "operation", "2", "orderid", id,
                "type", "4"), null);
        return id;
    }

    /**
     * Returns null when the server holds no order with that id, as after a delete.
     */
    State.Order serverOrder(String id) {
        synchronized (server.state()) {
            return server.state().orders.get(id);
        }
    }

    /** A saved address of the buyer; type "1" is the default. */
    State.Address address(String contacts, String type) {
        State st = server.state();
        synchronized (st) {
            State.Address a = new State.Address();
            a.id = st.newId();
            a.userId = buyer.id;
            a.contacts = contacts;
            a.phone = buyer.phone;
            a.region = "陕西省/西安市/雁塔区";
            // Building the street number from the id gives each address a different detail line.
            a.detailaddress = "科技路" + a.id + "号";
            a.type = type;
            st.addresses.put(a.id, a);
            return a;
        }
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup takes the activity through create, start, resume and visible before it is
        // returned.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    Intent started(Class<?> expected) {
        Intent next = nextStarted();
        // Compares class names, so a null intent fails with null as the actual value rather than a
        // NullPointerException.
        assertEquals(expected.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    static void click(View v) {
        // Idling the main looper first applies pending posted work, such as a reply that adds or
        // shows the view, before the tap.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        v.performClick();
    }

    /** Taps the confirm button of the tips dialog now showing, after checking its message. */
    static void confirm(String message) {
        // Takes the most recently shown dialog, so it must be called while the tips dialog is the
        // latest one.
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) d.findViewById(R.id.tv_message)).getText().toString());
        d.findViewById(R.id.tv_sure).performClick();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static Map<String, String> map(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        // Keys and values alternate; an odd count throws, and the linked map keeps the given order
        // for form fields.
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> fields(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        // Even positions must be Strings; the cast fails otherwise.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
