/*
 * Loads overlay images into GL textures on a background thread and serves them by timestamp. The
 * constructor starts a thread that creates its own EGL context sharing the given one, so textures
 * it loads can be bound in the caller's context. AddResource copies the timed entry list and wakes
 * the thread. GetTexture records the requested time and scans the cache, waking the thread again
 * until a match appears or a time limit passes. release stops the thread and waits until it has
 * freed its textures and EGL objects. The entry list, cache, requested time and cache index are
 * shared between threads, with mLock guarding the copy, the cache rebuild and the lookup.
 */
package com.zaltatro.shortvideo.media;

import android.opengl.EGLContext;
import android.opengl.EGLSurface;

import com.zaltatro.shortvideo.media.common.TextureInfo;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

import java.util.ArrayList;
import java.util.List;

public class ResourceLoad
{
    public static final String TAG = ResourceLoad.class.getSimpleName();

    /**
     * Private copy of the timed entries; the lookups assume it is sorted by time with
     * non-overlapping ranges, since the range check uses only the first start and the last end,
     * and the binary search halves on them.
     */
    private AnimationParam mAnimationParam = null;

    /**
     * One loaded texture and the inclusive time range it covers, in the same millisecond units as
     * the timestamps passed to GetTexture.
     */
    public static class TextureCache
    {
        public float startTime = -1;
        public float endTime = -1;
        public int sourceIndex = -1;
        public String path;
        public TextureInfo textureInfo = null;
    }

    /**
     * Last time requested through GetTexture; the loader thread uses it to choose where the next
     * cache batch starts.
     */
    private long mCurrentPts = 0;
    private final int MAX_CACHE_COUNT = 5;
    /**
     * Starts at the limit so the loader thread blocks on its first pass until AddResource or
     * GetTexture wakes it.
     */
    private int mCurrentCacheCount = MAX_CACHE_COUNT;
    private List<TextureCache> mTextureCacheList = null;
    /**
     * Entry index where the next load starts; it is set by the binary search and advanced as
     * entries are loaded, wrapping to 0.
     */
    private int mCurrentTextureCacheIndex = 0;
    private ResourceLoadThread mResourceLoadThread = null;
    private Object mLock = new Object();

    private EglCore mEglCore = null;
    private EGLContext mSharedContext = null;
    private EGLSurface mEglSurface = null;

    /**
     * Used only for the handshake in which release waits for the loader thread to finish its
     * cleanup.
     */
    private Object mReleaseSyncLock = new Object();

    private class ResourceLoadThread extends Thread
    {
        /**
         * Monitor the thread sleeps on while the cache is full; a notify sent while the thread is
         * not waiting has no effect, so GetTexture re-sends it on each retry.
         */
        private final Object SYNC = new Object();

        ResourceLoadThread()
        {
            super(TAG);
        }

        public void notifyOfContinueCreate()
        {
            synchronized (SYNC)
            {
                SYNC.notify();
            }
        }

