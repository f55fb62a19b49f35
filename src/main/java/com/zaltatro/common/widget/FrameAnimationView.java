/*
 * Plays a frame animation inside an ImageView by unpacking the AnimationDrawable from the
 * animationSrc attribute into FrameDesc nodes chained in a ring, then stepping through them with
 * delayed messages on a main-looper handler. start() posts the node at currentFrameIndex at once.
 * handleMessage shows that frame, records its index and schedules the next node after the shown
 * frame's duration, so the chain keeps itself going while isRunning is true. stop() clears the
 * flag and pending messages but keeps currentFrameIndex, so a later start() resumes from the last
 * frame shown. Attaching to a window starts playback when auto-run is set, and detaching stops it
 * and empties the handler queue.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;

import java.util.ArrayList;

/**
 * 帧动画ImageView
 */
public class FrameAnimationView extends ImageView implements Handler.Callback {
    /**
     * Filled only by loadDrawables; each node's next points to the following node and the last
     * node points back to the first.
     */
    protected ArrayList<FrameDesc> frames = new ArrayList<FrameDesc>();
    /**
     * Messages are delivered to this view's handleMessage on the main thread, so frame changes
     * always touch the view from the UI thread.
     */
    private Handler uiHandler = new SafeHandler(Looper.getMainLooper(), this);

    private boolean isRunning = false;
    /**
     * Index of the frame shown last; start() begins from this frame rather than from frame 0.
     */
    private int currentFrameIndex = 0;
    /**
     * Read only in onAttachedToWindow, so setting it after the view is attached has no effect
     * until it is attached again.
     */
    private boolean autoStart = false;

    public FrameAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadDrawables(context, attrs);
    }

    public FrameAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadDrawables(context, attrs);
    }

    /**
     * 加载动画资源
     * 
     * @param context
     * @param attrs
     */
    protected void loadDrawables(Context context, AttributeSet attrs) {
        Drawable drawable = null;
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.FrameAnimationView);

        // If decoding runs out of memory, the method returns with frames still empty, so start()
        // and stop() both return early; finally recycles the TypedArray on that path too.
        try {
            drawable = typedArray
                    .getDrawable(R.styleable.FrameAnimationView_animationSrc);
        } catch (OutOfMemoryError e) {
            return;
        } finally {
            typedArray.recycle();
        }

        // A missing attribute or a drawable that is not an AnimationDrawable leaves frames empty
        // and the image unchanged.
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = ((AnimationDrawable) drawable);
            int count = animationDrawable.getNumberOfFrames();
            for (int i = 0; i < count; ++i) {
                frames.add(new FrameDesc(animationDrawable.getFrame(i),
                        animationDrawable.getDuration(i), i));
            }

            // 最后一帧指回第一帧，形成循环
            for (int i = 0; i < frames.size(); ++i) {
                FrameDesc frameDesc = frames.get(i);
                // With 3 frames the links are 0→1, 1→2 and 2→0; with a single frame the node
                // points to itself, so it is redrawn after each of its own durations.
                FrameDesc next = i == frames.size() - 1 ? frames.get(0) : frames
                        .get(i + 1);
                frameDesc.setNext(next);
            }
            // Guards frames.get(0) below when the AnimationDrawable has zero frames.
            if (checkFrames()) {
                return;
            }
            setImageDrawable(frames.get(0).getDrawable());
        }
    }

    /**
     * 是否自动播放
     */
    public void setAutoRun(boolean autoStart) {
        this.autoStart = autoStart;
    }

    private static final int MSG_ANIMATION_NEXT_FRAME = 136;

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false for other message codes leaves them to any other handling the handler
        // does.
        if (msg.what != MSG_ANIMATION_NEXT_FRAME) {
            return false;
        }
        // A message already dequeued after stop() ran is consumed here without scheduling another,
        // which ends the chain.
        if (isRunning) {
            FrameDesc frameDesc = (FrameDesc) msg.obj;
            setImageDrawable(frameDesc.getDrawable());
            currentFrameIndex = frameDesc.getFrameIndex();
            // The delay is the duration of the frame just shown; with durations 100 and 200 ms,
            // frame 0 stays 100 ms, then frame 1 stays 200 ms before frame 0 returns.
            uiHandler.sendMessageDelayed(
                    uiHandler.obtainMessage(MSG_ANIMATION_NEXT_FRAME,
                            frameDesc.getNext()), frameDesc.getDuration());
        }
        return true;
    }

    /**
     * 开始帧动画
     */
    public void start() {
        if (checkFrames()) {
            return;
        }

        // Without this check a second call would start a second message chain and frames would
        // advance twice as often.
        if (isRunning()) {
            return;
        }
        isRunning = true;
        uiHandler.obtainMessage(MSG_ANIMATION_NEXT_FRAME,
                frames.get(currentFrameIndex)).sendToTarget();
    }

    /**
     * 停止帧动画
     */
    public void stop() {
        if (checkFrames()) {
            return;
        }

        isRunning = false;
        // Removes the pending next-frame message so the chain stops even before handleMessage sees
        // the cleared flag.
        uiHandler.removeMessages(MSG_ANIMATION_NEXT_FRAME);
    }

    /**
     * 返回帧动画播放状态
     * 
     * @return true : 正在播放 false : 已经停止
     */
    public boolean isRunning() {
        return isRunning;
    }

    /**
     * 校验帧
     * 
     * @return true :没有可用的帧
     */
    protected boolean checkFrames() {
        return frames.size() < 1;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Logs every image change, including each animation step, with the view's tag when one is
        // set.
        LogUtils.debug("FrameAnimationView", "FrameAnimationView isRunning@"
                + isRunning() + " instance@"
                + (getTag() == null ? this : getTag()) + " visibility@"
                + getVisibility());
    }

    /**
     * 帧对象,链表串联
     */
    public class FrameDesc {
        private Drawable drawable;
        private int duration;
        private FrameDesc next;
        private int frameIndex;

        public FrameDesc(Drawable drawable, int duration, int frameIndex) {
            this.drawable = drawable;
            this.duration = duration;
            this.frameIndex = frameIndex;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public int getDuration() {
            return duration;
        }

        public FrameDesc getNext() {
            return next;
        }

        public void setNext(FrameDesc next) {
            this.next = next;
        }

        public int getFrameIndex() {
            return frameIndex;
        }
    }

    /**
     * Auto-run begins only when the view is attached to a window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoStart) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (LogUtils.isDebug) {
            LogUtils.debug("FrameAnimationView",
                    "FrameAnimationView onDetachedFromWindow");
        }

        stop();
        // After stop(), this empties every message and callback queued on the handler, not only
        // frame messages.
        uiHandler.removeCallbacksAndMessages(null);
    }
}
