/*
 * Keeps the running Application in a static field when it starts and offers its data preferences
 * editor. It also tracks the Activities that callers register, so they can be finished one at a
 * time or all together.
 */
package com.example.makeupproject.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用程序对象：保存打开的Activity
 */
public class MakeUpProjectApplication extends Application {
    /**
     * Set in onCreate, which runs before any Activity, so getInstance and getShared can use it
     * afterwards.
     */
    private static MakeUpProjectApplication instance;
    private final List<Activity> activities = new LinkedList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MakeUpProjectApplication getInstance() {
        return instance;
    }

    /**
     * 应用的"data"偏好设置的编辑器
     */
    public static SharedPreferences.Editor getShared() {
        // Each call opens a new Editor, so edits persist only once the caller applies or commits
        // that same editor.
        return instance.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
    }

    public void addActivity_(Activity activity) {
        // The contains check stops an Activity from being registered twice.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity_(Activity activity) {
        activities.remove(activity);
        // Unregisters and finishes in one call.
        activity.finish();
    }

    public void removeALLActivity_() {
        for (Activity activity : activities) {
            activity.finish();
        }
        // The list is cleared after the loop, because removing inside the for-each would throw
        // ConcurrentModificationException.
        activities.clear();
    }
}
