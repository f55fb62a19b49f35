/*
 * Runs MV video playback as a lazily created singleton on top of BasePlayer, backed by a system
 * video player. open classifies the path as network or local, sets the data source and file id,
 * records whether a start is pending and starts async preparation. start only starts playback once
 * the player is prepared; otherwise it leaves a pending start. Download progress arrives through
 * MVDownloadListener, which updates bufferPercent and mvFileSize for the buffering checks and the
 * cache-space check used on completion. Player events and errors become state callbacks or
 * broadcasts, and one report is sent when playback passes its midpoint.
 */
package com.zaltatro.common.player.mv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.SurfaceHolder;

import com.zaltatro.android.common.entity.MV;
import com.zaltatro.common.apm.report.AppInfo2;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.filemanager.DownloadListener;
import com.zaltatro.common.filemanager.downloadengine.entity.DownloadState;
import com.zaltatro.common.filemanager.entity.FileHolderType;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.service.client.MVCacheHelper;
import com.zaltatro.common.player.callback.BasePlayer;
import com.zaltatro.common.player.callback.PlayMedia;
import com.zaltatro.common.player.config.mv.MVPlayConfig;
import com.zaltatro.common.player.kgplayer.SystemVideoPlayer;
import com.zaltatro.common.player.kugouplayer.PlayController;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.cache.PlayCacheTracker;
import com.zaltatro.framework.cache.impl.PlayCacheTrackerImpl;
import com.zaltatro.framework.service.ipc.core.player.effect.ViperAtomsController;
import com.zaltatro.framework.service.util.ServiceUtil;

public class MVPlayerManager2 extends BasePlayer {
	/**
	 * Created on the first getInstance call with the application context.
	 */
	private static MVPlayerManager2 instance;
	public boolean isNetPlayEnabled = false;
	/** 是否播放完成 */
	public boolean isCompletion = false;
	/** 下载的进度，即缓冲，范围是0～100 */
	private int bufferPercent = 0;
	/** 当前播放的MV文件大小 */
	private long mvFileSize = 0;

	/** 播放到一半时是否已上报 **/
	private boolean positionReported = false;
	
	/** 是否网络播放 */
	protected boolean mIsNetPlay = false;
	/** 是否正在seek */
	public boolean isSeeking = false;
	public int seekTarget = 0;
	
	/**
	 * Kept so applyDisplay can bind it again to a newly created player.
	 */
	protected Object displayObject = null;
	/**
	 * Bound by initPlayer2 when it creates the system player, so a holder set earlier carries over
	 * to the new player.
	 */
	protected SurfaceHolder surfaceHolder = null;

	/**
	 * Receives download progress and state for the MV play holder once registerMvFileHolder
	 * registers it.
	 */
	public MVDownloadListener downloadListener = new MVDownloadListener();
	/** 错误码 */
	public int downloadErrorCode = -1;

	/**
	 * Set by open and cleared by stopMVPlayback; getCurrentMedia returns it and the midpoint
	 * report reads its quality.
	 */
	public MV currentMV = null;
	private Context context;
	/**
	 * Reset on every onPrepared.
	 */
	private PlayCacheTracker cacheHelper;
	protected volatile PlayController.OnFirstFrameRenderListener firstFrameListener;
	/**
	 * The constructor calls the overridable initPlayer2, so a subclass override runs here before
	 * that subclass's constructor body.
	 */
	protected MVPlayerManager2(Context context) {
		this.context = context;
		cacheHelper = new PlayCacheTrackerImpl(this.context);
		initPlayer2(false);
	}
	
	public static MVPlayerManager2 getInstance() {
		if(instance == null) {
			instance = new MVPlayerManager2(KGCommonApplication.getContext());
		}
		return instance;
	}

	/**
	 * -100 is the value before any error and after reset; onError stores the latest code and
	 * isNetCacheEnough checks it.
	 */
	protected int lastErrorCode = -100;

	@Override
	protected void initPlayer2(boolean isNeedInitEffect) {
		if (LogUtils.isDebug)
			LogUtils.debug("MVPlayerManager", "initPlayer() isNeedInitEffect = " + isNeedInitEffect);

		if (kgPlayer == null) {
			SystemVideoPlayer systemPlayer = new SystemVideoPlayer(KGCommonApplication.getContext());
			systemPlayer.setVideoOutputEnabled(true);
			systemPlayer.setAudioStreamType(3);
			kgPlayer = systemPlayer;
			bindDisplay(surfaceHolder);
		}
		ViperAtomsController.attach(playerController);
		super.initPlayer2(false);
	}

