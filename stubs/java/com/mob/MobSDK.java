// Stand-in for MobSDK core: hands out the application context; the privacy-grant answer is accepted.
package com.mob;

import android.app.ActivityThread;
import android.content.Context;

public class MobSDK {

    public static Context getContext() {
        return ActivityThread.currentApplication();
    }

    /**
     * Ignored in this stub, while MobSDK records the user's answer to its privacy policy.
     */
    public static void submitPolicyGrantResult(boolean granted, Object callback) {
    }
}
