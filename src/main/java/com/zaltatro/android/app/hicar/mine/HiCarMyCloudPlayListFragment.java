/*
 * Shows the signed-in user's cloud playlists on the car screen and plays one when tapped. A
 * presenter created in onViewCreated loads and syncs the lists; refreshPlaylist and the sync
 * callbacks then rebuild the adapter data from it. A null entry in that data is the sync tile,
 * which starts HiCarCloudSyncHelper instead of playing anything. A broadcast receiver reloads the
 * lists on login and cloud changes. A login-token error broadcast holds the view at the single
 * sync tile until the next login. The receiver and the sync helper are released in onDestroyView.
 */
package com.zaltatro.android.app.hicar.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.android.app.hicar.common.BasePageFragment;
import com.zaltatro.common.useraccount.utils.RxUtils;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.android.mymusic.localmusic.backupRecovery.bean.DeviceInforsResult;
import com.zaltatro.android.mymusic.playlist.CloudPlaylistPresenter;
import com.zaltatro.android.mymusic.playlist.PlaylistContract;
import com.zaltatro.android.mymusic.playlist.PlaylistOperator;
import com.zaltatro.android.mymusic.playlist.PlaylistPlayUtil;
import com.zaltatro.android.mymusic.playlist.PlaylistTracker;
import com.zaltatro.common.base.page.PageInfo;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.musicfees.FeeTypeUtil;
import com.zaltatro.framework.mymusic.PlaylistSyncer;
import com.zaltatro.framework.mymusic.cloudtool.CloudMusicUtil;
import com.zaltatro.framework.mymusic.cloudtool.CloudSyncConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@PageInfo(id = 134032913)
public class HiCarMyCloudPlayListFragment extends BasePageFragment implements HiCarCloudPlaylistAdapter.OnItemClickListener, HiCarCloudSyncHelper.Callback, PlaylistContract.PlaylistView {
    /**
     * Built once by createAdapter and returned again on later calls. This fragment is both the
     * adapter's constructor argument and its item listener.
     */
    HiCarCloudPlaylistAdapter adapter;
    /**
     * Holds the current play-on-tap pipeline; each new tap unsubscribes the previous one before
     * replacing it.
     */
    private Subscription loadSubscription;
    private PlaylistContract.PlaylistPresenter presenter;
    /**
     * Set by the first call to loadCloudPlaylists while the fragment is alive, so later calls skip
     * the load and sync.
     */
    private boolean hasLoaded;
    private String playlistName;
    private boolean loginTokenError;
    private HiCarCloudSyncHelper syncHelper;

    @Override
    protected RecyclerView.Adapter createAdapter() {
        if (adapter == null) {
            adapter = new HiCarCloudPlaylistAdapter(this);
            adapter.setOnItemClickListener(this);
        }
        return adapter;
    }

    public PlaylistOperator getCloudPlaylistOperator() {
        return null;
    }

    @Override
    public PlaylistOperator getPlaylistOperator() {
        return getCloudPlaylistOperator();
    }

    @Override
    public void showToast(int msgWhat, int code) {
    }

    @Override
    public void onItemClick(int pos, Playlist playlist, int positionInListview) {
        // The null entry starts a sync instead of playing. Its index varies, so it is matched
        // by value.
        if (playlist == null) {
            syncHelper.start();
        } else if (playlist != null) {
            // Loading stays visible until the main-thread subscriber runs, whether the playlist
            // played, was blocked or was empty.
            showLoading();
            RxUtils.unsubscribe(loadSubscription);
            // Fetching songs and starting playback run on an IO thread, and only hideLoading comes
            // back to the main thread.
            loadSubscription = Observable.just(null)
                    .observeOn(Schedulers.io())
                    .map(new Func1<Object, Object>() {
                        @Override
                        public Object call(Object o) {
                            // Sets the value returned by getPlaylistName; create type 0 picks the
                            // first name and any other value the second.
                            playlistName = playlist.getCreateType() == 0 ? "自建歌单" : "收藏歌单";
                            KGMusic[] fees = presenter.getPlaylistMusics(playlist);
                            PlaylistTracker.getInstance().record(playlist.getCreateType(), playlist.getCloudListId(), 19);
                            if (allFeesPaid(fees)) {
                                showNoCopyrightToast();
                            } else if (fees != null && fees.length > 0) {
                                PlaylistPlayUtil.onPlaylistPlay(playlist);
                                presenter.playPlaylist(playlist);
                                onPlaylistPlayStarted();
                            }
                            return null;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            hideLoading();
                        }
                    });
        }
    }

