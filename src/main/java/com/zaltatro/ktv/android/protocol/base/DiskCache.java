/*
 * Stores string values as files on disk, one file per key and version, and reads them back with
 * the file's modification time. The key is appended directly to the cache directory path. The file
 * name joins the version to the app version, so a different app version looks for a different
 * file. get and put take the same lock, so within one instance a read never overlaps a rewrite of
 * the file.
 */
package com.zaltatro.ktv.android.protocol.base;

import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StoragePathFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DiskCache {

	private final Object lock = new Integer(0);

	private File cacheDir;
	private int appVersion;
	private int valueCount;

	public static DiskCache open(File dir, int appVersion, int valueCount) {
		dir.mkdirs();
		return new DiskCache(dir, appVersion, valueCount);
	}

	private DiskCache(File dir, int appVersion, int valueCount) {
		cacheDir = dir;
		this.appVersion = appVersion;
		this.valueCount = valueCount;
	}

	/**
	 * Example: with cacheDir /c, key /feed, version v1 and app version 3, the file is named v1.3
	 * under /c/feed.
	 */
	private File fileFor(String key, String version) {
		return new StoragePathFile(cacheDir.getPath() + key, version + "."
				+ appVersion);
	}

	/**
	 * Returns null when the file does not exist, or when opening or reading it fails with
	 * FileNotFoundException or OutOfMemoryError; both errors are only logged.
	 */
	public CacheEntry get(String key, String version) {
		synchronized (lock) {
			File file = fileFor(key, version);
			if (!file.exists()) {
				return null;
			}
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				String content = AppDownloader.readStream(fis);
				CacheEntry entry = new CacheEntry();
				entry.value = content;
				entry.lastModified = file.lastModified();
				return entry;

			} catch (FileNotFoundException e) {
				LogUtils.error(e);
				
			} catch (OutOfMemoryError e) {
				LogUtils.error(e);

			} finally {
				AppDownloader.closeQuietly(fis);
			}

			return null;

		}

	}

	/**
	 * Replaces a value by deleting any existing file first, or else creates missing parent
	 * directories. Write errors are logged and not rethrown, so callers cannot tell whether the
	 * value was stored.
	 */
	public void put(String key, String version, String content) {
		synchronized (lock) {
			File file = fileFor(key, version);
			if (file.exists()) {
				FileUtils.deleteFile(file);

			} else if(!file.getParentFile().exists()){
				file.getParentFile().mkdirs();
			}

			FileOutputStream out = null;
			try {
				out = new FileOutputStream(file);
				// getBytes with no charset encodes with the platform default charset.
				out.write(content.getBytes());
				out.flush();

			} catch (IOException e) {
				LogUtils.error(e);

			} finally {
				AppDownloader.closeQuietly(out);
			}
		}

	}

	public static class CacheEntry {
		public String value;
		public long lastModified;
	}

}
