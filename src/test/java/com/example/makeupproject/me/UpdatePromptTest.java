/*
 * Checks the update prompt that MainActivity shows at start, depending on the server's version
 * record. Each test replaces the shared State version with its own JSON object, and the @After
 * method restores the seed, so other tests see the original record. startApp waits up to a second
 * for a dialog, so a run with no prompt ends on the timeout.
 */
package com.example.makeupproject.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.MainActivity;
import com.example.makeupproject.base.Constant;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class UpdatePromptTest extends MeTestBase {
    /**
     * JUnit creates a new instance for each test, so this field holds the version as it stood
     * before that test changed it.
     */
    private final JsonObject seedVersion = st().version;

    @After
    public void restoreVersion() {
        st().version = seedVersion;
    }

    private void serverVersion(String code, String name, String content) {
        JsonObject v = new JsonObject();
        v.addProperty("versionCode", code);
        v.addProperty("versionName", name);
        v.addProperty("content", content);
        st().version = v;
    }

    private MainActivity startApp() {
        MainActivity main = start(MainActivity.class, new Intent(context(), MainActivity.class).putExtra("tab", 0));
        long until = System.currentTimeMillis() + 1000;
        waitUntil(() -> ShadowDialog.getLatestDialog() != null || System.currentTimeMillis() > until);
        return main;
    }

    @Test
    public void aHigherVersionShowsItsNotesAndTheDownloadLink() {
        // The newline in the content splits it into two notes, so the dialog's list has two
        // entries and the second is 修复浏览记录.
        serverVersion("3", "1.0.3", "新增去分享\n修复浏览记录");
        startApp();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 1.0.3", text(dialog.findViewById(R.id.tv_update_title), R.id.tv_update_title));
        ListView notes = dialog.findViewById(R.id.lv_update);
        assertEquals(2, notes.getAdapter().getCount());
        assertEquals("修复浏览记录", notes.getAdapter().getItem(1));
        dialog.findViewById(R.id.tv_update).performClick();
        Intent download = nextStarted();
        // Other intents may have been started before the download link, so they are skipped until
        // the first ACTION_VIEW intent.
        while (!Intent.ACTION_VIEW.equals(download.getAction())) {
            download = nextStarted();
        }
        assertEquals(Constant.updateUrl, download.getDataString());
        // Choosing to update also closes the dialog.
        assertEquals(false, dialog.isShowing());
    }

    @Test
    public void theSameVersionShowsNothing() {
        serverVersion("2", "1.0.2", "优化首页加载速度");
        startApp();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
