// Stand-in for the ZEGO live audio/video SDK's stream mixer (com.zego.zegoavkit2.mixstream.ZegoStreamMixer),
// which no package registry serves. Mixing runs on ZEGO's servers, which are not here: each mix
// request is answered with MIX_NOT_AVAILABLE and no output stream.
package com.zego.zegoavkit2.mixstream;

import android.os.Handler;
import android.os.Looper;

public class ZegoStreamMixer {

    /** The error with which a mix request is answered. */
    public static final int MIX_NOT_AVAILABLE = -1;

    private int seq;
    private IZegoMixStreamExCallback mixCallback;
    private IZegoSoundLevelInMixStreamCallback soundLevelCallback;

    public void setMixStreamExCallback(IZegoMixStreamExCallback callback) {
        mixCallback = callback;
    }

    public void setSoundLevelInMixStreamCallback(IZegoSoundLevelInMixStreamCallback callback) {
        soundLevelCallback = callback;
    }

    public int mixStreamEx(ZegoMixStreamConfig config, final String mixStreamID) {
        final IZegoMixStreamExCallback callback = mixCallback;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onMixStreamExConfigUpdate(MIX_NOT_AVAILABLE, mixStreamID, new ZegoMixStreamResultEx());
                }
            });
        }
        return ++seq;
    }
}
