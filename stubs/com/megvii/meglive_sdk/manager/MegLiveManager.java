// Stand-in for the Megvii face liveness SDK (com.megvii.meglive_sdk.manager.MegLiveManager), which
// no package registry serves. Liveness checking needs the camera engine and Megvii's servers and
// is not rebuilt: preparation starts and then fails with NOT_AVAILABLE, and detection, if asked,
// fails the same way.
package com.megvii.meglive_sdk.manager;

import android.content.Context;

import com.megvii.meglive_sdk.listener.DetectCallback;
import com.megvii.meglive_sdk.listener.PreCallback;

public class MegLiveManager {

    public static final int NOT_AVAILABLE = -1;

    private static final MegLiveManager INSTANCE = new MegLiveManager();

    public static MegLiveManager getInstance() {
        return INSTANCE;
    }

    public String getVersion() {
        return "stand-in";
    }

    public void preDetect(Context context, String token, String language, String host, PreCallback callback) {
        callback.onPreStart();
        callback.onPreFinish(token, NOT_AVAILABLE, "liveness detection is not available");
    }

    public void startDetect(DetectCallback callback) {
        callback.onDetectFinish(null, NOT_AVAILABLE, "liveness detection is not available", "");
    }
}
