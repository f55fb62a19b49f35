package com.zaltatro.shortvideo.media.base.ffmpeg;

/**
 * 音视频处理（转码、合成、替换音频等）的进度与结果回调，progress为0~100。
 */
public interface IProcessCallback {

    void onProgress(int progress);

    void onSuccess();

    void onFail();

    void onCancel();
}
