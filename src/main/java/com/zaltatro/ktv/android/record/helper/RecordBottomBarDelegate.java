/*
 * Connects the recording screen's bottom bar (rerecord, tone, effect and complete buttons, a lyric
 * tip and a temporary headphones tip) to a RecordFragment. Taps arrive in onClick, which reports
 * them to DataCollector and then routes by view id in handleClick. Each branch is debounced with
 * AppStatHelper.isRepeatWithin and does nothing without a fragment. pauseRecord switches between
 * pausing and resuming based on DefaultKtvService's record status. The complete button can be
 * enabled, fully disabled, or disabled-looking but still clickable so a tap shows a tip. The two
 * bulk setters leave it alone in that last state.
 */
package com.zaltatro.ktv.android.record.helper;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.helper.ColorUtils;
import com.zaltatro.ktv.android.common.helper.KtvLog;
import com.zaltatro.ktv.android.common.icon.widget.RoundTextView;
import com.zaltatro.ktv.android.record.activity.RecordFragment;
import com.zaltatro.ktv.framework.service.DefaultKtvService;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.analytics.AppStatHelper;

public class RecordBottomBarDelegate implements View.OnClickListener {

    private Activity activity;
    private RecordFragment fragment;
    private android.view.View bottomLayout;
    private TextView headphonesTips;
    private android.view.View repeatLayout;
    private android.view.View effectLayout;
    private android.view.View accToneLayout;
    private android.view.View completeLayout;
    private ImageView doneImage;
    private TextView doneText;
    private RoundTextView lyricTipView;
    private PopupWindow popup;
    private int themeColor;
    private boolean bottomBarShown = true;
    /**
     * Starts true, so updateCompleteState(true, ...) does nothing until the button has been turned
     * off.
     */
    private boolean completeEnabled = true;
    /**
     * True while the complete button looks disabled but still takes taps, which then show a tip
     * instead of finishing.
     */
    private boolean completeDisabledByCaller = false;
    private boolean toneSupported = true;

    /**
     * initViews must run before bindClickListeners, because the listeners are attached to the
     * views it finds.
     */
    public RecordBottomBarDelegate(Activity activity, RecordFragment fragment, android.view.View rootView) {
        this.activity = activity;
        this.fragment = fragment;
        // Captured once here and reused by every tint in this class.
        this.themeColor = ThemeStyles.getPrimaryColor();
        initViews(rootView);
        bindClickListeners();
    }

    private void initViews(android.view.View root) {
        bottomLayout = root.findViewById(R.id.ktv_bottom_layout);
        headphonesTips = (TextView) root.findViewById(com.zaltatro.android.R.id.ktv_headphones_tips);
        bottomLayout.setBackgroundColor(ColorUtils.defaultBackgroundColor());

        repeatLayout = root.findViewById(com.zaltatro.android.R.id.ktv_record_repeate_layout);
        effectLayout = root.findViewById(com.zaltatro.android.R.id.ktv_record_effect_layout);
        accToneLayout = root.findViewById(com.zaltatro.android.R.id.ktv_record_acc_tone_layout);
        completeLayout = root.findViewById(com.zaltatro.android.R.id.ktv_record_complete_layout);
        doneImage = (ImageView) root.findViewById(com.zaltatro.android.R.id.ktv_record_record_done_img);
        doneText = (TextView) root.findViewById(com.zaltatro.android.R.id.ktv_record_record_done_txt);
        lyricTipView = (RoundTextView) root.findViewById(com.zaltatro.android.R.id.ktv_record_txt_lyric_tip);

        applyColors();
    }

    /**
     * SRC_ATOP keeps each drawable's shape and alpha and paints themeColor over it, tinting the
     * two bar drawables and the done image background.
     */
    private void applyColors() {
        activity.getResources().getDrawable(com.zaltatro.android.R.drawable.ktv_record_bottom_bar_mid_bg).
                setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
        activity.getResources().getDrawable(com.zaltatro.android.R.drawable.ktv_record_complete_btn_disable).
                setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);

