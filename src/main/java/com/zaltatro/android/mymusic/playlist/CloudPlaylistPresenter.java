package com.zaltatro.android.mymusic.playlist;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.framework.database.KGPlayListDao;
import com.zaltatro.framework.database.PlaylistSongDao;
import com.zaltatro.framework.mymusic.cloudtool.CloudSyncConfig;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 云歌单列表的 presenter：歌单读自歌单表（KGPlayListDao），歌单的歌读自 PlaylistSongDao，
 * 播放时把歌单的歌整个放进播放队列。
 */
public class CloudPlaylistPresenter implements PlaylistContract.PlaylistPresenter {

    private final PlaylistContract.PlaylistView view;
    /** 列表来源（1 车机） */
    private final int from;
    private final List<Playlist> playlists = new ArrayList<>();
    private boolean forceSync;

    public CloudPlaylistPresenter(PlaylistContract.PlaylistView view, int from) {
        this.view = view;
        this.from = from;
        playlists.addAll(KGPlayListDao.getAllPlaylists());
    }

    @Override
    public List<Playlist> getPlaylists() {
        return playlists;
    }

    @Override
    public void loadPlaylists() {
        playlists.clear();
        playlists.addAll(KGPlayListDao.getAllPlaylists());
        view.refreshPlaylist();
        view.onLoadFinished();
    }

    @Override
    public void setForceSync(boolean forceSync) {
        this.forceSync = forceSync;
    }

    /** 本应用不存云端歌单（KGPlayListDao），同步即重新读歌单表 */
    @Override
    public void syncCloud(boolean showToast) {
        loadPlaylists();
        onSyncFinished();
    }

    @Override
    public void onSyncFinished() {
        if (forceSync) {
            forceSync = false;
            CloudSyncConfig.forceSync = false;
        }
        view.stopRefresh();
    }

    @Override
    public KGMusic[] getPlaylistMusics(Playlist playlist) {
        List<KGMusic> musics = PlaylistSongDao.getSongs(playlist.getId());
        return musics.toArray(new KGMusic[musics.size()]);
    }

    @Override
    public void playPlaylist(Playlist playlist) {
        KGMusic[] musics = getPlaylistMusics(playlist);
        if (musics.length > 0) {
            PlaybackServiceUtil.playMusics(view.getFragment().getContext(), musics, 0, playlist.getId(),
                    Initiator.create(from), null);
        }
    }
}
