// Stand-in for the ZEGO live audio/video SDK (com.zego.zegoavkit2.IZegoMediaPlayerWithIndexCallback), which no package registry serves.
// A callback the app implements; the stand-in calls it as a room with no other members would.
package com.zego.zegoavkit2;

public interface IZegoMediaPlayerWithIndexCallback {

    void onPlayStart(int playerIndex);

    void onPlayError(int errorCode, int playerIndex);

    void onVideoBegin(int playerIndex);

    void onAudioBegin(int playerIndex);

    void onPlayEnd(int playerIndex);

    void onPlayPause(int playerIndex);

    void onPlayResume(int playerIndex);

    void onPlayStop(int playerIndex);

    void onBufferBegin(int playerIndex);

    void onBufferEnd(int playerIndex);

    void onSnapshot(android.graphics.Bitmap bitmap, int playerIndex);

    void onLoadComplete(int playerIndex);

    void onReadEOF(int playerIndex);

    void onProcessInterval(long timestamp, int playerIndex);

    void onSeekComplete(int errorCode, long timestamp, int playerIndex);
}

