/*
 * Wraps an Android MediaCodec AVC encoder that is fed through an input Surface, and hands each
 * encoded packet to a callback with a timestamp taken from a FIFO queue. initialized configures
 * and starts the codec. Callers render into getInputSurface and then call encode, which queues one
 * timestamp and drains output; each packet pops one timestamp. The first output-format change
 * extracts SPS and PPS, marks the encoder initialized and wakes getFormatInfo, which blocks until
 * then. Encode calls made before that are counted, and canEncode later refuses that many frames.
 */
package com.zaltatro.shortvideo.media.record.codec;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;

import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.record.IEncoderDataCallback;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

@TargetApi(18)
public class VideoEncoderCore {
    /**
     * Static, so every instance uses the same AVC MIME type.
     */
    static String mCodecName = MediaFormat.MIMETYPE_VIDEO_AVC;
    private MediaCodec   mEncoder;
    private MediaFormat  mFormat;
    private Surface      mSurface;
    private MediaCodec.BufferInfo  mBufferInfo = null;
    private int       mWidth = 0, mHeight = 0;
    /**
     * The packet copy buffer starts at 50 x 1024 = 51,200 bytes and grows to the largest packet
     * seen.
     */
    private int       mDatalen = 1024*50;
    private byte[]    mData = new byte[mDatalen];
    private ByteBuffer[] mOutputBuffers;
    private IEncoderDataCallback   mEncoderCallback = null;
    /**
     * Monitor shared by changeFormatInfo, release and getFormatInfo for the SPS/PPS handoff.
     */
    private Object    mReadyFence = new Object();
    private volatile boolean mInited = false;
    /**
     * Counts encode calls made before the output format arrived; canEncode counts it back down.
     */
    private int   mInitPicCount = 0;
    private volatile boolean mStartEncode = false;
    private final String TAG = VideoEncoderCore.class.getSimpleName();
    private volatile Queue<Long> mTimeQueue = new LinkedBlockingQueue<>();

    private byte[] mPPS;
    private byte[] mSPS;

    private int mColorFormat = 0x7F000789;// 1、0x15 2、0x7F000789

    private Object mTimeQueueLock = new Object();

