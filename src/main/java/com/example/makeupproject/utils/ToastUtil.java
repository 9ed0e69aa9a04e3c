/*
 * Shows short toasts for an Activity. showLooperToast can be called from a worker thread because
 * it hands the toast to the UI thread.
 */
package com.example.makeupproject.utils;

import android.app.Activity;
import android.widget.Toast;

/**
 * Toast工具
 */
public class ToastUtil {

    public static void showShort(Activity activity, String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 子线程中弹出Toast
     */
    public static void showLooperToast(final Activity activity, final String msg) {
        // runOnUiThread runs the task at once if already on the UI thread. Otherwise it queues the
        // task there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showShort(activity, msg);
            }
        });
    }
}
