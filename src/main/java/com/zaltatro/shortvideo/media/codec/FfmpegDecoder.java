/*
 * Wraps a decoder that runs in native code. nativeClassInit runs once when the class loads. Every
 * call is gated on mNativeHandle: create calls into native code only while the handle is 0, while
 * flush, decode and destroy do so only while it is nonzero. Format changes come up from native
 * code through onFormatChanged and go on to the Callback, if one is set.
 */
package com.zaltatro.shortvideo.media.codec;

import android.media.MediaFormat;

import com.zaltatro.shortvideo.media.annotations.CalledByNative;
import com.zaltatro.shortvideo.media.player.MediaInfo;
import com.zaltatro.shortvideo.media.process.FormatInfo;

/**
 * 基于 FFmpeg 的解码器, 解码由 native 层完成
 */
public final class FfmpegDecoder {
    private static final String TAG = FfmpegDecoder.class.getSimpleName();

    static {
        nativeClassInit();
    }

    private long mNativeHandle = 0;
    private Callback mCallback = null;

    private native void native_flush();

    private native void native_destroy();

    private native int native_create(int type, long pFormatContext, MediaFormat format);

    private native int native_decode(FrameInfo inputFrame, FrameInfo outputFrame);

    private static native void nativeClassInit();

    public interface Callback {
        void onFormatChanged(MediaInfo mediaInfo);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void flush() {
        if (mNativeHandle != 0) {
            native_flush();
        }
    }

    /**
     * Passes the FormatInfo's codecContext value and a null MediaFormat; the other overload passes
     * 0 and a MediaFormat. Both return 0 without creating anything when a handle already exists.
     */
    public int create(int type, FormatInfo format) {
        if (mNativeHandle == 0) {
            return native_create(type, format.codecContext, null);
        } else {
            return 0;
        }
    }

    /**
     * @param type 解码的类型
     * @param mediaFormat 多媒体格式
     */
    public int create(int type, MediaFormat mediaFormat) {
        if (mNativeHandle == 0) {
            return native_create(type, 0, mediaFormat);
        } else {
            return 0;
        }
    }

    /**
     * Sets the handle to 0 even when it was already 0, so repeated calls do nothing more and
     * create can run again afterwards.
     */
    public void destroy() {
        if (mNativeHandle != 0) {
            native_destroy();
        }
        mNativeHandle = 0;
    }

    /*
     * 解码接口
     * */
    public int decode(FrameInfo inputFrame, FrameInfo outputFame) {
        // Returns -1 when there is no handle; otherwise returns whatever the native decoder
        // returns.
        if (mNativeHandle != 0) {
            return native_decode(inputFrame, outputFame);
        } else {
            return -1;
        }
    }


    /*
     * 格式变化时由 native 层回调
     */
    @CalledByNative
    private void onFormatChanged(MediaInfo mediaInfo) {

        // Runs on the thread the native layer calls from; it is dropped when no callback is set.
        if (mCallback != null) {
            mCallback.onFormatChanged(mediaInfo);
        }
    }

}
