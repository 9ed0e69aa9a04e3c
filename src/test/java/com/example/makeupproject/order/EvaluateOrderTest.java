/*
 * Walks the buyer through evaluating a received order: a star rating, a text, two camera photos
 * with one of them removed, then submission. The result is checked three ways. The screen finishes
 * with a toast, the server order moves to type 6 with exactly one evaluation, and the product's
 * public evaluation list returns the new text under the buyer's nickname. receivedOrder, call,
 * click and serverOrder come from OrderTestBase and act on the same server State.
 */
package com.example.makeupproject.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.order.EvaluateOrderActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import shopserver.State;

public class EvaluateOrderTest extends OrderTestBase {

    /** Takes a photo for the row's grid: add tile, photo pop-up 拍照, the camera's answer, the upload. */
    private void addPhoto(EvaluateOrderActivity a, RecyclerView grid) {
        // The add tile is the last grid cell, so its index is the item count minus one. With an
        // empty grid the count is 1, and child 0 is clicked. After two photos the count is 3.
        int before = grid.getAdapter().getItemCount();
        click(grid.getChildAt(before - 1).findViewById(R.id.iv_img));
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(pop.findViewById(R.id.tv_camera));
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The result carries a 48x48 bitmap in the "data" extra, where a camera thumbnail arrives.
        // The screen uploads it before the grid grows, which is why the wait polls the item count.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
        waitUntil(() -> grid.getAdapter().getItemCount() == before + 1);
    }

    @Test
    public void scoreTextAndPhotosAreSavedAndTheOrderCompletes() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        String id = receivedOrder();
        EvaluateOrderActivity a = start(EvaluateOrderActivity.class, new Intent().putExtra("orderId", id));
        ListView list = a.findViewById(R.id.mListView);
        waitUntil(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("氨基酸温和洁面乳", ((TextView) row.findViewById(R.id.tv_goodsName)).getText().toString());
        assertEquals("120g", ((TextView) row.findViewById(R.id.tv_goodsSpecs)).getText().toString());

        // The fourth star, at index 3, gives the score "4" asserted below.
        click(((ViewGroup) row.findViewById(R.id.rb_start)).getChildAt(3));
        ((EditText) row.findViewById(R.id.et_evaluate)).setText("洗得很干净");
        // Advancing the looper 400 ms runs the main-thread work queued by the rating and the text
        // before the photo grid is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // The row is fetched again from the ListView rather than reused, so the grid belongs to
        // the child shown now.
        RecyclerView grid = list.getChildAt(0).findViewById(R.id.rv_goods_details_img);
        addPhoto(a, grid);
        addPhoto(a, grid);
        click(grid.getChildAt(0).findViewById(R.id.iv_del));
        // After photo 0 is deleted, one photo and the add tile remain, so the count drops from 3
        // to 2.
        waitUntil(() -> grid.getAdapter().getItemCount() == 2);

        click(a.findViewById(R.id.tv_right));
        waitUntil(a::isFinishing);
        assertEquals("发表评论成功！", toast());
        assertEquals("6", serverOrder(id).type);
        List<State.Evaluation> mine = new ArrayList<>();
        // Evaluations are read under the State lock, the lock the helpers also hold when they
        // touch server data.
        synchronized (server.state()) {
            for (State.Evaluation e : server.state().evaluations.values()) if (id.equals(e.orderid)) mine.add(e);
        }
        assertEquals(1, mine.size());
        assertEquals("4", mine.get(0).score);
        assertEquals("洗得很干净", mine.get(0).desc);
        // Only the photo left after the delete is saved with the evaluation.
        assertEquals(1, mine.get(0).imgurls.size());
        assertTrue(mine.get(0).imgurls.get(0).startsWith(server.baseUrl()));

        // The first page of type "1" evaluations for product 503 is expected to start with the new
        // one.
        JsonArray shown = call("evaluate/getevals", buyer.token, map("type", "1", "productid", "503", "curPage", "1"),
                null).getAsJsonObject("result").getAsJsonArray("evaluatesList");
        JsonObject first = shown.get(0).getAsJsonObject();
        assertEquals("洗得很干净", first.get("desc").getAsString());
        assertEquals(buyer.nickname, first.get("nickname").getAsString());
    }
}
