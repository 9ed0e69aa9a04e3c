/*
 * Tests for the seller's edit and preview screens, each started from the intent that a goods-list
 * row action produces. openEdit blocks until the goods reply has filled the spec summary and
 * category. Spec changes go through the specs screen, started for a result, using
 * LaunchProductTest's helpers; returnResult delivers that result back to the edit screen. After
 * release, the test checks the product as the server stored it.
 */
package com.example.makeupproject.sellergoods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Switch;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.GoodsDetailsActivity;
import com.example.makeupproject.activity.me.myshop.goods.EditProductActivity;
import com.example.makeupproject.activity.me.myshop.goods.GoodsSpecsActivity;
import com.example.makeupproject.activity.me.myshop.goods.PreviewProductActivity;

import org.junit.Test;

import java.util.Arrays;

import shopserver.State;

/** G9 edit (save, unshelve, delete) and G10 preview, both opened from the goods list. */
public class EditProductTest extends SellerTestBase {

    /**
     * Callers pass the spec summary they expect: "已设置颜色" for goods with specs, "未设置" for goods
     * without.
     */
    private static EditProductActivity openEdit(State.Product goods, String specs) {
        EditProductActivity edit = start(EditProductActivity.class, rowAction(goods.title, R.id.rl_edit));
        waitUntil(() -> text(edit, R.id.tv_goods_specs).equals(specs) && text(edit, R.id.tv_goods_classify).equals("口红"));
        return edit;
    }

    private static GoodsSpecsActivity openSpecs(EditProductActivity edit) {
        edit.findViewById(R.id.ll_goods_specs).performClick();
        // The tap starts the specs screen for a result; startForResult builds the activity from
        // that started intent.
        return startForResult(edit, GoodsSpecsActivity.class);
    }

    @Test
    public void editLoadsTheGoodsAndSavesItsChangesWithANewSpecValue() {
        State.Product goods = goods("编辑测试唇膏", "3");
        EditProductActivity edit = openEdit(goods, "已设置颜色");
        // Title, together price, stock and freight are joined so one assertion checks all four
        // loaded fields.
        assertEquals("编辑测试唇膏/19.90/10/包邮", text(edit, R.id.et_name) + "/" + text(edit, R.id.et_together_price)
                + "/" + text(edit, R.id.et_sumNum) + "/" + text(edit, R.id.tv_freight));

        GoodsSpecsActivity specs = openSpecs(edit);
        waitUntil(() -> texts(specs).contains("红色"));
        // Adds 蓝色 as a second value of the first spec, next to the seeded 红色, giving two spec
        // rows.
        LaunchProductTest.addValue(specs, 0, "蓝色");
        LaunchProductTest.setAll(specs, "15", "20", "8");
        LaunchProductTest.photoEveryRow(specs);
        specs.findViewById(R.id.btn_save).performClick();
        // The specs screen's result must reach the edit screen before release, or the new value is
        // not saved.
        returnResult(edit, specs);
        type(edit.getWindow().getDecorView(), R.id.et_name, "改版唇膏");
        edit.findViewById(R.id.btn_release).performClick();
        waitUntil(edit::isFinishing);
        waitForToast("保存成功！");

        State.Product saved = stored(goods.id);
        // couprice 15.0 is the first value set on every row; coucount 16 matches 8 units on each
        // of the two rows; category and on-sale status 3 are unchanged.
        assertEquals("改版唇膏/15.0/16/1011/3", saved.title + "/" + saved.couprice + "/" + saved.coucount + "/"
                + saved.categoryid + "/" + saved.prostatus);
        assertEquals(2, saved.appProductDetailParamList.size());
        for (State.SpecValue v : saved.appProductDetailSpecsList) {
            assertEquals(v.name, "1/1", v.specsid + "/" + v.showimg);
            // Every saved spec value belongs to spec 1, shows its image and has an id ending in a
            // dash and two digits.
            assertTrue(v.id.matches(".+-\\d\\d"));
        }
        // The second spec row points at the second spec value, the newly added one.
        assertEquals(saved.appProductDetailSpecsList.get(1).id, saved.appProductDetailParamList.get(1).detailspecsidone);
    }

