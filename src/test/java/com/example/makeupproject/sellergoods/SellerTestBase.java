/*
 * Base class for the seller goods tests. Before each test it grants storage and camera permissions
 * and logs in the shop keeper of S1001 by token and phone. goods() writes a complete product, with
 * one image, one spec value and one SKU, straight into the server state. The other helpers start
 * activities through Robolectric, run the main looper, read the latest toast, dialog or popup, and
 * tap rows and pickers. Every access to server.state() holds its monitor so that reads and writes
 * don't interleave with the server's own.
 */
package com.example.makeupproject.sellergoods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.makeupproject.AppTestBase;
import com.example.makeupproject.R;
import com.example.makeupproject.activity.me.myshop.goods.GoodsClassfiyActivity;
import com.example.makeupproject.activity.me.myshop.goods.GoodsManagementActivity;
import com.example.makeupproject.base.MyJsonParseUtils;
import com.example.makeupproject.bean.AppUser;
import com.example.makeupproject.utils.AddressSelector;
import com.example.makeupproject.utils.Classfiy;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import shopserver.State;

/** The seed shop keeper (shop S1001) signed in, goods of his own to act on, and the taps the screens need. */
abstract class SellerTestBase extends AppTestBase {

    @Before
    public void signInKeeper() {
        // Granted before any screen starts, so flows such as takePhoto find both permissions
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Only the token and phone are set on the signed-in user.
        AppUser keeper = new AppUser();
        keeper.setToken("token-keeper");
        keeper.setPhone("13800000001");
        logIn(keeper);
    }

    /** A goods of shop S1001 in the given status: category 口红, one 颜色 value 红色 and its SKU row. */
    static State.Product goods(String title, String status) {
        // The lock is held while the product is built and put into the map, so the server never
        // sees a half-filled product.
        State st = server.state();
        synchronized (st) {
            State.Product p = new State.Product();
            // The spec value and SKU ids are derived from this id: an id of "42" yields "v42" and
            // "k42", and an image address ending in "img/seed-42".
            p.id = st.newId();
            p.shopno = "S1001";
            p.title = title;
            p.categoryid = "1011";
            p.detail = title + "的详情";
            p.couprice = "19.90";
            p.singleprice = "29.90";
            p.scribingprice = "39.90";
            p.coucount = "10";
            p.type = "0";
            // The chained assignment sets all five of these fields to "1".
            p.freightype = p.sendDate = p.coupiece = p.noreasonreturn = p.refundpfreight = "1";
            p.quickrefund = "0";
            p.prostatus = status;
            p.createtime = State.now();
            State.Img img = new State.Img();
            img.imgtype = "0";
            img.imgaddress = server.baseUrl() + "img/seed-" + p.id;
            p.appProductImgParamList.add(img);
            State.SpecValue v = new State.SpecValue();
            v.id = "v" + p.id;
            v.specsid = v.showimg = "1";
            v.name = "红色";
            p.appProductDetailSpecsList.add(v);
            State.Sku s = new State.Sku();
            s.id = "k" + p.id;
            s.name = v.name;
            // The SKU points at the spec by specsid "1" and at the value by its id, so the single
            // 颜色 value and the single SKU row match.
            s.specsidone = v.specsid;
            s.detailspecsidone = v.id;
            s.couprice = p.couprice;
            s.singleprice = p.singleprice;
            s.counts = p.coucount;
            s.ifshow = "1";
            s.specsImg = img.imgaddress;
            p.appProductDetailParamList.add(s);
            st.products.put(p.id, p);
            return p;
        }
    }

    static State.Product stored(String id) {
        synchronized (server.state()) {
            // Returns null when no product has this id.
            return server.state().products.get(id);
        }
    }

    static State.Product storedByTitle(String title) {
        synchronized (server.state()) {
            // Returns the first product in iteration order with this exact title, or null.
            return server.state().products.values().stream().filter(p -> title.equals(p.title)).findFirst().orElse(null);
        }
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible before it is
        // returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    static void idle() {
        // Runs only the tasks already queued on the main looper; work that is still waiting on the
        // server needs waitUntil.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitForToast(String text) {
        // Only the latest toast is compared, so a later toast hides an earlier match.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static PopupWindow popup() {
        // Returns the most recent popup anywhere in the application, which may be an older one if
        // the expected popup never opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** The goods management screen as MyShopAdapter opens it, once it lists the goods with this title. */
    static GoodsManagementActivity management(String title) {
        GoodsManagementActivity a = start(GoodsManagementActivity.class,
                intent(GoodsManagementActivity.class).putExtra("shopId", "S1001"));
        // The row appears only after the goods list has loaded from the server, so this wait also
        // waits for that load.
        waitUntil(() -> row(a, title) != null);
        return a;
    }

    static View row(Activity a, String title) {
        // Only laid-out children are searched; null means no visible row carries this title.
        RecyclerView rows = a.findViewById(R.id.can_content_view);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (title.equals(((TextView) rows.getChildAt(i).findViewById(R.id.item_title)).getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps a row action (预览, 编辑, 数据, 评价, 推广) of an on-sale goods and returns the intent it starts. */
    static Intent rowAction(String title, int action) {
        row(management(title), title).findViewById(action).performClick();
        // Consumes the next started intent; the result is null if the tap started nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Answers the photo popup's 拍照 with a small picture, as the camera app would, and waits for its upload. */
    static void takePhoto(Activity a) {
        // The count is taken before the tap so the wait below can detect the new upload.
        int images = imageCount();
        popup().getContentView().findViewById(R.id.tv_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // A 24×24 bitmap goes back in the "data" extra, where ACTION_IMAGE_CAPTURE returns a
        // thumbnail when no output URI is given.
        Bitmap picture = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(200, 60, 90));
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        // Done only when the server holds one more image and the loading bar is hidden again.
        waitUntil(() -> imageCount() > images && !MyJsonParseUtils.loadbar.isShowing());
    }

    static int imageCount() {
        synchronized (server.state()) {
            return server.state().images.size();
        }
    }

    static <T extends Activity> T startForResult(Activity caller, Class<T> type) {
        // Consumes the caller's next startActivityForResult, checks its target class and starts
        // that activity with the same intent.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        return start(type, started.intent);
    }

    static void returnResult(Activity caller, Activity callee) {
        // The callee must already have finished; its result code and data are then delivered to
        // the caller's onActivityResult.
        assertTrue(callee.isFinishing());
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    static String levelItems(GoodsClassfiyActivity picker) {
        // The selector's third child is the list of the current level; item names are joined with
        // commas, for example "口红,眼影".
        ListView list = (ListView) ((AddressSelector) picker.findViewById(R.id.selector)).getChildAt(2);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.append(i == 0 ? "" : ",").append(((Classfiy) list.getAdapter().getItem(i)).getCityName());
        }
        return out.toString();
    }

    /** Taps the item with this name in the picker's current level, once the level has loaded. */
    static void pick(GoodsClassfiyActivity picker, String name) {
        waitUntil(() -> levelItems(picker).contains(name));
        // The tap position is the exact name's index in the comma-split list, and that position is
        // used both as position and as id.
        int i = Arrays.asList(levelItems(picker).split(",")).indexOf(name);
        ((AdapterView<?>) ((AddressSelector) picker.findViewById(R.id.selector)).getChildAt(2)).performItemClick(null, i, i);
    }
}
