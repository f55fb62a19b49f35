/*
 * Declares the callbacks a live-streaming component calls on its listener. They cover playback
 * events (prepare, completion, error, info, buffering) and push-stream events, as well as
 * disconnects, kick-outs, mic-link requests and replies, quality updates and a periodic refresh.
 */
package com.zaltatro.ktv.framework.delegate;

import android.os.Bundle;

/**
 * iktv 推拉流回调
 */
public interface ILiveStreamPlayCallback {
    void playOnPrepared(int width, long height);
    void playOnCompletion();
    void playOnError(int what, int extra);
    void playOnInfo2(int what, long extra, long msg, String desc);
    void onBufferBreakStart();
    void onBufferBreakEnd();

    //推拉流
    void recordOnPrepared();
    void recordOnError(int what, int extra);
    void recordOnInfo(int what, long extra);
    void recordOnStartRecord();
    void onPlayStop(int errorCode);
    void onDisconnect(int reason);
    void onKickOut(int reason, String userName);
    void receiveLinkMicRequest(long streamId, boolean bAudience, String userName);
    void getAskLinkMicResult(boolean agree, String userName);
    void removePullStream(long streamId);
    void zegoPlaySoundChange(int streamID, String type);
    /**
     * This is the only member that returns a value: the implementer builds a Bundle from the given
     * push state and metrics.
     */
    Bundle getPushBundle(boolean bPushing, long timenow, long diff, long quality);
    void onStreamQualityUpdate(boolean bLand,  int level, double fps, int vkbps,  int akbps, int capframe, int veframe);
    void intervalRefresh();
}
