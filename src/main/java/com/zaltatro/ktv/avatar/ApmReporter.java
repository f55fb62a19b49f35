package com.zaltatro.ktv.avatar;

import android.os.Build;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;

/**
 * KTV 的 APM 上报: 一次过程的开始、参数、结果与结束交给 {@link ApmManager}; 另外回答即构(ZEGO)直播插件是否可用。
 */
public class ApmReporter {

    private static final String ZEGO_ENTRY = "com.zego.zegoliveroom.ZegoLiveRoom";

    public static void start(ApmDataEnum en, int type) {
        ApmManager.getInstance().markStart(en, System.currentTimeMillis());
    }

    public static void report(ApmDataEnum en, String key, String value) {
        ApmManager.getInstance().addParam(en, key, value);
    }

    /** 结果: state 为 1 成功, 0 失败 */
    public static void report(ApmDataEnum en, boolean success) {
        ApmManager.getInstance().addParam(en, "state", success ? "1" : "0");
    }

    /** 失败: 错误类型 te、错误码 fs、附加信息 para, 结果记为失败 */
    public static void report(ApmDataEnum en, String errorType, int errorCode, boolean failed, String extra) {
        ApmManager manager = ApmManager.getInstance();
        manager.addParam(en, "te", errorType);
        manager.addParam(en, "fs", String.valueOf(errorCode));
        manager.addParam(en, "para", extra);
        report(en, !failed);
    }

    public static void finish(ApmDataEnum en, int type) {
        ApmManager.getInstance().markFinish(en, System.currentTimeMillis());
    }

    /** 设备信息: 机型、系统版本与 CPU 架构 */
    public static String collectDeviceInfo() {
        return Build.MODEL + "|" + Build.VERSION.SDK_INT + "|" + (Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "");
    }

    /** 即构直播 SDK 是否在本应用里 */
    public static boolean isZegoAvailable() {
        try {
            Class.forName(ZEGO_ENTRY, false, ApmReporter.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

}
