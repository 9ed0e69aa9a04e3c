/*
 * Builds the SecVerify one-key login page settings and the custom view shown on it. The portrait
 * and landscape settings are left at their defaults. The custom view is a vertical, horizontally
 * centered column holding a WeChat login button and an other-login button. buildButton is
 * package-visible so BindPhoneCustomizeUtils shares the same styling.
 */
package com.example.makeupproject.utils.secverify.demo.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.makeupproject.R;
import com.mob.secverify.datatype.LandUiSettings;
import com.mob.secverify.datatype.UiSettings;

/**
 * @describe 一键登录授权页的界面设置和自定义控件（微信登录、其他登录方式）
 */
public class CustomizeUtils {

    public static UiSettings customizeUi() {
        return new UiSettings();
    }

    public static LandUiSettings customizeLandUi() {
        return new LandUiSettings();
    }

    /**
     * Each button gets its own resource id, and the column gets customized_view_id, the same id
     * BindPhoneCustomizeUtils gives its single button.
     */
    public static View buildCustomView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setId(R.id.customized_view_id);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.addView(buildButton(context, R.id.customized_btn_id_1, "微信登录"));
        layout.addView(buildButton(context, R.id.customized_btn_id_3, "其他登录方式"));
        return layout;
    }

    static TextView buildButton(Context context, int id, String text) {
        TextView tv = new TextView(context);
        tv.setId(id);
        tv.setText(text);
        tv.setTextColor(Color.BLACK);
        // The one-argument setTextSize takes sp, so the text is 14sp.
        tv.setTextSize(14);
        tv.setGravity(Gravity.CENTER);
        // Converts 10dp to pixels; at density 3.0 this is 30px of padding on every side.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(padding, padding, padding, padding);
        return tv;
    }
}
