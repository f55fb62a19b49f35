package com.zaltatro.ktv.android.kroom.looplive.Delegate;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.ktv.android.record.event.VolumeKeyEvent;
import com.zaltatro.ktv.android.record.helper.ThemeStyles;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

/**
 * 跳过前奏view操作
 */

public class SkipPreludeView implements View.OnClickListener {
    private WeakReference<Activity> activityRef;
    private View skipPreludeView;
    private TextView preludeText, remainTimeText ;

    // 跳过
    private TextView skipText;
    private ImageView skipCloseView;

    private boolean skipEnabled = false, skipHandled = false;

    private int state = 0;
    private VisibilityListener visibilityListener;
    private SkipListener skipListener;

    public SkipPreludeView(Activity context, View root) {
        activityRef = new WeakReference<>(context);
        EventBus.getDefault().register(this);
        bindViews(root);
        bindClicks();
    }

    public void setVisibilityListener(VisibilityListener listener) {
        visibilityListener = listener;
    }

    private void bindViews(View root) {

        skipPreludeView = root.findViewById(R.id.ktv_record_skip_prelude_view);
        preludeText = root.findViewById(R.id.ktv_skip_prelude_pretext);
        remainTimeText = root.findViewById(R.id.ktv_remain_time);

        skipText = root.findViewById(R.id.ktv_skip_text);
        skipCloseView = root.findViewById(R.id.ktv_skip_close);
        skipCloseView.setColorFilter(new PorterDuffColorFilter(ThemeStyles.getSecondaryColor(),
                PorterDuff.Mode.SRC_ATOP));
        applyStyle();
    }

    private void applyStyle() {
        ThemeStyles.applyTextStyle(preludeText);
        ThemeStyles.applyTextStyle(remainTimeText);
        ThemeStyles.applyHighlightTextStyle(skipText);

        preludeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                CommonUtils.dpToPx(KGCommonApplication.getContext(),13.0F));

        remainTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                CommonUtils.dpToPx(KGCommonApplication.getContext(), 13.0F));

        skipText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                CommonUtils.dpToPx(KGCommonApplication.getContext(),13.0F));

        preludeText.getPaint().setFakeBoldText(false);
        remainTimeText.getPaint().setFakeBoldText(false);
        skipText.getPaint().setFakeBoldText(false);
        Drawable bg = skipPreludeView.getBackground();
        if(bg != null && bg instanceof GradientDrawable){
            ((GradientDrawable) bg).setColor(ThemeStyles.getDividerColor());
        }

    }

    private void bindClicks() {
        skipCloseView.setOnClickListener(this);
        skipText.setOnClickListener(this);
    }

    public void showRemainSeconds(long time) {
        if (remainTimeText != null) {
            long seconds = time/1000;
            if (seconds > 0 && activityRef != null && activityRef.get() != null) {
                remainTimeText.setText(activityRef.get().getResources().getString(R.string.ktv_record_skip_remain_second, seconds));
            }
        }
    }

    public void setSkipEnabled(boolean isEnable) {
        skipEnabled = isEnable;
    }

    /*
     * 剩余时间大于1秒时显示秒数，否则淡出
     */
    public void onCountdownTick(final long time) {
        if (time > 1000) {
            showRemainSeconds(time);
        }
        else {
            fadeOut();
        }
    }

    /**
     * 点击跳过或X号
     */
    public void onViewClicked(View v) {
        if (!skipEnabled) {
            return;
        }
        if (skipHandled) {
            return;
        }
        skipHandled = true;
        skipEnabled = false;

        if (v.getId() == R.id.ktv_skip_text) {
            fadeOut();
            if (skipListener != null) {
                skipListener.onSkip(state);
            }
        } else if (v.getId() == R.id.ktv_skip_close) {
            fadeOut();
        }
    }

    /**
     * 由事件触发跳过
     */
    private void triggerSkip() {
        if (!skipEnabled) {
            return;
        }
        if (skipHandled) {
            return;
        }
        skipHandled = true;
        skipEnabled = false;

        fadeOut();
        if (skipListener != null) {
            skipListener.onSkip(state);
        }
    }

    public void hide() {
        skipPreludeView.clearAnimation();
        skipPreludeView.setVisibility(View.GONE);
        if (visibilityListener != null) {
            visibilityListener.onHidden(state);
        }
    }

    public int getState() {
        return state;
    }

    /**
     * 淡出隐藏
     */
    public void fadeOut() {
        if (skipPreludeView.isShown()) {
            if (activityRef == null || activityRef.get() == null) return;
            Animation animation = AnimationUtils.loadAnimation(activityRef.get(), R.anim.ktv_short_time_fade_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    skipPreludeView.setVisibility(View.GONE);
                    if (visibilityListener != null) {
                        visibilityListener.onHidden(state);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            startAnimation(animation);
        } else if (!skipHandled) {
            hide();
        }
    }

    public void show(int state) {
        if (skipPreludeView != null) {
            this.state = state;
            if (state == 2) {
                preludeText.setText("");
                skipText.setText("");
            } else if (state == 0) {
                preludeText.setText("");
                skipText.setText("");
            } else {
                preludeText.setText("");
                skipText.setText("");
            }
            if (activityRef.get() != null) {
                Animation fadeInAnim = AnimationUtils.loadAnimation(activityRef.get(), R.anim.ktv_short_time_fade_in);
                startAnimation(fadeInAnim);
            }

            skipPreludeView.setVisibility(View.VISIBLE);
            skipHandled = false;
            if (visibilityListener != null) {
                visibilityListener.onShown(state);
            }
        }
    }

    public void onEventMainThread(VolumeKeyEvent event) {
        if (event != null && event.getType() == 3) {
            if (skipPreludeView != null && skipPreludeView.isShown() && skipText != null) {
                triggerSkip();
            }
        }
    }

    public void startAnimation(Animation animation) {
        Animation last = skipPreludeView.getAnimation();
        skipPreludeView.clearAnimation();
        if (last == null) {
            skipPreludeView.startAnimation(animation);
        } else {
            skipPreludeView.startAnimation(animation);
        }
    }

    public boolean isShowing() {
        if (skipPreludeView != null) {
            skipPreludeView.clearAnimation();
            return skipPreludeView.isShown();
        }
        return false;
    }

    public void release() {
        EventBus.getDefault().unregister(this);
        if (skipCloseView != null) {
            skipCloseView.setOnClickListener(null);
        }
        if (skipText != null) {
            skipText.setOnClickListener(null);
        }
    }
    public interface VisibilityListener {
        void onShown(int state);

        void onHidden(int state);
    }

    public void setSkipListener(SkipListener listener){
        skipListener = listener;
    }

    public interface SkipListener {
        void onSkip(int state);
    }

    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        onViewClicked(v);
    }
}
