/*
 * Sets up the PMonitor privacy-monitoring library. init adjusts sampling and per-API rules on
 * PMonitor.getConfig(), then builds the init parameters with a reporter, a thread executor, a
 * foreground check and a logger, and calls PMonitor.init. After that it sets the reported app
 * version and listens for scene-page broadcasts. All configuration calls run before PMonitor.init,
 * while the app version and policy properties are pushed afterwards through updateAppProperty.
 * Debug detection reads the fourth segment of the version name and decides both the sampling rates
 * and the version string, and getInstance hands out one shared instance created lazily under a
 * class lock.
 */
package com.zaltatro.common;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.support.dexfail.DeviceInfoHelper;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.privacy.PrivacyUtil;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.lannefen.qmethod.monitor.PMonitor;
import com.lannefen.qmethod.monitor.base.PMonitorInitParam;
import com.lannefen.qmethod.monitor.config.CacheTime;
import com.lannefen.qmethod.monitor.config.GeneralRule;
import com.lannefen.qmethod.monitor.config.GlobalConfigType;
import com.lannefen.qmethod.pandoraex.a.h;
import com.lannefen.qmethod.pandoraex.a.k;
import com.lannefen.qmethod.pandoraex.a.n;
import com.lannefen.qmethod.pandoraex.a.o;
import com.lannefen.qmethod.pandoraex.a.u;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class PMonitorManager {

    /**
     * Volatile so a thread that sees a non-null reference outside the lock in getInstance also
     * sees a fully constructed object.
     */
    private static volatile PMonitorManager instance;

    private void onInitStart() {

    }

    public void onInitDone() {

    }

    /**
     * Passes the same page name to enterScenePage when enter is true and to exitScenePage
     * otherwise.
     */
    private static void onScenePageChanged(String scenePage, boolean enter) {
        if (enter) {
            PMonitor.enterScenePage(scenePage);
        } else {
            PMonitor.exitScenePage(scenePage);
        }
    }

    /**
     * Runs in a fixed order: sampling and scene rules, then the switch-gated API rules, then
     * PMonitor.init, then the version property, and finally the receiver registration.
     */
    public void init(Application application) {
        configSampling();
        configRules();
        onInitStart();
        configNetworkRules();
        initPMonitor(application);
        onInitDone();
        updateAppVersion(application);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("scene_page_setting");
        // Any broadcast with action scene_page_setting sent through IntentBroadcaster enters or
        // leaves a PMonitor scene page, so other components can mark pages without referencing
        // this class.
        IntentBroadcaster.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (LogUtils.isDebug) {
                    LogUtils.debug("PMonitorManager", "scenePage onReceive" + intent);
                }
                if ("scene_page_setting".equals(intent.getAction())) {
                    // A broadcast without the enter extra counts as leaving the page, since the
                    // default is false; a missing scenePage extra is passed on as null.
                    onScenePageChanged(intent.getStringExtra("scenePage"), intent.getBooleanExtra("enter", false));
                }
            }
        }, intentFilter);

    }

    private void configRules() {
        PMonitor.getConfig().addGlobalConfig(GlobalConfigType.COMPLIANCE_TEST);
        PMonitor.getConfig().addSceneRuleForAPI("recorder")
                .withBackNormalAndFrontNormalPages("听歌识曲")
                .submitRule();
        PMonitor.getConfig().updateRuleForAPI("network", "NI#GET_EXT_INFO")
                .rule(GeneralRule.BACK_CACHE_ONLY_AND_FRONT_CACHE)
                .submitRule();
    }

    // Debug builds carry a fourth version segment longer than two characters.
    private boolean isDebugBuild() {
        boolean isDebug;
        String version = DeviceUtils.getVersionName(KGCommonApplication.getContext());
        String[] versions = version.split("\\.");
        isDebug = versions.length > 3 && versions[3].length() > 2;
        return isDebug;
    }

    private void configSampling() {
        // Debug builds sample the global setting and every listed scene at rate 1.0, with the
        // counts given alongside.
        if (isDebugBuild()) {
            PMonitor.getConfig().updateGlobalSample(1.0, 2000)
                    .updateSceneSample("before", 1.0, 100)
                    .updateSceneSample("illegal_scene", 1.0, 100)
                    .updateSceneSample("back", 1.0, 100)
                    .updateSceneSample("high_freq", 1.0, 100)
            ;
            PMonitor.getConfig().updateSceneSample("func_invoke_api", 1.0, 100)
                    .updateSceneSample("func_invoke_user", 1.0, 100)
            ;
        } else if (DeviceUtils.isInSampleGroup()) {
            PMonitor.getConfig().updateSceneSample("func_invoke_user", 0.1, 100);
        }
    }

    private void updateAppVersion(Application application) {
        if (isDebugBuild()) {
            // Debug builds all report the same fixed version string instead of their real one.
            PMonitor.updateAppProperty(PMonitorInitParam.Property.APP_VERSION, "3.3.3.DEBUG");
        } else {
            // Release builds join name and code with a dot, e.g. name 10.5.0 and code 10500 give
            // 10.5.0.10500.
            PMonitor.updateAppProperty(PMonitorInitParam.Property.APP_VERSION, DeviceInfoHelper.getVersionName(application) + "." + DeviceInfoHelper.getVersionCode(application));
        }
    }

    private void initPMonitor(Application application) {
        PMonitorInitParam.Builder builder = new PMonitorInitParam.Builder("YOUR_APP_ID", "YOUR_APP_KEY", application);
        // The reporter only writes debug logs, and entries whose a field is network or whose b
        // field is BU#MODEL are left out of them.
        builder.setAppReporter(new n() {
            @Override
            public void report(u info) {
                if (LogUtils.isDebug) {
                    if (!"network".equals(info.a)
                            && !"BU#MODEL".equals(info.b)) {
                        LogUtils.debug("PMonitorReport", "IReporter report " + info);
                    }
                }
            }
        });
        builder.setIsOpenApiInvokeAnalyse(true);
        // Work with a zero or negative delay goes to one single-thread executor owned by this
        // object, so those tasks run one at a time in submit order; delayed work is handed to
        // ThreadUtils2.schedule in milliseconds instead.
        builder.setThreadExecutor(new o() {
            private final ExecutorService executor = Executors.newSingleThreadExecutor();

            @Override
            public void a(Runnable work, long delay) {
                if (delay <= 0) {
                    executor.execute(work);
                } else {
                    ThreadUtils2.schedule(work, delay, TimeUnit.MILLISECONDS);
                }
            }
        }).setAppStateManager(new h() {
            @Override
            public boolean isAppOnForeground() {
                if (KGCommonApplication.isForeProcess()) {
                    return KGSystemUtil.isAppOnForeground();
                } else {
                   return KGSystemUtil.isAppOnForeground();
                }
            }
        }).setLogger(new k() {
            @Override
            public void i(String tag, String info) {
                if (LogUtils.isDebug) {
                    LogUtils.info("PMonitorLog" + tag, info);
                }
            }

            @Override
            public void i(String tag, String info, Throwable error) {
                if (LogUtils.isDebug) {
                    LogUtils.info("PMonitorLog" + tag, info + " throwable :" + Log.getStackTraceString(error));
                }
            }

            @Override
            public void d(String tag, String info) {
                if (LogUtils.isDebug) {
                    LogUtils.debug("PMonitorLog" + tag, info);
                }
            }

            @Override
            public void d(String tag, String info, Throwable error) {
                if (LogUtils.isDebug) {
                    LogUtils.debug("PMonitorLog" + tag, info + " throwable :" + Log.getStackTraceString(error));
                }
            }

            @Override
            public void e(String tag, String info) {
                if (LogUtils.isDebug) {
                    LogUtils.error("PMonitorLog" + tag, info);
                }
            }

            @Override
            public void e(String tag, String info, Throwable error) {
                if (LogUtils.isDebug) {
                    LogUtils.error("PMonitorLog" + tag, info + " throwable :" + Log.getStackTraceString(error));
                }
            }
        })
        .setUseMMKVStrategy(true);

        // Debug mode stays off in every build; the host and all builder options are set before
        // PMonitor.init runs.
        builder.setDebugMode(false);
        PMonitor.setHost("https://compliance.tdos.qq.com/", false);
        PMonitor.init(builder.build());
        setPolicyAllowed(PrivacyUtil.isNotAgreed());
    }


    /**
     * When allowed, pushes model, brand, SDK level as text (SDK 33 becomes "33") and the device id
     * as unique id before enabling the policy; when not allowed, only the flag is set and no
     * device properties are sent from here.
     */
    public void setPolicyAllowed(boolean policyAllowed) {
        if (policyAllowed) {
            PMonitor.updateAppProperty(PMonitorInitParam.Property.SYS_MODEL, com.lannefen.qmethod.pandoraex.c.f_2.d());
            PMonitor.updateAppProperty(PMonitorInitParam.Property.SYS_BRAND, android.os.Build.BRAND);
            PMonitor.updateAppProperty(PMonitorInitParam.Property.SYS_VERSION_INT, Integer.toString(Build.VERSION.SDK_INT));
            setUniqueId(DeviceUtils.getDeviceId(KGCommonApplication.getContext()));
        }
        PMonitor.setAllowPolicy(policyAllowed);
    }

    /**
     * Overwrites APP_UNIQUE_ID on each call; setPolicyAllowed passes the device id here.
     */
    public void setUniqueId(String uniqueId) {
        PMonitor.updateAppProperty(PMonitorInitParam.Property.APP_UNIQUE_ID, uniqueId);
    }


    /**
     * The unsynchronized check keeps later calls lock-free, and the second check inside the lock
     * stops two racing threads from each creating an instance.
     */
    public static PMonitorManager getInstance() {
        if (instance == null) {
            synchronized (PMonitorManager.class) {
                if (instance == null) {
                    instance = new PMonitorManager();
                }
            }
        }
        return instance;
    }

    private void configNetworkRules() {
        // The API rules below apply only while this config key is on, and a missing key counts as
        // on because of the true default.
        if (MainConfigManager.getInstance().getBoolean(KtvConfigKeys.commonPandoraConfigSwitch, true)) {
            if (LogUtils.isDebug()) {
                LogUtils.debug("PandoraExeConfig_dev_updateConfig");
            }
            try {
                // The three rule chains run in order inside one try, so an exception in one skips
                // the ones after it.
                PMonitor.getConfig()
                        .updateRuleForAPI("LM#RE_UP#L",
                                "LM#G_LAST_KL", "LM#REQ_LOC_UP#SLFLL", "TM#G_CELL_LOC", "LOC#G_ACC")
                        .rule(GeneralRule.BACK_BAN_AND_FRONT_CACHE)
                        .cacheTime(CacheTime.FIVE_MINUTES)
                        .submitRule();

                PMonitor.getConfig()
                        .updateRuleForAPI("network", "WI#G_SSID", "WI#G_BSSID")
                        .rule(GeneralRule.BACK_STORAGE_AND_FRONT_STORAGE)
                        .cacheTime(CacheTime.ONE_DAY)
                        .submitRule();
                PMonitor.getConfig()
                        .updateRuleForAPI("network", "WI#G_MA_ADDR", "NI#G_HW_ADDR")
                        .rule(GeneralRule.BACK_BAN_AND_FRONT_BAN)
                        .submitRule();
            } catch (Exception e) {
                // The failure is only printed, so init carries on without the remaining rules.
                e.printStackTrace();
            }
        }

    }
}
