// Stand-in for the ZEGO live room (com.zego.zegoliveroom.ZegoLiveRoom), which no package registry
// serves. There is no ZEGO server here, so every room is one with no other members: the calls are
// accepted and the callbacks answered on the main thread as such a room answers them. Logging in
// finds no streams, publishing one's own stream is accepted, a stream to play is never found
// (PLAY_STREAM_NOT_FOUND), commands and messages reach nobody, sound levels are 0. No stream is
// faked.
package com.zego.zegoliveroom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zego.zegoliveroom.callback.IZegoAudioPrepCallback2;
import com.zego.zegoliveroom.callback.IZegoAudioRecordCallback2;
import com.zego.zegoliveroom.callback.IZegoCustomCommandCallback;
import com.zego.zegoliveroom.callback.IZegoEndJoinLiveCallback;
import com.zego.zegoliveroom.callback.IZegoLiveEventCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.callback.im.IZegoIMCallback;
import com.zego.zegoliveroom.callback.im.IZegoRoomMessageCallback;
import com.zego.zegoliveroom.entity.ZegoAudioRecordConfig;
import com.zego.zegoliveroom.entity.ZegoExtPrepSet;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;
import com.zego.zegoliveroom.entity.ZegoUser;
import com.zego.zegoavkit2.ZegoStreamExtraPlayInfo;

import java.util.HashMap;
import java.util.Map;

public class ZegoLiveRoom {

    /** The play state with which a stream that is not in the room fails. */
    public static final int PLAY_STREAM_NOT_FOUND = 12301;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static String userID;
    private static String userName;
    private static final Map<String, String> config = new HashMap<>();
    private static int audioDeviceMode;
    private static boolean verbose;
    private static boolean testEnv;

    private String roomID;
    private String publishingStreamID;
    private String streamExtraInfo;
    private long messageSeq;
    private final Map<String, Integer> playVolumes = new HashMap<>();
    private int playVolume = 100;
    private int captureVolume = 100;
    private int loopbackVolume = 100;
    private boolean micEnabled = true;
    private boolean cameraEnabled;
    private Map<String, Object> publishConfig;

    private IZegoLivePlayerCallback playerCallback;
    private IZegoLivePublisherCallback publisherCallback;
    private IZegoRoomCallback roomCallback;
    private IZegoIMCallback imCallback;
    private IZegoLiveEventCallback liveEventCallback;
    private IZegoAudioRecordCallback2 audioRecordCallback;
    private IZegoAudioPrepCallback2 audioPrepCallback;
    private ZegoExtPrepSet audioPrepSet;

    public static void setTestEnv(boolean test) {
        testEnv = test;
    }

    public static void setVerbose(boolean enable) {
        verbose = enable;
    }

    public static boolean setAudioDeviceMode(int mode) {
        audioDeviceMode = mode;
        return true;
    }

    public static boolean setUser(String id, String name) {
        userID = id;
        userName = name;
        return true;
    }

    /** Takes "key=value" pairs, as the SDK's configuration does. */
    public static void setConfig(String keyValue) {
        int eq = keyValue.indexOf('=');
        if (eq > 0) {
            config.put(keyValue.substring(0, eq), keyValue.substring(eq + 1));
        }
    }

    public boolean initSDK(long appID, byte[] appSign, Context context) {
        return true;
    }

