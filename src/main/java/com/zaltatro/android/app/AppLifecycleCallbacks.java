/*
 * Tracks whether the app is in the foreground from activity callbacks, and drives statistics
 * sessions, desk lyrics, notifications and playback-state events on each switch. A resume marks
 * the app foreground at once. A pause only schedules the switch to background 1000 ms later, and a
 * resume before then cancels it, so moving between activities does not look like leaving the app.
 * A static started-activity count ends the statistics session when it falls to zero. The one
 * shared instance comes from register; getInstance returns null until register has run.
 */
package com.zaltatro.android.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.Application.ActivityLifecycleCallbacks;
import android.os.Bundle;
import android.os.Handler;

import com.zaltatro.android.app.pair.PlaybackStateEvent;
import com.zaltatro.android.app.splash.SplashActivity;
import com.zaltatro.android.app.x5.X5SplashActivity;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.common.apm.monitor.AppStateMonitor;
import com.zaltatro.common.app.AppInitializer;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.notify.NotificationHelper;
import com.zaltatro.common.permission.PermissionActivity;
import com.zaltatro.common.statistics.BackgroundStatReporter;
import com.zaltatro.common.statistics.core.StatisticsManager;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.setting.preferences.SettingPreferences;
import com.zaltatro.ktv.android.common.util.KgMeihuaZhuboHelper;

import de.greenrobot.event.EventBus;

/**
 * App 生命周期回调
 * 
 */
@TargetApi(14)
public class AppLifecycleCallbacks implements ActivityLifecycleCallbacks , ProtectCardHelper{
    private static volatile AppLifecycleCallbacks instance;

    /**
     * Static: incremented in onActivityStarted and decremented in onActivityStopped. Zero or less
     * ends the session.
     */
    private static int startedActivityCount;

    private Handler handler = new SafeHandler();

    /**
     * Fixed by the first register call. When true, foreground changes are also pushed to
     * UserEnvironment, and the background switch may post a PlaybackStateEvent.
     */
    private boolean syncEnabled;
    private boolean foreground;

    /**
     * Set by pause and cleared by resume. The delayed background task acts only if this is still
     * true when it runs.
     */
    private boolean paused;
    /**
     * Holds the latest delayed background task so that a later pause or resume can remove it. At
     * most one is pending.
     */
    private Runnable pendingBackgroundTask;
    /**
     * True for 2500 ms after returning to the foreground. A background switch inside that window
     * skips the PlaybackStateEvent(true).
     */
    private boolean fastResumeGuard;

    private AppLifecycleCallbacks(boolean syncEnabled) {
        this.syncEnabled = syncEnabled;
    }

    /**
     * 注册app状态回调
     * @param application application
     * @param syncEnabled 是否同步app前后台状态
     */
    public static void register(Application application,boolean syncEnabled) {
        // A second call keeps the first instance and its syncEnabled flag. It only registers that
        // instance with the application again, unless isKmaProcess is true.
        if (instance == null) {
            instance = new AppLifecycleCallbacks(syncEnabled);
            if (!KGCommonApplication.isKmaProcess()) {
                application.registerActivityLifecycleCallbacks(instance);
            }
            if (LogUtils.isDebug) LogUtils.debug("tyr-desklyric", "instance == null  registerActivityLifecycleCallbacks");
        } else {
            if (!KGCommonApplication.isKmaProcess()) {
                application.registerActivityLifecycleCallbacks(instance);
            }
            if (LogUtils.isDebug) LogUtils.debug("tyr-desklyric", "instance != null  registerActivityLifecycleCallbacks");
        }
    }

    public static ProtectCardHelper getInstance() {
        return instance;
    }

    @Override
    public boolean isForeground() {
        return foreground;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (!(activity instanceof SplashActivity)&&!(activity instanceof PermissionActivity)) {
            StatisticsManager.getInstance().startSession();
        }
        UserEnvironment.setInBackground(false);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivityCount++;
    }
    