        @Override
        public void run()
        {
            MediaEffectLog.i(TAG, "init begin");
            // The context shares with the caller's context, so texture names made here are valid
            // there; the small offscreen surface exists only so the context can be made current on
            // this thread.
            mEglCore = new EglCore(mSharedContext, 1);
            mEglSurface = mEglCore.createOffscreenSurface(10, 10);
            mEglCore.makeCurrent(mEglSurface);
            MediaEffectLog.i(TAG, "init end");

            while (!isInterrupted())
            {
                try
                {
                    synchronized (SYNC)
                    {
                        if (mCurrentCacheCount >= MAX_CACHE_COUNT)
                        {
                            SYNC.wait();
                        }
                    }

                    synchronized (mLock)
                    {
                        // Each pass deletes every cached texture and refills, so a successful
                        // search restarts the cache at the entry holding the latest requested
                        // time. Example: with entries covering 0-99, 100-199 and 200-299 and a
                        // request for 150, the search picks index 1, and loading runs 1, 2, 0, 1,
                        // 2, reaching five loads by wrapping past the end.
                        clear();

                        if (true == commonBinarySearch(mCurrentPts))
                        {
                            final int paramSize = mAnimationParam.mAnimationInternalParamList.size();
                            while (mCurrentCacheCount < MAX_CACHE_COUNT)
                            {
                                AnimationParam.AnimationInternalParam animationInternalParam = mAnimationParam.mAnimationInternalParamList.get(mCurrentTextureCacheIndex);
                                if (animationInternalParam != null && animationInternalParam.path != null)
                                {
                                    TextureCache textureCache = new TextureCache();
                                    textureCache.startTime = animationInternalParam.startTime;
                                    textureCache.endTime = animationInternalParam.endTime;
                                    textureCache.sourceIndex = animationInternalParam.sourceIndex;
                                    textureCache.textureInfo = new TextureInfo();

                                    if (true == OpenGlUtils.loadTexture(animationInternalParam.path, textureCache.textureInfo))
                                    {
                                        mTextureCacheList.add(textureCache);
                                    }
                                    else
                                    {
                                        MediaEffectLog.e(TAG, "cache loadTexture error path=" + animationInternalParam.path);
                                    }

                                    // The count goes up even when loading fails, so a bad image
                                    // path uses up a slot instead of being retried in the same
                                    // pass.
                                    ++mCurrentCacheCount;
                                    ++mCurrentTextureCacheIndex;

                                    if (mCurrentTextureCacheIndex >= paramSize)
                                    {
                                        mCurrentTextureCacheIndex = 0;
                                    }
                                }
                                else
                                {
                                    // A null entry or path stops the batch early with fewer than
                                    // five loads.
                                    MediaEffectLog.e(TAG, "cache textureCache mAnimationParam.mAnimationInternalParamList error");
                                    break;
                                }
                            }
                        }
                    }
                }
                catch (InterruptedException e)
                {
                    // An interrupt from release lands here while the thread waits; interrupt()
                    // sets the flag again before the loop is left.
                    MediaEffectLog.e(TAG, "cache ResourceLoadThread run error=" + e.toString());
                    interrupt();
                    break;
                }
            }

            // Cleanup runs on this thread because its EGL context is the one current here.
            clear();

            if (mEglCore != null)
            {
                mEglCore.releaseSurface(mEglSurface);
                mEglCore.release();
                mEglCore = null;
            }

            // Wakes release, which is blocked waiting on this lock.
            synchronized (mReleaseSyncLock)
            {
                mReleaseSyncLock.notify();
            }
        }
    }

    /**
     * The thread starts at once and uses sharedContext to build its context, so that context must
     * already be valid when this constructor runs.
     */
    public ResourceLoad(EGLContext sharedContext)
    {
        mAnimationParam = new AnimationParam();
        mTextureCacheList = new ArrayList<>();
        mSharedContext = sharedContext;
        mResourceLoadThread = new ResourceLoadThread();
        mResourceLoadThread.start();
    }

    public void AddResource(AnimationParam animationParam)
    {
        // Holding mLock means the list is not replaced while the loader is rebuilding the cache or
        // a lookup is scanning it.
        synchronized (mLock)
        {
            mAnimationParam.copyValueFrom(animationParam);
            mResourceLoadThread.notifyOfContinueCreate();
        }
    }

    /**
     * Deletes GL textures, so it needs a current context that shares them; the shown code calls it
     * only on the loader thread. Resetting the count to 0 lets the loader skip its wait on the
     * next pass.
     */
    public void clear()
    {
        if (mTextureCacheList != null)
        {
            for (int i = 0; i < mTextureCacheList.size(); i++)
            {
                TextureCache textureCache = mTextureCacheList.get(i);
                if (textureCache != null)
                {
                    if (textureCache.textureInfo != null && textureCache.textureInfo.mTextureID != -1)
                    {
                        OpenGlUtils.deleteTexture(textureCache.textureInfo.mTextureID);
                    }

                    textureCache.startTime = -1;
                    textureCache.endTime = -1;
                    textureCache.path = null;
                    textureCache.sourceIndex = -1;
                }
            }
        }

        mTextureCacheList.clear();
        mCurrentCacheCount = 0;
    }

    public void release()
    {
        MediaEffectLog.i(TAG, "release begin");
        // The lock is held while interrupting, so the thread cannot send its final notify before
        // wait starts; wait releases the lock and returns once the thread has cleaned up.
        synchronized (mReleaseSyncLock)
        {
            try
            {
                mResourceLoadThread.interrupt();
                mResourceLoadThread = null;
                mReleaseSyncLock.wait();
            }
            catch (InterruptedException e)
            {
                MediaEffectLog.e(TAG, "release error=" + e.toString());
            }
        }

        MediaEffectLog.i(TAG, "release end");
    }

    /**
     * The first cache entry whose inclusive range contains the time wins; -1 is returned when none
     * matches.
     */
    private int GetTextureInternal(long currentPts, int sourceIndex)
    {
        int textureId = -1;
        synchronized (mLock)
        {
            for (int i = 0; i < mTextureCacheList.size(); i++)
            {
                TextureCache textureCache = mTextureCacheList.get(i);
                if (currentPts >= textureCache.startTime && currentPts <= textureCache.endTime && textureCache.textureInfo != null)
                {
                    textureId = textureCache.textureInfo.mTextureID;
                    break;
                }
            }
        }

        return textureId;
    }

