package com.zaltatro.ktv.android.zegocallback;

import android.graphics.Bitmap;

import com.zego.zegoavkit2.IZegoMediaPlayerWithIndexCallback;

public abstract class ZegoPlayerCallback implements IZegoMediaPlayerWithIndexCallback {
    @Override
    public void onPlayError(int i, int mediaIndex) {

    }

    @Override
    public void onVideoBegin(int mediaIndex) {

    }

    @Override
    public void onAudioBegin(int mediaIndex) {

    }

    @Override
    public void onPlayEnd(int mediaIndex) {

    }

    @Override
    public void onPlayPause(int mediaIndex) {

    }

    @Override
    public void onPlayResume(int mediaIndex) {

    }

    @Override
    public void onPlayStop(int mediaIndex) {

    }

    @Override
    public void onBufferBegin(int mediaIndex) {

    }

    @Override
    public void onBufferEnd(int mediaIndex) {

    }

    @Override
    public void onSnapshot(Bitmap bitmap, int mediaIndex) {

    }

    @Override
    public void onLoadComplete(int mediaIndex) {

    }

    @Override
    public void onReadEOF(int mediaIndex) {

    }

    @Override
    public void onProcessInterval(long timeStamp, int mediaIndex) {

    }

    @Override
    public void onSeekComplete(int seekTime, long timeStamp, int mediaIndex) {

    }
}
