package com.zaltatro.framework.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.zaltatro.common.utils.LogUtils;

/**
 * 按路由名打开页面。路由名形如 "kugou@common@KGFlexoWebActivity"，最后一段是 Activity 的类名，
 * 在应用清单声明的 Activity 中查找
 */
public class PageRouter {
    private static final PageRouter INSTANCE = new PageRouter();

    public static PageRouter getInstance() {
        return INSTANCE;
    }

    /** 找不到对应的 Activity 时只记日志，返回 false */
    public boolean startPage(Context context, String route, Bundle extras) {
        String name = route.substring(route.lastIndexOf('@') + 1);
        try {
            ActivityInfo[] activities = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (int i = 0; activities != null && i < activities.length; i++) {
                if (activities[i].name.endsWith("." + name)) {
                    Intent intent = new Intent().setClassName(context, activities[i].name);
                    if (extras != null) {
                        intent.putExtras(extras);
                    }
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.error(e);
        }
        LogUtils.warn("PageRouter", "no page for " + route);
        return false;
    }
}
