/*
 * Transcodes an ordered list of video clips and still images into one output, one source at a
 * time, writing each filtered frame to Transcode with a time offset so the sources play back to
 * back. A handler thread runs initOneVideo and release. ProcessGLThread owns the EGL context,
 * pulls each frame (a decoded video frame or a loaded image texture), renders it with
 * TranscodingFilterGroupManager into a shared RGBA buffer and passes it to Transcode.writeVideo.
 * The two threads hand off through mInitReady, which signals that EGL is ready for a source, and
 * SYNC, which signals that Transcode has finished a source. GL_FINISH advances mSourceIndex until
 * every source is done. init must run before start, and setCallback should come before init,
 * because init reports failures only through a callback that is already set.
 */
package com.zaltatro.shortvideo.media.process;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.Surface;

import com.zaltatro.shortvideo.media.api.effect.AnimationParamNode;
import com.zaltatro.shortvideo.media.api.effect.GifBackParamNode;
import com.zaltatro.shortvideo.media.api.effect.utils.ImageUtil;
import com.zaltatro.shortvideo.media.base.api.FfprobeApi;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.MediaInfo;
import com.zaltatro.shortvideo.media.codec.DecoderFactory;
import com.zaltatro.shortvideo.media.codec.FrameInfo;
import com.zaltatro.shortvideo.media.codec.IDecoder;
import com.zaltatro.svplayer.media.common.SourceInfo;
import com.zaltatro.shortvideo.media.common.TextureInfo;
import com.zaltatro.shortvideo.media.common.TranscodingEffectParam;
import com.zaltatro.shortvideo.media.effect.TranscodingFilterGroupManager;
import com.zaltatro.shortvideo.media.extractor.FfmpegExtractor;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;
import com.zaltatro.shortvideo.media.gles.core.EglContextWrapper;
import com.zaltatro.shortvideo.media.gles.core.EglHelperFactory;
import com.zaltatro.shortvideo.media.gles.core.GLBuilder;
import com.zaltatro.shortvideo.media.gles.core.IEglHelper;
import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.player.common.TransitionTimeUtils;
import com.zaltatro.shortvideo.media.process.api.AudioProcessParam;
import com.zaltatro.shortvideo.media.record.utils.FileUtils;
import com.zaltatro.ktv.android.common.helper.JsonUtils;
import com.zaltatro.shortvideo.media.utils.JsonRootBean;
import com.zaltatro.shortvideo.media.utils.Rgb;
import com.zaltatro.shortvideo.media.utils.Stickers;

import java.util.ArrayList;
import java.util.List;

public class MediaProcess {
    public static final String TAG = MediaProcess.class.getSimpleName();

    private GLBuilder.EGLConfigChooser mConfigChooser = null;
    private GLBuilder.EGLContextFactory mEglContextFactory = null;
    private GLBuilder.EGLWindowSurfaceFactory mEglWindowSurfaceFactory = null;
    private IEglHelper mEglHelper = null;
    /**
     * Starts out as EGL_NO_CONTEXT_WRAPPER and is reset to it by releaseEGL; eglSetup replaces it
     * with the context it creates for each source.
     */
    private EglContextWrapper mEglContext = EglContextWrapper.EGL_NO_CONTEXT_WRAPPER;
    private FormatInfo mFormatInfo;
    /**
     * Selects hardware decoding into a Surface backed by an OES texture, instead of decoding into
     * byte buffers.
     */
    private boolean mUserHardware = false;
    private int mDecoderTxtId;
    /**
     * Used only in hardware mode; it lives on the GL thread's context for the current source.
     */
    private SurfaceTexture mDecoderSurfaceTexture = null;
    private Surface mDecoderSurface = null;
    private IDecoder mDecoder = null;
    private FfmpegExtractor mExtractor = null;

    private TranscodingEffectParam mTranscodingEffectParam = null;
    private TranscodingFilterGroupManager mTranscodingFilterGroupManager = null;
    private int mTargetVideoWidth = 0;
    private int mTargetVideoHeight = 0;
    /**
     * Target-size RGBA frame that the filter manager renders into and Transcode.writeVideo reads;
     * every frame of every source reuses it.
     */
    private byte[] mRgbaArray;

    private Transcode mTranscode = null;
    private IProcessCallback mCallback = null;
    private String mDestPath = null;
    /**
     * Lock and condition that make initOneVideo wait until initEGL has built GL state for the
     * current source.
     */
    private Object mInitReady = new Object();
    private ProcessGLThread mProcessGLThread = null;
    /**
     * Output pts of the last frame written.
     */
    private long mLastVideoPtsMs = 0;
    /**
     * Gap between the last two written output pts, used to place the end of a source.
     */
    private long mVideoPtsIntervalMs = 0;
    /**
     * Output pts at which the current source starts, equal to where the previous sources ended as
     * written.
     */
    private long mVideoFinalPtsMs = 0;
    private List<SourceInfo> mSourceInfoList = null;
    private int mSourceInfoListSize = 0;
    /**
     * Index into mSourceInfoList of the source being processed; both threads read it and only
     * GL_FINISH advances it.
     */
    private int mSourceIndex = 0;

    /**
     * Cut window of the current source in milliseconds of its own timeline; both values are reset
     * to 0 when the source ends.
     */
    private long mStartPtsMs = 0;
    private long mEndPtsMs = 0;
    /**
     * Synthetic pts of an image source in microseconds, stepped per written frame.
     */
    private long mPicPtsUs = 0;

    private long mCutRecordPtsMs = 0;
    /**
     * Source pts of the first frame kept after a cut; it is subtracted so the kept part starts at
     * 0.
     */
    private long mCutFirstFramePtsMs = 0;
    private boolean bGetCutFirstTime = false;

