/*
 * Tracks the current user's songs and the room's mic order in three sets, updated from socket
 * messages and room events, and answers whether each set is non-empty. Order entries are keyed as
 * "userId#songId", so RoomSong (user_id, song_id) and MicOrderInfo (user_id, id) share one key
 * space. Removal by RoomSong or by delete message clears the song id from the top and pending sets
 * only for the current user, but drops the order key for any user.
 */
package com.zaltatro.ktv.android.kroom.looplive.helper;

import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomSong;
import com.zaltatro.ktv.android.kroom.looplive.event.KtvKRoomEvent;
import com.zaltatro.ktv.android.kroom.song.entity.MicOrderInfo;
import com.zaltatro.ktv.android.live.enitity.SongDeletedSocketMsg;
import com.zaltatro.ktv.android.live.enitity.TopSongSocketMsg;

import java.util.HashSet;
import java.util.Set;

public class SongStateTracker {

    /**
     * Holds song ids the current user added to the room. Ids are removed when the song is removed
     * or a delete message arrives.
     */
    private Set<Long> pendingSongIds = new HashSet<Long>();
    /**
     * Holds song ids from top messages of top_type 2 whose singer is the current user.
     */
    private Set<Long> topSongIds = new HashSet<Long>();
    private Set<String> orderKeys = new HashSet<String>();

    public SongStateTracker() {
    }

    /**
     * Other top types, and other singers, are ignored. The message and its singer are dereferenced
     * without null checks.
     */
    public void onTopSongMsg(TopSongSocketMsg msg) {
        if (msg.top_type == 2) {
            if (msg.singer.user_id == GlobalUser.getPlayerId()) {
                topSongIds.add(msg.song_id);
            }
        }
    }

    public void onSongRemoved(RoomSong song) {
        if (song.user_id == GlobalUser.getPlayerId()) {
            topSongIds.remove(song.song_id);
            pendingSongIds.remove(song.song_id);
        }
        // The key is built the same way as in onSongAdded, so, for example, user 7 with song 42
        // clears "7#42".
        String key = song.user_id + "#" + song.song_id;
        orderKeys.remove(key);
    }

    public void onOrderAdded(KtvKRoomEvent event) {
        if(event == null || event.obj == null) {
            return;
        }
        // The cast has no type check, so event.obj must be a MicOrderInfo here.
        MicOrderInfo order = (MicOrderInfo) event.obj;
        String key = order.user_id + "#" + order.id;
        orderKeys.add(key);
    }

    /**
     * 房间新增一首点歌: 自己点的记为待唱, 并记下麦序键 (与 onSongRemoved 拼法相同).
     */
    public void onSongAdded(RoomSong song) {
        if (song == null) {
            return;
        }
        if (song.user_id == GlobalUser.getPlayerId()) {
            pendingSongIds.add(song.song_id);
        }
        orderKeys.add(song.user_id + "#" + song.song_id);
    }

    /**
     * 麦序被移除: event.obj 为 MicOrderInfo, 键与 onOrderAdded 相同.
     */
    public void onOrderRemoved(KtvKRoomEvent event) {
        // The instanceof test also rejects a null obj, so a foreign payload is ignored rather than
        // cast.
        if (event == null || !(event.obj instanceof MicOrderInfo)) {
            return;
        }
        MicOrderInfo order = (MicOrderInfo) event.obj;
        orderKeys.remove(order.user_id + "#" + order.id);
    }

    public void onRoomEvent(KtvKRoomEvent event) {
        if(event == null) {
            return;
        }
        Object obj = event.obj;
    }


    public void onSongDeletedMsg(SongDeletedSocketMsg msg) {
        if (msg.user_id == GlobalUser.getPlayerId()) {
            topSongIds.remove(msg.song_id);
            pendingSongIds.remove(msg.song_id);
        }
        String key = msg.user_id + "#" + msg.song_id;
        orderKeys.remove(key);
    }

    public boolean hasTopSongs() {
        return !topSongIds.isEmpty();
    }

    public boolean hasOrders() {
        return !orderKeys.isEmpty();
    }

    public boolean hasPendingSongs(){
        return !pendingSongIds.isEmpty();
    }

}
