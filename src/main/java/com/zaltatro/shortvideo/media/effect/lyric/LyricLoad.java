/*
 * Loads timed lyric rows into GL textures on a background thread and hands them, by timestamp, to
 * the caller that renders them. The constructor parses the lyric text into time-ordered rows and
 * starts a HandlerThread. init() must come next: it gives the thread an EGL context that shares
 * objects with the caller's context, so texture ids made on the thread can be used by the
 * renderer. GetLyricRenderRowInfo binary-searches the row for a timestamp and then polls a cache
 * of at most five loaded rows. If the row is not cached and the cache is full or loading has run
 * past the last row, it clears the cache and restarts loading from the found row. The cache list
 * and mCurrentIndex are shared between threads and guarded by mLock, and release() must be the
 * last call.
 */
package com.zaltatro.shortvideo.media.effect.lyric;

import android.opengl.EGLContext;
import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.zaltatro.shortvideo.media.EglCore;
import com.zaltatro.shortvideo.media.common.TextureInfo;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

import java.util.ArrayList;
import java.util.List;

public class LyricLoad {
    public static final String TAG = LyricLoad.class.getSimpleName();

    /**
     * Upper bound on cached rows; the loader stops posting load steps once the cache holds this
     * many.
     */
    private static final int MAX_LYRIC_CACHE_RENDER_ROWINFO_NUM = 5;

    private EGLContext mSharedContext = null;
    private List<DynamicLyricParamNode> mDynamicLyricParamNodeList = null;
    private int mParamLen = 0;
    private List<LyricRenderRowInfo> mLyricRenderRowInfoList = null;
    /**
     * Guards mLyricRenderRowInfoList and mCurrentIndex, which the loader thread and the caller's
     * thread both read and change.
     */
    private Object mLock = new Object();
    private Object mInitReady = new Object();
    private Object mReleaseSyncLock = new Object();
    private EglCore mEglCore = null;
    private EGLSurface mEglSurface = null;
    private LyricThread mLyricThread = null;
    /**
     * Index into the parsed rows of the next row to load; it advances by one per load and is reset
     * to mFindIndex when the cache is rebuilt.
     */
    private int mCurrentIndex = 0;
    /**
     * Index found by the most recent successful commonBinarySearch.
     */
    private int mFindIndex = 0;
    private int mSurfaceWidth = 0;
    private int mSurfaceHeight = 0;
    /**
     * Passed to the curve and timing helpers when a row is built, so changing it clears the cache
     * (see setShowMode).
     */
    private int mShowMode = 0;

    //歌词资源加载线程
    private class LyricThread extends HandlerThread implements Handler.Callback{
        private static final int MSG_INIT = 1;
        private static final int MSG_LOAD_RESOURCE = 2;
        private static final int MSG_RELEASE_RESOURCE = 3;
        private static final int MSG_RELEASE = 4;

        private Handler mHandler;

        public LyricThread(String name){
            super(name);
        }

        @Override
        public boolean handleMessage(Message msg) {
            // Each message runs on this thread's looper, so all GL work for lyrics happens on this
            // thread and in the order the messages were queued.
            switch(msg.what){
                case MSG_INIT:
                    initInternal();
                    break;
                case MSG_LOAD_RESOURCE:
                    loadResourceInternal();
                    break;
                case MSG_RELEASE_RESOURCE:
                    releaseResourceInternal();
                    break;
                case MSG_RELEASE:
                    releaseInternal();
                    // Once the looper quits, messages sent to mHandler are no longer delivered, so
                    // no call on this class may follow release().
                    this.interrupt();
                    this.quit();
                    break;
                default:
                    break;
            }
            return true;
        }

        @Override
        public synchronized void start() {
            super.start();
            // getLooper() blocks until the thread's looper exists, so mHandler is ready by the
            // time the constructor of the outer class returns.
            mHandler = new Handler(getLooper(), this);
        }

        //初始化绘制线程
        public void init(){
            mHandler.removeMessages(MSG_INIT);
            mHandler.sendEmptyMessage(MSG_INIT);
        }

