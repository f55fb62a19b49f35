package com.zaltatro.framework.mymusic.cloudtool;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.LogUtils;

import java.util.List;

/**
 * Stand-in for the music app's cloud playlists: this app keeps no song lists of the user (see
 * KGPlayListDao), so adding songs to a playlist adds nothing and reports false.
 */
public class CloudMusicUtil {

    /** 本地与云端歌单已合并（合并后云端保存歌曲不必再重读歌单）：没有歌单，从不合并 */
    public static volatile boolean isMerged;

    private static final CloudMusicUtil INSTANCE = new CloudMusicUtil();

    public static CloudMusicUtil getInstance() {
        return INSTANCE;
    }

    /** 把歌加进歌单 playlistId（网页的加入歌单）：同 addMusicToPlaylist，什么也加不进 */
    public boolean addMusics(android.content.Context context, Initiator initiator, List<KGMusic> musics, long playlistId,
                             Object callback, String source) {
        return addMusicToPlaylist(initiator, false, musics, null, false, false, callback, source, false, null, source);
    }

    /** 新建歌单：没有歌单，只提示不能新建 */
    public void createPlaylist(android.content.Context context, Initiator initiator, List<KGMusic> musics, String successMessage,
                               com.zaltatro.android.app.dialog.callback.OnPlaylistCreatedListener listener, Object extra,
                               boolean showDialog, PlaylistCreateOptions options, boolean isLocal) {
        com.zaltatro.common.utils.ToastUtils.show(context, "暂不支持新建歌单");
    }

    /** 同 addMusicToPlaylist，收费回调 feeCallback 作为 extra，来源即 fromPage */
    public boolean addMusicsToPlaylist(Initiator initiator, boolean showToast, List<KGMusic> musics, Playlist playlist,
                                       boolean isTop, boolean checkExist, Object callback, String fromPage,
                                       boolean isLocal, Object feeCallback) {
        return addMusicToPlaylist(initiator, showToast, musics, playlist, isTop, checkExist, callback, fromPage, isLocal,
                feeCallback, fromPage);
    }

    /** 从歌单 playlistId 删掉这些歌：没有歌单，什么也删不掉 */
    public boolean deleteMusicsFromPlaylist(android.content.Context context, Initiator initiator,
                                            List<com.zaltatro.framework.database.PlaylistSongDao.PlaylistSong> songs,
                                            long playlistId, boolean showToast) {
        return false;
    }

    public boolean addMusicToPlaylist(Initiator initiator, boolean showToast, List<KGMusic> musics,
                                      Playlist playlist, boolean isTop, boolean checkExist, Object callback,
                                      String fromPage, boolean isLocal, Object extra, String source) {
        LogUtils.debug("CloudMusicUtil", "no playlists in this app: " + (musics == null ? 0 : musics.size()) + " songs not added");
        return false;
    }
}
