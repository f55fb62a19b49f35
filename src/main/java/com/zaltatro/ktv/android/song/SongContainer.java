package com.zaltatro.ktv.android.song;

import com.zaltatro.dto.sing.song.songs.Song;
import com.zaltatro.dto.sing.scommon.PlayerBase;

import java.util.List;

/**
 * A tab of the song page that lists the song's opus rankings: told of the song and its hash once the
 * page has them, and asked for the user's own rank rows for the share card.
 */
public interface SongContainer {

    void setSong(Song song);

    void setSongHash(String hash);

    List<PlayerBase> getUserRankPlayers();
}
