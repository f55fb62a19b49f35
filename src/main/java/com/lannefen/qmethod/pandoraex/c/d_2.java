package com.lannefen.qmethod.pandoraex.c;

import android.content.ClipData;
import android.content.ClipboardManager;

/**
 * Monitored entry points for the clipboard: each hands the call on to the platform API it stands for.
 */
public final class d_2 {

    private d_2() {
    }

    public static void a(ClipboardManager clipboard, ClipData clip) {
        clipboard.setPrimaryClip(clip);
    }

    public static ClipData a(ClipboardManager clipboard) {
        return clipboard.getPrimaryClip();
    }
}
