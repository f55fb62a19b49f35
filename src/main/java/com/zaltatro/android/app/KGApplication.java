package com.zaltatro.android.app;

import android.app.Application;
import android.content.Context;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.app.TimeRecorder;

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
    }

    @Override
    public void onCreate() {
        super.onCreate();
        bootTimeMonitor.mark("Application.onCreate() end");
    }
}
