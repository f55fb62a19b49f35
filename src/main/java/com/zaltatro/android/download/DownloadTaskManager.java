package com.zaltatro.android.download;

/**
 * Stand-in for the music app's download bookkeeping per playlist: this app keeps no song lists of
 * the user (see KGPlayListDao), so no download task is tied to a playlist and there is nothing to
 * remove or release.
 */
public class DownloadTaskManager {

    private static final DownloadTaskManager INSTANCE = new DownloadTaskManager();

    public static DownloadTaskManager getInstance() {
        return INSTANCE;
    }

    /** 退出登录时放下各歌单的下载登记：没有这样的登记 */
    public void release() {
    }

    /** 歌曲（hash、mixId）移出歌单 playlistId 后，去掉它因该歌单登记的下载：没有这样的登记 */
    public void removeFromPlaylist(String hash, long mixId, long playlistId) {
    }
}
