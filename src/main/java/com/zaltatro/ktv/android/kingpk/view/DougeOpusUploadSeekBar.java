/*
 * Shows upload progress as a read-only seek bar, and can mirror the value as "N%" in a linked
 * TextView. setCurrentProgress jumps straight to a value. animateProgress moves from
 * currentProgress to the target over 500 ms and posts a KingPkEvent carrying pkId on any frame
 * that reaches 100. Both methods first stop any running animation, so currentProgress is always
 * the last value that was set or reached.
 */
package com.zaltatro.ktv.android.kingpk.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.ktv.android.kingpk.event2.KingPkEvent;

import de.greenrobot.event.EventBus;

/**
 * 上传进度seekBar
 */
public class DougeOpusUploadSeekBar extends SeekBar {
    /**
     * Sent inside the completion event; it stays 0 if setPkId is never called.
     */
    private long pkId;
    private TextView progressTxt;
    /**
     * Where the next animation starts, and the value shown in the linked text.
     */
    private int currentProgress = 0;
    private ValueAnimator animator;

    public DougeOpusUploadSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupTouchListener();
    }

    public DougeOpusUploadSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupTouchListener();
    }

    public void setPkId(long pkId) {
        this.pkId = pkId;
    }

    private void setupTouchListener() {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Errors from tracking are swallowed so they cannot break touch handling.
                try {
                    DataCollector.getInstance().trackTouch(v, event);
                } catch (Throwable e) {
                }
                return consumeTouch(v, event);
            }

            //禁止拖动修改进度条
            public boolean consumeTouch(View v, MotionEvent event) {
                // Returning true uses up every touch, so the SeekBar never sees a drag and the
                // user cannot change the progress.
                return true;
            }
        });
    }

    // 设置当前的进度
    public void setCurrentProgress(int i) {
        // Stopped first so that a running animation cannot overwrite the value this method jumps
        // to.
        stopAnimation();
        currentProgress = i;
        setProgress(currentProgress);
        if (progressTxt != null) {
            progressTxt.setText(currentProgress + "%");
        }
    }

    public void setProgressTxt(TextView progressTxt) {
        this.progressTxt = progressTxt;
    }

    // 动画，以0.5秒时间播放后，跳转至目标点
    public void animateProgress(final int targetProgress) {
        stopAnimation();
        if (progressTxt != null) {
            progressTxt.setText(currentProgress + "%");
        }
        // When the values are equal no animator is made, so no event is sent; for example, at 100
        // a call to animateProgress(100) posts nothing.
        if (currentProgress == targetProgress) {
            return;
        }
        animator = ValueAnimator.ofInt(currentProgress, targetProgress);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                currentProgress = value;
                if (progressTxt != null) {
                    progressTxt.setText(currentProgress + "%");
                }
                setProgress(currentProgress);
                // Runs on each frame whose value is at least 100; for example, animating from 80
                // to 100 posts the event once the frames reach 100.
                if (value >= 100) {

                    EventBus.getDefault().post(new
                            KingPkEvent(20, 2, 100, pkId));
                }
            }
        });
        animator.start();
    }

    public void stopAnimation() {
        if (animator != null) {
            // Removing the listeners stops the old animator from writing progress or posting the
            // event, even if it is not running.
            animator.removeAllUpdateListeners();
            if (animator.isRunning()) {
                animator.cancel();
            }
        }
    }
}
