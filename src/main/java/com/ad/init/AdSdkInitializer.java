/*
 * Runs the ad SDK setup once and then hands out the k_2 that m.a() returns. init calls doInit,
 * which builds a g_2 from fixed builder values and attaches an AdSdkConfig. It passes both, with a
 * callback that only logs, to m.a and then sets the shared initialized flag. getAdManager checks
 * that flag, so init must run before any call to it.
 */
package com.ad.init;

import android.content.Context;

import com.bytedance.sdk.openadsdk.g_2;
import com.bytedance.sdk.openadsdk.k_2;
import com.bytedance.sdk.openadsdk.m;
import com.bytedance.sdk.openadsdk.q;
import com.zaltatro.common.utils.LogUtils;

/**
 * @Description: 广告初始化
 */
public class AdSdkInitializer {

    /**
     * Set once the m.a call in doInit returns and never reset, so a second init call does nothing.
     */
    private static boolean initialized = false;

    /**
     * 当调用此方法时，需确保[init]已经调用
     */
    public static k_2 getAdManager() {
        if (initialized) {
            return m.a();
        }
        // Any call made before init ends here, including the one made by RewardAdManager's
        // constructor.
        throw new RuntimeException("TTAdSdk is not init, please check.");
    }

    /**
     * 初始化广告SDK
     * 并不触发请求广告
     */
    public static void init(Context context) {
        doInit(context);
    }

    private static void doInit(Context context) {
        if (!initialized) {
            final g_2 config = buildConfig(context);
            config.a(new AdSdkConfig());
            m.a(context, config, new m.a_2() {
                @Override
                public void a(int code, String message) {
                    LogUtils.debug("TTAdSdk", "init failed code:" + code + ",msg:" + message);
                }
            });
            initialized = true;
        }
    }

    /*
     *  配置sdk
     */
    private static g_2 buildConfig(Context context) {
        return new g_2.a_2()
                //应用ID
                .a("YOUR_APP_ID")
                .d(true)
                //应用名
                .b("斗歌")
                .a(1)
                .a(true)
                .c(false)
                .b(LogUtils.isDebug())
                .a(new int[]{4})
                .e(false)
                .a(new String[]{})
                .a();
    }

    /**
     * 所有开关均返回 false
     */
    static class AdSdkConfig extends q {
        @Override
        public boolean a() {
            return false;
        }

        @Override
        public boolean b() {
            return false;
        }

        @Override
        public boolean c() {
            return false;
        }

    }

}
