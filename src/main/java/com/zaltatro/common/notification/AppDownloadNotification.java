package com.zaltatro.common.notification;

import android.content.Context;

import com.zaltatro.common.utils.ToastUtils;

/**
 * 功能所在的插件还没装好（类加载不到）时的提示：插件随后下载好才能用
 */
public class AppDownloadNotification {

    private final Context context;

    private AppDownloadNotification(Context context) {
        this.context = context;
    }

    public static AppDownloadNotification instance(Context context) {
        return new AppDownloadNotification(context);
    }

    public void show() {
        if (context != null) {
            ToastUtils.show(context, "功能插件正在下载，请稍后再试");
        }
    }
}
