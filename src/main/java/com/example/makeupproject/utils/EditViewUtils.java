/*
 * Two EditText helpers: one clears the hint while the field has focus, the other appends an input
 * filter that limits decimal places.
 */
package com.example.makeupproject.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;

/**
 * 输入框工具
 */
public class EditViewUtils {

    /**
     * 获得焦点时隐藏提示文字，失去焦点时恢复
     */
    public static void editViewHint(final EditText editText) {
        // Captured once, so a hint set later is replaced by this one when focus leaves.
        final CharSequence hint = editText.getHint();
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                editText.setHint(hasFocus ? "" : hint);
            }
        });
    }

    /**
     * 限制输入小数点后两位
     */
    public static void editViewTwoSize(EditText editText) {
        // Existing filters, such as a length limit, are kept and the new one runs after them.
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Builds the text as it would read after the edit.
                String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                int dot = result.indexOf('.');
                // Example: with 1.23, typing 4 gives 1.234, which has three digits after the dot,
                // so the input is dropped; typing a second dot is dropped too.
                if (dot >= 0 && (result.length() - dot - 1 > 2 || result.indexOf('.', dot + 1) >= 0)) {
                    return "";
                }
                // null accepts the input unchanged.
                return null;
            }
        };
        editText.setFilters(filters);
    }
}
