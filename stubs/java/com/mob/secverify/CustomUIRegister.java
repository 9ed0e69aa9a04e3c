// Stand-in for Mob SecVerify CustomUIRegister: keeps the app's extra login-page views (by id) and wires their clicks.
package com.mob.secverify;

import android.view.View;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CustomUIRegister {
    static final Map<Integer, View> views = new LinkedHashMap<>();

    public static void addCustomizedUi(View view, CustomViewClickListener listener) {
        register(view, listener);
    }

    public static void addTitleBarCustomizedUi(List<View> views, CustomViewClickListener listener) {
        for (View view : views) {
            register(view, listener);
        }
    }

    /**
     * Views are only recorded and given click handlers here. SecVerify itself adds them to its
     * login page.
     */
    private static void register(View view, final CustomViewClickListener listener) {
        views.put(view.getId(), view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }
}
