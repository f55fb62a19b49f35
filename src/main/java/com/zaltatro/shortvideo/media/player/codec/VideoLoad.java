/*
 * Prefetches playback resources for an ordered list of sources on a background HandlerThread, so
 * the player can take each clip's prepared extractors and decoder without opening files itself.
 * The constructor starts the thread and posts an init message. That message makes an offscreen EGL
 * surface current on a context shared with the player's. Each takePlayInfo call pulls from a queue
 * and posts a load message, and the loader builds one PlayInfo per source in list order until
 * three are queued or the list is exhausted. flush repositions the next source index, and release
 * tears down EGL and stops the thread.
 */
package com.zaltatro.shortvideo.media.player.codec;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.zaltatro.shortvideo.media.EglCore;
import com.zaltatro.shortvideo.media.api.effect.utils.ImageUtil;
import com.zaltatro.shortvideo.media.codec.FrameInfo;
import com.zaltatro.svplayer.media.common.SourceInfo;
import com.zaltatro.shortvideo.media.common.TextureInfo;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;
import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.player.EditPlayerGLManager;
import com.zaltatro.shortvideo.media.player.IMediaSource;
import com.zaltatro.shortvideo.media.player.common.TransitionTimeUtils;
import com.zaltatro.shortvideo.media.player.common.UriSource;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class VideoLoad {
    public static final String TAG = VideoLoad.class.getSimpleName();
    /**
     * Cap on prepared PlayInfo items waiting in the queue; loading pauses at this count and
     * resumes when takePlayInfo removes one and posts another load.
     */
    private static final int MAX_VIDEO_DECODERS_NUM = 3;
    ResourcePrepareThread mResourcePrepareThread;
    private PlayInfoQueue mPlayInfoQueue = null;
    private List<SourceInfo> mTransitionList = null;
    Context mContext = null;
    EditPlayerGLManager mEditPlayerGLManager = null;
    /**
     * Index into mTransitionList of the next source to load; loads advance it by one per attempt,
     * failed ones included, and flush can set it to any index.
     */
    private int mCurrentInitIndex;

    /**
     * Held for each whole load and for flush, so a flush cannot interleave with a half-built
     * PlayInfo and the index it sets is the one the next load uses.
     */
    private Object mLock = new Object();
    private Object mInitReady = new Object();
    private Object mReleaseSyncLock = new Object();
    private EglCore mEglCore = null;
    private EGLSurface mEglSurface = null;

    /**
     * Worker thread on which the shared EGL context is current; setup, picture texture loading,
     * texture deletion and EGL teardown all run here in message order.
     */
    private class ResourcePrepareThread extends HandlerThread implements Handler.Callback {
        private static final int MSG_INIT = 1;
        private static final int MSG_LOAD_RESOURCE = 2;
        private static final int MSG_RELEASE_TEXTURE = 3;
        private static final int MSG_RELEASE = 4;
        /**
         * Set by release(); a load already running checks it before queueing, and then releases
         * its PlayInfo instead of keeping it.
         */
        private boolean mIsReleased = false;
        private Handler mHandler;

        public ResourcePrepareThread(String name) {
            super(name);
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INIT:
                    SVLog.i(TAG, "handleMessage GL_INIT");
                    initInternal();
                    break;
                case MSG_LOAD_RESOURCE:
                    loadResourceInternal();
                    break;
                case MSG_RELEASE_TEXTURE:
                    releaseTextureInternal(msg.arg1);
                    break;
                case MSG_RELEASE:
                    releaseInternal();
                    // After teardown the looper quits, so messages posted afterwards are not
                    // handled.
                    interrupt();
                    quit();
                    break;
            }
            return true;
        }

        @Override
        public synchronized void start() {
            super.start();
            mHandler = new Handler(getLooper(), this);
        }

        public void loadResource() {
            // Dropping a pending load before posting keeps at most one load message queued,
            // however often takePlayInfo calls this.
            mHandler.removeMessages(MSG_LOAD_RESOURCE);
            mHandler.sendEmptyMessage(MSG_LOAD_RESOURCE);
        }

        public void releaseTexture(TextureInfo textureInfo) {
            // A null info or an id of -1 is ignored. The id travels in arg1 so the deletion
            // happens on this thread, where the shared context is current.
            if (textureInfo != null && textureInfo.mTextureID != -1) {
                Message msg = Message.obtain();
                msg.what = MSG_RELEASE_TEXTURE;
                msg.arg1 = textureInfo.mTextureID;
                mHandler.sendMessage(msg);
            }
        }

        public void release() {
            mIsReleased = true;
            // Removing pending loads means no new source is opened once release is requested;
            // texture deletions already queued still run before MSG_RELEASE.
            mHandler.removeMessages(MSG_LOAD_RESOURCE);
            mHandler.sendEmptyMessage(MSG_RELEASE);
        }

        public void init() {
            mHandler.removeMessages(MSG_INIT);
            mHandler.sendEmptyMessage(MSG_INIT);
        }

        private void initInternal() {
            eglSetup();
            synchronized (mInitReady) {
                mInitReady.notify();
            }
        }

        private void loadResourceInternal() {
            // Loads one source per message and re-posts instead of looping, so queued texture
            // releases and release can run between loads. With three queued or the list exhausted,
            // nothing is re-posted until the next loadResource.
            if (mCurrentInitIndex < mTransitionList.size() && mPlayInfoQueue.size() < MAX_VIDEO_DECODERS_NUM) {
                loadResouceReal();
                mHandler.removeMessages(MSG_LOAD_RESOURCE);
                mHandler.sendEmptyMessage(MSG_LOAD_RESOURCE);
            }
        }

        private void releaseTextureInternal(int textureId) {
            OpenGlUtils.deleteTexture(textureId);
        }

        private void releaseInternal() {
            mEglCore.releaseSurface(mEglSurface);
            mEglCore.release();
            // The lock is notified once and then cleared, so any later pass skips the notify.
            if (mReleaseSyncLock != null) {
                synchronized (mReleaseSyncLock) {
                    if (mReleaseSyncLock != null) {
                        mReleaseSyncLock.notify();
                        mReleaseSyncLock = null;
                    }
                }
            }
            SVLog.i(TAG, "releaseInternal");
        }
    }

    /**
     * Starts the loader thread immediately; nothing is loaded until the first takePlayInfo posts a
     * load.
     */
    public VideoLoad(Context context, EditPlayerGLManager playerRenderer, List<SourceInfo> transitionList) {
        mPlayInfoQueue = new PlayInfoQueue();
        mTransitionList = transitionList;
        mCurrentInitIndex = 0;
        mContext = context;
        mEditPlayerGLManager = playerRenderer;
        mResourcePrepareThread = new ResourcePrepareThread(ResourcePrepareThread.class.getSimpleName());
        mResourcePrepareThread.start();
        mResourcePrepareThread.init();
    }

    /**
     * Releases every queued PlayInfo and points loading at currentInitIndex. Because it takes
     * mLock, it waits for any in-progress load to finish and queue its item, and that item is
     * discarded too.
     */
    public void flush(int currentInitIndex) {
        synchronized (mLock) {
            mPlayInfoQueue.flush();
            mCurrentInitIndex = currentInitIndex;
        }
    }

    public void reset() {
        flush(0);
    }

    /**
     * The thread is told to stop loading first, then the queued items are released here on the
     * caller's thread.
     */
    public void release() {
        if (mResourcePrepareThread != null) {
            SVLog.w(TAG, "release interrupt VideoLoad thread!!!");
            mResourcePrepareThread.release();
            synchronized (mLock) {
                mPlayInfoQueue.flush();
            }
        }
    }

    /**
     * Returns the next prepared item in source order, or null once the queue is empty and every
     * source has been attempted. While sources remain it polls every 10 ms, posting a load each
     * time. An interrupt ends the wait and returns whatever the last poll gave.
     */
    public PlayInfo takePlayInfo() {
        PlayInfo playInfo = mPlayInfoQueue.take();
        mResourcePrepareThread.loadResource();

        while (playInfo == null && mCurrentInitIndex < mTransitionList.size()) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                SVLog.e(TAG, "getNextPlayInfo error:" + e.getMessage());
                break;
            }
            playInfo = mPlayInfoQueue.take();
            mResourcePrepareThread.loadResource();
        }
        return playInfo;
    }

    public void releaseTexture(TextureInfo textureInfo) {
        mResourcePrepareThread.releaseTexture(textureInfo);
    }

    /**
     * Returns the first track whose MIME type starts with mimePrefix, e.g. "video/avc" matches
     * "video/". Returns -1 for a null extractor or when no track matches.
     */
    private static int getTrackIndex(MediaExtractor mediaExtractor, String mimePrefix) {
        if (mediaExtractor == null) {
            return -1;
        }
        for (int i = 0; i < mediaExtractor.getTrackCount(); i++) {
            MediaFormat mediaFormat = mediaExtractor.getTrackFormat(i);
            if (mediaFormat == null) {
                continue;
            }
            SVLog.i(TAG, mediaFormat.toString());
            String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith(mimePrefix)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Prepared state for one source: its extractors with tracks selected, formats, first sample
     * times, seek target in microseconds, its index in the source list, and its decoder.
     */
    public static class PlayInfo {
        public int meidaType;
        public MediaExtractor mVideoExtractor;
        public MediaExtractor mAudioExtractor;
        public MediaFormat mVideoFormat;
        public MediaFormat mAudioFormat;
        public int mVideoTrackIndex;
        public int mAudioTrackIndex;
        public float mDurationS;
        public long mVideoMinPTS;
        public long mAudioMinPTS;
        public long mSeekPositionUs;
        public int mSequenceIndex = 0;
        public IDecoder mVideoDecoder = null;

        /**
         * The audio extractor may be the same object as the video one; the identity check keeps
         * that shared extractor from being released twice.
         */
        public void release() {
            if (mAudioExtractor != null && mAudioExtractor != mVideoExtractor) {
                mAudioExtractor.release();
                mAudioExtractor = null;
            }

            if (mVideoExtractor != null) {
                mVideoExtractor.release();
                mVideoExtractor = null;
            }

            if (mVideoDecoder != null) {
                mVideoDecoder.release();
            }
            mVideoFormat = null;
            mAudioFormat = null;
        }
    }

    public static PlayInfo createPlayInfo(IMediaSource sourcePath, long seekPositionUs) throws IOException {
        PlayInfo playInfo = new PlayInfo();
        playInfo.meidaType = sourcePath.getMediaType();
        playInfo.mVideoExtractor = sourcePath.getVideoExtractor();
        playInfo.mAudioExtractor = sourcePath.getAudioExtractor();
        // A source with no separate audio extractor reads audio from the video extractor.
        if (playInfo.mVideoExtractor != null && playInfo.mAudioExtractor == null) {
            playInfo.mAudioExtractor = playInfo.mVideoExtractor;
        }

        playInfo.mVideoTrackIndex = getTrackIndex(playInfo.mVideoExtractor, "video/");
        playInfo.mAudioTrackIndex = getTrackIndex(playInfo.mAudioExtractor, "audio/");
        SVLog.i(TAG, "createPlayInfo mVideoTrackIndex: " + playInfo.mVideoTrackIndex
            + " mAudioTrackIndex: " + playInfo.mAudioTrackIndex);
        if (playInfo.mVideoTrackIndex != -1) {
            playInfo.mVideoExtractor.selectTrack(playInfo.mVideoTrackIndex);
            playInfo.mVideoFormat = playInfo.mVideoExtractor.getTrackFormat(playInfo.mVideoTrackIndex);
            // Read right after selecting the track and before any advance, so it is the first
            // sample's presentation time in microseconds; the log divides by 1000 to show
            // milliseconds.
            playInfo.mVideoMinPTS = playInfo.mVideoExtractor.getSampleTime();
            SVLog.i(TAG, "playInfo mVideoMinPTS: " + (playInfo.mVideoMinPTS / 1000));
        }
        if (playInfo.mAudioTrackIndex != -1) {
            playInfo.mAudioExtractor.selectTrack(playInfo.mAudioTrackIndex);
            playInfo.mAudioFormat = playInfo.mAudioExtractor.getTrackFormat(playInfo.mAudioTrackIndex);
            playInfo.mAudioMinPTS = playInfo.mAudioExtractor.getSampleTime();
            SVLog.i(TAG, "playInfo mAudioMinPTS: " + (playInfo.mAudioMinPTS / 1000));
        }
        playInfo.mSeekPositionUs = seekPositionUs;
        return playInfo;
    }

    private void loadResouceReal() {
        synchronized (mLock) {
            // mStartTimeS is multiplied by 1000 here and again in the seek argument below, giving
            // microseconds: a start of 1.5 becomes 1500 here and 1,500,000 us for the seek.
            float startTimeS = mTransitionList.get(mCurrentInitIndex).mStartTimeS * 1000;
            PlayInfo playInfo = null;
            try {
                playInfo = createPlayInfo(new UriSource(mContext,
                                Uri.parse(mTransitionList.get(mCurrentInitIndex).mSourcePath),
                                mTransitionList.get(mCurrentInitIndex).meidaType),
                        ((long) (startTimeS * 1000)));

                playInfo.mDurationS = mTransitionList.get(mCurrentInitIndex).mDurationS;
                playInfo.mSequenceIndex = mCurrentInitIndex;
                IDecoder videoDecoder = null;
                // media type 0: video, 1: picture
                if (mTransitionList.get(mCurrentInitIndex).meidaType == 0) {
                    videoDecoder = new VideoDecoder(playInfo.mVideoExtractor,
                            playInfo.mVideoTrackIndex, mEditPlayerGLManager, playInfo.mSequenceIndex);
                    playInfo.mVideoDecoder = videoDecoder;
                    // A video source starting at 0 is not sought, while a successfully loaded
                    // picture source below is always sought.
                    if (playInfo.mSeekPositionUs > 0 && videoDecoder != null) {
                        FrameInfo frameInfo = videoDecoder.seekTo(playInfo.mSeekPositionUs);
                        // The returned frame gets the value TransitionTimeUtils.ptsToUnityPts
                        // computes from its pts, the source list and this index.
                        frameInfo.unityPtsUs = TransitionTimeUtils.ptsToUnityPts(frameInfo.ptsUs,
                                mTransitionList, mCurrentInitIndex);
                    }
                } else if (mTransitionList.get(mCurrentInitIndex).meidaType == 1) {
                    TextureInfo textureInfo = new TextureInfo();
                    // The picture texture is loaded on this thread and its rotation comes from the
                    // image's EXIF orientation. If loading fails, no decoder is made and the
                    // PlayInfo is still queued with a null decoder.
                    boolean isOk = OpenGlUtils.loadTexture(mTransitionList.get(mCurrentInitIndex).mSourcePath,
                            textureInfo, 720, 1280);
                    textureInfo.mRotateAngle = ImageUtil.getExifOrientation(
                            mTransitionList.get(mCurrentInitIndex).mSourcePath);
                    if (isOk) {
                        videoDecoder = new PictureDecoder(textureInfo, mEditPlayerGLManager,
                                playInfo.mDurationS, this, playInfo.mSequenceIndex);
                        playInfo.mVideoDecoder = videoDecoder;

                        FrameInfo frameInfo = videoDecoder.seekTo(playInfo.mSeekPositionUs);
                        frameInfo.unityPtsUs = TransitionTimeUtils.ptsToUnityPts(frameInfo.ptsUs,
                                mTransitionList, mCurrentInitIndex);
                    }
                }
                playInfo.mVideoDecoder = videoDecoder;
                if (mResourcePrepareThread.mIsReleased) {
                    playInfo.release();
                } else {
                    mPlayInfoQueue.put(playInfo);
                }
            } catch (Exception e) {
                SVLog.e(TAG, "initNewPlayerInfos error:" + e.getMessage());
                e.printStackTrace();
                if (playInfo != null) {
                    playInfo.release();
                }
            }
            mCurrentInitIndex++;
        }
    }

    private void eglSetup() {
        // Creates a context shared with the player's EGL context and binds a 540x960 offscreen
        // surface, so GL calls made on this thread have a current context.
        mEglCore = new EglCore(mEditPlayerGLManager.getEglContext(), 1);
        mEglSurface = mEglCore.createOffscreenSurface(540, 960);
        mEglCore.makeCurrent(mEglSurface);
    }

    /**
     * Synchronized FIFO of prepared items, used both by the loader thread and by callers of
     * takePlayInfo, flush and release.
     */
    private class PlayInfoQueue { /*for AUDIO VIDEO 的PlayInfo*/
        private Queue<PlayInfo> bufferQueue = null;

        PlayInfoQueue() {
            bufferQueue = new LinkedList<PlayInfo>();
        }

        synchronized void put(PlayInfo element) {
            bufferQueue.add(element);
        }

        synchronized PlayInfo take() {
            return bufferQueue.poll();
        }

        /**
         * Polls until empty, releasing each item's extractors and decoder.
         */
        synchronized void flush() {
            for (; ; ) {
                PlayInfo info = bufferQueue.poll();
                if (info == null) {
                    break;
                }
                info.release();
            }
        }

        synchronized int size() {
            return bufferQueue.size();
        }
    }
}
