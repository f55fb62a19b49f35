package com.zaltatro.common.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.widget.Toast;

import com.zaltatro.common.permission.PermissionHandler;

import java.util.List;

/**
 * 各进程共用的Application实现：由清单里的Application创建，持有全局Context与进程信息。
 * 它不是Application的子类，而是Application的代理，{@link #getApplication()}返回真正的Application。
 */
public class KGCommonApplication {

    /**
     * 进程类型：前台（主）进程、后台support进程、kma进程、其它进程
     */
    public static final int PROCESS_FORE = 0;
    public static final int PROCESS_SUPPORT = 1;
    public static final int PROCESS_KMA = 2;
    public static final int PROCESS_OTHER = 3;

    private static Application attachApplication;
    private static Context context;
    private static Thread mainThread;
    private static Handler mainHandler;

    public static String processName;
    public static int processType = -1;
    public static boolean hasInitProcessType = false;

    /**
     * exit()调用后为true
     */
    public static volatile boolean isExiting = false;

    private static boolean basicPermission = false;

    /**
     * 本进程的Application代理，getContext()可用起即有
     */
    private static KGCommonApplication instance;

    private final Application application;

    private AppInitializer appInitializer;

    public KGCommonApplication(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Application.attachBaseContext时调用：记录Application与进程信息，getContext()从此可用
     */
    public void onBaseContextAttached(Context base) {
        instance = this;
        attachApplication = application;
        context = base;
        mainThread = Looper.getMainLooper().getThread();
        mainHandler = new Handler(Looper.getMainLooper());
        initProcessType(base);
        basicPermission = PermissionHandler.hasStoragePermission(base);
    }

    /**
     * Application.onCreate时调用
     */
    public void onCreate() {
        // attachBaseContext给的Context换成Application本身，它在onCreate时才完整可用
        context = application;
        // AppInitializer注册本地广播，要在Application可用(onCreate)之后创建
        appInitializer = new AppInitializer();
        appInitializer.attach(this);
        appInitializer.initLog();
        appInitializer.onStart();
        appInitializer.initMonitor();
    }

    public void onTerminate() {
    }

    public void onLowMemory() {
    }

    public void onTrimMemory(int level) {
    }

    private static void initProcessType(Context base) {
        processName = readProcessName(base);
        String pkg = base.getPackageName();
        if (TextUtils.isEmpty(processName) || processName.equals(pkg)) {
            processType = PROCESS_FORE;
        } else if (processName.equals(pkg + ":support")) {
            processType = PROCESS_SUPPORT;
        } else if (processName.equals(pkg + ":kma")) {
            processType = PROCESS_KMA;
        } else {
            processType = PROCESS_OTHER;
        }
        hasInitProcessType = true;
    }

    private static String readProcessName(Context base) {
        try {
            ActivityManager am = (ActivityManager) base.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> infos = am == null ? null : am.getRunningAppProcesses();
            if (infos != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : infos) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return base.getPackageName();
    }

    public static Context getContext() {
        return context;
    }

    public static Application getAttachApplication() {
        return attachApplication;
    }

    public static String getAppPackageName() {
        return context == null ? "com.zaltatro.android" : context.getPackageName();
    }

    public static Thread getMainThread() {
        return mainThread;
    }

    public static boolean isForeProcess() {
        return processType == PROCESS_FORE;
    }

    public static boolean isSupportProcess() {
        return processType == PROCESS_SUPPORT;
    }

    public static boolean isKmaProcess() {
        return processType == PROCESS_KMA;
    }

    /**
     * 是否本应用自己的进程（前台、support或kma）
     */
    public static boolean isKugouProcess() {
        return processType == PROCESS_FORE || processType == PROCESS_SUPPORT || processType == PROCESS_KMA;
    }

    /**
     * 是否已获得基本权限（闪屏确认后置为true）
     */
    public static boolean hasBasicPermission() {
        return basicPermission;
    }

    public static void setHasBasicPermission(boolean has) {
        boolean granted = has && !basicPermission;
        basicPermission = has;
        if (granted && instance != null) {
            instance.onBasicPermissionGranted();
        }
    }

    /**
     * 基本权限从无到有时调用（闪屏确认后），子类在此补做要权限的启动工作
     */
    protected void onBasicPermissionGranted() {
    }

    public static void showMsg(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public static void showLongMsg(String msg) {
        showToast(msg, Toast.LENGTH_LONG);
    }

    private static void showToast(final String msg, final int duration) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, duration).show();
            }
        };
        if (Thread.currentThread() == mainThread) {
            show.run();
        } else {
            mainHandler.post(show);
        }
    }

    /**
     * 退出应用：标记退出中，结束本进程
     */
    public static void exit() {
        if (instance != null && instance.appInitializer != null) {
            instance.appInitializer.exit();
        }
        isExiting = true;
        Process.killProcess(Process.myPid());
    }
}
