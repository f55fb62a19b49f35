/*
 * Runs video-edit rendering on its own HandlerThread. The outer methods pass calls to
 * PlayerGLThread, which packs the arguments into Messages, so all EGL and filter work happens on
 * that one looper thread. The constructor starts the thread and blocks until GL_INIT has set up
 * EGL on the output surface and built the input surface pool. Frames come in as pool indices and
 * are latched with updateTexImage. Each frame is described in the shared mMediaData, copied,
 * passed to EditFilterGroupManager and swapped to the output surface. release queues GL_RELEASE
 * and waits until the thread has torn down the pool, the filters and EGL.
 */
package com.zaltatro.shortvideo.media.player;

import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.opengl.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.Surface;

import com.zaltatro.shortvideo.media.api.effect.AnimationParamNode;
import com.zaltatro.shortvideo.media.api.effect.GifBackParamNode;
import com.zaltatro.shortvideo.media.api.effect.PictureDynamicParamNode;
import com.zaltatro.shortvideo.media.api.effect.PictureParamNode;
import com.zaltatro.shortvideo.media.api.effect.SplitScreenParamNode;
import com.zaltatro.shortvideo.media.api.effect.TranslateParamNode;
import com.zaltatro.shortvideo.media.codec.FrameInfo;
import com.zaltatro.shortvideo.media.codec.InputSurfacePool;
import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.effect.EditFilterGroupManager;
import com.zaltatro.shortvideo.media.gles.core.EglContextWrapper;
import com.zaltatro.shortvideo.media.gles.core.EglHelperFactory;
import com.zaltatro.shortvideo.media.gles.core.GLBuilder;
import com.zaltatro.shortvideo.media.gles.core.IEglHelper;
import com.zaltatro.shortvideo.media.log.SVLog;

import java.util.List;

public class EditPlayerGLManager {

    private final String TAG = EditPlayerGLManager.class.getSimpleName();

    /**
     * Capacity passed to the InputSurfacePool that initInternal creates.
     */
    private final int MAX_INPUT_SURFACE = 6;

    private EditFilterGroupManager mEditFilterGroupManager;

    private PlayerGLThread mPlayerGLThread;
    /**
     * Monitor shared by release(), which waits on it, and releaseInternal, which notifies it, so
     * release() returns only after GL teardown on the looper thread.
     */
    private Object mReleaseSyncLock = new Object();
    /**
     * Monitor the constructor waits on and initInternal notifies once EGL and the surface pool
     * exist.
     */
    private Object mInitReady = new Object();

    /**
     * The three EGL factories stay null until eglSetup, which creates a default for each one still
     * missing.
     */
    private GLBuilder.EGLConfigChooser mConfigChooser = null;
    private GLBuilder.EGLContextFactory mEglContextFactory = null;
    private GLBuilder.EGLWindowSurfaceFactory mEglWindowSurfaceFactory = null;
    private IEglHelper mEglHelper = null;
    /**
     * Starts as the no-context placeholder; eglSetup passes it to mEglHelper.start and keeps the
     * returned context. getEglContext reports null while the placeholder is still held.
     */
    private EglContextWrapper mEglContext = EglContextWrapper.EGL_NO_CONTEXT_WRAPPER;

    /**
     * Created on the GL thread in initInternal and set to null in releaseInternal, but read from
     * caller threads by getInputSurface and returnSurface.
     */
    InputSurfacePool mInputSurfacePool;

    /**
     * Render paths return early while this is null. renderUpdateSurface replaces it and
     * releaseInternal clears it.
     */
    private Surface mOutputSurface = null;

    /**
     * Reused per-frame description, written only on the GL thread; its width and height persist
     * between frames so a size change can be detected.
     */
    MediaData mMediaData = new MediaData();
    private int mSurfaceWidth = 0;
    private int mSurfaceHeight = 0;

