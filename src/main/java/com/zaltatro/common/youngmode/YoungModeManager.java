/*
 * Enforces teenager-mode limits on this device: a daily play-time budget, a night block from 22:00
 * to 06:00, and a password-set override for each, which lasts until midnight or until 06:00. The
 * day's total lives in the static playedMillis. It is mirrored to YoungModePreferences together
 * with the date it belongs to, and isNewDay zeroes it when that date changes. During long-audio
 * playback a CountDownTimer on the main thread adds 5 seconds per tick. When time runs out, it
 * pauses playback and asks for the password. checkAndShowLimit merges the night and budget checks
 * through getTodayPlayStatus and either shows the password dialog or posts an event. The remaining
 * static flags hold session state that callers set and read.
 */
package com.zaltatro.common.youngmode;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.privacy.PrivacyDetailActivity;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringCipher;
import com.zaltatro.common.utils.UrlUtils;
import com.zaltatro.framework.musicfees.longaudio.LongAudioUtils;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import rx.android.schedulers.AndroidSchedulers;

public class YoungModeManager {
    /**
     * Read once when the class loads from the named config key, with 40 as the fallback; the
     * budget checks in this class go through getCachedLimit instead.
     */
    public static final int limitMinutes = MainConfigManager.getInstance().getInt(KtvConfigKeys.otherparamTeenagerModeDailyPlayTime, 40);

    /**
     * -1 means not read yet. getCachedLimit fills it on first use, and it keeps that value for the
     * rest of the process.
     */
    private static int cachedLimitMinutes = -1;

    private static int getCachedLimit() {
        if (cachedLimitMinutes == -1) {
            cachedLimitMinutes = readLimitFromConfig();
        }
        return cachedLimitMinutes;
    }

    /**
     * Compares whole minutes only. With a 40-minute limit, 2,399,999 ms counts as 39 minutes and
     * passes; the result turns true at 2,400,000 ms.
     */
    public static boolean isOverLimit() {
        int limit = getCachedLimit();
        long playedMinutes = playedMillis / 1000 / 60;
        return playedMinutes >= limit;
    }

    /**
     * A zero from the config becomes 40 minutes; any other value, negative ones included, is
     * returned unchanged.
     */
    public static int readLimitFromConfig() {
        int value = MainConfigManager.getInstance().getInt(AppConfigKey.teenagerModeDailyLimit);
        if (value == 0) {
            return 40;
        }
        return value;
    }

    /**
     * Example: a 40-minute limit with 1,500,000 ms played gives 2,400,000 − 1,500,000 = 900,000
     * ms. Once play passes the budget the result goes negative, and startCountDown treats that as
     * exhausted.
     */
    public static long getRemainingMillis() {
        int limit = getCachedLimit(); // 分钟
        return limit * 60L * 1000L - playedMillis;
    }

    private static CountDownTimer countDownTimer;
    /**
     * Counter behind isActive, which reports true while it is above zero; increments and
     * decrements from changeActiveCount must come in pairs.
     */
    private static volatile AtomicInteger activeCount = new AtomicInteger(0);
    private static volatile boolean enabled = true;
    private static HashMap<Long, Integer> sessionMap = new HashMap<>();
    /**
     * True while the daily budget is overridden. It is set by lockUntilMidnight, and by
     * isTimeLimitLocked whenever the stored expiry still lies ahead.
     */
    private static boolean timeLimitClosed = false;
    /**
     * Set while a stored night override is inside its window. getTodayPlayStatus applies the
     * 22:00–06:00 block only when this is false.
     */
    private static boolean nightBlockActive = false;
    public static boolean forceOpen = false;
    public static int defaultMode = 1;
    public static int statusCode = 0;
    public static int lastStatus = 0;
    public static boolean hasPendingNotice = false;

    /**
     * 当日已播放时长（毫秒）
     */
    private static long playedMillis = YoungModePreferences.getInstance().getTimeLength();
    /**
     * The yyyy-MM-dd date that playedMillis belongs to; isNewDay compares it with today's date.
     */
    private static String todayDate = YoungModePreferences.getInstance().getLastDay();

