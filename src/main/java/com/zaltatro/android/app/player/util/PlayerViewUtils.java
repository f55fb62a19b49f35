package com.zaltatro.android.app.player.util;

import android.view.View;

/**
 * 一次显示或隐藏（GONE）多个视图；null 的跳过。
 */
public class PlayerViewUtils {

    public static void show(View[] views) {
        setVisibility(views, View.VISIBLE);
    }

    public static void hide(View[] views) {
        setVisibility(views, View.GONE);
    }

    private static void setVisibility(View[] views, int visibility) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }
}
