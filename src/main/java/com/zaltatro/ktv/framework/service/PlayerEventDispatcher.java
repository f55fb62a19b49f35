/*
 * Fans player events out to every registered KtvVoicePlayCallback of the RecordPlayerController
 * given at construction, either as numbered orders or as stream-quality reports.
 */
package com.zaltatro.ktv.framework.service;

import android.os.RemoteException;

import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.avatar.RecordPlayerController;

import java.util.ArrayList;
import java.util.List;

public class PlayerEventDispatcher
{
	// The players manager is the KTV component's RecordPlayerController (KtvComponentProvider.getPlayersManager()).
	private final RecordPlayerController players;
	
	public PlayerEventDispatcher(RecordPlayerController players2)
	{
		players = players2;
	}
	
	public void dispatchOrder(int order, long lParam, int iParam, String text)
	{
		List<KtvVoicePlayCallback> _callbacks = players.getCallbacks();
		// Loops over a copy taken at entry, so callbacks added or removed while the loop runs are
		// not seen by this pass; null entries are skipped, and a RemoteException from one callback
		// is logged without stopping the rest.
		if(_callbacks != null && _callbacks.size() > 0){
			ArrayList<KtvVoicePlayCallback> _list = new ArrayList<KtvVoicePlayCallback>();
			_list.addAll(_callbacks);
			for(KtvVoicePlayCallback cb : _list){
				if(cb == null)
					continue;
				try {
					cb.onOrder(order, lParam, iParam, text);
				} catch (RemoteException e) {
					LogUtils.error(e);
				}
			}
		}
	}
	
	public void dispatchOrderText(String text)
	{
		// Order 18 carries only text; both numeric arguments are sent as 0.
		dispatchOrder(18, 0, 0, text);
	}

	public void dispatchStreamQuality(boolean pushed, final int streamQuality,double qualityValue,int recvlossbitrate,int recvlossf,int sendout,int playloss)
	{
		List<KtvVoicePlayCallback> _callbacks = players.getCallbacks();
		if(_callbacks != null && _callbacks.size() > 0){
			ArrayList<KtvVoicePlayCallback> _list = new ArrayList<KtvVoicePlayCallback>();
			_list.addAll(_callbacks);
			for(KtvVoicePlayCallback cb : _list){
				if(cb == null)
					continue;
				try {
					// pushed picks the publish report, which gets four of the values; recvlossf
					// and playloss go only to the play report.
					if(pushed)
						cb.onPublishStreamQualityUpdate(streamQuality,qualityValue,recvlossbitrate,sendout);
					else
						cb.onPlayStreamQualityUpdate(streamQuality, qualityValue,recvlossbitrate,recvlossf,sendout,playloss);
				} catch (RemoteException e) {
					LogUtils.error(e);
				}
			}
		}
	}
	
}