    @Override
    public void onActivityResumed(Activity activity) {
        if (LogUtils.isDebug) LogUtils.debug(
                "tyr-desklyric", "onActivityResumed-------");
        UserEnvironment.setInBackground(false);
        ToastUtils.setAppForeground(true);
        BackgroundExecutor.getInstance().execute(new Runnable() {

			@Override
			public void run() {
				SettingPreferences.getInstance().putInt(
                        AppInitializer.widgetKey, 1);

			}
		});
        if (!(activity instanceof X5SplashActivity)) {
            DeskLyricController.getInstance().setCurrentActivity(activity);
        }
        paused = false;
        // True when the app was not foreground before this resume; this includes the very first
        // resume, since foreground starts false. It is false for a resume that follows a pause
        // less than 1000 ms earlier.
        boolean beforeIsForeground = !foreground;
        foreground = true;
        KGSystemUtil.setForegroundFlag(true, activity.getClass());
        KGSystemUtil.setRealTimeTopActivityName(activity.getClass());
        if (beforeIsForeground) {
            DeskLyricController.getInstance()
					.onAppForeground();
        }
        if (syncEnabled) {
            UserEnvironment.setForeground(foreground);
        }
        // Cancels the pending background switch. For example, a pause at 0 ms and a resume at 600
        // ms leave foreground true and beforeIsForeground false, which skips the
        // return-to-foreground block below.
        if (pendingBackgroundTask != null) {
            handler.removeCallbacks(pendingBackgroundTask);
        }
        if (UserEnvironment.isPlayStateActive()) {
            StatisticsManager.getInstance().resumePlaySession();
        }

        if (LogUtils.isDebug)
            LogUtils.debug(
                    "bluefox siganid" + UserEnvironment.getLockScreenAction());
        boolean isSplash = activity instanceof SplashActivity;
        if (!isSplash && !(activity instanceof PermissionActivity)) {
            StatisticsManager.getInstance().startSession();
            // The flush condition is checked when this task runs 2000 ms later, not now.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (UserEnvironment.isStatisticsEnabled() &&
                            (UserEnvironment.isPlayStateActive() || PlaybackServiceUtil.isKuqunPlaying())) {
                        StatisticsManager.getInstance().flushPlaySession();
                    }
                }
            }, 2000);
        }

        // This block runs once per background period and never for the splash activity. A splash
        // resume still sets foreground, so the next activity's resume skips this block, unless the
        // splash stayed paused long enough for the background task to run.
        if (beforeIsForeground && !isSplash) {
            // 隐藏桌面歌词
            PlaybackServiceUtil.hideDeskLyric();
            PlaybackServiceUtil.onAppForeground();
            EventBus.getDefault().post(new PlaybackStateEvent(false));
            if (PlaybackServiceUtil.getKuqunLiveStatus()) {
                NotificationHelper.getInstance().cancel(1002);
            }
            NotificationHelper.getInstance().cancel(100001);
            AppStateMonitor.getInstance().setBackground(false);


            if (LogUtils.isDebug)
                LogUtils.debug( "tyr-desklyric", "first start kugou or restart kugou hideDeskLyric ");
            if (LogUtils.isDebug)
                LogUtils.debug( "kmn", "回到前台" + activity.getClass().getName() + " LockScreenAction" +
                        " " + UserEnvironment.getLockScreenAction());
            // Opens the 2500 ms guard. Because the background switch comes 1000 ms after a pause,
            // leaving again up to 1500 ms after returning still lands inside the guard: a pause at
            // 1400 ms runs the task at 2400 ms.
            fastResumeGuard = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fastResumeGuard = false;
                }
            },2500);
        }

    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (LogUtils.isDebug) LogUtils.debug(
                "tyr-desklyric", "onActivityPaused-------"+activity);
        // Each pause replaces the pending task. A quick series of pauses therefore schedules only
        // one background switch, timed from the last pause.
        paused = true;
        if (pendingBackgroundTask != null) {
            handler.removeCallbacks(pendingBackgroundTask);
        }
        KGSystemUtil.setRealTimeTopActivityName(null);
        UserEnvironment.setInBackground(true);
        BackgroundExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                SettingPreferences.getInstance().putInt(
                        AppInitializer.widgetKey, 0);
            }
        });

		// 延迟处理, 避免闪屏
        handler.postDelayed(pendingBackgroundTask = new Runnable() {
            @Override
            public void run() {
                if (foreground && paused) {
                    foreground = false;
                    KGSystemUtil.setRealTimeTopActivityName(null);
                    KGSystemUtil.setForegroundFlag(false, null);
                    if (syncEnabled) {
                        UserEnvironment.setForeground(foreground);

                        if (!fastResumeGuard) {
                            // The lock-screen action and play state are read again after 500 ms.
                            // The event is skipped only when the action is 2 and play state is
                            // active.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (UserEnvironment.getLockScreenAction() != 2
                                            || !UserEnvironment.isPlayStateActive()) {
                                        EventBus.getDefault().post(new PlaybackStateEvent(true));
                                    }
                                }
                            },500);

                        } else {
                            if (LogUtils.isDebug()) LogUtils.debug("快速恢复，忽略此次状态");
                            if (LogUtils.isDebug)
                                LogUtils.debug( "kmn", "快速恢复，忽略此次状态");
                        }

                    }
                    BackgroundStatReporter.reportEvent(4);
                    // Background playback is recorded in AppStateMonitor only outside mini mode,
                    // but it is reported to BackgroundStatReporter either way.
                    if (PlaybackServiceUtil.isPlaying()) {
                        if(!DeviceUtils.isMiniMode(KGCommonApplication.getContext())){
                            AppStateMonitor.getInstance().record(10);
                        }
                        BackgroundStatReporter.reportPlaying();
                    }

                    // In mini mode the toast foreground flag, AppStateMonitor and desk lyrics are
                    // left in their foreground state.
                    if(!DeviceUtils.isMiniMode(KGCommonApplication.getContext())){
                        AppStateMonitor.getInstance().setBackground(true);
                        DeskLyricController.getInstance()
                                .onAppBackground();
                        ToastUtils.setAppForeground(false);
                    }
                    if (LogUtils.isDebug)
                        LogUtils.debug( "tyr-desklyric", "fapp is on background and  showDeskLyric ");

                }
            }
        }, 1000);

    }


    @Override
    public void onActivityStopped(Activity activity) {
        if (LogUtils.isDebug) LogUtils.debug(
                "tyr-desklyric", "onActivityStopped-------");
        startedActivityCount--;
        // Any count of zero or less ends the session. The play session also ends, but only if
        // playback is active at that moment.
        if (getStartedActivityCount() <= 0) {
            StatisticsManager.getInstance().endSession();
            if (UserEnvironment.isPlayStateActive() || PlaybackServiceUtil.isKuqunPlaying()) {
                StatisticsManager.getInstance().endPlaySession();
            }
        }
        // Runs on every stop, not only when the last activity stops.
        KgMeihuaZhuboHelper.getInstance(KGCommonApplication.getContext()).setActive(false);
    }

    public int getStartedActivityCount() {
        return startedActivityCount;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }


}