    /**
     * Set on each timer tick and cleared on finish or cancel. It lets canCountDown restart the
     * timer even when the current track is not long audio or is not playing.
     */
    private static boolean timerRunning = false;
    private static boolean startedFlag = false;

    /**
     * 关闭夜间限制，直至下一个 06:00
     */
    public static void lockUntilSixAm() {
        // Rounds up to the next 06:00. At 03:20: 6 − 3 − 1 = 2 hours plus 40 minutes. At 23:30: 24
        // + (6 − 23) − 1 = 6 hours plus 30 minutes. At exactly 06:00 it adds a full 24 hours.
        nightBlockActive = true;

        long now = System.currentTimeMillis();
        int hourOfDay = Integer.parseInt(DateUtils2.format("HH", now));
        int minute = Integer.parseInt(DateUtils2.format("mm", now));

        int addHours = 0;
        int addMinutes = 0;
        if (hourOfDay < 6) {
            if (minute == 0) {
                addHours = 6 - hourOfDay - 0;
            } else {
                //还差一分钟，是5点
                addHours = 6 - hourOfDay - 1;
                addMinutes = 60 - minute;
            }
        } else {
            if (minute == 0) {
                //再加一天
                addHours = 1 * 24 + (6 - hourOfDay) - 0;
            } else {
                addHours = 1 * 24 + (6 - hourOfDay) - 1;
                addMinutes = 60 - minute;
            }
        }
        // Seconds already passed in the current minute are not subtracted. From 03:20:45, 2 h 40
        // min (9,600,000 ms) ends at 06:00:45.
        long addTime = (addHours * 60L + addMinutes) * 60 * 1000L;
        long nextExportTime = now + addTime;
        if (LogUtils.isDebug()) {
            LogUtils.debug("YoungMode", "关闭夜间模式，过期时间 " + nextExportTime + "， 格式化： " + DateUtils2.format("yyyy-MM-dd HH:mm:ss", nextExportTime));
        }
        // Persisted, so isNightModeActive can judge the override after a process restart.
        YoungModePreferences.getInstance().setIgnoreNight(nextExportTime);
    }

    /**
     * 本日关闭时长限制，直至次日 00:00
     */
    public static void lockUntilMidnight() {
        // At 21:15 this gives 24 − 21 − 1 = 2 hours plus 45 minutes, ending at midnight plus the
        // seconds already passed in the current minute. At exactly 00:00 it adds 24 hours.
        timeLimitClosed = true;

        long now = System.currentTimeMillis();
        int hourOfDay = Integer.parseInt(DateUtils2.format("HH", now));
        int minute = Integer.parseInt(DateUtils2.format("mm", now));

        int addHours = 0;
        int addMinutes = 0;

        if (minute == 0) {
            addHours = 24 - hourOfDay - 0;
        } else {
            addHours = 24 - hourOfDay - 1;
            addMinutes = 60 - minute;
        }

        long addTime = (addHours * 60L + addMinutes) * 60 * 1000L;
        long nextExportTime = now + addTime;
        if (LogUtils.isDebug()) {
            LogUtils.debug("YoungMode", "关闭时长限制，过期时间 " + nextExportTime + "， 格式化： " + DateUtils2.format("yyyy-MM-dd HH:mm:ss", nextExportTime));
        }
        // Persisted, so isTimeLimitLocked restores the override from storage.
        YoungModePreferences.getInstance().setIgnoreTime(nextExportTime);
    }

    /**
     * 时长限制已关闭或尚未超出时长时返回 true
     */
    public static boolean isTimeLimitLocked() {
        // An expiry still in the future sets the flag again, which brings the override back after
        // a restart that cleared the static field.
        long now = System.currentTimeMillis();
        long lockExportTime = YoungModePreferences.getInstance().getIgnoreTime();

        if (lockExportTime > now) {
            timeLimitClosed = true;
        }

        // Once the expiry has passed, the override ends: the day's total is zeroed and the stored
        // expiry removed, so play starts again from an empty budget.
        if (timeLimitClosed && now > lockExportTime) {
            timeLimitClosed = false;
            resetTotalTime();
            YoungModePreferences.getInstance().clearIgnoreTime();
        }

        if (timeLimitClosed) {
            return true;
        }

        return !isOverLimit();
    }

