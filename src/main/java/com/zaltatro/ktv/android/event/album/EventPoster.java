/*
 * Static helpers that wrap their arguments in an event object and post it on the default
 * greenrobot EventBus, so callers need not build events themselves.
 */
package com.zaltatro.ktv.android.event.album;

import com.zaltatro.dto.sing.player.AlbumInfo;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.zone.events.ZoneFeedItem;

import de.greenrobot.event.EventBus;

public class EventPoster {

    public static void postSongId(long song_id){
    	EventBus.getDefault().post(new SongIdEvent(song_id));
    }
    
    public static void postZoneEvent(long size, int type,
    		String imgLocalPath, ProtocolError error, int weiboType) {
    	ZoneFeedItem event = new ZoneFeedItem(size, type, imgLocalPath, error,weiboType);
    	EventBus.getDefault().post(event);
    }
    /**
     * postAlbumSelected and postAlbumChanged take the same AlbumInfo but wrap it in different
     * event types, which lets subscribers tell a selection from a change.
     */
    public static void postAlbumSelected(AlbumInfo albumInfo){
    	AlbumSelectedEvent selectedEvent = new AlbumSelectedEvent(albumInfo);
    	EventBus.getDefault().post(selectedEvent);
    }
    public static void postAlbumChanged(AlbumInfo albumInfo){
    	AlbumInfoEvent selectedEvent = new AlbumInfoEvent(albumInfo);
    	EventBus.getDefault().post(selectedEvent);
    }
}
