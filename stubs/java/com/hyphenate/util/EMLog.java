// Stand-in for the Hyphenate IM SDK: its logger, handing on to android.util.Log.
package com.hyphenate.util;

import android.util.Log;

public class EMLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
