/*
 * Disk cache for images keyed by request URL, built on DiskLruCache with one file per entry. The
 * constructor checks its limits and opens the cache, falling back once to a backup directory.
 * getFile returns an entry's stored file. putStream and putBitmap write through a DiskLruCache
 * editor, committing on success and aborting on failure or exception.
 */
package com.zaltatro.android.app.uiloader.cache;

import android.graphics.Bitmap;

import com.bumptech.glide.disklrucache.DiskLruCache;
import com.zaltatro.android.app.uiloader.util.CacheLogger;
import com.zaltatro.android.app.uiloader.util.StreamUtils;
import com.zaltatro.common.utils.StringCipher;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 磁盘Bitmap缓存类
 */
public class BitmapDiskCache implements FileCache {

    public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;

    protected DiskLruCache diskCache;
    protected int bufferSize = 32 * 1024;
    protected Bitmap.CompressFormat compressFormat = DEFAULT_COMPRESS_FORMAT;
    protected int quality = 100;
    private File backupDir;

    public BitmapDiskCache(File cacheDir, File backupCacheDir, long maxCacheSize, int maxCacheFileCount) throws IOException {
        if (cacheDir == null) {
            throw new IllegalArgumentException("cacheDir argument must be not null");
        }
        if (maxCacheSize < 0) {
            throw new IllegalArgumentException("cacheMaxSize argument must be positive number");
        }
        if (maxCacheFileCount < 0) {
            throw new IllegalArgumentException("cacheMaxFileCount argument must be positive number");
        }

        // A size of 0 means no size limit, so it becomes Long.MAX_VALUE before the cache is
        // opened.
        if (maxCacheSize == 0) {
            maxCacheSize = Long.MAX_VALUE;
        }

        backupDir = backupCacheDir;

        this.openCache(cacheDir, backupCacheDir, maxCacheSize);
    }

    private void openCache(File cacheDir, File backupCacheDir, long maxCacheSize) throws IOException {
        try {
            // One value per entry, read and written as index 0 everywhere below.
            diskCache = DiskLruCache.open(cacheDir, 1, 1, maxCacheSize);
        } catch (final IOException e) {
            CacheLogger.logError(e);
            // The backup is opened with no further backup, so there is at most one retry. If that
            // retry throws, its own exception propagates; the original one is rethrown only when
            // no backup directory was given.
            if (backupCacheDir != null) {
                openCache(backupCacheDir, null, maxCacheSize);
            }
            if (diskCache == null) {
                throw e;
            }
        }
    }

    @Override
    public File getFile(String requestURL) {
        File pictureFile = null;
        try {
            // Returns null on a miss, or when the lookup throws, in which case the error is logged
            // rather than passed on.
            DiskLruCache.Value snapshot = diskCache.get(toKey(requestURL));
            if (snapshot != null) {
                pictureFile = snapshot.getFile(0);
            }
        } catch (IOException e) {
            CacheLogger.logError(e);
        }

        return pictureFile;
    }

    @Override
    public boolean putStream(String requestURL, InputStream is, StreamUtils.ProgressListener progressListener) throws IOException {
        DiskLruCache.Editor editor = diskCache.edit(toKey(requestURL));
        // edit yields null while another edit on the same key is open, so the write is skipped and
        // reported as false.
        if (editor == null) {
            return false;
        }


        boolean savingResult;
        BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(editor.getFile(0)), bufferSize);
        // On any exception the stream is closed and the edit aborted before rethrowing, so no
        // partial file is committed.
        try {
            savingResult = StreamUtils.copy(is, os, progressListener, bufferSize);
        } catch (Throwable e) {
            StreamUtils.close(os);
            editor.abort();
            throw e;
        }
        StreamUtils.close(os);

        if(savingResult){
            editor.commit();
        }else{
            editor.abort();
        }

        return savingResult;
    }

    @Override
    public boolean putBitmap(String requestURL, Bitmap bitmap) throws IOException {
        DiskLruCache.Editor editor = diskCache.edit(toKey(requestURL));
        if (editor == null) {
            return false;
        }

        boolean savingResult;
        BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(editor.getFile(0)), bufferSize);
        try {
            // With the default PNG format, Bitmap.compress ignores the quality value.
            savingResult = bitmap.compress(compressFormat, quality, os);
        } catch (Throwable e) {
            StreamUtils.close(os);
            editor.abort();
            throw e;
        }
        StreamUtils.close(os);

        if (savingResult) {
            editor.commit();
        } else {
            editor.abort();
        }

        return savingResult;
    }

    private String toKey(String text) {
        // getFile and both put methods derive keys here, so an entry is found again only if
        // encrypt gives the same output for the same URL.
        return new StringCipher().encrypt(text);
    }
}
