package com.zaltatro.android.app.player.widget;

import android.view.View;

/**
 * 播放页按钮的按下效果：按下或选中时变半透明，否则不透明。
 */
public class AppInfo2 {

    private static final float PRESSED_ALPHA = 0.3f;

    public static void updateDrawableState(View view) {
        view.setAlpha(view.isPressed() || view.isSelected() ? PRESSED_ALPHA : 1f);
    }
}
