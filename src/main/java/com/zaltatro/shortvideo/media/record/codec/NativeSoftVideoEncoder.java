/*
 * Reads the frame in the currently bound GL framebuffer, converts it from RGBA to I420 and passes
 * it to a native encoder. Each packet the native side reports goes to the registered callback.
 * initialized must run first: it sizes both pixel buffers from the stream format, then creates and
 * configures the native encoder. start enables encoding, and an end-of-stream encode drains the
 * native encoder and turns encoding off again. getFormatInfo copies the native SPS and PPS out and
 * packs their lengths into one long.
 */
package com.zaltatro.shortvideo.media.record.codec;

import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.record.IEncoderDataCallback;
import com.zaltatro.shortvideo.media.utils.YuvUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NativeSoftVideoEncoder {


    public static final String TAG = NativeSoftVideoEncoder.class.getSimpleName();

    private VideoStreamFormat mFormat;
    VideoEncodeDataWrapper mVideoEncodeDataWrapper;

    private int mWidth = 0, mHeight = 0;
    private ByteBuffer mRawBuffer;

    private byte[] mYUVArray;
    private IEncoderDataCallback   mEncoderCallback = null;

    public boolean initialized(VideoStreamFormat videoStreamFormat) {
        mFormat = videoStreamFormat;
        mWidth = videoStreamFormat.width;
        mHeight = videoStreamFormat.height;

        // Four bytes per pixel, to match the GL_RGBA/GL_UNSIGNED_BYTE readback; a 720x1280 stream
        // needs 3,686,400 bytes. ByteBuffer.allocate gives a heap buffer, which encode relies on
        // when it calls array().
        mRawBuffer = ByteBuffer.allocate(mWidth * mHeight * 4).order(ByteOrder.nativeOrder());
        // I420 holds a full-size Y plane plus quarter-size U and V planes, so 720x1280 gives
        // 921,600 + 2 x 230,400 = 1,382,400 bytes.
        mYUVArray = new byte[mWidth * mHeight * 3/2];

        mVideoEncodeDataWrapper = new VideoEncodeDataWrapper(mWidth, mHeight);

        nativeCreateEncoder();
        nativeInitEncoder(mFormat);


        // Encoding stays off after initialization until start is called.
        mStartRecording = false;
        return true;
    }

    private boolean mStartRecording;
    public void start(){
        mStartRecording = true;
    }
    /**
     * Does nothing until start has been called. After the end-of-stream drain the flag is cleared,
     * so later calls are ignored until start runs again.
     */
    public void encode(boolean endOfStream, long timestamp){

        if(mStartRecording){
            if(endOfStream){
                // Drains the native encoder by passing null input. Every pass that yields data
                // goes to the callback, and the first pass with dataLen 0 ends the loop.
                while (true){
                    mVideoEncodeDataWrapper.clear();
                    nativeEncode(null, timestamp, mVideoEncodeDataWrapper);
                    if(mVideoEncodeDataWrapper.dataLen > 0){
                        mEncoderCallback.encoderDataCallback(mVideoEncodeDataWrapper.encodedData.array(),
                                mVideoEncodeDataWrapper.encodedData.arrayOffset(), mVideoEncodeDataWrapper.dataLen,
                                mWidth, mHeight, true, mVideoEncodeDataWrapper.pts);
                        SVLog.i(TAG, "endOfStream not null");
                    }else {
                        SVLog.i(TAG, "endOfStream null");
                        break;
                    }
                }
                mStartRecording = false;

            }else{
                ((Buffer) mRawBuffer).clear();
                // Reads from whichever framebuffer is bound on the calling thread's current GL
                // context, so the caller must draw the frame and bind that framebuffer first.
                GLES20.glReadPixels(0, 0, mWidth, mHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, mRawBuffer);
                ((Buffer) mRawBuffer).position(0);
                YuvUtils.rgbaToI420(mRawBuffer.array(), mYUVArray, mWidth, mHeight);


                //use native encoder to encode yuv data and get the data length
                mVideoEncodeDataWrapper.clear();
                nativeEncode(mYUVArray, timestamp, mVideoEncodeDataWrapper);
                if(mVideoEncodeDataWrapper.dataLen > 0){
                    mEncoderCallback.encoderDataCallback(mVideoEncodeDataWrapper.encodedData.array(),
                            mVideoEncodeDataWrapper.encodedData.arrayOffset(), mVideoEncodeDataWrapper.dataLen,
                            mWidth, mHeight, true, mVideoEncodeDataWrapper.pts);
                }

            }
        }


    }

    public void setEncoderDataCallback(IEncoderDataCallback callback) {
        mEncoderCallback = callback;
    }

    public void release() {
        nativeRelease();
    }

    /**
     * The high 32 bits hold the SPS length and the low 32 bits the PPS length; a 15-byte SPS and a
     * 4-byte PPS give (15 << 32) + 4 = 64,424,509,444. Returns 0 if either native array is null.
     * The caller's arrays must be at least as long as the native ones or arraycopy throws.
     */
    public long getFormatInfo(byte[] sps, byte[] pps) {
        long ret = 0;
        byte[] natvieSps = nativeGetSps();
        byte[] natvieftPps = nativeGetPps();
        if(natvieftPps != null && natvieSps != null){
            System.arraycopy(natvieSps, 0, sps, 0, natvieSps.length);
            System.arraycopy(natvieftPps, 0, pps, 0, natvieftPps.length);


            ret = natvieSps.length;
            ret = ret << 32;
            ret += natvieftPps.length;
        }


        return ret;
    }

    private native void nativeCreateEncoder();
    private native void nativeInitEncoder(VideoStreamFormat videoStreamFormat);
    private native void nativeEncode(byte[] yuv, long timestamp, VideoEncodeDataWrapper videoEncodeDataWrapper);
    private native byte[] nativeGetSps();
    private native byte[] nativeGetPps();
    private native void nativeRelease();

    /**
     * The timestamp is ignored; the result only says whether start was called with no
     * end-of-stream drain since.
     */
    public boolean canEncode(long timestamp){
        return mStartRecording;
    }
}
