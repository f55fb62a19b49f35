package com.zaltatro.android.splash.loader;

/**
 * 后台是否正在加载（查询并下载）闪屏
 */
public class SplashLoaderState {

    private static final SplashLoaderState INSTANCE = new SplashLoaderState();

    private volatile boolean loading;

    public static SplashLoaderState getInstance() {
        return INSTANCE;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
