/*
 * BaseEvent pairing a KingPkSongInfo with a boolean flag. Both are set by the constructor and can
 * be changed later through setters, so a listener can read which song changed and the flag value
 * that goes with it.
 */
package com.zaltatro.ktv.android.kingpk.event;

import com.zaltatro.dto.sing.kingpk.KingPkSongInfo;
import com.zaltatro.ktv.android.common.event.BaseEvent;

public class DougeFavoriteSongStateChangedEvent extends BaseEvent {
	private KingPkSongInfo songInfo;
	private boolean set;
	public DougeFavoriteSongStateChangedEvent(KingPkSongInfo songInfo,boolean isSet){
		this.songInfo = songInfo;
		this.set = isSet;
	}
	public KingPkSongInfo getSongInfo() {
		return songInfo;
	}
	public void setSongInfo(KingPkSongInfo songInfo) {
		this.songInfo = songInfo;
	}
	public boolean isSet() {
		return set;
	}
	public void setSet(boolean set) {
		this.set = set;
	}
}
