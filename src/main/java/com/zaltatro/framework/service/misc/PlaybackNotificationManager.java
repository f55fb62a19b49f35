/*
 * Keeps one process-wide playback notification and posts it, always under id 99, either as a
 * service's foreground notification or through NotificationManager. Broadcasts handled by the
 * receiver, and calls to showNotification, choose a mode and a state. buildNotificationView asks
 * the registered NotificationCallback for the RemoteViews, then schedules message 1 on a
 * worker-looper handler, which assembles and posts the notification 500 ms later. Message 2
 * withdraws it from every service that was handed the notification. The singleton, its Service
 * references and its cached Notification objects are shared between callers and that handler
 * thread.
 */
package com.zaltatro.framework.service.misc;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.entity.KGNotificationInfo;
import com.zaltatro.common.notification.NotificationCenter;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.reflect.ReflectUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.LooperUtils;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.service.fm.KGFmPlaybackServiceUtil;
import com.zaltatro.framework.service.ipc.core.process.owner.CurrentOwnerHolder;
import com.zaltatro.framework.service.ipc.core.remote.FeatureFlags;
import com.zaltatro.framework.service.ipc.core.remote.RemoteCallback;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.setting.preferences.SettingPreferences;
import com.zaltatro.android.kuqun.KuqunManager;
import com.zaltatro.android.kuqun.kuqunMembers.state.KuqunMemberState;

import java.lang.reflect.Field;

