package com.zaltatro.android.launcher;

import android.content.Context;

/**
 * 桌面快捷入口的数据模型，持有应用的Context。
 */
public class LauncherModel {

    private final Context context;

    public LauncherModel(Context context) {
        this.context = context;
    }
}
