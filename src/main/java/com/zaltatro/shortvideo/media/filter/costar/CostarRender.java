/*
 * Displays RGBA frames that arrive through onCostarData on a GLSurfaceView, drawing them with a
 * CostarRGBProcessRender. Frames are copied into a shared buffer under this object's lock and a
 * redraw is requested; onDrawFrame then uploads the latest buffer under the same lock and draws
 * it. The GL thread creates the processing renderer and the external texture in onSurfaceCreated,
 * initializes the renderer and fits the viewport in onSurfaceChanged, and tears both down in
 * events queued by onPause. onResume queues a fresh processing renderer, which is only initialized
 * at the next onSurfaceChanged.
 */
package com.zaltatro.shortvideo.media.filter.costar;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;
import com.zaltatro.shortvideo.media.utils.TextureRotationUtil;

import java.io.FileOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Registers itself as the GLSurfaceView's renderer and as the receiver of frame data, so the same
 * instance is used on the GL thread and on the thread delivering frames.
 */
public class CostarRender implements GLSurfaceView.Renderer,CostarDataCallback  {

    private final String TAG = "CostarRender";

    private static long mLastTime = -1;
    private static long mFrameCount = 0;

    private SurfaceTexture mSurfaceTexture = null;

    private ByteBuffer mRGBABuffer = null;
    private int mRgbWidth = 0;
    private int mRgbHeight = 0;

    private Context mContext;
    private CostarRGBProcessRender mRgbProcessRender = null;

    private GLSurfaceView mGLSurfaceView;

    private boolean mInitialized = false;
    private boolean mEnableCrop = false;

    private int mImageWidth;
    private int mImageHeight;
    private int mSurfaceWidth;
    private int mSurfaceHeight;
    protected int mTextureId = -1;
    /**
     * Holds TextureRotationUtil.CUBE in a direct, native-order buffer, four bytes per float, as GL
     * expects for vertex data.
     */
    protected final FloatBuffer mVertexBuffer;

    private boolean mPaused = false;

    private FileOutputStream fo = null;
    private int count = 0;
    private long time1 = 0;

    public  CostarRender(Context context, GLSurfaceView glSurfaceView) {

        mContext = context;

        mGLSurfaceView = glSurfaceView;

        // The client version must be set before setRenderer, and setRenderer may be called only
        // once per GLSurfaceView, so this view must not already have a renderer.
        mGLSurfaceView.setEGLContextClientVersion(2);
        mGLSurfaceView.setRenderer(this);
        mGLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        mVertexBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.CUBE.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        ((Buffer) mVertexBuffer.put(TextureRotationUtil.CUBE)).position(0);

        // The processing renderer does not exist yet, so this only records the flag;
        // onSurfaceChanged applies it later.
        setCropVideo(false);

        Log.d("SenseTime", "MVCameraRender construct is ok" + " thread: " + android.os.Process.myTid());
    }

    public void setGLSurfaceView(GLSurfaceView glSurfaceView) {
        Log.d("SenseTime", "MVCameraRender setGLSurfaceView is ok");
    }

    /**
     * Can be called before the GL surface exists; the flag is kept and reapplied whenever the
     * processing renderer is ready.
     */
    public void setCropVideo(boolean enable) {
        mEnableCrop = enable;
        setCropVideo();
    }

