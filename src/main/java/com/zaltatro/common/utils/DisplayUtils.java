package com.zaltatro.common.utils;

import android.content.Context;
import android.os.Environment;
import android.util.TypedValue;

/**
 * The size and screen helpers of {@link DeviceUtils} under the name these callers use.
 */
public class DisplayUtils extends DeviceUtils {

    public static int dipToPxDefault(float dp) {
        return dip2px(dp);
    }

    /** The height of the action bar in the given theme, 48dp when the theme has none. */
    public static int getTitleBarHeight(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return dip2px(context, 48);
    }

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
