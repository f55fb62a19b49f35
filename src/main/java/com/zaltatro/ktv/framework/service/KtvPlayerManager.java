package com.zaltatro.ktv.framework.service;

import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.FileHolderType;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.service.client.MVCacheHelper;
import com.zaltatro.framework.service.ktv.KtvBasePlayerManager;

/**
 * 在线试听（边下边播）的播放管理：一首试听歌曲对应一个下载的 fileKey，
 * 创建时登记到 NetPlayDownloadManager，由它把试听下载的进度和出错回给这里的监听。
 */
class KtvPlayerManager extends KtvBasePlayerManager {

	private final String fileKey;
	private final PlayerBufferListener bufferListener;
	private final PlayerErrorListener errorListener;

	KtvPlayerManager(String fileKey, PlayerBufferListener bufferListener, PlayerErrorListener errorListener) {
		this.fileKey = fileKey;
		this.bufferListener = bufferListener;
		this.errorListener = errorListener;
		NetPlayDownloadManager.getInstance().addManager(this);
	}

	String getFileKey() {
		return fileKey;
	}

	PlayerBufferListener getBufferListener() {
		return bufferListener;
	}

	PlayerErrorListener getErrorListener() {
		return errorListener;
	}

	/**
	 * 试听下载已下载的百分比（0-100），下载任务不在表里或大小未知时为 0
	 */
	int getBufferingPercent() {
		FileHolder holder = new FileHolder(FileHolderType.FILE_HOLDER_TYPE_KTVLISTEN.getCode(),
				FileHolderType.FILE_HOLDER_TYPE_KTVLISTEN.getLabel() + "_" + fileKey);
		for (KGDownloadingInfo info : MVCacheHelper.getDownloadingInfos(holder)) {
			if (fileKey.equals(info.getKey()) && info.getFileSize() > 0) {
				return (int) (info.getDownloadedSize() * 100 / info.getFileSize());
			}
		}
		return 0;
	}
}