	/**
	 * Without this registration nothing in this class updates bufferPercent during network
	 * playback.
	 */
	public void registerMvFileHolder() {
		MVCacheHelper.registerListener(FileHolderType.FILE_HOLDER_TYPE_MV_PLAY
				.getCode(), downloadListener, true);
	}

	public void resetErrorCode() {
		downloadErrorCode = -1;
	}

	public int getErrorCode() {
		return downloadErrorCode;
	}

	/**
	 * A zero id is ignored. Otherwise the id goes to the base class as a string, with a buffer
	 * threshold read from the HQ config key that defaults to 0.
	 */
	public void setMvFileId(long fileid) {
		if (LogUtils.isDebug) LogUtils.info("MVPlayerManager", "setMvFileId is " + fileid);

		if (fileid != 0) {
			int bufferThreshold = MainConfigManager.getInstance().getInt(
					ConfigKeys.HQ, 0);
			setMvFileIdAndBufferThreshold(String.valueOf(fileid),
					bufferThreshold);
		}
	}

	public boolean open(MV aliMv, int startPosition, boolean needSeekTo) {
		if (LogUtils.isDebug)
			LogUtils.info("MVPlayerManager", "openMV");
		try {
			currentMV = aliMv;
			IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.mv_open_file_action"), true);
			String pathlt = aliMv.getFilePath().toString();
			if (pathlt.startsWith("http://") || pathlt.startsWith("https://")) {
				mIsNetPlay = true;
			} else {
				mIsNetPlay = false;
			}
			if (LogUtils.isDebug)
				LogUtils.info("MVPlayerManager", "openMV: path = " + pathlt
					+ ", mIsNetPlay = " + mIsNetPlay);

			setDataSource(aliMv.getFilePath(), (long) startPosition);
			setMvFileId(aliMv.getCreateTime());
			setPendingStart(needSeekTo);
			prepareAsync();
			IntentBroadcaster.sendBroadcast(new Intent(
					"kugoudouge.mv_open_file_success_action"), true);
			return true;
		} catch (Exception e) {
			if (LogUtils.isDebug)
				LogUtils.info("MVPlayerManager", "openMV: Exception...");
			e.printStackTrace();
			IntentBroadcaster.sendBroadcast(new Intent(
					"kugoudouge.mv_open_file_failed_action"), true);
		}
		return false;
	}

	@Override
	public void prepareAsync() {
		if (LogUtils.isDebug)
			LogUtils.debug("MVPlayerManager", "prepareAsync");
		// Without a data source this call has no effect.
		if (hasDataSource()) {
			kgPlayer.prepareAsync();
		}
	}
	/**
	 * Stops and then releases the player. release leaves kgPlayer null, so this body is skipped
	 * until initPlayer2 creates a player again.
	 */
	public void stopMVPlayback() {
		if (LogUtils.isDebug)
			LogUtils.debug("MVPlayerManager", "stopMVPlayback()");

		if (kgPlayer != null) {
			stop();

			release();

			currentMV = null;
		}
	}

	/**
	 * 方法名称:getCurrentPosition
	 * 调用父类
	 */
	public int getCurrentPosition() {

		// Every position read also drives the one-time midpoint report.
		int currentposition = super.getPlayPosition();

		reportPlayPosition(currentposition);

		return currentposition;
	}

	/**
	 * 播放进度到达一半时上报一次
	 * @param currentposition
	 */
	private void reportPlayPosition(int currentposition) {
		// Sends one report per prepared media, when the position falls strictly within 1000 of
		// half the duration. A duration of 60000 gives an open window from 29000 to 31000.
		// Positions that jump over the window send nothing, and a duration of 0 or less postpones
		// the check.
		if(positionReported == false) {

			int duration = this.getDuration();
			if(duration<=0) {
				return;
			}
			long diff = 1000;
			// Integer division, so an odd duration rounds down.
			long half = duration/2;
			if(currentposition > (half-diff) && currentposition < (half+diff)) {
				positionReported = true;
				int videoCodeId = 0;
				int videoRateId = 0;

				// The codec and rate ids are the player type code and the quality value plus one,
				// and stay 0 when their source is missing.
				if(MVPlayerManager.getInstance() != null) { videoCodeId = MVPlayerManager.getInstance().getCurrentPlayerType().getCode()+1; }

				MV aliMV = this.currentMV;
				if(aliMV != null) { videoRateId = aliMV.getQuality().getValue()+1; }

				Bundle data = AppInfo2.getInstance().buildVideoParams(videoCodeId, videoRateId);
				AppInfo2.getInstance().report(5, data);
			}
		}
	}

