/*
 * Public, mutable holder pairing a song id with its availability and file path.
 */
package com.zaltatro.ktv.android.freelysing.event;

public class SongDownloadState {
    public boolean available;
    public long songId;
    public String path;

    public SongDownloadState(boolean available, long songId, String path) {
        this.available = available;
        this.songId = songId;
        this.path = path;
    }
}
