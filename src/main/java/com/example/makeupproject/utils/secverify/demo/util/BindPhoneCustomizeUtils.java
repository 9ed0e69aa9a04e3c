/*
 * Settings for the SecVerify page used when binding a phone: default UiSettings plus one text
 * button styled by CustomizeUtils.buildButton.
 */
package com.example.makeupproject.utils.secverify.demo.util;

import android.content.Context;
import android.view.View;

import com.example.makeupproject.R;
import com.mob.secverify.datatype.UiSettings;

/**
 * @describe 绑定手机号时一键验证授权页的界面设置和自定义控件
 */
public class BindPhoneCustomizeUtils {

    public static UiSettings customizeUi() {
        return new UiSettings();
    }

    public static View buildCustomView(Context context) {
        return CustomizeUtils.buildButton(context, R.id.customized_view_id, "绑定本机号码后可用手机号登录");
    }
}