        //执行绘制资源任务
        public void loadResource(){
            mHandler.removeMessages(MSG_LOAD_RESOURCE);
            mHandler.sendEmptyMessage(MSG_LOAD_RESOURCE);
        }

        //执行释放操作
        public void releaseResource() {
            // Pending load steps are dropped so that no row is added after the clear, and loading
            // only resumes when a new load message follows.
            mHandler.removeMessages(MSG_LOAD_RESOURCE);
            mHandler.removeMessages(MSG_RELEASE_RESOURCE);
            mHandler.sendEmptyMessage(MSG_RELEASE_RESOURCE);
        }

        public void release(){
            // Pending loads and clears are dropped; the teardown deletes cached textures itself.
            mHandler.removeMessages(MSG_LOAD_RESOURCE);
            mHandler.removeMessages(MSG_RELEASE_RESOURCE);
            mHandler.removeMessages(MSG_RELEASE);
            mHandler.sendEmptyMessage(MSG_RELEASE);
        }

        //绘制线程初始化
        private void initInternal() {
            eglSetup();
            synchronized (mInitReady){
                mInitReady.notify();
            }
        }

        private void loadResourceInternal(){
            // Each message loads one row and then re-posts itself, so a release or clear message
            // queued in between runs before the next row. Loading stops when five rows are cached
            // or mCurrentIndex leaves the range 0 to mParamLen-1.
            if(mLyricRenderRowInfoList.size() < MAX_LYRIC_CACHE_RENDER_ROWINFO_NUM){
                if(mCurrentIndex >= 0 && mCurrentIndex <= (mParamLen - 1)){
                    loadResouceReal();

                    mHandler.removeMessages(MSG_LOAD_RESOURCE);
                    mHandler.sendEmptyMessage(MSG_LOAD_RESOURCE);
                }
            }
        }

        //释放操作
        private void releaseResourceInternal() {
            synchronized (mLock){
                if(mLyricRenderRowInfoList != null && mLyricRenderRowInfoList.size() > 0){
                    MediaEffectLog.i(TAG, "releaseResourceInternal begin size=" + mLyricRenderRowInfoList.size());
                    for(int i = 0;i < mLyricRenderRowInfoList.size();i++){
                        LyricRenderRowInfo lyricRenderRowInfo = mLyricRenderRowInfoList.get(i);
                        // Rows whose texture id is -1 are skipped, so only textures that were
                        // actually created are deleted.
                        if(lyricRenderRowInfo != null && lyricRenderRowInfo.textureInfo != null &&
                         lyricRenderRowInfo.textureInfo.mTextureID != -1){

                            OpenGlUtils.deleteTexture(lyricRenderRowInfo.textureInfo.mTextureID);
                        }
                    }
                    mLyricRenderRowInfoList.clear();
                    MediaEffectLog.i(TAG, "releaseResourceInternal end");
                }
            }
        }

        //释放EGL环境
        private void releaseInternal() {
            // Cached textures are deleted while the context is still current.
            releaseResourceInternal();
            mEglCore.releaseSurface(mEglSurface);
            mEglCore.release();

            // The check is repeated inside the lock and the field is then nulled, so a waiter on
            // this object is notified only once.
            if(mReleaseSyncLock != null){
                synchronized (mReleaseSyncLock){
                    if(mReleaseSyncLock != null){
                        mReleaseSyncLock.notify();
                        mReleaseSyncLock = null;
                    }
                }
            }
            MediaEffectLog.i(TAG, "releaseInternal");
        }
    }

    public LyricLoad(String lyric){
        mDynamicLyricParamNodeList = DynamicLyricTools.getLyricAnalysisRowInfo(lyric);
        mParamLen = mDynamicLyricParamNodeList.size();
        // The cache starts empty, and nothing is loaded until the first lookup misses and queues a
        // load.
        mLyricRenderRowInfoList = new ArrayList<LyricRenderRowInfo>();
        mLyricThread = new LyricThread(LyricThread.class.getSimpleName());
        mLyricThread.start();
    }

