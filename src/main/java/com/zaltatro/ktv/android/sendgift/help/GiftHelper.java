package com.zaltatro.ktv.android.sendgift.help;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * 礼物动画按机器性能选择播放方式：低端机（低内存设备、应用内存上限不超过128M或不超过两个核心）
 * 用简单模式，老系统（Android 5.0以下）用兼容方式加载并重新整理图片格式。
 */
public class GiftHelper {

    public static boolean isLowEndDevice() {
        Context context = KGCommonApplication.getContext();
        ActivityManager am = context != null ? (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE) : null;
        if (am != null && (am.isLowRamDevice() || am.getMemoryClass() <= 128)) {
            return true;
        }
        return Runtime.getRuntime().availableProcessors() <= 2;
    }

    public static boolean isCompatMode() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

}
