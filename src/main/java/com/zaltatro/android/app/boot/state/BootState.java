package com.zaltatro.android.app.boot.state;

/**
 * 这次启动的状态。isHotLaunch：闪屏出现时主界面已经在了（应用从后台回来），由闪屏页在创建时记下。
 */
public class BootState {

    public static volatile boolean isHotLaunch;
}
