package com.zaltatro.common.utils;

import android.content.Context;
import android.content.res.Resources;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * 底部导航栏的高度，以及底部播放条量出的高度（页面底部留白用）。
 */
public class NavBarUtils {

    private static volatile int playingBarHeight;

    private NavBarUtils() {
    }

    /** 有虚拟导航栏时为它的高度，否则为 0。 */
    public static int getNavigationBarHeight() {
        Context context = KGCommonApplication.getContext();
        if (context == null || !CommonUtils.isNavigationBarEnabled(context)) {
            return 0;
        }
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static void savePlayingBarHeight(int height) {
        playingBarHeight = height;
    }
}
