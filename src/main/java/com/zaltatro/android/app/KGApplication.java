package com.zaltatro.android.app;

import android.app.Application;
import android.content.Context;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.app.TimeRecorder;
import com.zaltatro.common.privacy.PrivacyUtil;

/**
 * 应用的Application代理：由清单中的{@link com.zaltatro.common.app.KGTinkerApplication}创建，
 * 在各进程启动时执行本应用的启动流程。
 */
public class KGApplication extends KGCommonApplication {

    /**
     * 上次安装的版本号，-1表示没有记录
     */
    public static int oldVersion = -1;

    /**
     * 启动耗时记录，从attachBaseContext开始，闪屏离开前台时暂停
     */
    private static final TimeRecorder bootTimeMonitor = new TimeRecorder(100);

    /**
     * 本进程的启动流程
     */
    private AppStartupHelper startupHelper;

    public KGApplication(Application application) {
        super(application);
    }

    public static TimeRecorder getBootTimeMonitor() {
        return bootTimeMonitor;
    }

    @Override
    public void onBaseContextAttached(Context base) {
        bootTimeMonitor.start();
        super.onBaseContextAttached(base);
        startupHelper = new AppStartupHelper();
        startupHelper.attach(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startupHelper.startup();
        if (hasBasicPermission()) {
            runForeStartupTasks();
        }
        bootTimeMonitor.mark("Application.onCreate() end");
    }

    /**
     * 启动时还没有基本权限的，闪屏确认后补做进程初始化与前台启动任务
     */
    @Override
    protected void onBasicPermissionGranted() {
        startupHelper.initApplication();
        runForeStartupTasks();
    }

    /**
     * 前台进程：重载本地配置，执行启动任务；已同意隐私政策时初始化要同意后才能用的部分
     */
    private void runForeStartupTasks() {
        if (!isForeProcess()) {
            return;
        }
        startupHelper.resetLocalConfig();
        new AppInitializer().runStartupTasks();
        // PrivacyUtil.isAgreed()是新安装待同意的标记(同意后清除)，同意之后才初始化
        if (PrivacyUtil.isNotAgreed()) {
            PrivacyInitializer.initPrivacy(getContext());
        }
    }

    @Override
    public void onTerminate() {
        startupHelper.onTerminate();
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        startupHelper.forceGc();
    }
}
