/*
 * A compound view for a timed coin-grab task that cycles through three looks: counting (progress
 * view plus time text), ready (grab button only) and success (opened red packet, "+coin" text,
 * then scale animations on the text and five stars). The progress view's listener drives the
 * switch from counting to ready when it reports zero progress, and the `mIsReadyToGetCoin` flag,
 * set and cleared by those state methods, decides where a click on the whole view is routed.
 * Callers start with `startCountdown`, may `pause`, `resume` or `stop` it, and call
 * `handleGrabCoinSuccess` once a grab succeeds. Stat events send the values "1", "2" and "3" as it
 * enters counting, ready and success.
 */
package com.zaltatro.ktv.android.common.widget.taskcoin;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.ktv.android.common.widget.taskcoin.KtvGetCoinProgressView;
import com.zaltatro.ktv.framework.common.util.TimeFormatUtils;
import com.zaltatro.ktv.stat.UmsAgent;

public class KtvGetCoinView extends RelativeLayout {
    /**
     * 进度条
     */
    private KtvGetCoinProgressView mKtvCountdownView;
    /**
     * 内容区域
     */
    private View mKtvContentTextContainer;
    /**
     * 抓币时计时区域 抓币成功后显示获取到的币数
     */
    private TextView mKtvContentText;
    /**
     * 中心按钮 计时结束后显示
     */
    private TextView mKtvGrabBtn;
    /**
     * 黄色星星
     */
    private ImageView mKtvStarYellow1;
    /**
     * 黄色星星
     */
    private ImageView mKtvStarYellow2;
    /**
     * 红色星星
     */
    private ImageView mKtvStarRed1;
    /**
     * 红色星星
     */
    private ImageView mKtvStarRed2;
    /**
     * 红色星星
     */
    private ImageView mKtvStarRed3;
    private ImageView mKtvRedPacketIcon;

    /**
     * Loading overlay toggled only by `showLoadingView` and `hideLoadingView`; no state method
     * touches it.
     */
    private View mLoadingView;
    /**
     * 计时结束，可以抓币了
     */
    private boolean mIsReadyToGetCoin = false;

    /**
     * Total countdown length from the latest `setCountdown` or `startCountdown` call, handed back
     * unchanged by `getDuration`.
     */
    private long mDuration;
    /**
     * Used by the click handler only while `mIsReadyToGetCoin` is true; when null, a click is
     * tracked and otherwise ignored.
     */
    private OnClickListener mOnGrabCoinClickListener;
    /**
     * Used by the click handler whenever the view is not ready to grab, including after a
     * successful grab; when null, the click does nothing further.
     */
    private OnClickListener mOnStartCashTaskPageListener;

    public KtvGetCoinView(Context context) {
        this(context, null);
    }

    public KtvGetCoinView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KtvGetCoinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches the layout as children of this view, which must happen before `initView`
        // because its `findViewById` calls search those children.
        inflate(getContext(), R.layout.ktv_grab_coin_view, this);