	/**
	 * Negative positions are clamped to 0 and isSeeking is set. While playing with an incomplete
	 * buffer, a pause-when-buffering broadcast with bufferPercent 0 is sent after the seek is
	 * issued.
	 */
	public void seek(int position) {
		if (LogUtils.isDebug)
			LogUtils.debug("MVPlayerManager", "seekMVTo pos = "
					+ position);
		int seektime = position;
		if (seektime < 0) {
			seektime = 0;
		}
		isSeeking = true;

		super.seekTo(seektime);
		
		if (isPlaying() && getBufferPercent() < 100) {
			Intent intent = new Intent(
				"kugoudouge.mv_pause_when_buffering").putExtra("bufferPercent", 0);
			IntentBroadcaster.sendBroadcast(intent, true);
		}
	}

	/**
	 * 把播放器事件转给状态回调
	 */
	@Override
	protected void onPlayerEvent(int category, int state, String reason) {
		// Every event is first forwarded raw as event 7. Then category 0 maps to state 1, but only
		// while playing with the buffer below 100. Category 1 maps to state 2. Category 2 with
		// state 5 maps to states 2 then 3, and with state 6 to state 4. Any other combination
		// produces no state.
		if(playStateCallback != null) {
			playStateCallback.notifyEvent(7, category, state);
		}

		switch (category) {
		case 0:
			if (isPlaying() && getBufferPercent() < 100) {
				if(playStateCallback != null) {
					playStateCallback.notifyState(1);
				}
			}
			break;
		case 1:
			if(playStateCallback != null) {
				playStateCallback.notifyState(2);
			}
			break;
		case 2:
			if (state == 5) {
				if(playStateCallback != null) {
					playStateCallback.notifyState(2);
					playStateCallback.notifyState(3);
				}
			}
			else if (state == 6) {
				if(playStateCallback != null) { playStateCallback.notifyState(4); }
			}
		}
	}

	/**
	 * 方法名称:isMVPlaying
	 * 调用父类判断是否正在播放
	 */
	public boolean isMVPlaying() {
		return super.isPlaying();
	}

	/**
	 * 方法名称:pauseMV(暂停播放)
	 * 父类
	 */
	public void pauseMV() {
		if (LogUtils.isDebug)
			LogUtils.debug("MVPlayerManager","pauseMV");
		super.pause();
	}

	/**
	 * 方法名称:onPrepared
	 * 父类
	 */
	@Override
	protected void onPrepared() {
		if (LogUtils.isDebug)
			LogUtils.debug("MVPlayerManager", "onPrepared()");
		if (!isNetPlay()) {
			// Local files are marked fully buffered, which keeps the buffer-below-100 checks in
			// seek and onPlayerEvent from firing for them.
			bufferPercent = 100;
		}

		//positionReported表示尚未上报
		positionReported = false;
		// Reset for each prepared media, together with the midpoint report flag.
		cacheHelper.reset();
		super.onPrepared();
	}

	@Override
	public void start() {
		// Before preparation this only records a pending start. Once prepared, play settings are
		// applied unless stop requests are skipped. The call returns early while already playing,
		// or while a pending start is deferred, and that early return leaves the pending flag set.
		if (LogUtils.isDebug)
			LogUtils.debug("MVPlayerManager", "start()");
		
		if(isPrepared()) {
			if(!isStopRequested) {
				applyPlaySettings();
			}
			if (LogUtils.isDebug)
				LogUtils.debug("MVPlayerManager", "start");
			
			if (hasDataSource()) {
				if (isPlaying()||hasPendingStart()&&shouldDeferStart())
				{
					return;
				}
				if ( needResetVolume() ){
					setVolume(1.0f);
				}
				if (kgPlayer!=null){
					kgPlayer.start();
					// For the system player, event (2, 5) is raised right after start, which
					// onPlayerEvent turns into states 2 and 3.
					if (kgPlayer instanceof SystemVideoPlayer){
						onPlayerEvent(2, 5, null);
                    }
				}
			}
			setPendingStart(false);
		} else {
			setPendingStart(true);
		}
	}
	
