/*
 * Starts ad landing-page jumps from the splash screen, the splash preview and the song-share
 * dialog, and offers a helper that switches the main container's tab. Each public launcher checks
 * that the activity is ready and fills an AdJumpParams with source, position, page name and event
 * name. It then wraps the ad data in an AdTarget adapter and hands both, with the activity's
 * current fragment, to the inherited four-argument jump. The splash launcher also queues a click
 * report after that jump returns. The two-argument jump never navigates.
 */
package com.zaltatro.android.ad;

import android.text.TextUtils;
import android.view.View;

import com.zaltatro.android.ads.config.model.AdPayload.AdItem;
import com.zaltatro.android.app.KGApplication;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.state.BootState;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.splash.model.entity.SplashData;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.common.statistics.core.task.StatisticsEvent;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.fanxing.enterproxy.Source;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents2;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;

import java.util.Locale;

/**
 * 主要负责跳转逻辑
 */

public class AdJumper extends AdUnifiedJumper {
    /**
     * 启动页调用
     *
     * @param activity      mediaActivity
     * @param data SplashData
     * @return 跳转结果
     */
    public static boolean launchSplashAd(MediaActivity activity, SplashData data) {
        // Returns false without jumping unless the delegate exists and is ready, data has a
        // non-zero id and jump URL, and a current fragment exists.
        if (activity.getDelegate() == null || !activity.getDelegate().isReady() || data == null
                || data.getId() == 0
                || TextUtils.isEmpty(data.getJumpUrl())
                || activity.getCurrentFragment() == null) {
            return false;
        }

        // Source, position and page name are fixed for every splash click; only eventName varies,
        // chosen by whether this is a hot launch.
        AdJumpParams params = new AdJumpParams();
        params.source = Source.URI_FLASH;
        params.position = "/\u8d44\u6e90\u4f4d/\u542f\u52a8\u95ea\u5c4f";
        params.pageName = "mobile_splash";
        if (BootState.isHotLaunch) {
            params.eventName = "fx_click_ting_splash_adsense";
        } else {
            params.eventName = "fx_click_ting_startsplash_adsense";
        }

        // The guard above already ensured data is non-null with a non-empty jump URL, so this
        // adapter is never null here.
        AdTarget adTarget = createSplashTarget(data);

        // The result is returned to the caller, but the click report below is queued whether or
        // not the jump succeeded.
        boolean b = jump(activity.getCurrentFragment(), null, adTarget, params);

        // Reporting runs on the background executor so the caller gets the jump result without
        // waiting for statistics work; the task captures adTarget and data.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // sn is "DeepLink" or "H5" only when the target URL is exactly "EmbededPage",
                // picked by deepLinkActive; any other URL gives "". For example, URL "EmbededPage"
                // with deepLinkActive false yields "H5".
                long l1 = System.currentTimeMillis();
                //数据上报
                String sn = adTarget != null && !TextUtils.isEmpty(adTarget.getUrl())
                        && "EmbededPage".equals(adTarget.getUrl()) ? deepLinkActive ? "DeepLink" : "H5"
                        : "";
                // fs takes the first label when the splash has no voice text, the second
                // otherwise.
                String fs = TextUtils.isEmpty(data.getVoice()) ? "\u666e\u901a\u95ea\u5c4f" : "\u8bed\u97f3\u95ea\u5c4f";

                // The event carries the jump type, the screen width and height from DeviceUtils,
                // and the screen size and click position held by ClickEventRecorder.
                StatisticsReporter.report((StatisticsEvent) new BaseTask(KGApplication.getContext(),
                        EasyTraceEvents2.flashClickCount)
                        .setSn(sn)
                        .setSvar1(String.valueOf(data.getJumpType()))
                        .setFs(fs)
                        .setIvar1(ClickEventRecorder.getInstance().getScreenSize())
                        .setIvar2(String.valueOf(DeviceUtils.getScreenWidth()))
                        .setIvar3(ClickEventRecorder.getInstance().getRecordedPosition())
                        .setIvar4(String.valueOf(DeviceUtils.getScreenHeight())));

                long l2 = System.currentTimeMillis();
                // The elapsed time of building and sending the report is only logged in debug
                // builds.
                if (LogUtils.isDebug) {
                    LogUtils.verbose("lusonTest", String.format(Locale.CHINA, "para time cost:%d",
                            Long.valueOf(l2 - l1)
                    ));
                }

            }
        });



        return b;
    }

    /**
     * 启动页预览调用
     *
     * @param activity      MediaActivity
     * @param target        跳转目标
     * @return 跳转结果
     */
    public static boolean launchSplashPreview(MediaActivity activity, AdTarget target) {
        // Unlike launchSplashAd, there are no readiness or null checks here, and eventName is left
        // empty.
        AdJumpParams params = new AdJumpParams();
        params.source = Source.URI_FLASH;
        params.position = "\u95ea\u5c4f\u5e7f\u544a\u9884\u89c8";
        params.eventName = "";
        params.pageName = "mobile_splash";
        return jump(activity.getCurrentFragment(), null, target, params);
    }

    /**
     * share调用
     *
     * @param activity      MediaActivity
     * @param ad AdItem
     * @return 跳转结果
     */
    public static boolean launchShareAd(MediaActivity activity, View view, AdItem ad) {
        // Uses the same readiness guards as the splash launcher except the ad id check; the tapped
        // view is passed on to jump.
        if (activity.getDelegate() == null || !activity.getDelegate().isReady() || ad == null
                || TextUtils.isEmpty(ad.getJumpUrl())
                || activity.getCurrentFragment() == null) {
            return false;
        }

        AdJumpParams params = new AdJumpParams();
        params.source = Source.OTHER;
        params.position = "/\u8d44\u6e90\u4f4d/\u5355\u66f2\u5206\u4eab\u5f39\u7a97";
        params.eventName = "unknow";
        params.pageName = "mobile_share";

        AdTarget adTarget = createAdTarget(ad);

        return jump(activity.getCurrentFragment(), view, adTarget, params);
    }

    /**
     * Returns null when the ad has no jump URL; otherwise each getter reads from ad at call time,
     * so the adapter reflects the ad's current values.
     */
    private static AdTarget createAdTarget(final AdItem ad) {
        if (ad == null || TextUtils.isEmpty(ad.getJumpUrl())) {
            return null;
        }
        return new AdTarget() {
            @Override
            public String getUrl() {
                return ad.getJumpUrl();
            }

            @Override
            public String getUnifiedUrl() {
                return ad.getUnifiedUrl();
            }

            @Override
            public int getType() {
                return ad.getJumpType();
            }

            @Override
            public int getAdId() {
                return ad.getId();
            }
        };
    }

    /**
     * Same adapter shape as createAdTarget, backed by SplashData, with the same null result when
     * the jump URL is empty.
     */
    private static AdTarget createSplashTarget(final SplashData data) {
        if (data == null || TextUtils.isEmpty(data.getJumpUrl())) {
            return null;
        }
        return new AdTarget() {
            @Override
            public String getUrl() {
                return data.getJumpUrl();
            }

            @Override
            public String getUnifiedUrl() {
                return data.getUnifiedUrl();
            }

            @Override
            public int getType() {
                return data.getJumpType();
            }

            @Override
            public int getAdId() {
                return data.getId();
            }
        };
    }

    /**
     * 网页里按类型打开一个广告位的落地页（3 创意秀，1 影视会员）。广告服务在本应用里是替身（AdvertiseManager），
     * 没有这些广告位的内容，所以不跳转，返回 false。
     */
    public static boolean jump(AbsFrameworkFragment fragment, int adType) {
        // Logs the requested type and returns false without navigating, whatever the type.
        LogUtils.debug("AdJumper", "no ad for type " + adType);
        return false;
    }

    public static void showMainFragment(AbsFrameworkFragment frag, int fid) {
        AbsFrameworkFragment fragment = frag;
        // The cast throws ClassCastException if the fragment's activity is not an AbsBaseActivity.
        MainFragmentContainer mainFragmentContainer = AbsBaseActivity.class.cast(fragment.getActivity())
                .getDelegate().getMainFragmentContainer();
        // Without a container nothing is switched and no fragment is started.
        if (mainFragmentContainer == null) {
            LogUtils.debug("AdUnifiedJumper", "adEnterCore :Json style not match");
            return;
        }
        try {
            // If the container's content is not created yet, the tab is stored as pending instead
            // of being switched to directly.
            if (mainFragmentContainer.isContentCreated()) {
                mainFragmentContainer.switchToTab(fid);
            } else {
                mainFragmentContainer.setPendingTab(fid);
            }
        } catch (Throwable e) {
            // Any failure while switching is swallowed and logged only in debug builds, so
            // execution continues to start the container.
            if (LogUtils.isDebug) {
                LogUtils.error(e.toString());
            }
        }
        // Runs after the try block in every case, so the main container is started even when the
        // tab switch failed.
        fragment.startFragmentFromRecent(MainFragmentContainer.class, null);
    }
}
