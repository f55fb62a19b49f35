/*
 * Runs a camera preview through face detection and a filter chain, then hands the filtered frame
 * to the screen, an optional RGBA consumer and the controller. Camera bytes arrive in
 * onPreviewFrame and are copied into mImageData. A background HandlerThread then runs human-action
 * detection on them and stores up to five faces of 106 landmarks as normalized coordinates in
 * mFaceDetectResult. On the GL thread, onDrawFrame latches the camera OES texture and copies those
 * landmarks into mMediaData under the same lock. It then runs RecordFilterGroupManager into
 * mOutputTexture and draws, reads back or forwards that texture. setPreviewDataSize must precede
 * frames, and initHumanAction creates the processing handler, so detection can start only after
 * it.
 */
package com.zaltatro.shortvideo.media.record;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.detect.utils.Accelerometer;
import com.zaltatro.shortvideo.media.detect.utils.LogUtils;
import com.zaltatro.shortvideo.media.detect.utils.STLicenseUtils;
import com.zaltatro.shortvideo.media.effect.FaceDetectResult;
import com.zaltatro.shortvideo.media.effect.RecordFilterGroupManager;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.filter.ImageInputRender;
import com.zaltatro.shortvideo.media.filter.costar.CostarDataCallback;
import com.zaltatro.shortvideo.media.filter.costar.CostarTextureProcessRender;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;
import com.zaltatro.shortvideo.media.log.SVLog;
import com.sensetime.stmobile.STMobileHumanActionNative;
import com.sensetime.stmobile.model.STHumanAction;
import com.sensetime.stmobile.model.STPoint;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class PreviewRender implements Camera.PreviewCallback, GLSurfaceView.Renderer {
    private final String TAG = PreviewRender.class.getSimpleName();

    //原始图像数据
    private byte[] mImageData;
    /**
     * Working copy owned by the processing thread, so detection never reads mImageData while the
     * camera thread overwrites it.
     */
    private byte[] mTmpBuffer;
    private byte[] mTmpScaleBuffer;

    //渲染纹理id
    protected int mInputTexture = -1;
    /**
     * Fixed 540x960 2D texture that the filter manager renders into; every downstream consumer
     * reads this one texture.
     */
    protected int mOutputTexture = -1;

    private SurfaceTexture mSurfaceTexture = null;
    /**
     * Wraps mOutputTexture and is used only as a source of a transform matrix in onDrawFrame.
     */
    private SurfaceTexture mEncoderTexture = null;

    //输入输出图像尺寸，相机参数
    private final int mInputWidth = 540;
    private final int mInputHeight = 960;
    private int mPreviewWidth;
    private int mPreviewHeight;
    private int mScaleWidth;
    private int mScaleHeight;

    //costar 图像尺寸
    private int mCostarInputWidth = 240;
    private int mCostarInputHeight = 320;
    private CostarDataCallback mCostarDataCallback = null;
    private ImageInputRender mScreenRender = null;
    private CostarTextureProcessRender mCostarTextureProcessRender = null;
    //滤镜管理器
    private RecordFilterGroupManager mRecordFilterGroupManager = null;

    /**
     * The only message the processing handler reacts to; onPreviewFrame keeps at most one of them
     * queued.
     */
    public final int MESSAGE_PROCESS_IMAGE = 100;

    private HandlerThread mHandlerThread;
    private Handler mProcessHandler;
    //算法处理前做缩放，提高处理速度
    private int mScale = 1;

    private Context mContext;
    private GLSurfaceView mGLSurfaceView;

    private int mCameraID;
    private int mOrientation;

    private MediaData mMediaData = new MediaData();

    public FaceDetectResult[] mFaceDetectResult = null;
    private int mDetectedFaceCount = 0;
    /**
     * Guards license checking and native instance creation on the initialization thread.
     */
    private Object mHumanActionHandleLock = new Object();
    private boolean mIsCreateHumanActionHandleSucceeded = false;

    private STMobileHumanActionNative mSTMobileHumanActionNative = new STMobileHumanActionNative();

    private int mHumanActionCreateConfig = 131152;
    private STHumanAction mHumanAction = null;

    private long mHumanActionDetectConfig = 1L;

    //重力感应
    private Accelerometer mAccelerometer = null;

    /**
     * Holds 240*320*4 = 307,200 bytes, four bytes per pixel for the costar RGBA readback, and is
     * reused every frame.
     */
    private ByteBuffer mCostarRGBABuffer;


    //本地开关
    private boolean mIsOpenBigEye = false;
    private boolean mIsOpenThinFace = false;
    private boolean mIsOpen2DSticker = false;
    private boolean mIsOpen3DSticker = false;

    /**
     * Registers itself as the GLSurfaceView renderer with an OpenGL ES 2 context, so the GL
     * callbacks below run on that view's render thread. Two separate 5-face by 106-point arrays
     * are preallocated: mFaceDetectResult is written by the detection thread and mMediaData's copy
     * is read by the filters. The per-frame loops therefore only assign fields and never allocate.
     */
    public PreviewRender (Context context, MVController controller, GLSurfaceView glSurfaceView) {
        this.mController = controller;
        this.mContext = context;
        this.mGLSurfaceView = glSurfaceView;
        this.mGLSurfaceView.setEGLContextClientVersion(2);
        this.mGLSurfaceView.setRenderer(PreviewRender.this);
        mCostarRGBABuffer = ByteBuffer.allocate(mCostarInputWidth * mCostarInputHeight * 4);

        mAccelerometer = new Accelerometer(context);

        mMediaData.mFaceDetectResult = new FaceDetectResult[5];
        for (int i = 0; i < 5; i++) {
            mMediaData.mFaceDetectResult[i] = new FaceDetectResult();
            mMediaData.mFaceDetectResult[i].facePoints = new FaceDetectResult.FacePoint[106];
            for (int j = 0; j < 106; j++) {
                mMediaData.mFaceDetectResult[i].facePoints[j] = new FaceDetectResult.FacePoint();
            }
        }

        mFaceDetectResult = new FaceDetectResult[5];
        for (int i = 0; i < 5; i++) {
            mFaceDetectResult[i] = new FaceDetectResult();
            mFaceDetectResult[i].facePoints = new FaceDetectResult.FacePoint[106];
            for (int j = 0; j < 106; j++) {
                mFaceDetectResult[i].facePoints[j] = new FaceDetectResult.FacePoint();
            }
        }
    }

    /**
     * Must be called before preview frames arrive, because every buffer size below is derived from
     * these values. Integer division drops remainders, e.g. width 721 with mScale 2 gives 360.
     */
    public void setPreviewDataSize (int previewWidth, int previewHeight) {
        this.mPreviewWidth = previewWidth;
        this.mPreviewHeight = previewHeight;
        this.mScaleWidth = mPreviewWidth / mScale;
        this.mScaleHeight = mPreviewHeight / mScale;
        SVLog.i(TAG, "setPreviewDataSize previewWidth=" + previewWidth + " previewHeight=" + previewHeight);
    }

    private MVController mController;

    /**
     * Deletes GL objects, so it must run on the GL thread. It is reached either through
     * onSurfaceCreated or through the event queued in destroy. Nulling the renderers makes
     * onSurfaceCreated build fresh ones, and resetting the ids to -1 makes it create new textures.
     */
    private void destroyGL () {
        if (mCostarTextureProcessRender != null) {
            mCostarTextureProcessRender.destroyGLResource();
            mCostarTextureProcessRender = null;
        }
        if (mRecordFilterGroupManager != null) {
            mRecordFilterGroupManager.destroy();
            mRecordFilterGroupManager = null;
        }

        if (-1 != mInputTexture) {
            GLES20.glDeleteTextures(1, new int[]{mInputTexture}, 0);
            mInputTexture = -1;
        }
        if (-1 != mOutputTexture) {
            GLES20.glDeleteTextures(1, new int[]{mOutputTexture}, 0);
            mOutputTexture = -1;
        }

        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }

        if (mEncoderTexture != null) {
            mEncoderTexture.release();
            mEncoderTexture = null;
        }
    }

    /**
     * GL cleanup is queued to the render thread and runs later. The accelerometer and processing
     * thread, by contrast, stop immediately on the calling thread.
     */
    public void destroy () {
        if (mGLSurfaceView != null) {
            mGLSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run () {
                    destroyGL();
                    mCostarRGBABuffer = null;
                }
            });
        }

        mAccelerometer.stop();
        if (mHandlerThread != null) {
            mHandlerThread.quit();
        }
        SVLog.i(TAG, "destroy");
    }

    /**
     * Does nothing once a detector instance has been created successfully. Otherwise, license
     * checking and model loading run on a new thread, while the processing HandlerThread is
     * recreated at once on the caller's thread.
     */
    public void initHumanAction (final String licensePath, final boolean isOnlineLinsens, final String modlePath) {
        if (false == mIsCreateHumanActionHandleSucceeded) {
            SVLog.i(TAG, "initHumanAction licensePath=" + licensePath + " modlePath=" + modlePath);
            new Thread (new Runnable() {
                @Override
                public void run () {
                    synchronized (mHumanActionHandleLock) {
                        STLicenseUtils.mIsOnlineLinsense = isOnlineLinsens;
                        boolean licenseChecked = STLicenseUtils.checkLicense (mContext, licensePath);
                        int modelCheck = mSTMobileHumanActionNative.createInstance (modlePath, mHumanActionCreateConfig);

                        // The success flag is set only when both the license check passes and
                        // createInstance returns 0. Until then, onPreviewFrame never schedules
                        // detection and the face-effect setters ignore their calls.
                        if (true == licenseChecked && 0 == modelCheck) {
                            mIsCreateHumanActionHandleSucceeded = true;
                        }
                        SVLog.i(TAG, "initHumanAction licenseChecked=" + licenseChecked +
                                " modelCheck=" + modelCheck +
                                " mIsCreateHumanActionHandleSucceeded=" + mIsCreateHumanActionHandleSucceeded
                        );
                    }
                }
            }).start ();

            // Quitting the previous thread keeps a repeated call from leaving an orphaned looper
            // behind.
            if (mHandlerThread != null) {
                mHandlerThread.quit();
            }
            mHandlerThread = new HandlerThread ("ProcessImageThread");
            mHandlerThread.start();
            mProcessHandler = new Handler (mHandlerThread.getLooper()) {
                @Override
                public void handleMessage (Message msg) {
                    if (msg.what == MESSAGE_PROCESS_IMAGE) {
                        processImageData ();
                    }
                }
            };
        }
    }

    /**
     * Runs on the processing thread for the most recent frame. A frame is w*h*3/2 bytes (full-size
     * luma plus quarter-size chroma), e.g. 720x1280 gives 1,382,400.
     */
    private void processImageData () {
        if (null == mTmpBuffer ||
                mTmpBuffer.length != mPreviewWidth * mPreviewHeight * 3 / 2) {
            mTmpBuffer = new byte[mPreviewWidth * mPreviewHeight * 3 / 2];
        }
        byte[] data = this.mTmpBuffer;
        int previewWidth = mPreviewWidth;
        int previewHeight = mPreviewHeight;
        // A mismatch means the preview size changed after the frame was stored, so that frame is
        // skipped.
        if (mTmpBuffer.length != mImageData.length) {
            return;
        }
        synchronized (mImageData) {
            System.arraycopy (mImageData, 0, this.mTmpBuffer, 0, mImageData.length);
        }
        // With mScale 1 detection runs on the full frame. Otherwise the copy is downsampled, and
        // the scaled size is also used to normalize the landmarks.
        if (mScale != 1) {
            if (null == mTmpScaleBuffer ||
                    mTmpScaleBuffer.length != mScaleWidth * mScaleHeight * 3 / 2) {
                mTmpScaleBuffer = new byte[mScaleWidth * mScaleHeight * 3 / 2];
            }
            MediaEffectAPI.nv12DownSample (mTmpBuffer, mTmpScaleBuffer, mPreviewHeight, mPreviewWidth,
                    mScaleHeight, mScaleWidth);
            data = mTmpScaleBuffer;
            previewWidth = mScaleWidth;
            previewHeight = mScaleHeight;
        }
        boolean isFlipVertical = mCameraID == Camera.CameraInfo.CAMERA_FACING_FRONT;

        //后置摄像头时交换 0 和 180 度方向
        final int accelerometerDirection = Accelerometer.getDirection();
        int orientation = accelerometerDirection;
        // Trace for the rear camera: a direction of 0 becomes 2 and 2 becomes 0, while 1 and 3
        // pass through unchanged.
        if (false == isFlipVertical && 0 == accelerometerDirection) {
            orientation = 2;
        } else if (false == isFlipVertical && 2 == accelerometerDirection) {
            orientation = 0;
        }

        // XOR with 2 swaps 0 with 2 and 1 with 3. For example, with mOrientation 90 an even value
        // such as 2 becomes 0, and with 270 an odd value such as 3 becomes 1.
        if (270 == mOrientation && 1 == (orientation & 1) ||
                90 == mOrientation && 0 == (orientation & 1)) {
            orientation = orientation ^ 2;
        }

        final long detectStartTime = System.currentTimeMillis();
        // Dimensions are passed height first, and processHumanActionResult keeps the same order
        // when it rotates the result.
        STHumanAction detectResult = mSTMobileHumanActionNative.humanActionDetect(
                data, 3, mHumanActionDetectConfig, orientation, previewHeight, previewWidth);
        LogUtils.i(TAG, "human action detect cost time: %d", (System.currentTimeMillis() - detectStartTime));
        mHumanAction = processHumanActionResult(detectResult, mCameraID == Camera.CameraInfo.CAMERA_FACING_FRONT,
                mOrientation, true, previewWidth, previewHeight);

        // Held while the landmarks are rewritten, so onDrawFrame never copies a half-updated face
        // set.
        synchronized (mFaceDetectResult) {
            mDetectedFaceCount = 0;
            if (mHumanAction != null && (mHumanAction.faces != null && mHumanAction.faces.length >= 1)) {
                int faceSize = mHumanAction.faces.length;
                // Capped at five because only five preallocated face slots exist.
                if (faceSize > 5) {
                    faceSize = 5;
                }
                mDetectedFaceCount = faceSize;
                STPoint[] arrayPoints = null;

                if (mDetectedFaceCount > 0) {
                    for (int p = 0; p < faceSize; p++) {
                        arrayPoints = mHumanAction.faces[p].face106.getPointsArray();
                        for (int i = 0; i < 106; i++) {
                            // Maps pixels to the range -1..1 with y pointing up. In a 540x960
                            // frame, point (270, 240) gives tempX 0.5 and x 0, and tempY 0.25 and
                            // y 0.5.
                            float tempX = arrayPoints[i].getX() / previewWidth;
                            float tempY = arrayPoints[i].getY() / previewHeight;
                            mFaceDetectResult[p].facePoints[i].x = tempX * 2 - 1;
                            mFaceDetectResult[p].facePoints[i].y = -tempY * 2 + 1;
                        }
                    }
                }
            }
        }
    }

    /**
     * Rotates by one quarter for 90 degrees or three quarters for 270, then mirrors horizontally
     * for the front camera. Any other orientation returns the detection unchanged, and null stays
     * null.
     */
    private STHumanAction processHumanActionResult (STHumanAction humanAction, boolean isPreviewMirror,
            int deviceOrientation, boolean isFromImage, int width, int height) {
        STHumanAction transformedResult = humanAction;
        if (humanAction == null) {
            transformedResult = null;
        } else if (isPreviewMirror && 90 == deviceOrientation) {
            transformedResult = STHumanAction.humanActionRotate(height, width, 1, isFromImage, humanAction);
            transformedResult = STHumanAction.humanActionMirror(width, transformedResult);
        } else if (isPreviewMirror && 270 == deviceOrientation) {
            transformedResult = STHumanAction.humanActionRotate(height, width, 3, isFromImage, humanAction);
            transformedResult = STHumanAction.humanActionMirror(width, transformedResult);
        } else if (!isPreviewMirror && 270 == deviceOrientation) {
            transformedResult = STHumanAction.humanActionRotate(height, width, 3, isFromImage, humanAction);
        } else if (!isPreviewMirror && 90 == deviceOrientation) {
            transformedResult = STHumanAction.humanActionRotate(height, width, 1, isFromImage, humanAction);
        }
        return transformedResult;
    }

    private int mSurfaceWidth;
    private int mSurfaceHeight;

    /**
     * Called on the camera callback thread. The buffer is resized whenever the preview size
     * changes, even if detection stays off.
     */
    @Override
    public void onPreviewFrame (byte[] data, Camera camera) {
        if (null == mImageData ||
                mImageData.length != mPreviewWidth * mPreviewHeight * 3 / 2) {
            mImageData = new byte[mPreviewWidth * mPreviewHeight * 3 / 2];
        }
        // Detection is scheduled only when the detector exists, the handler exists, and at least
        // one face-based effect is on.
        if (true == mIsCreateHumanActionHandleSucceeded &&
                null != mProcessHandler &&
                (true == mIsOpenBigEye || true == mIsOpenThinFace || true == mIsOpen2DSticker || true == mIsOpen3DSticker)
        ) {
            //通知处理图像
            synchronized (mImageData) {
                System.arraycopy (data, 0, mImageData, 0, data.length);
            }
            // Removing the pending message first collapses a backlog, so a slow detector processes
            // only the newest frame.
            mProcessHandler.removeMessages(MESSAGE_PROCESS_IMAGE);
            mProcessHandler.sendEmptyMessage(MESSAGE_PROCESS_IMAGE);
        }
    }

    private SurfaceTexture.OnFrameAvailableListener mFrameAvailableListener =
            new SurfaceTexture.OnFrameAvailableListener() {
                @Override
                public void onFrameAvailable (SurfaceTexture surfaceTexture) {

                }
            };

    /**
     * May run again after the EGL context is lost, which is why every GL object is released and
     * rebuilt here. Input and output textures must exist before the SurfaceTextures that wrap them
     * are created, and before the filters are initialized at 540x960.
     */
    @Override
    public void onSurfaceCreated (GL10 gl, EGLConfig config) {
        //资源需要再次销毁和创建
        destroyGL();
        //create input texture id
        if (-1 == mInputTexture) {
            mInputTexture = OpenGlUtils.createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        }
        //创建输出纹理
        if (-1 == mOutputTexture) {
            mOutputTexture = OpenGlUtils.createTexture(mInputWidth, mInputHeight);
        }

        //surfacetexture
        if (mSurfaceTexture == null) {
            //输入纹理
            mSurfaceTexture = new SurfaceTexture(mInputTexture);
        }
        // The listener is empty, so nothing is triggered by frame arrival here, and onDrawFrame
        // picks up the newest image whenever the view redraws.
        mSurfaceTexture.setOnFrameAvailableListener (mFrameAvailableListener);

        //创建预览渲染器
        if (null == mScreenRender) {
            mScreenRender = new ImageInputRender();
        }
        mScreenRender.init();
        //创建滤镜管理器
        if (null == mRecordFilterGroupManager) {
            mRecordFilterGroupManager = new RecordFilterGroupManager ();
        }
        mRecordFilterGroupManager.init(mInputWidth, mInputHeight);

        // The controller is notified only after the textures and filter manager exist, so its
        // callbacks can already rely on them.
        if (null != mController) {
            mController.setDisplayRecordVideo();
            mController.onSurfaceCreated();
        }

        //costar 渲染器
        if (null == mCostarTextureProcessRender) {
            mCostarTextureProcessRender = new CostarTextureProcessRender();
            mCostarTextureProcessRender.initGLResource(mCostarInputWidth, mCostarInputHeight);
        }
        if (null == mEncoderTexture) {
            mEncoderTexture = new SurfaceTexture(mOutputTexture);
        }
        // Started here rather than in the constructor, so direction readings resume each time a
        // surface is created and stop in destroy.
        mAccelerometer.start();
        SVLog.i(TAG, "onSurfaceCreated");
    }

    /**
     * The stored size is the viewport the screen renderer draws into on every frame.
     */
    @Override
    public void onSurfaceChanged (GL10 gl, int width, int height) {
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        if (null != mController) {
            mController.onSurfaceChanged();
        }
        SVLog.i(TAG, "onSurfaceChanged width=" + width + " height=" + height);
    }

    @Override
    public void onDrawFrame (GL10 gl) {
        // No filter manager means the surface has not been created yet, or has been torn down, so
        // no frame is drawn.
        if (null == mRecordFilterGroupManager) {
            return;
        }
        //更新输入纹理
        long timestamp = 0;
        // updateTexImage latches the newest camera image into mInputTexture and must run on the GL
        // thread before the texture is sampled.
        if (mSurfaceTexture != null) {
            mSurfaceTexture.updateTexImage();
            if (mSurfaceTexture != null) {
                timestamp = mSurfaceTexture.getTimestamp();
                mSurfaceTexture.getTransformMatrix(mMediaData.mTransform);
            }
        }
        mMediaData.mTextureId = mInputTexture;
        mMediaData.mOutputTexture = mOutputTexture;
        // SurfaceTexture timestamps are in nanoseconds. Dividing by 1,000,000 gives milliseconds,
        // e.g. 33,000,000 becomes 33.
        mMediaData.mTimestampMs = timestamp / 1000000;
        mMediaData.mIsOESTexture = true;
        // Only the first mDetectedFaceCount slots are copied; stale slots beyond that are left in
        // place and ignored through mCurrentFaceCount.
        synchronized (mFaceDetectResult) {
            mMediaData.mCurrentFaceCount = mDetectedFaceCount;
            for (int i = 0; i < mMediaData.mCurrentFaceCount; i++) {
                for (int j = 0; j < 106; j++) {
                    mMediaData.mFaceDetectResult[i].facePoints[j].x = mFaceDetectResult[i].facePoints[j].x;
                    mMediaData.mFaceDetectResult[i].facePoints[j].y = mFaceDetectResult[i].facePoints[j].y;
                }
            }
        }

        mRecordFilterGroupManager.processData(mMediaData);
        //预览渲染，它会渲染到屏幕上
        mScreenRender.onDrawFrame (mOutputTexture, mSurfaceWidth, mSurfaceHeight);
        if (null != mCostarDataCallback) {
            //转为rgba
            mCostarTextureProcessRender.onDrawToTexture (mOutputTexture, null, null, mCostarRGBABuffer);
            // Runs only when a callback is set. The buffer is overwritten every frame, so a
            // consumer must use or copy it before the next frame.
            mCostarDataCallback.onCostarData (mCostarRGBABuffer, mCostarInputWidth, mCostarInputHeight);
        }
        if (null != mController) {
            final float befautyTransform[] = new float[16];
            if (mEncoderTexture != null) {
                mEncoderTexture.getTransformMatrix (befautyTransform);
            }
            // Blocks until all queued GL work finishes, so the filtered output texture is complete
            // before the controller reads it.
            GLES20.glFinish ();
            mController.disponseCameraData (mOutputTexture, befautyTransform, timestamp);
        }
        if (null != mController) {
            mController.onDrawFrame();
        }
    }

    /**
     * Returns null until onSurfaceCreated has run, and a different object after the surface is
     * recreated.
     */
    public SurfaceTexture getSurfaceTexture () {
        Log.d("SenseTime", "mSurfaceTexture2 is " + mSurfaceTexture);
        return mSurfaceTexture;
    }

    public void setCostarCallback (CostarDataCallback callback) {
        this.mCostarDataCallback = callback;
    }

    public void setOrientation (int orientation) {
        this.mOrientation = orientation;
    }

    public void setCameraID (int cameraID) {
        this.mCameraID = cameraID;
    }

    //设置美颜
    public void setBeautyFace (final float blur, final float white, final String lookupImage) {
        // Every parameter change is queued onto the GL thread, because the filter manager is only
        // touched there.
        if (null != mGLSurfaceView) {
            mGLSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run () {
                    if (null != mRecordFilterGroupManager) {
                        mRecordFilterGroupManager.setBeautyFaceParam (blur, white, lookupImage);
                    }
                }
            });
        }
    }

    //放大眼
    public void setBigEye (final float range) {
        // Ignored entirely before the detector is ready. Any positive range switches detection on,
        // and zero or negative switches it off.
        if (null != mGLSurfaceView && true == mIsCreateHumanActionHandleSucceeded) {
            mGLSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run () {
                    mIsOpenBigEye = !(range <= 0);
                    if (null != mRecordFilterGroupManager) {
                        mRecordFilterGroupManager.setBigEyeParam (range);
                    }
                }
            });
        }
    }

    //瘦脸
    public void setThinFace (final float range) {
        // Follows the same rules as setBigEye: dropped until detection is ready, and a positive
        // range enables the effect.
        if (null != mGLSurfaceView && true == mIsCreateHumanActionHandleSucceeded) {
            mGLSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run () {
                    mIsOpenThinFace = !(range <= 0);
                    if (null != mRecordFilterGroupManager) {
                        mRecordFilterGroupManager.setThinFaceParam (range);
                    }
                }
            });
        }
    }

    //滤镜切换
    public void filterSwitch (final String leftJsonPath,
                              final float leftAlpha,
                              final String rightJsonPath,
                              final float rightAlpha,
                              final float slideRatio
    ) {
        // The two filter paths, their alphas and the slide ratio are passed through unchanged on
        // the GL thread. This call does not depend on face detection.
        if (null != mGLSurfaceView) {
            mGLSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run () {
                    if (null != mRecordFilterGroupManager) {
                        mRecordFilterGroupManager.filterSwitch (
                                leftJsonPath,
                                leftAlpha,
                                rightJsonPath,
                                rightAlpha,
                                slideRatio
                        );
                    }
                }
            });
        }
    }

    //贴纸用的人脸
    public void setSticker2DFilter (final String zipPath, final String facePath) {
        if (null != mGLSurfaceView && true == mIsCreateHumanActionHandleSucceeded) {
            mGLSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run () {
                    // The flag, which keeps detection running, is set only when both paths are
                    // non-null. A null path therefore turns detection off for this effect.
                    mIsOpen2DSticker = false;
                    if (null != zipPath && null != facePath) {
                        mIsOpen2DSticker = true;
                    }
                    if (null != mRecordFilterGroupManager) {
                        mRecordFilterGroupManager.setSticker2DFilter (zipPath, facePath);
                    }
                }
            });
        }
    }

    /**
     * Mirrors setSticker2DFilter for the 3D sticker, with its own flag feeding the same detection
     * condition in onPreviewFrame.
     */
    public void setSticker3DFilter (final String zipPath, final String facePath) {
        if (null != mGLSurfaceView && true == mIsCreateHumanActionHandleSucceeded) {
            mGLSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run () {
                    mIsOpen3DSticker = false;
                    if (null != zipPath && null != facePath) {
                        mIsOpen3DSticker = true;
                    }
                    if (null != mRecordFilterGroupManager) {
                        mRecordFilterGroupManager.setSticker3DFilter (zipPath, facePath);
                    }
                }
            });
        }
    }
}
