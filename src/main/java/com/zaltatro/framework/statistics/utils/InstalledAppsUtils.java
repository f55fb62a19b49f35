/*
 * Builds a comma-separated list of small numeric codes, one for each recognized app package found
 * on the device, and can send it as an easytrace event. getInstalledAppCodes probes a fixed list
 * of package names through the PackageManager and appends a code for each hit; one code is decided
 * by ShareAppChecker instead. reportInstalledApps wraps that list in a BaseTask tagged with a
 * caller-supplied source and hands it to the background trace service. A missing package shows up
 * as NameNotFoundException and is simply skipped.
 */
package com.zaltatro.framework.statistics.utils;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.share.model.ShareAppChecker;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;

public class InstalledAppsUtils {
    /**
     * Private and initialized to false, and nothing in this class sets it, so reportInstalledApps
     * returns at once and never probes packages.
     */
    private static boolean enabled = false;

    /**
     * Codes appear in probe order, and 12 and 24 are never produced, e.g. a device where only the
     * third and tenth probes succeed yields "0,3,10". Every lookup is synchronous, so the whole
     * method makes many PackageManager calls on the calling thread.
     */
    public static String getInstalledAppCodes() {
        StringBuilder sb = new StringBuilder();
        // The leading "0" is always present, so the result is never empty; a device with no
        // matches yields just "0".
        sb.append("0");
        // QQ音乐
        try {
            // GET_UNINSTALLED_PACKAGES also matches packages removed with their data kept, so a
            // hit does not prove the app is currently installed.
            KGCommonApplication.getContext().getPackageManager().getApplicationInfo("com.tencent.qqmusic", PackageManager.GET_UNINSTALLED_PACKAGES);
            // Appended only if getApplicationInfo returned without throwing.
            sb.append(",1");
        } catch (PackageManager.NameNotFoundException e) {}
        // 酷我
        try {
            KGCommonApplication.getContext().getPackageManager().getApplicationInfo("cn.kuwo.player", PackageManager.GET_UNINSTALLED_PACKAGES);
            sb.append(",2");
        } catch (PackageManager.NameNotFoundException e) {}
        // 网易云
        try {
            KGCommonApplication.getContext().getPackageManager().getApplicationInfo("com.netease.cloudmusic", PackageManager.GET_UNINSTALLED_PACKAGES);
            sb.append(",3");
        } catch (PackageManager.NameNotFoundException e) {}

        //虾米
        try {
            KGCommonApplication.getContext().getPackageManager().getApplicationInfo("fm.xiami.main", PackageManager.GET_UNINSTALLED_PACKAGES);
            sb.append(",4");
        } catch (PackageManager.NameNotFoundException e) {}

        //百度
        try {
            KGCommonApplication.getContext().getPackageManager().getApplicationInfo("com.ting.mp3.android", PackageManager.GET_UNINSTALLED_PACKAGES);
            sb.append(",5");
        } catch (PackageManager.NameNotFoundException e) {}


        // 抖音
        try {
            KGCommonApplication.getContext().getPackageManager().getApplicationInfo("com.ss.android.ugc.aweme", PackageManager.GET_UNINSTALLED_PACKAGES);
            sb.append(",6");
        } catch (PackageManager.NameNotFoundException e) {}
        // 快手
        try {
            KGCommonApplication.getContext().getPackageManager().getApplicationInfo("com.smile.gifmaker", PackageManager.GET_UNINSTALLED_PACKAGES);
            sb.append(",7");
        } catch (PackageManager.NameNotFoundException e) {}
        //喜马拉雅FM
        try {
            KGCommonApplication.getContext().getPackageManager().getApplicationInfo("com.ximalaya.ting.android", PackageManager.GET_UNINSTALLED_PACKAGES);
            sb.append(",8");
        } catch (PackageManager.NameNotFoundException e) {}

        //咪咕音乐
        try {
            KGCommonApplication.getContext().getPackageManager().getApplicationInfo("cmccwm.mobilemusic", PackageManager.GET_UNINSTALLED_PACKAGES);
            sb.append(",9");
        } catch (PackageManager.NameNotFoundException e) {}

        //腾讯视频
        boolean needQQ_TV = false;
        // Two candidate packages share code 10; the flag lets the second lookup run only when the
        // first failed, so ",10" is added at most once.
        try {
            KGCommonApplication.getContext().getPackageManager().getApplicationInfo("com.tencent.qqlive", PackageManager.GET_UNINSTALLED_PACKAGES);
            sb.append(",10");
            needQQ_TV = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (!needQQ_TV) {
            try {
                KGCommonApplication.getContext().getPackageManager().getApplicationInfo("com.tencent.videolite.android", PackageManager.GET_UNINSTALLED_PACKAGES);
                sb.append(",10");
            } catch (PackageManager.NameNotFoundException e) {
            }
        }

        //爱奇艺
        boolean needAQY = false;
        // Same fallback as code 10: the alternate package is probed only if the first is missing,
        // so ",11" appears at most once.
        try {
            KGCommonApplication.getContext().getPackageManager().getApplicationInfo("com.qiyi.video", PackageManager.GET_UNINSTALLED_PACKAGES);
            sb.append(",11");
            needAQY = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (!needAQY) {
            try {
                KGCommonApplication.getContext().getPackageManager().getApplicationInfo("tv.pps.mobile", PackageManager.GET_UNINSTALLED_PACKAGES);
                sb.append(",11");
            } catch (PackageManager.NameNotFoundException e) {
            }
        }

        //京东
        try {
            KGCommonApplication.getContext().getPackageManager().getApplicationInfo("com.jingdong.app.mall", PackageManager.GET_UNINSTALLED_PACKAGES);
            sb.append(",13");
        } catch (PackageManager.NameNotFoundException e) {
        }

        //腾讯体育
        try {
            KGCommonApplication.getContext().getPackageManager().getApplicationInfo("com.tencent.qqsports", PackageManager.GET_UNINSTALLED_PACKAGES);
            sb.append(",14");
        } catch (PackageManager.NameNotFoundException e) {
        }

        //芒果tv
        try {
            KGCommonApplication.getContext().getPackageManager().getApplicationInfo("com.hunantv.imgo.activity", PackageManager.GET_UNINSTALLED_PACKAGES);
            sb.append(",15");
        } catch (PackageManager.NameNotFoundException e) {
        }

        //作业帮
        try {
            KGCommonApplication.getContext().getPackageManager().getApplicationInfo("com.baidu.homework", PackageManager.GET_UNINSTALLED_PACKAGES);
            sb.append(",16");
        } catch (PackageManager.NameNotFoundException e) {
        }

        //美团
        boolean needMeiTuan = false;
        // Again two packages share one code, and at most one ",17" is appended.
        try {
            KGCommonApplication.getContext().getPackageManager().getApplicationInfo("com.sankuai.meituan", PackageManager.GET_UNINSTALLED_PACKAGES);
            sb.append(",17");
            needMeiTuan = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (!needMeiTuan) {
            try {
                KGCommonApplication.getContext().getPackageManager().getApplicationInfo("com.sankuai.meituan.takeoutnew", PackageManager.GET_UNINSTALLED_PACKAGES);
                sb.append(",17");
            } catch (PackageManager.NameNotFoundException e) {
            }
        }

        //优酷
        try {
            KGCommonApplication.getContext().getPackageManager().getApplicationInfo("com.youku.phone", PackageManager.GET_UNINSTALLED_PACKAGES);
            sb.append(",18");
        } catch (PackageManager.NameNotFoundException e) {
        }

        // ShareAppChecker decides this code from the application context instead of a direct
        // package lookup here.
        if (ShareAppChecker.isInstalled(KGCommonApplication.getContext())) {
            sb.append(",19");
        }

        //淘宝
        try {
            KGCommonApplication.getContext().getPackageManager().getApplicationInfo("com.taobao.taobao", PackageManager.GET_UNINSTALLED_PACKAGES);
            sb.append(",20");
        } catch (PackageManager.NameNotFoundException e) {
        }

        //天猫
        try {
            KGCommonApplication.getContext().getPackageManager().getApplicationInfo("com.tmall.wireless", PackageManager.GET_UNINSTALLED_PACKAGES);
            sb.append(",21");
        } catch (PackageManager.NameNotFoundException e) {
        }

        //拼多多
        try {
            KGCommonApplication.getContext().getPackageManager().getApplicationInfo("com.xunmeng.pinduoduo", PackageManager.GET_UNINSTALLED_PACKAGES);
            sb.append(",22");
        } catch (PackageManager.NameNotFoundException e) {
        }

        //微博
        try {
            KGCommonApplication.getContext().getPackageManager().getApplicationInfo("com.sina.weibo", PackageManager.GET_UNINSTALLED_PACKAGES);
            sb.append(",23");
        } catch (PackageManager.NameNotFoundException e) {
        }

        //哔哩哔哩
        try {
            KGCommonApplication.getContext().getPackageManager().getApplicationInfo("tv.danmaku.bili", PackageManager.GET_UNINSTALLED_PACKAGES);
            sb.append(",25");
        } catch (PackageManager.NameNotFoundException e) {
        }

        //全民K歌
        try {
            KGCommonApplication.getContext().getPackageManager().getApplicationInfo("com.tencent.karaoke", PackageManager.GET_UNINSTALLED_PACKAGES);
            sb.append(",26");
        } catch (PackageManager.NameNotFoundException e) {
        }
        return sb.toString();
    }

    /**
     * Sends nothing when sourceFrom is null or empty, even if enabled; otherwise the source is
     * attached to the task through setFo.
     */
    public static void reportInstalledApps(String sourceFrom) {
        if (!enabled) {
            return;
        }
        if (!TextUtils.isEmpty(sourceFrom)) {
            // getInstalledAppCodes runs on the calling thread before the task is built and passed
            // to BackgroundServiceUtil.trace.
            BackgroundServiceUtil.trace(
                    new BaseTask(KGCommonApplication.getContext(), EasyTraceEvents.INSTALLED_APPS, getInstalledAppCodes()).setFo(sourceFrom)
            );
        }
    }
}
