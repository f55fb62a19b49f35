package com.zaltatro.common.widget.loading;

/**
 * 加载视图的时间规格：一般页面用默认规格，搜索用更短的 timeSearch。
 */
public class LoadingManager {
    /** 搜索：5 秒算慢 */
    public static final int timeSearch = TimeSpec.of(5, 10);
    /** 一般页面：10 秒算慢 */
    public static final int timeDefault = TimeSpec.of(10, 20);

    private static final LoadingManager INSTANCE = new LoadingManager();

    public static LoadingManager getInstance() {
        return INSTANCE;
    }

    public int getDefaultTime() {
        return timeDefault;
    }
}
