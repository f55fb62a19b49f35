/*
 * Picks a home-screen shortcut routine for the device, but only when KGPackage.isKugouPackage()
 * returns true. Maker checks on Build.MANUFACTURER are tried in order, then one check on
 * Build.BRAND, and devices that match none get no call.
 */
package com.zaltatro.common.utils;

import android.content.Context;
import android.os.Build;

import com.zaltatro.common.app.KGPackage;

/**
 * 桌面快捷方式
 * 
 */
public class AppShortcutUtil {
    /**
     * Created lazily by getInstance and shared afterwards.
     */
    private volatile static AppShortcutUtil instance;

    private AppShortcutUtil() {
    }

    public static AppShortcutUtil getInstance() {
        if (instance == null) {
            instance = new AppShortcutUtil();
        }
        return instance;
    }

    public String tag = "";

    /**
     * Uses type 0.
     */
    public void createShortcut(Context context) {
        createShortcutForBrand(context,0);
    }

    /**
     * Manufacturer strings are compared case-insensitively and the first match wins; the last
     * branch tests Build.BRAND instead of Build.MANUFACTURER. type is passed through unchanged to
     * the chosen routine.
     */
    public void createShortcutForBrand(Context context,int type){
        if (LogUtils.isDebug) {
            LogUtils.error("AppShortCutUtil", "manufacturer=" + Build.MANUFACTURER);
        }
        if(!KGPackage.isKugouPackage()){
            return;
        }
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            // 小米
            createXiaomiShortcut(context, type);
        }else if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
            createSamsungShortcut(context,type);
        }else if (Build.MANUFACTURER.equalsIgnoreCase("huawei")
                || Build.MANUFACTURER.equalsIgnoreCase("honor")) {
            //华为
            createHuaweiShortcut(context,type);
        }else if (Build.BRAND.equalsIgnoreCase("vivo")){
            createVivoShortcut(context,type);
        }
    }

    /**
     * 小米手机桌面快捷方式
     */
    public void createXiaomiShortcut(Context context, int type) {
    }

    /**
     * 三星手机桌面快捷方式
     */
    public void createSamsungShortcut(Context context,int type) {
    }

    /**
     * 创建华为手机桌面快捷方式
     */
    public void createHuaweiShortcut(Context context,int type) {
    }

    public void createVivoShortcut(Context context,int type){
    }
}
