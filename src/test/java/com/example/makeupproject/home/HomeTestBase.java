package com.example.makeupproject.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.makeupproject.AppTestBase;
import com.example.makeupproject.R;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import shopserver.State;

/** Data and gestures shared by the home, search and category tests. */
abstract class HomeTestBase extends AppTestBase {
    /**
     * Number of goods addGoods adds; other tests count with it.
     */
    static final int EXTRA = 12;

    /** Twelve on-sale goods of our own in 精华 (2012), older than the seed goods, so those stay on top of the newest-first lists. */
    static void addGoods() {
        State st = server.state();
        synchronized (st) {
            for (int i = 1; i <= EXTRA; i++) {
                State.Product p = new State.Product();
                p.id = "a5-" + i;
                p.shopno = "SA5";
                p.title = "分页精华" + i;
                p.categoryid = "2012";
                // Prices of 20.00 to 31.00 and sales of 0 to 11, each value used once because 5
                // and 7 are coprime with 12. Sorting by either field therefore has no ties; for
                // example, good 9 costs 20.00 and good 12 sold 0.
                p.couprice = (20 + (i * 5 + 3) % 12) + ".00";
                p.prostatus = "3";
                // Days 11 to 22, so good 12 is the newest.
                p.createtime = "2020-01-" + (10 + i) + " 10:00:00";
                p.salesvolume = (i * 7) % 12;
                st.products.put(p.id, p);
            }
        }
    }

    /** Goods titles in the list's order, bound off screen (header rows have their own view types). */
    static List<String> titles(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Goods cards are view type 0; any other type is a header.
            if (rv.getAdapter().getItemViewType(i) != 0) {
                continue;
            }
            // A fresh holder per position also reads cards that are not on screen.
            RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, 0);
            rv.getAdapter().bindViewHolder(holder, i);
            out.add(((TextView) holder.itemView.findViewById(R.id.item_title)).getText().toString());
        }
        return out;
    }

    /** From the top, scrolls the list smoothly to its last card, as a fling does: the scroll listener sees it settle there. */
    static void scrollToEnd(RecyclerView rv) {
        // Starting from the top makes the scroll long enough to settle at the end.
        rv.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        // Runs at most 100 steps of 100 ms, and stops once the list can't scroll further down and
        // is idle.
        for (int i = 0; i < 100 && (rv.canScrollVertically(1) || rv.getScrollState() != RecyclerView.SCROLL_STATE_IDLE); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Scrolls to the end once and waits for the next page: one settled scroll there asks for it. */
    static void loadMore(RecyclerView rv) {
        int before = rv.getAdapter().getItemCount();
        scrollToEnd(rv);
        // If no new item arrives, the test fails in waitUntil.
        waitUntil(() -> rv.getAdapter().getItemCount() > before);
    }

    /** One more scroll to the end (which asks for the next page) changes nothing. */
    static void assertLastPage(RecyclerView rv) {
        int shown = rv.getAdapter().getItemCount();
        scrollToEnd(rv);
        settle();
        assertEquals(shown, rv.getAdapter().getItemCount());
    }

    /** Idles the main looper for about half a second of real time, for replies that should not change anything. */
    static void settle() {
        // Idling runs what replies post to the main looper; the real sleep gives the replies time
        // to arrive.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            SystemClock.sleep(50);
        }
    }

    /** Scrolls the list back to its top and drags the refresh layout down, as a finger does. */
    static void pullToRefresh(SwipeRefreshLayout layout, RecyclerView rv) {
        // The refresh layout takes the drag only when the list is at its top.
        for (int i = 0; i < 20 && rv.canScrollVertically(-1); i++) {
            rv.scrollToPosition(0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // Down near the top, moves in 40 px steps to 1000 px lower, and up at 1010: a drag of
        // about 1000 px.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 40; y <= 1000; y += 40) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, 10 + y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x, 1010, 0));
        // No frames are drawn here, so end the spinner's animation as the last drawn frame would: that tells the listener.
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i).getAnimation() != null) {
                try {
                    Method end = View.class.getDeclaredMethod("onAnimationEnd");
                    end.setAccessible(true);
                    end.invoke(layout.getChildAt(i));
                } catch (ReflectiveOperationException e) {
                    // A missing method fails the test instead of silently skipping the refresh.
                    throw new AssertionError(e);
                }
            }
        }
    }

    /** Taps the card at this adapter position, scrolled into view. */
    static void clickCard(RecyclerView rv, int position) {
        // Scrolls and idles first, so a holder exists for this position.
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }
}
