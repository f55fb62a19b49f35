/*
 * Base activity for the splash screen: a background runnable picks splash data, the activity shows
 * it in a SplashCard, runs countdown timers, and leaves through the subclass's jumpToMain. Data
 * flows from pickLocalRunnable into pickedSplashData (with decodeFinished as the completion flag),
 * then loadSplashData moves it into splashData and prepareSplash configures the card and
 * SplashAction from it. Since prepareSplash and onSplashFaced use splashCard, initSplashView has
 * to run before them. onSplashFaced needs both the card's first-draw callback and a finished
 * countdown (splashShown), in either order. While stopped, launches are deferred through
 * restartPending and replayed in onRestart; MessageHandler delivers the delayed jump, ad and close
 * steps.
 */
package com.zaltatro.android.app.splash;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.android.advertise.AdvertiseManager;
import com.zaltatro.android.app.KGApplication;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.SplashCard;
import com.zaltatro.android.app.boot.state.BootState;
import com.zaltatro.android.app.boot.SplashDrawer;
import com.zaltatro.android.app.boot.action.SplashAction;
import com.zaltatro.android.app.boot.action.SplashActionImpl;
import com.zaltatro.android.app.boot.config.BootConfig;
import com.zaltatro.android.app.player.helper.WindowLayoutHelper;
import com.zaltatro.android.common.utils.CostMonitor;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.splash.SplashManager;
import com.zaltatro.android.splash.SplashSettings;
import com.zaltatro.android.splash.model.entity.SplashData;
import com.zaltatro.android.splash.oneshot.OneShotManager;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.app.TimeRecorder;
import com.zaltatro.common.permission.PermissionHandler;
import com.zaltatro.common.player.core.util.PlayerHelper;
import com.zaltatro.common.privacy.PrivacyUtil;
import com.zaltatro.common.skinpro.manager.SkinManager;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.device.DeviceInfo;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.ktv.stat.UmsAgent;

import net.jaltador.small.p;

/**
 * 闪屏Activity的基类
 */
public abstract class BaseSplashActivity extends Activity {

    protected final long timeoutMillis = 10;

    protected RealTimeSplashDelegate splashDelegate;

    @Override
    public Intent getIntent() {
        Intent intent = super.getIntent();
        // Never returns null, so callers can read extras without a null check; the fallback is an
        // empty Intent with no extras.
        return intent == null ? new Intent() : intent;
    }

    /**
     * Replaced by a new SplashActionImpl on each applySplash; it is stopped on skip, click and
     * onStop, resumed in onResume and released in onDestroy unless hasLaunchFlag is set.
     */
    protected SplashAction splashAction = null;
    private boolean permissionChecked = false;

    protected int pendingState = -1;
    protected int enterAnimRes = R.anim.activity_splash_in;
    protected int exitAnimRes = R.anim.activity_splash_out;

    protected SplashData nextSplashData = null;

    /**
     * 异步线程选出的闪屏数据
     */
    protected SplashData pickedSplashData = null;

    protected final Object decodeLock = new Object();
    /**
     * 选取闪屏任务完成标志。<p>默认值：false</p>
     */
    protected volatile boolean decodeFinished = false;

    /**
     * Polled by both countdown timers on every 10 ms tick; once true, the next tick ends the
     * countdown early.
     */
    protected volatile boolean splashReady = false;

    /**
     * 闪屏图片显示标记。<p>默认值：false</p>
     */
    protected boolean splashFaced = false;

    /**
     * Set in onCreate when needsSplashDelay() is true; onDestroy then returns before dismissing
     * the card controller or releasing splashAction.
     */
    protected boolean hasLaunchFlag = false;

    /**
     * 是否播放一闪广告
     */
    protected boolean oneShotMode = false;

    /**
     * 闪屏界面是否被用户点击
     */
    protected boolean splashClicked = false;

    /**
     * Started in the constructor, so its marks measure from instance creation rather than from
     * onCreate.
     */
    protected TimeRecorder bootTimer = new TimeRecorder(101);

    /**
     * 已经onStop时跳转会被推迟，onRestart后再跳转
     */
    protected boolean stopped = false;
    /**
     * Set by shouldSkipLaunch when a launch is attempted while stopped; onRestart clears it and
     * runs jumpToMain once.
     */
    protected boolean restartPending = false;

