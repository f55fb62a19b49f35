/*
 * Groups the callback and command interfaces for a KTV stream component, together with a small set
 * of numeric state constants. ZegoRemoteInterface extends both ZegoBaseListener and
 * ZegoEventListener, so one implementation must supply the setup, error and event callbacks as
 * well as its own commands for requests, playback, audio data and teardown. Only declarations are
 * given here; the behaviour comes from the implementing classes.
 */
package com.zaltatro.android.zego;

import android.os.Bundle;

public interface ZegoKtvContract {

    interface ZegoBaseListener {
        int initStream(String taskId, String userId, int roomId, boolean isLog);

        void onReady();

        void onError(int errorCode);

        void onMessage(String reportId);
    }

    interface ZegoRemoteInterface extends ZegoBaseListener, ZegoEventListener {
        int sendRequest(int key, long reqTime, int option, String flag);

        /**
         * Overloads sendRequest with a Bundle payload, matching the two sendRequest forms in
         * ZegoKtvServiceUtil.
         */
        int sendRequest(int key, long reqTime, Bundle bundle);

        int setOption(String mode, boolean forceApply);

        long convertTime(long time);

        String buildMessage(int key, int width, int height, String msg);

        void setParameter(int key, String val);

        void configure(long startTime, int count);

        void setRange(long start, long end, boolean isLive);

        void reportEvent(long mid, String pullUrl, String state);

        void addCallback(ZegoStateListener listener);

        void setUrls(String tag, String but);

        void setStreamUrls(String tag, String but, boolean isLive);

        void updateConfig(boolean isLive, String params);

        void setFlags(boolean isMute, boolean isLive);

        /**
         * Takes the same array, offset, length and strategy arguments that
         * ZegoKtvServiceUtil.sendData forwards to the service's pushAudioData.
         */
        boolean sendData(byte[] audioData, int offset, int length, int strategy);

        int sendEvent(int key, int playerId, int option, String extra);

        void notifyEvent(int key, String reqParams);

        void setStreamTag(String tag);

        void setEnabled(boolean enabled);

        int startLive(boolean isRealPlay);

        void setVolume(int index);

        void setPreview(boolean bitRate);

        void setPlayMode(int isRemote);

        boolean enableAudio(boolean isFirst);

        void enableCamera(boolean bitRate);

        boolean isStreamState(int msgType);

        void startPreview();

        boolean isSupported(int streamType);

        void setBitrate(int fps);

        boolean isReady();

        void setQuality(int level);

        boolean isMuted();

        void setResolution(int data);

        boolean isConnected();

        boolean isPlaying();

        int getState();

        int getErrorCode();

        void startPlay();

        void pausePlay();

        void stopPlay();

        void resumePlay();

        void resetPlayer();

        long getPosition();

        long getDuration();

        long getTimestamp();

        void release();
    }

    interface ZegoEventListener {
        int getLevel();

        String getTag();

        boolean isActive();

        void onStateChanged(boolean status);

        void onEvent(long playerId, String pullUrl, int state);

        void onWarning(int warnCode);

        void onPrepared();

        void onProgress(int count);

        void onCompleted();
    }

    /**
     * Abstract because it adds only static codes to the listener stub; subclasses still implement
     * the listener's callbacks. The fields are public static but not final, so they hold 1 to 5
     * unless code assigns them, and defaultState starts equal to stateOne.
     */
    abstract class StreamStateCodes extends ZegoStateListener.Stub {
        public static int stateOne = 1;
        public static int stateTwo = 2;
        public static int stateThree = 3;
        public static int stateFour = 4;
        public static int stateFive = 5;
        public static int defaultState = 1;
    }
}