    /**
     * Called from the IO pipeline, so the toast is posted back to the main thread.
     */
    private void showNoCopyrightToast() {
        Observable.just(null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        showTextToast("客官，这首歌我们暂无版权，酷小狗正在为您挥汗争取");
                    }
                });
    }

    // True only when the list is non-empty and every song fails both fee checks
    private boolean allFeesPaid(KGMusic[] music) {
        boolean b = false;
        if (music != null && music.length > 0) {
            for (KGMusic song : music) {
                if (!FeeTypeUtil.isNoCopyright(song.getFeeType()) || !FeeTypeUtil.isCopyrightLimited(song.getFeeType())) {
                    return false;
                }
            }
            b = true;
        }
        return b;
    }

    @Override
    public void showProgress() {
        super.showProgress();
    }

    @Override
    public DelegateFragment getFragment() {
        return this;
    }

    @Override
    public void onLoadFinished() {
        hideLoading();
    }

    @Override
    public void stopRefresh() {
        hideLoading();
        super.stopRefresh();
    }

    @Override
    public void onLoadFailed() {
        hideLoading();
        showErrorView();
    }

    @Override
    public void enablePullRefresh() {
        setPullRefreshEnabled(true);
    }

    @Override
    public void waitForFragmentFirstStart() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before the receiver is registered, because every receiver branch except the
        // token-error one calls the presenter.
        this.presenter = new CloudPlaylistPresenter(this, 1);
        this.adapter.setData(this.presenter.getPlaylists());
        syncHelper = new HiCarCloudSyncHelper(this);
        registerReceiver();
        // A logged-out user sees only the sync tile. A later login broadcast calls loadPlaylists
        // directly, not loadCloudPlaylists.
        if (UserEnvironment.isLogin()) {
            loadCloudPlaylists();
        } else {
            showEmptyPlaylist();
        }
    }

    /**
     * A list holding only null shows as the single sync tile, which onItemClick sends to the sync
     * helper.
     */
    private void showEmptyPlaylist() {
        ArrayList<Playlist> mData = new ArrayList<>();
        mData.add(null);
        this.adapter.setData(mData);
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("kugoudouge.com.kugou.android.user_login");
        intentFilter.addAction("kugoudouge.com.kugou.android.add_net_fav_success");
        intentFilter.addAction("kugoudouge.com.kugou.android.cloud_music_delete_success");
        intentFilter.addAction("kugoudouge.com.kugou.android.cloud_music_saved");
        intentFilter.addAction("kugoudouge.com.kugou.android.action.offline_list_refresh");
        intentFilter.addAction("kugoudouge.com.kugou.android.cloud_playlist_updateed");
        intentFilter.addAction("login_token_err");
        // Uses the non-local register call, paired with the matching unregister in onDestroyView.
        IntentBroadcaster.registerReceiver(this.refreshReceiver, intentFilter);
    }

    private void loadCloudPlaylists() {
        if (isAlive()) {
            // The global force flag is copied into the presenter on every call, even when loading
            // is then skipped.
            if (CloudSyncConfig.forceSync) {
                this.presenter.setForceSync(true);
            }
            // Only the first call shows progress, loads the lists and starts syncCloud with false.
            if (!hasLoaded) {
                showProgress();
                this.presenter.loadPlaylists();
                this.presenter.syncCloud(false);
            }
            hasLoaded = true;
        }
    }

    /**
     * Created with the fragment but registered only in onViewCreated, so the presenter is already
     * set when any broadcast arrives.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("kugoudouge.com.kugou.android.user_login".equals(action)) {
                HiCarMyCloudPlayListFragment.this.loginTokenError = false;
                HiCarMyCloudPlayListFragment.this.presenter.loadPlaylists();
            } else if ("kugoudouge.com.kugou.android.add_net_fav_success".equals(action) ||
                    "kugoudouge.com.kugou.android.cloud_music_delete_success".equals(action) ||
                    "kugoudouge.com.kugou.android.cloud_playlist_updateed".equals(action)) {
                HiCarMyCloudPlayListFragment.this.presenter.loadPlaylists();
            } else if ("kugoudouge.com.kugou.android.cloud_music_saved".equals(action)) {
                // The save broadcast is ignored while CloudMusicUtil.isMerged is set.
                if (!CloudMusicUtil.isMerged) {
                    HiCarMyCloudPlayListFragment.this.presenter.loadPlaylists();
                }
            } else if ("kugoudouge.com.kugou.android.action.offline_list_refresh".equals(action)) {
                // Refreshes only when the intent carries a hashvalue extra.
                if (intent.getStringExtra("hashvalue") != null) {
                    HiCarMyCloudPlayListFragment.this.presenter.loadPlaylists();
                }
            } else if ("login_token_err".equals(action)) {
                // Until a later login broadcast clears this flag, refreshPlaylist and
                // onSyncSuccess do nothing, and the list stays as the single null entry.
                HiCarMyCloudPlayListFragment.this.loginTokenError = true;
                if (HiCarMyCloudPlayListFragment.this.adapter != null) {
                    HiCarMyCloudPlayListFragment.this.showEmptyPlaylist();
                }
            }
        }
    };

    @Override
    public void refreshPlaylist() {
        if (!this.loginTokenError) {
            if (LogUtils.isDebug) {
                LogUtils.debug("hicar-debug", "refreshPlaylist");
            }
            ArrayList mData = new ArrayList();
            // Example: the lists [P0, P1, P2] become [P1, P2], then [P1, null, P2] with the tile
            // second. A single list [P0] is kept and becomes [P0, null]. No lists at all gives
            // [null].
            List originData = this.presenter.getPlaylists();
            if (originData != null) {
                // Skip the first playlist when there is more than one
                mData.addAll(originData.size() >= 2 ? originData.subList(1, originData.size()) : originData);
            }
            if (mData.size() > 0) {
                mData.add(1, null);
                // Runs after the null is placed, so removing an id -2 entry at the front moves the
                // tile to index 0.
                removeHeaderPlaylist(mData);
            } else {
                mData.add(null);
            }
            this.adapter.setData(mData);
        }
    }

    // Removes the first playlist whose id is -2
    private void removeHeaderPlaylist(ArrayList<Playlist> data) {
        ListIterator<Playlist> listIterator = data.listIterator();
        while (listIterator.hasNext()) {
            Playlist playlist = (Playlist) listIterator.next();
            // Null entries are stepped over, so the sync tile is never removed here.
            if (playlist != null && playlist.getId() == -2) {
                listIterator.remove();
                return;
            }
        }
    }

    @Override
    public void onSyncProgress(int percent) {
    }

    @Override
    public void onUploadProgress(boolean complete, int allCount, int successCount) {
    }

    /**
     * Unlike onSyncSuccess, this runs even while the token-error flag is set. It ends the refresh
     * and loading states on the UI thread and always tells the presenter the sync finished.
     */
    @Override
    public void onSyncFail(final boolean hasPlaylistData) {
        if (LogUtils.isDebug) {
            LogUtils.debug("hicar-debug", "syncFail");
        }
        runOnUi(new Runnable() {
            @Override
            public void run() {
                stopRefresh();
                hideLoading();
                if (hasPlaylistData && UserEnvironment.getUserId() > 0) {
                    showToast(R.string.kg_get_cloud_list_fail, R.drawable.common_toast_fail);
                }
                presenter.onSyncFinished();
            }
        });
    }

    @Override
    public void onSyncSuccess() {
        // Ignored entirely during a token error, so the refresh and loading states stay as they
        // are.
        if (!this.loginTokenError) {
            if (LogUtils.isDebug) {
                LogUtils.debug("hicar-debug", "syncSuccess");
            }
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    stopRefresh();
                    // The reload runs between stopRefresh and hideLoading, before the presenter is
                    // told the sync finished.
                    presenter.loadPlaylists();
                    hideLoading();
                    presenter.onSyncFinished();
                }
            });
        }
    }

    @Override
    public void onSyncStart() {
    }

    @Override
    public void onDeleteResult(boolean success) {
    }

    @Override
    public void onPlaylistChanged() {
    }

    @Override
    public Playlist getCurrentPlaylist() {
        // Returns a new empty Playlist on each call, never null.
        return new Playlist();
    }

    @Override
    public void onDeleteCount(int count) {
    }

    @Override
    public void onNetworkError() {
    }

    @Override
    public String getPlaylistName() {
        return this.playlistName;
    }

    @Override
    public boolean isSelectMode() {
        return false;
    }

    @Override
    public void onBackupFinished() {
    }

    @Override
    public void onRestoreStarted() {
    }

    @Override
    public void onRestoreFinished() {
    }

    @Override
    public PlaylistSyncer.SyncListener getSyncListener() {
        return null;
    }

    @Override
    public void setBackupState(boolean on) {
    }

    @Override
    public void onDevicesLoaded(ArrayList<DeviceInforsResult.DeviceSubEntity> arrayList) {
    }

    /**
     * Ends the receiver registration made in onViewCreated and releases the sync helper if one was
     * created.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        IntentBroadcaster.unregisterReceiver(this.refreshReceiver);
        if (this.syncHelper != null) {
            this.syncHelper.release();
        }
    }
}
