/*
 * Shows short toasts through the application instance, so callers need no Activity. One overload
 * takes text and the other a string resource id.
 */
package com.example.makeupproject.utils.easeim.common.utils;

import android.widget.Toast;

import com.example.makeupproject.base.MakeUpProjectApplication;

public class ToastUtils {
    public static void showToast(String message) {
        Toast.makeText(MakeUpProjectApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int messageId) {
        Toast.makeText(MakeUpProjectApplication.getInstance(), messageId, Toast.LENGTH_SHORT).show();
    }
}
