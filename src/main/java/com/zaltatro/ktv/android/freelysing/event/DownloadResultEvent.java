/*
 * EventBus payload from DownloadSongHelper: either no clip hash, a found local path, or an empty
 * path when the clip is unavailable.
 */
package com.zaltatro.ktv.android.freelysing.event;

import com.zaltatro.ktv.android.common.event.BaseEvent;

public class DownloadResultEvent extends BaseEvent {
    public boolean noClipHash;
    public int songId;
    public String path;

    public DownloadResultEvent(boolean noClipHash, int songId, String path) {
        this.noClipHash = noClipHash;
        this.songId = songId;
        this.path = path;
    }
}
