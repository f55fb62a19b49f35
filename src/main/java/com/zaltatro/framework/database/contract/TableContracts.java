package com.zaltatro.framework.database.contract;

/**
 * The column sets of the music library's tables, which table classes implement to name them.
 */
public class TableContracts {

    /** The playlist tables (kugou_playlist_operate, the playlist songs). */
    public interface PlaylistColumns {
    }
}
