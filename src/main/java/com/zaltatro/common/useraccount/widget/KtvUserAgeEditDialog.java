package com.zaltatro.common.useraccount.widget;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import com.zaltatro.common.dialog8.BaseDialog2;
import com.zaltatro.common.dialog8.OnOptionClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 选生日的底部对话框：日期选择器，日期都是"yyyy-MM-dd"，不能选当前日期之后的日子。
 * 选项行（如“确定”）由调用方加入，点击交给OnOptionClickListener，再用getSelectedDate()取选中的日期。
 */
public class KtvUserAgeEditDialog extends BaseDialog2 {
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    private final DatePicker datePicker;

    public KtvUserAgeEditDialog(Context context) {
        super(context);
        datePicker = new DatePicker(context);
        datePicker.setMaxDate(System.currentTimeMillis());
        addBodyViews(new View[]{datePicker});
    }

    /**
     * 当前日期（如服务器日期），之后的日子不能选；格式不对时用本机日期
     */
    public void setCurrentDate(String date) {
        Calendar current = parse(date);
        if (current != null) {
            datePicker.setMaxDate(current.getTimeInMillis());
        }
    }

    /**
     * 打开时显示的日期；格式不对时保持原来的日期
     */

    public void setSelectedDate(String date) {
        Calendar selected = parse(date);
        if (selected != null) {
            datePicker.updateDate(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
        }
    }

    public String getSelectedDate() {
        return String.format(Locale.US, "%04d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
    }

    private static Calendar parse(String date) {
        if (date == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        format.setLenient(false);
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(date));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }
}
