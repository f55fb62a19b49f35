/*
 * Carries one song id through the event bus; the no-argument constructor leaves it at 0.
 */
package com.zaltatro.ktv.android.event.album;

import com.zaltatro.ktv.android.common.event.BaseEvent;

public class SongIdEvent extends BaseEvent {
	public long getSongId() {
		return songId;
	}
	private long songId = 0l;
	
	public SongIdEvent(long id){
		songId = id;
	}
	public SongIdEvent(){
		
	}
}
