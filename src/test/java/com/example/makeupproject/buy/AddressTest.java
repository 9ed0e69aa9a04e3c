/*
 * Exercises the address book and the address editor against the shared test server. The book is
 * opened with a "type" extra of "me" or "order". In "me" mode, tapping a row keeps it open and its
 * buttons start the editor. In "order" mode, a tap returns the pick and finishes. The editor
 * starts empty for a new address, or prefilled from an "info" extra holding an address as JSON.
 * Its save and delete results are checked both on screen and in the server's address map.
 */
package com.example.makeupproject.buy;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.me.address.EditAddressActivity;
import com.example.makeupproject.activity.me.address.MyAddressActivity;
import com.example.makeupproject.bean.PmsAddressParam;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import shopserver.State;

/** F3 MyAddressActivity {type "me" | "order"} and F4 EditAddressActivity {info?}. */
public class AddressTest extends BuyTestBase {

    /**
     * Filters the server's addresses to one user under the state lock, because the server may
     * change the map while the app's requests run. The result follows the map's iteration order.
     */
    private static List<State.Address> addressesOf(State.User u) {
        List<State.Address> out = new ArrayList<>();
        synchronized (st()) {
            for (State.Address a : st().addresses.values()) {
                if (a.userId.equals(u.id)) {
                    out.add(a);
                }
            }
        }
        return out;
    }

    /**
     * Returns only after shownText appears, which means the list or the empty message has loaded.
     */
    private MyAddressActivity book(String type, String shownText) {
        MyAddressActivity book = open(MyAddressActivity.class, intent(MyAddressActivity.class).putExtra("type", type));
        waitUntil(() -> texts(book).contains(shownText));
        return book;
    }

    private static void type(EditAddressActivity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    @Test
    public void addressBookListsAddressesOpensTheEditorAndReturnsThePickForAnOrder() {
        State.User u = buyer();
        State.Address home = address(u, "张家", "1");
        address(u, "李公司", "0");

        MyAddressActivity mine = book("me", "李公司");
        assertTrue(texts(mine).containsAll(asList("我的地址", "张家", "广东省广州市天河区张家的家")));
        tap(mine, "张家");
        assertFalse(mine.isFinishing());
        tap(mine, "新增地址");
        Intent create = started();
        assertEquals(EditAddressActivity.class.getName(), create.getComponent().getClassName());
        // A new address is opened without "info". A row's edit control, found through inRow,
        // instead sends that address as JSON carrying its id.
        assertNull(create.getStringExtra("info"));
        inRow(mine.getWindow().getDecorView(), "张家", R.id.ll_edit).performClick();
        Intent edit = started();
        assertEquals(home.id, new Gson().fromJson(edit.getStringExtra("info"), PmsAddressParam.class).getId());

        MyAddressActivity forOrder = book("order", "李公司");
        tap(forOrder, "李公司");
        assertTrue(forOrder.isFinishing());
        // In order mode the pick comes back as result code 11, with the address JSON under
        // "address".
        assertEquals(11, shadowOf(forOrder).getResultCode());
        PmsAddressParam picked = new Gson().fromJson(shadowOf(forOrder).getResultIntent().getStringExtra("address"), PmsAddressParam.class);
        assertEquals("李公司", picked.getContacts());
    }

    @Test
    public void emptyAddressBookOffersToAddOne() {
        buyer();
        MyAddressActivity empty = book("me", "你还没有添加收货地址哦~");
        empty.findViewById(R.id.btn_default).performClick();
        assertEquals(EditAddressActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void editorAddsADefaultAddressThenEditsAndDeletesIt() {
        State.User u = buyer();
        State.Address old = address(u, "旧地址", "1");
        EditAddressActivity add = open(EditAddressActivity.class, intent(EditAddressActivity.class));
        assertTrue(texts(add).contains("新建收货地址"));
        type(add, R.id.et_name, "王小美");
        type(add, R.id.et_phone, "13911112222");
        type(add, R.id.et_address, "科技路1号");
        // The region comes from the dialog opened by rl_address. Confirming it unchanged stores
        // the region checked below.
        add.findViewById(R.id.rl_address).performClick();
        tap(dialog().getWindow().getDecorView(), "确认");
        ((Switch) add.findViewById(R.id.switch_default)).setChecked(true);
        add.findViewById(R.id.btn_save).performClick();
        waitUntil(add::isFinishing);
        waitToast("添加成功！");

        State.Address saved = addressesOf(u).get(1);
        assertEquals(asList("王小美", "13911112222", "陕西省/西安市/雁塔区", "科技路1号", "1"),
                asList(saved.contacts, saved.phone, saved.region, saved.detailaddress, saved.type));
        // Saving a new default address turns the earlier default's type from "1" to "0" on the
        // server.
        assertEquals("0", old.type);

        // The server record, serialised with Gson, becomes the "info" extra. The editor shows its
        // region, and saving edits that same record object, so saved.contacts reflects the change.
        String info = new Gson().toJson(saved);
        EditAddressActivity edit = open(EditAddressActivity.class, intent(EditAddressActivity.class).putExtra("info", info));
        assertEquals("陕西省/西安市/雁塔区", ((TextView) edit.findViewById(R.id.tv_address)).getText().toString());
        type(edit, R.id.et_name, "王大美");
        edit.findViewById(R.id.btn_save).performClick();
        waitUntil(edit::isFinishing);
        waitToast("编辑成功！");
        assertEquals("王大美", saved.contacts);

        EditAddressActivity delete = open(EditAddressActivity.class, intent(EditAddressActivity.class).putExtra("info", info));
        tap(delete, "删除");
        waitUntil(delete::isFinishing);
        assertEquals("删除成功！", toast());
        // Deleting leaves only the earlier address for this user.
        assertEquals(asList(old), addressesOf(u));
    }

    @Test
    public void editorRefusesAnAddressWithMissingFields() {
        State.User u = buyer();
        EditAddressActivity add = open(EditAddressActivity.class, intent(EditAddressActivity.class));
        // The first save has nothing filled in. The second has every text field filled but no
        // region picked. Both are refused with the same toast.
        add.findViewById(R.id.btn_save).performClick();
        assertEquals("还有信息没有填写！", toast());
        type(add, R.id.et_name, "王小美");
        type(add, R.id.et_phone, "13911112222");
        type(add, R.id.et_address, "科技路1号");
        add.findViewById(R.id.btn_save).performClick();
        assertEquals("还有信息没有填写！", toast());
        // Idling lets any posted work run before checking that the page stayed open and nothing
        // reached the server.
        idle();
        assertFalse(add.isFinishing());
        assertTrue(addressesOf(u).isEmpty());
    }
}
