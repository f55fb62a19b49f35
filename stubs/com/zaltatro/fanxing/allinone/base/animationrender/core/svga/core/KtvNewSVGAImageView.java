// Stand-in for the SVGA animation engine (its renderer, player and file decoder), which no
// package registry serves. It renders nothing: decoding and playing report that no SVGA
// renderer is available, and a started animation ends at once.
package com.zaltatro.fanxing.allinone.base.animationrender.core.svga.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The view that plays an SVGA movie; it shows nothing and a started animation ends at once. */
public class KtvNewSVGAImageView extends ImageView {

    /** Whether the animation stops when the view leaves the window. */
    protected boolean needCancel = true;
    private SvgaCallback callback;
    private int loops;
    private int repeatStartFrame;
    private int repeatEndFrame;
    private VideoItem videoItem;
    private SvgaDynamicData dynamicData;
    private boolean animating;

    public KtvNewSVGAImageView(Context context) {
        super(context);
    }

    public KtvNewSVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KtvNewSVGAImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCallback(SvgaCallback callback) {
        this.callback = callback;
    }

    public void setNeedCancel(boolean needCancel) {
        this.needCancel = needCancel;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    /** After the first pass, loops repeat only the frames from startFrame to endFrame. */
    public void setRepeatStartAndEndFrame(int startFrame, int endFrame) {
        this.repeatStartFrame = startFrame;
        this.repeatEndFrame = endFrame;
    }

    /** Loops repeat up to endFrame. */
    public void setRepeatEndFrame(int endFrame) {
        this.repeatEndFrame = endFrame;
    }

    public void setVideoItem(VideoItem videoItem) {
        setVideoItem(videoItem, null);
    }

    public void setVideoItem(VideoItem videoItem, SvgaDynamicData dynamicData) {
        this.videoItem = videoItem;
        this.dynamicData = dynamicData;
    }

    public boolean isAnimating() {
        return animating;
    }

    /** Starts and, with no frames to draw, finishes at once. */
    public void startAnimation() {
        animating = true;
        if (callback != null) {
            callback.onStart();
        }
        animating = false;
        if (callback != null) {
            callback.onFinish();
        }
    }

    /** Holds the current frame: the animation stops without being cancelled. */
    public void pauseAnimation() {
        animating = false;
        if (callback != null) {
            callback.onPause();
        }
    }

    /** Shows the given frame; with play it plays on from there, which here ends at once. */
    public void stepToFrame(int frame, boolean play) {
        if (play) {
            startAnimation();
        } else {
            pauseAnimation();
        }
    }

    /** Plays on from the held frame, which here ends at once. */
    public void resumeAnimation() {
        startAnimation();
    }

    public void stopAnimation() {
        if (animating && callback != null) {
            callback.onCancel();
        }
        animating = false;
    }
}
