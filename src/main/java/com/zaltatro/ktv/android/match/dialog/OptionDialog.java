package com.zaltatro.ktv.android.match.dialog;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.zaltatro.common.dialog8.BaseDialog2;
import com.zaltatro.common.dialog8.OnOptionClickListener;

import java.util.Calendar;
import java.util.Locale;

/**
 * 选月份的底部对话框：本月和之前的十一个月，选项行（如“确定”）由调用方加入，点击交给 OnOptionClickListener，
 * 再用 getSelectedMonth()（yyyyMM）和 getSelectedMonthText()（yyyy年MM月）取选中的月份。
 */
public class OptionDialog extends BaseDialog2 {

    private static final int MONTHS = 12;

    private final NumberPicker monthPicker;
    private final Calendar[] months = new Calendar[MONTHS];

    public OptionDialog(Context context, String title) {
        super(context);
        if (title != null) {
            setTitle(title);
        }
        String[] labels = new String[MONTHS];
        for (int i = 0; i < MONTHS; i++) {
            Calendar month = Calendar.getInstance();
            month.add(Calendar.MONTH, -i);
            months[i] = month;
            labels[i] = format(month, "%04d年%02d月");
        }
        monthPicker = new NumberPicker(context);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(MONTHS - 1);
        monthPicker.setDisplayedValues(labels);
        monthPicker.setWrapSelectorWheel(false);
        addBodyViews(new View[]{monthPicker});
    }

    public String getSelectedMonth() {
        return format(months[monthPicker.getValue()], "%04d%02d");
    }

    public String getSelectedMonthText() {
        return format(months[monthPicker.getValue()], "%04d年%02d月");
    }

    private static String format(Calendar month, String pattern) {
        return String.format(Locale.US, pattern, month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1);
    }
}
