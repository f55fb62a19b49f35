/*
 * A variant of MVPlayerManager2 that plays through a soft-decode player when its native library
 * loads, and falls back to the parent's system player otherwise. It keeps its own double-checked
 * singleton. Compared with the parent, open also turns on soft decoding and hands over the
 * first-frame listener, and stopping keeps the player instead of releasing it. Completion is
 * always forwarded, and errors always reach the base error handling, with a cache-space pause
 * first when isNetCacheEnough holds.
 */
package com.zaltatro.common.player.mv;

import android.content.Context;
import android.content.Intent;

import com.zaltatro.android.common.entity.MV;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.filemanager.service.client.MVCacheHelper;
import com.zaltatro.common.player.kugouplayer.LibraryManager;
import com.zaltatro.common.player.kgplayer.KGPlayerAdapter;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.service.util.ServiceUtil;

public class MVSoftDecodePlayerManager extends MVPlayerManager2{
	/**
	 * volatile so the double-checked creation in getSoftDecodeInstance publishes a fully built
	 * instance.
	 */
	private static volatile MVSoftDecodePlayerManager instance=null;

	private MVSoftDecodePlayerManager(Context context) {
		super(context);
		// The parent constructor already dispatched to this class's initPlayer2. This second call
		// finds the player in place if the library loaded, and reruns the attach and base setup.
		initPlayer2(false);
	}
	
	public static MVSoftDecodePlayerManager getSoftDecodeInstance() {
		if (instance==null){
			synchronized (MVSoftDecodePlayerManager.class) {
				if (instance==null){
					instance = new MVSoftDecodePlayerManager(KGCommonApplication.getContext());
				}
			}
		}
		return instance;
	}
	
	@Override
	protected void initPlayer2(boolean isNeedInitEffect) {
		if (LogUtils.isDebug)
			LogUtils.debug("MVSoftDecodePlayerManager", "initPlayer() isNeedInitEffect = " + isNeedInitEffect);

		if (kgPlayer == null) {
			/**
			 * 加载MV软解库
			 */
			if (LibraryManager.loadLibrary()) {
				kgPlayer = KGPlayerAdapter.create(KGCommonApplication.getContext());
				if (LogUtils.isDebug)
					LogUtils.debug("MVSoftDecodePlayerManager", "initPlayer() create kgPlayer:" + kgPlayer);
				// Binds the stored display object to the new player.
				applyDisplay();
			}
		}
		super.initPlayer2(false);
		
		// Only the soft-decode player gets the first-frame listener, and during construction that
		// listener is still null.
		if(kgPlayer instanceof KGPlayerAdapter) {
			((KGPlayerAdapter)kgPlayer).setOnFirstFrameRenderListener(firstFrameListener);
		}
	}

	@Override
	public void stopMVPlayback() {
		if (LogUtils.isDebug)
			LogUtils.debug("MVSoftDecodePlayerManager", "stopMVPlayback()");

		// Stops without releasing, so the same player stays in place for the next open.
		if (kgPlayer != null) {
			stop();

			currentMV = null;
		}
	}

	@Override
	protected void onError(int playerType, int errorCode) {
		// Pauses and broadcasts lack of cache space when isNetCacheEnough holds, and in every case
		// still calls the base error handling.
		if (isNetCacheEnough()) {
			MVCacheHelper.releaseHolder(ServiceUtil.MV_PLAY_HOLDER);
			pauseMV();
			IntentBroadcaster.sendBroadcast(new Intent(
					"kugoudouge.mv_cachenotenough_mvplay"),true);
		}
		notifyError(playerType, errorCode);
	}

	@Override
	protected void onPlaybackCompleted() {
		// Always forwards completion, without the parent's cache check.
		superOnCompletion();
	}

	@Override
	public boolean open(MV aliMv, int startPosition, boolean needSeekTo) {
		if (LogUtils.isDebug)
			LogUtils.info("MVSoftDecodePlayerManager", "openMV");
		try {
			currentMV = aliMv;

			IntentBroadcaster.sendBroadcast(new Intent(
					"kugoudouge.mv_open_file_action"), true);
			String path = aliMv.getFilePath().toString();
			if (path.startsWith("http://") || path.startsWith("https://")) {
				mIsNetPlay = true;
			} else {
				mIsNetPlay = false;
			}
			if (LogUtils.isDebug)
				LogUtils.info("MVSoftDecodePlayerManager", "openMV: path = " + path
					+ ", mIsNetPlay = " + mIsNetPlay);

			// Unlike the parent's open, this passes the first-frame listener and enables soft
			// decoding before setting the data source.
			super.setOnFirstFrameRenderListener(this.firstFrameListener);
			setSoftDecode(true);
			setDataSource(aliMv.getFilePath(), (long) startPosition);
			setMvFileId(aliMv.getCreateTime());
			setPendingStart(needSeekTo);
			prepareAsync();
			IntentBroadcaster.sendBroadcast(new Intent(
					"kugoudouge.mv_open_file_success_action"), true);
			return true;
		} catch (Exception e) {
			if (LogUtils.isDebug)
				LogUtils.info("MVSoftDecodePlayerManager", "openMV: Exception...");
			e.printStackTrace();
			IntentBroadcaster.sendBroadcast(new Intent(
					"kugoudouge.mv_open_file_failed_action"), true);
		}
		return false;
	}

	@Override
	public void askStop() {
		// Pauses as the parent does, and also logs.
		super.askStop();
		if (LogUtils.isDebug)
			LogUtils.info("MVSoftDecodePlayerManager", "askStop");
	}
}
