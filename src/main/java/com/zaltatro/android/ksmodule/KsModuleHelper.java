package com.zaltatro.android.ksmodule;

import android.app.Activity;
import android.text.TextUtils;

import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.moduleks.plugin.KSMakerModule;
import com.zaltatro.moduleks.plugin.KSModuleDelegate;

/**
 * 网页发起的活体认证：拿到令牌后先装上认证模块（模块随应用一起，装上即注册），提示后交给模块
 * （KSModuleDelegate：有摄像头权限就开始检测，否则先要权限）。requesting 标记一次认证请求在进行中，开始后清除。
 */
public class KsModuleHelper {
    private static volatile boolean requesting;
    private static boolean moduleRegistered;

    public static void setRequesting(boolean value) {
        requesting = value;
    }

    public static boolean isRequesting() {
        return requesting;
    }

    public static void startVerify(String token, int detectType, String extraOne, String extraTwo, Activity activity) {
        new KSModuleDelegate().onAction(token, detectType, extraOne, extraTwo, activity);
    }

    /** tip 为装模块时给用户的提示 */
    public static void downloadPluginAndStart(Activity activity, String tip, int flag, String token, int detectType,
                                              String extraOne, String extraTwo) {
        synchronized (KsModuleHelper.class) {
            if (!moduleRegistered) {
                if (activity != null && !TextUtils.isEmpty(tip)) {
                    ToastUtils.show(activity, tip);
                }
                KSMakerModule.registerFragmentAndActivity();
                moduleRegistered = true;
            }
        }
        requesting = false;
        startVerify(token, detectType, extraOne, extraTwo, activity);
    }
}
