package com.zaltatro.common.toast;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 居中显示的提示, iconRes 大于 0 时文字上方带一个图标。
 */
public class CustomToast {

    public static Toast makeToast(Context context, int iconRes, int textRes, int duration) {
        return makeToast(context, iconRes, context.getText(textRes), duration);
    }

    public static Toast makeToast(Context context, int iconRes, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        android.view.View view = toast.getView();
        if (iconRes > 0 && view != null && !(view instanceof android.widget.TextView)) {
            view = view.findViewById(android.R.id.message);
        }
        if (iconRes > 0 && view instanceof android.widget.TextView) {
            ((android.widget.TextView) view).setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        }
        return toast;
    }
}
