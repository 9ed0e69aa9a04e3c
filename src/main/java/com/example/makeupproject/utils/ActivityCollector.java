/*
 * Keeps one static list of activities shared across the app; removeActivity takes an activity out
 * of it and does nothing if it is absent.
 */
package com.example.makeupproject.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity管理
 */
public class ActivityCollector {

    private static final List<Activity> activities = new ArrayList<>();

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
