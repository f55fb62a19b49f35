package com.zaltatro.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * 录音相关选项的存储（应用的 "record_options" 偏好）：init 之后 get 才有值。
 */
public class RecordOptionsHolder {

    private static volatile SharedPreferences options;

    public static SharedPreferences get() {
        return options;
    }

    public static synchronized void init() {
        if (options == null) {
            options = KGCommonApplication.getContext().getSharedPreferences("record_options", Context.MODE_PRIVATE);
        }
    }
}
