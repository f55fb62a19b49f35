package com.zaltatro.ktv.android.kroom.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 抢麦按钮: 房间开抢时 show, 先倒数 COUNTDOWN_SECONDS 秒, 倒数完按钮才可抢; 开抢后 GRAB_WINDOW_SECONDS
 * 秒没人抢到就结束. canGrab 表示当前用户有没有可唱的歌 (没有时点按钮先去点歌).
 */
public class KRoomGrabMicView extends FrameLayout implements View.OnClickListener {

    /** 开抢前的倒数秒数, 开抢后可抢的秒数 */
    private static final int COUNTDOWN_SECONDS = 3;
    private static final int GRAB_WINDOW_SECONDS = 5;

    public interface GrabMicViewListener {
        void onGrabClick(boolean isReady);

        void onGrabShow();

        void onCountDownFinish();

        void onGrabEnd();
    }

    private final TextView button;
    private GrabMicViewListener listener;
    private boolean canGrab;
    private int micType;
    private int secondsLeft;
    private boolean grabbing;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (!grabbing) {
                if (secondsLeft > 0) {
                    button.setText(String.valueOf(secondsLeft));
                    postDelayed(this, 1000);
                } else {
                    grabbing = true;
                    secondsLeft = GRAB_WINDOW_SECONDS;
                    button.setText("抢麦");
                    button.setEnabled(true);
                    if (listener != null) {
                        listener.onCountDownFinish();
                    }
                    postDelayed(this, 1000);
                }
            } else if (secondsLeft > 0) {
                postDelayed(this, 1000);
            } else if (listener != null) {
                listener.onGrabEnd();
            }
        }
    };

    public KRoomGrabMicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.parseColor("#FF5A7D"));
        button.setOnClickListener(this);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(View.GONE);
    }

    public void setGrabMicViewListener(GrabMicViewListener listener) {
        this.listener = listener;
    }

    public void setMicType(int micType) {
        this.micType = micType;
    }

    public void setCanGrab(boolean canGrab) {
        this.canGrab = canGrab;
    }

    /** 开抢: 显示并开始倒数 */
    public void show() {
        reset();
        setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onGrabShow();
        }
        postDelayed(tick, 1000);
    }

    public void hide() {
        removeCallbacks(tick);
        setVisibility(View.GONE);
    }

    /** 回到倒数前的样子 */
    public void reset() {
        removeCallbacks(tick);
        grabbing = false;
        secondsLeft = COUNTDOWN_SECONDS;
        button.setText(String.valueOf(secondsLeft));
        button.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        if (grabbing && listener != null) {
            listener.onGrabClick(canGrab);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(tick);
    }
}