        initView();
    }

    private void initView() {
        mKtvCountdownView = (KtvGetCoinProgressView) findViewById(R.id.ktv_countdown_view);

        mKtvRedPacketIcon = (ImageView) findViewById(R.id.ktv_red_packet_icon);

        mKtvContentTextContainer = findViewById(R.id.ktv_content_text_container);
        mKtvContentText = (TextView) findViewById(R.id.ktv_content_text);

        mKtvStarYellow1 = (ImageView) findViewById(R.id.ktv_star_yellow_1);
        mKtvStarYellow2 = (ImageView) findViewById(R.id.ktv_star_yellow_2);

        mKtvStarRed1 = (ImageView) findViewById(R.id.ktv_star_red_1);
        mKtvStarRed2 = (ImageView) findViewById(R.id.ktv_star_red_2);
        mKtvStarRed3 = (ImageView) findViewById(R.id.ktv_star_red_3);

        mKtvGrabBtn = (TextView) findViewById(R.id.ktv_grab_btn);

        mLoadingView = findViewById(R.id.ktv_loading_view);

        // A progress of exactly zero means the countdown has run out, so the view switches to the
        // ready state; any other value just refreshes the time text from `currentPlayTime` using
        // the "mm:ss" pattern.
        mKtvCountdownView.setOnCountDownListener(new KtvGetCoinProgressView.OnCountDownListener() {
            @Override
            public void onProgress(float currentProgress, long currentPlayTime) {
                if (currentProgress == 0) {
                    setReadyForGetCoinState();
                } else {
                    mKtvContentText.setText(TimeFormatUtils.formatDateWithPattern(currentPlayTime, "mm:ss"));
                }
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracking failures are swallowed so that the routing below still runs.
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                if (mIsReadyToGetCoin) {
                    if (mOnGrabCoinClickListener != null) {
                        mOnGrabCoinClickListener.onClick(v);
                    }
                } else {
                    if (mOnStartCashTaskPageListener != null) {
                        mOnStartCashTaskPageListener.onClick(v);
                    }
                }
            }
        });
    }

    /**
     * Puts the view into the counting look and seeds the text and progress view without starting
     * them, which is why `startCountdown` calls `start` afterwards. The shown time is `duration -
     * lookDuration`, plus 1000 ms unless `progress` is exactly 1. For example, duration 60000 and
     * lookDuration 20000 give 41000 ms at progress 0.5, but 40000 ms at progress 1.
     */
    public void setCountdown(long duration, float progress, long lookDuration) {
        long currentPlayTime;
        if (progress != 1) {
            currentPlayTime = duration - lookDuration + 1000;
        } else {
            currentPlayTime = duration - lookDuration;
        }

        mDuration = duration;

        mKtvContentText.setText(TimeFormatUtils.formatDateWithPattern(currentPlayTime, "mm:ss"));

        mKtvCountdownView.setVisibility(View.VISIBLE);
        mKtvGrabBtn.setVisibility(View.INVISIBLE);
        mKtvContentTextContainer.setVisibility(View.VISIBLE);
        mKtvRedPacketIcon.setImageResource(R.drawable.ktv_grab_coin_redpacket_normal);

        mKtvCountdownView.setProgress(duration, progress, lookDuration);
    }

    /**
     * 开始计时
     * @param duration      计时总时长
     * @param progress      当前计时进度 0-1
     * @param lookDuration  已经看播放的时长
     */
    public void startCountdown(long duration, float progress, long lookDuration) {
        // Stops any running countdown before restarting, and clears the ready flag so clicks go
        // back to the task-page listener.
        mKtvCountdownView.stop();
        mDuration = duration;
        mIsReadyToGetCoin = false;
        setCountdown(duration, progress, lookDuration);
        mKtvCountdownView.start(duration, progress, lookDuration);

        UmsAgent.trackEventWithValue(getContext(), "ktv_coin_task_roombonuses_state", "1");
    }

    public boolean isReadyToGetCoin() {
        return mIsReadyToGetCoin;
    }

    public long getDuration() {
        return mDuration;
    }

    public void resume() {
        // The "1" event is sent only when the progress view reports that it actually resumed.
        if (mKtvCountdownView.resume()) {
            UmsAgent.trackEventWithValue(getContext(), "ktv_coin_task_roombonuses_state", "1");
        }
    }

    public void pause() {
        mKtvCountdownView.pause();
    }


    public void setOnGrabCoinClickListener(OnClickListener onGrabCoinClickListener) {
        mOnGrabCoinClickListener = onGrabCoinClickListener;
    }

    public void setOnStartCashTaskPageListener(OnClickListener cashTaskPageListener) {
        mOnStartCashTaskPageListener = cashTaskPageListener;
    }

    public void showLoadingView() {
        mLoadingView.setVisibility(VISIBLE);
    }

    public void hideLoadingView() {
        mLoadingView.setVisibility(GONE);
    }

    public float getCurrentProgress() {
        return mKtvCountdownView.getCurrentProgress();
    }

    public long getCurrentPlayTime() {
        return mKtvCountdownView.getCurrentPlayTime();
    }

    public void stop() {
        mKtvCountdownView.stop();
    }

    /**
     * Clears the ready flag so a second click cannot trigger another grab, and shows the amount as
     * text (coin 30 becomes "+30"). Both animations start at once.
     */
    public void handleGrabCoinSuccess(long coin) {
        UmsAgent.trackEventWithValue(getContext(), "ktv_coin_task_roombonuses_state", "3");
        mIsReadyToGetCoin = false;
        mKtvRedPacketIcon.setImageResource(R.drawable.ktv_grab_coin_redpacket_opened);
        mKtvGrabBtn.setVisibility(INVISIBLE);
        mKtvContentTextContainer.setVisibility(VISIBLE);
        mKtvContentText.setText("+" + coin);

        startGrabCoinSuccessMoneyAnimation();
        startGrabCoinSuccessStarAnimation();
    }

    /**
     * Called by the countdown listener at zero progress and also callable directly; it hides the
     * progress view and the time text and shows the grab button.
     */
    public void setReadyForGetCoinState() {
        UmsAgent.trackEventWithValue(getContext(), "ktv_coin_task_roombonuses_state", "2");
        mIsReadyToGetCoin = true;
        mKtvCountdownView.setVisibility(INVISIBLE);
        mKtvGrabBtn.setVisibility(VISIBLE);
        mKtvContentTextContainer.setVisibility(INVISIBLE);
        mKtvRedPacketIcon.setImageResource(R.drawable.ktv_grab_coin_redpacket_normal);
    }


    /**
     * Staggers the five stars 50 ms apart in the order red 1, yellow 1, red 2, yellow 2, red 3.
     * With each star running 1500 ms, the last one ends at 1700 ms.
     */
    private void startGrabCoinSuccessStarAnimation() {
        Animator animator1 = getStarAnimation(mKtvStarRed1, 0);
        Animator animator2 = getStarAnimation(mKtvStarRed2, 100);
        Animator animator3 = getStarAnimation(mKtvStarRed3, 200);
        Animator animator4 = getStarAnimation(mKtvStarYellow1, 50);
        Animator animator5 = getStarAnimation(mKtvStarYellow2, 150);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator1, animator2, animator3, animator4, animator5);
        animatorSet.start();
    }

    /**
     * Pops the "+coin" text from 20% to full size over 250 ms at a constant rate.
     */
    private void startGrabCoinSuccessMoneyAnimation() {
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(mKtvContentText, "scaleX", 0.2f, 1f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(mKtvContentText, "scaleY", 0.2f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator1, animator2);
        animatorSet.setDuration(250);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();
    }

    /**
     * Visibility and the 0.2 scale are applied immediately rather than after `startDelay`, so each
     * star is already visible at small size while it waits. Its seven keyframes pulse between 0.2
     * and 1 three times and then shrink to 0; over 1500 ms that gives six 250 ms segments. The end
     * listener hides the star so that it is gone until the next success.
     */
    private Animator getStarAnimation(final View imageView, long startDelay) {
        imageView.setVisibility(VISIBLE);
        imageView.setScaleX(0.2f);
        imageView.setScaleY(0.2f);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(imageView, "scaleX",
                0.2f, 1f, 0.2f, 1f, 0.2f, 1f, 0f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(imageView, "scaleY",
                0.2f, 1f, 0.2f, 1f, 0.2f, 1f, 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator1, animator2);
        animatorSet.setStartDelay(startDelay);
        animatorSet.setDuration(1500);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                imageView.setVisibility(INVISIBLE);
            }
        });
        return animatorSet;
    }

}
