package com.zaltatro.common.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * The toasts of {@link ToastUtils} under the name these callers use; makeText hands back the
 * Toast for the caller to show.
 */
public class ToastUtil extends ToastUtils {

    public static Toast makeText(Context context, String msg, int duration) {
        return Toast.makeText(context.getApplicationContext(), msg, duration);
    }
}
