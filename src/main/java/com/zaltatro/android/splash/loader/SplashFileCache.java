package com.zaltatro.android.splash.loader;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 已下载好的闪屏图片文件
 */
public class SplashFileCache {

    private static final SplashFileCache INSTANCE = new SplashFileCache();

    private final Set<String> paths = new LinkedHashSet<>();

    public static SplashFileCache getInstance() {
        return INSTANCE;
    }

    public synchronized void add(String path) {
        paths.add(path);
    }
}
