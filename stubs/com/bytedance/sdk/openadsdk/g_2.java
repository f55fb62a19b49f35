// Stand-in for the ad SDK's configuration, which no package registry serves, under the short
// names its caller uses (com.bytedance.sdk.openadsdk.g_2 and its builder a_2). It keeps what the
// app sets; the stand-in SDK shows no ad.
package com.bytedance.sdk.openadsdk;

public class g_2 {

    /** The builder: each setter keeps its value, a() builds. */
    public static class a_2 {
        private final g_2 config = new g_2();

        public a_2 a(String appId) {
            config.appId = appId;
            return this;
        }

        public a_2 b(String appName) {
            config.appName = appName;
            return this;
        }

        public a_2 a(int titleBarTheme) {
            config.titleBarTheme = titleBarTheme;
            return this;
        }

        public a_2 a(boolean allowShowNotify) {
            config.allowShowNotify = allowShowNotify;
            return this;
        }

        public a_2 b(boolean debug) {
            config.debug = debug;
            return this;
        }

        public a_2 c(boolean allowShowPageWhenScreenLock) {
            config.allowShowPageWhenScreenLock = allowShowPageWhenScreenLock;
            return this;
        }

        public a_2 d(boolean useTextureView) {
            config.useTextureView = useTextureView;
            return this;
        }

        public a_2 e(boolean supportMultiProcess) {
            config.supportMultiProcess = supportMultiProcess;
            return this;
        }

        public a_2 a(int[] directDownloadNetworkTypes) {
            config.directDownloadNetworkTypes = directDownloadNetworkTypes;
            return this;
        }

        public a_2 a(String[] needClearTaskReset) {
            config.needClearTaskReset = needClearTaskReset;
            return this;
        }

        public g_2 a() {
            return config;
        }
    }

    private String appId;
    private String appName;
    private int titleBarTheme;
    private boolean allowShowNotify;
    private boolean debug;
    private boolean allowShowPageWhenScreenLock;
    private boolean useTextureView;
    private boolean supportMultiProcess;
    private int[] directDownloadNetworkTypes;
    private String[] needClearTaskReset;
    private q controller;

    /** Sets the privacy controller. */
    public void a(q controller) {
        this.controller = controller;
    }
}