    /**
     * Returns without effect while no processing renderer exists, so the stored flag is the only
     * state until then.
     */
    private void setCropVideo() {
        if (mRgbProcessRender == null) {
            return;
        }

        if (mEnableCrop) {
            mRgbProcessRender.setCropVideo(0.f, 0.25f, 0.f, 0.25f);
        } else {
            mRgbProcessRender.setCropVideo(0, 0, 0, 0);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

        GLES20.glEnable(GLES20.GL_DITHER);

        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);

        // The -1 sentinel keeps the texture and SurfaceTexture from being recreated if the surface
        // is created again while they still exist.
        if (mTextureId == -1) {
            mTextureId = OpenGlUtils.createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        }

        if(mSurfaceTexture == null) {
            mSurfaceTexture = new SurfaceTexture(mTextureId);
        }

        // Only the instance is created here; its init runs in onSurfaceChanged, once it is not yet
        // initialized.
        if(mRgbProcessRender == null)
        {
            mRgbProcessRender = new CostarRGBProcessRender();

        }

        Log.d("SenseTime", "onSurfaceCreated is ok, thread=" + android.os.Process.myTid());
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        SVLog.d(TAG, "onSurfaceChanged() called with: gl = [" + gl + "], width = [" + width + "], height = [" + height + "]");
        // Initializes a renderer created by onSurfaceCreated or by onResume's queued event, and
        // skips one that is already initialized.
        if (mRgbProcessRender != null && !mRgbProcessRender.isInitialized()) {
            mRgbProcessRender.init();
        }
        setCropVideo();

        // fit the viewport to a 16:9 aspect ratio
        int adjustedWidth = Math.round(height / 1.7777778f);
        int adjustedHeight = Math.round(width * 1.7777778f);
        // Shrinks whichever side is too long for 16:9; for 1080x2400, adjustedHeight is 1920, so
        // height becomes 1920; for 1200x1600, adjustedWidth is 900, so width becomes 900; the
        // viewport stays anchored at the bottom-left corner.
        if (height > adjustedHeight) {
            height = adjustedHeight;
        } else if (width > adjustedWidth) {
            width = adjustedWidth;
        }
        adjustViewPort(width, height);

        mInitialized = true;
        Log.d("SenseTime", "onSurfaceChanged is ok, thread=" + android.os.Process.myTid());
    }

    @Override
    public void onCostarData(ByteBuffer data, int w, int h) {
        // Shares this object's lock with onDrawFrame, so a frame is never overwritten while it is
        // being uploaded.
        synchronized (this) {
            // The buffer is reallocated whenever a frame is larger than its capacity, so it always
            // fits the latest frame.
            if (mRGBABuffer == null || mRGBABuffer.capacity() < data.limit()) {
                mRGBABuffer = ByteBuffer.allocate(data.limit());
            }

            ((Buffer) mRGBABuffer).position(0);
            // Copies the source's remaining bytes; a smaller frame reuses the larger buffer, and
            // its bytes beyond the copied ones keep old data.
            mRGBABuffer.put(data);

            mRgbWidth = w;
            mRgbHeight = h;
            // After onDestroy clears the view, frames are still stored but no redraw is requested.
            if (mGLSurfaceView != null) {
                mGLSurfaceView.requestRender();
            }
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {

        // Runs tasks queued for the GL thread before drawing, holding the queue's own lock while
        // draining it.
        synchronized (mRunOnDraw) {
            while (!mRunOnDraw.isEmpty()) {
                mRunOnDraw.poll().run();
            }
        }

        synchronized (this) {
            // The last frame stays in the buffer, so each redraw uploads it again until a new
            // frame replaces it.
            if  (mRGBABuffer  !=  null  &&  mRgbWidth >  0  &&  mRgbHeight >  0 ) {

                mRgbProcessRender.UpdateTextures(mRGBABuffer, mRgbWidth, mRgbHeight);
            }
        }
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);

        if(mRgbProcessRender != null)
            mRgbProcessRender.onDrawFrame(null, null);
    }

    /**
     * If no SurfaceTexture exists yet, backs one with a new external OES texture using nearest
     * filtering and edge clamping. This needs a current GL context.
     */
    public SurfaceTexture getSurfaceTexture() {
        // After onPause clears mSurfaceTexture, this builds a replacement on the calling thread,
        // which must have the GL context current, and frees the previous texture id so only one is
        // held.
        if (mSurfaceTexture == null) {
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            int surViewTextureID = textures[0];
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, surViewTextureID);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                    GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                    GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                    GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                    GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

            if (mTextureId != -1) {
                GLES20.glDeleteTextures(1, new int[]{mTextureId}, 0);
            }
            mTextureId = surViewTextureID;
            mSurfaceTexture = new SurfaceTexture(surViewTextureID);
        }

        Log.d("SenseTime", "mSurfaceTexture is " + mSurfaceTexture );

        return mSurfaceTexture;
    }

