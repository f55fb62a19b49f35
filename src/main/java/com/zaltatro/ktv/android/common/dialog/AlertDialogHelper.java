package com.zaltatro.ktv.android.common.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 页签上的提示气泡：show(anchor) 在锚点（当前页签）下方显示一句“有新动态”，气泡到时自动关闭。
 */
public class AlertDialogHelper {

    private final Context context;

    private AlertDialogHelper(Context context) {
        this.context = context;
    }

    public static AlertDialogHelper getInstance(Context context) {
        return new AlertDialogHelper(context);
    }

    public void show(View anchor) {
        if (context == null || anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        TipsPopupWindow popup = new TipsPopupWindow(context) {
            @Override
            protected View createContentView(Context ctx, ViewGroup parent) {
                TextView text = new TextView(ctx);
                text.setTextColor(Color.WHITE);
                text.setText("有新动态");
                return text;
            }
        };
        popup.showBelow(anchor);
    }
}
