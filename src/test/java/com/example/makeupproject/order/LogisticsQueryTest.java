/*
 * Checks the tracking list for a shipped order. The server holds the shipping event made by
 * shippedOrder plus one added event, and the screen lists them newest first. The newest row is
 * blue and older rows are grey.
 */
package com.example.makeupproject.order;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import com.example.makeupproject.R;
import com.example.makeupproject.activity.order.LogisticsQueryActivity;

import org.junit.Test;

public class LogisticsQueryTest extends OrderTestBase {

    private static TextView event(ListView list, int i) {
        return list.getChildAt(i).findViewById(R.id.tv_address);
    }

    @Test
    public void showsTheTrackTheServerHoldsNewestFirst() {
        // Putting the buyer id in the tracking number gives each test's buyer a number of its own.
        String num = "ZT5" + buyer.id;
        shippedOrder(num);
        server.track(num, "快件已到达【西安转运中心】");
        LogisticsQueryActivity a = start(LogisticsQueryActivity.class,
                new Intent().putExtra("num", num).putExtra("numCode", "zhongtong"));
        ListView list = a.findViewById(R.id.mListView);
        // Two rows are expected: the added arrival event and the shipping event.
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals("快件已到达【西安转运中心】", event(list, 0).getText().toString());
        assertEquals(Color.parseColor("#348CFF"), event(list, 0).getCurrentTextColor());
        assertEquals("【中通快递】商家已发货，运单号" + num, event(list, 1).getText().toString());
        assertEquals(Color.parseColor("#999999"), event(list, 1).getCurrentTextColor());
    }
}