    /**
     * Returns the current SurfaceTexture without creating one, so it gives null after onPause
     * until one is rebuilt.
     */
    public SurfaceTexture getSurfaceTexture2() {

        Log.d("SenseTime", "mSurfaceTexture2 is " + mSurfaceTexture );

        return mSurfaceTexture;
    }

    /**
     * Records the fitted size that adjustImageDisplaySize reads as the output size.
     */
    private void adjustViewPort(int width, int height) {
        SVLog.d(TAG, "adjustViewPort() called with: width = [" + width + "], height = [" + height + "]");

        mSurfaceWidth = width;
        mSurfaceHeight = height;

        GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
    }

    /**
     * Scales the quad to fit the image inside the surface; for a 1080x1920 surface and a 1280x720
     * image the factor is min(0.84375, 2.67), giving 1080x608, so ratioWidth is 1 and ratioHeight
     * is about 0.317.
     */
    private void adjustImageDisplaySize() {
        final float outputWidth = mSurfaceWidth;
        final float outputHeight = mSurfaceHeight;

        float imageWidth = mImageWidth;
        float imageHeight = mImageHeight;

        final float ratio1 = outputWidth / imageWidth;
        final float ratio2 = outputHeight / imageHeight;
        final float ratioMax = Math.min(ratio1, ratio2);
        final int imageWidthNew = Math.round(imageWidth * ratioMax);
        final int imageHeightNew = Math.round(imageHeight * ratioMax);

        final float ratioWidth = imageWidthNew / outputWidth;
        final float ratioHeight = imageHeightNew / outputHeight;

        final float[] cube = TextureRotationUtil.CUBE;

        ((Buffer) mVertexBuffer).clear();
        // The x coordinates of CUBE are divided by ratioHeight and the y coordinates by
        // ratioWidth.
        mVertexBuffer.put(new float[]{
                cube[0] / ratioHeight, cube[1] / ratioWidth,
                cube[2] / ratioHeight, cube[3] / ratioWidth,
                cube[4] / ratioHeight, cube[5] / ratioWidth,
                cube[6] / ratioHeight, cube[7] / ratioWidth,
        });
        ((Buffer) mVertexBuffer).position(0);
    }

    private final Queue<Runnable> mRunOnDraw = new LinkedList<Runnable>();

    public void onResume() {
        mPaused = false;
        // Created on the GL thread, after any teardown queued by onPause has run.
        mGLSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                mRgbProcessRender = new CostarRGBProcessRender();
            }
        });
    }

    public void onPause() {
        // The SurfaceTexture reference is dropped at once on the caller's thread, while GL
        // resources are released later on the GL thread.
        mPaused = true;
        mSurfaceTexture = null;

        // Teardown is queued only after onSurfaceChanged has run, since before that the processing
        // renderer was never initialized.
        if (mInitialized) {
            Log.d("SenseTime", "MVCameraRender onPause");
            mGLSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    mRgbProcessRender.destroy();
                    // Calling this from the queued event queues yet another event, so the texture
                    // is deleted after this one finishes.
                    deleteTextures();
                }
            });
        }

        mInitialized = false;
    }

    public void onDestroy()
    {
        // Later calls that check mGLSurfaceView stop posting redraws and texture deletions.
        mGLSurfaceView = null;
    }

    protected void deleteTextures() {
        final GLSurfaceView glSurfaceView = mGLSurfaceView;
        // Reads the view into a local once, so the check and the queueEvent call see the same
        // reference.
        if (mTextureId != -1 && glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    GLES20.glDeleteTextures(1, new int[]{mTextureId}, 0);
                    mTextureId = -1;
                }
            });
        }
    }

}
