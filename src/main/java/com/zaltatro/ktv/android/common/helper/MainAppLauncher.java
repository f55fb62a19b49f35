/*
 * Opens a splash activity in the com.zaltatro.android package with an ACTION_VIEW intent. The
 * intent's data URI selects what that app opens: either an H5 page passed in the url extra, or a
 * weixin route built from the given query string. Both methods set key_open_app_without_splash and
 * catch any exception from startActivity, logging it instead of throwing.
 */
package com.zaltatro.ktv.android.common.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zaltatro.common.utils.LogUtils;

/**
 * 通过开屏页跳转主 app
 */
public class MainAppLauncher {

    private static volatile MainAppLauncher instance;

    /**
     * Lazy singleton created inside a synchronized method; the class itself holds no state.
     */
    public static synchronized MainAppLauncher getInstance() {
        if (instance == null) {
            instance = new MainAppLauncher();
        }
        return instance;
    }

    /**
     * 通过开屏页打开指定的 H5 页面
     */
    public void openSplashWithUrl(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets the call succeed from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(new ComponentName("com.zaltatro.android", "com.zaltatro.android.app.splash.SplashActivity"));
            intent.setData(Uri.parse("kugouURL://start.h5?"));
            intent.putExtra("url", url);
            intent.putExtra("key_open_app_without_splash",true);
            intent.setPackage("com.zaltatro.android");
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    public void openSplashWithWeixin(Context context, String args) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(new ComponentName("com.zaltatro.android", "com.zaltatro.android.app.splash.SplashActivity"));
            // args is appended unchanged after the query mark, so it must already be an encoded
            // query string.
            intent.setData(Uri.parse("kugou://start.weixin?" + args));
            intent.putExtra("key_open_app_without_splash",true);
            intent.setPackage("com.zaltatro.android");
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

}
