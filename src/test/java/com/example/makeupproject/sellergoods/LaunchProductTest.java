/*
 * Robolectric tests of the seller's publish-goods flow. LaunchProductActivity is opened from goods
 * management. It starts GoodsClassfiyActivity for the category and GoodsSpecsActivity for specs,
 * each for a result, and returnResult feeds that result back to the form. The static helpers drive
 * the specs screen: they add a spec type through its popup, add values through the edit dialog,
 * fill every row with the bulk-set dialog, and photograph each row. The first test publishes a
 * product, checks every stored field of the State.Product, and finds it on the home feed and in
 * its parent category. The other tests cover a refusal without a category, the category path
 * returned, the SKU rows built from two types with save checks, and deleting spec types.
 */
package com.example.makeupproject.sellergoods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.ClassfiyTwoPageActivity;
import com.example.makeupproject.activity.MainActivity;
import com.example.makeupproject.activity.me.myshop.goods.GoodsClassfiyActivity;
import com.example.makeupproject.activity.me.myshop.goods.GoodsManagementActivity;
import com.example.makeupproject.activity.me.myshop.goods.GoodsSpecsActivity;
import com.example.makeupproject.activity.me.myshop.goods.LaunchProductActivity;
import com.example.makeupproject.bean.AppProductDetailParam;
import com.example.makeupproject.bean.GoodsSpecsIntent;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import shopserver.State;

/** G6 publish, G7 category picker, G8 specs and SKU rows. */
public class LaunchProductTest extends SellerTestBase {

    /**
     * Clicks 添加商品 in goods management and starts the publish form from the intent that click
     * produced.
     */
    private static LaunchProductActivity openLaunch() {
        GoodsManagementActivity manage = start(GoodsManagementActivity.class, intent(GoodsManagementActivity.class));
        manage.findViewById(R.id.tv_addGoods).performClick();
        return start(LaunchProductActivity.class, shadowOf(manage).getNextStartedActivity());
    }

    /** Opens 添加规格 once the spec types have loaded and picks one type (or none) in the popup. */
    static void addSpecType(GoodsSpecsActivity specs, String name) {
        // Keeps the old popup and repeats the click inside the wait. A click before the spec types
        // have loaded opens no new popup.
        PopupWindow before = popup();
        waitUntil(() -> {
            specs.findViewById(R.id.tv_addSpecs).performClick();
            return popup() != before;
        });
        View pop = popup().getContentView();
        // Lets the popup grid fill before a type is looked up. With a null name, the select button
        // is pressed with no type chosen.
        idle();
        if (name != null) {
            withText(pop.findViewById(R.id.mGridView), name).performClick();
        }
        pop.findViewById(R.id.tv_select).performClick();
    }

    /** Adds a value to the n-th spec type through its "+ 添加" cell and the edit dialog. */
    static void addValue(GoodsSpecsActivity specs, int type, String value) {
        idle();
        // type indexes the spec-type rows. In each row's value grid, the last cell is the "+ 添加"
        // cell.
        GridView values = ((ListView) specs.findViewById(R.id.goodsSpecsListView)).getChildAt(type).findViewById(R.id.dragGridView);
        int before = values.getAdapter().getCount();
        values.getChildAt(values.getChildCount() - 1).performClick();
        type(dialog().getWindow().getDecorView(), R.id.et_num, value);
        dialog().findViewById(R.id.tv_sure).performClick();
        // An empty value is refused with a toast and adds nothing, so waiting for a larger count
        // would never end.
        if (!value.isEmpty()) {
            waitUntil(() -> values.getAdapter().getCount() > before);
        }
    }

    /**
     * Fills the group price, unit price and stock of the bulk-set dialog and confirms. An empty
     * field is refused with a toast and leaves the dialog open for the caller to dismiss.
     */
    static void setAll(GoodsSpecsActivity specs, String cou, String single, String counts) {
        specs.findViewById(R.id.tv_allSet).performClick();
        View d = dialog().getWindow().getDecorView();
        type(d, R.id.et_together_price, cou);
        type(d, R.id.et_unit_price, single);
        type(d, R.id.et_sumNum, counts);
        d.findViewById(R.id.tv_sure).performClick();
        idle();
    }

    /**
     * Only rows the list has laid out as children get a photo.
     */
    static void photoEveryRow(GoodsSpecsActivity specs) {
        ListView rows = specs.findViewById(R.id.goodsSpecsItemListView);
        for (int i = 0; i < rows.getChildCount(); i++) {
            rows.getChildAt(i).findViewById(R.id.iv_goodsImg).performClick();
            takePhoto(specs);
            idle();
        }
    }

