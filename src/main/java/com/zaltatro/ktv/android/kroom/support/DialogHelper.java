package com.zaltatro.ktv.android.kroom.support;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.kroom.view.dialog.GiftConfirmDialog;

public class DialogHelper {

    public static Dialog showConfirmDialog(boolean isDark, Context context, String message, boolean def, String positiveText, DialogInterface.OnClickListener positiveClickListener, String negativeText, DialogInterface.OnClickListener negativeOnClickListener) {
        return showConfirmDialog(isDark, context, null, message, def, positiveText, positiveClickListener, negativeText, negativeOnClickListener);
    }

    public static Dialog showConfirmDialog(boolean isDark, Context context, String title, CharSequence message, boolean def, String positiveText, DialogInterface.OnClickListener positiveClickListener, String negativeText, DialogInterface.OnClickListener negativeOnClickListener) {
        Context activity = context;

        if (TextUtils.isEmpty(message)) {
            message = activity.getString(R.string.common_app_name);
        }

        GiftConfirmDialog dialog = new GiftConfirmDialog(activity);
        dialog.applyTheme(isDark);
        dialog.setNegativeListener(negativeOnClickListener);
        dialog.setPositiveListener(positiveClickListener);

        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
            dialog.setTitleVisible(true);
        } else {
            dialog.setTitleVisible(false);
        }

        if (TextUtils.isEmpty(positiveText) && !TextUtils.isEmpty(negativeText)) {
            dialog.setButtonMode(0);
        }
        if (!TextUtils.isEmpty(positiveText) && TextUtils.isEmpty(negativeText)) {
            dialog.setButtonMode(1);
        }

        dialog.setMessage(message);
        dialog.setChecked(def);
        if (!TextUtils.isEmpty(positiveText)) {
            dialog.setPositiveHint(positiveText);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            dialog.setNegativeHint(negativeText);
        }

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        if (!dialog.isShowing()) {
            try {
                dialog.show();
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
        return dialog;
    }
}
