package com.zaltatro.common.app;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import registry.ClassRegistry;

import com.zaltatro.android.app.boot.startup.BootCallbacks;
import com.zaltatro.android.app.boot.startup.BootManager;
import com.zaltatro.common.PMonitorManager;
import com.zaltatro.common.worker.MainHandler;
import com.zaltatro.common.app.debugtools.DebugHelper;
import com.zaltatro.common.app.logging.LogHelper;
import com.zaltatro.common.app.debug.impl.DebugApplication;
import com.zaltatro.common.app.monitor.DefaultMonitor;
import com.zaltatro.common.app.monitor.MonitorManager;
import com.zaltatro.common.callback.DefaultListener;
import com.zaltatro.common.dex.DexOptimizer;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.datacollect.bean.DataCollectEvent.DataCollectEventType;
import com.zaltatro.common.process.ProcessManager;
import com.zaltatro.common.network.NetworkModule;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.permission.PermissionHandler;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.prefs.ConfigManager;
import com.zaltatro.common.privacy.PrivacyUtil;
import com.zaltatro.common.skinpro.manager.SkinManager;
import com.zaltatro.common.statistics.core.StatisticsManager;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.crash.CrashReporter;
import com.zaltatro.datacollect.DataCollectConfig;
import com.zaltatro.datacollect.crash.bean.DeviceBean;
import com.zaltatro.framework.hack.SystemHackerManager;
import com.zaltatro.framework.registry.ServiceRegistry;
import com.zaltatro.framework.setting.preferences.SettingPreferences;

public class AppInitializer {

    public static String widgetKey = "widget";

    private KGCommonApplication application;
    private Application appContext;
    private static boolean permissionGranted = false;
    private DebugHelper debugHelper;
    private LogHelper logHelper;


    AppInitializer() {
        checkPermission();
        PMonitorManager.getInstance().init(KGCommonApplication.getAttachApplication());
    }

    private void checkPermission() {
        try {
            Class.forName("com.zaltatro.common.permission.KGPermission", false,
                    KGCommonApplication.getContext().getClassLoader());
        } catch (ClassNotFoundException ignored) {
            permissionGranted = false;
            return;
        }
        boolean hasBasicPermission = false;
        if (KGCommonApplication.isForeProcess()) {
            KGPermission.enableChecker = !PrivacyUtil.isAgreed();
            hasBasicPermission = PermissionHandler.hasStoragePermission(KGCommonApplication.getContext()) && KGPermission.enableChecker;
            permissionGranted = hasBasicPermission;
        } else {
            // Non-foreground processes are treated as granted.
            permissionGranted = true;
        }
        Log.d("zlx_permission", "fore: "+KGCommonApplication.isForeProcess()+" permission: " + permissionGranted);
    }

    static boolean isPermissionGranted() {
        return permissionGranted;
    }

    static boolean hasPermissionFlag() {
        return permissionGranted;
    }

    static void setPermissionGranted(boolean permission) {
        permissionGranted = permission;
    }

