/*
 * Clears the clipboard when its first item, read as text, starts with the "#douge##" marker; any
 * other content is left alone.
 */
package com.zaltatro.ktv.android.main.home;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.LogUtils;
import com.lannefen.qmethod.pandoraex.c.d_2;

/**
 * 清理剪贴板
 */
public class ClipboardHelper {
    public static void clearShareClipboard(Context mContext){
        // The whole body runs in one try, so any exception while reading or replacing the clip is
        // logged and never reaches the caller.
        try {
            // The clipboard service comes from the application context; mContext is used only to
            // turn the clip item into text.
            ClipboardManager clipboard = (ClipboardManager) KGCommonApplication
                .getContext().getSystemService("clipboard");

            if (clipboard != null) {
                ClipData clipData = d_2.a(clipboard);
                if (clipData != null && clipData.getItemCount() > 0 && null != clipData.getItemAt(0)) {
                    ClipData.Item item = clipData.getItemAt(0);
                    CharSequence charSequence = item.coerceToText(mContext);
                    // toLowerCase makes the marker check case-insensitive: "#DOUGE##abc" also
                    // matches.
                    if (charSequence != null && charSequence.toString().toLowerCase()
                            .startsWith("#douge##")) {
                        if (LogUtils.isDebug()) {
                            LogUtils.debug("xyz KtvClipboardHelper clearKtvShareClipboard");
                        }
                        d_2.a(clipboard, ClipData.newPlainText(null, ""));
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }
}
