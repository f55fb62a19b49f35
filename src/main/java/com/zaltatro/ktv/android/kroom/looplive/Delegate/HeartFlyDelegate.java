/*
 * Flies a heart icon along a curve from its resting spot onto the follow button, then grows and
 * fades it out, and separately runs a 30-second prompt timer for the current song. scheduleTimeout
 * records a song id and posts timeoutTask on a main-thread handler. When the task fires, the gift
 * delegate shows its prompt only if the prompt was not yet handled and the room is still on that
 * song. cancelTimeout clears the id and dismisses the prompt. setView must run before
 * playHeartAnimation, because it binds the views and captures the heart's laid-out position.
 */
package com.zaltatro.ktv.android.kroom.looplive.Delegate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.widget.anim.BezierEvaluator;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomInfo;
import com.zaltatro.ktv.android.kroom.star.delegate.StarRoomHost;
import com.zaltatro.ktv.android.kroom.star.delegate.StarRoomView;

public class HeartFlyDelegate extends KtvBaseDelegate {

    private View followButton;
    private View heartIcon;

    private StarRoomHost starDelegate;
    private StarRoomView giftDelegate;
    private HeartAnimationListener listener;
    /**
     * Reused screen-coordinate buffer; the three points are likewise allocated once and
     * overwritten on each play.
     */
    private int[] location;
    private Point startPoint, endPoint, controlPoint;
    /**
     * -1 means the resting position has not been captured yet.
     */
    private float heartStartX = -1;
    private float heartStartY = -1;
    /**
     * Song the pending timer belongs to, compared when the timer fires; reset to 0 by
     * cancelTimeout.
     */
    private long songId;
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // 30秒之后
            if (giftDelegate != null && starDelegate != null && getRoomInfo() != null && getRoomInfo().curr_song != null) {
                // If the room moved to another song during the 30 s, no prompt is shown.
                if (!giftDelegate.isPromptHandled() && getRoomInfo().curr_song.song_id == songId) {
                    giftDelegate.showPrompt();
                }
            }
        }
    };

    public HeartFlyDelegate(KtvBaseFragment kroomFragment) {
        super(kroomFragment);
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        followButton = view.findViewById(R.id.ktv_k_room_head_btn_follow);
        heartIcon = view.findViewById(R.id.ktv_heart_icon);

        // post defers the read until after layout, so getX/getY hold the laid-out position; once
        // captured, later setView calls keep the first values.
        if (heartStartX == -1 || heartStartY == -1) {
            heartIcon.post(new Runnable() {
                @Override
                public void run() {
                    heartStartX = heartIcon.getX();
                    heartStartY = heartIcon.getY();
                }
            });
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        // Without this, a pending timer could show the prompt after the delegate is destroyed.
        handler.removeCallbacks(timeoutTask);
    }

    public void setStarDelegate(StarRoomHost delegate) {
        this.starDelegate = delegate;
    }

    public void setGiftDelegate(StarRoomView delegate) {
        this.giftDelegate = delegate;
    }

    public void setListener(HeartAnimationListener l) {
        this.listener = l;
    }

    /**
     * Pending runs are removed first, so only the latest call leaves a run 30 s later. It reads
     * the latest songId.
     */
    public void scheduleTimeout(long songId) {
        // When the fragment is gone, songId and any pending run are left untouched.
        if (getFragment() == null || !getFragment().isAlive()) {
            return;
        }
        this.songId = songId;
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, 30000L);
    }

    public void cancelTimeout(int type) {
        if (getFragment() == null || !getFragment().isAlive()) {
            return;
        }
        songId = 0;
        handler.removeCallbacks(timeoutTask);
        if (giftDelegate != null) {
            giftDelegate.dismissPrompt();
        }
    }

    /**
     * onHeartPlayed is reported even when no animation is built, for example when the follow
     * button is hidden.
     */
    public void playHeartAnimation() {
        if (giftDelegate == null)
            return;
        Animator flyAnimator = buildFlyAnimator();
        if (flyAnimator != null && heartIcon != null) {
            // resetHeart leaves alpha at 0, so the icon fades in over 350 ms while the flight
            // waits 300 ms before starting.
            resetHeart();
            heartIcon.setVisibility(View.VISIBLE);
            heartIcon.animate().alpha(1.0f).setDuration(350).start();
            flyAnimator.setStartDelay(300);
            flyAnimator.start();
        }
        giftDelegate.onHeartPlayed();
    }

    public void stopGiftDelegate() {
        if (giftDelegate != null) {
            giftDelegate.dismissPrompt();
        }
    }

    private Animator buildFlyAnimator() {
        if (heartIcon == null || followButton == null)
            return null;
        if (followButton.getVisibility() != View.VISIBLE)
            return null;

        if (location == null) {
            location = new int[2];
        }

        if (startPoint == null) {
            startPoint = new Point();
        }

        if (endPoint == null) {
            endPoint = new Point();
        }

        if (controlPoint == null) {
            controlPoint = new Point();
        }

        heartIcon.getLocationOnScreen(location);
        // Offset between screen and parent coordinates, because setX/setY work in parent space;
        // e.g. screen (400, 900) with getX/getY (380, 700) gives an offset of (20, 200), so the
        // start is (380, 700).
        int offsetX = location[0] - Math.round(heartIcon.getX());
        int offsetY = location[1] - Math.round(heartIcon.getY());
        startPoint.set(location[0] - offsetX, location[1] - offsetY);
        followButton.getLocationOnScreen(location);
        // Centers the heart over the button: button at screen (600, 100), 80 wide, with a 40-wide
        // heart gives x = 600 - 20 + 20 = 600.
        endPoint.set(location[0] - offsetX + (followButton.getWidth() - heartIcon.getWidth()) / 2, location[1] - offsetY + (followButton.getHeight() - heartIcon.getHeight()) / 2);

        // The control point keeps the start's x and sits halfway between the two y values, so the
        // path bends; start y 700 and end y 100 give a control y of 400.
        controlPoint.set(startPoint.x, endPoint.y + (startPoint.y - endPoint.y) / 2);
        ValueAnimator positionAnimator = ValueAnimator.ofObject(new BezierEvaluator(controlPoint), startPoint, endPoint);
        positionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Point p = (Point) animation.getAnimatedValue();
                heartIcon.setX(p.x);
                heartIcon.setY(p.y);
            }
        });
        positionAnimator.setDuration(1300);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(heartIcon, "scaleX", 1.0f, 2.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(heartIcon, "scaleY", 1.0f, 2.0f);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(heartIcon, "alpha", 1.0f, 0.0f);
        AnimatorSet scaleAnimatorSet = new AnimatorSet();
        scaleAnimatorSet.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);
        scaleAnimatorSet.setDuration(600);
        AnimatorSet animatorSet = new AnimatorSet();
        // A 1300 ms flight, then 600 ms of growing to 2x while fading to 0.
        animatorSet.play(positionAnimator).before(scaleAnimatorSet);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (heartIcon != null) {
                    // Puts the icon back at its resting spot before hiding it, so the next play
                    // starts from there.
                    resetHeart();
                    heartIcon.setVisibility(View.GONE);
                    if (listener != null) {
                        listener.onAnimationEnd3();
                    }
                }
            }
        });
        return animatorSet;
    }

    private void resetHeart() {
        heartIcon.setX(heartStartX);
        heartIcon.setY(heartStartY);
        heartIcon.setScaleX(1.0f);
        heartIcon.setScaleY(1.0f);
        heartIcon.setAlpha(0.0f);
    }

    /**
     * Returns null when there is no host or no live session.
     */
    private RoomInfo getRoomInfo() {
        if (starDelegate != null && starDelegate.getLive() != null) {
            return starDelegate.getLive().getLiveRoomInfo();
        }
        return null;
    }

    public interface HeartAnimationListener {
        void onAnimationEnd3();
    }
}
