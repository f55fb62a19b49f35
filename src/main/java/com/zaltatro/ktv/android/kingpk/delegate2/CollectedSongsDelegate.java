/*
 * Tracks which song ids are marked as collected, in memory, for the song-list code to query and
 * update through the FavoriteContainer interface.
 */
package com.zaltatro.ktv.android.kingpk.delegate2;

import android.util.SparseBooleanArray;

import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.kingpk.game.FavoriteContainer;

import java.util.Collection;

public class CollectedSongsDelegate extends KtvBaseDelegate implements FavoriteContainer {
    /**
     * Song ids are the keys and a true value means collected; an id that is not stored counts as
     * not collected.
     */
    private final SparseBooleanArray selectedSongs;

    public CollectedSongsDelegate(KtvBaseFragment host) {
        super(host);
        selectedSongs = new SparseBooleanArray();
    }

    @Override
    public boolean contains(int songId) {
        // Returns false for any id that was never added or that has been removed.
        return selectedSongs.get(songId, false);
    }

    @Override
    public void addAll(Collection<Integer> songIds) {
        // A null or empty collection changes nothing, and null ids inside it are skipped.
        if (CollectionUtils.isEmpty(songIds)) {
            return;
        }
        for (Integer songId : songIds) {
            if (songId != null) {
                selectedSongs.put(songId, true);
            }
        }
    }

    @Override
    public void add(int songId) {
        selectedSongs.put(songId, true);
    }

    @Override
    public void remove(int songId) {
        selectedSongs.delete(songId);
    }

}
