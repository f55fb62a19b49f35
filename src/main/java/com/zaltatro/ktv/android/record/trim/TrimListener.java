package com.zaltatro.ktv.android.record.trim;

/**
 * 修音（一键修音的裁剪合成）的结果，由 TrimCallback 从播放服务的回调转来。
 */
public interface TrimListener {

    void onTrimFinished(int progress);

    void onTrimProgress(int progress);

    void onPlayerTrimError(int errorCode);
}