    /**
     * Blocks the caller until the GL thread finishes initInternal. If the wait is interrupted, the
     * stack trace is printed and construction returns without waiting further.
     */
    public EditPlayerGLManager(Surface outputSurface, String densityName) {
        mOutputSurface = outputSurface;
        mEditFilterGroupManager = new EditFilterGroupManager(densityName);
        mPlayerGLThread = new PlayerGLThread("PlayerGLThread");
        mPlayerGLThread.start();
        // The monitor is taken before GL_INIT is posted. initInternal cannot enter its own
        // synchronized block until wait() releases the monitor, so its notify can never fire
        // before this wait starts.
        synchronized (mInitReady) {
            SVLog.i(TAG, "init gl thread begin");
            mPlayerGLThread.init();
            try {
                mInitReady.wait();
                SVLog.i(TAG, "init gl thread end");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only records the sizes and queues GL_INIT_FILTER; the filter chain is set up later on the GL
     * thread, after this method has returned.
     */
    public void init(int videoWidth, int videoHeight, int surfaceWidth, int surfaceHeight) {
        SVLog.i(TAG, "init filter begin");
        mSurfaceWidth = surfaceWidth;
        mSurfaceHeight = surfaceHeight;
        if (null != mPlayerGLThread) {
            mPlayerGLThread.init(videoWidth, videoHeight, surfaceWidth, surfaceHeight);
        }
    }

    /**
     * mPlayerGLThread is set to null before waiting, so every forwarding method here becomes a
     * no-op and a second release() returns at the null check. The release message is posted while
     * this monitor is held, so releaseInternal's notify cannot run until wait() has released it.
     */
    public void release() {
        SVLog.i(TAG, "release begin");
        if (null != mPlayerGLThread) {
            synchronized (mReleaseSyncLock) {
                try {
                    if (null != mPlayerGLThread) {
                        mPlayerGLThread.release();
                        mPlayerGLThread = null;
                        mReleaseSyncLock.wait();
                    }
                } catch (InterruptedException e) {
                    SVLog.e(TAG, "release error=" + e.toString());
                }
            }
            SVLog.i(TAG, "release end");
        }
    }

    /**
     * These forwarders do nothing once release() has cleared mPlayerGLThread. The thread-side
     * methods drop any still-queued message of the same kind, so rapid repeated calls collapse to
     * the latest value.
     */
    public void setEffectType(int type) {
        if (null != mPlayerGLThread) {
            mPlayerGLThread.setEffectType(type);
        }
    }

    public void filterSwitch(String srcPath, float srcWeight, String destPath, float destWeight, float process) {
        if (null != mPlayerGLThread) {
            mPlayerGLThread.filterSwitch(srcPath, srcWeight, destPath, destWeight, process);
        }
    }

    public void setBeautyFace(float blursize, float colorlevel) {
        if (null != mPlayerGLThread) {
            mPlayerGLThread.setBeautyFace(blursize, colorlevel);
        }
    }

    public void setPictureParam(PictureParamNode node) {
        if (null != mPlayerGLThread) {
            mPlayerGLThread.setPictureParam(node);
        }
    }

    public void setGifBackParam(List<GifBackParamNode> gifBackParamList) {
        if (null != mPlayerGLThread) {
            mPlayerGLThread.setGifBackParam(gifBackParamList);
        }
    }

    public void setAnimationParam(List<AnimationParamNode> animationParamNodes) {
        if (null != mPlayerGLThread) {
            mPlayerGLThread.setAnimationParam(animationParamNodes);
        }
    }

    public void setTranslateParam(List<TranslateParamNode> translateParamNodes) {
        if (null != mPlayerGLThread) {
            mPlayerGLThread.setTranslateParam(translateParamNodes);
        }
    }

    public void setPictureDynamicParam(List<PictureDynamicParamNode> picDynamicParamNodes) {
        if (null != mPlayerGLThread) {
            mPlayerGLThread.setPictureDynamicParam(picDynamicParamNodes);
        }
    }

    public void setSplitScreenParam(List<SplitScreenParamNode> splitScreenParamNodes) {
        if (null != mPlayerGLThread) {
            mPlayerGLThread.setSplitScreenParam(splitScreenParamNodes);
        }
    }

    /**
     * Sent on the thread as GL_SET_DYNAMIC_PARAM, carried in a Bundle rather than msg.obj.
     */
    public void setlyricParam(int lyricshowmode, long offsetPts, boolean isshowlyric) {
        if (null != mPlayerGLThread) {
            mPlayerGLThread.setLyricParam(lyricshowmode, offsetPts, isshowlyric);
        }
    }

    /**
     * Runs on the GL thread from initInternal. On the first call, start receives the no-context
     * placeholder and its result replaces mEglContext. A window surface is then created on the
     * output surface given to the constructor.
     */
    private void eglSetup() {
        if (null == mConfigChooser) {
            mConfigChooser = new GLBuilder.SimpleEGLConfigChooser(true, 2);
        }
        if (null == mEglContextFactory) {
            mEglContextFactory = new GLBuilder.DefaultContextFactory(2);
        }
        if (null == mEglWindowSurfaceFactory) {
            mEglWindowSurfaceFactory = new GLBuilder.DefaultWindowSurfaceFactory();
        }
        mEglHelper = EglHelperFactory.create(mConfigChooser, mEglContextFactory, mEglWindowSurfaceFactory);
        mEglContext = mEglHelper.start(mEglContext);
        mEglHelper.createSurface(mOutputSurface);
    }

    /**
     * Guarded so a call before eglSetup has built the helper does nothing.
     */
    private void makeCurrent() {
        if (null != mEglHelper) {
            mEglHelper.makeCurrent();
        }
    }

    /**
     * Runs on the GL thread for GL_UPDATE_SURFACE. A null surface destroys the window surface and
     * leaves no surface current; mOutputSurface then becomes null, so later frames are skipped. A
     * different surface gets a new window surface, and the same surface keeps the existing one.
     * The size is passed to the filters in every case.
     */
    private void renderUpdateSurface(Surface surface, int width, int height) {
        if (null == surface) {
            mEglHelper.destroySurface();
            mEglHelper.makeNoSurface();
        } else if (null == mOutputSurface || (null != mOutputSurface && !mOutputSurface.equals(surface))) {
            mEglHelper.createSurface(surface);
        }
        mOutputSurface = surface;
        if (null != mEditFilterGroupManager) {
            mEditFilterGroupManager.setSurfaceSize(width, height);
        }
    }

    /**
     * Gives a surface index back to the pool so getInputSurface can hand it out again; called from
     * the decoder side, not the GL thread.
     */
    public void returnSurface(int surfaceIndex) {
        mInputSurfacePool.queueUnusedInputSurface(surfaceIndex);
    }

    /**
     * Returns before the switch happens; the thread also discards pending frame renders when this
     * is queued.
     */
    public void asyncUpdateSurface(Surface surface, int width, int height) {
        if (null != mPlayerGLThread) {
            mPlayerGLThread.updateSurface(surface, width, height);
        }
    }

    /**
     * The field is read once into a local, so a concurrent release() that nulls it between the
     * check and the call cannot cause a null dereference.
     */
    public void renderPicture(FrameInfo frameInfo) {
        PlayerGLThread playerGLThread = mPlayerGLThread;
        if (null != playerGLThread) {
            playerGLThread.renderPicture(frameInfo);
        }
    }

    /**
     * Pairs a pooled surface with its pool index; the index is what the caller later passes to
     * renderFrame and returnSurface.
     */
    public static class SurfaceWrapper {
        public Surface mSurface;
        public SurfaceTexture mSurfaceTexture;
        public int mSurfaceIndex;

        public SurfaceWrapper(Surface surface, SurfaceTexture surfaceTexture, int index) {
            this.mSurface = surface;
            this.mSurfaceTexture = surfaceTexture;
            this.mSurfaceIndex = index;
        }
    }

    /**
     * Uses the same single read of mPlayerGLThread as renderPicture, for the same reason.
     */
    public void renderFrame(FrameInfo frameInfo, int surfaceIndex) {
        PlayerGLThread playerGLThread = mPlayerGLThread;
        if (null != playerGLThread) {
            playerGLThread.renderFrame(frameInfo, surfaceIndex);
        }
    }

    /**
     * Public methods run on the calling thread and only post Messages. The handleMessage cases and
     * the *Internal methods run on this thread's looper, the only place EGL and the filter chain
     * are touched.
     */
    public class PlayerGLThread extends HandlerThread implements Handler.Callback {

        private static final int GL_INIT = 1;
        private static final int GL_RENDER_FRAME = 2;
        private static final int GL_RELEASE = 3;
        private static final int GL_UPDATE_SURFACE = 4;
        private static final int GL_FILTER_SWITCH = 5;
        private static final int GL_SET_EFFECT_TYPE = 6;
        private static final int GL_INIT_FILTER = 7;
        private static final int GL_SET_BEAUTYFACE = 9;
        private static final int GL_SET_PICTURE_PARAM = 10;
        private static final int GL_SET_TRANSLATE_PARAM = 11;
        private static final int GL_RENDER_PICTURE = 12;
        private static final int GL_SET_GIFBACK_PARAM = 13;
        private static final int GL_SET_ANIMATION_PARAM = 14;
        private static final int GL_SET_PICTURE_DYNAMIC_PARAM = 15;
        private static final int GL_SET_SPLIT_SCREEN_PARAM = 16;
        private static final int GL_SET_DYNAMIC_PARAM = 17;

        /**
         * Bundle keys shared by the posting methods and the matching handleMessage cases; a
         * mismatch would make the read side get default zeros.
         */
        private static final String UNITY_PTS_US = "unityPtsUs";
        private static final String PRESENTATION_TIME_US = "presentationTimeUs";
        private static final String SURFACE_INDEX = "surfaceIndex";
        private static final String SURFACE_INDEX_1 = "surfaceIndex1";
        private static final String NEED_SHOW_IMAGE = "need_show_image";
        private static final String TEXTURE_WIDTH = "texture_width";
        private static final String TEXTURE_HEIGHT = "texture_height";
        private static final String PICTURE_TEXTURE_ID = "picture_texture_id";
        private static final String ROTATE_ANGLE = "rotate_angle";
        private static final String SOURCE_INDEX = "source_index";
        private static final String LYRIC_SHOW_MODE = "lyric_show_mode";
        private static final String LYRIC_OFFSET_PTS = "lyric_offset_pts";
        private static final String LYRIC_IS_SHOW = "lyric_is_show";

        /**
         * Plain holders carried in msg.obj for messages that need more than arg1 and arg2.
         */
        public class InitParam {
            public int videoWidth;
            public int videoHeight;
            public int surfaceWidth;
            public int surfaceHeight;
        }

        public class FilterSwitchParam {
            public String firstPath;
            public float firstStrength;
            public String secondPath;
            public float secondStrength;
            public float slideValue;
        }

        public class BeautyFaceParam {
            public float blur;
            public float white;
        }

        /**
         * Set by release() on the caller's thread; renderFrame and renderPicture check it to stop
         * posting new frames.
         */
        private boolean mIsReleased = false;
        private Handler mHandler;

        public PlayerGLThread(String name) {
            super(name);
        }

        /**
         * Returning true marks each message as handled, so Handler does not fall through to its
         * own handleMessage.
         */
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case GL_INIT:
                    initInternal();
                    break;
                // surfaceIndex comes from the renderFrame argument and surfaceIndex1 from
                // FrameInfo.surfaceindex; either may be -1.
                case GL_RENDER_FRAME: {
                    Bundle bundle = msg.getData();
                    long unityPtsUs = bundle.getLong(UNITY_PTS_US);
                    long presentationTimeUs = bundle.getLong(PRESENTATION_TIME_US);
                    int surfaceIndex = bundle.getInt(SURFACE_INDEX);

                    int surfaceIndex1 = bundle.getInt(SURFACE_INDEX_1);
                    boolean needShowImage = bundle.getBoolean(NEED_SHOW_IMAGE);
                    int width = bundle.getInt(TEXTURE_WIDTH);
                    int height = bundle.getInt(TEXTURE_HEIGHT);
                    int sourceIndex = bundle.getInt(SOURCE_INDEX);
                    renderFrameInternal(unityPtsUs, presentationTimeUs, needShowImage, surfaceIndex, width, height, surfaceIndex1, sourceIndex);
                    break;
                }
                case GL_RENDER_PICTURE: {
                    Bundle bundle = msg.getData();
                    long unityPtsUs = bundle.getLong(UNITY_PTS_US);
                    int textureID = bundle.getInt(PICTURE_TEXTURE_ID);
                    int width = bundle.getInt(TEXTURE_WIDTH);
                    int height = bundle.getInt(TEXTURE_HEIGHT);
                    int rotateAngle = bundle.getInt(ROTATE_ANGLE);
                    int sourceIndex = bundle.getInt(SOURCE_INDEX);
                    renderPictureInternal(unityPtsUs, textureID, width, height, rotateAngle, sourceIndex);
                    break;
                }
                // Tears down GL state, then quits the looper; HandlerThread.quit discards anything
                // still queued, so nothing runs after release.
                case GL_RELEASE:
                    releaseInternal();
                    interrupt();
                    quit();
                    break;
                // Width travels in arg1 and height in arg2, as packed by updateSurface.
                case GL_UPDATE_SURFACE:
                    renderUpdateSurface((Surface) msg.obj, msg.arg1, msg.arg2);
                    break;

                case GL_FILTER_SWITCH:
                    FilterSwitchParam param = (FilterSwitchParam) msg.obj;
                    filterSwitchInternal(param.firstPath, param.firstStrength, param.secondPath, param.secondStrength, param.slideValue);
                    break;
                case GL_SET_EFFECT_TYPE:
                    setEffectTypeInternal(msg.arg1);
                    break;
                case GL_INIT_FILTER:
                    InitParam initParam = (InitParam) msg.obj;
                    initFilterInternal(initParam.videoWidth, initParam.videoHeight, initParam.surfaceWidth, initParam.surfaceHeight);
                    break;
                case GL_SET_BEAUTYFACE: {
                    BeautyFaceParam faceParam = (BeautyFaceParam) msg.obj;
                    setBeautyFaceInternal(faceParam);
                    break;
                }
                case GL_SET_PICTURE_PARAM:
                    setPictureParamInternal((PictureParamNode) msg.obj);
                    break;
                case GL_SET_TRANSLATE_PARAM:
                    setTranslateParamInternal((List<TranslateParamNode>) msg.obj);
                    break;
                case GL_SET_GIFBACK_PARAM:
                    setGifBackParamInternal((List<GifBackParamNode>) msg.obj);
                    break;
                case GL_SET_ANIMATION_PARAM:
                    setAnimationParamInternal((List<AnimationParamNode>) msg.obj);
                    break;
                case GL_SET_PICTURE_DYNAMIC_PARAM:
                    setPictureDynamicParamInternal((List<PictureDynamicParamNode>) msg.obj);
                    break;
                case GL_SET_SPLIT_SCREEN_PARAM:
                    setSplitScreenParamInternal((List<SplitScreenParamNode>) msg.obj);
                    break;
                case GL_SET_DYNAMIC_PARAM: {
                    Bundle data = msg.getData();
                    int lyric_show_mode = data.getInt(LYRIC_SHOW_MODE);
                    long lyric_offset_pts = data.getLong(LYRIC_OFFSET_PTS);
                    boolean lyric_is_show = data.getBoolean(LYRIC_IS_SHOW);
                    setDynamicLyricParamInternal(lyric_show_mode, lyric_offset_pts, lyric_is_show);
                    break;
                }
                default:
            }
            return true;
        }

        /**
         * HandlerThread.getLooper blocks until the looper is prepared, so mHandler exists when
         * start returns. Every posting method dereferences mHandler, so start must come first.
         */
        @Override
        public synchronized void start() {
            super.start();
            mHandler = new Handler(getLooper(), this);
        }

        /**
         * removeMessages drops a picture not yet drawn, so a slow GL thread renders only the
         * newest one instead of building a backlog.
         */
        public void renderPicture(FrameInfo frameInfo) {
            if (mIsReleased) {
                SVLog.i(TAG, "editplayerglmanager renderFrame is released!");
                return;
            }
            Message msg = Message.obtain();
            msg.what = GL_RENDER_PICTURE;
            Bundle bundle = new Bundle();
            bundle.putLong(UNITY_PTS_US, frameInfo.unityPtsUs);
            bundle.putLong(PRESENTATION_TIME_US, frameInfo.ptsUs);
            bundle.putInt(PICTURE_TEXTURE_ID, frameInfo.texId);
            bundle.putInt(TEXTURE_WIDTH, frameInfo.width);
            bundle.putInt(TEXTURE_HEIGHT, frameInfo.height);
            bundle.putInt(ROTATE_ANGLE, frameInfo.rotateAngle);
            bundle.putInt(SOURCE_INDEX, frameInfo.sourceIndex);
            msg.setData(bundle);
            mHandler.removeMessages(GL_RENDER_PICTURE);
            mHandler.sendMessage(msg);
        }

        /**
         * FrameInfo fields are read before the release check; the caller's surfaceIndex is sent
         * alongside frameInfo.surfaceindex.
         */
        public void renderFrame(FrameInfo frameInfo, int surfaceIndex) {
            long unityPtsUs = frameInfo.unityPtsUs;
            long presentationTimeUs = frameInfo.ptsUs;
            boolean needShowImage = frameInfo.needShowImage;
            int surfaceIndex1 = frameInfo.surfaceindex;

            if (mIsReleased) {
                SVLog.i(TAG, "editplayerglmanager renderFrame is released!");
                return;
            }
            Message msg = Message.obtain();
            msg.what = GL_RENDER_FRAME;
            Bundle bundle = new Bundle();
            bundle.putLong(UNITY_PTS_US, unityPtsUs);
            bundle.putLong(PRESENTATION_TIME_US, presentationTimeUs);
            bundle.putInt(SURFACE_INDEX, surfaceIndex);
            bundle.putBoolean(NEED_SHOW_IMAGE, needShowImage);
            bundle.putInt(SURFACE_INDEX_1, surfaceIndex1);
            bundle.putInt(TEXTURE_WIDTH, frameInfo.width);
            bundle.putInt(TEXTURE_HEIGHT, frameInfo.height);
            bundle.putInt(SOURCE_INDEX, frameInfo.sourceIndex);
            msg.setData(bundle);
            // Only the latest unprocessed frame is kept; an older queued GL_RENDER_FRAME is
            // discarded before this one is added.
            mHandler.removeMessages(GL_RENDER_FRAME);
            mHandler.sendMessage(msg);
        }

        /**
         * The flag is set first so no new frames get posted. Pending frames are dropped, and
         * GL_RELEASE goes behind any other queued messages, so already-queued setters still run
         * before teardown.
         */
        public void release() {
            mIsReleased = true;
            mHandler.removeMessages(GL_RENDER_FRAME);
            mHandler.sendEmptyMessage(GL_RELEASE);
        }

        /**
         * Called once from the outer constructor, which then waits for initInternal to notify
         * mInitReady.
         */
        public void init() {
            mHandler.removeMessages(GL_INIT);
            mHandler.sendEmptyMessage(GL_INIT);
        }

        /**
         * Replaces any GL_INIT_FILTER not yet handled, so only the last sizes reach
         * initFilterInternal.
         */
        public void init(int videoWidth, int videoHeight, int surfaceWidth, int surfaceHeight) {
            mHandler.removeMessages(GL_INIT_FILTER);
            Message msg = Message.obtain();
            msg.what = GL_INIT_FILTER;
            InitParam param = new InitParam();
            param.videoWidth = videoWidth;
            param.videoHeight = videoHeight;
            param.surfaceWidth = surfaceWidth;
            param.surfaceHeight = surfaceHeight;
            msg.obj = param;
            mHandler.sendMessage(msg);
        }

        /**
         * Discards queued frame renders and any earlier surface change, so only the newest surface
         * applies and frames queued before the change are not drawn.
         */
        public void updateSurface(Surface surface, int width, int height) {
            mHandler.removeMessages(GL_RENDER_FRAME);
            mHandler.removeMessages(GL_UPDATE_SURFACE);
            Message msg = Message.obtain();
            msg.what = GL_UPDATE_SURFACE;
            msg.arg1 = width;
            msg.arg2 = height;
            msg.obj = surface;
            mHandler.sendMessage(msg);
        }

        /**
         * The five values travel together in one FilterSwitchParam; a newer switch replaces an
         * unprocessed one.
         */
        public void filterSwitch(String firstPath, float firstStrength, String secondPath, float secondStrength, float slideValue) {
            mHandler.removeMessages(GL_FILTER_SWITCH);
            Message msg = Message.obtain();
            msg.what = GL_FILTER_SWITCH;
            FilterSwitchParam param = new FilterSwitchParam();
            param.firstPath = firstPath;
            param.firstStrength = firstStrength;
            param.secondPath = secondPath;
            param.secondStrength = secondStrength;
            param.slideValue = slideValue;
            msg.obj = param;
            mHandler.sendMessage(msg);
        }

        public void setEffectType(int type) {
            mHandler.removeMessages(GL_SET_EFFECT_TYPE);
            Message msg = Message.obtain();
            msg.what = GL_SET_EFFECT_TYPE;
            msg.arg1 = type;
            mHandler.sendMessage(msg);
        }

        public void setBeautyFace(float blur, float white) {
            mHandler.removeMessages(GL_SET_BEAUTYFACE);
            Message msg = Message.obtain();
            msg.what = GL_SET_BEAUTYFACE;
            BeautyFaceParam param = new BeautyFaceParam();
            param.blur = blur;
            param.white = white;
            msg.obj = param;
            mHandler.sendMessage(msg);
        }

        /**
         * The thread-side setters below skip their work when mEditFilterGroupManager is null,
         * which is the case after releaseInternal.
         */
        private void setBeautyFaceInternal(BeautyFaceParam faceParam) {
            if (null != mEditFilterGroupManager) {
                mEditFilterGroupManager.setBeautyFaceParam(faceParam.blur, faceParam.white);
            }
        }

        /**
         * The node is passed by reference in msg.obj; the GL thread reads it later, not at call
         * time.
         */
        public void setPictureParam(PictureParamNode pictureParamNode) {
            mHandler.removeMessages(GL_SET_PICTURE_PARAM);
            Message msg = Message.obtain();
            msg.what = GL_SET_PICTURE_PARAM;
            msg.obj = pictureParamNode;
            mHandler.sendMessage(msg);
        }

        private void setPictureParamInternal(PictureParamNode pictureParamNode) {
            if (null != mEditFilterGroupManager) {
                mEditFilterGroupManager.setPictureParam(pictureParamNode);
            }
        }

        /**
         * The list is passed by reference, so the GL thread sees the list object as it stands when
         * the message is handled.
         */
        public void setGifBackParam(List<GifBackParamNode> mGifBackParamList) {
            mHandler.removeMessages(GL_SET_GIFBACK_PARAM);
            Message msg = Message.obtain();
            msg.what = GL_SET_GIFBACK_PARAM;
            msg.obj = mGifBackParamList;
            mHandler.sendMessage(msg);
        }

        private void setGifBackParamInternal(List<GifBackParamNode> gifBackParamNode) {
            if (null != mEditFilterGroupManager) {
                mEditFilterGroupManager.setGifBackParam(gifBackParamNode);
            }
        }

        public void setTranslateParam(List<TranslateParamNode> translateParamNode) {
            mHandler.removeMessages(GL_SET_TRANSLATE_PARAM);
            Message msg = Message.obtain();
            msg.what = GL_SET_TRANSLATE_PARAM;
            msg.obj = translateParamNode;
            mHandler.sendMessage(msg);
        }

        private void setTranslateParamInternal(List<TranslateParamNode> translateParamNode) {
            if (null != mEditFilterGroupManager) {
                mEditFilterGroupManager.setTranslateParam(translateParamNode);
            }
        }

        public void setAnimationParam(List<AnimationParamNode> animationParamNode) {
            mHandler.removeMessages(GL_SET_ANIMATION_PARAM);
            Message msg = Message.obtain();
            msg.what = GL_SET_ANIMATION_PARAM;
            msg.obj = animationParamNode;
            mHandler.sendMessage(msg);
        }

        private void setAnimationParamInternal(List<AnimationParamNode> animationParamNodes) {
            if (null != mEditFilterGroupManager) {
                mEditFilterGroupManager.setAnimationParam(animationParamNodes);
            }
        }

        public void setPictureDynamicParam(List<PictureDynamicParamNode> picDynamicParamNodes) {
            mHandler.removeMessages(GL_SET_PICTURE_DYNAMIC_PARAM);
            Message msg = Message.obtain();
            msg.what = GL_SET_PICTURE_DYNAMIC_PARAM;
            msg.obj = picDynamicParamNodes;
            mHandler.sendMessage(msg);
        }

        private void setPictureDynamicParamInternal(List<PictureDynamicParamNode> picDynamicParamNodes) {
            if (null != mEditFilterGroupManager) {
                mEditFilterGroupManager.setPictureDynamicParam(picDynamicParamNodes);
            }
        }

        public void setSplitScreenParam(List<SplitScreenParamNode> splitScreenParamNodes) {
            mHandler.removeMessages(GL_SET_SPLIT_SCREEN_PARAM);
            Message msg = Message.obtain();
            msg.what = GL_SET_SPLIT_SCREEN_PARAM;
            msg.obj = splitScreenParamNodes;
            mHandler.sendMessage(msg);
        }

        private void setSplitScreenParamInternal(List<SplitScreenParamNode> splitScreenParamNodes) {
            if (null != mEditFilterGroupManager) {
                mEditFilterGroupManager.setSplitScreenParam(splitScreenParamNodes);
            }
        }

        /**
         * The Bundle is built first and the pending message removed just before sending; the net
         * effect matches the other setters.
         */
        public void setLyricParam(int lyricshowmode, long offsetPts, boolean isshowlyric) {
            Message msg = Message.obtain();
            msg.what = GL_SET_DYNAMIC_PARAM;
            Bundle data = new Bundle();
            data.putInt(LYRIC_SHOW_MODE, lyricshowmode);
            data.putLong(LYRIC_OFFSET_PTS, offsetPts);
            data.putBoolean(LYRIC_IS_SHOW, isshowlyric);
            msg.setData(data);
            mHandler.removeMessages(GL_SET_DYNAMIC_PARAM);
            mHandler.sendMessage(msg);
        }

        public void setDynamicLyricParamInternal(int lyricshowmode, long offsetPts, boolean isshowlyric) {
            if (null != mEditFilterGroupManager) {
                mEditFilterGroupManager.setDynamicLyricParam(lyricshowmode, offsetPts, isshowlyric);
            }
        }

        /**
         * The context is made current on this thread before the pool is created. Notify comes
         * last, so the constructor returns only once mInputSurfacePool exists, which
         * getInputSurface relies on.
         */
        private void initInternal() {
            eglSetup();
            makeCurrent();
            mInputSurfacePool = new InputSurfacePool(MAX_INPUT_SURFACE);

            synchronized (mInitReady) {
                mInitReady.notify();
            }
        }

        /**
         * Skips everything while no output surface is set. Otherwise one pool surface is latched:
         * surfaceIndex, or surfaceIndex1 when surfaceIndex is -1. When needShowImage is false, the
         * surface is still latched but nothing is drawn or swapped.
         */
        private void renderFrameInternal(long unityPtsUs, long presentationTimeUs, boolean needShowImage, int surfaceIndex, int width, int height, int surfaceIndex1, int sourceIndex) {
            if (mOutputSurface == null) {
                return;
            }

            InputSurface inputSurface = mInputSurfacePool.getInputSurface(surfaceIndex != -1 ? surfaceIndex : surfaceIndex1);
            inputSurface.updateTexImage();
            if (needShowImage) {
                // EGL presentation time is in nanoseconds: 33_333 us becomes 33_333_000 ns.
                mEglHelper.setPresentationTime(presentationTimeUs * 1000);

                // Integer division truncates: 1_500_999 us becomes 1500 ms.
                mMediaData.mTimestampMs = unityPtsUs / 1000;
                mMediaData.mIsOESTexture = true;
                mMediaData.mDataCoordTransformType = -1;
                mMediaData.mRotateAngle = 0;
                mMediaData.mSourceIndex = sourceIndex;
                // Both indices valid fills the second texture and matrix as well. Only one valid
                // uses that one as the primary texture and sets mTextureId1 to -1.
                if (surfaceIndex != -1 && surfaceIndex1 != -1) {
                    mMediaData.mTextureId = mInputSurfacePool.getInputSurface(surfaceIndex).getTextureId();
                    mInputSurfacePool.getInputSurface(surfaceIndex).getTransformMatrix(mMediaData.mTransform);

                    mMediaData.mTextureId1 = mInputSurfacePool.getInputSurface(surfaceIndex1).getTextureId();
                    mInputSurfacePool.getInputSurface(surfaceIndex1).getTransformMatrix(mMediaData.mTransform1);
                } else if (surfaceIndex != -1 && surfaceIndex1 == -1) {
                    mMediaData.mTextureId = mInputSurfacePool.getInputSurface(surfaceIndex).getTextureId();
                    mInputSurfacePool.getInputSurface(surfaceIndex).getTransformMatrix(mMediaData.mTransform);
                    mMediaData.mTextureId1 = -1;
                } else {
                    mMediaData.mTextureId = mInputSurfacePool.getInputSurface(surfaceIndex1).getTextureId();
                    mInputSurfacePool.getInputSurface(surfaceIndex1).getTransformMatrix(mMediaData.mTransform);
                    mMediaData.mTextureId1 = -1;
                }

                // 修改了视频的VideoWidth, VideoHeight，设置chain中的输入尺寸
                if ((width > 0 && mMediaData.mWidth != width) || (height > 0 && mMediaData.mHeight != height)) {
                    // Example: the stored size is 720x1280 and a frame reports 1080x1920, so both
                    // fields update and setTextureSize(1080, 1920) runs once. The next 1080x1920
                    // frame leaves the condition false. When both reported values are zero or
                    // negative, nothing changes.
                    mMediaData.mWidth = width;
                    mMediaData.mHeight = height;
                    mEditFilterGroupManager.setTextureSize(width, height);
                }
                // A fresh copy goes to processData, so the next frame's writes to mMediaData never
                // touch the object already handed over.
                MediaData data = new MediaData();
                data.CopyInstance(mMediaData);
                mEditFilterGroupManager.processData(data);
                // Presents the drawn frame on the output surface, stamped with the time set above.
                mEglHelper.swap();
            }
        }

        /**
         * Like frames, this path is skipped when there is no mOutputSurface.
         */
        private void renderPictureInternal(long unityPtsUs, int textureID, int width, int height, int rotateAngle, int sourceIndex) {
            if (mOutputSurface == null) {
                return;
            }
            // Pictures are sent as a non-OES texture with an identity transform,
            // mDataCoordTransformType 0 and the caller's rotation; frames use -1 and rotation 0.
            // Unlike frames, no presentation time is set before the swap.
            mMediaData.mTimestampMs = unityPtsUs / 1000;
            mMediaData.mIsOESTexture = false;
            mMediaData.mTextureId = textureID;
            mMediaData.mTextureId1 = -1;
            Matrix.setIdentityM(mMediaData.mTransform, 0);

            mMediaData.mDataCoordTransformType = 0;
            mMediaData.mRotateAngle = rotateAngle;
            mMediaData.mSourceIndex = sourceIndex;
            // 修改了视频的VideoWidth, VideoHeight，设置chain中的输入尺寸
            if ((width > 0 && mMediaData.mWidth != width) || (height > 0 && mMediaData.mHeight != height)) {
                mMediaData.mWidth = width;
                mMediaData.mHeight = height;
                mEditFilterGroupManager.setTextureSize(width, height);
            }
            MediaData data = new MediaData();
            data.CopyInstance(mMediaData);
            mEditFilterGroupManager.processData(data);
            mEglHelper.swap();
        }

        /**
         * The pool and the filter chain are released before the EGL surface is destroyed and the
         * context finished. Fields are then nulled, so setters and render paths skip or return.
         */
        private void releaseInternal() {
            mInputSurfacePool.release();
            mInputSurfacePool = null;

            mEditFilterGroupManager.destroy();
            mEditFilterGroupManager = null;

            mEglHelper.destroySurface();
            mEglHelper.finish();
            mOutputSurface = null;
            // Wakes release(), which is waiting on this monitor; because release() holds it until
            // wait(), this block only enters after the wait has begun.
            if (null != mReleaseSyncLock) {
                synchronized (mReleaseSyncLock) {
                    if (null != mReleaseSyncLock) {
                        mReleaseSyncLock.notify();
                    }
                }
            }
        }

        private void filterSwitchInternal(String srcPath, float srcWeight, String destPath, float destWeight, float process) {
            if (null != mEditFilterGroupManager) {
                mEditFilterGroupManager.filterSwitch(srcPath, srcWeight, destPath, destWeight, process);
            }
        }

        /**
         * The effect type from setEffectType is applied as the chain's time effect type.
         */
        private void setEffectTypeInternal(int type) {
            if (null != mEditFilterGroupManager) {
                mEditFilterGroupManager.setTimeEffectType(type);
            }
        }

        /**
         * The video size is stored here and set as the chain's texture size. Later frames whose
         * size differs trigger setTextureSize again.
         */
        private void initFilterInternal(int videoWidth, int videoHeight, int surfaceWidth, int surfaceHeight) {
            if (null != mEditFilterGroupManager) {
                // Storing the video size here means a first frame of the same size, such as
                // 720x1280 after init 720x1280, leaves the size-change check false and does not
                // repeat setTextureSize.
                mMediaData.mWidth = videoWidth;
                mMediaData.mHeight = videoHeight;
                mEditFilterGroupManager.init(mEglContext.getEglContext(), 720, 1280, surfaceWidth, surfaceHeight);
                mEditFilterGroupManager.setTextureSize(videoWidth, videoHeight);
                SVLog.i(TAG, "init filter end");
            }
        }
    }

    /**
     * Compared by reference with the placeholder, so this is null until eglSetup has stored a real
     * context.
     */
    public EGLContext getEglContext() {
        return EglContextWrapper.EGL_NO_CONTEXT_WRAPPER != mEglContext ? mEglContext.getEglContext() : null;
    }

    /**
     * Returns null once release() has run.
     */
    public PlayerGLThread getPlayerGLThread() {
        return mPlayerGLThread;
    }

    /**
     * Synchronized on the outer instance so concurrent callers never dequeue the same index. The
     * pool's -1 result becomes null here, and each non-null result's mSurfaceIndex is later given
     * back through returnSurface.
     */
    public synchronized SurfaceWrapper getInputSurface() {
        SurfaceWrapper sw = null;
        int freeSurfaceIndex = mInputSurfacePool.dequeueUnusedInputSurface();
        if (freeSurfaceIndex != -1) {
            InputSurface inputSurface = mInputSurfacePool.getInputSurface(freeSurfaceIndex);
            sw = new SurfaceWrapper(inputSurface.getSurface(), inputSurface.getSurfaceTexture(), freeSurfaceIndex);
        }
        return sw;
    }
}
