package com.zaltatro.common.utils;

/**
 * 操作轨迹：按对象的标签记一行日志（如用户删除了某个缓存），error 为 true 时记为错误。
 */
public class TraceManager {

    private static final TraceManager INSTANCE = new TraceManager();

    public static TraceManager getInstance() {
        return INSTANCE;
    }

    public void trace(String tag, String message, boolean error, boolean withTime) {
        String line = (withTime ? System.currentTimeMillis() + " " : "") + message;
        if (error) {
            LogUtils.error(tag, line);
        } else {
            LogUtils.debug(tag, line);
        }
    }
}
