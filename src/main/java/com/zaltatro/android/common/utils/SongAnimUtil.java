package com.zaltatro.android.common.utils;

import android.content.Context;
import android.view.View;

/**
 * The short press animation of a song row before it plays (or is queued to play later); the
 * callback runs when it ends.
 */
public class SongAnimUtil {

    public interface AnimCallback {
        void onAnimEnd();
    }

    public static void startPlayAnim(Context context, View view, AnimCallback callback) {
        animate(view, callback);
    }

    public static void startPlayLaterAnim(Context context, View view, AnimCallback callback) {
        animate(view, callback);
    }

    private static void animate(final View view, final AnimCallback callback) {
        if (view == null) {
            callback.onAnimEnd();
            return;
        }
        view.animate().scaleX(0.96f).scaleY(0.96f).setDuration(100).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setScaleX(1f);
                view.setScaleY(1f);
                callback.onAnimEnd();
            }
        }).start();
    }
}
