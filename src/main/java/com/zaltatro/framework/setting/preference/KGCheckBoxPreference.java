/*
 * A settings switch row that hides the stock preference checkbox and uses a custom sliding switch
 * instead. For each key, the row loads its state at bind time and applies a toggle on a tap or an
 * accessibility click. onBindView reads each key's value from AppConfig, SettingPreferences, the
 * host-set checked field, a callback or defaultChecked. handleSwitchClick flips that value, saves
 * it, fires the matching events, broadcasts or callbacks, then reports a statistics trace. Some
 * keys need a confirm dialog or an enabled notification channel first. When the user is sent to
 * system settings for the lockscreen lyric, awaitingPermission is set, and needsRefresh with
 * refresh lets applyLockscreenState re-check on return.
 */
package com.zaltatro.framework.setting.preference;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.preference.CheckBoxPreference;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.AccessibilityClickDelegate;
import com.zaltatro.android.app.dialog.ConfirmDialog;
import com.zaltatro.android.app.slide.event.DesktopLyricEvent;
import com.zaltatro.android.app.slide.event.ListenSlideEvent;
import com.zaltatro.android.app.widget.KGDeskLyricLockBtn;
import com.zaltatro.android.common.widget.KGSlideMenuSkinLayout;
import com.zaltatro.android.desktoplyric.ChannelPromptDialog;
import com.zaltatro.android.desktoplyric.DesktopLyricDialog;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.dialog8.DialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.dialog8.popdialogs.MessagePopDialog;
import com.zaltatro.common.msgcenter.helper.MsgRefreshEvent;
import com.zaltatro.common.notify.NotificationHelper;
import com.zaltatro.common.prefs.AppConfig;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.switches.loginguard.LoginDownloadGuard;
import com.zaltatro.common.push.HuaweiPushManager;
import com.zaltatro.common.push.oppo.OppoPushManager;
import com.zaltatro.common.push.vivo.VivoPushManager;
import com.zaltatro.common.statistics.core.StatisticsKeys;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.utils.pendingReset;
import com.zaltatro.fanxing.util.lyricParser;
import com.zaltatro.framework.service.misc.NotificationChannelHelper;
import com.zaltatro.framework.service.ipc.core.IpcDispatcher;
import com.zaltatro.framework.service.ipc.core.event.IpcEventReceiver;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.setting.preferences.SettingPreferences;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents2;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;
import com.xiaomi.mipush.sdk.MiPushClient;

import de.greenrobot.event.EventBus;

/**
 * Every branch compares getKey() with equals, so a preference must have a non-null key before it
 * is bound or clicked. A key matching no branch keeps the switch as inflated, and on click it only
 * gets the shared skin refresh and trace.
 */
public class KGCheckBoxPreference extends CheckBoxPreference {
    /**
     * Holds the channel last looked up by refreshChannelState, isLockscreenChannelEnabled or
     * ensureChannelEnabled. showChannelDialog uses its id to open channel settings, so which
     * channel it holds depends on which of those ran last.
     */
    NotificationChannel notificationChannel;
    /**
     * Created lazily by getOrCreateChannel from the application context, then reused.
     */
    NotificationManager notificationManager;
    /**
     * The custom switch found in the bound row. It is null until onBindView has run, or when the
     * layout lacks it.
     */
    private KGSlideMenuSkinLayout checkbox;
    /**
     * Becomes true when the user accepts the channel prompt and is sent to system settings. It
     * goes back to false when applyLockscreenState runs or when launching settings fails. While it
     * is true, loadLockscreenChannel does not prompt again, and applyLockscreenState accepts a
     * high-importance lockscreen channel without the full check.
     */
    private boolean awaitingPermission;
    private boolean isShowSubSummary = false;
    /**
     * An empty string means no sub-summary text; onBindView then draws the view in a transparent
     * colour instead of filling it.
     */
    private String mSubSummary = "";
    /**
     * Attached to the sub-summary view on each bind; the default null clears any earlier listener.
     */
    private View.OnClickListener onClickListener;
    private boolean isShowRedPoint = false;
    private OnCheckChangedCallback mOnCheckChangedCallback;
    private OnCheckChangeByRemoteCallback mOnCheckChangeByRemoteCallback;
    private boolean translucent = false;
    /**
     * Checked state shown at bind time for the message group keys (PRAISE_KEY and the others),
     * whose clicks go to OnCheckChangeByRemoteCallback.
     */
    private boolean defaultChecked = true;
    private Context mContext;
    /**
     * State supplied by the host through setCheckSign. onBindView applies it only for the private
     * keys, CHAT_WITH_NEWBIE_TASK_KEY and COMMENT_SWITCH_KEY.
     */
    private boolean checked = false;// 标记checkbox的开关状态
    /**
     * Receives the AUTO_DOWNLOAD_SONG tap, which this class does not toggle itself.
     */
    private OnSwitchActionListener switchActionListener;

    /**
     * Overridden to widen the protected Preference method to public, so outside callers can force
     * a rebind; the rebind re-runs onBindView and re-reads the saved state.
     */
    @Override
    public void notifyChanged() {
        super.notifyChanged();
    }

