package com.zaltatro.common.app;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

/**
 * 清单中声明的Application：记录进程启动的时间点，创建应用的代理
 * {@link #DELEGATE_CLASS}（一个{@link KGCommonApplication}），并把生命周期交给它。
 */
public class KGTinkerApplication extends Application {

    public static final String DELEGATE_CLASS = "com.zaltatro.android.app.KGApplication";

    /**
     * 进程启动时的系统时间与开机时长，用于把elapsedRealtime换算成时间点
     */
    public static final long START_TIME = System.currentTimeMillis();
    public static final long START_ELAPSED_REALTIME = SystemClock.elapsedRealtime();

    public static long attachBaseContextTime;
    public static long onCreateTime;

    private KGCommonApplication delegate;

    @Override
    protected void attachBaseContext(Context base) {
        attachBaseContextTime = SystemClock.elapsedRealtime();
        super.attachBaseContext(base);
        delegate = createDelegate();
        delegate.onBaseContextAttached(base);
    }

    private KGCommonApplication createDelegate() {
        try {
            return (KGCommonApplication) Class.forName(DELEGATE_CLASS, false, getClassLoader())
                    .getConstructor(Application.class).newInstance(this);
        } catch (Exception e) {
            throw new IllegalStateException("create application delegate " + DELEGATE_CLASS, e);
        }
    }

    @Override
    public void onCreate() {
        onCreateTime = SystemClock.elapsedRealtime();
        super.onCreate();
        delegate.onCreate();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        delegate.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        delegate.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        delegate.onTrimMemory(level);
    }

    public KGCommonApplication getDelegate() {
        return delegate;
    }
}