    /**
     * In these picker dialogs, the wheel is the third child of the content's first child. The
     * index is set there and then confirmed with 确定.
     */
    private static void choose(View opener, int index) {
        opener.performClick();
        View picker = dialog().getWindow().getDecorView();
        ViewGroup content = picker.findViewById(android.R.id.content);
        ((NumberPicker) ((ViewGroup) content.getChildAt(0)).getChildAt(2)).setValue(index);
        withText(picker, "确定").performClick();
    }

    @Test
    public void publishedGoodsIsOnSaleOnTheHomeFeedAndInItsCategory() {
        LaunchProductActivity launch = openLaunch();
        View form = launch.getWindow().getDecorView();
        type(form, R.id.et_name, "新品丝绒腮红");
        type(form, R.id.et_details, "细腻粉质");
        launch.findViewById(R.id.iv_goodsImg).performClick();
        takePhoto(launch);
        RecyclerView details = launch.findViewById(R.id.rv_goods_details_img);
        details.getChildAt(0).findViewById(R.id.iv_img).performClick();
        takePhoto(launch);

        launch.findViewById(R.id.ll_goods_classfiy).performClick();
        GoodsClassfiyActivity picker = startForResult(launch, GoodsClassfiyActivity.class);
        pick(picker, "彩妆");
        pick(picker, "唇部");
        pick(picker, "唇釉");
        waitUntil(picker::isFinishing);
        returnResult(launch, picker);

        launch.findViewById(R.id.ll_goods_specs).performClick();
        GoodsSpecsActivity specs = startForResult(launch, GoodsSpecsActivity.class);
        addSpecType(specs, "颜色");
        addValue(specs, 0, "玫红");
        addValue(specs, 0, "深玫红");
        // Two values at 30 each give the form a total stock of 60, as checked below.
        setAll(specs, "9.9", "12", "30");
        photoEveryRow(specs);
        specs.findViewById(R.id.btn_save).performClick();
        returnResult(launch, specs);

        type(form, R.id.et_line_price, "25");
        launch.findViewById(R.id.tv_startTime).performClick();
        withText(dialog().getWindow().getDecorView(), "确定").performClick();
        // Each stored field below equals the chosen index plus one: goods type 1 gives 1, freight
        // 2 gives 3, time 1 gives 2, and group size 0 gives 1.
        choose(launch.findViewById(R.id.rl_goods_type), 1);
        choose(launch.findViewById(R.id.rl_freight), 2);
        choose(launch.findViewById(R.id.rl_time), 1);
        choose(launch.findViewById(R.id.rl_togetherNum), 0);
        ((Switch) launch.findViewById(R.id.switch_quickRefund)).setChecked(false);
        assertEquals("60", text(launch, R.id.et_sumNum));
        launch.findViewById(R.id.btn_release).performClick();
        waitUntil(launch::isFinishing);
        waitForToast("发布成功！");

        State.Product p = storedByTitle("新品丝绒腮红");
        // categoryid 1012 is the leaf 唇釉, and the single price is stored as 12.0. The stored stock
        // of 60 is the sum of the two rows.
        assertEquals("3/1012/细腻粉质/9.9/12.0/25/60", p.prostatus + "/" + p.categoryid + "/" + p.detail + "/" + p.couprice
                + "/" + p.singleprice + "/" + p.scribingprice + "/" + p.coucount);
        assertEquals("1/3/2/1/1/0/1", p.type + "/" + p.freightype + "/" + p.sendDate + "/" + p.coupiece + "/"
                + p.noreasonreturn + "/" + p.quickrefund + "/" + p.refundpfreight);
        // The date dialog was confirmed untouched, so the start time is today's date.
        assertEquals(State.now().substring(0, 10), p.startime);
        assertEquals(2, p.appProductImgParamList.size());
        assertEquals("玫红", p.appProductDetailParamList.get(0).name);
        // Each SKU row points, through detailspecsidone, at the stored spec value in the same
        // position.
        assertEquals(p.appProductDetailSpecsList.get(0).id, p.appProductDetailParamList.get(0).detailspecsidone);
        assertEquals(p.appProductDetailSpecsList.get(1).id, p.appProductDetailParamList.get(1).detailspecsidone);

        MainActivity home = start(MainActivity.class, intent(MainActivity.class).putExtra("tab", 0));
        waitUntil(() -> texts(home).contains("新品丝绒腮红"));
        // The product lies in the leaf 唇釉, yet the page of its parent 唇部 (id 101) must list it.
        ClassfiyTwoPageActivity category = start(ClassfiyTwoPageActivity.class,
                intent(ClassfiyTwoPageActivity.class).putExtra("name", "唇部").putExtra("id", "101"));
        waitUntil(() -> texts(category).contains("新品丝绒腮红"));
    }

