// Stand-in for the Tencent dual-SIM phone number SDK's context (tmsdk.common.TMDUALSDKContext), which no package
// registry serves. Without Tencent's servers the SDK can't start: init answers false and calls
// back nothing.
package tmsdk.common;

import android.content.Context;

import dualsim.common.InitCallback;
import dualsim.common.TmsDualConfig;

public final class TMDUALSDKContext {

    private static boolean logEnabled;
    private static TmsDualConfig config;

    private TMDUALSDKContext() {
    }

    public static void setTMSDKLogEnable(boolean enable) {
        logEnabled = enable;
    }

    public static boolean init(Context context, String appId, String appKey, InitCallback callback) {
        return false;
    }

    public static void setConfig(TmsDualConfig dualConfig) {
        config = dualConfig;
    }
}