    protected SplashTimer skipTimer;
    protected MessageHandler handler;

    protected CostMonitor attachMonitor = new CostMonitor("attatchMonitor");

    /**
     * True after onSplashFaced only for splash types 5 and 4; skip and click handling clear it
     * before leaving.
     */
    boolean pendingSkipAnim = false;

    protected SplashCard splashCard;
    /**
     * 当前显示的闪屏数据
     */
    protected SplashData splashData;
    protected final String activityName;

    /**
     * The finally block sets decodeFinished even when pickSplash throws, so anything waiting on
     * the flag is not left waiting; the argument is 1 for a local splash and 0 otherwise.
     */
    protected Runnable pickLocalRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                CostMonitor selectSplashMonitor = new CostMonitor(activityName + ".pickLocalSplash");
                selectSplashMonitor.start();
                pickedSplashData = SplashManager.pickSplash(isLocalSplash() ? 1 : 0);
                selectSplashMonitor.logTotal("pickDecodeSplash");
            } finally {
                decodeFinished = true;
            }
        }
    };
    /**
     * 卡片上的点击事件
     */
    private SplashCard.ClickHandler cardClickListener = new SplashCard.ClickHandler() {

        // Per-listener guards so skip and click each trigger the exit path at most once.
        private boolean skipped = false;
        private boolean clicked = false;

        @Override
        public void onSkip() {
            if (LogUtils.isDebug) {
                LogUtils.debug("burone-boot", "onSkipClick");
            }
            // Skips before onSplashFaced has set splashFaced are ignored, not queued.
            if (!splashFaced)
                return;
            if (!skipped) {
                skipped = true;
                getSplashState().onSkipClicked();
                pendingSkipAnim = false;
                if (splashAction != null) {
                    splashAction.stop();
                }
                finishSplash();
            }
        }

        @Override
        public boolean canSkipOnClick() {
            if (LogUtils.isDebug) {
                LogUtils.debug("burone-boot", "onSplashClick");
            }

            // The click event is tracked before any check, so it is counted even when the click is
            // then rejected; the id is empty when splashData is null.
            UmsAgent.trackEventWithTwoParams(BaseSplashActivity.this,"ktv_flash_click","1","", splashData != null ? String.valueOf(splashData.getId()) : "");
            if (!splashFaced) {
                return false;
            }
            // Clicks only count when the splash's click type is non-empty and not "ShowOnly";
            // otherwise the splash keeps running.
            if (!isSkippable()) {
                return false;
            }
            // Returns true only for the first accepted click; later clicks return false and do
            // nothing.
            if (!clicked) {
                clicked = true;
                splashClicked = true;
                // Persisted so later code can tell the user clicked; applySplash resets it to
                // false for the next splash.
                SplashSettings.getInstance().setSplashClicked(true);
                getSplashState().onSplashClicked();
                pendingSkipAnim = false;
                if (splashAction != null) {
                    splashAction.stop();
                }
                finishSplash();
                return true;
            } else {
                return false;
            }
        }

        private boolean isSkippable() {
            return !TextUtils.isEmpty(splashData.getClickType()) && !splashData.getClickType().equals("ShowOnly");
        }

        // Removing a pending MSG_JUMP first stops the delayed jump from onSplashFaced from calling
        // jumpToMain a second time.
        private void finishSplash() {
            handler.removeMessages(MessageHandler.MSG_JUMP);
            jumpToMain();
        }
    };
    /**
     * Marks the first draw done, then proceeds only if the countdown has already finished; if not,
     * onSplashFaced has to be called again once splashShown is true.
     */
    private SplashCard.TimeoutListener cardFacedListener = new SplashCard.TimeoutListener() {
        @Override
        public void onTimeout() {
            firstDrawDone = true;

            if (isSplashShown())
                onSplashFaced();
        }
    };

    /**
     * 标记闪屏倒计时结束
     */
    protected boolean splashShown = false;
    /**
     * Makes onSplashFaced run its body once; later calls return early.
     */
    private boolean facedHandled = false;

    private boolean firstDrawDone = false;
    private SplashDrawer.SplashStateListener drawerListener = new SplashDrawer.SplashStateListener() {

    };

    /**
     * Records creation time as elapsedRealtime (milliseconds since boot, counting sleep);
     * activityName comes from the runtime class, so it names the concrete subclass.
     */
    public BaseSplashActivity() {
        bootTimer.start();
        PartyPlayer.splashCreateTime = SystemClock.elapsedRealtime();
        activityName = getClass().getSimpleName();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.debug("splash_lifecycle", "onCreate");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("zlx_permission", "splash onResume");

        LogUtils.debug("splash_lifecycle", "onCreate");
        bootTimer.mark("onCreate() start");
        attachMonitor.start();
        DeviceInfo.setupWindow(getWindow());
        super.onCreate(savedInstanceState);
        // A hot launch is one where a MediaActivity instance is still held when the splash starts.
        BootState.isHotLaunch = MediaActivity.instance != null && MediaActivity.instance.get() != null;

        if (needsSplashDelay()) {
            hasLaunchFlag = true;
        }
        onPreCreate();
        bootTimer.mark("preCreate() end");
        // Created here, so handler is non-null for every delayed message posted after onCreate.
        handler = new MessageHandler();
        bootTimer.mark("handleOnCreate() end");
        bootTimer.mark("onCreate() end");

        if(PrivacyUtil.isNotAgreed()) {
            p.a().e();
        }
        // Window adaptation runs only once per process state, when DeviceInfo reports it not yet
        // done.
        if(!DeviceInfo.getInstance().isWindowAdapted()){
            WindowLayoutHelper.adapt(this);
        }
    }

    /**
     * 闪屏页面显示的准备工作
     */
    protected void prepareSplash() {
        // The splash state gets the data even when the splash is unavailable. Availability needs
        // both basic permission and a usable resource; otherwise the card falls back to default
        // mode and no ad preload or shown-mark happens.
        getSplashState().setSplashData(splashData);
        boolean splashPassed = hasSplashResource();
        if (!KGCommonApplication.hasBasicPermission() || !splashPassed) {
            getSplashState().setSplashAvailable(false);
            splashCard.getController().resetToDefaultMode();
        } else {
            getSplashState().setSplashAvailable(true);
            splashCard.getController().enterAdMode(splashData);
            preloadAdvertise();
            SplashManager.markSplashShown();
        }
        // splashPassed is passed as skipOnly, so the current splash is recorded in SplashSettings
        // only when its resource passed the check.
        applySplash(splashData, splashPassed);
    }

    private void preloadAdvertise() {
        try {
            // Preloading runs only once the player is ready, and any Throwable is logged so a
            // preload failure cannot abort splash setup.
            if(  PlayerHelper.isPlayerReady()) {
                AdvertiseManager.getInstance().preload();
            }
        } catch (Throwable e) {
            LogUtils.error(e);
        }
    }

    protected boolean isInteractiveSplash() {
        // Types 3 and 4 count as interactive, but only when hasSplashResource() is also true.
        return hasSplashResource() && (splashData.getType() == 3 || splashData.getType() == 4);
    }

    protected boolean hasSplashResource() {
        // True when the data is present, reports itself available, and has at least one of video,
        // image or animation.
        return splashData != null && splashData.isAvailable() && (splashData.resource.video != null || splashData.resource.image != null
                || splashData.resource.animation != null);
    }

    private void applySplash(SplashData splash, boolean skipOnly) {
        splashAction = new SplashActionImpl();
        splashAction.bind(splash);
        SplashSettings.getInstance().setSplashClicked(false);
        if (skipOnly) {
            SplashSettings.getInstance().setCurrentSplash(splash);
        }
    }

    @Override
    protected void onRestart() {
        Log.d("zlx_permission", "splash onResume");

        LogUtils.debug("splash_lifecycle", "onRestart");
        super.onRestart();
        // Clearing stopped first lets a later shouldSkipLaunch proceed; a launch deferred while
        // stopped is replayed here.
        stopped = false;
        if (restartPending) {
            restartPending = false;
            jumpToMain();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // While stopped, shouldSkipLaunch defers launches and sets restartPending instead.
        stopped = true;
        LogUtils.debug("splash_lifecycle", "onStop");
        if (splashAction != null) {
            splashAction.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("zlx_permission", "splash onResume");

        LogUtils.debug("splash_lifecycle", "onResume");
        // With storage permission, basic permission is set and the skin refreshed once before
        // jumping. Without it, a dialog is shown; confirming it still sets basic permission and
        // hands off to onPermissionGranted.
        if (permissionChecked) {
            if (PermissionHandler.hasStoragePermission(this)) {
                if (!KGCommonApplication.hasBasicPermission()) {
                    KGCommonApplication.setHasBasicPermission(true);
                    refreshSkin();
                }
                jumpToMain();
            } else {
                PermissionHandler.showBasicDeniedDialog(this, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        refreshSkin();
                        KGCommonApplication.setHasBasicPermission(true);
                        onPermissionGranted();
                    }
                });
            }
        } else {
            // With no permission check pending, the splash action picks up where onStop stopped
            // it.
            if (splashAction != null) {
                splashAction.resume();
            }
        }
        // Set true here and false in onPause, so the flag tracks exactly when this activity is
        // resumed.
        KGSystemUtil.setForegroundFlag(true,BaseSplashActivity.class);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (LogUtils.isDebug) {
            LogUtils.debug("burone-", "SplashActivity.onPause, isFinishing = " + isFinishing());
        }
        LogUtils.debug("splash_lifecycle", "onStop");
        // Boot timers pause only when the activity goes to the background, not when it is
        // finishing.
        if (!isFinishing()) {
            bootTimer.pause();
            KGApplication.getBootTimeMonitor().pause();
        }
        cancelTimer();
        KGSystemUtil.setForegroundFlag(false,BaseSplashActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.debug("splash_lifecycle", "onDestroy");
        if (handler != null) {
            // Dropping all messages stops a delayed jump, ad or close from running against a
            // destroyed activity.
            handler.removeCallbacksAndMessages(null);
        }
        // With hasLaunchFlag set, the card and splash action are left as they are.
        if (hasLaunchFlag) {
            return;
        }
        if (splashCard != null && splashCard.getController() != null) {
            splashCard.getController().dismiss();
        }
        if (splashAction != null) {
            splashAction.release();
        }
    }

    private void cancelTimer() {
        if (skipTimer != null && skipTimer.isRunning()) {
            skipTimer.cancel(500L);
        }
    }

    protected void refreshSkin() {
        SkinManager.getInstance().refresh(2);
    }

    protected boolean isSplashShown() {
        return splashShown;
    }

    /**
     * 启动闪屏倒计时
     */
    protected void startCountdown() {
        // Ticks every 10 ms for the local or remote configured duration. For example, with 3000 ms
        // and splashReady set at 1200 ms, the tick near 1200 to 1210 ms finishes the splash and
        // cancels the timer, so onFinish never acts.
        CountDownTimer timer = new CountDownTimer(getCountdownDuration(), 10) {
            private boolean done = false;

            @Override
            public void onTick(long millisUntilFinished) {
                if (LogUtils.isDebug) {
                    LogUtils.debug("luson", "CountDownTimer:" + millisUntilFinished);
                }
                if (done) {
                    return;
                }
                if (splashReady) {
                    done = true;
                    splashShown = true;
                    onSplashFinished();
                    bootTimer.mark("CountDownTimer onTick done");
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                if (LogUtils.isDebug) {
                    LogUtils.debug("luson", "CountDownTimer:onFinish");
                }
                if (done) {
                    return;
                }
                // If the splash is still not ready but a real-time splash is showing, one extra
                // countdown is started instead of finishing.
                if (!splashReady && RealTimeSplashDelegate.splashShowing) {
                    startAdditionCountdown();
                } else {
                    // Reached when the splash became ready too late for a tick, or when no
                    // real-time splash is showing.
                    splashShown = true;
                    onSplashFinished();
                    bootTimer.mark("CountDownTimer onFinish() done");
                }
            }
        };
        timer.start();
    }

    private long getCountdownDuration() {
        return isLocalSplash() ?
                SplashConfig.getLocalCountdownTime() :
                SplashConfig.getCountdownTime();
    }

    private long getAdditionDuration() {
        return isLocalSplash() ? SplashConfig.getLocalAdditionTime() : SplashConfig.getAdditionTime();
    }

    protected void startAdditionCountdown() {
        // Same early exit on splashReady as the main countdown, but its onFinish finishes
        // unconditionally, so it does not start another extension.
        CountDownTimer timer = new CountDownTimer(getAdditionDuration(), 10) {
            private boolean done = false;

            @Override
            public void onTick(long millisUntilFinished) {
                if (LogUtils.isDebug) {
                    LogUtils.debug("luson", "additionCountDownTimer:" + millisUntilFinished);
                }
                if (done) {
                    return;
                }
                if (splashReady) {
                    done = true;
                    splashShown = true;
                    onSplashFinished();
                    bootTimer.mark("additionCountDownTimer onTick done");
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                if (LogUtils.isDebug) {
                    LogUtils.debug("luson", "CountDownTimer:onFinish");
                }
                if (done) {
                    return;
                }
                splashShown = true;
                onSplashFinished();
                bootTimer.mark("additionCountDownTimer onFinish done");
            }
        };
        timer.start();
    }

    /**
     * 闪屏图片显示后的处理：统计、记录跳过区域、决定直接跳转、一闪广告或延时跳转
     */
    protected void onSplashFaced() {

        // A call made before the card's first draw is dropped, not queued; cardFacedListener calls
        // again after drawing if splashShown is already true.
        if (!firstDrawDone) {
            if (LogUtils.isDebug) {
                LogUtils.error("luson", "onSplashFaced return because havenot FirstDrawed");
            }
            return;
        }

        if (facedHandled) {
            return;
        }
        facedHandled = true;

        //埋点处理
        UmsAgent.trackEventWithTwoParams(BaseSplashActivity.this,"ktv_flash_show","1","", splashData != null ? String.valueOf(splashData.getId()) : "");
        bootTimer.mark("splash_faced");

        // The skip button area is stored in the splash state before any exit path runs.
        getSplashState().setSkipRect(splashCard.getSkipRect());
        splashFaced = true;
        // Card mode 1 is treated as one-shot mode.
        oneShotMode = splashCard.getController().getMode() == 1;

        final SplashData splashData = this.splashData;

        pendingSkipAnim = splashData != null
                && (splashData.getType() == 5 || splashData.getType() == 4);
        // Without one-shot mode the activity leaves at once. One-shot with type 4 or 5 schedules
        // SHOW_AD and CLOSE and does not schedule MSG_JUMP. Any other one-shot splash jumps after
        // the display duration.
        if (!oneShotMode) {
            jumpToMain();
        } else if (pendingSkipAnim) {
            // 一闪广告：提前展示广告，展示时长结束后关闭闪屏
            handler.removeMessages(MessageHandler.SHOW_AD);
            // For example, with showTime 5 and an advance time of 800 ms, SHOW_AD fires at 4200 ms
            // and CLOSE at 5000 ms; Handler treats a negative delay as zero.
            handler.sendEmptyMessageDelayed(MessageHandler.SHOW_AD, getDisplayDuration() - OneShotManager.getInstance().getAdvanceTime());
            handler.removeMessages(MessageHandler.CLOSE);
            handler.sendEmptyMessageDelayed(MessageHandler.CLOSE, getDisplayDuration());

            OneShotManager.getInstance().setSplashInfo(splashData.getId(), splashData.getTrackInfo(), splashData.getOneShotConfig());
            // The material is the video path for type 5 and the image path for type 4; the
            // resource URL is empty when there is no one-shot config.
            OneShotManager.getInstance().setMaterial(splashData.getType(), splashData.getType() == 5 ? splashData.getVideoPath():
                    splashData.getType() == 4 ? splashData.getImagePath():"",
                    splashData.getOneShotConfig() == null ? "": splashData.getOneShotConfig().resourceUrl);
        } else {
            handler.removeMessages(MessageHandler.MSG_JUMP);
            handler.sendEmptyMessageDelayed(MessageHandler.MSG_JUMP, getDisplayDuration());
        }
        // Stored on PartyPlayer with the current elapsedRealtime as the play start.
        PartyPlayer.lastPlayingFlag = oneShotMode;
        PartyPlayer.playStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * @return 闪屏展示时间，默认3s，若闪屏数据({@link #splashData})设置了显示时间，则使用该时长。
     */
    private long getDisplayDuration() {
        // showTime is in seconds, so 4 gives 4000 ms; without it the default is 3000 ms.
        if (splashData.hasShowTime()) {
            return splashData.getShowTime() * 1000;
        }
        return 3000;
    }

    protected void initSplashView(boolean licensed) {
        try {
            // No network, a low-end device, or an exception during either check all mark the
            // device as low-end.
            getSplashState().status = -2;
            if ("none".equals(NetworkUtils.getNetworkType(getApplicationContext())) || DeviceUtils.isLowEndDevice(getApplicationContext())) {
                getSplashState().lowEndDevice = true;
            }
        } catch (Exception e) {
            getSplashState().lowEndDevice = true;
        }
        SplashCard card = new SplashCard(this, licensed, false);
        setContentView(card);
        DeviceUtils.setupView((View) card);
        // Both listeners are attached before the card is stored; they drive onSplashFaced and the
        // skip and click exits.
        card.getController().setTimeoutListener(cardFacedListener);
        card.getController().setClickHandler(cardClickListener);
        splashCard = card;
    }

    protected void loadSplashData() {
        // Falls back to SplashData.empty() so splashData is non-null afterwards; clearing
        // pickedSplashData stops a later call from reusing the same pick.
        splashData = pickedSplashData == null ? SplashData.empty() : pickedSplashData;
        pickedSplashData = null;
        nextSplashData = null;
    }

    protected boolean shouldSkipLaunch() {
        // Returns true when finishing, when stopped (which also defers the launch), or when
        // privacy has been agreed; missing storage permission is only logged.
        if (isFinishing()) {
            return true;
        }
        if (stopped) {
            restartPending = true;
            return true;
        }
        if (!PermissionHandler.hasStoragePermission(this)) {
            Log.d("zlx_permission", "no permission go to media activity");
        }
        if (PrivacyUtil.isAgreed()) {
            return true;
        }
        return false;
    }

    /**
     * 屏蔽返回键，记录音量键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed without calling super, so it cannot leave the splash; volume keys
            // are recorded and still passed to super.
            case KeyEvent.KEYCODE_BACK:
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                getSplashState().volumeKeyPressed = true;
                if (LogUtils.isDebug) {
                    Log.e("luson", "KEYCODE_VOLUME_UP");
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                getSplashState().volumeKeyPressed = true;
                if (LogUtils.isDebug) {
                    LogUtils.debug("luson", "KEYCODE_VOLUME_DOWN");
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_MUTE:
                Log.e("luson", "KEYCODE_VOLUME_MUTE");
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected abstract BootConfig getSplashState();

    /**
     * Reached from onSplashFaced, MSG_JUMP, skip, click, onRestart and the onResume permission
     * path.
     */
    protected abstract void jumpToMain();

    /**
     * @param showSplash 是否显示闪屏
     */
    protected abstract void showSplashAd(boolean showSplash);

    /**
     * 闪屏倒计时结束回调
     */
    protected abstract void onSplashFinished();

    /**
     * 基本权限对话框确认后的回调
     */
    protected abstract void onPermissionGranted();

    /**
     * 在闪屏界面启动之前进行预处理
     */
    protected void onPreCreate() {
    }

    protected boolean needsSplashDelay() {
        return false;
    }

    public boolean isLocalSplash() {
        return false;
    }

    /**
     * 闪屏跳转、一闪广告和关闭消息的处理器
     */
    private class MessageHandler extends SafeHandler {

        /**
         * 跳转
         */
        private static final int MSG_JUMP = 0;
        /**
         * 展示一闪广告
         */
        private static final int SHOW_AD = 1;
        /**
         * 关闭闪屏
         */
        private static final int CLOSE = 2;

        @Override
        public void handleMessage(Message msg) {
            // MSG_JUMP leaves via jumpToMain, SHOW_AD calls showSplashAd(false) for the one-shot
            // ad, and CLOSE finishes the activity.
            switch (msg.what) {
                case MSG_JUMP:
                    jumpToMain();
                    break;
                case SHOW_AD:
                    showSplashAd(false);
                    break;
                case CLOSE:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

}
