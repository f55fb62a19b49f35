/*
 * Feeds OpenGL textures into a hardware VideoEncoderCore through the core's input surface, with
 * all GL work done on one private HandlerThread. The constructor sets up the core and starts the
 * thread. create() posts EGL setup that shares the caller's context. encode() posts one frame at a
 * time. stop() posts an end-of-stream step followed by full release. Messages run in the order
 * they are posted on that single looper, so setup queued by create() is handled before any later
 * frames. mGlReady carries the setup state back to caller threads.
 */
package com.zaltatro.shortvideo.media.record.codec;

import android.annotation.TargetApi;
import android.opengl.EGLContext;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.record.IEncoderDataCallback;
import com.zaltatro.shortvideo.media.record.IEncoderListener;
import com.zaltatro.shortvideo.media.EglCore;
import com.zaltatro.shortvideo.media.record.gles.FullFrameRect;
import com.zaltatro.shortvideo.media.record.gles.Texture2dProgram;
import com.zaltatro.shortvideo.media.WindowSurface;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class HardVideoEncoderWrapper implements IVideoEncoder {

    public static final String TAG = HardVideoEncoderWrapper.class.getSimpleName();
    private VideoStreamFormat mFormat;
    private VideoEncoderCore mEncoder = null;

    private IEncoderListener mEncoderListener;
    private EncoderHandler mHandler;

    private EglCore mEglCore;
    private WindowSurface mInputWindowSurface;
    private FullFrameRect mFullScreen;

    /**
     * Written on the handler thread once EGL is bound and read from caller threads, so an atomic
     * flag keeps the value visible across threads.
     */
    private AtomicBoolean mGlReady = new AtomicBoolean(false);
    /**
     * Starts at -1 so the first positive timestamp passes; after that, each frame must have a
     * strictly larger timestamp.
     */
    private long mLastEncoderTimestamp = -1;

    /**
     * Message codes for EncoderHandler: EGL setup, one frame, and end of stream with release.
     */
    public static final int MSG_EGL_CREATE = 0;
    public static final int MSG_STOP_ENCODE = 2;
    public static final int MSG_VIDEO_ENCODE = 1;


    public HardVideoEncoderWrapper(VideoStreamFormat format, IEncoderDataCallback callback, IEncoderListener listener) {
        mEncoderListener = listener;
        mFormat = format;
        mEncoder = new VideoEncoderCore();
        mEncoder.setEncoderDataCallback(callback);
        try {
            // If setup throws, the core is released, the listener gets error 20 and mHandler stays
            // null, so create, encode and stop then do nothing.
            mEncoder.initialized(mFormat);
            mHandler = getEncoderHandler();
        } catch (Exception e) {
            mEncoder.release();
            if (mEncoderListener != null) {
                mEncoderListener.onError(20);
            }
            SVLog.e(TAG, "failed create video encoder," + e.getMessage());
        }
    }

    public IEncoderListener getEncoderListener() {
        return mEncoderListener;
    }

    @Override
    public long getFormatInfo(byte[] sps, byte[] pps) {

        return mEncoder.getFormatInfo(sps, pps);
    }

    @Override
    public synchronized void create(EGLContext eglCtx) {
        SVLog.d(TAG, "Encoder: startRecording()");
        if (!isReady() && mHandler != null) {
            // Drops any setup still queued, so only the most recent context is bound.
            mHandler.removeMessages(MSG_EGL_CREATE);
            mHandler.obtainMessage(MSG_EGL_CREATE, eglCtx).sendToTarget();
        }
    }

    @Override
    public synchronized void start() {
        if (mEncoder != null) {
            mEncoder.start();
        }
    }

    @Override
    public synchronized void encode(int txtId, float[] trans, long timestamp, byte[] lyricByte) {
        // Rejects a zero timestamp, a missing transform, or a timestamp that is not newer: after
        // 100, both 100 and 90 are dropped.
        if (timestamp == 0 || trans == null || timestamp <= mLastEncoderTimestamp || mEncoder == null
                || mHandler == null) {
            SVLog.e(TAG, "can't encode video data!");
            return;
        }
        // Keeps at most one frame queued: if the thread has not yet drawn the previous frame, that
        // frame is discarded in favour of this one, so encoding never falls more than one frame
        // behind.
        if (mHandler.hasMessages(MSG_VIDEO_ENCODE)) {
            SVLog.e(TAG, "remove msg MSG_VIDEO_ENCODE");
            mHandler.removeMessages(MSG_VIDEO_ENCODE);
        }
        if (mEncoder.canEncode(timestamp)) {
            mHandler.obtainMessage(MSG_VIDEO_ENCODE, new DataInfo(txtId, trans, timestamp, lyricByte)).sendToTarget();
            // Updated only when a frame is actually posted, so frames refused by canEncode don't
            // raise the threshold.
            mLastEncoderTimestamp = timestamp;
        } else {
            SVLog.i(TAG, "can not encode,timestamp:" + timestamp);
        }
    }

    @Override
    public synchronized void stop() {
        if (mHandler != null) {
            // Queued after any pending frame, so that frame is encoded before end of stream.
            mHandler.sendMessage(mHandler.obtainMessage(MSG_STOP_ENCODE));
        }
    }

    @Override
    public boolean isReady() {
        return mGlReady.get();
    }


    private void handleBindEncoder(EGLContext sharedContext) {
        SVLog.d(TAG, "handleBindEncoder");
        if (mEglCore == null) {
            // Runs once on the handler thread. Sharing the caller's context makes its texture ids
            // valid here, and making the window surface current binds the encoder's input surface
            // to this thread.
            mEglCore = new EglCore(sharedContext, 1);
            mInputWindowSurface = new WindowSurface(mEglCore, mEncoder.getInputSurface(), true);
            mInputWindowSurface.makeCurrent();
            mFullScreen = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D),false);
        }
    }

    private void handleEncodeData(DataInfo info) {
        // Draws the texture into the input surface, stamps it with the frame time, and submits it
        // by swapping buffers before the core handles and drains it; mLyricByte is not used here.
        mFullScreen.drawFrame(info.mTextureID, info.mTransform);
        mInputWindowSurface.setPresentationTime(info.mTimestamp);
        mInputWindowSurface.swapBuffers();
        mEncoder.handleSyncFrame();
        mEncoder.encode(false, info.mTimestamp);
    }

    private void handleStopEncoder() {
        if (mEncoder != null) {
            // Final encode call with the flag set and -1 in place of a timestamp.
            mEncoder.encode(true, -1);
        }
    }

    /**
     * Releases the core, surface, drawing program and EGL in that order, then empties the queue
     * and quits the looper. When called from the stop message it runs on that looper's own thread.
     */
    public synchronized void releaseEncoder() {
        if (mEncoder != null) {
            mEncoder.release();
            mEncoder = null;
        }
        if (mInputWindowSurface != null) {
            mInputWindowSurface.release();
            mInputWindowSurface = null;
        }
        if (mFullScreen != null) {
            mFullScreen.release(false);
            mFullScreen = null;
        }
        if (mEglCore != null) {
            mEglCore.release();
            mEglCore = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.getLooper().quit();
        }
        mGlReady.getAndSet(false);
    }

    private EncoderHandler getEncoderHandler() {
        if (mHandler == null) {
            // The thread is named after TAG and lives until releaseEncoder() or a collected
            // wrapper quits its looper.
            HandlerThread thread = new HandlerThread(TAG);
            thread.start();
            mHandler = new EncoderHandler(this, thread.getLooper());
        }
        return mHandler;
    }

    private static class EncoderHandler extends Handler {

        /**
         * Holds the wrapper weakly so the queue doesn't keep it alive; if it has been collected,
         * the handler clears its queue and stops the thread.
         */
        private WeakReference<HardVideoEncoderWrapper> mWeakReferencel;

        public EncoderHandler(HardVideoEncoderWrapper master, Looper looper) {
            super(looper);
            mWeakReferencel = new WeakReference<>(master);
        }

        @TargetApi(17)
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            Object obj = msg.obj;
            HardVideoEncoderWrapper encoderWrapper = mWeakReferencel.get();
            if (encoderWrapper == null) {
                removeCallbacksAndMessages(null);
                getLooper().quit();
                return;
            }
            IEncoderListener listener = encoderWrapper.getEncoderListener();
            switch (what) {
                case MSG_EGL_CREATE:
                    // Checked again because several create requests can reach the queue before the
                    // first one is handled.
                    if (!encoderWrapper.isReady()) {
                        encoderWrapper.handleBindEncoder((EGLContext) obj);
                        encoderWrapper.mGlReady.getAndSet(true);
                        removeMessages(MSG_EGL_CREATE);
                    }
                    break;
                case MSG_VIDEO_ENCODE:
                    try {
                        encoderWrapper.handleEncodeData((DataInfo) obj);
                    } catch (IllegalStateException e) {
                        // After a codec state error, pending frames are dropped and the listener
                        // gets error 21.
                        removeMessages(MSG_VIDEO_ENCODE);
                        SVLog.e(TAG, " handleEncodeData error:" + e.getMessage());
                        if (listener != null) {
                            listener.onError(21);
                        }
                    }
                    break;
                case MSG_STOP_ENCODE:
                    try {
                        encoderWrapper.handleStopEncoder();
                    } catch (IllegalStateException e) {
                        SVLog.e(TAG, " handleStopEncoder error:" + e.getMessage());
                        if (listener != null) {
                            listener.onError(21);
                        }
                    } finally {
                        // Runs whether or not the end-of-stream step threw, so a stop always ends
                        // with the thread quitting.
                        encoderWrapper.releaseEncoder();
                    }
                    break;
            }
        }
    }

    /**
     * One frame's data carried in a message. The transform array is stored by reference, so
     * changes the caller makes before the draw affect the frame.
     */
    public static class DataInfo {
        public int mTextureID;
        public float[] mTransform;
        public long mTimestamp;
        public byte[] mLyricByte;


        DataInfo(int tex, float[] trans, long timestamp, byte[] lyricByte) {
            mTextureID = tex;
            mTransform = trans;
            mTimestamp = timestamp;
            mLyricByte = lyricByte;
        }
    }
}
