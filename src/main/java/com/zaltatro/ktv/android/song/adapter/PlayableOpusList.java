package com.zaltatro.ktv.android.song.adapter;

import com.zaltatro.ktv.android.song.entity.KtvOpusInfo;

import java.util.List;

/**
 * An opus list that {@code ListPlayDelegate} plays through the global opus player: the opuses in
 * row order, and the row to mark as playing (-1 for none).
 */
public interface PlayableOpusList {

    List<KtvOpusInfo> getPlayList();

    /** Marks the row at {@code position} as the playing one and redraws. */
    void setPlayingPosition(int position);

    /** True while the list has no rows to mark (nothing loaded yet). */
    boolean isBusy();
}
