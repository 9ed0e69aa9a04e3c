package com.example.makeupproject.me;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.makeupproject.AppTestBase;
import com.example.makeupproject.bean.AppUser;

import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import shopserver.State;

/** Own users and data on the server stand-in for the me-page tests. */
abstract class MeTestBase extends AppTestBase {

    /**
     * One state shared by all tests. Every read or change of its maps locks on it.
     */
    protected static State st() {
        return server.state();
    }

    /** A new user on the server, stored in the app as LoginActivity leaves it. */
    protected State.User newUser(String nickname) {
        State.User u = new State.User();
        synchronized (st()) {
            u.id = st().newId();
            // The phone is "137" plus the id padded to eight digits, e.g. id 42 gives 13700000042.
            // The id must parse as a number. Ids above eight digits give a longer phone.
            u.phone = "137" + String.format("%08d", Long.parseLong(u.id));
            u.token = "token-me-" + u.id;
            u.nickname = nickname;
            u.sex = "0";
            st().users.put(u.id, u);
        }
        AppUser stored = new AppUser();
        stored.setToken(u.token);
        stored.setPhone(u.phone);
        stored.setNickname(nickname);
        // Leaves the app logged in as this user without going through the login screen.
        logIn(stored);
        return u;
    }

    /**
     * Indexed by order type. Types 0 and 1 have no text, and types above 5 throw.
     */
    private static final String[] STATUS = {"", "", "等待买家付款", "等待卖家发货", "等待买家收货", "等待买家评价"};

    /**
     * An order of the user for one unit of the product at its group price, paid through the payment hook when its
     * status is past 2; the goods keep their stock and sales for others' tests.
     */
    protected State.Order order(State.User u, String productId, String type) {
        synchronized (st()) {
            State.Product p = st().products.get(productId);
            State.Order o = new State.Order();
            o.id = st().newId();
            o.orderno = "ME" + o.id;
            o.userId = u.id;
            o.shopno = p.shopno;
            // The order starts as type 2 and only takes the requested type after the payment hook
            // has run.
            o.type = "2";
            o.operation = "0";
            o.createtime = State.now();
            State.Line l = new State.Line();
            l.id = st().newId();
            l.productid = p.id;
            // Uses the first SKU, or none when the product has no SKUs.
            l.productdetailid = p.appProductDetailParamList.isEmpty() ? null : p.appProductDetailParamList.get(0).id;
            l.names = "";
            l.title = p.title;
            l.imgaddress = st().mainImg(p);
            l.price = State.dec(p.couprice);
            l.counts = BigDecimal.ONE;
            l.totalprice = l.price;
            l.cou = true;
            o.lines.add(l);
            o.totalprice = o.actualpayment = l.price;
            st().orders.put(o.id, o);
            if (!"2".equals(type)) {
                // Sales, group count and every SKU stock are saved before payment and restored
                // after, so other tests see the goods unchanged.
                int sales = p.salesvolume;
                String coucount = p.coucount;
                List<String> stock = new ArrayList<>();
                for (State.Sku s : p.appProductDetailParamList) stock.add(s.counts);
                server.orderPaid(o.id);
                p.salesvolume = sales;
                p.coucount = coucount;
                for (int i = 0; i < stock.size(); i++) p.appProductDetailParamList.get(i).counts = stock.get(i);
            }
            o.type = type;
            o.descs = STATUS[Integer.parseInt(type)];
            return o;
        }
    }

    /** A picture of one colour stored on the server as the image upload stores it; returns its URL. */
    protected static String storedImage(int color) {
        // 40x30, so shows() can sample at (20, 20) inside the picture.
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        synchronized (st()) {
            String id = st().newId();
            st().images.put(id, png.toByteArray());
            return server.baseUrl() + "img/" + id;
        }
    }

    /** Whether the view shows a loaded picture of about this colour (needs native graphics). */
    protected static boolean shows(ImageView view, int color) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        // Each channel may differ by up to 31, which allows for shifts from decoding and scaling.
        int pixel = ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(20, 20);
        return Math.abs(Color.red(pixel) - Color.red(color)) < 0x20 && Math.abs(Color.green(pixel) - Color.green(color)) < 0x20
                && Math.abs(Color.blue(pixel) - Color.blue(color)) < 0x20;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity the intent names, as the app started it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component, so the cast is unchecked.
        return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    protected static String target(Intent intent) {
        // Null when no further activity was started.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    protected static void idle() {
        // Runs every task already queued on the main looper.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
