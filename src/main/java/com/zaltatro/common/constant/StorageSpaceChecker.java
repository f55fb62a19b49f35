/*
 * Checks each storage path from StoragePathHelper for free space and writability. getStorageRoots
 * builds one StorageRoot per path through createStorageRoot, which reads block counts from StatFs
 * and then has evaluateRoot probe every sub directory by creating and deleting a temporary file.
 * findAvailableRoot afterwards picks the first usable root that does not contain a given path. The
 * root list is static, so all instances share it, and it is cleared on every getStorageRoots call.
 */
package com.zaltatro.common.constant;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.StatFs;
import android.text.TextUtils;

import com.zaltatro.common.scan.StoragePathHelper;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StoragePathFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class StorageSpaceChecker {

	/**
	 * Because this list is shared, a later getStorageRoots call also empties and refills the list
	 * an earlier caller got back.
	 */
	private static final ArrayList<StorageRoot> storageRoots = new ArrayList<StorageRoot>();

	protected ArrayList<String> scanPaths = StoragePathHelper.getStoragePaths();

	public final ArrayList<String> getScanPaths() {
		return scanPaths;
	}

	public static class StorageRoot {
		/**
		 * Each entry is appended to rootPath as is; with "/" as separator, rootPath "/sdcard"
		 * yields "/sdcard/", "/sdcard/music/" and so on.
		 */
		public static final String defaultSubDirs[] = { File.separator,
				File.separator + "music" + "/",
				File.separator + "kgmusic" + "/",
				File.separator + "kugou" + "/down_k" + "/" + "default" + "/" };
		public final ArrayList<String> subDirs = new ArrayList<String>();
		public String infoError;
		public String rootPath;
		public long availSize;
		public long totalSize;
		public ArrayList<PathProbeResult> pathResults;
		public boolean hasEnoughSpace;

		/**
		 * Plain string prefix test, so root "/sdcard" also matches "/sdcard2/x"; an empty or null
		 * value on either side gives false.
		 */
		public boolean isUnderRoot(String path) {
			if (TextUtils.isEmpty(rootPath) || TextUtils.isEmpty(path)) {
				return false;
			}
			return path.startsWith(rootPath);
		}

		{
			// Every new root starts with the four default sub directories in this order.
			for (String subDir : defaultSubDirs) {
				subDirs.add(subDir);
			}
		}

		@Override
		public String toString() {
			return "rootPath:" + rootPath + ",totalSize:" + totalSize
					+ ",availSize:" + availSize + ",exceptionOfGetInfo:"
					+ infoError + ", " + pathResults;
		}
	}

	public static StorageRoot findAvailableRoot(String targetPath,
			ArrayList<StorageRoot> checkedRoots) {
		if (checkedRoots == null) {
			return null;
		}
		// Roots holding targetPath are skipped, so the result is the first root in list order that
		// lies elsewhere and has enough space, or null when none qualifies.
		for (StorageRoot root : checkedRoots) {
			if (root.isUnderRoot(targetPath)) {
				continue;
			}
			if (root.hasEnoughSpace) {
				return root;
			}
		}
		return null;
	}

	public static class PathProbeResult {
		public String absolutePath;
		public boolean exists;
		public boolean mkdirSucceeded;
		public boolean createFileSucceeded;
		public String exceptionMessage;

		@Override
		public String toString() {
			return "absolutePath:" + absolutePath + ",exists:" + exists
					+ ",mkdirRet:" + mkdirSucceeded + ",createFileRet:"
					+ createFileSucceeded + ",exception:" + exceptionMessage;
		}

	}

	/**
	 * Paths that are empty or rejected by StatFs give null and are left out, so the list can be
	 * shorter than scanPaths.
	 */
	public ArrayList<StorageRoot> getStorageRoots() {
		storageRoots.clear();
		for (String scanPath : scanPaths) {
			StorageRoot root = createStorageRoot(scanPath);
			if (root != null) {
				storageRoots.add(root);
			}
		}
		return storageRoots;
	}

	public boolean isScanPath(String storagePath) {
		if (TextUtils.isEmpty(storagePath)) {
			return false;
		}
		return scanPaths.contains(storagePath);
	}

	public PathProbeResult probePath(String storagePath) {
		if (TextUtils.isEmpty(storagePath)) {
			return null;
		}
		PathProbeResult result = new PathProbeResult();
		File f = new StoragePathFile(storagePath);
		result.absolutePath = f.getAbsolutePath();
		result.exists = f.exists();
		// mkdirSucceeded stays false for a path that already existed, since mkdirs runs only for a
		// missing one.
		if (!result.exists) {
			result.mkdirSucceeded = f.mkdirs();
		}
		// Checked again so that a failed mkdirs skips the write test and leaves
		// createFileSucceeded false.
		if (f.exists()) {
			// checks that the directory is writable by creating a temporary file
			File tmpFile = new StoragePathFile(f.getAbsoluteFile()
					+ "/mytempfile1990");
			try {
				// createNewFile returns false when the file already exists, so a leftover temp
				// file also counts as not writable; the file is deleted afterwards in both cases.
				result.createFileSucceeded = tmpFile.createNewFile();
			} catch (IOException e) {
				LogUtils.error(e);
				result.createFileSucceeded = false;
				result.exceptionMessage = e.toString();
			}
			FileUtils.deleteFile(tmpFile);
		}
		return result;
	}

	private void evaluateRoot(StorageRoot checkedRoot) {
		if (checkedRoot == null || TextUtils.isEmpty(checkedRoot.rootPath)) {
			return;
		}
		checkedRoot.pathResults = new ArrayList<StorageSpaceChecker.PathProbeResult>();
		// The limit is 20 * 1024 * 1024 = 20971520 bytes, and availSize must be strictly greater.
		final long checkSpaceSize = 20 * 1024 * 1024; // 20 MB
		// usable only with more than 20 MB free and every sub directory writable
		boolean evalRet = checkedRoot.availSize > checkSpaceSize;
		for (String subPath : checkedRoot.subDirs) {
			PathProbeResult result = probePath(checkedRoot.rootPath + subPath);
			if (result == null) {
				continue;
			}
			checkedRoot.pathResults.add(result);
			// Once one probe fails the flag stays false, yet probing continues so pathResults
			// still records every sub directory.
			if (evalRet) {
				evalRet = evalRet && result.createFileSucceeded;
			}
		}
		checkedRoot.hasEnoughSpace = evalRet;
	}

	@SuppressLint("NewApi")
	public StorageRoot createStorageRoot(String rootPath) {
		if (TextUtils.isEmpty(rootPath)) {
			return null;
		}
		StorageRoot root = new StorageRoot();
		StatFs fs = null;
		try {
			fs = new StatFs(rootPath);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		long availableBlocks = 0;
		long block = 0;
		long blockSize = 0;
		// Below API 18 only the int getters exist, so they are used there.
		if (Build.VERSION.SDK_INT >= 18) {
			try {
				availableBlocks = fs.getAvailableBlocksLong();
				block = fs.getBlockCountLong();
				blockSize = fs.getBlockSizeLong();
			} catch (Throwable e) {
				e.printStackTrace();
				root.infoError = e.toString();
				availableBlocks = fs.getAvailableBlocks();
				block = fs.getBlockCount();
				blockSize = fs.getBlockSize();
			}
		} else {
			availableBlocks = fs.getAvailableBlocks();
			block = fs.getBlockCount();
			blockSize = fs.getBlockSize();
		}
		root.rootPath = rootPath;
		// Sizes are block count times block size, e.g. 1000 available blocks of 4096 bytes give
		// availSize 4096000.
		root.totalSize = block * blockSize;
		root.availSize = availableBlocks * blockSize;
		// Must run after rootPath and availSize are set, since the evaluation reads both.
		evaluateRoot(root);
		return root;
	}

}
