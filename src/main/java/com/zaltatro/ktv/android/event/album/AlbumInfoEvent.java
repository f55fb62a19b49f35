/*
 * Wraps an AlbumInfo as an event; EventPoster.postAlbumChanged creates one and posts it on the
 * default EventBus.
 */
package com.zaltatro.ktv.android.event.album;

import com.zaltatro.dto.sing.player.AlbumInfo;

public class AlbumInfoEvent{
	public AlbumInfo getAlbumInfo() {
		return albumInfo;
	}

	private AlbumInfo albumInfo ;
	
	public AlbumInfoEvent(AlbumInfo info){
		this.albumInfo = info;
	}
}
