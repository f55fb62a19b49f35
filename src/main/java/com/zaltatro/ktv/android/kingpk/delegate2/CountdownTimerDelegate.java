package com.zaltatro.ktv.android.kingpk.delegate2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.widget.ViewTreeObserverRegister;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.ktv.android.common.widget.KtvCircleProgress;
import com.zaltatro.ktv.android.kingpk.request.KingPkKeyNodeRequest;
import com.zaltatro.ktv.android.kingpk.util.KingPkStateManager;
import com.zaltatro.ktv.framework.common.util.TimeFormatUtils;
import com.zaltatro.ktv.stat.KtvStatistics;

public class CountdownTimerDelegate {
    private Activity activity;
    private TextView txtView;
    private TextView timeView;
    private CountDownTimer countDownTimer; // 倒计时
    private View layoutView;
    private KtvCircleProgress bindViews;
    private ValueAnimator widthAnimator;
    private ViewTreeObserverRegister layoutRegister;
    private View countdownView;//倒计时旋转View
    private View judgesBgView;//裁判打分 背景部分View
    private View commentView;
    private long pkId;

    public CountdownTimerDelegate(Activity activity) {
        this.activity = activity;
    }

    public void bindViews(View view) {
        countdownView = view.findViewById(R.id.ktv_countdown_view);
        bindViews = (KtvCircleProgress) view.findViewById(R.id.ktv_douge_timer_progress);
        txtView = (TextView) view.findViewById(R.id.ktv_douge_timer_txt);
        timeView = (TextView) view.findViewById(R.id.ktv_douge_timer_time);
        layoutView = view.findViewById(R.id.ktv_douge_timer_layout);
        judgesBgView = ViewUtils.findView(view, R.id.ktv_judges_main_item_roundbg1);
        commentView = ViewUtils.findView(view, R.id.ktv_kingpk_comment_area);

        final View bgImageView = view.findViewById(R.id.ktv_bg_image);
        widthAnimator = ValueAnimator.ofInt(CommonUtils.dpToPx(activity, 295.0F), CommonUtils.dpToPx(activity, 50.0F));
        widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (layoutView != null && layoutView.getLayoutParams() != null) {
                    layoutView.getLayoutParams().width = (Integer) animation.getAnimatedValue();
                    layoutView.requestLayout();
                }
            }
        });
        widthAnimator.setDuration(300L);
        widthAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                layoutView.setVisibility(View.GONE);
                bgImageView.setVisibility(View.VISIBLE);
            }
        });

        layoutRegister = new ViewTreeObserverRegister();
        layoutRegister.observe(judgesBgView, new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];
                int[] commentLocation = new int[2];

                judgesBgView.getLocationOnScreen(location);

                commentView.getLocationOnScreen(commentLocation);

                int height = commentLocation[1] - location[1] - CommonUtils.dpToPx(activity, 60.0F);
                if (LogUtils.isDebug()) {
                    LogUtils.debug("ChallengeTimerDelegate", "height:" + height + " commentLocationY: " + commentLocation[1] + " locationY:" + location[1]);
                }
                if (height > 0) {
                    int topMargin = height - CommonUtils.dpToPx(CountdownTimerDelegate.this.activity, 50.0F);
                    if (LogUtils.isDebug()) {
                        LogUtils.debug("ChallengeTimerDelegate", topMargin + ":topMargin+height:" + height);
                    }
                    if (topMargin < 0) {
                        if (countdownView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                            if (LogUtils.isDebug()) {
                                LogUtils.debug("ChallengeTimerDelegate", topMargin + ":topMargin+height:" + height);
                            }
                            ((ViewGroup.MarginLayoutParams) countdownView.getLayoutParams()).topMargin = topMargin;
                            countdownView.requestLayout();
                        }
                    } else {
                        countdownView.setPadding(CommonUtils.dpToPx(activity, 5.0F), topMargin / 2, CommonUtils.dpToPx(activity, 16.0F), CommonUtils.dpToPx(activity, 2.0F));
                    }
                }
                layoutRegister.destroy();
            }
        });
    }

    private long elapsedMillis = 0;
    private String timeText;

    public void startCountDown(long durationMillis) {
        if (LogUtils.isDebug()) {
            LogUtils.debug("ChallengeTimerDelegate", "startCountDown");
        }
        elapsedMillis = 0;
        countDownTimer = new CountDownTimer(durationMillis + 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (elapsedMillis == (5000) && widthAnimator != null) {
                    widthAnimator.start();
                }
                timeText = TimeFormatUtils.formatDateWithPattern(millisUntilFinished, "");
                timeView.setText(timeText);
                txtView.setText(Html.fromHtml(activity.getString(R.string.ktv_douge_timer_txt, timeText)));
                elapsedMillis += 1000;
            }

            @Override
            public void onFinish() {
                onCountDownFinished();
                timeView.setText("00:00");
            }
        };
        timeText = TimeFormatUtils.formatDateWithPattern(durationMillis, "");
        txtView.setText(Html.fromHtml(activity.getResources().getString(R.string.ktv_douge_timer_txt, timeText)));
        timeView.setText(timeText);
        countdownView.setVisibility(View.VISIBLE);
        bindViews.play(durationMillis, 20L);
        countDownTimer.start();
    }

    // 显示倒计时一圈完成后，取消计时器
    private void onCountDownFinished() {
        releaseTimers(false);
        if (countdownView != null && KingPkStateManager.getInstance().isRecordingOrPlaying()) {
            if (countdownView.getVisibility() != View.GONE) {
                KtvStatistics.trackEvent(activity, "ktv_singerpk_picksong_view_overtime");
                new KingPkKeyNodeRequest(activity).sendKeyNode(pkId, 0, 29, 0.0F, "",null);
            }
        }
    }

    public void setCountdownVisible(boolean isVisible) {
        if (countdownView != null) {
            if (isVisible) {
                countdownView.setVisibility(View.VISIBLE);
            } else {
                countdownView.setVisibility(View.GONE);
            }
        }
    }

    public void stopCountDown() {
        releaseTimers(true);
    }

    private void releaseTimers(boolean isAll) {
        if (LogUtils.isDebug()) {
            LogUtils.debug("ChallengeTimerDelegate", "stopCountDown");
        }
        if (isAll && countdownView != null) {
            countdownView.setVisibility(View.GONE);
        }
        if (timeView != null) {
            timeView.setAnimation(null);
        }
        if (bindViews != null) {
            bindViews.canclePlay();
        }
        if (widthAnimator != null) {
            widthAnimator.cancel();
            widthAnimator = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (layoutRegister != null) {
            layoutRegister.destroy();
            layoutRegister = null;
        }
    }

    public void setPkId(long pkId) {
        this.pkId = pkId;
    }
}
