/*
 * A circular download indicator for one big gift. setBigGiftId stores the gift and subscribes to
 * EventBus, and each BigGiftEvent for that gift and each GiftRefreshEvent calls refreshState.
 * refreshState reads the gift's state from GiftResourceManager and then resets to the download
 * icon, runs a slow random creep towards 60 to 90 percent, or completes to 100 percent, hides the
 * view and posts GiftAnimationEndEvent. progress is shared between the animators and onDraw, with
 * -1 meaning the icon is drawn instead of a ring.
 */
package com.zaltatro.ktv.android.sendgift.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.sendgift.event.BigGiftEvent;
import com.zaltatro.ktv.android.sendgift.event.GiftAnimationEndEvent;
import com.zaltatro.ktv.android.sendgift.event.GiftRefreshEvent;
import com.zaltatro.ktv.android.sendgift.help.GiftResourceManager;

import de.greenrobot.event.EventBus;

import java.security.SecureRandom;

public class KtvGiftProgressView extends View {

    private Paint paint;
    private ValueAnimator animator;//下载显示阶段
    /**
     * -1 draws the download icon; 0 to 100 draws the ring.
     */
    private int progress = -1;
    private int bigGiftId;
    private RectF rect;
    private float ringGap, strokeWidth;
    private Bitmap downloadIcon;
    private int ringColor;

    public KtvGiftProgressView(Context context, AttributeSet arrts, int defStyle) {
        super(context, arrts, defStyle);
        initPaints();
    }

    public KtvGiftProgressView(Context context, AttributeSet arrts) {
        this(context, arrts, 0);
    }

    private void initPaints() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rect = new RectF();
        strokeWidth = CommonUtils.dpToPx(KGCommonApplication.getContext(), 1);
        ringGap = CommonUtils.dpToPx(KGCommonApplication.getContext(), 3);
        ringColor = 0x33000000;
        downloadIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ktv_icon_big_gift_download);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        rect.set(0, 0, getWidth(), getHeight());
        if (progress < 0) {

            paint.setAlpha(255);
            canvas.drawBitmap(downloadIcon, null, rect, paint);
        } else {

            // Integer maths turns percent into degrees: 25 gives 90, and 33 gives 118.
            int swipeAngle = progress * 360 / 100;

            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);
            // Centre and radius come from the width alone, so the ring fits a square view.
            canvas.drawCircle(getWidth() / 2, getWidth() / 2, getWidth() / 2, paint);

            paint.setColor(ringColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawCircle(getWidth() / 2, getWidth() / 2, getWidth() / 2 - ringGap - strokeWidth / 2, paint);
            canvas.drawCircle(getWidth() / 2, getWidth() / 2, getWidth() / 2 - strokeWidth / 2, paint);

            // Shrinks the bounds so the arc's stroke, whose width is the gap minus one stroke,
            // sits exactly in the space between the two circles.
            rect.inset(strokeWidth + (ringGap - strokeWidth) / 2, strokeWidth + (ringGap - strokeWidth) / 2);

            paint.setStyle(Paint.Style.STROKE);

            paint.setColor(ringColor);
            paint.setStrokeWidth(ringGap - strokeWidth);
            // The unfilled share is drawn from the swept end back to the top. With progress 25 the
            // arc starts at 0 degrees and sweeps 270, leaving the first quarter empty.
            canvas.drawArc(rect, swipeAngle - 90, 360 - swipeAngle, false, paint);
        }
    }

    public void refreshState() {
        // Does nothing until a positive gift id is set.
        if (bigGiftId <= 0) {
            return;
        }
        int state = GiftResourceManager.getInstance().getGiftState(bigGiftId);
        // Unlisted states leave the view as it is.
        if (state == -1) {
            cancelAnimation();
            setProgress(-1);
        } else if (state == 1) {
            finishAnimation();
        } else if (state == 0) {
            startProgressAnimation();
            setVisibility(VISIBLE);
        }
    }

    public void setBigGiftId(int giftId) {
        this.bigGiftId = giftId;
        // Registration happens once here and is undone on detach; a re-attached view receives
        // events again only after another call.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void setProgress(int p) {
        progress = p;
        invalidate();
    }

    public void onEventMainThread(BigGiftEvent event) {
        if (bigGiftId <= 0) {
            return;
        }

        if (bigGiftId == event.giftId) {
            // State 2 shows a failure toast only while the view is on screen, and refreshState
            // then runs for every event about this gift.
            if (event.state == 2 && isShown()) {
                ToastUtils.show(KGCommonApplication.getContext(), "大礼物下载失败，请稍后重试");
            }

            if (LogUtils.isDebug()) {
                LogUtils.debug("KtvGiftProgressView", "jwh KtvBigGiftEvent giftId:" + bigGiftId + " state:" + event.state);
            }

            refreshState();
        }
    }

    public void onEventMainThread(GiftRefreshEvent event) {
        refreshState();
    }

    public void startProgressAnimation() {
        cancelAnimation();
        // 进度固定增长时间，增长范围在60%-90%之间
        SecureRandom secureRandom = new SecureRandom();

        int progress_from = progress;
        // The target is a random 60 to 89, but at least 10 above the start and never over 90. From
        // -1 it is 60 to 89, from 85 it is 90, and a start above 90 moves down to 90.
        int progress_to = Math.min(90, Math.max(progress_from + 10, 60 + secureRandom.nextInt(30)));

        animator = ValueAnimator.ofInt(progress_from, progress_to);
        animator.removeAllUpdateListeners();
        animator.removeAllListeners();
        // This 3-second creep has no end listener, so the view stays visible at its last value.
        animator.setDuration(3000);
        animator.addUpdateListener(progressListener);
        animator.start();
    }

    private void cancelAnimation() {
        // Listeners are removed before cancel because cancelling fires onAnimationEnd, which would
        // otherwise hide the view and post the end event.
        if (animator != null && animator.isRunning()) {
            animator.removeAllListeners();
            animator.cancel();
        }
    }


    private void finishAnimation() {
        cancelAnimation();

        int progress_from = progress;
        int progress_to = 100;

        animator = ValueAnimator.ofInt(progress_from, progress_to);
        animator.setDuration(400);
        animator.removeAllUpdateListeners();
        animator.removeAllListeners();
        animator.addUpdateListener(progressListener);
        animator.addListener(animationListener);
        animator.start();
    }

    private ValueAnimator.AnimatorUpdateListener progressListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Writes the shared progress so the next draw shows the animated value.
            progress = (Integer) animation.getAnimatedValue();
            invalidate();
        }
    };

    private Animator.AnimatorListener animationListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            setVisibility(INVISIBLE);
            EventBus.getDefault().post(new GiftAnimationEndEvent());
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
