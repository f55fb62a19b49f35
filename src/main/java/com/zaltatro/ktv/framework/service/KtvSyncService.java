/*
 * Lazily created singleton player service that reports player type 2. Like the file-error service,
 * it posts a PlaybackChangedEvent on the default EventBus after each base stop call returns.
 */
package com.zaltatro.ktv.framework.service;

import com.zaltatro.ktv.android.events.PlaybackChangedEvent;

import de.greenrobot.event.EventBus;

public class KtvSyncService extends BaseKtvService {
	
	
	private static KtvSyncService instance;
	
	private KtvSyncService(){
		
	}
	
	public synchronized static KtvSyncService getInstance(){
		if(instance == null){
			instance = new KtvSyncService();
		}
		return instance;
	}
    
	@Override
	public void stopPlay() {
		// super runs first, so the event follows the completed base stop; if that throws, no event
		// is sent.
		super.stopPlay();
		EventBus.getDefault().post(new PlaybackChangedEvent());
	}

	@Override
	public void stopPlayPerformance(boolean releaseFileMode) {
		super.stopPlayPerformance(releaseFileMode);
		EventBus.getDefault().post(new PlaybackChangedEvent());
	}

	private boolean buffering;

	/** 拉流是否还在缓冲；准备好后置为 false */
	public void setBuffering(boolean buffering) {
		this.buffering = buffering;
	}

	@Override
	protected int getPlayerType() {
		return 2;
	}
	
}
