package com.zaltatro.ktv.android.common.helper;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * 帧动画：把一组图片资源按固定间隔依次显示在一个 ImageView 上，播放 loops 遍后通知监听者。
 * 没有给 handler（或已被回收）时在主线程上播放。
 */
public class FrameAnimator {

    public interface FrameListener {
        void onFinish();
    }

    private final Handler handler;
    private final int loops;
    private ImageView view;
    private int[] frames;
    private int intervalMs;
    private FrameListener listener;
    private int frameIndex;
    private int loopIndex;
    private boolean running;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            showNext();
        }
    };

    public FrameAnimator(ImageView view, int loops, int[] frames, int intervalMs, Handler handler) {
        this.view = view;
        this.loops = Math.max(1, loops);
        this.frames = frames;
        this.intervalMs = intervalMs;
        this.handler = handler != null ? handler : new Handler(Looper.getMainLooper());
    }

    public FrameAnimator setListener(FrameListener listener) {
        this.listener = listener;
        return this;
    }

    public void setView(ImageView view) {
        this.view = view;
    }

    public void setFrames(int[] frames) {
        this.frames = frames;
    }

    public void setIntervalMs(int intervalMs) {
        this.intervalMs = intervalMs;
    }

    /** Plays from the first frame; a play already running starts over. */
    public void start() {
        handler.removeCallbacks(nextFrame);
        frameIndex = 0;
        loopIndex = 0;
        running = true;
        showNext();
    }

    /** Stops where it is; the listener is not told. */
    public void stop() {
        running = false;
        handler.removeCallbacks(nextFrame);
    }

    private void showNext() {
        if (!running) {
            return;
        }
        if (frames == null || frames.length == 0 || view == null) {
            finish();
            return;
        }
        if (frameIndex >= frames.length) {
            frameIndex = 0;
            loopIndex++;
            if (loopIndex >= loops) {
                finish();
                return;
            }
        }
        view.setImageResource(frames[frameIndex++]);
        handler.postDelayed(nextFrame, intervalMs);
    }

    private void finish() {
        running = false;
        if (listener != null) {
            listener.onFinish();
        }
    }
}