    @Test
    public void publishingWithoutACategoryIsRefusedAndTheButtonWorksAgain() {
        LaunchProductActivity launch = openLaunch();
        type(launch.getWindow().getDecorView(), R.id.et_name, "无分类的商品");
        launch.findViewById(R.id.btn_release).performClick();
        // The button is disabled right after the click and enabled again once the refusal toast
        // shows. The form stays open and nothing is stored.
        assertFalse(launch.findViewById(R.id.btn_release).isClickable());
        waitForToast("请选择商品分类");
        waitUntil(() -> launch.findViewById(R.id.btn_release).isClickable());
        assertFalse(launch.isFinishing());
        assertNull(storedByTitle("无分类的商品"));
    }

    @Test
    public void categoryPickerReturnsThePathOnceALevelIsEmptyAndItsTabsReloadTheirLevel() {
        LaunchProductActivity launch = openLaunch();
        launch.findViewById(R.id.ll_goods_classfiy).performClick();
        GoodsClassfiyActivity picker = startForResult(launch, GoodsClassfiyActivity.class);
        pick(picker, "彩妆");
        pick(picker, "底妆");
        // Picking an item loads its children. Clicking a tab in the selector reloads the level
        // that the tab's item belongs to.
        waitUntil(() -> levelItems(picker).equals("粉底液,气垫"));
        withText(picker.findViewById(R.id.selector), "底妆").performClick();
        waitUntil(() -> levelItems(picker).equals("唇部,底妆"));
        pick(picker, "唇部");
        waitUntil(() -> levelItems(picker).equals("口红,唇釉"));
        withText(picker.findViewById(R.id.selector), "唇部").performClick();
        waitUntil(() -> levelItems(picker).equals("唇部,底妆"));
        pick(picker, "唇部");
        // 口红 has no children, so picking it finishes the picker with result code 11 and the chosen
        // path as JSON.
        pick(picker, "口红");
        waitUntil(picker::isFinishing);
        assertEquals(11, shadowOf(picker).getResultCode());
        assertEquals("[{\"name\":\"彩妆\",\"id\":\"10\"},{\"name\":\"唇部\",\"id\":\"101\"},{\"name\":\"口红\",\"id\":\"1011\"}]",
                shadowOf(picker).getResultIntent().getStringExtra("list"));
        returnResult(launch, picker);
        assertEquals("口红", text(launch, R.id.tv_goods_classify));
    }

    @Test
    public void specsCrossTwoTypesIntoSkuRowsAndSaveOnlyWhenEveryRowIsFilled() {
        LaunchProductActivity launch = openLaunch();
        launch.findViewById(R.id.ll_goods_specs).performClick();
        GoodsSpecsActivity specs = startForResult(launch, GoodsSpecsActivity.class);
        // Selecting with no type chosen gives a toast and leaves the popup open, so the popup is
        // dismissed by hand.
        addSpecType(specs, null);
        assertEquals("还没有选择规格！", ShadowToast.getTextOfLatestToast());
        popup().dismiss();
        addSpecType(specs, "颜色");
        addValue(specs, 0, "");
        assertEquals("还有信息没有填写！", ShadowToast.getTextOfLatestToast());
        addValue(specs, 0, "红");
        addValue(specs, 0, "蓝");
        addSpecType(specs, "尺码");
        // Once two types exist, the add-type row is hidden.
        assertEquals(View.GONE, specs.findViewById(R.id.rl_addSpecs).getVisibility());
        addValue(specs, 1, "S");
        // Rows are the cross product of the values, named by joining them with "-": 2 colours
        // times 1 size give 红-S and 蓝-S.
        assertTrue(texts(specs).containsAll(Arrays.asList("红-S", "蓝-S")));

        ShadowToast.reset();
        // A missing unit price is refused and the dialog stays open.
        setAll(specs, "10", "", "5");
        assertEquals("还有信息没有填写！", ShadowToast.getTextOfLatestToast());
        dialog().dismiss();
        setAll(specs, "10", "15", "5");
        ShadowToast.reset();
        // Saving is refused while any row lacks a photo.
        specs.findViewById(R.id.btn_save).performClick();
        assertEquals("还有信息没有填写！", ShadowToast.getTextOfLatestToast());
        photoEveryRow(specs);
        View second = ((ListView) specs.findViewById(R.id.goodsSpecsItemListView)).getChildAt(1);
        // Switching the second row off is what saves its ifshow as 0.
        second.findViewById(R.id.switch_up).performClick();
        idle();
        second.findViewById(R.id.et_together_price).requestFocus();
        type(second, R.id.et_together_price, "8");
        // Scrolled away before the 2 s pause ends, its view is reused for the first row.
        ListView rows = specs.findViewById(R.id.goodsSpecsItemListView);
        // Binding row 0 into the reused view must not move the pending 8 onto row 0. The save
        // below still shows 红-S at 10 and 蓝-S at 8.
        rows.getAdapter().getView(0, second, rows);
        // The pause is over once the typed field is no longer focusable.
        waitUntil(() -> !second.findViewById(R.id.et_together_price).isFocusable());
        specs.findViewById(R.id.btn_save).performClick();
        assertEquals(12, shadowOf(specs).getResultCode());
        GoodsSpecsIntent saved = new Gson().fromJson(shadowOf(specs).getResultIntent().getStringExtra("goodsSpecs"),
                GoodsSpecsIntent.class);
        assertEquals("颜色、尺码", saved.getName());
        // The top list holds every spec value: two colours plus one size make 3.
        assertEquals(3, saved.getTopList().size());
        assertEquals("红-S/10/15/5/1", saved.getBelowList().get(0).getName() + "/" + saved.getBelowList().get(0).getCouprice()
                + "/" + saved.getBelowList().get(0).getSingleprice() + "/" + saved.getBelowList().get(0).getCounts()
                + "/" + saved.getBelowList().get(0).getIfshow());
        assertEquals("蓝-S/8/0", saved.getBelowList().get(1).getName() + "/" + saved.getBelowList().get(1).getCouprice()
                + "/" + saved.getBelowList().get(1).getIfshow());

        returnResult(launch, specs);
        assertEquals("已设置颜色、尺码", text(launch, R.id.tv_goods_specs));
        // The form gets the lower group price of the two rows (10 and 8), the unit price 15, and
        // stock 5 + 5 = 10.
        assertEquals("8.0/15.0/10", text(launch, R.id.et_together_price) + "/" + text(launch, R.id.et_unit_price)
                + "/" + text(launch, R.id.et_sumNum));
    }