    /**
     * A time outside the whole list returns -1 at once. On a cache miss it sleeps 10 ms, wakes the
     * loader and looks again, up to 20 times, so a caller waits about 200 ms at most before
     * getting -1.
     */
    public int GetTexture(long currentPts, int sourceIndex)
    {
        int textureId = -1;

        if (false == checkPtsInParamList(currentPts))
        {
            return textureId;
        }

        // Recorded before the lookup so that a woken loader builds the cache around this time.
        mCurrentPts = currentPts;
        textureId = GetTextureInternal(currentPts, sourceIndex);

        int time = 0;
        while (textureId == -1 && time < 20)
        {
            try
            {
                Thread.sleep(10);
            }
            catch (InterruptedException ex)
            {
                MediaEffectLog.e(TAG, "GetTexture error=" + ex.getMessage());
                break;
            }

            mResourceLoadThread.notifyOfContinueCreate();

            textureId = GetTextureInternal(currentPts, sourceIndex);
            time++;
        }

        return textureId;
    }

    /**
     * The whole span runs from the first entry's start to the last entry's end, both inclusive; a
     * time in a gap between entries still passes this check.
     */
    private boolean checkPtsInParamList(long pts)
    {
        if (mAnimationParam == null || mAnimationParam.mAnimationInternalParamList == null)
        {
            return false;
        }

        final int paramSize = mAnimationParam.mAnimationInternalParamList.size();
        if (paramSize <= 0)
        {
            return false;
        }

        if (pts < mAnimationParam.mAnimationInternalParamList.get(0).startTime || pts > mAnimationParam.mAnimationInternalParamList.get(paramSize - 1).endTime)
        {
            MediaEffectLog.i(TAG, "checkPtsInParamList false pts=" + pts + " mAnimationParam.mAnimationInternalParamList.get(0).startTime=" + mAnimationParam.mAnimationInternalParamList.get(0).startTime + " mAnimationParam.mAnimationInternalParamList.get(size - 1).endTime=" + mAnimationParam.mAnimationInternalParamList.get(paramSize - 1).endTime);
            return false;
        }

        return true;
    }

    /**
     * Binary search over the time ranges. On a hit it stores the found index as the starting point
     * for loading; it returns false when the time falls in a gap or outside the span.
     */
    private boolean commonBinarySearch(long pts)
    {
        if (false == checkPtsInParamList(pts))
        {
            return false;
        }

        final int paramSize = mAnimationParam.mAnimationInternalParamList.size();

        int lo = 0;
        int hi = paramSize - 1;

        while (lo <= hi)
        {
            final int mid = (lo + hi) / 2;
            AnimationParam.AnimationInternalParam midVal = mAnimationParam.mAnimationInternalParamList.get(mid);

            if (midVal.startTime > pts)
            {
                hi = mid - 1;
            }
            else if (midVal.endTime < pts)
            {
                lo = mid + 1;
            }
            else
            {
                mCurrentTextureCacheIndex = mid;
                return true;
            }
        }

        return false;
    }

    private boolean updateCurrentTextureCacheIndex(long pts)
    {
        if (mAnimationParam == null || mAnimationParam.mAnimationInternalParamList == null)
        {
            return false;
        }

        final int paramSize = mAnimationParam.mAnimationInternalParamList.size();
        if (paramSize <= 0)
        {
            return false;
        }

        AnimationParam.AnimationInternalParam animationInternalParam = null;
        for (int index = mCurrentTextureCacheIndex; index < paramSize; ++index)
        {
            animationInternalParam = mAnimationParam.mAnimationInternalParamList.get(index);
            if (animationInternalParam != null)
            {
                if (pts >= animationInternalParam.startTime && pts <= animationInternalParam.endTime && animationInternalParam.path != null && !animationInternalParam.path.equals(""))
                {
                    mCurrentTextureCacheIndex = index;
                    return true;
                }
            }
        }

        for (int j = 0; j < mCurrentTextureCacheIndex; ++j)
        {
            animationInternalParam = mAnimationParam.mAnimationInternalParamList.get(j);
            if (animationInternalParam != null)
            {
                if (pts >= animationInternalParam.startTime && pts <= animationInternalParam.endTime && animationInternalParam.path != null && !animationInternalParam.path.equals(""))
                {
                    mCurrentTextureCacheIndex = j;
                    return true;
                }
            }
        }

        return false;
    }
}
