// Stand-in for Android-PickerView's WheelView: only its DividerType is used (the stand-in TimePickerView
// shows an android DatePicker instead of wheels).
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.view.View;

public class WheelView extends View {

    public WheelView(Context context) {
        super(context);
    }

    public enum DividerType {
        FILL, WRAP
    }
}
