/*
 * Runs the native software video encoder on a dedicated handler thread that owns an EGL context
 * built from the context passed to create. The constructor initializes the native encoder and
 * starts that thread. After that, create posts EGL setup, encode posts one frame (texture id,
 * transform, timestamp), and stop posts a final drain and release. On the thread, each frame is
 * drawn into an offscreen framebuffer of the stream size, and the native encoder reads it back
 * while that framebuffer is bound. The handler holds the wrapper only weakly and quits its looper
 * once the wrapper is gone.
 */
package com.zaltatro.shortvideo.media.record.codec;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import com.zaltatro.shortvideo.media.gles.OpenGlUtils;
import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.record.IEncoderDataCallback;
import com.zaltatro.shortvideo.media.record.IEncoderListener;
import com.zaltatro.shortvideo.media.EglCore;
import com.zaltatro.shortvideo.media.record.gles.FullFrameRect;
import com.zaltatro.shortvideo.media.record.gles.Texture2dProgram;
import com.zaltatro.shortvideo.media.WindowSurface;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class SoftVideoEncoderWrapper implements IVideoEncoder {

    private final String TAG = SoftVideoEncoderWrapper.class.getSimpleName();
    private NativeSoftVideoEncoder mEncoder = null;
    private EncoderHandler mHandler;
    private EglCore mEglCore;
    private FullFrameRect mFullScreen;
    private WindowSurface mInputWindowSurface;
    private Surface mSurface;
    private SurfaceTexture mSurfaceTexture;

    private IEncoderListener mEncoderListener;

    /**
     * Set on the handler thread when EGL setup finishes and read by caller threads through
     * isReady, hence atomic.
     */
    private AtomicBoolean mGlReady = new AtomicBoolean(false);
    public static final int MSG_EGL_CREATE = 0x000;
    public static final int MSG_VIDEO_ENCODE = 0x001;
    public static final int MSG_STOP_ENCODE = 0x002;

    /**
     * 编码时间戳，用于丢帧操作。
     */
    private long mLastEncoderTimestamp = -1;


    /**
     * If initialization throws, the native encoder is released, the listener gets error code 5 and
     * mHandler stays null. In that case create, encode and stop all do nothing.
     */
    public SoftVideoEncoderWrapper(VideoStreamFormat videoStreamFormat, IEncoderDataCallback callback,
                                   IEncoderListener encoderListener) {

        mEncoderListener = encoderListener;
        mEncoder = new NativeSoftVideoEncoder();
        mEncoder.setEncoderDataCallback(callback);
        // Stored here so the offscreen framebuffer created in eglSetup matches the stream size.
        mWidth = videoStreamFormat.width;
        mHeight = videoStreamFormat.height;
        try {
            mEncoder.initialized(videoStreamFormat);

            HandlerThread thread = new HandlerThread("videoEncoder");
            thread.start();
            mHandler = new EncoderHandler(this, thread.getLooper());

        } catch (Exception e) {
            mEncoder.release();
            if (mEncoderListener != null) {
                mEncoderListener.onError(5);
            }
            SVLog.e(TAG, "failed create video encoder!");
        }
    }

    @Override
    public long getFormatInfo(byte[] sps, byte[] pps) {
        return mEncoder.getFormatInfo(sps, pps);
    }

    @Override
    public synchronized void create(EGLContext context) {
        SVLog.d(TAG, "Encoder: startRecording()");
        // Skipped once GL is ready. Any create message still queued is dropped, so only the newest
        // context gets set up.
        if (!isReady() && mHandler != null) {
            mHandler.removeMessages(MSG_EGL_CREATE);
            mHandler.obtainMessage(MSG_EGL_CREATE, context).sendToTarget();
        }
    }

    @Override
    public synchronized void start() {
        if (mEncoder != null) {
            mEncoder.start();
        }

    }

    @Override
    public synchronized void encode(int textureId, float[] matrix, long timestamp, byte[] bitmapData) {

        // Rejects a frame when its timestamp is 0, the matrix is null, the encoder is released, no
        // handler exists, or the timestamp is not above the last accepted one. After accepting 40,
        // frames stamped 40 or 33 are logged and dropped.
        if (!(timestamp == 0 || matrix == null
                || timestamp <= mLastEncoderTimestamp || mEncoder == null || mHandler == null)) {

            // Keeps only the latest frame: if the handler thread has not reached the queued one
            // yet, that frame is discarded in favour of this one.
            if(mHandler.hasMessages(MSG_VIDEO_ENCODE)){
                SVLog.e(TAG,"remove msg MSG_VIDEO_ENCODE");
                mHandler.removeMessages(MSG_VIDEO_ENCODE);
            }

            //check if the encoder has been started
            if(mEncoder.canEncode(timestamp)){
                mHandler.obtainMessage(MSG_VIDEO_ENCODE, new HardVideoEncoderWrapper.DataInfo(textureId, matrix, timestamp, bitmapData))
                        .sendToTarget();
                mLastEncoderTimestamp = timestamp;

            }else{
                SVLog.i(TAG, "can not encode,timestamp:" + timestamp);
            }


        } else {
            SVLog.e(TAG, "can't encode video data!");
        }

    }

    @Override
    public synchronized void stop() {
        if (mHandler != null) {
            // Queued behind any pending frame, so that frame is encoded before the drain.
            mHandler.sendMessage(mHandler.obtainMessage(MSG_STOP_ENCODE));
        }
    }

    @Override
    public boolean isReady() {
        return mGlReady.get();
    }


    /**
     * Used only on the handler thread after construction; the width and height are the stream
     * size.
     */
    int mWidth, mHeight;
    int[] frameBuffer;
    int[] frameBufferTexture;
    int mSurfaceTextureId;


    /**
     * Runs on the handler thread, and only the first call builds anything. It wraps a new
     * SurfaceTexture-backed Surface in a window surface and makes it current, so later GL calls on
     * this thread use this context. Then it creates the draw program and a single framebuffer of
     * the stream size.
     */
    private void eglSetup(EGLContext context) {

        SVLog.d(TAG, "eglSetup");
        if (mEglCore == null) {
            mEglCore = new EglCore(context, 1);

            if (mSurface == null) {
                int texture = OpenGlUtils.createTexture();
                mSurfaceTextureId = texture;

                mSurfaceTexture = new SurfaceTexture(texture);
                mSurface = new Surface(mSurfaceTexture);
            }

            mInputWindowSurface = new WindowSurface(mEglCore, mSurface, true);
            mInputWindowSurface.makeCurrent();

            // Drawn with a TEXTURE_2D program, so the texture id handed to encode is sampled as a
            // 2D texture.
            mFullScreen = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D), true);
            if (frameBuffer == null) {
                frameBuffer = new int[1];
                frameBufferTexture = new int[1];
                OpenGlUtils.createFrameBuffer(mWidth, mHeight, frameBuffer, frameBufferTexture, 1);
            }
        }
    }

    /**
     * Clears the offscreen framebuffer to opaque black at the stream size, draws the frame's
     * texture with its transform, and then lets the native encoder read the pixels back.
     */
    private void handleEncodeData(HardVideoEncoderWrapper.DataInfo dataInfo) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glViewport(0, 0, mWidth, mHeight);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        mFullScreen.drawFrame(dataInfo.mTextureID, dataInfo.mTransform);
        mInputWindowSurface.setPresentationTime(dataInfo.mTimestamp);

        // Bound again right before the readback so glReadPixels in the native encoder reads the
        // frame just drawn. Unbinding afterwards restores the default framebuffer.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);

        mEncoder.encode(false, dataInfo.mTimestamp);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }


    /**
     * Holds the wrapper weakly. If the wrapper has been collected, every queued message is dropped
     * and the looper quits, ending the thread.
     */
    private static class EncoderHandler extends Handler {

        private WeakReference<SoftVideoEncoderWrapper> mWeakReferencel;

        public EncoderHandler(SoftVideoEncoderWrapper videoEncoder, Looper looper) {
            super(looper);
            mWeakReferencel = new WeakReference<SoftVideoEncoderWrapper>(videoEncoder);
        }

        @TargetApi(17)
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            Object obj = msg.obj;
            SoftVideoEncoderWrapper encoder = mWeakReferencel.get();
            if (encoder == null) {
                removeCallbacksAndMessages(null);
                getLooper().quit();

            } else {
                switch (what) {
                    case MSG_EGL_CREATE:
                        // Guards against create messages that were queued before setup completed.
                        if (!encoder.isReady()) {
                            encoder.eglSetup((EGLContext) obj);
                            encoder.mGlReady.set(true);
                            removeMessages(MSG_EGL_CREATE);
                        }
                        break;
                    case MSG_VIDEO_ENCODE:
                        encoder.handleEncodeData((HardVideoEncoderWrapper.DataInfo) obj);
                        break;
                    case MSG_STOP_ENCODE:
                        encoder.handleStopEncoder();
                        break;
                    default:
                        break;
                }
            }

        }
    }


    /**
     * Drains the native encoder before tearing everything down. mEncoder is then null, so a second
     * stop message does nothing.
     */
    private void handleStopEncoder() {
        if (mEncoder != null) {
            mEncoder.encode(true, -1);
            releaseEncoder();
        }
    }

    /**
     * Runs on the handler thread, where the EGL context is current, so the framebuffer and
     * textures are deleted on the context that made them. GL objects go before the EGL core, and
     * the looper quits last. After this, encode rejects frames because mEncoder is null.
     */
    private synchronized void releaseEncoder() {
        if (mEncoder != null) {
            mEncoder.release();
            mEncoder = null;
        }

        if (frameBuffer != null) {
            GLES20.glDeleteFramebuffers(1, frameBuffer, 0);
            GLES20.glDeleteTextures(1, frameBufferTexture, 0);
            frameBuffer = null;
            frameBufferTexture = null;
        }

        if (mSurfaceTextureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{mSurfaceTextureId}, 0);
            mSurfaceTextureId = 0;
        }

        if (mInputWindowSurface != null) {
            mInputWindowSurface.release();
            mInputWindowSurface = null;
        }

        if (mFullScreen != null) {
            mFullScreen.release(false);
            mFullScreen = null;
        }

        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
        }

        if (mSurface != null) {
            mSurface.release();
        }

        if (mEglCore != null) {
            mEglCore.release();
            mEglCore = null;
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.getLooper().quit();
        }

        mGlReady.set(false);
    }

}
