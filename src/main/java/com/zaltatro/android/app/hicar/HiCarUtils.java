package com.zaltatro.android.app.hicar;

import android.content.Context;

/**
 * 车机（HiCar）适配：小部件等跑在车机屏幕上时拿到的是那块屏幕的Context，
 * 这里统一换成应用的Context再去创建PendingIntent。
 */
public class HiCarUtils {

    public static Context getContext(Context context) {
        Context appContext = context.getApplicationContext();
        return appContext != null ? appContext : context;
    }
}
