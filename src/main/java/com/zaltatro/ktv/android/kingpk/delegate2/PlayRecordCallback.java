package com.zaltatro.ktv.android.kingpk.delegate2;

/**
 * 斗歌播放/录音服务的事件回调，由 PlayRecordUtil 转发（本地播放器与服务播放器共用）
 */
public interface PlayRecordCallback {

    void onPrepared();

    void onPrepared2();

    void onError(int what, int extra);

    void onServiceError(int what, int extra);

    void onInfo(int what, int extra);

    void onInfo2(int action, int progress, String name);

    void onBufferNotEnough();

    void onBufferEnough();

    void onStartRecord();
}