    void attach(KGCommonApplication app) {
        ProcessInitMonitor.getInstance().recordInitStart();
        application = app;
        appContext = app.getApplication();

        if (LogUtils.isDebug()) {
            try {
                debugHelper = new DebugApplication();
                debugHelper.onAttach(appContext);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        ClassRegistry.register(NetworkModule.class.getName());

        if(KGCommonApplication.isForeProcess() && isPermissionGranted()) {
            BootManager.getInstance().start();
        }

    }

    public static void reportDeviceInfo(Context context){
        if(TextUtils.isEmpty(DataCollectConfig.collectorId)) {
            int clientIntChannel = 201;
            try {
                clientIntChannel = StringUtils.parseInt(DeviceUtils.getChannelId(KGCommonApplication.getContext()), 201);
            }catch (Throwable e){
                e.printStackTrace();
            }
            DeviceBean deviceBean = new DeviceBean();
            if(!ConfigManager.getInstance().isDisabled()) {
                deviceBean.setEud(ConfigManager.getInstance().getEud());
            }
            deviceBean.setUuid(AppPreferences.getInstance().getString(9));
            deviceBean.setAId(AppPreferences.getInstance().getString(10));
            DataCollectConfig.init(context.getApplicationContext(), "", clientIntChannel,deviceBean);
        }
    }

    void onStart() {
        if (isPermissionGranted()) {
            reportDeviceInfo(KGCommonApplication.getContext());
        }

        ProcessInitMonitor.getInstance().recordOnCreate();

        if (debugHelper != null) {
            debugHelper.onCreate(appContext);
        }

        ServiceRegistry.getInstance().addListener(new DefaultListener());

        if (KGCommonApplication.isForeProcess()) {
            killLastBackProcess();
            BootManager.getInstance().addListener(new BootCallbacks.OnBootFinishedListener() {
                @Override
                public void onBootFinished() {
                    BootManager.getInstance().removeListener(this);
                    scheduleDexOptimize();
                }
            });
        }
        SystemHackerManager.startHack(appContext);
    }

    private void killLastBackProcess() {
        try {
            int backPid = ProcessManager.getBackProcessPid(appContext);
            Log.e("Exit001", "backPid = " + backPid + " when start App");
            if (backPid > 0) {
                Log.e("Exit001", "kill the last time backprocess");
                android.os.Process.killProcess(backPid);
            }
        } catch (Throwable tr) {
        }
    }

    void initLog() {
        Log.e("MultiDex", "initKGLog mContext" + KGCommonApplication.getContext());
        LogUtils.init();
        if (KGCommonApplication.isForeProcess()) {
            SkinManager.getInstance().init();
        }
    }

    void initMonitor() {
        if (!KGCommonApplication.hasBasicPermission()) {
            return;
        }
        try {
            if ((KGCommonApplication.isForeProcess()
                    || KGCommonApplication.isSupportProcess()) && Build.VERSION.SDK_INT >= 16) {
                MonitorManager.getInstance().register(new DefaultMonitor());
                MonitorManager.getInstance().start();
            }
        } catch (Exception e) {
            Log.d("zlx_monitor", "err: ");
        } catch (NoClassDefFoundError e) {

        }
    }

    private void scheduleDexOptimize() {
        Runnable dexRunr = new Runnable() {
            @Override
            public void run() {
                Log.d("multidex", "start must dex optimize !!!");
                DexOptimizer.getInstance(appContext).optimize();
            }
        };
        final MainHandler handler = new MainHandler();
        handler.postDelayed(dexRunr, 30000L);
    }

    void exit() {
        if (LogUtils.isDebug) {
            KGCommonApplication app = application;
            LogUtils.info("Exit001", "调用KGCommonApplication.exit(), is fore = " + KGCommonApplication.isForeProcess());
        }
        try {
            StatisticsManager.getInstance().flush();
            StatisticsManager.getInstance().stop();
            SettingPreferences.getInstance().putInt(widgetKey, 0);
        } catch (Exception error) {
            error.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
        if (KGCommonApplication.isForeProcess()) {
            Log.d("siganid","KGCommonApplication.isForeProcess():"+ KGCommonApplication.isForeProcess());
            DataCollector.getInstance().trackShow(DataCollectEventType.AppExit);
        }
        ProcessManager.onAppExit();
    }

    void logObject(Object msg) {
        if (LogUtils.isDebug()) {
            if (debugHelper != null) {
                debugHelper.log(msg);
            }
        }
    }

    private LogHelper getLogHelper() {
        if (logHelper == null) {
            logHelper = new LogHelper(appContext);
        }
        return logHelper;
    }

    static void handleBadToken(WindowManager.BadTokenException err) {
        if (DeviceUtils.isTestVersion()) {
            throw err;
        } else {
            CrashReporter.report(err);
        }
    }

    void logWithCode(String msg, int code) {
        getLogHelper().log(msg, code);
    }

    void logInfo(String msg) {
        getLogHelper().info(msg);
    }

    void logDebug(String msg) {
        getLogHelper().debug(msg);
    }

    void logError(String msg) {
        getLogHelper().error(msg);
    }
}
