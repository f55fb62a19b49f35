/*
 * Thin wrapper that creates a VideoImport from a source and destination path and passes output
 * parameters, the callback and the execute call through to it.
 */
package com.zaltatro.shortvideo.media.base.api;

import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.VideoImport;

public class VideoImportApi {

    /**
     * Set in the constructor, so the null checks in each method only matter if the constructor's
     * assignment failed.
     */
    VideoImport mVideoImport = null;

    public VideoImportApi(String srcPath, String destPath) {
        mVideoImport = new VideoImport(srcPath, destPath);
    }

    public void setParams(int outWidth, float outFps, int outBitrate) {
        if (mVideoImport != null) {
            mVideoImport.setParams(outWidth, outFps, outBitrate);
        }
    }

    public void setCallback(IProcessCallback callback) {
        if (mVideoImport != null) {
            mVideoImport.setCallback(callback);
        }
    }

    /**
     * isAsync is forwarded unchanged; whether the call blocks depends on VideoImport.
     */
    public void execute(boolean isAsync) {
        if (mVideoImport != null) {
            mVideoImport.execute(isAsync);
        }
    }
}
