// Stand-in for CityPickerView: a bottom dialog with three linked NumberPickers (province / city / district)
// over a small built-in region table, preset from the config's defaults; confirm reports the three names.
package com.lljjcoder.style.citypickerview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

public class CityPickerView {
    // {{province}, {city, district, district}, {city, district, district}}
    private static final String[][][] REGIONS = {
            {{"广东省"}, {"广州市", "天河区", "越秀区"}, {"深圳市", "福田区", "南山区"}},
            {{"浙江省"}, {"杭州市", "西湖区", "上城区"}, {"宁波市", "海曙区", "江北区"}},
            {{"江苏省"}, {"南京市", "玄武区", "秦淮区"}, {"苏州市", "姑苏区", "吴中区"}},
            {{"陕西省"}, {"西安市", "雁塔区", "碑林区"}, {"宝鸡市", "渭滨区", "金台区"}},
    };

    private Context context;
    private CityConfig config = new CityConfig.Builder().build();
    private OnCityItemClickListener listener;

    public void init(Context context) {
        this.context = context;
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        final NumberPicker provinceWheel = new NumberPicker(context);
        final NumberPicker cityWheel = new NumberPicker(context);
        final NumberPicker districtWheel = new NumberPicker(context);
        // The table here holds four provinces of two cities each. A configured default outside it
        // matches nothing and leaves index 0 selected. The library's picker carries region data
        // for the whole country.
        int p = fill(provinceWheel, provinces(), config.getProvince());
        int c = fill(cityWheel, cities(p), config.getCity());
        fill(districtWheel, districts(p, c), config.getDistrict());
        provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(cityWheel, cities(newVal), null);
                fill(districtWheel, districts(newVal, 0), null);
            }
        });
        cityWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(districtWheel, districts(provinceWheel.getValue(), newVal), null);
            }
        });

        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = label(config.getCancelText());
        TextView title = label(config.getTitle());
        title.setGravity(Gravity.CENTER);
        TextView confirm = label(config.getConfirmText());
        top.addView(cancel);
        top.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        top.addView(confirm);

        LinearLayout wheels = new LinearLayout(context);
        for (NumberPicker wheel : new NumberPicker[]{provinceWheel, cityWheel, districtWheel}) {
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(top);
        root.addView(wheels);

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                int p = provinceWheel.getValue();
                int c = cityWheel.getValue();
                if (listener != null) {
                    listener.onSelected(new ProvinceBean(provinces()[p]), new CityBean(cities(p)[c]),
                            new DistrictBean(districts(p, c)[districtWheel.getValue()]));
                }
            }
        });
        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private TextView label(String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.BLACK);
        view.setTextSize(16);
        view.setPadding(30, 30, 30, 30);
        return view;
    }

    /** Shows values on the wheel, selects the one named selected (else the first) and returns its index. */
    private static int fill(NumberPicker wheel, String[] values, String selected) {
        int index = 0;
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(selected)) {
                index = i;
            }
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        wheel.setValue(index);
        return index;
    }

    private static String[] provinces() {
        String[] names = new String[REGIONS.length];
        for (int i = 0; i < REGIONS.length; i++) {
            names[i] = REGIONS[i][0][0];
        }
        return names;
    }

    private static String[] cities(int province) {
        String[] names = new String[REGIONS[province].length - 1];
        for (int i = 0; i < names.length; i++) {
            names[i] = REGIONS[province][i + 1][0];
        }
        return names;
    }

    private static String[] districts(int province, int city) {
        String[] row = REGIONS[province][city + 1];
        String[] names = new String[row.length - 1];
        System.arraycopy(row, 1, names, 0, names.length);
        return names;
    }
}
