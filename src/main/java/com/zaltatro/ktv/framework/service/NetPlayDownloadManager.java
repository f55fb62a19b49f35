/*
 * Relays download events for online-listening files to the KtvPlayerManager objects that play
 * them. The single instance registers a DownloadStateListener with MVCacheHelper when it is first
 * built. Players join through addManager, and each progress or state callback is matched by file
 * key against a copy of that set. A progress match asks the player's buffer listener to update
 * with the player's own buffering percent; a state match with a listed error code calls the
 * player's error listener.
 */
package com.zaltatro.ktv.framework.service;

import android.os.RemoteException;
import android.text.TextUtils;

import com.zaltatro.common.filemanager.DownloadListener;
import com.zaltatro.common.filemanager.entity.FileHolderType;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.service.client.MVCacheHelper;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.common.helper.KtvLog;

import java.util.HashSet;

/**
 * 在线试听下载管理类
 */
class NetPlayDownloadManager {
	private DownloadStateListener listener;
	/**
	 * Guarded by its own monitor; readers take a copy through snapshotManagers instead of
	 * iterating the set directly.
	 */
	private HashSet<KtvPlayerManager> managers = new HashSet<KtvPlayerManager>();
	private final String tag = "KtvNetPlayDownLoadMgr";
	
	private NetPlayDownloadManager(){
		listener = new DownloadStateListener();
		// Runs once, because the synchronized getInstance builds at most one instance, so the
		// listener is registered only once.
		MVCacheHelper.registerListener(FileHolderType.FILE_HOLDER_TYPE_KTVLISTEN.getCode(),
				listener, true);
	}
	private static volatile NetPlayDownloadManager instance = null;
	public static synchronized NetPlayDownloadManager getInstance() {
		if (instance == null) {
			instance = new NetPlayDownloadManager();
		}
		return instance;
	}
	
	/****
	 * 添加管理KtvPlayerManager
	 * @param manager
	 */
	void addManager(KtvPlayerManager manager){
		synchronized (managers) {
			managers.add(manager);
		}
	}
	
	/**
	 * Copying under the lock lets callbacks loop over players without holding it, and avoids
	 * ConcurrentModificationException when addManager runs at the same time.
	 */
	private HashSet<KtvPlayerManager> snapshotManagers() {
		synchronized (managers) {
			return new HashSet<KtvPlayerManager>(managers);
		}
	}
	
	private class DownloadStateListener extends DownloadListener.DownloadListenerStub{
		@Override
		public void onProgressChanged(long downloadId, KGDownloadingInfo info)
				throws RemoteException {
			if (LogUtils.isDebug) {
				LogUtils.debug(tag, "试听下载进度:" + info.getFileName() + "-" + info.getDownloadedSize() + "/"
						+ info.getFileSize());
			}
			
			final String fileKey = info.getKey();
			// An event with no key cannot match any player, so it is dropped.
			if (TextUtils.isEmpty(fileKey)) {
				return;
			}
			
			for (KtvPlayerManager manager : snapshotManagers()) {
				if(manager == null) continue;
				if (fileKey.equals(manager.getFileKey())) {
					KtvLog.debug(tag, "fileKey is "+fileKey);
					
					//将下载中的进度回调给播放器
					if(manager.getBufferListener() != null){
						// The percent comes from the player, not from info; the downloaded and
						// total sizes are only logged.
						manager.getBufferListener().onBufferingUpdate(manager.getBufferingPercent());
					}
				}
			}
			
			
		}
		
		@Override
		public void onStateChanged(long downloadId, KGDownloadingInfo info,
				int errorCode) throws RemoteException {
			KtvLog.debug(tag, "试听下载状态:" + info.getFileName() + " status:"
					+ info.getDownloadState().name() + " error: " + errorCode);
			
			final String fileKey = info.getKey();
			if (TextUtils.isEmpty(fileKey)) {
				return;
			}
			
			for (KtvPlayerManager manager : snapshotManagers()) {
				if(manager == null) continue;
				if (fileKey.equals(manager.getFileKey())) {
					KtvLog.debug(tag, "fileKey is "+fileKey);
					//判断错误回掉
					if (errorCode == 104
							|| errorCode == 6
							|| errorCode == 103
							|| errorCode == 126
							|| errorCode == 127
							|| errorCode == 128
							|| errorCode == 129
							|| errorCode == 111
							|| errorCode == 112
							|| errorCode == 13
							|| errorCode == 15
							|| errorCode == 14
							|| errorCode == 114
							|| errorCode == 108
							|| errorCode == 12
							|| errorCode == 102
							|| errorCode == 107
							|| errorCode == 113
							|| errorCode == 117) {
						// Only the 19 codes listed above reach here. For errorCode 104 the
						// player's error listener gets onError(104, 0); any other code, including
						// 0, is ignored.
						if(manager.getErrorListener() != null){
							manager.getErrorListener().onError(errorCode,0);
						}
						
					} 
					
				}
			}
			
		}
		
	}
}
