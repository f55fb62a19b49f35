/*
 * Wraps a native FFmpeg-based extractor behind a Java object that holds its handle. setDataSource
 * must come first: it creates the native object from the path, keeps the returned handle, picks
 * the video stream index and fetches that stream's format. Every other method passes the stored
 * handle to its native counterpart. readVideoPacket always reads from the stream chosen in
 * setDataSource.
 */
package com.zaltatro.shortvideo.media.extractor;

import com.zaltatro.shortvideo.media.codec.FrameInfo;
import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.process.FormatInfo;

public class FfmpegExtractor {
    public final static String TAG = FfmpegExtractor.class.getSimpleName();
    /**
     * Handle returned by createFfmpegExtractorNative, where -1 means creation failed; all native
     * calls take it as their first argument.
     */
    private long mNativeFfmpegExtractor;
    private String mSourcePath = null;
    private int mVideoStreamIndex;
    private FormatInfo mFormatInfo = null;

    private static native long createFfmpegExtractorNative(String sourcePath);
    private static native boolean startNative(long nativeFfmpegExtractor);
    private static native int getVideoStreamIndexNative(long nativeFfmpegExtractor);
    private native FormatInfo getFormatInfoNative(long nativeFfmpegExtractor, int streamIndex);
    private static native void stopNative(long nativeFfmpegExtractor);
    private static native void releaseNative(long nativeFfmpegExtractor);
    private static native void seekNative(long nativeFfmpegExtractor, long timeMs);
    private static native void disableAudioNative(long nativeFfmpegExtractor, boolean disable);
    private static native int readNative(long nativeFfmpegExtractor, int streamIndex, FrameInfo frameInfo,
        boolean isAutoDelePacket, boolean flushBuffer);

    public boolean setDataSource(String source) {
        mSourcePath = source;
        mNativeFfmpegExtractor = createFfmpegExtractorNative(mSourcePath);
        // On this failure the handle stays -1 and mFormatInfo keeps its previous value.
        if(mNativeFfmpegExtractor == -1) {
            SVLog.e(TAG, "setDataSource createFfmpegExtractorNative failed mSourcePath: " + mSourcePath);
            return false;
        }
        mVideoStreamIndex = getVideoStreamIndexNative(mNativeFfmpegExtractor);
        // A null format also fails the open, but the native object created above is not released
        // here.
        mFormatInfo = getFormatInfoNative(mNativeFfmpegExtractor, mVideoStreamIndex);
        if(mFormatInfo == null) {
            SVLog.e(TAG, "setDataSource mFormatInfo is null");
            return false;
        }
        return true;
    }

    public FormatInfo getmFormatInfo(){
        return mFormatInfo;
    }

    public boolean start() {
        return startNative(mNativeFfmpegExtractor);
    }

    public void seekTo(long timeMs) {
        seekNative(mNativeFfmpegExtractor, timeMs);
    }

    public void disableAudio(boolean flag) {
        disableAudioNative(mNativeFfmpegExtractor, flag);
    }

    /**
     * The packet is filled through the passed FrameInfo, and the int result comes straight from
     * the native read.
     */
    public int readVideoPacket(FrameInfo packet, boolean isAutoDelePacket, boolean flushBuffer) {
        return readNative(mNativeFfmpegExtractor, mVideoStreamIndex, packet, isAutoDelePacket, flushBuffer);
    }

    public long getNativeFfmpegExtractor() {
        return mNativeFfmpegExtractor;
    }

    public void stop() {
        stopNative(mNativeFfmpegExtractor);
    }

    public void release() {
        // The handle field is not cleared, so calls after this still pass the same value to native
        // code.
        releaseNative(mNativeFfmpegExtractor);
    }
}