    @Test
    public void rowsLeftAfterDeletingTheFirstSpecTypeAreSavedUnderTheOtherType() {
        LaunchProductActivity launch = openLaunch();
        launch.findViewById(R.id.ll_goods_specs).performClick();
        GoodsSpecsActivity specs = startForResult(launch, GoodsSpecsActivity.class);
        addSpecType(specs, "颜色");
        addValue(specs, 0, "红");
        addSpecType(specs, "尺码");
        addValue(specs, 1, "S");
        ((ListView) specs.findViewById(R.id.goodsSpecsListView)).getChildAt(0).findViewById(R.id.tv_del).performClick();
        idle();
        setAll(specs, "10", "15", "5");
        photoEveryRow(specs);
        specs.findViewById(R.id.btn_save).performClick();
        GoodsSpecsIntent saved = new Gson().fromJson(shadowOf(specs).getResultIntent().getStringExtra("goodsSpecs"),
                GoodsSpecsIntent.class);
        assertEquals("S", saved.getBelowList().get(0).getName());
        for (AppProductDetailParam row : saved.getBelowList()) {
            // Every row left is saved with specsidone 2 and no second spec id.
            assertEquals("2/null", row.getSpecsidone() + "/" + row.getSpecsidtwo());
        }
    }

    @Test
    public void deletingSpecTypesRebuildsTheRowsFromWhatIsLeft() {
        LaunchProductActivity launch = openLaunch();
        launch.findViewById(R.id.ll_goods_specs).performClick();
        GoodsSpecsActivity specs = startForResult(launch, GoodsSpecsActivity.class);
        addSpecType(specs, "颜色");
        addValue(specs, 0, "红");
        addValue(specs, 0, "蓝");
        addSpecType(specs, "尺码");
        addValue(specs, 1, "S");
        ListView types = specs.findViewById(R.id.goodsSpecsListView);
        // Deleting the second type rebuilds the rows from the colours alone. Deleting the last
        // type leaves no SKU rows, and adding a type back gives exactly one type row.
        types.getChildAt(1).findViewById(R.id.tv_del).performClick();
        idle();
        assertTrue(texts(specs).containsAll(Arrays.asList("红", "蓝")) && !texts(specs).contains("尺码"));
        types.getChildAt(0).findViewById(R.id.tv_del).performClick();
        idle();
        assertEquals(0, ((ListView) specs.findViewById(R.id.goodsSpecsItemListView)).getAdapter().getCount());
        addSpecType(specs, "颜色");
        idle();
        assertEquals(1, types.getAdapter().getCount());
    }
}
