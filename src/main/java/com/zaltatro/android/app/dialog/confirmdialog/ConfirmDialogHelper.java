package com.zaltatro.android.app.dialog.confirmdialog;

import android.content.Context;

/**
 * 操作前的确认对话框是否弹出（安装或覆盖安装后重新打开）
 */
public class ConfirmDialogHelper {

    private static final String PREFS = "confirm_dialog";

    public static void setEnabled(Context context, boolean enabled) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("enabled", enabled).apply();
    }

    public static boolean isEnabled(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("enabled", true);
    }
}
