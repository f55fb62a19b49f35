package com.zaltatro.common.useraccount.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.zaltatro.android.R;
import com.zaltatro.common.dialog8.BaseDialog2;
import com.zaltatro.common.dialog8.OnOptionClickListener;

/**
 * 选所在地的底部对话框：左边选省份，右边选该省的城市（数据为 ktv_user_info_regions）。
 * 选项行（如“确定”）由调用方加入，点击交给 OnOptionClickListener，再用 getSelectedCities() 取 {省份, 城市}。
 */
public class UserInfoCitiesEditDialog extends BaseDialog2 {

    private final String[] provinces;
    private final String[][] cities;
    private final NumberPicker provincePicker;
    private final NumberPicker cityPicker;

    public UserInfoCitiesEditDialog(Context context) {
        super(context);
        String[] regions = context.getResources().getStringArray(R.array.ktv_user_info_regions);
        provinces = new String[regions.length];
        cities = new String[regions.length][];
        for (int i = 0; i < regions.length; i++) {
            int split = regions[i].indexOf(':');
            provinces[i] = regions[i].substring(0, split);
            cities[i] = regions[i].substring(split + 1).split(",");
        }
        provincePicker = new NumberPicker(context);
        provincePicker.setMinValue(0);
        provincePicker.setMaxValue(provinces.length - 1);
        provincePicker.setDisplayedValues(provinces);
        cityPicker = new NumberPicker(context);
        showCities(0);
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showCities(newVal);
            }
        });
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.HORIZONTAL);
        body.addView(provincePicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        body.addView(cityPicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        addBodyViews(new View[]{body});
    }

    private void showCities(int province) {
        // displayed values must fit the old range before it shrinks
        cityPicker.setDisplayedValues(null);
        cityPicker.setMinValue(0);
        cityPicker.setMaxValue(cities[province].length - 1);
        cityPicker.setDisplayedValues(cities[province]);
        cityPicker.setValue(0);
    }

    /** {省份, 城市} */
    public String[] getSelectedCities() {
        int province = provincePicker.getValue();
        return new String[]{provinces[province], cities[province][cityPicker.getValue()]};
    }
}
