/*
 * Process-wide timing helper. startLog logs a separator and resets both time marks. Each recordLog
 * logs the milliseconds since the previous record, or since start, and then moves that mark
 * forward.
 */
package com.zaltatro.android.common.utils;

import com.zaltatro.common.utils.LogUtils;

/**
 * 记录时间的小工具
 */

public class TimeLogger {
    private static TimeLogger instance;
    private long lastTime;
    private long startTime;

    /**
     * The single shared instance is created lazily on the first call.
     */
    public static TimeLogger getInstance(){
        if(instance==null){
            instance=new TimeLogger();
        }
        return instance;
    }
    public void startLog(String msg){
        startTime=System.currentTimeMillis();
        lastTime=startTime;
        LogUtils.debug("timeLogUtils","****************************开始分割线*******************************");
        LogUtils.debug("timeLogUtils","start--"+msg);
    }
    public void recordLog(String msg){
        LogUtils.debug("timeLogUtils","record --"+msg+"-- time :"+(System.currentTimeMillis()-lastTime));
        lastTime=System.currentTimeMillis();
    }
}