    public void init(EGLContext shareContext, int surfaceWidth, int surfaceHeight){
        mSharedContext = shareContext;
        mSurfaceWidth = surfaceWidth;
        mSurfaceHeight = surfaceHeight;
        // The EGL setup runs on the loader thread, so the shared context and sizes have to be
        // stored before the message is sent.
        mLyricThread.init();
        MediaEffectLog.i(TAG, "init surfaceWidth=" + surfaceWidth + " surfaceHeight=" + surfaceHeight);
    }

    public void release(){
        if(mLyricThread != null){
            mLyricThread.release();
        }
    }

    public void setSurfaceSize(int surfaceWidth, int surfaceHeight){
        // Only rows loaded after this call use the new size; rows already in the cache keep the
        // coordinates they were built with.
        mSurfaceWidth = surfaceWidth;
        mSurfaceHeight = surfaceHeight;
        MediaEffectLog.i(TAG, "setSurfaceSize surfaceWidth=" + surfaceWidth + " surfaceHeight=" + surfaceHeight);
    }

    public void setShowMode(int showMode){
        mShowMode = showMode;
        // Cached rows were built for the old mode, so they are deleted, and rows with the new mode
        // are built on the next miss.
        mLyricThread.releaseResource();

    }

    /**
     * Requires rows sorted by time and not overlapping, and both ends of a row are inclusive. With
     * rows [0,1000] and [1000,2000] and t=1000, mid is 0, 0 is not above 1000 and 1000 is not
     * below 1000, so index 0 is found. An empty list gives high=-1 and returns false.
     */
    private boolean commonBinarySearch(long currentTime){
        int low = 0;
        int high = mDynamicLyricParamNodeList.size() - 1;

        while(low <= high){
            int mid = (low + high) / 2;
            DynamicLyricParamNode lyricRowInfo = mDynamicLyricParamNodeList.get(mid);
            if(lyricRowInfo.startTime > currentTime){
                high = mid - 1;
            }else if(lyricRowInfo.endTime < currentTime){
                low = mid + 1;
            }else{
                mFindIndex = mid;
                return true;
            }
        }
        return false;
    }

    public LyricRenderRowInfo GetLyricRenderRowInfo(long currentTime){
        boolean isFind = commonBinarySearch(currentTime);

        LyricRenderRowInfo lyricRenderRowInfo = null;
        // A timestamp between rows or outside all rows returns null at once, without waiting.
        if (!isFind) {
            return lyricRenderRowInfo;
        }
        lyricRenderRowInfo = GetLyricRenderRowInfoInternal(currentTime);
        //Since initialization requires initialization and loading textures of resources, there may be no load in some cases
        //Before the end of loading textures, there is a high probability that the search will fail, so it is necessary to sleep and wait here
        final int SEARCH_TOTAL_COUNT = 20;
        int currentTryFindCount = 0;
        // Waits at most 20 rounds of 10 ms each. For example, if rows 0 to 4 are cached and the
        // search finds row 7, the full cache triggers a clear, mCurrentIndex becomes 7, and the
        // queued load builds rows 7, 8 and onward until the cache is full again.
        while (lyricRenderRowInfo == null && currentTryFindCount < SEARCH_TOTAL_COUNT) {
            try {
                Thread.sleep(10);
                lyricRenderRowInfo = GetLyricRenderRowInfoInternal(currentTime);
                if (lyricRenderRowInfo != null) {
                    break;
                }
                if(mLyricRenderRowInfoList.size() >= MAX_LYRIC_CACHE_RENDER_ROWINFO_NUM ||
                 mCurrentIndex >= mParamLen){
                    MediaEffectLog.i(TAG, "GetLyricRenderRowInfo send releaseResource msg size=" +
                     mLyricRenderRowInfoList.size() + " mCurrentIndex=" + mCurrentIndex +
                     " mFindIndex=" + mFindIndex + " mParamLen=" + mParamLen + " pts=" + currentTime +
                     " currentTryFindCount=" + currentTryFindCount);
                    // The clear is queued ahead of the load sent below, so the loader empties the
                    // cache before it starts again from mFindIndex.
                    mLyricThread.releaseResource();
                    synchronized (mLock) {
                        mCurrentIndex = mFindIndex;
                    }
                }
                mLyricThread.loadResource();
                lyricRenderRowInfo = GetLyricRenderRowInfoInternal(currentTime);
                currentTryFindCount++;
            } catch (InterruptedException e) {
                MediaEffectLog.e(TAG, "GetLyricRenderRowInfo error=" + e.getMessage());
                break;
            }
        }
        return lyricRenderRowInfo;
    }