    @SuppressLint("NewApi")
    public boolean initialized(VideoStreamFormat videoStreamFormat) {
        Log.i(TAG, "videoStreamFormat:" + videoStreamFormat.toString());
        try {
            mEncoder = MediaCodec.createEncoderByType(mCodecName);
        } catch (IOException e) {
            SVLog.e(TAG, "initialized exception:" +  e.getMessage());
            e.printStackTrace();
            return false;
        }
        mFormat = MediaFormat.createVideoFormat(mCodecName, videoStreamFormat.width, videoStreamFormat.height);
        mWidth = videoStreamFormat.width;
        mHeight = videoStreamFormat.height;

        try {
            boolean supportCQ = mEncoder.getCodecInfo().getCapabilitiesForType(mCodecName).getEncoderCapabilities()
                    .isBitrateModeSupported(MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CQ);
            if (supportCQ) {
                // 开启CQ模式
                mFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CQ);
            }
        } catch (Throwable e) {
            SVLog.e(TAG, "supportCQ judge failed，" + e.getMessage());
        }
        mFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, mColorFormat);
        mFormat.setInteger(MediaFormat.KEY_BIT_RATE, videoStreamFormat.bitRate);
        mFormat.setInteger(MediaFormat.KEY_FRAME_RATE, videoStreamFormat.frameRate);
        // The key-frame interval is 0 below API 23 and 1 from API 23 on.
        int setKeyFrame = getIFrameInternal();
        mFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, setKeyFrame);
        SVLog.i(TAG, "mediaformat:" + mFormat.toString());
        mEncoder.configure(mFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mSurface = mEncoder.createInputSurface();
        mEncoder.start();
        mBufferInfo = new MediaCodec.BufferInfo();
        // Cached array, refreshed when the codec reports INFO_OUTPUT_BUFFERS_CHANGED.
        mOutputBuffers = mEncoder.getOutputBuffers();

        return true;
    }

    public Surface getInputSurface() {
        return mSurface;
    }

    public void setEncoderDataCallback(IEncoderDataCallback callback) {
        mEncoderCallback = callback;
    }

    public void start() {
        mStartEncode = true;
    }

    /**
     * Before the format is known this returns true. Afterwards it returns false until start, then
     * false once per counted early frame. With 3 early encode calls, the next three checks after
     * start fail, each swapping the oldest queued timestamp for the refused frame's, so the queue
     * length stays the same.
     */
    public boolean canEncode(long timestamp) {
        boolean ret = true;
        if(mInited) {
            if (mStartEncode) {
                if (mInitPicCount > 0) {
                    // drop this frame, but keep its timestamp in the queue in place of the oldest one
                    Log.i(TAG, "need lost frame!" + mInitPicCount);
                    mInitPicCount--;

                    synchronized (mTimeQueueLock) {
                        mTimeQueue.poll();
                        mTimeQueue.offer(timestamp);
                        ret = false;
                    }
                }
            } else {
                ret = false;
            }
        }

        return ret;
    }

    /**
     * Optionally signals end of input, queues this call's timestamp, then polls output with a
     * 10,000 µs timeout. Without end of stream the loop stops at the first timeout; with it, the
     * loop keeps polling until the end-of-stream flag appears. A dequeue exception ends the loop.
     */
    public void encode(boolean endOfStream, long timestamp) {
        if (endOfStream) {
            Log.d(TAG, "sending EOS to encoder");
            mEncoder.signalEndOfInputStream();
        }
        if(!mInited){
            mInitPicCount=mInitPicCount+1;
        }

        synchronized (mTimeQueueLock) {
            mTimeQueue.offer(timestamp);
        }

        while (true) {

            int encoderIndex = -1;
            try {
                encoderIndex = mEncoder.dequeueOutputBuffer(mBufferInfo, 10000);
            } catch (Exception e) {
                SVLog.e(TAG, "encode error:" + e.getMessage());
                break;
            }
            if(encoderIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if(endOfStream){
                    Log.d(TAG, "no output available, spinning to await EOS");
                    continue;
                }else{
                    break;
                }
            }else if (encoderIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                // not expected for an encoder
                mOutputBuffers = mEncoder.getOutputBuffers();
            } else if (encoderIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // should happen before receiving buffers, and should only happen once
                MediaFormat newFormat = mEncoder.getOutputFormat();
                changeFormatInfo(newFormat);
                SVLog.i(TAG,"encoder output format changed: "+ newFormat.toString());
            } else if (encoderIndex < 0) {
                SVLog.e(TAG,"unexpected result from encoder.dequeueOutputBuffer: " +encoderIndex);
            } else { // encoderIndex >= 0
                ByteBuffer encoderOutputBuffer = mOutputBuffers[encoderIndex];
                if (encoderOutputBuffer == null) {
                    throw new RuntimeException("encoderOutputBuffer " + encoderIndex +
                            " was null");
                }
                // A codec-config packet ends the drain without using a timestamp; SPS and PPS come
                // from the format change instead.
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    Log.d(TAG, "ignoring BUFFER_FLAG_CODEC_CONFIG");
                    mEncoder.releaseOutputBuffer(encoderIndex, false);
                    break;
                }
                else if (mBufferInfo.size != 0) {
                    encoderOutputBuffer.position(mBufferInfo.offset);
                    encoderOutputBuffer.limit(mBufferInfo.offset + mBufferInfo.size);
                    // Compared for equality, so only a packet whose flags are exactly the sync
                    // flag is reported as a key frame.
                    boolean keyFrame = mBufferInfo.flags == MediaCodec.BUFFER_FLAG_SYNC_FRAME;
                    // Grows the copy buffer when a packet is larger, for example an 80,000-byte
                    // packet against 51,200 bytes allocates 80,000.
                    if (mDatalen < mBufferInfo.size){
                        mData = new byte[mBufferInfo.size];
                        mDatalen = mBufferInfo.size;
                    }
                    encoderOutputBuffer.get(mData, 0, mBufferInfo.size);
                    long origintimestamp = 0;
                    synchronized (mTimeQueueLock) {
                        // Pops the oldest queued timestamp, pairing packets with encode calls in
                        // order.
                        origintimestamp = mTimeQueue.poll();
                    }
                    mEncoderCallback.encoderDataCallback(mData, 0, mBufferInfo.size, mWidth, mHeight,
                            keyFrame, origintimestamp);
                }

                // Released only after the data has been copied into mData, since the codec reuses
                // the buffer.
                mEncoder.releaseOutputBuffer(encoderIndex, false);
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    if (!endOfStream) {
                        Log.w(TAG, "reached end of stream unexpectedly");
                    } else {
                        Log.d(TAG, "end of stream reached");
                    }
                    break;
                }
            }
        }
    }

    /**
     * Takes the width from the stride if present, otherwise from the width key when the height key
     * exists. It takes the height from the slice height, otherwise from the height key. csd-0 and
     * csd-1 are copied without their first four bytes before the encoder is marked initialized.
     */
    private void changeFormatInfo(MediaFormat newFormat) {
        if (newFormat.containsKey(MediaFormat.KEY_STRIDE)) {
            mWidth = newFormat.getInteger(MediaFormat.KEY_STRIDE);
        } else if (newFormat.containsKey(MediaFormat.KEY_HEIGHT)) {
            mWidth = newFormat.getInteger(MediaFormat.KEY_WIDTH);
        }

        if (newFormat.containsKey(MediaFormat.KEY_SLICE_HEIGHT)) {
            mHeight = newFormat.getInteger(MediaFormat.KEY_SLICE_HEIGHT);
        } else if (newFormat.containsKey(MediaFormat.KEY_HEIGHT)) {
            mHeight = newFormat.getInteger(MediaFormat.KEY_HEIGHT);
        }

        if (newFormat.containsKey(MediaFormat.KEY_COLOR_FORMAT)) {
            mColorFormat  =  newFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT);
        }

        synchronized (mReadyFence) {
            if(newFormat.containsKey("csd-0")) {
                // sps
                ByteBuffer bb = newFormat.getByteBuffer("csd-0");
                // Sized from capacity minus 4, so a 20-byte csd-0 yields a 16-byte SPS.
                mSPS = new byte[bb.capacity() - 4];
                bb.position(4);
                bb.get(mSPS, 0, mSPS.length);
            }
            if(newFormat.containsKey("csd-1")) {
                // pps
                ByteBuffer bb = newFormat.getByteBuffer("csd-1");
                mPPS = new byte[bb.capacity() - 4];
                bb.position(4);
                bb.get(mPPS, 0, mPPS.length);
            }
            mInited = true;
            // Wakes a thread blocked in getFormatInfo.
            mReadyFence.notify();
        }
    }


    /**
     * Wakes a getFormatInfo waiter if the format never arrived; that call then finds no SPS/PPS
     * and returns -1. It then stops and releases the codec and drops the callback.
     */
    public void release() {
        synchronized (mReadyFence) {
            if (!mInited)
                mReadyFence.notify();
        }

        if (mEncoder != null) {
            mEncoder.stop();
            mEncoder.release();
            mEncoder = null;
            mEncoderCallback = null;

        }
    }

    /**
     * Blocks until the format is known or release wakes it. Returns -1 without SPS and PPS;
     * otherwise it packs the lengths, so a 16-byte SPS and a 4-byte PPS give (16 << 32) + 4 =
     * 68,719,476,740.
     */
    public long getFormatInfo(byte[] sps, byte[] pps) {
        long formatinfo = -1;
        synchronized (mReadyFence) {
            if (!mInited) {
                try {
                    mReadyFence.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            if(mSPS != null && mPPS != null){
                System.arraycopy(mSPS, 0, sps, 0, mSPS.length);
                System.arraycopy(mPPS, 0, pps, 0, mPPS.length);
                formatinfo = (long) mSPS.length << 32;
                formatinfo += mPPS.length;
            }
        }
        return formatinfo;
    }

    /**
     * Asks the codec for an immediate sync frame, only on API 23 and above; older versions do
     * nothing.
     */
    public void handleSyncFrame() {
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            Bundle syncFrame = new Bundle();
            syncFrame.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
            mEncoder.setParameters(syncFrame);
        }
    }

    private int getIFrameInternal() {
        return android.os.Build.VERSION.SDK_INT < 23 ? 0 : 1;
    }
}
