/*
 * Builds File paths in app-specific storage, preferring external storage. It falls back to the
 * app's internal directories when external storage is unavailable or a lookup throws.
 */
package com.zaltatro.ktv.android.protocol.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.zaltatro.common.filemanager.FileStorageUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StoragePathFile;

import java.io.File;

public class StorageUtils {

	/**
	 * Any Exception or Error, including a null external cache directory reaching getAbsolutePath,
	 * falls back to the internal cache directory.
	 */
	public static File getCacheFile(Context context, String fileName) {
		try {
			String cachePath = getExternalCacheDir(context).getAbsolutePath();
			return new File(cachePath + File.separator + fileName);
		} catch (Exception | Error e) {
			LogUtils.error(e);
			return new File(context.getCacheDir(), fileName);
		}
	}

	/**
	 * 获取应用文件目录下的文件，外部存储可用时优先使用外部存储
	 */
	public static File getFileInDir(Context context, String dir, String fileName) {
		File fileDir = null;
		try {

			File directory = context.getExternalFilesDir(null);
			boolean external = false;

			// External storage is used when getExternalFilesDir returned a directory and storage
			// is either mounted or not removable. For example, dir logs and name a.txt give
			// filesDir/logs/a.txt.
			if ((Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) || !isExternalStorageRemovable()) {
				external = true;
			}

			if (directory != null && external) {
				fileDir = new StoragePathFile(directory.getAbsolutePath()
						+ File.separator + dir + File.separator + fileName);

			} else {
				fileDir = new StoragePathFile(context.getFilesDir()
						.getAbsolutePath() + File.separator + dir + File.separator + fileName);

			}

		} catch (Exception e) {
			LogUtils.error(e);
			fileDir = new StoragePathFile(context.getFilesDir(), dir + File.separator + fileName);

		}

		return fileDir;
	}

	@TargetApi(9)
	public static boolean isExternalStorageRemovable() {
		// Before API 9 storage counts as removable, so only the mounted state can select external
		// storage.
		if (isGingerbreadOrLater()) {
			return Environment.isExternalStorageRemovable();
		}
		return true;
	}

	public static boolean isGingerbreadOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}
	
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static File getExternalCacheDir(Context context) {
        return FileStorageUtils.getCacheDirectory(context);
    }
}