	public void startMV() {
		if (LogUtils.isDebug)
			LogUtils.debug("MVPlayerManager", "startMV");
		// The effect controller is activated unless stop requests are skipped. The completion flag
		// is cleared even when start only recorded a pending start.
		if(!isStopRequested) {
			ViperAtomsController.activate(playerController);
		}
		start();
		setCompletion(false);
	}

	/**
	 * 方法名称:release
	 * 父类的release方法
	 */
	@Override
	public void release() {
		if (LogUtils.isDebug)
			LogUtils.debug("MVPlayerManager", "release()");

		super.release();
		// Nulling kgPlayer after the base release makes the next initPlayer2 create a new player.
		kgPlayer = null;
	}
	
	/**
	 * 方法名称:onError
	 * 播放出现错误
	 */
	@Override
	protected void onError(int playerType, int errorCode) {

		// Stores the code for isNetCacheEnough. If the config enables the unsupported report and
		// the position is at most 10000, a not-supported broadcast replaces the error callback. A
		// failed position read counts as 0, so it takes that path when the report is enabled.
		lastErrorCode = errorCode;
		int currentpos =0;
		try {
			currentpos = getPlayPosition();
		}catch (Exception e){
			//获取失败时按0处理
		}
		if (MVPlayConfig.shouldReportUnsupported() && currentpos<=10000) {
			IntentBroadcaster.sendBroadcast(new Intent(
					"kugoudouge.mv_video_not support_action"), true);
		} else {
			notifyError(playerType, errorCode);
		}
	}


	/**
	 * Lets subclasses reach the base error handling while bypassing this class's onError.
	 */
	protected void notifyError(int playerType, int errorCode) {
		super.onError(playerType,errorCode);
	}
	/**
	 * 方法名称:onCompletion
	 * 父类的onPlaybackCompleted方法
	 */
	@Override
	protected void onPlaybackCompleted() {
		// Completion is forwarded only when isNetCacheEnough is false.
		if(!isNetCacheEnough()) {
			superOnCompletion();
		}
	}
	/**
	 * Gives subclasses the base completion handling without the cache check.
	 */
	protected void superOnCompletion() {
		super.onPlaybackCompleted();
	}
	/**
	 * 方法名称:isNetPlay
	 */
	@Override
	public boolean isNetPlay() {
		return mIsNetPlay;
	}

	/**
	 * 方法名称:isNetPlayCacheEnough
	 */
	protected boolean isNetCacheEnough() {
		// True only for network play where the available MV cache space is at most mvFileSize
		// divided by 1024×1024 and the last error is -1004 or -1003. A 52428800 file size gives
		// 50, so an available space of 40 yields true when the error matches.
		boolean isEnough = false;
		if (isNetPlay() && DeviceUtils.getMvCacheAvailableSpace()<= mvFileSize/(1024f*1024f)
				&& (lastErrorCode == -1004 || (lastErrorCode == -1003))) {
			isEnough = true;
		}
		if (LogUtils.isDebug)
			LogUtils.info("MVPlayerManager",
				"isNetPlayCacheEnough() = " + isEnough);
		return isEnough;
	}

	/**
	 * 方法名称:getDuration
	 */
	public int getDuration() {
		return super.getPlayDuration();
	}
	
	/**
	 * 方法名称:getBufferPercent
	 */
	public int getBufferPercent() {
		return bufferPercent;
	}

	/**
	 * 方法名称:setCompletion
	 */
	public void setCompletion(boolean isCompetion) {
		this.isCompletion = isCompetion;
		if (LogUtils.isDebug)
			LogUtils.debug("MVPlayerManager", "isCompletion = "
					+ this.isCompletion);
	}

	public boolean isplayerready(){
		return super.isPrepared();
	}
	public void applyDisplay() {
		if (LogUtils.isDebug)
			LogUtils.debug("MVPlayerManager", "setDisPlay():" + displayObject);
		// Nothing is bound if no display object was set.
		if (displayObject!=null)
			bindDisplay(displayObject);
	}

	@Override
	public void reset(){
		// Restores buffer, file size, network flag and error code to their initial values; the
		// midpoint flag is reset in onPrepared instead.
		super.reset();
		bufferPercent = 0;
		mvFileSize = 0;
		mIsNetPlay = false;
		lastErrorCode = -100;
	}
	
