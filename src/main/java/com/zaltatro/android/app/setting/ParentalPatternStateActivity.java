/*
 * Shows whether young mode is on and still valid, using a state image, a label, a toggle button
 * and a list of rule tips, and hands the toggle off to ParentalPatternSettingActivity. onCreate
 * reads the action_flag and key_auto_close extras and binds the views. applyState and refreshTips
 * then paint the screen from UserEnvironment, and both run again when the skin changes or a
 * setting event arrives on the EventBus, which is registered in onCreate and unregistered in
 * onDestroy. onStart and onStop move YoungModeManager's active count up and down, so the two calls
 * must stay paired.
 */
package com.zaltatro.android.app.setting;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;
import com.zaltatro.android.common.event.RefreshEvent;
import com.zaltatro.common.R;
import com.zaltatro.common.base.KGImageView;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.widget.button.KGCommonButton;
import com.zaltatro.common.youngmode.YoungModeManager;

import de.greenrobot.event.EventBus;

@FragmentId(id = 103962723)
public class ParentalPatternStateActivity extends KGSwipeBackActivity {
    private KGImageView stateImage;
    private TextView stateText;
    private TextView warnText;
    private TextView warnText1;
    private TextView warnText2;
    private TextView warnText3;
    private TextView warnText4;
    private TextView warnText5;
    private TextView warnText7;
    private TextView warnText8;
    private TextView pwdWarningTip;

    private KGCommonButton switchButton;

    private ImageView icon1;
    private ImageView icon2;
    private ImageView icon3;
    private ImageView icon4;
    private ImageView icon5;
    private ImageView icon6;
    private ImageView icon7;
    private ImageView icon8;