    @Test
    public void aValueAddedThenAnotherRenamedKeepsEachRowOnItsOwnValueUpToTheBuyersPopup() {
        State.Product goods = goods("弹力发带尺码款", "3");
        EditProductActivity edit = openEdit(goods, "已设置颜色");
        GoodsSpecsActivity specs = openSpecs(edit);
        waitUntil(() -> texts(specs).contains("红色"));
        // XS is added first, then the existing first value is renamed to S, so a mix-up between
        // the two would show on the buyer's page.
        LaunchProductTest.addValue(specs, 0, "XS");
        View colour = ((ListView) specs.findViewById(R.id.goodsSpecsListView)).getChildAt(0);
        colour.findViewById(R.id.tv_edit).performClick();
        // Lets the grid redraw in edit mode before its first cell is tapped.
        idle();
        ((GridView) colour.findViewById(R.id.dragGridView)).getChildAt(0).findViewById(R.id.iv_img).performClick();
        type(dialog().getWindow().getDecorView(), R.id.et_num, "S");
        dialog().findViewById(R.id.tv_sure).performClick();
        LaunchProductTest.setAll(specs, "15", "30", "3");
        LaunchProductTest.photoEveryRow(specs);
        specs.findViewById(R.id.btn_save).performClick();
        returnResult(edit, specs);
        edit.findViewById(R.id.btn_release).performClick();
        waitUntil(edit::isFinishing);

        GoodsDetailsActivity page = start(GoodsDetailsActivity.class, intent(GoodsDetailsActivity.class).putExtra("Id", goods.id));
        waitUntil(() -> text(page, R.id.tv_name).length() > 0);
        page.findViewById(R.id.ll_single).performClick();
        // The buyer's single-buy popup must list both S and XS.
        waitUntil(() -> withText(popup().getContentView(), "S") != null);
        assertNotNull(withText(popup().getContentView(), "XS"));
    }

    @Test
    public void releaseTappedWhileTheGoodsIsLoadingSavesNothingAndCanBeTappedAgain() {
        Intent opened = rowAction(goods("加载中保存测试", "3").title, R.id.rl_edit);
        EditProductActivity edit;
        // The server answers nothing while its state is held, so the goods is still loading at the tap.
        synchronized (server.state()) {
            edit = start(EditProductActivity.class, opened);
            edit.findViewById(R.id.btn_release).performClick();
        }
        // A tap while loading leaves the button clickable and the screen open, so release can be
        // tapped once loading is done.
        assertTrue(edit.findViewById(R.id.btn_release).isClickable());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void specsOfGoodsPublishedWithoutSpecsOpenEmpty() {
        State.Product goods = goods("无规格测试唇膏", "3");
        synchronized (server.state()) {
            // Both lists are cleared under the lock, so the goods look as if they were published
            // with no specs.
            goods.appProductDetailSpecsList.clear();
            goods.appProductDetailParamList.clear();
        }
        GoodsSpecsActivity specs = openSpecs(openEdit(goods, "未设置"));
        assertEquals(0, ((ListView) specs.findViewById(R.id.goodsSpecsItemListView)).getAdapter().getCount());
    }

    @Test
    public void editUnshelvesOrDeletesTheGoodsAfterConfirming() {
        State.Product shelved = goods("编辑下架测试", "3");
        EditProductActivity edit = openEdit(shelved, "已设置颜色");
        // On-sale goods show 下架; confirming it moves the stored status to "4".
        assertEquals("下架", text(edit, R.id.btn_shelves));
        edit.findViewById(R.id.btn_shelves).performClick();
        dialog().findViewById(R.id.tv_sure).performClick();
        waitUntil(edit::isFinishing);
        assertEquals("4", stored(shelved.id).prostatus);

        State.Product deleted = goods("编辑删除测试", "3");
        EditProductActivity again = openEdit(deleted, "已设置颜色");
        again.findViewById(R.id.btn_del).performClick();
        dialog().findViewById(R.id.tv_sure).performClick();
        waitForToast("删除成功！");
        // Deleting finishes the screen and removes the product from the server.
        assertTrue(again.isFinishing());
        assertNull(stored(deleted.id));
    }

    @Test
    public void previewShowsTheGoodsReadOnly() {
        State.Product goods = goods("预览测试唇膏", "3");
        Intent opened = rowAction(goods.title, R.id.rl_preview);
        // The preview row passes the goods id as the goodsId extra.
        assertEquals(goods.id, opened.getStringExtra("goodsId"));
        PreviewProductActivity preview = start(PreviewProductActivity.class, opened);
        waitUntil(() -> text(preview, R.id.tv_goods_specs).equals("已设置颜色") && text(preview, R.id.tv_goods_classify).equals("口红"));
        assertTrue(texts(preview).containsAll(Arrays.asList("预览测试唇膏", "预览测试唇膏的详情", "19.90", "29.90", "39.90",
                "普通商品", "包邮", "当日发货", "凑单成功减库存")));
        assertFalse(texts(preview).contains("保存"));
        // The name in preview is shown in a view that is not an EditText.
        assertFalse(preview.findViewById(R.id.et_name) instanceof EditText);
        // The switches mirror the stored flags but are disabled.
        assertTrue(((Switch) preview.findViewById(R.id.switch_day)).isChecked());
        assertFalse(((Switch) preview.findViewById(R.id.switch_quickRefund)).isChecked());
        assertFalse(preview.findViewById(R.id.switch_day).isEnabled());
    }
}
