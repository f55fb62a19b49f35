/*
 * Adapts an FFmpeg software decoder to the MediaCodec-style ICodec interface. Compressed packets
 * and decoded frames move through two BufferInfoPools: the caller fills input slots, a
 * HandlerThread decodes each packet into an output slot, and releaseOutputBuffer splits the frame
 * into three planes and draws them through I420ToSurface on an EGL surface. configure must run
 * before start, the buffer calls or flush, because it builds the decoder, the pools and the GL
 * objects. flush and release block the caller until the decoder thread notifies the matching lock.
 * Format changes reported by the decoder are posted to mGLHandler, which reallocates the plane
 * buffers.
 */
package com.zaltatro.shortvideo.media.player.codec;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import com.zaltatro.shortvideo.media.codec.BufferInfoPool;
import com.zaltatro.shortvideo.media.codec.FfmpegDecoder;
import com.zaltatro.shortvideo.media.codec.FrameInfo;
import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.mediacodec.ICodec;
import com.zaltatro.shortvideo.media.player.EGLBase;
import com.zaltatro.shortvideo.media.player.I420ToSurface;
import com.zaltatro.shortvideo.media.player.IFormatChangedCallback;
import com.zaltatro.shortvideo.media.player.MediaInfo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FfmpegVideoDecoderWrapper implements ICodec {
    
    private final static String TAG = FfmpegVideoDecoderWrapper.class.getSimpleName();

    /**
     * Slot count shared by the input and output pools.
     */
    private static int BUFFER_POOL_SIZE = 8;

    private EGLBase mEglBase;
    private MediaFormat mFormat;
    private I420ToSurface mI420ToSurface;
    private Surface mSurface;
    MediaInfo mMediaInfo;
    /**
     * Holds the Y, U and V plane copies for drawing; U and V are a quarter of the Y size (4:2:0),
     * and all three are allocated in onFormatChanged.
     */
    private ByteBuffer[] mFrameData = new ByteBuffer[3];

    /**
     * Bound to the looper of the thread that constructs the wrapper, so that thread must have a
     * Looper and the format updates run on it.
     */
    private Handler mGLHandler = new Handler();

    private Object mReleaseLock;
    BufferInfoPool mInputFfmpegBufferPool;
    BufferInfoPool mOutputFfmpegBufferPool;

    private Object mFlushLock;
    private FfmpegDecoder mFfmpegDecoder = new FfmpegDecoder();
    FfmpegDecoderThread mFfmpegDecoderThread;
    /**
     * Lets flush skip its blocking wait before configure has built the pools; configure sets it,
     * release clears it.
     */
    private boolean mConfigured;

    public FfmpegVideoDecoderWrapper(){
        mFfmpegDecoder.setCallback(new FfmpegDecoder.Callback(){

            @Override
            public void onFormatChanged(final MediaInfo info) {
                // Runs the update on the constructing thread's looper rather than on whichever
                // thread the decoder raises the callback from.
                mGLHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mMediaInfo = info;
                        SVLog.i(TAG, "mMediaInfo is " + mMediaInfo);
                        // 如果格式有改变，新建ByteBuffer
                        mFrameData[0] = ByteBuffer.allocateDirect(info.planeSize).order(ByteOrder.nativeOrder());
                        // For example, a planeSize of 307200 gives 76800 bytes for each chroma
                        // plane.
                        mFrameData[1] = ByteBuffer.allocateDirect(info.planeSize >> 2).order(ByteOrder.nativeOrder());
                        mFrameData[2] = ByteBuffer.allocateDirect(info.planeSize >> 2).order(ByteOrder.nativeOrder());
                        mI420ToSurface.updateVertexBuffer(info);
                    }
                });
            }
        });
        // Started here so the thread's handler exists before start, stop, flush or release post
        // messages to it.
        mFfmpegDecoderThread = new FfmpegDecoderThread(TAG);
        mFfmpegDecoderThread.start();
        mFlushLock = new Object();
        mReleaseLock = new Object();
        mConfigured = false;
    }

    @Override
    public void configure(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
        mFormat = format;
        // Both csd-0 and csd-1 are expected; they are concatenated in that order into one direct
        // buffer passed to the decoder as extra-data.
        ByteBuffer csd0Buffer = format.getByteBuffer("csd-0");
        ByteBuffer csd1Buffer = format.getByteBuffer("csd-1");
        ByteBuffer extraData = ByteBuffer.allocateDirect(csd0Buffer.capacity() + csd1Buffer.capacity());
        extraData.clear();
        extraData.put(csd0Buffer);
        extraData.put(csd1Buffer);
        format.setByteBuffer("extra-data", extraData);
        mFfmpegDecoder.create(6, format);
        // Slot sizes come from mFormat set above; at 1280x720 input slots get 3686400 bytes and
        // output slots 1843200, above the 1382400 an I420 frame needs.
        mInputFfmpegBufferPool = new BufferInfoPool(BUFFER_POOL_SIZE, getVideoWidth() * getVideoHeight() * 4);
        mOutputFfmpegBufferPool = new BufferInfoPool(BUFFER_POOL_SIZE, getVideoWidth() * getVideoHeight() * 2);

        mSurface = surface;
        mEglBase = new EGLBase(mSurface);
        mEglBase.eglSetup();
        // The context is current on the configuring thread; releaseOutputBuffer and release call
        // makeCurrent again before their GL work.
        mEglBase.makeCurrent();
        mI420ToSurface = new I420ToSurface(mEglBase.getSurfaceWidth(), mEglBase.getSurfaceHeight());
        mI420ToSurface.init();
        int rotate = getVideoRotation(format);
        mI420ToSurface.setRotateMode(rotate);

        mConfigured = true;
        SVLog.i(TAG, "configure finish");
    }

    public int getVideoRotation(MediaFormat mediaFormat){

        int rotate = 0;
        try{

            if(mediaFormat != null && mediaFormat.containsKey("rotation-degrees")) {
                rotate = mediaFormat.getInteger("rotation-degrees");
            }
        } catch(Exception e){
            SVLog.e(TAG, "get rotation-degrees fail");
        }
        // Negative angles wrap once, so -90 becomes 270.
        if(rotate < 0){
            return rotate + 360;
        }
        return rotate;
    }

    public int getVideoWidth(){
        // Returns 0 before configure has stored a format.
        return mFormat != null ? mFormat.getInteger("width") : 0;
    }

    public int getVideoHeight(){
        return mFormat != null ? mFormat.getInteger("height") : 0;
    }

    @Override
    public void start() {
        mFfmpegDecoderThread.startDecode();
    }

    @Override
    public void stop() {
        SVLog.i(TAG, "stop decode");
        // Flushing first resets both pools and the decoder while the caller waits; the stop
        // message then removes pending decode messages.
        flush();
        mFfmpegDecoderThread.stopDecode();
    }

    @Override
    public void release() {
        SVLog.e(TAG, "release");
        // GL objects are freed on the calling thread with the context current, before the decoder
        // thread tears down the decoder.
        mEglBase.makeCurrent();
        mI420ToSurface.release();
        mEglBase.release();
        synchronized (mReleaseLock) {
            mFfmpegDecoderThread.release();
            try {
                // The monitor is held while posting, so releaseInternal cannot enter its
                // synchronized block and notify until this wait has released the lock.
                mReleaseLock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
                SVLog.e(TAG, "release error," + e.getMessage());
            }
        }
        // The looper is quit only after the release message has been handled.
        mFfmpegDecoderThread.quit();
        mConfigured = false;
    }

    @Override
    @Deprecated
    public ByteBuffer[] getInputBuffers() {
        // Array accessors return null; slots are reached by index through getInputBuffer and
        // getOutputBuffer.
        return null;
    }

    @Override
    @Deprecated
    public ByteBuffer[] getOutputBuffers() {
        return null;
    }

    @Override
    public int dequeueInputBuffer(long timeoutUs) {
        // timeoutUs is ignored, so this returns at once with a free slot index, or -1 when none is
        // free, as flushVideo treats it.
        return mInputFfmpegBufferPool.dequeueUnusedByteBuffer();
    }

    @Override
    public void queueInputBuffer(int index, int offset, int size, long presentationTimeUs, int flags) {
        mInputFfmpegBufferPool.getBuffer(index).index = index;
        mInputFfmpegBufferPool.getBuffer(index).ptsUs = presentationTimeUs;
        // The decode timestamp is taken to be the presentation timestamp.
        mInputFfmpegBufferPool.getBuffer(index).dtsUs = presentationTimeUs;
        mInputFfmpegBufferPool.getBuffer(index).offset = offset;
        mInputFfmpegBufferPool.getBuffer(index).size = size;
        mInputFfmpegBufferPool.getBuffer(index).flags = flags;
        mInputFfmpegBufferPool.getBuffer(index).data.position(mInputFfmpegBufferPool.getBuffer(index).data.limit());
        // Queueing the slot as used hands it to decodeFrameInternal on the decoder thread.
        mInputFfmpegBufferPool.queueUsedByteBuffer(index);
    }

    @Override
    public int dequeueOutputBuffer(MediaCodec.BufferInfo info, long timeoutUs) {
        // Returns -1 without waiting when no decoded frame is ready, leaving info untouched.
        int index = mOutputFfmpegBufferPool.dequeueUsedByteBuffer();
        if(index != -1){
            FrameInfo frameInfo = mOutputFfmpegBufferPool.getBuffer(index);
            info.offset = frameInfo.offset;
            info.presentationTimeUs = frameInfo.ptsUs;
            info.size = frameInfo.size;
            info.flags = frameInfo.flags;
        }
        return index;
    }

    @Override
    public MediaFormat getOutputFormat() {
        // Format changes reach this class only through the decoder callback that sets mMediaInfo.
        return null;
    }

    @Override
    public void releaseOutputBuffer(int index, boolean render) {
        // Frames released before the first format change are not drawn, but their slot is still
        // recycled.
        if(render && mMediaInfo != null){
            FrameInfo frameInfo = mOutputFfmpegBufferPool.getBuffer(index);
            // With planeSize 307200 and position p, Y is copied from [p, p+307200), U from
            // [p+307200, p+384000) and V from [p+384000, p+460800).
            int offset = frameInfo.data.position();
            frameInfo.data.limit(offset + mMediaInfo.planeSize);
            mFrameData[0].clear();
            // put advances the source position to the limit just set, so each following plane copy
            // starts where the previous one ended; rewind readies the plane for drawing.
            mFrameData[0].put(frameInfo.data).rewind();
            offset += mMediaInfo.planeSize;
            frameInfo.data.limit(offset + (mMediaInfo.planeSize >> 2));
            mFrameData[1].clear();
            mFrameData[1].put(frameInfo.data).rewind();
            offset += (mMediaInfo.planeSize >> 2);
            frameInfo.data.limit(offset + (mMediaInfo.planeSize >> 2));
            mFrameData[2].clear();
            mFrameData[2].put(frameInfo.data).rewind();
            mEglBase.makeCurrent();
            mI420ToSurface.drawFrame(mMediaInfo, mFrameData);
            mEglBase.eglSwapBuffers();
        }
        // The slot returns to the free pool whether or not it was drawn.
        mOutputFfmpegBufferPool.queueUnusedByteBuffer(index);
    }

    @Override
    public void flush() {
        SVLog.i(TAG, "flush");
        if (mConfigured) {
            synchronized (mFlushLock) {
                mFfmpegDecoderThread.flush();
                try {
                    // Blocks until flushInternal has reset the pools and notified; the lock held
                    // while posting keeps that notify from arriving before this wait.
                    mFlushLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    SVLog.e(TAG, "flush error," + e.getMessage());
                }
            }
        }
    }

    @Override
    public ByteBuffer getInputBuffer(int index) {
        return mInputFfmpegBufferPool.getBuffer(index).data;
    }

    @Override
    public ByteBuffer getOutputBuffer(int index) {
        return mOutputFfmpegBufferPool.getBuffer(index).data;
    }

    @Override
    public void setFormatChangedCallback(IFormatChangedCallback callback) {
    }

    /**
     * One looper thread runs decode, flush, stop and release messages in order; each decode
     * message schedules the next one.
     */
    private class FfmpegDecoderThread extends HandlerThread implements Handler.Callback {

        private Handler mHandler;

        public static final int MSG_DECODE_FRAME = 1;
        public static final int MSG_FLUSH_BUFFER = 2;
        public static final int MSG_STOP_DECODE_FRAME = 3;
        public static final int MSG_RELEASE = 4;
        /**
         * Delay in milliseconds before retrying when there is no packet or no free output slot.
         */
        public static final int THEAD_WAIT_TIME = 10;

        public FfmpegDecoderThread(String threadName) {
            super(threadName);
        }

        @Override
        public synchronized void start() {
            super.start();
            // getLooper blocks until the started thread has prepared its looper, so the handler is
            // ready when start returns.
            mHandler = new Handler(getLooper(), this);
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DECODE_FRAME:
                    decodeFrameInternal();
                    break;

                case MSG_FLUSH_BUFFER:
                    flushInternal();
                    break;

                case MSG_RELEASE:
                    releaseInternal();
                    break;
                case MSG_STOP_DECODE_FRAME:
                    // Only pending decode messages are dropped; decoding resumes on the next
                    // startDecode.
                    mHandler.removeMessages(MSG_DECODE_FRAME);
                    break;
            }
            return true;
        }

        public void flush() {
            mHandler.sendEmptyMessage(MSG_FLUSH_BUFFER);
        }

        private void flushInternal() {
            synchronized (mFlushLock) {
                mInputFfmpegBufferPool.reset();
                mOutputFfmpegBufferPool.reset();
                mFfmpegDecoder.flush();
                // Wakes the caller blocked in the outer flush.
                mFlushLock.notify();
            }
        }

        private void releaseInternal() {
            SVLog.e(TAG, "releaseInternal");
            synchronized (mReleaseLock) {
                mFfmpegDecoder.destroy();
                mInputFfmpegBufferPool.release();
                // With the pools null, decodeFrameInternal keeps polling on its delay instead of
                // touching them.
                mInputFfmpegBufferPool = null;
                mOutputFfmpegBufferPool.release();
                mOutputFfmpegBufferPool = null;
                mReleaseLock.notify();
            }
        }

        private void decodeFrameInternal() {
            // Polls every THEAD_WAIT_TIME ms until a packet is queued and an output slot is free.
            if (mInputFfmpegBufferPool == null
                    || mInputFfmpegBufferPool.getUsedBufferSize() <= 0
                    || mOutputFfmpegBufferPool == null
                    || mOutputFfmpegBufferPool.getUnusedBufferSize() <= 0) {
                mHandler.sendEmptyMessageDelayed(MSG_DECODE_FRAME, THEAD_WAIT_TIME);
                return;
            }
            int inputIndex = mInputFfmpegBufferPool.dequeueUsedByteBuffer();
            int outputIndex = mOutputFfmpegBufferPool.dequeueUnusedByteBuffer();

            FrameInfo packet = mInputFfmpegBufferPool.getBuffer(inputIndex);
            FrameInfo frame = mOutputFfmpegBufferPool.getBuffer(outputIndex);
            FrameInfo i420Frame = frame;
            // A positive return means a frame was written to the output slot; otherwise the slot
            // goes back to the free pool.
            int ret = mFfmpegDecoder.decode(packet, i420Frame);
            if (ret <= 0) {
                SVLog.e(TAG, "FfmpegDecoder decoder error ret:" + ret);
                mOutputFfmpegBufferPool.queueUnusedByteBuffer(outputIndex);
            } else if (ret > 0) {
                mOutputFfmpegBufferPool.queueUsedByteBuffer(outputIndex);
            }
            if ((packet.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                // End of stream on the input switches to draining the frames the decoder still
                // holds.
                flushVideo();
            }
            mInputFfmpegBufferPool.queueUnusedByteBuffer(packet.index);

            // Schedules the next packet at once, keeping the loop running until stopDecode removes
            // it.
            mHandler.sendEmptyMessage(MSG_DECODE_FRAME);

        }

        /**
         * Feeds empty packets to pull buffered frames, queueing each produced frame until one
         * carries the end-of-stream flag. When decode returns nothing, the slot is queued empty
         * with only that flag so the consumer still sees the end. It waits on no free slot but
         * retries until one is released, holding the decoder thread.
         */
        private void flushVideo() {
            int outputIndex = -1;
            for(;;){
                if (outputIndex == -1) {
                    outputIndex = mOutputFfmpegBufferPool.dequeueUnusedByteBuffer();
                }
                if(outputIndex != -1){
                    FrameInfo frame = mOutputFfmpegBufferPool.getBuffer(outputIndex);

                    FrameInfo videoFrame = new FrameInfo();
                    int ret = mFfmpegDecoder.decode(videoFrame, frame);
                    if (ret > 0) {
                        int flags = frame.flags;
                        SVLog.i(TAG, "videoFrame pts " + frame.ptsUs);
                        mOutputFfmpegBufferPool.queueUsedByteBuffer(outputIndex);
                        if ((flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            Log.i(TAG, "decode BUFFER_FLAG_END_OF_STREAM");
                            break;
                        }
                        outputIndex = -1;
                    } else {
                        frame.flags = MediaCodec.BUFFER_FLAG_END_OF_STREAM;
                        mOutputFfmpegBufferPool.queueUsedByteBuffer(outputIndex);
                        break;
                    }
                }
            }
        }

        public void release() {
            mHandler.sendEmptyMessage(MSG_RELEASE);
        }

        public void startDecode() {
            mHandler.sendEmptyMessage(MSG_DECODE_FRAME);
        }

        public void stopDecode(){
            mHandler.sendEmptyMessage(MSG_STOP_DECODE_FRAME);
        }
    }
}