	public void clearDownloadHolder() {
		// The same holder the download listener releases when errors 104 or 115 arrive.
		MVCacheHelper.releaseHolder(ServiceUtil.MV_PLAY_HOLDER);
	}

	protected void setFirstFrameListener(PlayController.OnFirstFrameRenderListener listener) {
		// Only stores the listener; MVSoftDecodePlayerManager hands it to its player in
		// initPlayer2 and open.
		this.firstFrameListener = listener;
	}

	@Override
	public void askStop() {
		// Ignored while stop requests are skipped; otherwise it pauses rather than stops.
		if (isStopRequested)
			return;
		pause();
	}

	@Override
	public PlayMedia getCurrentMedia() {
		return currentMV;
	}

	/**
	 * An inner class, so its callbacks write directly into the outer player's buffer, file size
	 * and error fields.
	 */
	public class MVDownloadListener extends DownloadListener.DownloadListenerStub {
		@Override
		public void onProgressChanged(long id, KGDownloadingInfo downloadingInfo) throws RemoteException {
			// The percent is downloaded over total size, truncated: 3000000 of 12000000 gives 25.
			// The division is in float, so a zero total raises no exception.
			float progress = (float) downloadingInfo.getDownloadedSize()
					/ (float) downloadingInfo.getFileSize();
			String url = downloadingInfo.getKey();
			long currentSize = downloadingInfo.getDownloadedSize();
			long totalSize = downloadingInfo.getFileSize();

			LogUtils.debug("下载进度","MV在线播放下载进度:" + url
				+ ", " + currentSize +"/" + totalSize +", onBufferingUpdate downProcess = " + (progress * 100) + "%");

			bufferPercent = (int) (progress * 100);
			// Forwards the new percent to the base buffering handler.
			MVPlayerManager2.this.onBufferingUpdate(bufferPercent);
		}

		@Override
		public void onStateChanged(long id,
				KGDownloadingInfo downloadingInfo, int error) throws RemoteException {
			if (LogUtils.isDebug)
				LogUtils.debug("MVPlayerManager", "MV在线播放下载状态: "
						+ downloadingInfo.getDownloadState().name()
						+ ", error = "
						+ error
						+ ", 对应url:"
						+ downloadingInfo.getKey());

			// Recorded on every state change so isNetCacheEnough can compare it with free space.
			mvFileSize = downloadingInfo.getFileSize();
			DownloadState state = downloadingInfo.getDownloadState();
			// Only a failed state stores the error. Errors 104 and 115, in either the downloading
			// or the failed state, release the play holder, pause and broadcast the file size.
			// States other than these and success only update mvFileSize.
			if (state == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING
					|| state == DownloadState.FILE_DOWNLOAD_STATE_FAILED) {
				if (state == DownloadState.FILE_DOWNLOAD_STATE_FAILED)
					downloadErrorCode = error;
				if (error == 104
						|| error == 115) {
					MVCacheHelper.releaseHolder(ServiceUtil.MV_PLAY_HOLDER);
					pauseMV();
					Intent intent = new Intent("kugoudouge.mv_cachenotenough_mvplay");
					intent.putExtra("key_not_enough_file_size", downloadingInfo.getFileSize());
					IntentBroadcaster.sendBroadcast(intent);
					
					LogUtils.debug("MVPlayerManager", "MV在线播放下载状态: 空间不足 MVCacheAvailableSpace = " + DeviceUtils.getMvCacheAvailableSpace() 
							+ ", currentMvFileSize = " + (mvFileSize / (1024f*1024f)));
				}
			} else if (state == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED) {
				IntentBroadcaster.sendBroadcast(new Intent(
						"kugoudouge.mv_play_cache_download_succeed"));
			} 
		}
	}

	public void setDisplay(Object display) {
		// Stored as well as bound, so applyDisplay can rebind it later.
		this.displayObject = display;
		bindDisplay(displayObject);
	}

	public void setSurfaceHolder(SurfaceHolder holder) {
		// Stored so that initPlayer2 binds it to a newly created system player.
		this.surfaceHolder = holder;
		bindDisplay(surfaceHolder);
	}

	public void setSkipSetup(boolean skipSetup) {
		// When true, start skips applying play settings, startMV skips effect activation and
		// askStop does nothing.
		this.isStopRequested = skipSetup;
	}

	@Override
	public int getPlayerType() {
		return 6;
	}


	private boolean isStopRequested = false;
}