public class PlaybackNotificationManager extends NotificationCenter.NotificationStub {
    /**
     * Created lazily by getInstance with double-checked locking; volatile so that other threads
     * see a fully constructed object.
     */
    private static volatile PlaybackNotificationManager instance = null;
    /**
     * Static and shared by every caller; each use checks it for null, so setCallback may be called
     * at any time.
     */
    private static NotificationCallback callback;
    /**
     * Set from the state argument of showNotification through the synchronized setMode.
     */
    private int mode = 1;
    private Context context = null;
    /**
     * foregroundService receives id 99 from promoteToForeground and then takes every later post;
     * otherService and ktvService are only stopped when message 2 runs.
     */
    private Service foregroundService = null;
    private Service otherService = null;
    private Service ktvService = null;
    private RemoteViews contentView = null;
    private RemoteViews bigContentView = null;
    /**
     * showNotification rebuilds ongoingNotification on each accepted call, and
     * buildNotificationView patches it.
     */
    private Notification ongoingNotification = null;
    private Notification mediaNotification = null;
    /**
     * Remembers the last notification posted by message 1 so that getNotification can hand it out
     * again; message 2 clears it.
     */
    private Notification foregroundNotification = null;
    /**
     * Built once in the constructor and then changed on every post through its media-notification
     * extra.
     */
    private Intent launchIntent = null;
    private String pendingText = null;
    private String displayName = null;
    private String tag = null;
    private String label = null;
    private static int lastState;
    /**
     * Stays null until initTextStyle finds the sample text, so null also means "not yet measured".
     */
    private Integer defaultTextColor = null;
    /**
     * Held in sp after division by scaledDensity; 11 remains if measuring fails.
     */
    private float defaultTextSize = 11F;
    private final int shortTimeout = 200;
    private final int longTimeout = 500;
    /**
     * Marker text that findTextStyle searches for inside the inflated system layout.
     */
    private final String sampleText = "SOME_SAMPLE_TEXT";
    /**
     * Runs on the shared work looper, so posting and teardown happen off the caller's thread, in
     * the order the messages are due.
     */
    private Handler handler = new SafeHandler(LooperUtils.getWorkLooper()) {
        @Override
        @TargetApi(21)
        public void handleMessage(Message msg) {
            if (LogUtils.isDebug) {
                LogUtils.debug("showNotification", "handleMessage:msg.what=" + msg.what);
            }
            switch (msg.what) {
                // Message 1 builds and posts the notification. Only a Boolean true in msg.obj
                // selects mediaNotification; null or false selects the ongoing one.
                case 1: {
                    if (LogUtils.isDebug)
                        LogUtils.debug("MSG_SHOW_NOTIFICTION");
                    boolean isMediaNotification = false;
                    if (msg.obj != null && (Boolean) msg.obj) {
                        isMediaNotification = true;
                    }
                    Notification notification = isMediaNotification ? mediaNotification : ongoingNotification;
                    if (notification == null) {
                        // If nothing is cached, an empty notification on the playback channel is
                        // used so that the steps below always have an object to fill in.
                        notification = new NotificationCompat.Builder(context, "douge_play").build();
                    }

                    // Ongoing events cannot be swiped away by the user.
                    notification.flags |= Notification.FLAG_ONGOING_EVENT;
                    // API 21 and up use public lock-screen visibility and a separate icon
                    // resource.
                    if (DeviceUtils.getSdkInt() >= 21) {
                        notification.visibility = Notification.VISIBILITY_PUBLIC;
                        notification.icon = R.drawable.stat_notify_musicplayer_for5;
                    } else {
                        notification.icon = R.drawable.stat_notify_musicplayer;
                    }

                    Drawable drawable = null;
                    // If the icon cannot be loaded, the post is abandoned rather than made with an
                    // icon that does not resolve.
                    try {
                        drawable = context.getResources().getDrawable(notification.icon);
                    } catch (Throwable throwable) {
                        return;
                    }
                    if (drawable == null) {
                        return;
                    }

                    // ongoing info
                    if (!isMediaNotification) {
                        notification.tickerText = displayName;
                        notification.contentView = contentView;
                    }
                    // The extra is written into the shared intent before it is wrapped. Request
                    // code 1 or 0 keeps separate PendingIntents for the two variants, and
                    // FLAG_UPDATE_CURRENT refreshes the extras of a PendingIntent that already
                    // exists.
                    launchIntent.putExtra("kugoudouge.key_is_media_notification", isMediaNotification);
                    try {
                        notification.contentIntent = PendingIntent.getActivity(context, isMediaNotification ? 1 : 0, launchIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                    } catch (SecurityException e) {
                        LogUtils.error(e);
                    }

                    // check error
                    if (!isMediaNotification && notification.contentView == null) {
                        if (LogUtils.isDebug)
                            LogUtils.debug("kugou", "Bad notification for startForeground: java.lang.IllegalArgumentException: contentView required: "
                                    + " contentView is null");
                        return;
                    }
                    if (notification.contentIntent == null) {
                        if (LogUtils.isDebug)
                            LogUtils.debug("kugou", "Bad notification for startForeground: java.lang.IllegalArgumentException: contentIntent required: "
                                    + " contentIntent is null");
                        return;
                    }
                    // The channel must exist before posting on API 26 and up, otherwise the
                    // notification is not shown.
                    NotificationChannelHelper.ensureChannel(context, notification);

                    try {
                        // Recorded before posting, so getNotification returns this object even if
                        // the post below throws.
                        foregroundNotification = notification;
                        if (foregroundService != null) {
                            // A promoted service reposts through startForeground; without one,
                            // notify under the same id replaces the entry.
                            foregroundService.startForeground(99, notification);
                        } else {
                            getNotificationManager().notify(99, notification);
                        }
                    } catch (Throwable throwable) {
                        LogUtils.error(throwable);
                        return;
                    }
                    break;
                }
                case 2: {
                    // Message 2 clears the cache so that the next getNotification rebuilds it,
                    // removes the entry from each known service, and reports the end of foreground
                    // to the callback.
                    foregroundNotification = null;
                    if (foregroundService != null) {
                        foregroundService.stopForeground(true);
                    } else {
                        getNotificationManager().cancel(99);
                    }
                    if (otherService != null) {
                        otherService.stopForeground(true);
                    }
                    if (ktvService != null) {
                        ktvService.stopForeground(true);
                    }
                    if (callback != null) {
                        callback.refreshForeground(false);
                    }
                    break;
                }
                case 3: {
                    // Message 3, sent by scheduleDelayedUpdate, applies state 2 in mode 2 when the
                    // FM bar setting is on, and mode 1 otherwise.
                    applyState(SettingPreferences.getInstance().isShowFmBar() ? 2 : 1, 2);
                    if (callback != null) {
                        callback.refreshForeground(false);
                    }
                    break;
                }
                case 4: {
                    applyState(2, 1);
                    break;
                }
            }
        }
    };
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (LogUtils.isDebug) {
                LogUtils.debug("showNotification", PlaybackServiceUtil.isPlaying() + ".onReceive");
            }
            // While the FM player is in use, every action except KG_ACTION_COLLECT_DATA is
            // ignored.
            if (KGFmPlaybackServiceUtil.isCurrentUseKGFmPlayer()) {
                if ("KG_ACTION_COLLECT_DATA".equals(action)) {
                    refreshNotificationState();
                }
                return;
            }
            if ("kugoudouge.com.kugou.android.music.playstatechanged".equals(action)
                    || "kugoudouge.com.kugou.android.music.ad_jump_status_changed".equals(action)) {
                if (LogUtils.isDebug) {
                    LogUtils.debug("wu", PlaybackServiceUtil.isPlaying() + ".PLAYSTATE_CHANGED");
                }
                // Mode 3 is chosen whenever Kuqun playback or Kuqun membership is active, and mode
                // 1 otherwise; state is 1 when playing and 2 when not. For example, paused with no
                // Kuqun gives applyState(1, 2).
                if (PlaybackServiceUtil.isPlaying()) {
                    if (!PlaybackServiceUtil.isKuqunPlaying() && !KuqunMemberState.isKuqunMember()) {
                        applyState(1, 1);
                    } else {
                        applyState(3, 1);
                    }
                } else if (!PlaybackServiceUtil.isKuqunPlaying() && !KuqunMemberState.isKuqunMember()) {
                    applyState(1, 2);
                } else {
                    applyState(3, 2);
                }
            } else if ("kugoudouge.com.kugou.android.music.playmodechanged".equals(action)
                    && !PlaybackServiceUtil.isPlayChannelMusic()) {
                // Play-mode changes are skipped while channel music is playing.
                applyStatusState(false, 1, true);
            } else if ("kugoudouge.com_zaltatro_android_switch_statusbar_lyric_status".equals(action)
                    || "kugoudouge.com_zaltatro_android_switch_lyric_status".equals(action)
                    || "kugoudouge.com.kugou.android.music.minilyricchanged".equals(action)
                    || "kugoudouge.com.kugou.android.minilyric.lock_state_changed".equals(action)) {
                // For lyric-related actions, mode 2 is passed while FM is playing and mode 1
                // otherwise.
                if (KGFmPlaybackServiceUtil.isKGFmPlaying()) {
                    applyStatusState(false, 2, false);
                } else {
                    applyStatusState(false, 1, false);
                }
            } else if ("kugoudouge.com.kugou.android.app_start".equals(action)) {
                if (LogUtils.isDebug) {
                    LogUtils.debug("kugoudouge.com.kugou.android.app_start");
                }
                if (LogUtils.isDebug) {
                    LogUtils.debug("showNotification", PlaybackServiceUtil.isPlaying() + ".ACTION_APP_START");
                }
                updateNotificationState();
            } else if ("kugoudouge.com.kugou.android.update_fav_btn_state".equals(action)
                    || "kugoudouge.android.intent.action.cloudmusic.fail.song.outofspace".equals(action)
                    || "kugoudouge.android.intent.action.cloudmusic.fail.fav.outofspace".equals(action)
                    || "kugoudouge.com.kugou.android.cloud_music_delete_success".equals(action)
                    || "kugoudouge.com.kugou.android.update_notification".equals(action)
                    || "KG_ACTION_COLLECT_DATA".equals(action)) {
                // These actions, like user_info_changed below, all lead to the same state
                // re-selection.
                refreshNotificationState();
            } else if ("kugoudouge.com.kugou.android.user_info_changed".equals(action)) {
                refreshNotificationState();
            } else if ("kugoudouge.com.kugou.android.update_meizu_lyric".equals(action)) {
                updateMeizuLyric(intent);
            }
        }
    };

    /**
     * Always built from the application context, so the singleton holds no Activity.
     */
    public static PlaybackNotificationManager getInstance() {
        if (instance == null) {
            synchronized (PlaybackNotificationManager.class) {
                if (instance == null) {
                    instance = new PlaybackNotificationManager(KGCommonApplication
                            .getContext());
                }
            }
        }
        return instance;
    }

    // Looks for the sample text in the system notification layout and records its color and size
    private boolean findTextStyle(ViewGroup notificationLayout) {
        // Searches the layout depth first, one child at a time.
        for (int i = 0; i < notificationLayout.getChildCount(); ++i) {
            View view = notificationLayout.getChildAt(i);
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                if ("SOME_SAMPLE_TEXT".equals(textView.getText().toString())) {
                    defaultTextColor = textView.getTextColors().getDefaultColor();
                    defaultTextSize = textView.getTextSize();
                    DisplayMetrics dm = new DisplayMetrics();
                    ((WindowManager) KGCommonApplication.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
                    // getTextSize returns pixels, so dividing by scaledDensity gives sp; for
                    // example 33 px at a scaled density of 3 gives 11.
                    defaultTextSize /= dm.scaledDensity;
                    return true;
                }
            }
            if (view instanceof ViewGroup) {
                findTextStyle((ViewGroup) view);
            }
        }
        return false;
    }

    /**
     * Runs once, because a non-null color means it is done. It builds a throwaway notification
     * carrying the sample text, inflates its contentView into a detached LinearLayout and scans
     * it. Any exception sets the color back to null.
     */
    private void initTextStyle() {
        if (defaultTextColor != null) return;
        try {
            Notification notification = new NotificationCompat.Builder(context, "douge_play")
                    .setContentText(sampleText)
                    .setContentTitle("Utest")
                    .setContentIntent(null)
                    .build();

            LinearLayout linearLayout = new LinearLayout(KGCommonApplication
                    .getContext());
            findTextStyle((ViewGroup) notification.contentView.apply(KGCommonApplication
                    .getContext(), linearLayout));
            // The inflated views are needed only for measuring and are then dropped.
            linearLayout.removeAllViews();
        } catch (Exception e) {
            defaultTextColor = null;
        }
    }

    private PlaybackNotificationManager(Context context) {
        this.context = context;
        // Must run after context is assigned, because it uses context to build the sample
        // notification.
        initTextStyle();
        launchIntent = new Intent("android.intent.action.MAIN");
        launchIntent.addCategory("android.intent.category.LAUNCHER");
        try {
            // The splash class is looked up by name; if it is not found, the intent stays a bare
            // launcher MAIN intent with no component.
            Class splashClass = Class.forName("com.zaltatro.android.app.splash.SplashActivity");
            ComponentName componentName = new ComponentName(context, splashClass);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            launchIntent.setComponent(componentName);
            launchIntent.putExtra("kugoudouge.key_from_notification", true);
        } catch (ClassNotFoundException e) {
            LogUtils.error(e);
        }
    }

    public void promoteToForeground(Service target) {
        // Stored before posting, so later message-1 posts and lyric posts also go through this
        // service; any failure of startForeground is only printed.
        this.foregroundService = target;
        try {
            Notification ntf = getNotification();
            target.startForeground(99, ntf);
            Log.i("burone-service", "promoteProcessAjd, ntf = " + ntf + " service:" + target);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Works only on API 26 and up. The service is stored by simple class name so that message 2
     * can stop it later; unlike promoteToForeground, an exception here reaches the caller.
     */
    public void startForegroundFor(Service target) {
        if (Build.VERSION.SDK_INT >= 26) {
            Notification ntf = getNotification();
            if ("KtvService".equals(target.getClass().getSimpleName())) {
                ktvService = target;
            } else {
                otherService = target;
            }
            target.startForeground(99, ntf);
            Log.i("burone-service", "respondByStartForeground, ntf = " + ntf
                    + " service:" + target);
        }
    }

    /**
     * Never returns null. It tries the last posted notification first, then the ongoing one after
     * a state refresh, then a blank notification on the normal channel whose channel is created
     * here.
     */
    public Notification getNotification() {
        Notification notification = foregroundNotification;
        if (notification == null) {
            updateNotificationState();
            notification = ongoingNotification;
            if (notification == null) {
                notification = new NotificationCompat.Builder(context, "douge_normal").build();
                NotificationChannelHelper.ensureChannel(context, notification);
            }
        }
        return notification;
    }

    public NotificationChannel getPushChannel() {
        try {
            // Any failure while creating the channel is logged and null is returned, as it also is
            // below API 26.
            return NotificationChannelHelper.createOrGetChannel(context, "douge_push", false);
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return null;
    }

    private NotificationManager getNotificationManager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void clear() {
        // Cancels at once, drops pending posts and earlier teardowns, then schedules a single
        // teardown 600 ms later (500 + 100), so a post queued just before is not left showing.
        NotificationManager notification = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        notification.cancel(99);
        handler.removeMessages(1);
        handler.removeMessages(2);
        handler.sendEmptyMessageDelayed(2, longTimeout + 100L);
    }

    /**
     * Debounces repeated calls: pending posts and earlier updates are removed, so only the last
     * call within 600 ms triggers message 3.
     */
    public void scheduleDelayedUpdate() {
        handler.removeMessages(1);
        handler.removeMessages(3);
        handler.sendEmptyMessageDelayed(3, longTimeout + 100L);
    }

    public void showNotification(int mode, int state, String text) {
        // Skipped when the callback reports create() and accepts this text, when the FM bar is
        // shown, while Kuqun is active, when the playback notification is disabled in preferences,
        // or when the text is empty.
        if (callback != null) {
            if (callback.create() && callback.matchesText(text)) {
                return;
            }
        }
        if (SettingPreferences.getInstance().isShowFmBar()) {
            return;
        }
        if (!PlaybackServiceUtil.isKuqunPlaying() && !KuqunMemberState.isKuqunMember()) {
            if (AppPreferences.getInstance().isPlaybackNotificationDisabled()) {
                return;
            }

            if (TextUtils.isEmpty(text)) {
                return;
            }

            // Each accepted call starts from a fresh ongoing notification on the playback channel,
            // which buildNotificationView later adjusts through reflection.
            this.ongoingNotification   = new NotificationCompat.Builder(context, "douge_play")
                    .setOngoing(true)
                    .build();
            this.pendingText = text;
            if (LogUtils.isDebug) {
                LogUtils.debug("showNotification", "showNotification(int,int,string):" + state);
            }
            setMode(state);
            applyStatusState(false, mode, true);
        }
    }

    private synchronized void setMode(int mode) {
        this.mode = mode;
    }

    private void updateMeizuLyric(Intent intent) {
        // Only intents flagged is_from_status_bar_lyric are handled, and a missing is_close extra
        // counts as closing.
        boolean isFrom = intent.getBooleanExtra("is_from_status_bar_lyric", false);
        if (isFrom) {
            String lyric = intent.getStringExtra("lyric");
            boolean isClose = intent.getBooleanExtra("is_close", true);
            try {
                // The ticker flag values are read by reflection; if reading them throws, the outer
                // catch skips the whole update.
                Class notificationClass = Class.forName("android.app.Notification");
                int showTicker =
                        (Integer) ReflectUtils.getStaticField(notificationClass, "FLAG_ALWAYS_SHOW_TICKER", (Object) null);
                int onlyUpdateTicker =
                        (Integer) ReflectUtils.getStaticField(notificationClass, "FLAG_ONLY_UPDATE_TICKER", (Object) null);
                Notification notification = getNotification();
                int oldFlag = notification.flags;
                Bundle oldExtra = null;
                if (Build.VERSION.SDK_INT >= 19) {
                    // The extras are copied so that the restore below can undo the keys added
                    // here.
                    oldExtra = notification.extras != null ? new Bundle(notification.extras) : null;
                }
                CharSequence oldTicker = notification.tickerText;
                // Only a positive showTicker value puts the lyric into the ticker; otherwise the
                // ticker is cleared.
                if (showTicker > 0) {
                    notification.tickerText = lyric;
                } else {
                    notification.tickerText = null;
                }
                // 32 is Notification.FLAG_NO_CLEAR, so the entry survives a clear-all while the
                // lyric is shown.
                notification.flags |= 32;
                if (showTicker > 0 && !isClose) {
                    if (Build.VERSION.SDK_INT >= 19) {
                        notification.extras.putBoolean("ticker_icon_switch", false);
                        notification.extras.putInt("ticker_icon", R.drawable.ic_meizu_status_bar_lyric_logo);
                    }
                    notification.flags |= showTicker;
                    notification.flags |= onlyUpdateTicker;
                } else {
                    // Closing, or a missing ticker flag, clears both flags so that no old lyric
                    // ticker remains.
                    notification.flags &= ~showTicker;
                    notification.flags &= ~onlyUpdateTicker;
                }

                NotificationChannelHelper.ensureChannel(context, notification);
                try {
                    if (foregroundService != null) {
                        foregroundService.startForeground(99, notification);
                    } else {
                        getNotificationManager().notify(99, notification);
                    }
                } catch (Throwable throwable) {
                    LogUtils.error(throwable);
                }

                // restore the shared notification after posting the lyric ticker
                notification.flags = oldFlag;
                if (Build.VERSION.SDK_INT >= 19) {
                    notification.extras = oldExtra;
                }
                notification.tickerText = oldTicker;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void applyState(int mode, int state) {
    }

    private void applyStatusState(boolean force, int state, boolean update) {
    }

    private void applyNotificationState(int mode, int state, boolean update, boolean force) {
    }

    private void updateNotificationState() {
        // Arguments are chosen from playback and Kuqun status, and an active Kuqun manager also
        // records the user as a member. For example, playing with no Kuqun and the FM bar off
        // gives mode 1, state 1.
        if (PlaybackServiceUtil.isPlaying()) {
            if (KuqunManager.getInstance().isActive()) {
                KuqunMemberState.setKuqunMember(true);
                applyNotificationState(3, 1, true, false);
                return;
            }
            applyNotificationState(!SettingPreferences.getInstance().isShowFmBar() ? 1 : 2, 1, true, false);
        } else if (KuqunManager.getInstance().isActive()) {
            KuqunMemberState.setKuqunMember(true);
            applyNotificationState(3, 2, true, false);
        } else {
            applyNotificationState(SettingPreferences.getInstance().isShowFmBar() ? 2 : 1, 2, true, false);
        }
    }

    private void refreshNotificationState() {
        // Makes the same choice as updateNotificationState, and is used by the refresh-type
        // broadcasts.
        if (PlaybackServiceUtil.isPlaying()) {
            if (KuqunManager.getInstance().isActive()) {
                KuqunMemberState.setKuqunMember(true);
                applyNotificationState(3, 1, true, false);
                return;
            }
            applyNotificationState(!SettingPreferences.getInstance().isShowFmBar() ? 1 : 2, 1, true, false);
        } else if (KuqunManager.getInstance().isActive()) {
            KuqunMemberState.setKuqunMember(true);
            applyNotificationState(3, 2, true, false);
        } else {
            applyNotificationState(SettingPreferences.getInstance().isShowFmBar() ? 2 : 1, 2, true, false);
        }
    }

    public static int getLastState() {
        return lastState;
    }

    public boolean isForegroundType(int type) {
        // Only types 3 and 4 pass this check, so showNotification(KGNotificationInfo, boolean)
        // ignores every other type.
        if (type == 3 || type == 4)
            return true;
        return false;
    }

    @Override
    public void showNotification(KGNotificationInfo info, boolean showType) {
        LogUtils.debug("showNotification", "getCurrentOwner: " + CurrentOwnerHolder.get() + "getKey: " + info.getType());
        if (isForegroundType(info.getType())) {
            switch (info.getType()) {
                case 3:
                    // Type 3 asks the callback for the expanded view on API 15 and up; type 4
                    // never does.
                    if (Build.VERSION.SDK_INT >= 15)
                        buildNotificationView(info, showType, true);
                    else
                        buildNotificationView(info, showType, false);
                    break;

                case 4:
                    buildNotificationView(info, showType, false);
                    break;
            }
        }
    }

    private void buildNotificationView(KGNotificationInfo info, boolean showType, boolean expand) {
        // Empty content falls back to the slogan string, which is written back into info so that
        // the callback sees it.
        if (TextUtils.isEmpty(info.getContent()))
            displayName = context.getResources().getString(R.string.kugou_slogan);
        else
            displayName = info.getContent();
        info.setContent(displayName);
        if (LogUtils.isDebug)
            LogUtils.debug("wu", "constructChangeSuper displayName:" + displayName);
        if (callback != null) {
            // Without a callback, contentView keeps whatever it held before.
            this.contentView = callback.buildRemoteViews(info, showType, expand);
        }
        bigContentView = null;
        try {
            // The big view is cleared and the priority raised through reflection on
            // ongoingNotification. Any failure here, including a null ongoingNotification, is
            // swallowed, and the finally block still schedules message 1 for 500 ms later,
            // replacing any post already pending.
            Field bigContentViewField = ongoingNotification.getClass().getDeclaredField("bigContentView");
            bigContentViewField.set(ongoingNotification, bigContentView);
            Field priorityField = ongoingNotification.getClass().getDeclaredField("priority");
            int field = ongoingNotification.getClass().getDeclaredField("PRIORITY_MAX").getInt(null);
            priorityField.set(ongoingNotification, field);
        } catch (Exception e) {
        } finally {
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, longTimeout);
        }
    }

    public static void setCallback(NotificationCallback cb) {
        // Static, so it applies to the singleton no matter when getInstance is first called.
        callback = cb;
    }

    /**
     * showNotification consults matchesText and create together, and refreshForeground(false) is
     * sent after each teardown and after message 3.
     */
    public interface NotificationCallback {
        RemoteViews buildRemoteViews(KGNotificationInfo info, boolean showtag, boolean expand);

        boolean matchesText(String text);

        boolean create();

        void refreshForeground(boolean foreground);
    }

    public abstract static class RemoteCallbackHolder {
        public static RemoteCallbackHolder create() {
            // Feature flag 1011 selects the RemoteCallback implementation; otherwise an empty
            // holder is returned.
            if (FeatureFlags.isEnabled(1011)) {
                return new RemoteCallbackImpl();
            } else {
                return new NoopRemoteCallback();
            }
        }

        public RemoteCallback asRemoteCallback() {
            // Only the RemoteCallbackImpl variant implements RemoteCallback, so only that variant
            // passes this cast.
            return (RemoteCallback) this;
        }

        private static class NoopRemoteCallback extends RemoteCallbackHolder {
        }

        private static class RemoteCallbackImpl extends RemoteCallbackHolder implements RemoteCallback {
            @Override
            public void onRemoteCall(int cmd, Bundle data) {
            }
        }
    }
}