    private long mCountTotalDurationMs = 0;

    /**
     * Handler on the orchestration thread that runs initOneVideo and release.
     */
    private Handler mMultiVideoHanler;

    private long mCostTime = 0;
    private int mFrameCount = 0;
    private long mTotalVideoDurationMs = 0;
    /**
     * 0 for a video source, any other value for an image, for the current source.
     */
    private int mMediaType = -1;
    /**
     * Set by GL_FINISH once every source is done, so release reports onSuccess.
     */
    private boolean mIsSuccess = false;

    private TextureInfo mTextureInfo = null;
    /**
     * Set by Transcode's onSuccess for the current source; GL_FINISH waits on it.
     */
    private boolean mAudioSingleSuccess = false;
    /**
     * Guards the wait in GL_FINISH and the notifications from onSuccess and failProcess.
     */
    private final Object SYNC = new Object();
    private String mLyricFilePath = null;

    /**
     * Records the sources and sums their durations through TransitionTimeUtils, divided into
     * milliseconds for progress. It stamps the start time that release uses for the cost log, and
     * starts the handler thread on which initOneVideo and release run.
     */
    public MediaProcess(boolean userHardware, List<SourceInfo> sourceInfoList, String destPath){
        mUserHardware = userHardware;
        mSourceInfoList = sourceInfoList;
        mDestPath = destPath;
        mSourceInfoListSize = sourceInfoList.size();
        mTotalVideoDurationMs = TransitionTimeUtils.getTotalDuration(sourceInfoList)/1000;
        SVLog.i(TAG, "mTotalDurationMs is "+mTotalVideoDurationMs);
        mCostTime = System.currentTimeMillis();
        if(mMultiVideoHanler == null) {
            HandlerThread mMultiVideoHanlerThread = new HandlerThread(TAG);
            mMultiVideoHanlerThread.start();
            mMultiVideoHanler = new Handler(mMultiVideoHanlerThread.getLooper());
        }
        SVLog.i(TAG,"mUserHardware: " + mUserHardware + " sourceInfoList: "+sourceInfoList.toString());
        for(int i=0; i<mSourceInfoListSize; ++i){
            SVLog.i(TAG," i: " + i + " --->");
            SVLog.i(TAG, "mDurationS: "+sourceInfoList.get(i).mDurationS*1000);
        }
        SVLog.i(TAG, "mSourceInfoListSize: " + mSourceInfoListSize +" mDestPath: " + mDestPath);
    }

    /**
     * Same setup as the other constructor, plus the lyric file path that each per-source
     * TranscodingFilterGroupManager is built with in initOneVideo.
     */
    public MediaProcess(boolean userHardware, List<SourceInfo> sourceInfoList, String destPath,String lyricFilePath){
        mUserHardware = userHardware;
        mSourceInfoList = sourceInfoList;
        mDestPath = destPath;
        mLyricFilePath = lyricFilePath;
        mSourceInfoListSize = sourceInfoList.size();
        mTotalVideoDurationMs = TransitionTimeUtils.getTotalDuration(sourceInfoList)/1000;
        SVLog.i(TAG, "mTotalDurationMs is "+mTotalVideoDurationMs);
        mCostTime = System.currentTimeMillis();
        if(mMultiVideoHanler == null) {
            HandlerThread mMultiVideoHanlerThread = new HandlerThread(TAG);
            mMultiVideoHanlerThread.start();
            mMultiVideoHanler = new Handler(mMultiVideoHanlerThread.getLooper());
        }
        SVLog.i(TAG,"mUserHardware: " + mUserHardware + " sourceInfoList: "+sourceInfoList.toString() +
              " mSourceInfoListSize: "+mSourceInfoListSize +" mDestPath: " + mDestPath);
    }

    public void setCallback(IProcessCallback callback){ mCallback = callback; }

    /**
     * Tears down the whole job after an error from any thread and reports onFail at most once,
     * since the callback is cleared after use.
     */
    private void failProcess(){
        if(mProcessGLThread != null){
            // Setting mIsReleased first makes the GL thread's frame loop return early and turns
            // its finish and cancel into no-ops.
            mProcessGLThread.mIsReleased = true;
        }
        release();
        // Queued frame work is dropped, and GL_CANCEL frees the EGL resources on the GL thread.
        // mTranscode is already null after release, so GL_CANCEL skips Transcode.cancel.
        if(mProcessGLThread != null && mProcessGLThread.mHandler != null){
            mProcessGLThread.mHandler.removeCallbacksAndMessages(null);
            mProcessGLThread.mHandler.sendEmptyMessage(ProcessGLThread.GL_CANCEL);
        }
        // Wakes a GL_FINISH handler waiting on SYNC; with mTranscode now null its wait loop ends
        // and the GL thread quits instead of moving to the next source.
        synchronized (SYNC) {
            SYNC.notify();
        }
        if (mCallback != null) {
            mCallback.onFail();
            mCallback = null;
        }
    }

