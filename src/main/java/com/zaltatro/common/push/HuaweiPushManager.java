/*
 * Manages one Huawei push token kept in preferences under "hwtoken". init either schedules
 * fetchToken after 200 ms or, when push is turned off in AppConfig, calls disable. fetchToken gets
 * a token on BackgroundExecutor and hands it to reportToken, which stores and reports it. disable
 * unregisters the stored token and clears it only on success. isReady and canSendViaHuawei depend
 * on that stored token.
 */
package com.zaltatro.common.push;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.hms.aaid.HmsInstanceId;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.prefs.AppConfig;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.push.protocol.PushTokenReporter;
import com.zaltatro.common.statistics.core.task.StatisticsEvent;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;
import com.zaltatro.ktv.android.common.device.GlobalUser;

public class HuaweiPushManager {
    static final String TAG = "HWPushManager";

    /**
     * Computed once at class load from whether the Huawei ROM version is non-empty; init, release,
     * fetchToken and disable return at once when it is false, while reportToken never checks it.
     */
    public static boolean enabled = !TextUtils.isEmpty(DeviceUtils.getHuaweiRomVersion());

    public static void init(final Context context) {
        if (!enabled) {
            return;
        }
        // Either switch being off leads to disable, which unregisters any token kept from an
        // earlier run.
        if (!AppConfig.getInstance().isPushEnabled() || !AppConfig.getInstance().isHuaweiPushEnabled()) {
            disable(context);
        } else {
            new SafeHandler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    fetchToken(context);
                }
            },200);
        }

        LogUtils.debug(HuaweiPushManager.TAG, "hwmessag init push");
    }

    /**
     * Runs PushTokenReporter.execute on the caller's thread; fetchToken calls it from a
     * BackgroundExecutor task. A null or empty token does nothing and leaves any stored token in
     * place.
     */
    public static void reportToken(String token){
        LogUtils.debug(TAG, "获取token成功，token = " + token);
        if(!TextUtils.isEmpty(token)) {
            // Stored before reporting and regardless of the returned status, so isReady turns true
            // even if the report fails.
            AppPreferences.getInstance().putString("hwtoken", token);

            StatisticsReporter.report((StatisticsEvent) new BaseTask(EasyTraceCodes.HUAWEI_PUSH_TOKEN).setSvar1(token).setFo("Huawei"));

            PushTokenReporter reporter = new PushTokenReporter(AppPreferences.getInstance().getConfig(55),
                    GlobalUser.getUserId(), token);

            int status = reporter.execute();
            LogUtils.debug(TAG, "上报token成功, status = " + status);
        }
    }

    public static void release() {
        if (!enabled) {
            return;
        }
        disable(KGCommonApplication.getContext());
        LogUtils.debug(HuaweiPushManager.TAG, "release push");
    }


    public static void fetchToken(final Context context){
        if (!enabled) {
            return;
        }

        LogUtils.info(TAG, "get token: enable");
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Any exception from reading the app id or from getToken is only logged, with no
                // retry; an empty token is not passed on.
                try {
                    String appId = com.huawei.agconnect.a.a_2.a(context).a("client/app_id");
                    String token = HmsInstanceId.getInstance(context).getToken(appId, "HCM");
                    LogUtils.debug(TAG, "get token:" + token);
                    if(!TextUtils.isEmpty(token)) {
                        reportToken(token);
                    }
                } catch (Exception e) {
                    LogUtils.debug(TAG, "get token failed, " + e);
                }
            }
        });
    }

    public static void disable(final Context context) {
        if (!enabled) {
            return;
        }
        unregisterToken(KGCommonApplication.getContext());
        LogUtils.debug(HuaweiPushManager.TAG, "disable");
    }

    /**
     * Sends with user id 0L on a background thread; the stored token is cleared only when execute
     * returns 1, so on any other status isReady stays true and a later disable tries again.
     */
    private static void unregisterToken(Context context) {
        final String token = AppPreferences.getInstance().getString("hwtoken", "");
        if (!TextUtils.isEmpty(token)) {
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    PushTokenReporter reporter = new PushTokenReporter(AppPreferences.getInstance().getConfig(56),
                            0L, token);
                    int status = reporter.execute();
                    if (status == 1) {
                        AppPreferences.getInstance().putString("hwtoken", "");
                    }
                }
            });
        }
    }

    private static boolean hasToken() {
        String token = AppPreferences.getInstance().getString("hwtoken", "");
        return !TextUtils.isEmpty(token);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isReady() {
        return isEnabled() && hasToken();
    }
    /**
     * True only with push enabled on this device, a stored token, and a non-null entity not
     * flagged by isHWExceeded.
     */
    public static boolean canSendViaHuawei(MsgEntity entity) {
        return HuaweiPushManager.isReady()
                && entity != null
                && !entity.isHWExceeded();
    }
}
