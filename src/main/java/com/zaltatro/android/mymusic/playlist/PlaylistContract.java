package com.zaltatro.android.mymusic.playlist;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.android.mymusic.localmusic.backupRecovery.bean.DeviceInforsResult;
import com.zaltatro.framework.mymusic.PlaylistSyncer;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌单列表页与其 presenter
 */
public interface PlaylistContract {

    interface PlaylistView {
        DelegateFragment getFragment();

        PlaylistOperator getPlaylistOperator();

        void showToast(int msgWhat, int code);

        void showProgress();

        void onLoadFinished();

        void onLoadFailed();

        void stopRefresh();

        void enablePullRefresh();

        void waitForFragmentFirstStart();

        void refreshPlaylist();

        void onDeleteResult(boolean success);

        void onDeleteCount(int count);

        void onPlaylistChanged();

        Playlist getCurrentPlaylist();

        void onNetworkError();

        String getPlaylistName();

        boolean isSelectMode();

        void onBackupFinished();

        void onRestoreStarted();

        void onRestoreFinished();

        PlaylistSyncer.SyncListener getSyncListener();

        void setBackupState(boolean on);

        void onDevicesLoaded(ArrayList<DeviceInforsResult.DeviceSubEntity> devices);
    }

    interface PlaylistPresenter {
        List<Playlist> getPlaylists();

        void loadPlaylists();

        void setForceSync(boolean forceSync);

        void syncCloud(boolean showToast);

        void onSyncFinished();

        KGMusic[] getPlaylistMusics(Playlist playlist);

        void playPlaylist(Playlist playlist);
    }
}
