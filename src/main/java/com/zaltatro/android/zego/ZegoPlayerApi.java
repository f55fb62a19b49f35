/*
 * Groups the player contract used by ZegoService. ZegoPlayer joins its own control and query
 * methods with the publishing methods of ZegoPublisher and the lifecycle methods of
 * ZegoPlayerListener, so one object is both commanded and driven through those lifecycle calls.
 * ZegoService holds one ZegoPlayer and forwards its binder calls to these methods, often under
 * different names. ZegoPlayFlags adds only integer type constants on top of
 * ZegoStateListener.Stub.
 */
package com.zaltatro.android.zego;

import android.os.Bundle;

public interface ZegoPlayerApi {

    interface ZegoPlayer extends ZegoPublisher,ZegoPlayerListener{
        int sendCommand(int cmdType,long userId, int seq, String joson);
        int sendBundleCommand(int cmdType, long userId, Bundle args);
        int setMediaOption(String key, boolean value);
        void setUserMuted(int suid, long user_id, boolean muted);
        void setStreamParam(int method, String param);
        void setEventListener(ZegoStateListener callback);
        void setMicEnabled(boolean enabled);
        String queryParam(int infoType, int index, int required, String params);
        void setStreamId(String streamId);
        void setSpeakerEnabled(boolean enable);
        int updateParam(int infoType, int index, int anchor, String nvPair);
        void setVolume(int vol);
        void setQuality(int quality);
        void release();

        boolean isPlaying();
        boolean isPublishing();
        boolean isRecording();
        int getStatus();
        void startPreview();
        void stopPreview();

        /**
         * ZegoService exposes this as getPosition and returns -1 in its place when no player
         * exists.
         */
        int getPlayState();
        void pausePlay();
        void resumePlay();
        int switchDevice(boolean front);
        boolean isReady();
        void flush();
        void setPublishConfig(boolean auxEnable, String config);

        void setPlaybackOptions(boolean playIsAutoSwitchVideo,
                                boolean stopBufferingEnable);
    }
    /**
     * ZegoService calls these directly as commands: onStart from startStreamFlag and setRecording,
     * onError from setRole, onStatus from setMode and onEvent from sendRequest.
     */
    interface ZegoPlayerListener {
        void onStart();
        void onError(int reason);
        void onStop();
        void onStatus(int errorCode);
        void onFinish();
        boolean isConnected();
        void onEvent(int what, String arg,int arg2);
        int getErrorCode();
        String getStreamId();
    }

    interface ZegoPublisher{
        /**
         * ZegoService returns this int unchanged, or 0 when it has no player.
         */
        int startPublish(String streamId, String configJson, int mode, boolean once);
        void stopPublish();
        void setBitrate(int bitrate);
        void setStreamName(String streamName);
    }
    /**
     * The constants are static but not final, so any code can reassign them at runtime.
     */
    abstract class  ZegoPlayFlags extends ZegoStateListener.Stub{
        public static int TYPE_PLAY = 1;
        public static int TYPE_PUBLISH = 2;
        public static int TYPE_RECORD = 3;
        public static int TYPE_MIX = 4;
        public static int TYPE_PREVIEW = 5;
        /**
         * Copied from TYPE_PLAY when the class initialises, so it stays 1 even if TYPE_PLAY is
         * later reassigned.
         */
        public static int TYPE_DEFAULT = TYPE_PLAY;
    }
}
