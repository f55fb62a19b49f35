package com.lannefen.qmethod.pandoraex.c;

import android.content.ClipData;
import android.content.ClipboardManager;

import com.lannefen.qmethod.monitor.PMonitor;

/**
 * Monitored entry points for the clipboard: each runs the platform API it stands for under the
 * privacy rule of its API ({@link PMonitor#invoke}); a banned call answers no value.
 */
public final class d_2 {

    private d_2() {
    }

    public static void a(final ClipboardManager clipboard, final ClipData clip) {
        PMonitor.invoke("clipboard", "CM#SET_PRI_CLIP#C", null, null, new PMonitor.Call<Void, RuntimeException>() {
            @Override
            public Void call() {
                clipboard.setPrimaryClip(clip);
                return null;
            }
        });
    }

    public static ClipData a(final ClipboardManager clipboard) {
        return PMonitor.invoke("clipboard", "CM#G_PRI_CLIP", null, null, new PMonitor.Call<ClipData, RuntimeException>() {
            @Override
            public ClipData call() {
                return clipboard.getPrimaryClip();
            }
        });
    }
}
