/*
 * Serves byte ranges of one remote source through a local cache, filling the cache from a
 * background download while callers block until the bytes they need have arrived. A reader calls
 * readWithCache, which loops: readSourceAsync starts at most one download per instance, and per
 * part string across all instances, on an executor. It then waits up to 60 ms on waitLock and
 * checks the shared error counter. The download thread, in readSource, appends 8 KB chunks to the
 * cache under stopLock and notifies waitLock after each chunk, so waiting readers recheck the
 * cache length. shutdown sets stopped and closes the cache under the same stopLock, so closing
 * never interleaves with an append.
 */
package com.zaltatro.svplayer.videocache;

import android.util.Log;

import com.zaltatro.svplayer.VideoCacheEntry;
import com.zaltatro.svplayer.log.PlayerLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.shortvideo.media.base.ffmpeg.utils.ExecutorUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

class ProxyCache {

    /**
     * Failed source reads tolerated before a waiting reader gets a ProxyCacheException; the
     * counter is then reset to 0.
     */
    private static final int MAX_READ_SOURCE_ATTEMPTS = 5;
    /**
     * Error count that makes readers fail with OutOfCountException; readSource jumps the counter
     * straight to this value.
     */
    public static final int MAX_READ_SOURCE_OUT_OF_COUNT = 10000;
    public static final String TAG = ProxyCache.class.getSimpleName();
    private final Source mSource;
    private final Cache mCache;
    protected volatile boolean stopped;

    private final Object waitLock = new Object();
    protected final Object stopLock = new Object();
    /**
     * Shared between the download thread, which increments it, and reader threads, which check and
     * reset it.
     */
    private final AtomicInteger readSourceErrorsCount;

    /**
     * Last reported cache percentage; -1 until the first report, and 100 once the cache is
     * complete or the proxy stopped.
     */
    private volatile int percentsAvailable = -1;
    private float avgDownloadSpeed = -1;

    /**
     * Byte offset the current download may stop at; -1 means no bound.
     */
    protected long mEndOffset = -1;
    /**
     * Step by which mEndOffset is pushed forward when a read reaches it, for example 5,000,000 to
     * 10,000,000.
     */
    public long httpCommonPartialSize = 5000000;//5m

    private AtomicBoolean mReadingInProgress = new AtomicBoolean(false);

    /**
     * Cache length at which the latest download began; used only in log output.
     */
    private long mStartOffset = 0;

    public ProxyCache(Source source, Cache cache) {
        this.mSource = java.util.Objects.requireNonNull(source);
        this.mCache = java.util.Objects.requireNonNull(cache);
        this.readSourceErrorsCount = new AtomicInteger();
    }

    /**
     * @param buffer bytes read are placed here
     * @param offset offset in source at which reading is started
     * @param length bytes amount should be read from {@code offset} in source
     * @return length of read bytes. -1 if end of source is reached
     * @throws ProxyCacheException if some error happens
     */
    public int readWithCache(byte[] buffer, long offset, int length, String part) throws ProxyCacheException, OutOfCountException {
        // The bounded end offset grows only once the cache already holds more than mEndOffset
        // bytes and this read would reach it.
        ProxyCacheUtils.assertBuffer(buffer, offset, length);

        //优化播放器边读边写块大小
        if (!stopped  && mCache.isOpened()  && !mCache.isCompleted() && mEndOffset != -1 && mCache.length() != -1
                && mCache.length() > mEndOffset) {
            if (offset + length >= mEndOffset) {
                mEndOffset = mEndOffset + httpCommonPartialSize;
                PlayerLog.i(TAG, "readWithCache +++++ ", " mCache.length=" + mCache.length(), offset, mEndOffset, part);
            }
        }

        //没有缓存，或者缓存也不够，从开始，拿到 seek的 offset几M的指定部分内容，
        //异步处理
        while (!stopped && !mCache.isCompleted() && mCache.length() != -1
                && mCache.length() < offset + length && mCache.length() < mEndOffset + 1) {

            // The loop ends once the cache holds offset + length bytes, reaches mEndOffset + 1
            // bytes, is complete or is stopped. Reads past the bound therefore return only the
            // cached part. While mEndOffset is -1 the last condition fails for any cache length of
            // 0 or more, so the loop does not wait.
            readSourceAsync(part, offset, mEndOffset);

            // The timed wait keeps retrying even when no notify comes. A download that is already
            // running makes readSourceAsync return at once.
            waitForSourceData();

            checkReadSourceErrorsCount();
        }


        if (stopped || !mCache.isOpened()) {
            return -1;
        }

        // May return fewer bytes than requested when the loop stopped at the mEndOffset bound.
        int read = mCache.read(buffer, offset, length);

        if (!stopped && mCache.isCompleted() && this.percentsAvailable != 100) {
            PlayerLog.i(TAG, "readWithCache", "视频早已缓冲在Sd ", offset, mEndOffset, part);
            this.percentsAvailable = 100;
            onCachePercentsAvailableChanged(100, avgDownloadSpeed);
        }

        return read;

    }

