/*
 * Lazily created singleton that records the current chat user id passed to initDb.
 */
package com.example.makeupproject.utils.easeim.common.db;

import android.content.Context;

/**
 * 当前聊天用户的本地数据
 */
public class DemoDbHelper {
    private static DemoDbHelper instance;
    private String currentUser;

    public static synchronized DemoDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DemoDbHelper();
        }
        return instance;
    }

    public void initDb(String user) {
        currentUser = user;
    }
}