    public static boolean isNightModeActive() {
        long now = System.currentTimeMillis();

        long ignoreNight = YoungModePreferences.getInstance().getIgnoreNight();

        if (LogUtils.isDebug()) {
            LogUtils.debug("YoungMode", "判断夜间模式，过期时间 " + ignoreNight + "， 格式化： " + DateUtils2.format("yyyy-MM-dd HH:mm:ss", ignoreNight));
        }

        // The override counts only while now is before the stored expiry and no more than 8 hours
        // before it; for a 06:00 expiry that window opens at 22:00. Outside the window, including
        // any time after expiry, the flag is cleared and the stored value removed.
        if (now < ignoreNight && (ignoreNight - 8 * 3600000L) < now) {
            //有效期内
            nightBlockActive = true;
        } else {
            //无效期
            nightBlockActive = false;
            YoungModePreferences.getInstance().clearIgnoreNight();
        }

        return nightBlockActive;
    }

    /**
     * 增加播放时长
     */
    public static synchronized void addPlayTime(long millis) {
        // While the mode is off, no time is counted at all.
        if (!isYoungModeEnabled()) {
            return;
        }
        // A zero in memory is first refilled from preferences, so a total saved by an earlier
        // process is added to rather than overwritten.
        if (playedMillis == 0) {
            playedMillis = YoungModePreferences.getInstance().getTimeLength();
        }
        // On the first call of a new day the increment is dropped. The reset itself runs on the
        // calling thread under the class lock.
        if (!isNewDay()) {
            playedMillis += millis;
            YoungModePreferences.getInstance().setTimeLength(playedMillis);
        }
        if (LogUtils.isDebug()) {
            LogUtils.debug("YoungMode", "addPlayTime: " + millis + ",总时长：" + playedMillis);
        }
    }

    /**
     * 设置播放时长
     */
    public static synchronized void setPlayTime(long millis) {
        if (!isYoungModeEnabled()) {
            return;
        }
        // Replaces the total outright, unlike addPlayTime, and does not check for a new day.
        playedMillis = millis;
        YoungModePreferences.getInstance().setTimeLength(playedMillis);

        if (LogUtils.isDebug()) {
            LogUtils.debug("YoungMode", "setPlayTime: " + millis + ",总时长：" + playedMillis);
        }
    }

