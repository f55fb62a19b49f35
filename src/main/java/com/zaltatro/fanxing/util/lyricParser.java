package com.zaltatro.fanxing.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * 歌词能否显示在其他应用上方（桌面、状态栏歌词）：需要悬浮窗权限。
 */
public class lyricParser {

    private static volatile lyricParser instance;

    private final Context context;

    private lyricParser(Context context) {
        this.context = context;
    }

    public static lyricParser getInstance(Context context) {
        if (instance == null) {
            synchronized (lyricParser.class) {
                if (instance == null) {
                    instance = new lyricParser(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public boolean isLyricAvailable() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
