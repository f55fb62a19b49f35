package com.zaltatro.android.splash;

import com.zaltatro.android.app.KGApplication;
import com.zaltatro.android.splash.loader.SplashDownloader;
import com.zaltatro.android.splash.loader.SplashLoaderState;
import com.zaltatro.android.splash.loader.SplashPicker;
import com.zaltatro.android.splash.loader.ViperAtomsController;
import com.zaltatro.android.splash.model.entity.SplashData;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 闪屏的入口：选取要显示的闪屏，缓存闪屏协议返回的闪屏，记下闪屏的展示时间
 */
public class SplashManager {

    private static final String PREFS_NAME = "splash_manager";
    private static final String KEY_LAST_SHOWN = "last_shown";

    private static volatile boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    /**
     * @param channel 1 为本地（前台）闪屏，0 为启动闪屏
     */
    public static SplashData pickSplash(int channel) {
        SplashData splash = SplashPicker.getInstance().pickOneSplash(channel);
        // 解码好图片交给闪屏卡片显示（GIF由卡片按地址判断）
        if (splash.getImagePath() != null && splash.content.bitmap == null) {
            splash.content.bitmap = BitmapFactory.decodeFile(splash.getImagePath());
        }
        return splash;
    }

    /**
     * 缓存闪屏并下载它们的资源（在后台线程调用），下次启动时可选出
     *
     * @param boot 启动时只缓存，不展示
     */
    public static void cacheSplashes(List<SplashData> splashes, boolean boot) {
        ViperAtomsController.getInstance().save(splashes);
        SplashLoaderState.getInstance().setLoading(true);
        try {
            new SplashDownloader().download(new ArrayList<>(splashes));
        } finally {
            SplashLoaderState.getInstance().setLoading(false);
        }
    }

    public static void markSplashShown() {
        KGApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putLong(KEY_LAST_SHOWN, System.currentTimeMillis()).apply();
    }
}