    /**
     * Prefetches until the cache holds length bytes, or the whole source when length is -1,
     * without returning data. It also replaces mEndOffset for later reads.
     */
    public void readWithCache(long length, String part) throws ProxyCacheException, OutOfCountException {
        mEndOffset = length;

        if (stopped || (mEndOffset != -1 && (mCache.length() >= mEndOffset))) {
            return;
        }

        while (!stopped && !mCache.isCompleted() && mCache.length() != -1
                && (mCache.length() < mEndOffset || mEndOffset == -1)) {

            // The offset passed here appears only in error logs; readSource always resumes from
            // the cache length it reads itself.
            readSourceAsync(part, mCache.length(), mEndOffset);

            waitForSourceData();

            checkReadSourceErrorsCount();

        }


        if (stopped) {
            return;
        }

        if (!stopped && mCache.isCompleted() && this.percentsAvailable != 100) {
            PlayerLog.i(TAG, "videocache readWithCache  100% url=" + part);
            this.percentsAvailable = 100;
            onCachePercentsAvailableChanged(100, avgDownloadSpeed);
        }
    }

    private void checkReadSourceErrorsCount() throws ProxyCacheException, OutOfCountException {
        int errorCount = readSourceErrorsCount.get();

        // Checked before the smaller limit, since any count of 10000 is also at least 5 and must
        // report OutOfCount instead.
        if (errorCount >= MAX_READ_SOURCE_OUT_OF_COUNT) {
            throw new OutOfCountException("OutOfCount");
        }

        if (errorCount >= MAX_READ_SOURCE_ATTEMPTS) {
            readSourceErrorsCount.set(0);
            throw new ProxyCacheException("Error reading source " + errorCount + " times");
        }
    }

    public void shutdown() {
        // Set before taking stopLock, so the download loop sees the stop right after its current
        // append and returns.
        stopped = true;
        synchronized (stopLock) {
            try {
                mCache.close();
            } catch (ProxyCacheException e) {
                onError(e);
            }
        }
    }

    public static List<String> mUrlList = new ArrayList<>();