    private LyricRenderRowInfo GetLyricRenderRowInfoInternal(long pts){
        synchronized (mLock){
            // Linear scan of at most five entries; the first cached row whose inclusive time range
            // holds pts is returned.
            for(int i = 0;i < mLyricRenderRowInfoList.size();i++){
                LyricRenderRowInfo lyricRenderRowInfo = mLyricRenderRowInfoList.get(i);
                if(pts >= lyricRenderRowInfo.startTime && pts <= lyricRenderRowInfo.endTime&&
                 lyricRenderRowInfo.textureInfo != null){
                    return lyricRenderRowInfo;
                }
            }
        }
        return null;
    }

    private void loadResouceReal(){
        synchronized (mLock) {
            DynamicLyricParamNode param = mDynamicLyricParamNodeList.get(mCurrentIndex);
            // Runs on the loader thread with its EGL context current, so loadTexture creates the
            // texture in that shared context.
            List<CurveType> curveTypeList = DynamicLyricTools.getCurveTypeArray(param.endTime -
             param.startTime, mShowMode);
            LyricPositionRowInfo lyricPositionRowInfo = DynamicLyricTools.
             getLyricPositionRowInfo(param);
            TextureInfo textureInfo = new TextureInfo();
            OpenGlUtils.loadTexture(lyricPositionRowInfo.mBitmap, textureInfo);
            List<RowInfo> rowInfoList = DynamicLyricTools.getRowInfoList(DynamicLyricTools.getCoordInfoList(mSurfaceWidth,
             mSurfaceHeight, textureInfo.mTextureWidth, textureInfo.mTextureHeight,
             lyricPositionRowInfo.mLyricPositionRowInfoInternalList, 12.0f),
             16.0f, 16.0f, 70.0f);
            DynamicLyricTools.adjustCenterRowInfoList(rowInfoList);
            //take effect time
            long takeEffectTime = curveTypeList == null ? 0 : 500L;
            DynamicLyricTools.calcTakeEffectTimeRowInfoList(rowInfoList, param.startTime,
             param.endTime, takeEffectTime, mShowMode);

            LyricRenderRowInfo lyricRenderRowInfo = new LyricRenderRowInfo();
            lyricRenderRowInfo.rowInfoList = rowInfoList;
            lyricRenderRowInfo.curveTypeList = curveTypeList;
            lyricRenderRowInfo.startTime = param.startTime;
            lyricRenderRowInfo.endTime = param.endTime;
            lyricRenderRowInfo.textureInfo = textureInfo;

            mLyricRenderRowInfoList.add(lyricRenderRowInfo);
            MediaEffectLog.i(TAG, "loadResouceReal lyric=" +
             DynamicLyricTools.rowToString(param.row) + " mCurrentIndex=" + mCurrentIndex +
             " mFindIndex=" + mFindIndex + " size=" + mLyricRenderRowInfoList.size() +
              " startTime=" + lyricRenderRowInfo.startTime + " endTime=" + lyricRenderRowInfo.endTime);
            // Advanced only after the row is added, so the range check in loadResourceInternal
            // stops loading after the last row.
            mCurrentIndex++;
        }
    }

    private void eglSetup(){
        mEglCore = new EglCore(mSharedContext, 1);
        //use virtual surface
        mEglSurface = mEglCore.createOffscreenSurface(540 , 960);
        mEglCore.makeCurrent(mEglSurface);
    }
}