    public boolean loginRoom(final String roomID, String roomName, int role, final IZegoLoginCompletionCallback callback) {
        this.roomID = roomID;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onLoginCompletion(0, new ZegoStreamInfo[0]);
            }
        });
        return true;
    }

    public boolean logoutRoom() {
        roomID = null;
        publishingStreamID = null;
        return true;
    }

    public boolean startPublishing(String streamID, String title, int flag) {
        return startPublishing2(streamID, title, flag, 0);
    }

    public boolean startPublishing2(final String streamID, String title, int flag, int channelIndex) {
        publishingStreamID = streamID;
        final IZegoLivePublisherCallback callback = publisherCallback;
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onPublishStateUpdate(0, streamID, new HashMap<String, Object>());
                }
            });
        }
        return true;
    }

    public boolean stopPublishing() {
        publishingStreamID = null;
        return true;
    }

    public boolean stopPublishing(int channelIndex) {
        return stopPublishing();
    }

    public boolean updateStreamExtraInfo(String extraInfo) {
        streamExtraInfo = extraInfo;
        return true;
    }

    public boolean startPreview() {
        return true;
    }

    public boolean startPlayingStream(String streamID, Object view) {
        return startPlayingStream(streamID, view, null);
    }

    /** No other member publishes in this room, so the stream is never found. */
    public boolean startPlayingStream(final String streamID, Object view, ZegoStreamExtraPlayInfo info) {
        final IZegoLivePlayerCallback callback = playerCallback;
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onPlayStateUpdate(PLAY_STREAM_NOT_FOUND, streamID);
                }
            });
        }
        return true;
    }

    public boolean stopPlayingStream(String streamID) {
        playVolumes.remove(streamID);
        return true;
    }

    public boolean activateAudioPlayStream(String streamID, boolean active) {
        return true;
    }

    public boolean setRecvBufferLevelLimit(int minLevel, int maxLevel, String streamID) {
        return true;
    }

    /** Sent to every member of the room, that is to nobody: it succeeds at once. */
    public boolean sendCustomCommand(ZegoUser[] members, String content, final IZegoCustomCommandCallback callback) {
        final String room = roomID;
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSendCustomCommand(0, room);
                }
            });
        }
        return true;
    }

    public boolean sendRoomMessage(int type, int category, String content, final IZegoRoomMessageCallback callback) {
        final String room = roomID;
        final long seq = ++messageSeq;
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSendRoomMessage(0, room, seq);
                }
            });
        }
        return true;
    }

    public boolean endJoinLive(String userID, final IZegoEndJoinLiveCallback callback) {
        final String room = roomID;
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onEndJoinLive(0, room);
                }
            });
        }
        return true;
    }

    public float getCaptureSoundLevel() {
        return 0f;
    }

    public float getSoundLevelOfStream(String streamID) {
        return 0f;
    }

    public void setPlayVolume(int volume) {
        playVolume = volume;
    }

    public boolean setPlayVolume(int volume, String streamID) {
        playVolumes.put(streamID, volume);
        return true;
    }

    public boolean setCaptureVolume(int volume) {
        captureVolume = volume;
        return true;
    }

    public boolean setLoopbackVolume(int volume) {
        loopbackVolume = volume;
        return true;
    }

    public boolean enableMic(boolean enable) {
        micEnabled = enable;
        return true;
    }

    public boolean enableCamera(boolean enable) {
        cameraEnabled = enable;
        return true;
    }

    public boolean enableCamera(boolean enable, int channelIndex) {
        return enableCamera(enable);
    }

    public boolean enableAEC(boolean enable) {
        return true;
    }

    public void enableAECWhenHeadsetDetected(boolean enable) {
    }

    public boolean enableAGC(boolean enable) {
        return true;
    }

    public boolean enableNoiseSuppress(boolean enable) {
        return true;
    }

    public void enableLoopback(boolean enable) {
    }

    public void enableTrafficControl(int properties, boolean enable) {
    }

    public boolean enableSelectedAudioRecord(ZegoAudioRecordConfig config) {
        return true;
    }

    public void setAudioBitrate(int bitrate, int channelIndex) {
    }

    public void setAudioChannelCount(int count) {
    }

    public void setAudioChannelCountByChannel(int count, int channelIndex) {
    }

    public void setLatencyMode(int mode) {
    }

    public void setLatencyModeByChannel(int mode, int channelIndex) {
    }

    public boolean setPreviewViewMode(int mode) {
        return true;
    }

    public void setPublishConfig(Map<String, Object> config) {
        publishConfig = config;
    }

    public void pauseModule(int moduleType) {
    }

    public void resumeModule(int moduleType) {
    }

    public void setAudioPrepCallback(IZegoAudioPrepCallback2 callback, ZegoExtPrepSet set) {
        audioPrepCallback = callback;
        audioPrepSet = set;
    }

    public boolean setZegoLivePlayerCallback(IZegoLivePlayerCallback callback) {
        playerCallback = callback;
        return true;
    }

    public boolean setZegoLivePublisherCallback(IZegoLivePublisherCallback callback) {
        publisherCallback = callback;
        return true;
    }

    public boolean setZegoRoomCallback(IZegoRoomCallback callback) {
        roomCallback = callback;
        return true;
    }

    public boolean setZegoIMCallback(IZegoIMCallback callback) {
        imCallback = callback;
        return true;
    }

    public boolean setZegoLiveEventCallback(IZegoLiveEventCallback callback) {
        liveEventCallback = callback;
        return true;
    }

    public boolean setZegoAudioRecordCallback(IZegoAudioRecordCallback2 callback) {
        audioRecordCallback = callback;
        return true;
    }

    private static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