        // The done image may have no background, so tinting it is skipped in that case.
        Drawable bgDrawable = doneImage.getBackground();
        if (bgDrawable != null) {
            bgDrawable.setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
        }
        doneText.setTextColor(themeColor);
    }

    private void bindClickListeners() {
        repeatLayout.setOnClickListener(this);
        accToneLayout.setOnClickListener(this);
        completeLayout.setOnClickListener(this);
        effectLayout.setOnClickListener(this);
    }

    /**
     * INVISIBLE rather than GONE, so the bar layout does not shift when the tip toggles.
     */
    public void setLyricTipVisible(boolean visible) {
        if (visible) {
            lyricTipView.setVisibility(android.view.View.VISIBLE);
        } else {
            lyricTipView.setVisibility(android.view.View.INVISIBLE);
        }
    }

    /**
     * Ignored within 200 ms of a previous call or without a fragment, and statuses other than 5
     * and 6 do nothing. showPanel only decides whether stat events are sent: value "1" for pause,
     * "2" for resume, and an extra "2" when an MV is playing, otherwise "1".
     */
    public void pauseRecord(boolean showPanel) {
        if (AppStatHelper.isRepeatWithin(200) || fragment == null) return;

        DefaultKtvService service = DefaultKtvService.getInstance();
        int status = service.getRecordStatus();

        // status 5: recording, status 6: paused
        if (status == 5) {
            fragment.pauseRecordAndShowPanel();
            if (showPanel) {
                if (fragment.hasChorusPartner()) {
                    UmsAgent.trackEventWithValue(activity, "ktv_click_record_pause_chorus", "1");
                }
                UmsAgent.trackEventWithOneParam(activity, "ktv_click_record_pause", "1",
                        fragment.isMvPlaying() ? "2" : "1");
            }
        } else if (status == 6) {
            lyricTipView.setVisibility(android.view.View.INVISIBLE);
            fragment.onPlaybackCompleted();
            fragment.resumeRecord();
            if (showPanel) {
                if (fragment.hasChorusPartner()) {
                    UmsAgent.trackEventWithValue(activity, "ktv_click_record_pause_chorus", "2");
                }
                UmsAgent.trackEventWithOneParam(activity, "ktv_click_record_pause", "2",
                        fragment.isMvPlaying() ? "2" : "1");
            }
        }
    }

    /**
     * Each branch uses a 700 ms debounce. The tone branch checks support before the debounce, so
     * an unsupported tap always shows the toast.
     */
    public void handleClick(android.view.View v) {
        int id = v.getId();

        if (id == com.zaltatro.android.R.id.ktv_record_repeate_layout) {
            if (AppStatHelper.isRepeatWithin(700) || fragment == null) return;
            if (fragment.hasChorusPartner()) {
                UmsAgent.trackEvent(activity, "ktv_click_record_rerecord_chorus");
            }
            UmsAgent.trackEvent(activity, "ktv_click_record_rerecord");
            fragment.confirmReRecord(null);

        } else if (id == com.zaltatro.android.R.id.ktv_record_acc_tone_layout) {
            if (!toneSupported) {
                ToastUtils.show(KGCommonApplication.getContext(), com.zaltatro.android.R.string.ktv_record_no_support_tone);
                return;
            }
            if (AppStatHelper.isRepeatWithin(700) || fragment == null) return;
            UmsAgent.trackEvent(activity, "ktv_click_record_effect_change");
            fragment.attachMenuView(v, toneSupported);

        } else if (id == com.zaltatro.android.R.id.ktv_record_effect_layout) {
            if (AppStatHelper.isRepeatWithin(700) || fragment == null) return;
            fragment.showEffectPanel();

        } else if (id == com.zaltatro.android.R.id.ktv_record_complete_layout) {
            if (AppStatHelper.isRepeatWithin(700) || fragment == null) return;

            // Returns before any stat event, so taps on the disabled-looking button are never
            // counted as finishes.
            if (completeDisabledByCaller) {
                showTip(com.zaltatro.android.R.string.ktv_record_complete_disable_tips);
                return;
            }

            KtvLog.debug("RecordBottomBarDelegate", "点击完成");

            // Snippet recordings report finish type "6" instead of "1" and skip the chorus event.
            if (fragment.isSnippet()) {
                UmsAgent.trackEventWithOneParam(activity, "ktv_click_record_finish", "6",
                        fragment.isMvPlaying() ? "2" : "1");
            } else {
                if (fragment.hasChorusPartner()) {
                    UmsAgent.trackEvent(activity, "ktv_click_record_finish_chorus");
                }
                UmsAgent.trackEventWithOneParam(activity, "ktv_click_record_finish", "1",
                        fragment.isMvPlaying() ? "2" : "1");
            }

            // With a source file, an active recording (status 5) is paused before asking to finish
            // early. Without one, recording finishes directly with false.
            if (fragment.hasSourceFile()) {
                DefaultKtvService service = DefaultKtvService.getInstance();
                if (service.getRecordStatus() == 5) {
                    fragment.pauseRecord();
                }
                fragment.confirmFinishEarly();
            } else {
                fragment.finishRecording(false);
            }
        }
    }

    /**
     * Routed through onClick, so a programmatic tap is also collected and debounced like a real
     * one.
     */
    public void performCompleteClick() {
        onClick(completeLayout);
    }

    /**
     * Resource id 0 is ignored. The pending hide is removed before posting a new one, so each call
     * restarts the full 5-second display.
     */
    private void showTip(int resId) {
        if (headphonesTips == null || resId == 0) return;
        headphonesTips.setBackgroundColor(SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET));
        headphonesTips.setText(resId);
        headphonesTips.setVisibility(android.view.View.VISIBLE);
        headphonesTips.removeCallbacks(hideTipRunnable);
        headphonesTips.postDelayed(hideTipRunnable, 5000);
    }

    /**
     * Kept as one shared instance so that removeCallbacks in showTip can match the runnable posted
     * earlier.
     */
    Runnable hideTipRunnable = new Runnable() {
        @Override
        public void run() {
            headphonesTips.setVisibility(android.view.View.GONE);
        }
    };

    public void setLyricTip(String tip) {
        lyricTipView.setText(tip);
    }

    /**
     * Passing false leaves the tip as it is; it never makes it visible.
     */
    public void hideLyricTip(boolean hide) {
        if (hide) {
            lyricTipView.setVisibility(android.view.View.INVISIBLE);
        }
    }

    /**
     * Skips the complete button while it is disabled-but-clickable, so a bulk toggle cannot undo
     * that state; the same holds in setControlsEnabled.
     */
    public void setControlsClickable(boolean clickable) {
        repeatLayout.setClickable(clickable);
        if (!completeDisabledByCaller) {
            completeLayout.setClickable(clickable);
        }
        effectLayout.setClickable(clickable);
        accToneLayout.setClickable(clickable);
    }

    public void setControlsEnabled(boolean enabled) {
        repeatLayout.setEnabled(enabled);
        if (!completeDisabledByCaller) {
            completeLayout.setEnabled(enabled);
        }
        effectLayout.setEnabled(enabled);
        accToneLayout.setEnabled(enabled);
    }

    public void setSupportTone(boolean supported) {
        this.toneSupported = supported;
    }

    public void showBottomBar() {
        bottomLayout.setVisibility(android.view.View.VISIBLE);
    }

    public void hideBottomBar() {
        bottomLayout.setVisibility(android.view.View.GONE);
    }

    public void dismissPopup() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    /**
     * Passes allowClick true, so disabling really blocks taps rather than showing the tip.
     */
    public void setCompleteEnabled(boolean enabled) {
        updateCompleteState(enabled, true);
    }

    public void updateCompleteState(boolean show, boolean allowClick) {
        // Returns when show equals the current state, so changing only allowClick has no effect.
        // For example, after (false, false), a call with (false, true) is ignored and
        // completeDisabledByCaller stays true.
        if (completeLayout == null || completeEnabled == show) return;

        if (show) {
            doneImage.setBackgroundResource(com.zaltatro.android.R.drawable.ktv_record_bottom_complete_normal);
            doneImage.getBackground().setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
            // The listener is attached again here because the hide branch with allowClick true
            // removes it.
            completeLayout.setOnClickListener(this);
            doneText.setAlpha(1f);
        } else {
            doneImage.setBackgroundResource(com.zaltatro.android.R.drawable.ktv_record_complete_btn_disable);
            doneImage.getBackground().setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
            // With allowClick false the listener stays, so taps still reach handleClick and show
            // the disabled tip.
            if (allowClick) {
                completeLayout.setOnClickListener(null);
            }
            doneText.setAlpha(0.4f);
        }

        // With allowClick true, enabled and clickable follow show and the flag clears. Otherwise
        // the view stays enabled and clickable, and the flag becomes !show.
        if (allowClick) {
            completeLayout.setEnabled(show);
            completeLayout.setClickable(show);
            completeDisabledByCaller = false;
        } else {
            completeLayout.setEnabled(true);
            completeLayout.setClickable(true);
            completeDisabledByCaller = !show;
        }

        completeEnabled = show;
    }

    @Override
    public void onClick(android.view.View v) {
        // Errors from click collection are swallowed so that handleClick always runs.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable t) {
        }
        handleClick(v);
    }
}