    /**
     * Both constructors keep the context for resources, dialogs and push calls, and set the widget
     * layout that contains the sliding switch.
     */
    public KGCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setWidgetLayoutResource(R.layout.preference_widget_checkbox);
    }

    public KGCheckBoxPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        setWidgetLayoutResource(R.layout.preference_widget_checkbox);
    }

    /**
     * 刷新锁屏歌词开关状态
     */
    public void refreshChannelState() {
        // Runs only on API 29 and above; on lower levels the stored value is left untouched.
        if (Build.VERSION.SDK_INT > 28) {
            // Looks the channel up without creating it, unlike getOrCreateChannel, so a missing
            // channel counts as disabled.
            notificationChannel = NotificationChannelHelper.getChannel("lockscreen");
            if (notificationChannel == null || notificationChannel.getImportance() != NotificationManager.IMPORTANCE_HIGH
                    || notificationChannel.getImportance() == NotificationManager.IMPORTANCE_NONE
                    || !DeviceUtils.isNotificationEnabled(getContext())) {
                // Only ever turns the stored value off, then rebinds so the switch shows it; this
                // method never turns the feature on.
                AppConfig.getInstance().setLockscreenLyric(false);
                notifyChanged();
            }
        }
    }

    public void setOnCheckChangedCallback(OnCheckChangedCallback callback) {
        mOnCheckChangedCallback = callback;
    }

    public void setOnCheckChangeByRemoteCallback(OnCheckChangeByRemoteCallback callback) {
        mOnCheckChangeByRemoteCallback = callback;
    }

    /**
     * 设置监听器, 点击自动下载歌曲开关时调用 {@link OnSwitchActionListener#create()}
     */
    public void setSwitchActionListener(OnSwitchActionListener onSwitchActionListener) {
        this.switchActionListener = onSwitchActionListener;
    }

    public void setTranslucent(boolean b) {
        translucent = b;
    }

    public void setDefaultChecked(boolean b) {
        defaultChecked = b;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        final View checkboxView = view.findViewById(android.R.id.checkbox);
        // Hides the stock checkbox from the parent layout so only the custom switch is visible.
        if (checkboxView != null && checkboxView instanceof Checkable) {
            checkboxView.setVisibility(View.GONE);
        }
        final KGSlideMenuSkinLayout skinLayout = (KGSlideMenuSkinLayout) view
                .findViewById(R.id.sub_checkbox);
        checkbox = skinLayout;
        if (skinLayout != null) {
            final View contentContainer = view.findViewById(R.id.preference_content_container);
            // The listener is deliberately empty: it makes the container clickable so it takes
            // taps, yet those taps change nothing. Toggling comes only from the switch's own
            // listener or an accessibility click.
            contentContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // An accessibility click on the row reaches the same handleSwitchClick path as a tap
            // on the switch, but without the DataCollector tracking.
            contentContainer.setAccessibilityDelegate(new AccessibilityClickDelegate(new AccessibilityClickDelegate.ClickCallback() {
                @Override
                public void onAccessClick(View view, AccessibilityEvent info) {
                    handleSwitchClick(view, skinLayout);
                }
            }));
            skinLayout.setSpecialPagePaletteEnable(true);
            skinLayout.setVisibility(View.VISIBLE);
            // Initial state depends on the key. Most keys read AppConfig or SettingPreferences,
            // and the private and comment keys use the checked field. LISTENRANKING_KEY asks the
            // remote callback, and the message group uses defaultChecked.
            if (getKey().equals("AUTO_DOWNLOAD_SONG")) {
                skinLayout.setChecked(LoginDownloadGuard.isOfflineListenAllowed());
            } else if (getKey().equals("AUTO_DOWNLOAD_AVATAR")) {
                skinLayout.setChecked(AppConfig.getInstance().isAutoDownloadAvatar());
            } else if (getKey().equals("AUTO_TING_VIDEOAD")) {
                skinLayout.setChecked(AppConfig.getInstance().isAutoTingVideoAd());
            } else if (getKey().equals("AUTO_ROTATE_ICON")) {
                skinLayout.setChecked(AppConfig.getInstance().isAutoRotateIcon());
            } else if (getKey().equals("AUTO HELLO KUGOU_KEY")) {
                skinLayout.setChecked(AppConfig.getInstance().isAutoHelloEnabled());
            } else if (getKey().equals("ALLOW_HEADSET")) {
                skinLayout.setChecked(AppConfig.getInstance().isAllowHeadset());
            } else if (getKey().equals("ALLOW_MINI_GAME")) {
                skinLayout.setChecked(AppConfig.getInstance().isAllowMiniGame());
            } else if (getKey().equals("NOTIFICATION_KEY")) {
                skinLayout.setChecked(AppConfig.getInstance().isNotificationEnabled());
            } else if (getKey().equals("SOUND_KEY")) {
                skinLayout.setChecked(AppConfig.getInstance().isSoundEnabled());
            } else if (getKey().equals("VIBRATION_KEY")) {
                skinLayout.setChecked(AppConfig.getInstance().isVibrationEnabled());
            } else if (getKey().equals("REDTIPS_KEY")) {
                skinLayout.setChecked(AppConfig.getInstance().isRedTipsEnabled());
            } else if (getKey().equals("STRANGE_KEY")) {
                skinLayout.setChecked(AppConfig.getInstance().isStrangeEnabled());
            } else if (getKey().equals("FXFOLLOW_KEY")) {
                skinLayout.setChecked(AppConfig.getInstance().isFxFollowEnabled());
            } else if (getKey().equals("AUTO_PUSH_MATCH_MSG")) {
                skinLayout.setChecked(AppConfig.getInstance().isAutoPushMatchMsg());
            } else if (getKey().equals("SPECIAL_KEY")) {
                skinLayout.setChecked(AppConfig.getInstance().isSpecialEnabled());
            } else if (getKey().equals("filter_time")) {
                skinLayout.setChecked(SettingPreferences.getInstance().isFilterTime());
            } else if (getKey().equals("key_is_filter_by_file_length")) {
                skinLayout.setChecked(SettingPreferences.getInstance().isFilterByFileLength());
            } else if (getKey().equals("LISTENRANKING_KEY")) {
                // Without a callback, the switch keeps its inflated state.
                if (mOnCheckChangeByRemoteCallback != null) {
                    skinLayout.setChecked(mOnCheckChangeByRemoteCallback.getSwitchState());
                }
            } else if (getKey().equals("SCHOOL_PRIVATE_KEY")) {
                skinLayout.setChecked(checked);
            } else if (getKey().equals("MATCH_FRIEND_PRIVATE_KEY")) {
                skinLayout.setChecked(checked);
            } else if (getKey().equals("DNOT_MATCH_ME_PRIVATE_KEY")) {
                skinLayout.setChecked(checked);
            } else if (getKey().equals("MATCH_FRIEND_PRIVATE_KEY")) {
                skinLayout.setChecked(checked);
            } else if (getKey().equals("DNOT_MATCH_ME_PRIVATE_KEY")) {
                skinLayout.setChecked(checked);
            } else if (getKey().equals("CHAT_WITH_NEWBIE_TASK_KEY")) {
                skinLayout.setChecked(checked);
            } else if (getKey().equals("CONTINUE_PLAY_WHEN_INTERRUPT")) {
                skinLayout.setChecked(AppConfig.getInstance().isContinuePlayWhenInterrupt());
            } else if (getKey().equals("USE_KG_NOTIFICATION")) {
                skinLayout.setChecked(AppConfig.getInstance().isUseKgNotification());
            } else if (getKey().equals("MOBILE_TRAFFIC_NOTICE")) {
                skinLayout.setChecked(AppConfig.getInstance().isMobileTrafficNotice());
            } else if (getKey().equals("COMMENT_SWITCH_KEY")) {
                skinLayout.setChecked(checked);
            } else if (getKey().equals("AUTO HELLO KUGOU_SWITCH_KEY")) {
                skinLayout.setChecked(AppConfig.getInstance().isAutoHelloEnabled());
            } else if (getKey().equals("OFFLINE_MODE")) {
                skinLayout.setChecked(AppConfig.getInstance().isOfflineMode());
            } else if (getKey().equals("PRAISE_KEY") ||
                    getKey().equals("COMMENT_KEY") ||
                    getKey().equals("GIFT_KEY") ||
                    getKey().equals("NEWOPUS_KEY") ||
                    getKey().equals("KROOM_KEY") ||
                    getKey().equals("KLIVE_KEY") ||
                    getKey().equals("MATCH_KEY") ||
                    getKey().equals("KFLOWER_KEY")) {
                // The whole group shares defaultChecked, so one setter covers all eight keys.
                skinLayout.setChecked(defaultChecked);
            } else if (getKey().equals("CAR_LYRIC")) {
                skinLayout.setChecked(AppConfig.getInstance().isCarLyricEnabled());
            } else if (getKey().equals("SPLASH_SWITCHER")) {
                skinLayout.setChecked(AppConfig.getInstance().isSplashSwitcher());
            } else if (getKey().equals("KEY_ENABLE_PERSONFM")) {
                skinLayout.setChecked(AppConfig.getInstance().isKeyEnablePersonFm());
            } else if (getKey().equals("LOCKSCREEN_LYRIC")) {
                skinLayout.setChecked(AppConfig.getInstance().isLockscreenLyricEnabled());
            } else if (getKey().equals("DESKTOP_LYRIC")) {
                // The desktop lyric row also owns a lock button, which is shown only while desktop
                // lyrics are on.
                skinLayout.setChecked(AppConfig.getInstance().isDesktopLyricOn());
                final KGDeskLyricLockBtn btn = (KGDeskLyricLockBtn) view.findViewById(R.id.st_menu_switch_lyric_lock_btn);
                if (btn != null) {
                    btn.initLockState();
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Tracking failures are swallowed so they cannot block the toggle.
                                DataCollector.getInstance().trackClick(v);
                            } catch (Throwable th) {
                            }
                            // Flips the button's own state, then in order persists it, updates the
                            // button, traces and toasts, tells the playback service and posts the
                            // slide event. For example, an unlocked button gives needLock true,
                            // the lock toast and PlaybackServiceUtil.setDesktopLyricLocked(true).
                            boolean needLock = !btn.isLocked();
                            AppConfig.getInstance().setDesktopLyricLocked(needLock);
                            btn.setLocked(needLock);
                            if (needLock) {
                                BackgroundServiceUtil
                                        .trace(new BaseTask(getContext(), EasyTraceEvents.LOCK_DESKTOP_LYRIC));
                                ToastUtils.show(KGCommonApplication.getContext(), "已锁定桌面歌词");
                            } else {
                                BackgroundServiceUtil
                                        .trace(new BaseTask(getContext(), EasyTraceEvents.UNLOCK_DESKTOP_LYRIC));
                                ToastUtils.show(KGCommonApplication.getContext(), "已解锁桌面歌词");
                            }
                            PlaybackServiceUtil.setDesktopLyricLocked(needLock);
                            EventBus.getDefault().post(
                                    new ListenSlideEvent(10, needLock));
                        }
                    });
                    // Re-evaluated on each bind, so a rebind after desktop lyrics are switched off
                    // hides the button.
                    btn.setVisibility(AppConfig.getInstance().isDesktopLyricOn() ? View.VISIBLE : View.GONE);
                }
            } else if (getKey().equals("STATUS_BAR_LYRIC")) {
                skinLayout.setChecked(AppConfig.getInstance().isStatusBarLyricOn());
            } else if (getKey().equals("ST_PERSONAL_REC_KTV")) {
                skinLayout.setChecked(AppConfig.getInstance().isStPersonalRecKtv());
            }

            // Runs after the key branch so it sees the state just loaded. handleSwitchClick and
            // handleStatusBarLyricClick call it again after each change.
            pendingReset.apply(contentContainer, skinLayout.isChecked(), getTitle().toString());
            skinLayout.refreshSkin();// 更新背景
            // 设置behind界面时透明度
            if (!translucent) {
                skinLayout.getBackground().setAlpha(255);
            } else {
                skinLayout.getBackground().setAlpha(178);
            }
            // A tap records the click, then toggles through handleSwitchClick, passing the row
            // container that pendingReset.apply also receives.
            skinLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable th) {
                    }
                    handleSwitchClick(contentContainer, skinLayout);
                }
            });

        }
        // The sub-summary and the red point are handled even when the switch view is missing.
        final TextView subSummaryView = (TextView) view
                .findViewById(R.id.next_to_text_txt);
        if (subSummaryView != null) {
            subSummaryView.setOnClickListener(onClickListener);
        }
        if (subSummaryView != null) {
            // Empty text is not hidden: whatever text the view already has stays, drawn in a
            // transparent colour.
            if (!mSubSummary.equals("")) {
                subSummaryView.setText(mSubSummary);
            } else {
                subSummaryView.setTextColor(mContext.getResources().getColor(R.color.transparent));
            }
        }

        // This only ever makes the view visible; nothing here hides it again, so the layout's own
        // visibility applies until showSubSummary is called.
        if (isShowSubSummary) {
            if (subSummaryView != null) {
                subSummaryView.setVisibility(View.VISIBLE);
            }
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_red_point_icon_image);
        if (imageView != null) {
            // Visibility changes only when it differs, so on every bind it matches isShowRedPoint.
            if (isShowRedPoint) {
                if (imageView.getVisibility() == View.GONE) {
                    imageView.setVisibility(View.VISIBLE);
                }
            } else {
                if (imageView.getVisibility() == View.VISIBLE) {
                    imageView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Applies one toggle for this row's key. A trace carrying the title is built first. Most
     * branches read the stored value, invert it, show it on the switch and save it, and a shared
     * tail then refreshes the skin, reports the trace with an on or off label and calls
     * pendingReset.apply. Example: stored avatar auto-download false becomes true, the switch is
     * checked and the trace reports the on label.
     */
    private void handleSwitchClick(final View contentContainer, final KGSlideMenuSkinLayout skinLayout) {
        final BaseTask trace = new BaseTask(EasyTraceCodes.SETTING_SWITCH_CLICK);
        trace.setFt(getTitle().toString());
        // Only the dialog branches set this to false, because their outcome is not known yet.
        boolean changed = true;
        if (getKey().equals("AUTO_DOWNLOAD_SONG")) {
            // The switch is not touched here; the listener decides what happens, so the shared
            // tail reports the current state.
            if(null != switchActionListener) {
                switchActionListener.create();
            }
        } else if (getKey().equals("AUTO_DOWNLOAD_AVATAR")) {
            boolean status = !AppConfig.getInstance().isAutoDownloadAvatar();
            skinLayout.setChecked(status);
            AppConfig.getInstance().setAutoDownloadAvatar(status);
        } else if (getKey().equals("AUTO_TING_VIDEOAD")) {
            boolean status = !AppConfig.getInstance().isAutoTingVideoAd();
            skinLayout.setChecked(status);
            AppConfig.getInstance().setAutoTingVideoAd(status);
        } else if (getKey().equals("AUTO_ROTATE_ICON")) {
            boolean status = !AppConfig.getInstance().isAutoRotateIcon();
            skinLayout.setChecked(status);
            AppConfig.getInstance().setAutoRotateIcon(status);
            // Toggling this row also clears its red point, which triggers a rebind.
            if (isShowRedPoint) {
                hideRedPoint();
            }
        } else if (getKey().equals("AUTO HELLO KUGOU_SWITCH_KEY")) {
            boolean status = !AppConfig.getInstance().isAutoHelloEnabled();
            skinLayout.setChecked(status);
            AppConfig.getInstance().setAutoHello(status);
        } else if (getKey().equals("ALLOW_HEADSET")) {
            boolean status = !AppConfig.getInstance().isAllowHeadset();
            skinLayout.setChecked(status);
            AppConfig.getInstance().setAllowHeadset(status);
        } else if (getKey().equals("ALLOW_MINI_GAME")) {
            boolean status = !AppConfig.getInstance().isAllowMiniGame();
            skinLayout.setChecked(status);
            AppConfig.getInstance().setAllowMiniGame(status);
            // A second report for this key carries the new state, in addition to the shared trace.
            BaseTask openOrClose = new BaseTask(StatisticsKeys.MINI_GAME_SWITCH);
            openOrClose.setSvar1(status ? "打开" : "关闭");
            StatisticsReporter.report(openOrClose);
        } else if (getKey().equals("NOTIFICATION_KEY")) {
            boolean state = !AppConfig.getInstance().isNotificationEnabled();
            skinLayout.setChecked(state);
            // The notification helper is updated before the saved value; the callback then
            // receives the new state.
            NotificationHelper.getInstance().setNotifyEnabled(state);
            AppConfig.getInstance().setNotificationEnabled(state);
            if (mOnCheckChangedCallback != null) {
                mOnCheckChangedCallback.onCheckChangedClick(state);
            }
        } else if (getKey().equals("SOUND_KEY")) {
            boolean state = !AppConfig.getInstance().isSoundEnabled();
            skinLayout.setChecked(state);
            NotificationHelper.getInstance().setSoundEnabled(state, null);
            AppConfig.getInstance().setSoundEnabled(state);
            // A new NotifyBridge is created on each click, and it refreshes notification settings
            // either directly or through IPC.
            NotifyBridge.create().refreshNotification();
        } else if (getKey().equals(("VIBRATION_KEY"))) {
            boolean state = !AppConfig.getInstance().isVibrationEnabled();
            skinLayout.setChecked(state);
            NotificationHelper.getInstance().setVibrateEnabled(state);
            AppConfig.getInstance().setVibrationEnabled(state);
            NotifyBridge.create().refreshNotification();
        } else if (getKey().equals("REDTIPS_KEY")) {
            boolean state = !AppConfig.getInstance().isRedTipsEnabled();
            skinLayout.setChecked(state);
            AppConfig.getInstance().setRedTipsEnabled(state);
            // The event carries the new red-tips state to its listeners.
            EventBus.getDefault().post(new MsgRefreshEvent(state));
            NotifyBridge.create().refreshNotification();
        } else if (getKey().equals("STRANGE_KEY")) {
            boolean state = !AppConfig.getInstance().isStrangeEnabled();
            skinLayout.setChecked(state);
            AppConfig.getInstance().setStrangeEnabled(state);
            // Posts true whatever the new state is.
            EventBus.getDefault().post(new MsgRefreshEvent(true));
        } else if (getKey().equals("FXFOLLOW_KEY")) {
            boolean state = !AppConfig.getInstance().isFxFollowEnabled();
            skinLayout.setChecked(state);
            AppConfig.getInstance().setFxFollowEnabled(state);
            // When turned on, each of the four push clients is resumed or enabled; when turned
            // off, each is paused or disabled. All calls use the application context.
            if (state) {
                MiPushClient.resumePush(mContext.getApplicationContext(), null);
                HuaweiPushManager.fetchToken(mContext.getApplicationContext());
                OppoPushManager.enable(mContext.getApplicationContext());
                VivoPushManager.enable(mContext.getApplicationContext());
            } else {
                MiPushClient.pausePush(mContext.getApplicationContext(), null);
                HuaweiPushManager.disable(mContext.getApplicationContext());
                OppoPushManager.disable(mContext.getApplicationContext());
                VivoPushManager.disable(mContext.getApplicationContext());
            }
        } else if (getKey().equals("AUTO_PUSH_MATCH_MSG")) {
            boolean state = !AppConfig.getInstance().isAutoPushMatchMsg();
            skinLayout.setChecked(state);
            AppConfig.getInstance().setAutoPushMatchMsg(state);
            if (mOnCheckChangedCallback != null) {
                mOnCheckChangedCallback.onCheckChangedClick(state);
            }
        } else if (getKey().equals("SPECIAL_KEY")) {
            boolean status = !AppConfig.getInstance().isSpecialEnabled();
            skinLayout.setChecked(status);
            AppConfig.getInstance().setSpecialEnabled(status);
        } else if (getKey().equals("filter_time")) {
            boolean status = !SettingPreferences.getInstance().isFilterTime();
            skinLayout.setChecked(status);
            SettingPreferences.getInstance().setFilterTime(status);
            if (mOnCheckChangedCallback != null) {
                mOnCheckChangedCallback.onCheckChangedClick(status);
            }
        } else if (getKey().equals("key_is_filter_by_file_length")) {
            boolean status = !SettingPreferences.getInstance().isFilterByFileLength();
            skinLayout.setChecked(status);
            SettingPreferences.getInstance().setFilterByFileLength(status);
            if (mOnCheckChangedCallback != null) {
                mOnCheckChangedCallback.onCheckChangedClick(status);
            }
        } else if (getKey().equals("LISTENRANKING_KEY")) {
            if (mOnCheckChangeByRemoteCallback != null) {
                mOnCheckChangeByRemoteCallback.onRemoteCheck(skinLayout, getKey());
            }
        } else if (getKey().equals("SCHOOL_PRIVATE_KEY")) {
            // Without a network the tap is ignored entirely: no state change, no trace and no
            // pendingReset call. The other network-gated keys follow the same rule.
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                return;
            }
            boolean status = !skinLayout.isChecked();
            skinLayout.setChecked(status);
            if (mOnCheckChangedCallback != null) {
                mOnCheckChangedCallback.onCheckChangedClick(status);
            }
        } else if (getKey().equals("MATCH_FRIEND_PRIVATE_KEY")) {
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                return;
            }
            boolean status = !skinLayout.isChecked();
            skinLayout.setChecked(status);
            if (mOnCheckChangedCallback != null) {
                mOnCheckChangedCallback.onCheckChangedClick(status);
            }
        } else if (getKey().equals("DNOT_MATCH_ME_PRIVATE_KEY")) {
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                return;
            }
            boolean status = !skinLayout.isChecked();
            skinLayout.setChecked(status);
            if (mOnCheckChangedCallback != null) {
                mOnCheckChangedCallback.onCheckChangedClick(status);
            }
        } else if (getKey().equals("CHAT_WITH_NEWBIE_TASK_KEY")) {
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                return;
            }
            // Unlike the other network-gated keys, this branch does not flip the switch. The
            // callback gets the inverted state, and the tail reports the switch as it stands.
            boolean status = !skinLayout.isChecked();
            if (mOnCheckChangedCallback != null) {
                mOnCheckChangedCallback.onCheckChangedClick(status);
            }
        } else if (getKey().equals("CONTINUE_PLAY_WHEN_INTERRUPT")) {
            // Turning off applies at once. Turning on waits for the confirm dialog, so the switch
            // and the saved value stay off if the user cancels.
            final boolean status = !AppConfig.getInstance().isContinuePlayWhenInterrupt();
            if (!status) {
                skinLayout.setChecked(status);
                AppConfig.getInstance().setContinuePlayWhenInterrupt(status);
            } else {
                ConfirmDialog dialog = new ConfirmDialog(getContext());
                dialog.setMessage("开启之后，其他应用在播放音频、视频以及音视频通话时，音乐将不会自动暂停，你可以在通知栏中手动暂停。");
                dialog.setCanceledOnTouchOutside(false);
                dialog.setPositiveHint("确认开启");
                dialog.setNegativeHint("取消");
                dialog.setCallback(new ConfirmDialog.Callback() {
                    @Override
                    public void onPositiveClick() {
                        // Runs after the shared tail has already refreshed the skin, so it
                        // refreshes again and reports the trace itself.
                        skinLayout.setChecked(status);
                        AppConfig.getInstance().setContinuePlayWhenInterrupt(status);
                        skinLayout.refreshSkin();
                        trace.setSvar1(skinLayout.isChecked() ? "开" : "关");
                        StatisticsReporter.report(trace);
                    }

                    @Override
                    public void onNegativeClick() {
                        // Cancel reports the unchanged state, so either button reports the trace
                        // once.
                        trace.setSvar1(skinLayout.isChecked() ? "开" : "关");
                        StatisticsReporter.report(trace);
                    }

                });
                dialog.show();
                // Suppresses the tail's report, though the tail's refreshSkin and pendingReset
                // still run now with the old state.
                changed = false;
            }
        } else if (getKey().equals("USE_KG_NOTIFICATION")) {
            // The toggle needs this channel and app notifications to be enabled. Otherwise a
            // channel prompt opens with allowClose false, and the tap ends with no change or
            // trace.
            if (!ensureChannelEnabled("douge_play")) {
                showChannelDialog("酷狗通知栏", false);
                return;
            }
            boolean checked = !skinLayout.isChecked();
            skinLayout.setChecked(checked);
            AppConfig.getInstance().setUseKgNotification(checked);

            // Broadcast after the new value is saved, so receivers can read it.
            Intent intent = new Intent("kugoudouge.com.kugou.android.update_notification");
            IntentBroadcaster.sendBroadcast(intent);
        } else if (getKey().equals("MOBILE_TRAFFIC_NOTICE")) {
            boolean checked = !AppConfig.getInstance().isMobileTrafficNotice();
            skinLayout.setChecked(checked);
            AppConfig.getInstance().setMobileTrafficNotice(checked);
            // Turning on marks the notice as shown. Turning off shows an explanatory dialog and
            // marks it as not shown.
            if (checked) {
                AppPreferences.getInstance().setMobileTrafficNoticeShown(true);
            } else {
                showMobileTrafficNoticeDialog();
                AppPreferences.getInstance().setMobileTrafficNoticeShown(false);
            }
        } else if (getKey().equals("COMMENT_SWITCH_KEY")) {
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                return;
            }
            boolean status = !skinLayout.isChecked();
            skinLayout.setChecked(status);
            if (mOnCheckChangedCallback != null) {
                mOnCheckChangedCallback.onCheckChangedClick(status);
            }
        } else if (getKey().equals("OFFLINE_MODE")) {
            boolean status = AppConfig.getInstance().isOfflineMode();
            status = !status;
            AppConfig.getInstance().setOfflineMode(status);
            skinLayout.setChecked(status);
        } else if (getKey().equals("SPLASH_SWITCHER")) {
            // The switch is set first and then read back, so the saved value and the event both
            // carry its new state.
            skinLayout.setChecked(!AppConfig.getInstance().isSplashSwitcher());
            AppConfig.getInstance().setSplashSwitcher(skinLayout.isChecked());
            EventBus.getDefault().post(new ListenSlideEvent(
                    12, skinLayout.isChecked()));
        } else if (getKey().equals("PRAISE_KEY") ||
                getKey().equals("COMMENT_KEY") ||
                getKey().equals("GIFT_KEY") ||
                getKey().equals("NEWOPUS_KEY") ||
                getKey().equals("KROOM_KEY") ||
                getKey().equals("KLIVE_KEY") ||
                getKey().equals("MATCH_KEY") ||
                getKey().equals("KFLOWER_KEY")) {
            // The remote callback owns both the change and the switch update. Without one, the tap
            // changes nothing, though the tail still reports the current state.
            if (mOnCheckChangeByRemoteCallback != null) {
                mOnCheckChangeByRemoteCallback.onRemoteCheck(skinLayout, getKey());
            }
        } else if (getKey().equals("CAR_LYRIC")) {
            // Holds the state before the tap. If it is on, the row turns off at once with a close
            // broadcast and an extra report. If it is off, a disclaimer must be confirmed before
            // enabling.
            final boolean status = AppConfig.getInstance().isCarLyricEnabled();
            if (status) {
                skinLayout.setChecked(!status);
                AppConfig.getInstance().setCarLyricEnabled(!status);
                IntentBroadcaster
                        .sendBroadcast(new Intent("kugoudouge.com.kugou.android.update_remote_lyric_close"));
                // This report comes on top of the shared trace, which still runs because changed
                // stays true on this path.
                StatisticsReporter
                        .report(new BaseTask(EasyTraceEvents2.carLyricSwitchClick)
                                .setSvar1("关"));
            } else {// 弹窗，同意之后才能打开
                MessagePopDialog dialog = new MessagePopDialog(getContext());
                dialog.setTitle("免责声明");
                dialog.setMessage("开启本设置显示歌词，为了你的行车安全，请谨慎操作专心驾驶。");
                dialog.setCanceledOnTouchOutside(false);
                dialog.setPositiveHint("确认开启");
                dialog.setNegativeHint("取消");
                dialog.setOnDialogClickListener(new DialogClickListener() {
                    @Override
                    public void onPositiveClick() {
                        // Confirming turns the switch and the saved value on, then reports both
                        // the shared trace and the car-lyric event, since the tail skipped its
                        // report.
                        skinLayout.setChecked(!status);
                        AppConfig.getInstance().setCarLyricEnabled(!status);
                        skinLayout.refreshSkin();
                        trace.setSvar1(skinLayout.isChecked() ? "开" : "关");
                        StatisticsReporter.report(trace);
                        StatisticsReporter
                                .report(new BaseTask(EasyTraceEvents2.carLyricSwitchClick)
                                        .setSvar1("开"));
                    }

                    @Override
                    public void onNegativeClick() {
                        trace.setSvar1(skinLayout.isChecked() ? "开" : "关");
                        StatisticsReporter.report(trace);
                        StatisticsReporter
                                .report(new BaseTask(EasyTraceEvents2.carLyricSwitchClick)
                                        .setSvar1("关"));
                    }

                    @Override
                    public void onOptionClick(OptionRow v) {

                    }
                });
                dialog.show();
                // Leaves reporting to the dialog callbacks.
                changed = false;
            }
        } else if (getKey().equals("KEY_ENABLE_PERSONFM")) {
            boolean status = !AppConfig.getInstance().isKeyEnablePersonFm();
            skinLayout.setChecked(status);
            AppConfig.getInstance().setKeyEnablePersonFm(status);
        } else if (getKey().equals("DESKTOP_LYRIC")) {
            // Only posts an event with the inverted state; this branch changes neither the switch
            // nor the saved value itself.
            EventBus.getDefault().post(new DesktopLyricEvent(1,
                    !skinLayout.isChecked(), true, true));
        } else if (getKey().equals("LOCKSCREEN_LYRIC")) {
            // The switch is not flipped here. applyLockscreenState saves the value or may prompt
            // for permission instead, and onBindView shows the saved value on the next bind.
            applyLockscreenState(!skinLayout.isChecked());
        } else if (getKey().equals("STATUS_BAR_LYRIC")) {
            // Handled in its own method because turning on may first require a dialog.
            handleStatusBarLyricClick(skinLayout, contentContainer);
        } else if (getKey().equals("ST_PERSONAL_REC_KTV")) {
            boolean status = !AppConfig.getInstance().isStPersonalRecKtv();
            skinLayout.setChecked(status);
            AppConfig.getInstance().setStPersonalRecKtv(status);
        }
        // Shared tail: runs for every branch that did not return early.
        skinLayout.refreshSkin();
        if (changed) {
            trace.setSvar1(skinLayout.isChecked() ? "开" : "关");
            StatisticsReporter.report(trace);
        }

        pendingReset.apply(contentContainer, skinLayout.isChecked(), getTitle().toString());
    }

    /**
     * Toggles status bar lyrics based on the switch's current state. The tip flag, the red point
     * and a statistics event are updated before any branching, so they happen even when a dialog
     * appears. If lyrics are being turned on while lyricParser reports them unavailable, a dialog
     * opens and nothing is saved. Otherwise the state is saved, an event is posted and a toast is
     * shown.
     */
    private void handleStatusBarLyricClick(KGSlideMenuSkinLayout skinLayout, View contentContainer) {
        boolean status = !skinLayout.isChecked();

        AppPreferences.getInstance().setStatusBarLyricTipShown(true);
        hideRedPoint();
        StatisticsReporter.report(new BaseTask(EasyTraceCodes.STATUS_BAR_LYRIC_SWITCH)
                .setSvar1(status ? "打开" : "关闭"));

        if (status && !lyricParser.getInstance(KGCommonApplication.getContext().getApplicationContext()).isLyricAvailable()) {
            DesktopLyricDialog desktopLyricDialog = new DesktopLyricDialog(getContext(), 5);
            desktopLyricDialog.setOnDialogClickListener(new DialogClickListener() {
                @Override
                public void onPositiveClick() {
                    postDesktopLyricEvent();
                }

                @Override
                public void onNegativeClick() {

                }

                @Override
                public void onOptionClick(OptionRow v) {

                }
            });
            desktopLyricDialog.show();
        } else {
            // No setChecked happens in this method, so these calls use the switch's existing
            // state. onBindView reads the saved value on the next bind.
            skinLayout.refreshSkin();
            pendingReset.apply(contentContainer, skinLayout.isChecked(), getTitle().toString());

            AppConfig.getInstance().setStatusBarLyric(status);

            EventBus.getDefault().post(new ListenSlideEvent(11, status));

            if (status) {
                ToastUtils.show(KGCommonApplication.getContext(), com.zaltatro.common.R.string.kg_slide_menu_toast_open_status_bar_lrc);
            } else {
                ToastUtils.show(KGCommonApplication.getContext(), com.zaltatro.common.R.string.kg_slide_menu_toast_close_status_bar_lrc);
                // Only turning off sends the remote-lyric close broadcast.
                Intent remoteCloseIntent = new Intent("kugoudouge.com.kugou.android.update_remote_lyric_close");
                IntentBroadcaster.sendBroadcast(remoteCloseIntent);
            }
        }
    }

    /**
     * Posted only from the confirm button of the lyric-unavailable dialog.
     */
    private void postDesktopLyricEvent() {
        EventBus.getDefault().post(new DesktopLyricEvent(2));
    }

    /**
     * 锁屏歌词开关处理
     *
     * @param switchOn true打开
     */
    public void applyLockscreenState(boolean switchOn) {
        // 想要开启锁屏歌词 并且已经获得过通知权限
        if ((switchOn && isLockscreenChannelEnabled())
                // 等待过设置页面 返回时再次检测权限
                || (awaitingPermission && NotificationChannelHelper
                .getChannel("lockscreen")
                .getImportance() == NotificationManager.IMPORTANCE_HIGH)) {
            // Four cases: on with a ready channel saves on; on after a settings trip with a
            // high-importance lockscreen channel also saves on; off always saves off; on without
            // permission saves nothing. The first check runs only when switchOn is true and may
            // itself show the permission prompt.
            setLockscreenLyric(switchOn);
        } else if (!switchOn) {// 目前没有权限 但是想关闭 也走
            // Turning off needs no permission, so it saves even when the channel check failed.
            setLockscreenLyric(switchOn);
        }
        // Cleared on every call, so one return from settings gets exactly one re-check.
        awaitingPermission = false;
    }

    /** 去过系统通知设置、回来后要重新检测锁屏歌词的权限 */
    public boolean needsRefresh() {
        return awaitingPermission;
    }

    /** 从系统设置回来：权限已开则打开锁屏歌词，再按保存的状态重绘开关 */
    public void refresh() {
        // Always asks for on. If permission is still missing, nothing is saved and
        // awaitingPermission is cleared; since it was still set during the check, no second prompt
        // appears on this pass.
        applyLockscreenState(true);
        // Rebinds so the switch shows the saved value, whichever way the check went.
        notifyChanged();
    }

    public boolean isLockscreenLyricEnabled() {
        return AppConfig.getInstance().isLockscreenLyricEnabled();
    }

    /**
     * 检测锁屏歌词权限
     */
    public boolean isLockscreenChannelEnabled() {
        // Below API 29 the channel is not checked and this returns true.
        if (Build.VERSION.SDK_INT > 28) {
            // Side effect: unless a settings trip is pending, this may show the permission prompt
            // before the result is computed, so merely checking state can open a dialog.
            loadLockscreenChannel();
            return notificationChannel != null
                    && notificationChannel.getImportance() == NotificationManager.IMPORTANCE_HIGH
                    && DeviceUtils.isNotificationEnabled(getContext());
        }
        return true;
    }

    /**
     * 获取锁屏歌词通知渠道，必要时提示开启
     */
    public void loadLockscreenChannel() {
        // Creates the lockscreen channel if it is missing; callers in this class reach this only
        // behind the API 29 check.
        notificationChannel = getOrCreateChannel("lockscreen");
        if (!awaitingPermission) {
            awaitingPermission = false;
            promptLockscreenNotification();
        }
    }

    /**
     * 通知开启锁屏歌词权限
     */
    public void promptLockscreenNotification() {
        // Prompts only when app notifications are off, the channel is missing, or its importance
        // is not high.
        if (DeviceUtils.isNotificationEnabled(getContext())
                && notificationChannel != null
                && notificationChannel.getImportance() == NotificationManager.IMPORTANCE_HIGH) {
            return;
        }
        showNotificationPrompt("锁屏歌词");
    }

    /**
     * 引导到系统通知设置开启通知前的弹框
     */
    private void showNotificationPrompt(String s) {
        // The lockscreen prompt passes allowClose true, while the notification-bar row passes
        // false.
        showChannelDialog(s, true);
    }

    private void showChannelDialog(String s, boolean allowClose){
        ChannelPromptDialog channelPromptDialog = new ChannelPromptDialog(getContext(), s);
        channelPromptDialog.setAllowDismiss(allowClose);
        channelPromptDialog.setOnDialogClickListener(new DialogClickListener() {

            @Override
            public void onPositiveClick() {
                // Set before launching settings so a later refresh can re-check; the catch below
                // clears it again if settings cannot be opened.
                awaitingPermission = true;
                // 没有通知权限时跳转应用通知设置界面，否则跳转通知渠道设置界面
                if (!DeviceUtils.isNotificationEnabled(getContext())) {
                    try {
                        Intent mIntent = new Intent();
                        // 小米机型不添加 NEW_TASK 标志
                        if (!Build.BRAND.toLowerCase().contains("xiaomi")) {
                            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        // Uses the raw action and extra strings for the app notification settings
                        // screen, with this app's package name.
                        mIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                        mIntent.putExtra("android.provider.extra.APP_PACKAGE",
                                KGCommonApplication.getContext().getPackageName());
                        // Any exception here, such as no activity handling the action, ends in the
                        // catch, which shows a toast containing the row name.
                        getContext().startActivity(mIntent);
                    } catch (Exception e) {
                        awaitingPermission = false;
                        ToastUtils.show(getContext(), "抱歉！该系统版本不支持直接跳转到" + s + "通知页面");
                    }

                } else {
                    // App notifications are already on, so this opens the settings page of the
                    // channel in notificationChannel, which is whichever channel was loaded last.
                    Intent Intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                    Intent.putExtra(Settings.EXTRA_APP_PACKAGE,
                            KGCommonApplication.getContext().getPackageName());
                    Intent.putExtra(Settings.EXTRA_CHANNEL_ID, notificationChannel.getId());
                    getContext().startActivity(Intent);
                }
            }

            @Override
            public void onNegativeClick() {

            }

            @Override
            public void onOptionClick(OptionRow v) {

            }
        });
        channelPromptDialog.show();
    }

    /**
     * 保存 锁屏歌词显示状态
     *
     * @param isSwitchOn 开关状态 true 打开
     */
    public void setLockscreenLyric(boolean isSwitchOn) {
        // Posts the slide event, saves the value and broadcasts the lockscreen action, then toasts
        // and traces according to the state. It does not rebind the row.
        EventBus.getDefault().post(new ListenSlideEvent(4, isSwitchOn));
        AppConfig.getInstance().setLockscreenLyric(isSwitchOn);
        Intent intent = new Intent("kugoudouge.com.kugou.android.action.lockscreenkey");
        IntentBroadcaster.sendBroadcast(intent);
        if (isSwitchOn) {
            ToastUtils.show(KGCommonApplication.getContext(), com.zaltatro.common.R.string.kg_slide_menu_toast_open_lockscreen_lrc);
            BackgroundServiceUtil.trace(new BaseTask(KGCommonApplication.getContext(), EasyTraceEvents.OPEN_LOCKSCREEN_LYRIC));
        } else {
            ToastUtils.show(KGCommonApplication.getContext(), com.zaltatro.common.R.string.kg_slide_menu_toast_close_lockscreen_lrc);
            BackgroundServiceUtil.trace(new BaseTask(KGCommonApplication.getContext(), EasyTraceEvents.CLOSE_LOCKSCREEN_LYRIC));
        }
    }

    private void showMobileTrafficNoticeDialog() {
        // An informational dialog with no title and no click listener, so closing it has no
        // further effect.
        MessagePopDialog dialog = new MessagePopDialog(mContext);
        dialog.setTitleVisible(false);
        dialog.setMessage(com.zaltatro.common.R.string.st_close_mobile_traffic_notice);
        dialog.setButtonMode(1);
        dialog.setPositiveHint(mContext.getResources().getText(com.zaltatro.common.R.string.kg_dialog_i_have_known));
        dialog.show();
    }

    public void setSubSummary(String subSummary) {
        this.mSubSummary = subSummary;
    }

    /**
     * showRedPoint and hideRedPoint store the flag and rebind; onBindView then shows or hides the
     * red point image.
     */
    public void showRedPoint() {
        isShowRedPoint = true;
        notifyChanged();
    }

    public void hideRedPoint() {
        isShowRedPoint = false;
        notifyChanged();
    }

    /**
     * Takes effect on the next bind; there is no matching method to hide it again.
     */
    public void showSubSummary() {
        isShowSubSummary = true;
        notifyChanged();
    }

    /**
     * 设置副标题的点击监听
     */
    public void setSumSummaryClickListener(View.OnClickListener onClickListener) {
        // Rebinds so the new listener gets attached to the sub-summary view.
        this.onClickListener = onClickListener;
        notifyChanged();
    }

    public KGSlideMenuSkinLayout getSkinLayout() {
        // Null until the row has been bound.
        return checkbox;
    }

    /**
     * 设置开关状态
     */
    public void setCheckSign(boolean checked) {
        // Stored for later binds of the keys that read the checked field, and applied at once when
        // a switch is already bound.
        this.checked = checked;
        if (checkbox != null) {
            checkbox.setChecked(checked);
            checkbox.refreshSkin();
        }
    }

    private NotificationChannel getOrCreateChannel(String id) {
        // Obtained once from the application context and kept.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) KGCommonApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // Creation goes through NotificationChannelHelper, then the channel is read again; the
        // result is still null if creation failed.
        if (notificationManager.getNotificationChannel(id) == null) {
            NotificationChannelHelper.createOrGetChannel(getContext(), id, true);
        }
        return notificationManager.getNotificationChannel(id);
    }

    private boolean ensureChannelEnabled(String id) {
        // On API 29 and above, the channel must also exist; unlike the lockscreen check, its
        // importance is not tested.
        if (Build.VERSION.SDK_INT > 28) {
            notificationChannel = getOrCreateChannel(id);
            return notificationChannel != null && DeviceUtils.isNotificationEnabled(getContext());
        } else {
            return DeviceUtils.isNotificationEnabled(getContext());
        }
    }

    /**
     * Called on the AUTO_DOWNLOAD_SONG tap in place of a built-in toggle.
     */
    public interface OnSwitchActionListener{
        void create();
    }

    /**
     * Receives the new state for the keys that forward it, such as NOTIFICATION_KEY,
     * AUTO_PUSH_MATCH_MSG, the filter keys and the network-gated keys.
     */
    public interface OnCheckChangedCallback {
        void onCheckChangedClick(boolean isChecked);
    }

    /**
     * onRemoteCheck receives the switch and the key so the implementer can change both state and
     * view. getSwitchState supplies the state of LISTENRANKING_KEY at bind time.
     */
    public interface OnCheckChangeByRemoteCallback {
        void onRemoteCheck(KGSlideMenuSkinLayout checkbox, String key);

        boolean getSwitchState();
    }

    /**
     * Refreshes notification settings either in this process or through an IPC event, chosen anew
     * on each create call.
     */
    public static abstract class NotifyBridge {

        public static NotifyBridge create() {
            // When IpcDispatcher reports target 2011 as local, the refresh runs directly;
            // otherwise it is sent to that same target.
            if (IpcDispatcher.isLocal(2011)) {
                return new DirectNotifier();
            } else {
                return new IpcNotifier();
            }
        }

        public IpcEventReceiver asIpc() {
            // Only DirectNotifier implements IpcEventReceiver, so calling this on an IpcNotifier
            // throws ClassCastException.
            return (IpcEventReceiver) this;
        }

        public abstract void refreshNotification();

        private static class DirectNotifier extends NotifyBridge implements IpcEventReceiver {
            @Override
            public void onIpcEvent(int i, Bundle bundle) {
                // Reacts only to event 1, the one IpcNotifier sends; other event numbers are
                // ignored.
                if (i == 1) {
                    refreshNotification();
                }
            }

            @Override
            public void refreshNotification() {
                NotificationHelper.getInstance().refreshSettings();
            }
        }

        private static class IpcNotifier extends NotifyBridge {
            @Override
            public void refreshNotification() {
                // Sends event 1 with no bundle to target 2011, matching what
                // DirectNotifier.onIpcEvent handles.
                IpcDispatcher.send(2011, 1, null);
            }
        }
    }
}
