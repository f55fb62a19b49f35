// Stand-in for the SVGA animation engine (its renderer, player and file decoder), which no
// package registry serves. It decodes and draws nothing: an .svga file that is there loads as a
// movie that plays for a second and ends; building a movie from decoded files fails.
package com.zaltatro.fanxing.allinone.base.animationrender.core.svga.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The view that plays an SVGA movie; it shows nothing: a movie set on it plays for a second (the
 * stand-in reads no movie's length), and a start without one ends at once.
 */
public class KtvNewSVGAImageView extends ImageView {

    private static final long MOVIE_MS = 1000;

    /** Whether the animation stops when the view leaves the window. */
    protected boolean needCancel = true;
    private SvgaCallback callback;
    private int loops;
    private int repeatStartFrame;
    private int repeatEndFrame;
    private VideoItem videoItem;
    private SvgaDynamicData dynamicData;
    private boolean animating;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            animating = false;
            if (callback != null) {
                callback.onFinish();
            }
        }
    };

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

    /** Starts, and finishes once the movie has played (at once without one). */
    public void startAnimation() {
        handler.removeCallbacks(finish);
        animating = true;
        if (callback != null) {
            callback.onStart();
        }
        if (videoItem != null) {
            handler.postDelayed(finish, MOVIE_MS);
        } else {
            finish.run();
        }
    }

    /** Holds the current frame: the animation stops without being cancelled. */
    public void pauseAnimation() {
        handler.removeCallbacks(finish);
        animating = false;
        if (callback != null) {
            callback.onPause();
        }
    }

    /** Shows the given frame; with play it plays on from there (here: the movie again). */
    public void stepToFrame(int frame, boolean play) {
        if (play) {
            startAnimation();
        } else {
            pauseAnimation();
        }
    }

    /** Plays on from the held frame (here: the movie again). */
    public void resumeAnimation() {
        startAnimation();
    }

    public void stopAnimation() {
        handler.removeCallbacks(finish);
        if (animating && callback != null) {
            callback.onCancel();
        }
        animating = false;
    }
}
