// Stand-in for the SVGA animation engine (its renderer, player and file decoder), which no
// package registry serves. It decodes and draws nothing: an .svga file that is there loads as a
// movie that plays for a second and ends; building a movie from decoded files fails.
package com.zaltatro.fanxing.allinone.base.animationrender.core.svga.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Builds a movie from decoded files; with no renderer every build fails, on the main thread. */
public class SvgaPlayer {

    public interface PlayCallback {
        void onSuccess(VideoItem videoItem);

        void onFailure(Throwable e);
    }

    public SvgaPlayer(Context context) {
    }

    public void play(String movieEntityPath, String imageDataPath, SvgaPlayParams params, final PlayCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(new UnsupportedOperationException("no SVGA renderer"));
            }
        });
    }
}