    private synchronized void readSourceAsync(String part, final long offset, final long endOffset) {


        // mReadingInProgress keeps one download per instance; the static list below blocks a
        // second download of the same part from any other instance.
        if (stopped || mReadingInProgress.get() || !mCache.isOpened() || mCache.isCompleted()) {
            return;
        }

        mReadingInProgress.set(true);

        synchronized (ProxyCache.class) {
            if (mCache.isCompleted() || mUrlList.contains(part)) {
                mReadingInProgress.set(false);
                return;
            }
            mUrlList.add(part);
        }

        try {
            // The flag and the list entry are cleared in finally, so a thrown error still allows
            // the next call to start a new download.
            ExecutorUtils.getBackgroundExecutor(part).execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        readSource(endOffset);
                    } catch (Throwable throwable) {
                        PlayerLog.e(TAG, "readSourceAsync", " error:" + throwable.getMessage(), offset, endOffset, part);
                    } finally {
                        mReadingInProgress.set(false);
                        synchronized (ProxyCache.class) {
                            mUrlList.remove(part);
                        }
                    }
                }
            });
        } catch (Throwable t) {
            // A rejected submission counts as a source error, and both guards are released so a
            // later loop pass can retry.
            readSourceErrorsCount.incrementAndGet();
            PlayerLog.e(TAG, "readSourceAsync", "ErrorCount:" + readSourceErrorsCount.get() + " e=" + t.toString(), 0, endOffset, part);
            onError(t);
            synchronized (ProxyCache.class) {
                mUrlList.remove(part);
            }
            mReadingInProgress.set(false);
        }
    }

    private void waitForSourceData() throws ProxyCacheException {
        synchronized (waitLock) {
            try {
                // short wait, woken early when new data is appended
                waitLock.wait(60L);
            } catch (InterruptedException e) {
                // An interrupted wait is turned into a ProxyCacheException, which ends the
                // caller's read loop.
                throw new ProxyCacheException("Waiting source data is interrupted!", e);
            }
        }
    }

    private void notifyNewCacheDataAvailable(long cacheAvailable, long sourceAvailable) {
        onCacheAvailable(cacheAvailable, sourceAvailable);

        synchronized (waitLock) {
            waitLock.notifyAll();
        }
    }


    protected void onCacheAvailable(long cacheAvailable, long sourceLength) {
        boolean zeroLengthSource = sourceLength == 0;
        // For example, 2,500,000 of 10,000,000 bytes gives 25. A source of length 0 counts as 100.
        // With an unknown length (negative) nothing is reported, but the computed value is still
        // stored.
        int percents = zeroLengthSource ? 100 : (int) ((float) cacheAvailable / sourceLength * 100);
        boolean percentsChanged = percents != percentsAvailable;
        boolean sourceLengthKnown = sourceLength >= 0;
        if (sourceLengthKnown && percentsChanged) {
            onCachePercentsAvailableChanged(percents, avgDownloadSpeed);
        }
        percentsAvailable = percents;
    }

    protected void onCachePercentsAvailableChanged(int percentsAvailable, float avgDownloadSpeed) {

    }

    protected void onProxyState(int state) {

    }

    private void readSource(long endOffset) {
        long sourceAvailable = -1;
        // offset starts at the cache length and moves with each append; the difference from
        // startOffset is the byte count used for the speed.
        long offset = 0;
        long startOffset = 0;
        long startTime = System.currentTimeMillis();
        try {
            // If the cache already covers the known source length, it is only marked complete; no
            // connection is opened.
            if (mSource.length() > 0 && mCache.length() >= mSource.length()) {
                tryComplete();
                return;
            }

            if (!stopped && mCache.isOpened()) {
                offset = mCache.length();
                mStartOffset = offset;
            }
            startOffset = offset;

            // The connection covers the cache length up to endOffset, so a bounded read fetches
            // only that range.
            if (mSource.open(offset, endOffset, "Cac")) {
                sourceAvailable = mSource.length();
                byte[] buffer = new byte[8192];
                int readBytes;

                while ((readBytes = mSource.read(buffer)) != -1) {
                    synchronized (stopLock) {
                        // The append runs under stopLock so that shutdown cannot close the cache
                        // partway through an append.
                        mCache.append(buffer, readBytes);

                        // A stop or an interrupt of the executor thread ends the download after
                        // this chunk; the finally block still closes the source and wakes readers.
                        if (isStopped()) {
                            tryComplete();
                            return;
                        } else {
                            offset += readBytes;
                        }

                    }

                    // Speed in KB/s: 1,048,576 bytes in 2000 ms gives 1000 * 1048576 / 2000 / 1024
                    // = 512.
                    avgDownloadSpeed = (float) (1000 * ((float) (offset - startOffset)) / (float) (System.currentTimeMillis() - startTime)) / 1024;
                    notifyNewCacheDataAvailable(offset, sourceAvailable);
                }
                tryComplete();

            } else {
                // A source that fails to open counts as one error toward the limits in
                // checkReadSourceErrorsCount.
                readSourceErrorsCount.incrementAndGet();
            }

        } catch (OutOfCountException e) {
            // With a network available, the counter is set to the hard limit so waiting readers
            // fail at once. Without one, it counts as a single error.
            if (NetworkUtils.isNetworkAvailable()) {
                readSourceErrorsCount.set(ProxyCache.MAX_READ_SOURCE_OUT_OF_COUNT);
            } else {
                readSourceErrorsCount.incrementAndGet();
            }

            PlayerLog.e(TAG, "readSource OutOfCountException ErrorCount:" + readSourceErrorsCount.get() + " e=" + e.getMessage() + " " + endOffset + " " + NetworkUtils.isNetworkAvailable() + " " + mSource.getUrl());
        } catch (Throwable e) {
            readSourceErrorsCount.incrementAndGet();
            PlayerLog.e(TAG, "readSource", "Throwable ErrorCount:" + readSourceErrorsCount.get() + " e=" + e.getMessage(), 0, endOffset, mSource.getUrl());
            onError(e);
        } finally {
            onSourceRead();
            avgDownloadSpeed = (float) (1000 * ((float) (offset - startOffset)) / (float) (System.currentTimeMillis() - startTime)) / 1024;
            closeSource();
            // The notify runs even after a failure, so readers blocked in waitForSourceData
            // recheck at once.
            notifyNewCacheDataAvailable(offset, sourceAvailable);

        }
    }

    private void onSourceRead() {
        // A stopped proxy also reports 100.
        if (stopped || mCache.isCompleted()) {
            this.percentsAvailable = 100;
            onCachePercentsAvailableChanged(percentsAvailable, avgDownloadSpeed);
        }
    }

    private void tryComplete() throws ProxyCacheException {
        if (!isStopped()) {
            PlayerLog.i(TAG, "abcde tryComplete", "mCache.length()=" + mCache.length() + " mSource.length()=" + mSource.length() + (mCache.length() == mSource.length() ? " 完成" : " 完成片段") + " time:" + (System.currentTimeMillis() - VideoCacheEntry.prepareTime), mStartOffset, mEndOffset, mSource.getUrl());
        }
        synchronized (stopLock) {
            // Only a cache equal in length to the source is completed; a download bounded by
            // endOffset leaves it open for later ranges.
            if (mCache.length() == mSource.length()) {
                mCache.complete();
            }
        }
    }

    private boolean isStopped() {
        // Also treats an interrupt of the executor thread as a stop.
        return Thread.currentThread().isInterrupted() || stopped;
    }

    private void closeSource() {
        try {
            mSource.close();
        } catch (ProxyCacheException e) {
            onError(new ProxyCacheException("Error closing source " + mSource, e));
        }
    }

    protected final void onError(final Throwable e) {
        // Interruptions are logged at debug level without a stack trace; all other errors go to
        // the error log.
        boolean interruption = e instanceof InterruptedProxyCacheException;
        if (interruption) {
            Log.d(TAG, "ProxyCache is interrupted");
        } else {
            Log.e(TAG, "ProxyCache error", e);
        }
    }

    public boolean checkOffsetOutOfRange(Cache cache, Source source, long offset, String url) throws ProxyCacheException {

        // Returns true when the offset lies past the last byte of a complete cache. For a length
        // of 1000, offset 1000 is out of range and 999 is not.
        if (!stopped && cache != null && cache.isCompleted() && (offset > (cache.length() - 1)))
        {
            PlayerLog.e(TAG, url, "OOR", offset, source.length(), source.getUrl());
            return true;
        }


        // A source length of 0 or less is treated as out of range for any offset.
        if (source != null && (source.length() <= 0 || (offset > source.length() - 1)))
        {
            PlayerLog.e(TAG, url, "OOR", offset, source.length(), source.getUrl());
            return true;
        }
        return false;
    }
}