    /**
     * 受限时弹出密码框（无 context 时发送事件），返回 true 表示当前受限
     */
    public static boolean checkAndShowLimit(Context context,
            YoungModePasswordDialog.Listener listener) {
        // Returns without any check when the mode is off. Otherwise type 1 means the budget is
        // spent and 2 means night hours.
        boolean isOff = !isYoungModeEnabled();
        if (isOff) {
            return false;
        }
        int type = getTodayPlayStatus();
        if (LogUtils.isDebug) {
            LogUtils.debug("YoungMode", "type: " + type);
        }
        if (type > 0) {
            // Without a context, a YoungModeDialogRequest carrying the type and listener is posted
            // on the default EventBus.
            if (context == null) {
                EventBus.getDefault().post(new YoungModeDialogRequest(type, listener));
            } else {
                // The dialog is built on the main thread because this method is also reached from
                // timer callbacks and other threads. If building or showing it throws, the error
                // handler posts the same event instead.
                rx.Observable.just(Integer.valueOf(type)).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new rx.functions.Action1() {
                            @Override
                            public void call(Object o) {
                                showDialog((Integer) o);
                            }

                            public void showDialog(Integer type) {
                                new YoungModePasswordDialog(context, type, listener).show();
                            }
                        }, new rx.functions.Action1() {
                            @Override
                            public void call(Object throwable) {
                                handleError((Throwable) throwable);
                            }

                            public void handleError(Throwable throwable) {
                                LogUtils.debug("YoungMode", "showDialog failed: " + throwable);
                                EventBus.getDefault().post(new YoungModeDialogRequest(type, listener));
                            }
                        });
            }
            // Returns true as soon as play is blocked; the dialog is delivered asynchronously and
            // may not be visible yet.
            return true;
        }
        return false;
    }

    /**
     * Returns 0 when the stored tips date equals today's yyyy-MM-dd. Otherwise 1 requires three
     * things: the alert-timing switch is non-zero (default 1), teenager mode is off, and
     * DeviceUtils.isOverPeriod(1, …) reports the stored check time as past.
     */
    public static int getAppealTipType() {
        String appeal = YoungModePreferences.getInstance().getTipsDialogTime();
        String time = DateUtils2.format(new Date(), "yyyy-MM-dd");
        // 一天只弹一次
        if (appeal.equals(time)) {
            return 0;
        }
        boolean isOpen = isYoungModeEnabled();
        int value = MainConfigManager.getInstance().getInt(
                KtvConfigKeys.switchparamTeenagerModeAlertTiming, 1);
        if (value != 0) {
            boolean isoverPeriod = DeviceUtils.isOverPeriod(1,
                    AppPreferences.getInstance().getYoungModeCheckTime());
            LogUtils.info("abcConfig", "&& isoverPeriod:" + isoverPeriod + "&&isOpen :" + isOpen);
            if (!isOpen && isoverPeriod) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * mkey is encrypted with StringCipher and compared with the stored static key, then with each
     * entry of the comma-separated centre-key list. Matches must be exact, so an entry with a
     * space after its comma does not match. When both stored keys are empty, every input passes,
     * an empty mkey included.
     */
    public static boolean isWhitelisted(String mkey) {
        StringCipher stringCipher = new StringCipher();
        String staticKey = UserEnvironment.getStaticKey();
        String staticCenterKey = UserEnvironment.getStaticCenterKeys();
        // 本地两个 key 都为空时不做校验
        if (TextUtils.isEmpty(staticKey) && TextUtils.isEmpty(staticCenterKey)) {
            return true;
        }
        // 传入的 key 为空则不通过
        if (TextUtils.isEmpty(mkey)) {
            return false;
        }
        String centerKey = stringCipher.encrypt(mkey);
        if (TextUtils.equals(staticKey, centerKey)) {
            return true;
        }
        if (TextUtils.isEmpty(staticCenterKey)) {
            return false;
        }
        // staticCenterKey 为逗号分隔的列表
        List<String> reusableList = Arrays.asList(staticCenterKey.split(","));
        if (reusableList.contains(centerKey)) {
            return true;
        }
        return false;
    }


    public static boolean isActive() {
        return activeCount.get() > 0;
    }

    /**
     * No bounds are kept, so an unpaired decrement drives the count below zero and isActive stays
     * false until it climbs back.
     */
    public static void changeActiveCount(boolean add) {
        if (add)
            activeCount.getAndIncrement();
        else
            activeCount.getAndDecrement();
    }

    public static void setEnabled(boolean open) {
        enabled = open;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    private static volatile boolean privacyPageShowing = false;

    /** 申诉页 (PrivacyDetailActivity) 在前台时为 true */
    public static void setPrivacyPageShowing(boolean showing) {
        privacyPageShowing = showing;
    }

    /**
     * Only true clears the flag; false leaves it as it was.
     */
    public static void setPrivacyPageFinished(boolean finished) {
        if (finished) {
            privacyPageShowing = false;
        }
    }

    /**
     * 从密码框打开的申诉页关闭后，仍受限时重新弹出密码框（无 context 时发送事件）
     */
    public static void onPrivacyDialogPageClosed(Context context, YoungModePasswordDialog.Listener listener) {
        // Gives the same result as checkAndShowLimit, including the event fallback when context is
        // null.
        checkAndShowLimit(context, listener);
    }

    private static volatile boolean playbackActive = false;

    public static boolean isPlaybackActive() {
        return playbackActive;
    }

    public static void setPlaybackActive(boolean active) {
        playbackActive = active;
    }

    private static volatile int restrictState = 0;

    /**
     * Any non-zero value counts; the meaning of each value is up to the callers of
     * setRestrictState.
     */
    public static boolean hasRestrictState() {
        return getRestrictState() != 0;
    }

    public static int getRestrictState() {
        return restrictState;
    }

    public static void setRestrictState(int restrictState) {
        YoungModeManager.restrictState = restrictState;
    }

    /**
     * 返回 0 表示可以播放，1 表示已超出当日时长，2 表示处于夜间限制时段
     */
    private static int getTodayPlayStatus() {
        // Night takes precedence: from 22:00 to 05:59, with no night override, the result is 2 and
        // the budget is not looked at. Otherwise an active budget override or unspent time gives
        // 0, and a spent budget gives 1. Example: at 23:10 with no override the result is 2; at
        // 15:00 with 41 of 40 minutes played and no override it is 1.
        int type = 0;
        String dateString = DateUtils2.format(new Date(), "HH");
        int hourOfDay = Integer.parseInt(dateString);
        boolean isNightMode = isNightModeActive();
        if (!isNightMode && (hourOfDay >= 22 || hourOfDay < 6)) {
            type = 2;
        }
        if (type == 0) {
            boolean lock = isTimeLimitLocked();
            if (lock) {
                type = 0;
            } else {
                boolean overLimit = isOverLimit();
                if (overLimit) {
                    type = 1;
                }
            }
        }
        return type;
    }

    public static void cancelCountDown() {
        // Runs on the main thread, where startCountDown creates the timer. The total is saved on
        // stop so that preferences match memory. The timer reference is kept after it is
        // cancelled.
        rx.Observable.just((Object) null).observeOn(AndroidSchedulers.mainThread()).map(new rx.functions.Func1<Object, Object>() {
            @Override
            public Object call(Object o) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    timerRunning = false;
                    if (LogUtils.isDebug) {
                        LogUtils.debug("YoungMode", "长音频停止计时，总播放时长 " + playedMillis);
                    }
                    YoungModePreferences.getInstance().setTimeLength(playedMillis);
                }
                return null;
            }
        }).subscribe();
    }

    /**
     * True when the mode is on and either the timer has already ticked, or the current track is
     * long audio and playing.
     */
    private static boolean canCountDown() {
        return (isYoungModeEnabled() && (timerRunning || (LongAudioUtils.isLongAudio(PlaybackServiceUtil.getCurKGMusicWrapper()) && PlaybackServiceUtil.isPlaying())));
    }

    /**
     * 开启长音频播放倒计时
     */
    public static void startCountDown() {
        // On the main thread. When no time is left, the limit is reported through the event path
        // and playback pauses at once. Otherwise a timer for the remaining time adds 5,000 ms
        // roughly every 5 seconds; 900,000 ms left gives about 180 ticks.
        rx.Observable.just((Object) null).observeOn(AndroidSchedulers.mainThread()).map(new rx.functions.Func1<Object, Object>() {
            @Override
            public Object call(Object o) {
                long remainingTime = getRemainingMillis();
                if (LogUtils.isDebug) {
                    LogUtils.debug("YoungMode", "长音频开始计时，剩余时长 " + remainingTime);
                }
                if (remainingTime <= 0) {//已经到了最大播放时长，开启就弹框，停止音乐
                    checkAndShowLimit(null, null);
                    PlaybackServiceUtil.pause();
                } else {
                    // The field is overwritten without cancelling an earlier timer. That is why
                    // resetAll and isNewDay call cancelCountDown before this, since an uncancelled
                    // timer keeps ticking.
                    countDownTimer = new CountDownTimer(remainingTime, 5 * 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            addPlayTime(5 * 1000);
                            timerRunning = true;
                            if (LogUtils.isDebug) {
                                LogUtils.debug("YoungMode", "长音频已经播放，总播放时长 " + playedMillis);
                            }
                        }

                        @Override
                        public void onFinish() {
                            timerRunning = false;
                            /*
                             * 倒计时结束，仍是青少年模式则记为已用完最大播放时长，并停止音乐、展示密码弹框
                             */
                            if (isYoungModeEnabled()) {
                                if (LogUtils.isDebug) {
                                    LogUtils.debug("YoungMode", "青少年模式，长音频已经播放，总播放时长已经用完 ");
                                }

                                getCachedLimit();
                                // Sets the total to exactly the budget, so isOverLimit and
                                // getRemainingMillis agree the day is spent even if the ticks
                                // added a little less. The getCachedLimit call just above makes
                                // sure the field is filled.
                                playedMillis = cachedLimitMinutes * 60L * 1000L;

                                setPlayTime(playedMillis);

                                checkAndShowLimit(null, null);
                                PlaybackServiceUtil.pause();
                            } else {
                                // 非青少年模式
                                if (LogUtils.isDebug) {
                                    LogUtils.debug("YoungMode", "已经不是青少年了，长音频已经播放，总播放时长已经用完 ");
                                }
                                // The mode was turned off while the timer ran, so counters and
                                // overrides are cleared instead of blocking play.
                                resetAll();
                            }
                        }
                    }.start();
                }

                return null;
            }
        }).subscribe();
    }

    /**
     * Both inputs come from UserEnvironment; saveUserToken and clearLoginInfo set the young-mode
     * flag that the first check reads.
     */
    public static boolean isYoungModeEnabled() {
        // An expired password turns the mode off.
        return UserEnvironment.isYoungMode() && !UserEnvironment.isYoungModeExpired();
    }

    /**
     * The total is zeroed first so that a restarted timer gets the full budget; after that both
     * overrides are cleared in memory and YoungModePreferences.reset runs.
     */
    public static void resetAll() {
        resetTotalTime();

        if (canCountDown()) {
            cancelCountDown();
            startCountDown();
        }
        timeLimitClosed = false;
        nightBlockActive = false;

        YoungModePreferences.getInstance().reset();
    }

    /**
     * 重置播放总时长，并记录当天日期
     */
    public static void resetTotalTime() {
        // This runs on the calling thread under the class lock, so playedMillis and todayDate are
        // updated before callers such as isNewDay return.
        Runnable reset = new Runnable() {
            @Override
            public void run() {
                playedMillis = 0;
                todayDate = DateUtils2.format(new Date(), "yyyy-MM-dd");
                YoungModePreferences.getInstance().setTimeLength(playedMillis);
                YoungModePreferences.getInstance().setLastDay(todayDate);
                if (LogUtils.isDebug) {
                    LogUtils.debug("YoungMode", "重置播放总时长 " + playedMillis + ", today:" + todayDate);
                }
            }
        };
        // The lock is re-entrant, so reaching this from addPlayTime through isNewDay, which
        // already holds the class lock, does not block.
        synchronized (YoungModeManager.class) {
            reset.run();
        }
    }

    public static boolean isNewDay() {
        // Recording the new date in resetTotalTime makes the next call return false. The
        // long-audio timer is then restarted with the full budget.
        String today = DateUtils2.format(new Date(), "yyyy-MM-dd");
        boolean isNewDay = !today.equals(todayDate);
        if (isNewDay) {
            resetTotalTime();
            if (canCountDown()) {
                cancelCountDown();
                startCountDown();
            }
        }
        if (LogUtils.isDebug) {
            LogUtils.debug("YoungMode", "isResetTotalTime: " + isNewDay);
        }
        return isNewDay;
    }

    public static int getProtocolVersion() {
        return 1;
    }

    //打开用户申诉页
    public static void openAppealPage(Context context, String title,boolean openPwdDialog) {
        // Uses a built-in page when the config value is empty. The query always starts with '?',
        // so the configured URL is expected to carry no query string of its own.
        String mUrl = MainConfigManager.getInstance().getString(AppConfigKey.teenagerModeAppealUrl);
        if (TextUtils.isEmpty(mUrl)) {
            mUrl = "https://activity.musicapp.example/vo-activity/88126a70-9b62-11ea-bef4-2545751340cb/index.html";
        }
        StringBuffer paramsBuffer = new StringBuffer();

        // appid is always sent. mid is skipped when the device id is "0", and dfid is skipped when
        // it is "-". The nickname is URL-encoded, while the other values are appended as they are.
        paramsBuffer.append("?appid=").append(DeviceUtils.getAppId());
        String mid = DeviceUtils.getDeviceId(context);
        if (!TextUtils.equals(mid, "0")) {
            paramsBuffer.append("&mid=").append(mid);
        }
        paramsBuffer.append("&plat=1");
        String dfid = AppPreferences.getInstance().getDfid();
        if (!TextUtils.equals(dfid, "-")) {
            paramsBuffer.append("&dfid=").append(dfid);
        }
        if (UserEnvironment.isLogin()) {
            String nickName = UserEnvironment.getNickName();
            paramsBuffer.append("&nickName=").append(UrlUtils.encode(nickName));
            paramsBuffer.append("&kgid=").append(UserEnvironment.getUserId());
        }

        String url = mUrl + paramsBuffer.toString();

        if (LogUtils.isDebug()) {
            LogUtils.debug("YoungMode", "appeal requst url" + url);
        }

        Intent intent = new Intent(context, PrivacyDetailActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // from_dialog tells PrivacyDetailActivity whether it was opened from the password dialog.
        // onPrivacyDialogPageClosed uses this path to show the dialog again.
        intent.putExtra("from_dialog",openPwdDialog);
        context.startActivity(intent);
    }

    /**
     * Turns the mode on with "1" and stores the password in UserEnvironment and in preferences.
     * ttldays and the current time are stored with it as the time the password was set.
     */
    public static void saveUserToken(String password, float ttldays) {
        UserEnvironment.setYoungMode("1");
        UserEnvironment.setYoungModePassword(password);
        YoungModePreferences.getInstance().setCloudPassword(password);
        YoungModePreferences.getInstance().setPwdOverdueRemainTime(ttldays);
        YoungModePreferences.getInstance().setPwdOverdueSetTime(System.currentTimeMillis());
    }

    /**
     * Reverses saveUserToken: empty strings and the markers -2.0 and -1 replace the stored values.
     */
    public static void clearLoginInfo() {
        UserEnvironment.setYoungMode("");
        UserEnvironment.setYoungModePassword("");
        YoungModePreferences.getInstance().setCloudPassword("");
        YoungModePreferences.getInstance().setPwdOverdueRemainTime(-2.0F);
        YoungModePreferences.getInstance().setPwdOverdueSetTime(-1L);
    }

    /**
     * Clears the phone binding in the same way, with -2 and -1 as the reset markers for status and
     * time.
     */
    public static void clearUserSettings() {
        AppPreferences.getInstance().setBindPhone("");
        UserEnvironment.setBindPhone("");
        AppPreferences.getInstance().setBindToken("");
        AppPreferences.getInstance().setBindStatus(-2);
        AppPreferences.getInstance().setBindTime(-1L);
    }

    private static final String key_young_mode_home_entry_tips_count = "key_young_mode_home_entry_tips_count";
    private static final int home_entry_tips_max_count = 1;

    /**
     * With a maximum of 1, the tip shows until incrementHomeTipsCount has run once.
     */
    public static boolean shouldShowHomeTips() {
        return KtvPreferences.getInt(key_young_mode_home_entry_tips_count, 0) < home_entry_tips_max_count;
    }

    public static void incrementHomeTipsCount() {
        int count = KtvPreferences.getInt(key_young_mode_home_entry_tips_count, 0);
        KtvPreferences.putInt(key_young_mode_home_entry_tips_count, count + 1);
    }
}
