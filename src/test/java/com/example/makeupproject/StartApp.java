/*
 * Walks the app under Robolectric, starting from the launcher activity. start builds each
 * activity, show records its texts and image, and awaitNextStarted polls the shadow application
 * for the next started Intent, paging through the wizard when one is on screen. It relies on
 * AppTestBase's shared ShopServer and view helpers. Native graphics and the fixed 360x640dp
 * configuration give the saved images real pixels at a known size.
 */
package com.example.makeupproject;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.example.makeupproject.activity.StartUpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command, no test: launches the launcher activity with the server stand-in up,
 * follows each activity it starts, prints each screen's texts and saves it as a PNG under
 * target/screens/. On the wizard it turns to the last page and taps its button, as a user would.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp extends AppTestBase {
    /**
     * Running count used as the file-name prefix, so the images sort in the order they were shown.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        System.out.println("server stand-in at " + server.baseUrl());
        // setup() takes the activity through create, start, resume and becoming visible, so that
        // its window can be drawn.
        Activity activity = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        show(activity);
        // Follows at most five more activities and stops early when none starts within the wait.
        for (int i = 0; i < 5; i++) {
            Intent next = awaitNextStarted(activity);
            if (next == null) {
                break;
            }
            // The Intent itself is passed on so that its extras reach the new activity.
            activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
            show(activity);
        }
    }

    private Intent awaitNextStarted(Activity current) throws Exception {
        // A six-second wall-clock limit, after which null is returned.
        long end = System.currentTimeMillis() + 6000;
        while (System.currentTimeMillis() < end) {
            // Runs the queued main-looper tasks before checking the started-activity queue.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = nextStarted();
            if (next != null) {
                return next;
            }
            View start = current.findViewById(R.id.vp_wizard);
            // Only a screen with vp_wizard gets paged; on other screens findViewById returns null
            // and the loop just waits.
            if (start instanceof ViewPager) {
                ViewPager pager = (ViewPager) start;
                // Jumps to the last page without animation, shows that page, then clicks
                // btn_start; this repeats on each poll until an activity starts.
                pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
                shadowOf(Looper.getMainLooper()).idle();
                show(current);
                current.findViewById(R.id.btn_start).performClick();
            }
            // The short sleep between polls gives background threads time to run.
            Thread.sleep(50);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // Unchecked cast: the Intent has to be explicit and name an Activity subclass, otherwise
        // getComponent is null or Class.forName fails.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private void show(Activity activity) throws Exception {
        // Idles first so that pending layout and data updates show up in both the texts and the
        // image.
        shadowOf(Looper.getMainLooper()).idle();
        String name = activity.getClass().getSimpleName();
        System.out.println("== " + name + ": " + texts(activity));
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out, because createBitmap rejects a width or height
        // of 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs just returns false when the directory already exists.
        dir.mkdirs();
        // The prefix is incremented before use, so the first file is 1-<name>.png;
        // try-with-resources closes the stream even if compress throws.
        try (FileOutputStream out = new FileOutputStream(new File(dir, (++shot) + "-" + name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