    private String youngModeText;
    /**
     * Copied from the action_flag extra, or 0 when absent, and forwarded to the setting screen; a
     * value of 1 makes onDestroy send the state-changed broadcast if young mode ended up off or
     * expired.
     */
    private int actionFlag;
    /**
     * When true, a setting event that finds young mode off finishes this screen; the value is also
     * forwarded to the setting screen.
     */
    private boolean autoClose = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parental_pattern_state);
        youngModeText = getResources().getString(R.string.kg_common_yound_mode_content);
        // Registered before the first refresh so setting events posted while this screen lives
        // reach the onEventMainThread handlers.
        EventBus.getDefault().register(this);
        actionFlag = getIntent().getIntExtra("action_flag", 0);
        autoClose = getIntent().getBooleanExtra("key_auto_close", false);
        setupTitle();
        // Views must be bound before refreshState and refreshTips, since both dereference these
        // fields.
        bindViews();
        refreshState();
        refreshTips();
        this.switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Tracking failures are swallowed so they can never stop the setting screen
                    // from opening.
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable ignored) {

                }
                openSettings(v);
            }

            public void openSettings(View v) {
                Intent intent = new Intent();
                // Both extras pass through unchanged, so the setting screen sees the same flags
                // this screen was started with.
                intent.putExtra("action_flag", actionFlag);
                intent.putExtra("key_auto_close", autoClose);
                intent.setClass(ParentalPatternStateActivity.this, ParentalPatternSettingActivity.class);
                startActivity(intent);
            }
        });
    }

    private void refreshTips() {
        // Young mode counts as active only when it is on and not expired; an expired mode gets the
        // same bullets as a closed one.
        boolean isYongMode = UserEnvironment.isYoungMode() && !UserEnvironment.isYoungModeExpired();
        // mutate() gives this screen its own drawable state, so the color filter below does not
        // tint other users of the same resource.
        Drawable dots = isYongMode ? getResources().getDrawable(R.drawable.young_mode_open_rule_icon).mutate() : new GradientDrawable();
        if (isYongMode) {
            dots.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.skin_common_widget), PorterDuff.Mode.SRC_IN));
        } else {
            // When not active, a plain 6dp round bullet in the widget color is built instead of
            // the icon.
            GradientDrawable drawable = (GradientDrawable) dots;
            drawable.setGradientType(GradientDrawable.OVAL);
            drawable.setCornerRadius(180);
            drawable.setSize(DeviceUtils.dip2px(getApplicationContext(), 6.0F), DeviceUtils.dip2px(getApplicationContext(), 6.0F));
            drawable.setColor(getResources().getColor(R.color.skin_common_widget));
        }

        int limitMinutes = YoungModeManager.limitMinutes;
        warnText.setVisibility(View.VISIBLE);
        // Both texts are format resources: the first is filled with the app's version name, the
        // second with the minute limit from YoungModeManager.
        warnText7.setText(warnText7.getContext().getResources().getString(R.string.ktv_yong_mode_tip_pattern_state_content_isnight, DeviceUtils.getVersionName(warnText7.getContext())));
        warnText8.setText(warnText8.getContext().getResources().getString(R.string.ktv_yong_mode_tip_pattern_state_content_time_limit, limitMinutes));

        // All eight bullets share one drawable instance, so they always look alike.
        icon1.setImageDrawable(dots);
        icon2.setImageDrawable(dots);
        icon3.setImageDrawable(dots);
        icon4.setImageDrawable(dots);
        icon5.setImageDrawable(dots);
        icon6.setImageDrawable(dots);
        icon7.setImageDrawable(dots);
        icon8.setImageDrawable(dots);
    }

    private void setupTitle() {
        enableTitleDelegate();
        this.getTitleDelegate().setMenuVisible(false);
        initDelegates();
        this.getTitleDelegate().setTitle((CharSequence) youngModeText);
        // Clears any tint on the back icon; onSkinAllChanged repeats this after each skin change.
        this.getTitleDelegate().getBackIcon().setColorFilter(null);
    }

    private void bindViews() {
        stateImage = (KGImageView) findViewById(R.id.parental_fg_normal_pattern_state_img);
        warnText = (TextView) findViewById(R.id.parental_fg_normal_pattern_warn_tv);
        stateText = (TextView) findViewById(R.id.parental_fg_normal_pattern_state_tv);
        warnText1 = (TextView) findViewById(R.id.parental_fg_normal_pattern_warn_content_tv1);
        warnText2 = (TextView) findViewById(R.id.parental_fg_normal_pattern_warn_content_tv2);
        warnText3 = (TextView) findViewById(R.id.parental_fg_normal_pattern_warn_content_tv3);
        warnText4 = (TextView) findViewById(R.id.parental_fg_normal_pattern_warn_content_tv4);
        warnText5 = (TextView) findViewById(R.id.parental_fg_normal_pattern_warn_content_tv5);
        warnText7 = (TextView) findViewById(R.id.parental_fg_normal_pattern_warn_content_tv7);
        warnText8 = (TextView) findViewById(R.id.parental_fg_normal_pattern_warn_content_tv8);

        icon1 = (ImageView) findViewById(R.id.parental_fg_normal_pattern_warn_content_iv1);
        icon2 = (ImageView) findViewById(R.id.parental_fg_normal_pattern_warn_content_iv2);
        icon3 = (ImageView) findViewById(R.id.parental_fg_normal_pattern_warn_content_iv3);
        icon4 = (ImageView) findViewById(R.id.parental_fg_normal_pattern_warn_content_iv4);
        icon5 = (ImageView) findViewById(R.id.parental_fg_normal_pattern_warn_content_iv5);
        icon6 = (ImageView) findViewById(R.id.parental_fg_normal_pattern_warn_content_iv6);
        icon7 = (ImageView) findViewById(R.id.parental_fg_normal_pattern_warn_content_iv7);
        icon8 = (ImageView) findViewById(R.id.parental_fg_normal_pattern_warn_content_iv8);

        switchButton = (KGCommonButton) findViewById(R.id.parental_fg_normal_pattern_switch_btn);
        pwdWarningTip = (TextView) findViewById(R.id.parental_fg_pwd_warning_tip);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The state-changed broadcast goes out only when the screen was opened with flag 1 and
        // young mode is no longer active on exit.
        if (actionFlag == 1 && (!UserEnvironment.isYoungMode() || UserEnvironment.isYoungModeExpired())) {
            IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.com.kugou.android.action.parent.pattern.state.changed"));
        }
    }

    private void refreshState() {
        applyState(UserEnvironment.isYoungMode(), UserEnvironment.isYoungModeExpired());
    }

    private void applyState(boolean isOpen, boolean isInvalid) {
        Drawable stateDrawable;
        // An expired mode takes the closed look: closed image, a "not enabled" label and an
        // "enable" button in style 1. Otherwise the screen shows the open image, an "enabled"
        // label and a "disable" button in style 2.
        if (isOpen && !isInvalid) {
            stateDrawable = getResources().getDrawable(R.drawable.young_mode_open_state);
            stateText.setText(youngModeText + "已开启");
            switchButton.setText("关闭" + youngModeText);
            switchButton.setStyle(2);
        } else {
            stateDrawable = getResources().getDrawable(R.drawable.young_mode_close_state);
            stateText.setText(youngModeText + "未开启");
            switchButton.setText("开启" + youngModeText);
            switchButton.setStyle(1);
        }
        stateImage.setImageDrawable(stateDrawable);

        // Tested on isOpen alone, so a mode that is on but expired still reaches the red expiry
        // message below.
        if (isOpen) {
            int validDays = AppPreferences.getInstance().getYoungModeValidDays();
            // A valid-day count of zero, a negative count or Integer.MAX_VALUE hides the tip.
            if (validDays > 0 && validDays != Integer.MAX_VALUE) {
                pwdWarningTip.setVisibility(View.VISIBLE);
                if (UserEnvironment.isYoungModeExpired()) {
                    pwdWarningTip.setText("密码已过期，请重新开启");
                    pwdWarningTip.setTextColor(Color.parseColor("#f34444"));
                } else {
                    long startTime = AppPreferences.getInstance().getYoungModeStartTime();
                    int currentDayInt = DateUtils2.daysBetween(startTime, System.currentTimeMillis());
                    // Remaining days are clamped to 1 once the elapsed days reach the limit. For
                    // example, 7 valid days started 3 days ago gives 4天, and started 9 days ago
                    // gives 1天.
                    String s = currentDayInt >= 0 && currentDayInt >= validDays ? "1天" : String.valueOf(validDays - currentDayInt) + "天";
                    SpannableStringBuilder spannableString = new SpannableStringBuilder();
                    spannableString.append("有效期还剩").append(s).append("，过期需重置");

                    // The offsets rely on the fixed prefix being 5 characters and the suffix 6:
                    // gray [0,5), widget color for the day count, then gray after it. For example,
                    // 4天 covers 5 to 7 and the suffix covers 7 to 13.
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.young_mode_black_888888)), 0, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.skin_common_widget)), 5, s.length() + 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.young_mode_black_888888)), s.length() + 5, s.length() + 5 + 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                    pwdWarningTip.setText(spannableString);
                }
            } else {
                pwdWarningTip.setVisibility(View.INVISIBLE);
            }
        } else {
            pwdWarningTip.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onSkinAllChanged() {
        super.onSkinAllChanged();
        // A skin change reruns both refreshes so the colors taken from skin resources are read
        // again.
        refreshState();
        this.refreshTips();
        this.getTitleDelegate().getBackIcon().setColorFilter(null);
    }

    /**
     * After a setting change both parts are repainted, and an auto-close screen finishes once
     * young mode is off.
     */
    public void onEventMainThread(KugouSettingEvent event) {
        refreshState();
        this.refreshTips();
        if (LogUtils.isDebug()) {
            LogUtils.debug("jdoe", "ParentalPatternStateChangeEvent:ParentalPatternStateActivity");
        }
        if (autoClose && !UserEnvironment.isYoungMode()) {
            finish();
        }
    }

    /**
     * Only the state part is repainted here; the tip bullets and texts keep their current values.
     */
    public void onEventMainThread(RefreshEvent event) {
        //刷新状态消息
        refreshState();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the decrement in onStop, so the count follows started instances of this
        // screen.
        YoungModeManager.changeActiveCount(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        YoungModeManager.changeActiveCount(false);
    }


}
