// Stand-in for the SVGA animation engine (its renderer, player and file decoder), which no
// package registry serves. It decodes and draws nothing: an .svga file that is there loads as a
// movie that plays for a second and ends; building a movie from decoded files fails.
package com.zaltatro.fanxing.allinone.base.animationrender.core.svga.core;

/** Playback events of an SVGA view. */
public interface SvgaCallback {
    void onStart();

    void onFinish();

    void onRepeat();

    void onStep(int frame, double percentage);

    void onError(Throwable e);

    void onCancel();

    /** The animation was paused on its current frame (pauseAnimation). */
    default void onPause() {
    }
}
