package com.zaltatro.ktv.stat;

/**
 * UMS 统计的本地配置
 */
public class UmsConfig {

    /**
     * 一次 session 拆分的时间（毫秒）：应用离开前台超过这个时间再回来算新的 session
     */
    public static long localSessionTimeout = 30 * 1000;
}
