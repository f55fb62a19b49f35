// Stand-in for the ad SDK's entry point, which no package registry serves, under the short
// names its caller uses (com.bytedance.sdk.openadsdk.m): a(context, config, callback) starts the
// SDK, a() gives its manager. An ad service is not rebuilt: it starts and shows no ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class m {

    /** The start callback; a(code, message) reports a failure. */
    public interface a_2 {
        void a(int code, String message);
    }

    private static final k_2 MANAGER = new k_2();
    private static g_2 config;

    private m() {
    }

    public static void a(Context context, g_2 adConfig, a_2 callback) {
        config = adConfig;
    }

    public static k_2 a() {
        return MANAGER;
    }
}
