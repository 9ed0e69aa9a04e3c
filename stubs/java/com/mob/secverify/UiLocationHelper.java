// Stand-in for Mob SecVerify UiLocationHelper: x, y, width, height of each registered custom view, keyed by view id.
package com.mob.secverify;

import android.view.View;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class UiLocationHelper {
    private static final UiLocationHelper INSTANCE = new UiLocationHelper();

    public static UiLocationHelper getInstance() {
        return INSTANCE;
    }

    public HashMap<String, List<Integer>> getViewLocations() {
        HashMap<String, List<Integer>> locations = new HashMap<>();
        for (View view : CustomUIRegister.views.values()) {
            locations.put(String.valueOf(view.getId()),
                    Arrays.asList(view.getLeft(), view.getTop(), view.getWidth(), view.getHeight()));
        }
        return locations;
    }
}
