/*
 * Finds locally stored song files by a song's hash and builds the download-error dialog.
 * getFilePath checks the download manager's records before scanning the song directory, and
 * findFileByHash scans the segment directory. Both validity checks test only that the file exists.
 */
package com.zaltatro.ktv.android.live.helper;

import android.app.Activity;
import android.content.DialogInterface;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StoragePathFile;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.download.KtvDownloadManager;
import com.zaltatro.ktv.android.common.helper.LocalFileUtils;
import com.zaltatro.ktv.framework.common.entity.SongInfo;

import java.io.File;

public class LiveDownloadHelper {
	
	/**
	 * Songs are downloaded into KtvConfig.ktvSingDir (KtvDownloadManager) and clips into
	 * KtvConfig.ktvMqSegmentDir (findFileByHash); the download state is compared by its ordinal.
	 * Lookup order: an existing temp file from a download record in state 1, then a stored file,
	 * then a scan of the download directory. Returns null if nothing matches or the hash is empty.
	 */
	public static String getFilePath(SongInfo songInfo) {
		if (songInfo == null || StringUtils.isEmpty(songInfo.getBestHash())) {
			return null;
		}
		// This name is both the key for the download record and the value compared with the stored
		// file's key below.
		String downloadFilePath = KtvDownloadManager.getInstance(KGCommonApplication.getContext()).buildFileName(songInfo.getBestHash());
		KGFileDownloadInfo fileDownloadInfo = KtvDownloadManager.getInstance(KGCommonApplication.getContext()).queryFileInfo(downloadFilePath);
		if (fileDownloadInfo != null
				&& fileDownloadInfo.getDownloadState().ordinal() == 1
				&& !StringUtils.isEmpty(fileDownloadInfo.getTempPath())) {	// 判断info对象状态，且临时文件路径不为空(&&存在此文件)
			// A temp path that no longer exists on disk is skipped, and the lookup goes on to the
			// stored file.
			if (isTempFileValid(fileDownloadInfo.getTempPath())) {
				String tempFilePath = fileDownloadInfo.getTempPath();
				if(LogUtils.isDebug())LogUtils.debug("xyz LiveDownloadHelper tempFilePath:"+tempFilePath);
				return tempFilePath;
			}
		}
		KGFile kGFile = KtvDownloadManager.getInstance(KGCommonApplication.getContext()).queryKGFile(songInfo.getBestHash());
		if(kGFile != null && !StringUtils.isEmpty(kGFile.getFilePath()) && isTempFileValid(kGFile.getFilePath())){ //文件存在。
			// The stored file is returned only when its key differs from the built download name.
			// A matching key or a null built name falls through to the directory scan.
			if(downloadFilePath!=null && !downloadFilePath.equals(kGFile.getFileKey())){
				if(LogUtils.isDebug())LogUtils.debug("xyz LiveDownloadHelper filePath:"+kGFile.getFilePath());
				return kGFile.getFilePath();
			}
		}
		
		if (!FileUtils.isDirectory(KtvConfig.ktvSingDir)) {
			return null;
		}
		StoragePathFile path = new StoragePathFile(KtvConfig.ktvSingDir);
		File[] versionFiles = path.listFiles();
		if (versionFiles == null || versionFiles.length == 0) {
			return null;
		}
		for (File versionFile : versionFiles) {
			if (versionFile == null) {
				continue;
			}
			// Takes the first entry whose name contains the hash, has no media suffix and exists;
			// listFiles gives no order, so among several matches any may win.
			if (versionFile.getName().contains(songInfo.getBestHash())
					&& !LocalFileUtils.hasMediaSuffix(versionFile.getAbsolutePath())
					&& isTempFileValid(versionFile.getAbsolutePath())) {
				return versionFile.getAbsolutePath();
			}
		}
		return null;
	}

	public static boolean isTempFileValid(final String path) {
		return FileUtils.isFileExist(path);
	}

	public static void showDownloadErrorDialog(final Activity context, final int errorCode,
			final DialogInterface.OnClickListener downloadRetryListener,
			final DialogInterface.OnClickListener cancelDownloadListener) {
		String message = "下载出错，是否重试？";
		// A missing SD card takes precedence over error code 115, and any other case gets the
		// generic retry message.
		if (!CommonUtils.hasSDCard()) {
			message = "未检测到SD卡，请检查正确插入后再重试";
		} else if (errorCode == 115) {
			message = "存储空间已满，无法下载伴奏";
		}
		final String confirmText = context.getString(R.string.ktv_retry);
		final String cancelText = context.getString(R.string.ktv_cancel);
		// The confirm button carries the retry listener and the cancel button the cancel listener,
		// both passed through unchanged.
		DialogHelper.showConfirmDialog(context, message,
				confirmText, downloadRetryListener,
				cancelText, cancelDownloadListener);
	}
	
	
	/**
	 * 从缓存文件中查找是否包含该hash文件
	 * @param bestHash
	 * @return
	 */
	public static String findFileByHash(String bestHash){
		// A missing segment directory or an empty hash returns null before any listing.
		if (!FileUtils.isDirectory(KtvConfig.ktvMqSegmentDir)) {
			return null;
		}
		if (StringUtils.isEmpty(bestHash)) {
			return null;
		}
		
		StoragePathFile path = new StoragePathFile(KtvConfig.ktvMqSegmentDir);
		File[] versionFiles = path.listFiles();
		if (versionFiles == null || versionFiles.length == 0) {
			return null;
		}
		for (File versionFile : versionFiles) {
			if (versionFile == null) {
				continue;
			}
			// the segment download writes an empty file under the clip's name before its data comes
			if (versionFile.getName().contains(bestHash) && versionFile.length() > 0
					&& isCachedFileValid(versionFile.getAbsolutePath())) {
				// Returns the first non-empty match in listing order.
				return versionFile.getAbsolutePath();
			}
		}
		return null;
	}

	/**
	 * Same existence test as isTempFileValid, kept separately for the segment cache.
	 */
	public static boolean isCachedFileValid(final String path) {
		return FileUtils.isFileExist(path);
	}
	
}
