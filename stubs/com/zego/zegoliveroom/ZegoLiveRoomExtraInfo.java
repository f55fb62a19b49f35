// Stand-in for the ZEGO room extra-info module (com.zego.zegoliveroom.ZegoLiveRoomExtraInfo), which
// no package registry serves. In a room with no other members nobody else updates the extra info:
// setting it succeeds, and it is kept here.
package com.zego.zegoliveroom;

import android.os.Handler;
import android.os.Looper;

import com.zego.zegoliveroom.callback.IZegoRoomExtraInfoCallback;
import com.zego.zegoliveroom.callback.IZegoSetRoomExtraInfoCallback;

import java.util.HashMap;
import java.util.Map;

public class ZegoLiveRoomExtraInfo {

    private static final ZegoLiveRoomExtraInfo INSTANCE = new ZegoLiveRoomExtraInfo();

    private final Map<String, String> values = new HashMap<>();
    private IZegoRoomExtraInfoCallback callback;

    public static ZegoLiveRoomExtraInfo getInstance() {
        return INSTANCE;
    }

    public void setRoomExtraInfoCallback(IZegoRoomExtraInfoCallback callback) {
        this.callback = callback;
    }

    public boolean setRoomExtraInfo(final String key, String value, final IZegoSetRoomExtraInfoCallback callback) {
        synchronized (values) {
            values.put(key, value);
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onSetRoomExtraInfo(0, null, key);
                }
            });
        }
        return true;
    }
}
