package com.zaltatro.ktv.android.common.util;

import android.content.Context;

/**
 * 美化主播（美颜）功能的状态：界面都停止后置为不活跃
 */
public class KgMeihuaZhuboHelper {

    private static volatile KgMeihuaZhuboHelper instance;

    private final Context context;
    private volatile boolean active;

    private KgMeihuaZhuboHelper(Context context) {
        this.context = context;
    }

    public static KgMeihuaZhuboHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (KgMeihuaZhuboHelper.class) {
                if (instance == null) {
                    instance = new KgMeihuaZhuboHelper(context == null ? null : context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }
}