    /**
     * Runs on the handler thread for the source at mSourceIndex. It frees the previous decoder and
     * extractor, opens the new source, and waits for the GL thread to build its EGL state before
     * starting decoding, the frame loop and Transcode. GL_FINISH posts it again for each following
     * source.
     */
    private void initOneVideo(){
        SVLog.i(TAG, "initOneVideo index: "+ mSourceIndex);
        // Cleared so that GL_FINISH waits for Transcode's onSuccess for this source, not one left
        // over from the previous source.
        mAudioSingleSuccess = false;
        if(mDecoder != null){
            mDecoder.stop();
            mDecoder.flush();
            mDecoder.release();
            mDecoder = null;
        }
        SVLog.i(TAG, "mExtractor release before");
        if(mExtractor != null){
            mExtractor.stop();
            mExtractor.release();
            mExtractor = null;
        }
        SVLog.i(TAG, "mExtractor release after");
        // Transcode is null once release has run, for example after a failure, and setting up
        // another source would then dereference it.
        if(mTranscode == null && mCallback != null){
            SVLog.e(TAG, "initOneVideo mTranscode is null");
            failProcess();
            return;
        }

        // mMediaType 0 is decoded video; any other value is treated as a still image that the GL
        // thread loads as a texture.
        mMediaType = mSourceInfoList.get(mSourceIndex).meidaType;
        String sourcePath = mSourceInfoList.get(mSourceIndex).mSourcePath;
        mStartPtsMs = (long) (mSourceInfoList.get(mSourceIndex).mStartTimeS*1000);
        // Start and end come from the source's seconds: mStartTimeS 1.5 with mDurationS 3 gives
        // 1500 to 4500 ms. Image sources stop on mEndPtsMs, while the frame loop ends video only
        // on the decoder's end-of-stream flag.
        mEndPtsMs = mStartPtsMs + (long)(mSourceInfoList.get(mSourceIndex).mDurationS*1000);
        SVLog.i(TAG, "mMediaType: " + mMediaType + "mSourceIndex: " + mSourceIndex + " mStartPtsMs: " + mStartPtsMs + " mEndPtsMs: " + mEndPtsMs);
        if(mMediaType == 0) {
            mDecoder = DecoderFactory.createVideoDecoder(mUserHardware);
            mExtractor = new FfmpegExtractor();
            boolean isSetSource = mExtractor.setDataSource(sourcePath);
            if (!isSetSource && mCallback != null) {
                failProcess();
                SVLog.e(TAG, "mExtractor setDataSource failed");
                return;
            }
            if(mExtractor != null){
                mFormatInfo = mExtractor.getmFormatInfo();
                if(mFormatInfo == null){
                    if(mCallback != null){
                        failProcess();
                    }
                    SVLog.e(TAG, "mExtractor getmFormatInfo failed");
                    return;
                }
                SVLog.i(TAG, "mFormatInfo width: " + mFormatInfo.width + " height: " + mFormatInfo.height);
                // Frames decoded before mStartPtsMs are still dropped by processFrameInternal.
                if(mStartPtsMs > 0){
                    mExtractor.seekTo(mStartPtsMs);
                }
                if (mSourceInfoListSize == 1){
                    //only one video transcode; need duration to post progress
                    mTranscode.setDurationMs(mFormatInfo.vidoeDuration);
                }
                mTranscode.setExtractor(mExtractor, 0, 0);
            }
        } else {
            // Images have no extractor, so Transcode receives the image's start and end times
            // instead.
            mTranscode.setExtractor(null, mStartPtsMs, mEndPtsMs);
        }

        // A new filter manager is built for each source, because releaseEGL in GL_FINISH destroys
        // the previous one.
        mTranscodingFilterGroupManager = new TranscodingFilterGroupManager(mLyricFilePath);
        // GL_INIT is sent while this thread holds mInitReady, and initEGL notifies under the same
        // lock. The notify therefore cannot happen before this wait releases the lock, and the
        // signal is not lost. Decoder setup after the wait needs the decoder Surface that initEGL
        // creates.
        synchronized (mInitReady) {
            if(mProcessGLThread != null){
                mProcessGLThread.init();
            }
            try {
                mInitReady.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // In hardware mode mDecoderSurface is the Surface over the GL thread's external OES
        // texture; in software mode it stays null and frames come back as data.
        if(mMediaType == 0) {
            mDecoder.init(mExtractor, mFormatInfo, mDecoderSurface);
            mDecoder.start();
            mExtractor.start();
        }
        // The frame loop starts before Transcode.start; processFrameInternal keeps posting itself
        // again until a frame is available.
        if(mProcessGLThread != null){
            mProcessGLThread.processFrame();
        }
        if(mTranscode != null){
            mTranscode.start();
        }
        SVLog.i(TAG, "initOneVideo out");
    }

    /**
     * Chooses the output size, creates Transcode and its callback bridge, allocates the RGBA frame
     * buffer and starts the GL thread. With positive output dimensions every source file must
     * exist; otherwise the size is taken from the first source through ffprobe.
     */
    public void init(TranscodingEffectParam transcodingEffectParam, AudioProcessParam audioProcessParam, String lrcSourcePath, int outputVideoWidth, int outputVideoHeight){
        SVLog.i(TAG, "MediaProcess init");
        mTranscodingEffectParam = transcodingEffectParam;
        if(outputVideoWidth > 0 && outputVideoHeight > 0){
            mTargetVideoWidth = outputVideoWidth;
            mTargetVideoHeight = outputVideoHeight;
            for(int i=0; i<mSourceInfoListSize; ++i){
                if(!FileUtils.isFileExist(mSourceInfoList.get(i).mSourcePath)){
                    if(mCallback != null){
                        SVLog.e(TAG, "mSourceInfoList index file is not exist i: "+i);
                        mCallback.onFail();
                        return;
                    }
                }
            }
        }else {
            MediaInfo mediaInfo = FfprobeApi.getMediaInfo(mSourceInfoList.get(0).mSourcePath);
            if (mediaInfo != null) {
                mTargetVideoWidth = mediaInfo.width;
                mTargetVideoHeight = mediaInfo.height;
            } else if (mCallback != null) {
                SVLog.e(TAG, "MediaProcess init mediainfo is null");
                mCallback.onFail();
                return;
            }
        }
        // Transcode gets the summed duration of all sources, and its callback below routes
        // completion of each source back to GL_FINISH through SYNC.
        mTranscode = new Transcode(mDestPath,lrcSourcePath,mTargetVideoWidth, mTargetVideoHeight,mTotalVideoDurationMs,audioProcessParam);
        mTranscode.setCallback(new IProcessCallback() {
            @Override
            public void onProgress(final int progress) {
                if(mCallback!=null) {
                    mCallback.onProgress(progress);
                }
            }

            // Called when Transcode finishes the current source; setting the flag before notify
            // lets the GL_FINISH wait loop see it and move on.
            @Override
            public void onSuccess() {
                SVLog.i(TAG, "video onSuccess mSourceIndex: "+ mSourceIndex);
                mAudioSingleSuccess = true;
                synchronized (SYNC) {
                    SYNC.notify();
                }
            }

            // Transcode errors take the same teardown path as local failures.
            @Override
            public void onFail() {
                SVLog.i(TAG, "onFail");
                failProcess();
            }

            // Release is posted to the handler thread rather than run here, and onCancel is passed
            // upward once before the callback is cleared.
            @Override
            public void onCancel() {
                SVLog.i(TAG, "onCancel");
                if(mMultiVideoHanler != null) {
                    mMultiVideoHanler.post(new Runnable() {
                        @Override
                        public void run() {
                            release();
                        }
                    });
                }
                if(mCallback!=null) {
                    mCallback.onCancel();
                    mCallback = null;
                }
            }
        });
        if(mTranscode != null && mSourceInfoListSize > 1){
            // more than one video and audio transcode; need durationMs to post progress
            mTranscode.setDurationMs(mTotalVideoDurationMs);
        }
        // Four bytes per pixel, so a 720x1280 output needs 3,686,400 bytes. Only the GL thread
        // touches this buffer during processing.
        if(mTargetVideoWidth > 0 && mTargetVideoHeight > 0 ){
            mRgbaArray = new byte[mTargetVideoWidth * mTargetVideoHeight * 4];
        }
        // ProcessGLThread.start also creates its handler, so the init and processFrame calls made
        // later from initOneVideo reach a live handler.
        mProcessGLThread = new ProcessGLThread("ProcessGLThread");
        mProcessGLThread.start();
    }

    /**
     * Begins processing with source 0 on the handler thread. init must have run first, since
     * initOneVideo needs mTranscode and the GL thread.
     */
    public void start(){
        SVLog.i(TAG, "start");
        mMultiVideoHanler.post(new Runnable() {
            @Override
            public void run() {
                initOneVideo();
            }
        });
    }

    /**
     * While the GL thread runs, cancellation goes through GL_CANCEL so that EGL is freed on its
     * own thread; otherwise the caller just gets onCancel once.
     */
    public void cancel(){
        SVLog.i(TAG, "cancel start");
        if(mProcessGLThread != null && mProcessGLThread.isAlive()){
            mProcessGLThread.cancel();
        }else{
            if(mCallback != null){
                mCallback.onCancel();
                mCallback = null;
            }
        }
        SVLog.i(TAG, "cancel end");
    }

    /**
     * Frees the decoder, extractor, handler thread and Transcode, then reports onSuccess if
     * GL_FINISH marked the whole list as done. It runs on the handler thread after success or
     * cancel, and on the failing thread inside failProcess.
     */
    private void release(){
        SVLog.i(TAG, "release in");
        if(mDecoder != null){
            mDecoder.stop();
            mDecoder.flush();
            mDecoder.release();
            mDecoder = null;
        }
        SVLog.i(TAG, "mExtractor release before");
        if(mExtractor != null){
            mExtractor.stop();
            mExtractor.release();
            mExtractor = null;
        }
        SVLog.i(TAG, "mExtractor release after");

        // Quitting the looper ends the handler thread, and the field becomes null so that later
        // posts guarded by a null check are skipped.
        if(mMultiVideoHanler!=null) {
            mMultiVideoHanler.removeCallbacksAndMessages(null);
            mMultiVideoHanler.getLooper().quit();
            mMultiVideoHanler = null;
        }

        // A null mTranscode is also what the GL_FINISH wait loop and initOneVideo check before
        // going on.
        if(mTranscode != null){
            mTranscode.release();
            mTranscode = null;
        }

        // Only GL_FINISH sets mIsSuccess, after the last source, so the cancel and failure paths
        // never report success here.
        if(mIsSuccess && mCallback != null) {
            SVLog.i(TAG, "mCallback the onSuccess to upper");
            mCallback.onSuccess();
            mCallback = null;
            mIsSuccess = false;
            SVLog.i(TAG, "All the Video is over, cost time: " + (System.currentTimeMillis() - mCostTime));
        }

        SVLog.i(TAG, "release out");
    }

    /**
     * Builds an EGL helper and context for the current source. The factories are recreated here
     * each time because releaseEGL nulls them.
     */
    private void eglSetup() {
        if (mConfigChooser == null) {
            mConfigChooser = new GLBuilder.SimpleEGLConfigChooser(true, 2);
        }

        if (mEglContextFactory == null) {
            mEglContextFactory = new GLBuilder.DefaultContextFactory(2);
        }

        if (mEglWindowSurfaceFactory == null) {
            mEglWindowSurfaceFactory = new GLBuilder.DefaultWindowSurfaceFactory();
        }

        mEglHelper = EglHelperFactory.create(mConfigChooser, mEglContextFactory, mEglWindowSurfaceFactory);
        // The returned context is kept so that initEGL can hand it to the filter manager.
        mEglContext = mEglHelper.start(mEglContext);
        // The offscreen surface is a fixed 540x960, not the target size.
        mEglHelper.createOffscreenSurface(540, 960);
    }

    private void makeCurrent() {
        if (mEglHelper != null) {
            mEglHelper.makeCurrent();
        }
    }

    /**
     * In hardware mode the decoder renders into a Surface backed by an external OES texture on
     * this GL context. processFrameInternal latches each frame with updateTexImage before
     * rendering mDecoderTxtId. This must run on the GL thread after makeCurrent.
     */
    private void createSurfaceForHardware(){
        if(mUserHardware){
            mDecoderTxtId = OpenGlUtils.createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
            mDecoderSurfaceTexture = new SurfaceTexture(mDecoderTxtId);
            mDecoderSurface = new Surface(mDecoderSurfaceTexture);
        }
    }

    /**
     * Reads the template JSON and fills the filter manager with background colours per source and
     * a timed list of sticker frame images. Missing paths, an empty source list or unreadable JSON
     * still set both lists, just empty.
     */
    private void setTemplateParam(String templateParentPath, String templateJsonPath){
        List<GifBackParamNode> gifBackParamList = new ArrayList<GifBackParamNode>();
        List<AnimationParamNode>  animationParamList = new ArrayList<AnimationParamNode>();
        if( null != templateParentPath && !templateParentPath.equals("") &&
            null != templateJsonPath && !templateJsonPath.equals("") &&
            mSourceInfoList != null &&  mSourceInfoList.size() > 0 ) {
            // Sticker frames are laid out up to the summed duration of all sources in
            // milliseconds, plus a tolerance.
            double totalDurationMS = 0;
            for(int i = 0; i <  mSourceInfoList.size(); i++){
                totalDurationMS += (double)(mSourceInfoList.get(i).mDurationS*1000);
            }
            String jsonStr = FileUtils.getFileString(templateJsonPath);
            if ( null != jsonStr && !jsonStr.equals("") ) {
                JsonRootBean jrb = JsonUtils.fromJson(jsonStr, JsonRootBean.class);
                if (jrb != null) {
                    List<Rgb> rgbList = jrb.getRgb();
                    if (rgbList != null && rgbList.size() > 0) {
                        for (int i = 0; i < rgbList.size(); i++) {
                            Rgb temp = rgbList.get(i);
                            if (temp != null) {
                                GifBackParamNode gifParamNode = new GifBackParamNode();
                                gifParamNode.RGB = new float[3];
                                // Colour channels go from 0–255 to floats in 0–1; 255 becomes 1.0
                                // and 51 becomes 0.2.
                                float r = (float) temp.getR() / 255;
                                float g = (float) temp.getG() / 255;
                                float b = (float) temp.getB() / 255;
                                gifParamNode.RGB[0] = r;
                                gifParamNode.RGB[1] = g;
                                gifParamNode.RGB[2] = b;
                                gifParamNode.sourceIndex = temp.getVideoIndex();
                                gifBackParamList.add(gifParamNode);
                            }
                        }
                    }
                    List<Stickers> stickersList = jrb.getStickers();
                    int frameRate = jrb.getFrameRate();
                    // frameRate must be positive, since these integer divisions throw on zero. At
                    // 25 fps the first frame ends at 40 ms and the tolerance is 200 ms, which is
                    // five frames.
                    long curTimeMS = 1000/frameRate,maxTimeDeviation = (1000/frameRate) * 5;
                    long startTimeMS = 0, endTimeMS = 0;
                    String path = null ,tempPath = null;
                    if(stickersList != null && stickersList.size() > 0) {
                        // frame counter shared by all stickers, drives the timeline
                        int frameIndex = 1;
                        // The time cursor and frameIndex carry over between stickers, so each
                        // sticker starts on the same timeline where the previous one stopped, not
                        // at zero.
                        for (int i = 0; i < stickersList.size(); i++) {
                            Stickers temp = stickersList.get(i);
                            // Skips entries without frames, a base name or an extension, and cycle
                            // counts that are neither -1 (loop until the timeline ends), -2 (hold
                            // the last frame) nor positive.
                            if( null == temp ||  temp.getCount() <= 0 ||
                                null == temp.getBaseName() || null == temp.getType() ||
                                ( -1 != temp.getCycleNum() && -2 != temp.getCycleNum() && temp.getCycleNum() <= 0)) {
                                continue;
                            }
                            int count = 0,k = 0;

                            while(curTimeMS <= totalDurationMS + maxTimeDeviation) {
                                // A positive cycle count stops after that many passes: count 3
                                // with cycleNum 2 gives six nodes, with k running 0,1,2,0,1,2.
                                if( -1 != temp.getCycleNum() && -2 != temp.getCycleNum() && count >= temp.getCycleNum()) {
                                    break;
                                }
                                AnimationParamNode animationParamNode = new AnimationParamNode();
                                // Each node runs from the previous node's end to the current frame
                                // time, so at 25 fps the first spans 0–40 ms and the next 40–80
                                // ms.
                                startTimeMS = endTimeMS;
                                endTimeMS = curTimeMS;
                                animationParamNode.startTime = startTimeMS;
                                animationParamNode.endTime = endTimeMS;
                                // Frame file names join the parent path, base name, frame number k
                                // and extension with no separators.
                                path = templateParentPath + temp.getBaseName() + k + temp.getType();
                                // fall back to the last existing frame file
                                if(true == FileUtils.isFileExist(path)) {
                                    tempPath = path;
                                } else {
                                    path = tempPath;
                                }

                                animationParamNode.path = path;
                                frameIndex++;
                                // Recomputing from frameIndex, rather than adding 1000/frameRate
                                // each time, keeps the rounding error from building up: at 30 fps
                                // frames end at 33, 66 and 100 ms, not 33, 66 and 99.
                                curTimeMS = ( frameIndex * 1000 )/frameRate;
                                k++;
                                // For cycleNum -2, k is not reset. Later iterations ask for frame
                                // numbers past the last file and fall back to the last existing
                                // one, which holds that image until the timeline ends.
                                if( k >= temp.getCount() ) {
                                    if( -2 == temp.getCycleNum() ) {
                                        // hold on the last frame
                                        animationParamNode.path = templateParentPath + temp.getBaseName() + ( temp.getCount() - 1 ) + temp.getType();
                                    } else {
                                        k = 0;
                                        count++;
                                    }
                                }
                                animationParamList.add(animationParamNode);
                            }
                        }
                    }
                }
            }
        }
        // Called from initEGL after the manager has been created for the current source.
        mTranscodingFilterGroupManager.setGifBackParam(gifBackParamList);
        mTranscodingFilterGroupManager.setAnimationParam(animationParamList);
    }

    /**
     * Owns the EGL context and runs all GL work for a source through its handler. GL_INIT builds
     * EGL and the filters, and GL_PROCESS_FRAME renders one frame and posts itself again.
     * GL_FINISH tears down and advances to the next source, while GL_CANCEL tears down and stops.
     */
    private class ProcessGLThread extends HandlerThread implements Handler.Callback{
        private static final int GL_INIT = 1;
        private static final int GL_PROCESS_FRAME = 2;
        private static final int GL_FINISH = 3;
        private static final int GL_CANCEL = 4;

        private Handler mHandler = null;
        /**
         * Set by finish, cancel or failProcess to stop the frame loop and make further finish or
         * cancel calls no-ops; initEGL clears it for the next source. It is volatile because other
         * threads write it.
         */
        private volatile boolean mIsReleased = false;

        public ProcessGLThread(String name) {
            super(name);
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case GL_INIT:
                    initEGL();
                    break;
                case GL_PROCESS_FRAME:
                    processFrameInternal();
                    break;
                case GL_FINISH:
                    SVLog.i(TAG, "GL_FINISH mSourceIndex: " + mSourceIndex);
                    releaseEGL();
                    synchronized (SYNC) {
                        // Blocks the GL thread until Transcode has reported onSuccess for this
                        // source, or has been released after a failure.
                        while (!mAudioSingleSuccess && mTranscode != null) {
                            try {
                                SYNC.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // A null Transcode means release ran after a failure or cancel, so the thread
                    // stops without advancing.
                    if (mTranscode == null) {
                        this.quit();
                        break;
                    }
                    // The index is advanced here on the GL thread before initOneVideo is posted,
                    // so the next source's setup reads the new index.
                    ++mSourceIndex;
                    if(mSourceIndex >= mSourceInfoListSize) {
                        SVLog.i(TAG, "decode and gl finish");
                        // release reads this flag to report onSuccess; release itself is posted to
                        // the handler thread.
                        mIsSuccess = true;
                        if (mMultiVideoHanler != null) {
                            mMultiVideoHanler.post(new Runnable() {
                                @Override
                                public void run() {
                                    release();
                                }
                            });
                        }
                        this.interrupt();
                        this.quit();
                    } else {
                        // For the next source, initOneVideo on the handler thread sends GL_INIT
                        // back to this thread, so the loop continues with fresh EGL state.
                        mMultiVideoHanler.post(new Runnable() {
                            @Override
                            public void run() {
                                initOneVideo();
                            }
                        });
                    }
                    SVLog.i(TAG, "GL_FINISH over mSourceIndex: " + mSourceIndex);
                    break;
                case GL_CANCEL:
                    SVLog.i(TAG, "GL_CANCEL");
                    releaseEGL();
                    // Transcode is cancelled only if it still exists; after failProcess it is
                    // already null.
                    if (mTranscode != null) {
                        mTranscode.cancel();
                    }
                    SVLog.i(TAG, "decode and gl cancel");
                    this.interrupt();
                    this.quit();
                    break;
                default:
                    break;
            }
            return true;
        }

        /**
         * The handler is created right after the thread starts, because getLooper blocks until the
         * looper exists; callers can send messages once start returns.
         */
        @Override
        public synchronized void start() {
            super.start();
            mHandler = new Handler(getLooper(), this);
        }

        /**
         * Removing a pending GL_INIT first leaves at most one queued init.
         */
        public void init(){
            if(mHandler != null){
                mHandler.removeMessages(GL_INIT);
                mHandler.sendEmptyMessage(GL_INIT);
            }
        }

        public void processFrame(){
            if(mHandler != null){
                mHandler.sendEmptyMessage(GL_PROCESS_FRAME);
            }
        }

        /**
         * Only the first of finish or cancel per source takes effect. Pending frame messages are
         * removed so no frame is processed after GL_FINISH is queued.
         */
        public void finish(){
            if(!mIsReleased){
                mIsReleased = true;
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.sendEmptyMessage(GL_FINISH);
                }
            }
        }

        public void cancel(){
            if(!mIsReleased){
                mIsReleased = true;
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.sendEmptyMessage(GL_CANCEL);
                }
            }
        }

        /**
         * Builds EGL and the source's filter chain, then signals initOneVideo, which waits on
         * mInitReady. The source size comes from the extractor's format for video, or from the
         * loaded image texture otherwise.
         */
        private void initEGL(){
            SVLog.i(TAG, "initEGL in");
            eglSetup();
            makeCurrent();
            int targetVideoWidth = mTargetVideoWidth;
            int targetVideoHeight = mTargetVideoHeight;
            int srcVideoWidth,srcVideoHeight;
            if (mSourceInfoList.get(mSourceIndex).meidaType == 0){
                srcVideoWidth = mFormatInfo.width;
                srcVideoHeight = mFormatInfo.height;
            } else {
                mTextureInfo = new TextureInfo();
                mTextureInfo.mRotateAngle = ImageUtil.getExifOrientation(mSourceInfoList.get(mSourceIndex).mSourcePath);
                OpenGlUtils.loadTexture(mSourceInfoList.get(mSourceIndex).mSourcePath, mTextureInfo, mTargetVideoWidth, mTargetVideoHeight);
                // A 90 or 270 degree EXIF rotation swaps the texture's width and height, so the
                // filter manager sees the upright size; a 1920x1080 image rotated 90 becomes
                // 1080x1920.
                if ( 90 == mTextureInfo.mRotateAngle || 270 == mTextureInfo.mRotateAngle) {
                    int temp = mTextureInfo.mTextureWidth;
                    mTextureInfo.mTextureWidth = mTextureInfo.mTextureHeight;
                    mTextureInfo.mTextureHeight = temp;
                }
                srcVideoWidth = mTextureInfo.mTextureWidth;
                srcVideoHeight = mTextureInfo.mTextureHeight;
            }
            mTranscodingFilterGroupManager.init(mEglContext.getEglContext(), srcVideoWidth,srcVideoHeight, targetVideoWidth, targetVideoHeight);
            mTranscodingFilterGroupManager.setTimeEffectParam(mTranscodingEffectParam.effectList);
            mTranscodingFilterGroupManager.setLookupParam(mTranscodingEffectParam.filterStyle, mTranscodingEffectParam.filterStrength);
            mTranscodingFilterGroupManager.setLyric(mTranscodingEffectParam.hasLyric,mTranscodingEffectParam.lyricPath,mTranscodingEffectParam.offset);
            mTranscodingFilterGroupManager.setWaterParam(mTranscodingEffectParam.hasWaterMark,mTranscodingEffectParam.waterPath,mTranscodingEffectParam.waterid);
            mTranscodingFilterGroupManager.setPictureParam(mTranscodingEffectParam.pictureParamNode);
            mTranscodingFilterGroupManager.setTranslateParam(mTranscodingEffectParam.translateParamNodeList);
            // Template stickers are rebuilt from the same JSON for every source.
            setTemplateParam(mTranscodingEffectParam.templateJsonfileParentPath,mTranscodingEffectParam.templateJsonfilePath);
            mTranscodingFilterGroupManager.setPictureDynamicParam(mTranscodingEffectParam.pictureDynamicParamNodeList);
            mTranscodingFilterGroupManager.setSplitScreenParam(mTranscodingEffectParam.splitScreenParamNodeList);//for split screen
            mTranscodingFilterGroupManager.setDynamicLyricParam(mTranscodingEffectParam.lyricShowMode,mTranscodingEffectParam.lyricOffsetPts,mTranscodingEffectParam.lyricIsShow);
            // Created after makeCurrent so the OES texture belongs to this source's context, and
            // before the notify so that initOneVideo can hand the Surface to the decoder.
            createSurfaceForHardware();
            synchronized (mInitReady) {
                mInitReady.notify();
            }
            // Clearing mIsReleased re-enables processFrameInternal, finish and cancel for the new
            // source.
            mIsReleased = false;
            SVLog.i(TAG, "initEGL out");
        }

        /**
         * Frees the image texture, the filter manager, the EGL surface and context and the decoder
         * Surface; the next source's initEGL recreates all of them.
         */
        private void releaseEGL(){
            SVLog.i(TAG, "releaseEGL in");
            if ( null != mTextureInfo ) {
                OpenGlUtils.deleteTexture(mTextureInfo.mTextureID);
                mTextureInfo = null;
            }
            if(mTranscodingFilterGroupManager != null){
                mTranscodingFilterGroupManager.destroy();
                mTranscodingFilterGroupManager = null;
            }
            if(mEglHelper != null) {
                mEglHelper.destroySurface();
                mEglHelper.finish();
                mEglHelper = null;
            }
            // Reset so that eglSetup builds new factories and starts from no context.
            mEglContext = EglContextWrapper.EGL_NO_CONTEXT_WRAPPER;
            mConfigChooser = null;
            mEglContextFactory = null;
            mEglWindowSurfaceFactory = null;
            if (mDecoderSurface != null) {
                mDecoderSurface.release();
                mDecoderSurface = null;
            }
            if (mDecoderSurfaceTexture != null) {
                mDecoderSurfaceTexture.release();
                mDecoderSurfaceTexture = null;
            }
            SVLog.i(TAG, "releaseEGL end");
        }

        /**
         * Handles one frame per message and posts itself again until the source ends. Video frames
         * come from the decoder, while images reuse their texture with a synthetic pts that steps
         * 40 ms from mPicPtsUs. Output pts continue from the previous source's final pts.
         */
        private void processFrameInternal(){
            if(mIsReleased){
                return;
            }
            int index = -1;
            boolean isMediaVideoFrameGot = false, isBmpFrameGot = false;
            FrameInfo frameInfo = null;
            long ptsUs = 0;
            // A dequeue index of -1 means no frame is ready yet.
            if (mMediaType == 0 && mDecoder != null) {
                index = mDecoder.dequeueVideoFrame();
                if (index != -1) {
                    isMediaVideoFrameGot = true;
                }
            }else if(mMediaType != 0){
                isBmpFrameGot = true;
            }

            // Nothing to render, so another GL_PROCESS_FRAME is queued to poll the decoder again.
            if (!isMediaVideoFrameGot && !isBmpFrameGot) {
                if(mHandler != null){
                    mHandler.sendEmptyMessageAtTime(GL_PROCESS_FRAME, 20);
                }
            } else {
                if (isMediaVideoFrameGot) {
                    frameInfo = mDecoder.getVideoFrame(index);
                    ptsUs = frameInfo.ptsUs;
                } else {
                    ptsUs = mPicPtsUs;
                }
                // flag 4 marks the end of stream
                if(frameInfo !=null && (frameInfo.flags & 4) != 0
                        || (isBmpFrameGot && mEndPtsMs > 0 && ptsUs/1000 >=  mEndPtsMs)) {
                    SVLog.i(TAG, "processFrameInternal the last frame mLastVideoPts: "+mLastVideoPtsMs+" mVideoPtsInterval: "+mVideoPtsIntervalMs);
                    // Final pts is the last written pts plus the last frame interval, capped at 40
                    // ms. A last pts of 3960 with interval 40 gives 4000, where the next source's
                    // first frame is placed; the cap keeps that gap at 40 ms or less.
                    long outputPtsMs = mLastVideoPtsMs;
                    if(mVideoPtsIntervalMs>40){
                        mVideoPtsIntervalMs = 40;
                    }
                    outputPtsMs = outputPtsMs + mVideoPtsIntervalMs;
                    mVideoFinalPtsMs = outputPtsMs;
                    SVLog.i(TAG, "mSourceIndex: " + mSourceIndex + " mVideoFinalPtsMs: "+mVideoFinalPtsMs);

                    if (isMediaVideoFrameGot) {
                        mDecoder.releaseOutputBuffer(frameInfo, true);
                    }
                    // Per-source cut and time state is reset so the next source starts from its
                    // own values.
                    mCutRecordPtsMs = 0;
                    bGetCutFirstTime = false;
                    mCutFirstFramePtsMs = 0;

                    mStartPtsMs = 0;
                    mEndPtsMs = 0;
                    mPicPtsUs = 0;
                    SVLog.i(TAG, "processFrameInternal end");
                    mHandler.removeMessages(GL_PROCESS_FRAME);
                    finish();
                    return;
                }
                // Frames before the cut start are dropped; the first kept frame becomes the zero
                // point for this source.
                if( ptsUs/1000 >= mStartPtsMs){
                    //write data to Transcode
                    long PtsMs = 0;
                    // This applies only when a start offset exists; with mStartPtsMs 0 the
                    // decoder's own pts are used unshifted.
                    if(bGetCutFirstTime == false && mStartPtsMs > 0) {
                          mCutFirstFramePtsMs = ptsUs/1000;
                          bGetCutFirstTime = true;
                    }
                    // With a cut start of 2000, a first kept frame at 2010 and earlier sources
                    // ending at 4000, a frame at 2050 is written at 2050 - 2010 + 4000 = 4040 ms.
                    PtsMs = ptsUs/1000 - mCutFirstFramePtsMs + mVideoFinalPtsMs;
                    SVLog.i(TAG, "write video pts: " + PtsMs + " mFrameCount: " + mFrameCount++);
                    // In the hardware path, the context is made current first so that
                    // updateTexImage runs on it. Releasing with render true sends the frame to the
                    // decoder Surface, updateTexImage latches it into the OES texture, and the
                    // filter chain renders from that texture into mRgbaArray.
                    if(mUserHardware && isMediaVideoFrameGot){
                        mEglHelper.makeCurrent();
                        mDecoder.releaseOutputBuffer(frameInfo, true);
                        mDecoderSurfaceTexture.updateTexImage();
                        mTranscodingFilterGroupManager.render(mDecoderTxtId, mFormatInfo.width,mFormatInfo.height,true,-1,PtsMs,mRgbaArray,mSourceIndex,0);
                    }else {
                        if (isBmpFrameGot) {
                            mTranscodingFilterGroupManager.render(mTextureInfo.mTextureID, mTextureInfo.mTextureWidth, mTextureInfo.mTextureHeight, false, 0, PtsMs, mRgbaArray,mSourceIndex,mTextureInfo.mRotateAngle);
                        } else{
                            // The software path renders from the decoded buffer using its strides
                            // and only then returns the buffer unrendered, so the buffer stays
                            // held while render reads it.
                            mTranscodingFilterGroupManager.render(frameInfo.data, PtsMs, mFormatInfo.width, mFormatInfo.height, frameInfo.strideWidth, frameInfo.strideHeight, mRgbaArray,mSourceIndex,mFormatInfo.rotateAngle);
                            mDecoder.releaseOutputBuffer(frameInfo, false);
                        }
                    }
                    // The interval is measured after each write, so the end-of-stream branch can
                    // extend the timeline by one frame's gap.
                    mTranscode.writeVideo(mRgbaArray,PtsMs,mTargetVideoWidth, mTargetVideoHeight);
                    mVideoPtsIntervalMs = PtsMs - mLastVideoPtsMs;
                    mLastVideoPtsMs = PtsMs;
                    // Images advance 40 ms per frame, so a 3 s image starting at 0 gives 75
                    // frames, 0 to 2960 ms, before pts 3000 reaches mEndPtsMs.
                    if(isBmpFrameGot){
                        mPicPtsUs = mPicPtsUs + 40*1000;
                    }
                }else{
                    // Dropped video frames are handed back to the decoder unrendered.
                    if(isMediaVideoFrameGot){
                        mCutRecordPtsMs = ptsUs / 1000;
                        mDecoder.releaseOutputBuffer(frameInfo, false);
                        SVLog.i(TAG, "mCutRecordPtsMs is " + mCutRecordPtsMs);
                    }
                }
                if(mHandler != null){
                    mHandler.sendEmptyMessage(GL_PROCESS_FRAME);
                }
            }
        }
    }
}
