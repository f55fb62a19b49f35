/*
 * Callback that receives a chosen KingPkSongInfo together with the SongSelectCallback meant for
 * the outcome of that selection.
 */
package com.zaltatro.ktv.android.kroom.star.delegate;

import com.zaltatro.dto.sing.kingpk.KingPkSongInfo;
import com.zaltatro.ktv.android.song.select.SongSelectCallback;

/**
 * 王霸pk点歌回调
 */
public interface KingPkSongListener {
    void onKingPkSongSelected(KingPkSongInfo kingPkSongInfo, SongSelectCallback callback);
}
