/*
 * Shows a paged list of songs that an AssetSongLoader fetches, first from its cache and then from
 * the network, and lets the user play, queue, share, download and edit them. onViewCreated wires
 * the delegates, the views, the loader callback and the broadcast receiver in a fixed order, then
 * starts the loader. Each loader result goes through onDataLoaded, which merges the page into
 * songAdapter, moves the playing-song locator and grows or shrinks the footer spinner. The show*
 * methods switch the loading, failure, empty and content views. Scrolling to the last row asks the
 * loader for the next page, and playback broadcasts keep the rows in step with the player.
 */
package com.zaltatro.framework.musicfees.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.common.comment.util.CommentEntry;
import com.zaltatro.android.app.player.helper.MvMatchUtil;
import com.zaltatro.android.app.process.EnvManager;
import com.zaltatro.android.audiobook.util.LoadingTaskHelper;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.delegate.EditModeDelegate;
import com.zaltatro.android.common.delegate.ListDelegate;
import com.zaltatro.android.common.delegate.LocationViewDelegate;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.common.utils.QualityUtil;
import com.zaltatro.android.common.utils.SongAnimUtil;
import com.zaltatro.android.common.utils.SongInfoUtil;
import com.zaltatro.android.download.stat.DownloadTraceModel;
import com.zaltatro.android.netmusic.bills.adapter.SongListAdapter;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.constant.StoragePaths;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.loading.LoadingTask;
import com.zaltatro.common.loading.LoadingTaskBuilder;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.FavoriteHelper;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.widget.CommonLoadingView;
import com.zaltatro.common.widget.KGLoadFailureCommonViewBase;
import com.zaltatro.common.widget.loading.ILoadingPresenter;
import com.zaltatro.framework.common.utils.stacktrace.StackTraceHandler;
import com.zaltatro.framework.database.KGSongDao;
import com.zaltatro.framework.musicfees.ui.loader.AssetSongLoader;
import com.zaltatro.framework.scan.ScanUtil;
import com.zaltatro.framework.service.PlayKeyUtil;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.share.common.ShareUtils;
import com.zaltatro.framework.share.entity.ShareSong;
import com.zaltatro.framework.statistics.easytrace.TraceEvents;
import com.zaltatro.framework.statistics.easytrace.task.ClickTraceUtil;
import com.zaltatro.framework.statistics.easytrace.task.MusicActionTask;
import com.zaltatro.framework.statistics.easytrace.task.PlaySourceTrace;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * As the scroll listener it asks for more pages and keeps the locator's scrolling state current.
 * As the locate listener it jumps the list to the playing song.
 */
public class MyAssetSongFragment extends DelegateFragment implements AbsListView.OnScrollListener,
        LocationViewDelegate.OnLocateListener {
    /**
     * Animation of the spinner inside progressFooter. loadMore and UiHandler start it; showContent
     * and collapseFooter stop it.
     */
    private ILoadingPresenter loadingPresenter;
    private LinearLayout loadingBar;
    private KGLoadFailureCommonViewBase refreshBar;
    protected View contentLayout;
    private LinearLayout emptyMain;
    protected TextView emptyTips;
    private ImageView emptyImage;
    private View editBar;
    protected SongListAdapter songAdapter;
    /**
     * Recreated by refreshLoader on every load start so that it always targets refreshBar. The
     * show* methods report loading, failure and success to it through LoadingTaskHelper, and
     * onDestroy releases it.
     */
    private LoadingTask loadingHelper;
    private AssetSongLoader dataLoader;
    private ListView listView;
    /**
     * Added as the list's footer in onViewCreated. Only its inner progressFooter changes height,
     * so the footer view itself is never removed.
     */
    private LinearLayout loadingFooter;
    private LinearLayout progressFooter;
    /**
     * Row index of the last click that started or toggled playback, compared against the clicked
     * position in onItemClick.
     */
    private int lastPlayPosition;
    /**
     * Row whose progress view was last made visible. The next click on another song hides that
     * view again, using this index relative to the first visible row.
     */
    private int playingPosition = 0;

    private View headerBar;
    private View randomPlayView;
    private View editModeView;
    private View editModeBg;
    private int pendingIndex = 0;
    /**
     * Adapter positions queued by the play-later menu item. songHandler inserts each one into the
     * play queue and then empties the list.
     */
    private List<Integer> playLaterPositions = new ArrayList();
    /**
     * Snapshot of the adapter's songs taken on a random-play header click. RandomPlayHandler reads
     * it later on the work looper.
     */
    private KGSong[] songs;
    /**
     * Holds the Rx rescans started by media-change broadcasts, so onDestroyView can unsubscribe
     * all of them.
     */
    private ArrayList<Subscription> subscriptions;
    private LocationViewDelegate.ListLocator locationDelegate;
    /**
     * Built on getWorkLooper() in onViewCreated, so starting playback of the whole list runs off
     * the calling thread.
     */
    private RandomPlayHandler playHandler = null;
    private UiHandler uiHandler = null;

    /**
     * Holds the fragment only through a WeakReference, so a pending message does not keep the
     * fragment reachable. A message with what 5 expands the footer and starts the spinner. A
     * message with what 7 turns off editing if edit mode is on.
     */
    private static class UiHandler extends StackTraceHandler {
        private final WeakReference<MyAssetSongFragment> fragmentRef;

        public UiHandler(MyAssetSongFragment fragment) {
            this.fragmentRef = new WeakReference(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // get() returns null once the fragment has been collected, so each case checks for
            // null and for isAlive before touching views.
            MyAssetSongFragment fragment = (MyAssetSongFragment) this.fragmentRef.get();
            switch (msg.what) {
                case 5:
                    if (fragment != null && fragment.isAlive()) {
                        fragment.expandFooter();
                        fragment.loadingPresenter.startAnimWithTimer();
                        return;
                    }
                    return;
                case 7:
                    if (fragment != null && fragment.isAlive() && fragment.getEditModeDelegate().isEditMode()) {
                        fragment.getEditModeDelegate().setEditable(false);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Set by onItemClick. The next metachanged broadcast then rebinds every row instead of only
     * moving the locator, and resets the flag to false.
     */
    protected boolean needRefresh = false;
    /**
     * When true, the adapter is built with TYPE_DOWNLOADABLE and a song downloaded from the menu
     * gets its download flag set. Otherwise TYPE_NORMAL is used.
     */
    boolean useDownloadFlag = false;

    private View.OnClickListener refreshClickListener = new View.OnClickListener() {
        // loadingBar and emptyMain share this listener, but only a click on refresh_bar passes the
        // id check. Network availability is checked before online mode, so a missing connection
        // shows a toast rather than the offline dialog.
        private void handleRefreshClick(View v) {
            if (v.getId() != R.id.refresh_bar) {
                return;
            }
            if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                showToast(R.string.no_network);
            } else if (!EnvManager.isOnline()) {
                DeviceUtils.showOfflineModeDialog(getContext());
            } else {
                refresh(false);
                showLoadingState();
                dataLoader.load(true);
            }
        }

        @Override
        public void onClick(View v) {
            // A failure in click tracking is swallowed so that the click itself is always handled.
            try {
                DataCollector.getInstance().trackClick(v);
            } catch (Throwable th) {
            }
            handleRefreshClick(v);
        }
    };

    private View.OnClickListener headerClickListener = new View.OnClickListener() {
        // The edit-mode button calls turnToEditMode. The random-play button snapshots the songs
        // and posts message 3 to playHandler, removing any pending 3 first so that quick repeated
        // taps collapse into one play request. A snapshot of length zero shows the empty-playlist
        // toast instead.
        private void handleHeaderClick(View v) {
            int id = v.getId();
            ClickTraceUtil.traceHeaderClick(v.getId(), MyAssetSongFragment.this.getContext(), MyAssetSongFragment.this.getSourcePath());
            if (id == R.id.list_common_bar_header_editmode) {
                turnToEditMode();
            } else if (id == R.id.list_common_bar_header_randomplay) {
                songs = songAdapter.getSongArray();
                if (songs == null || songs.length != 0) {
                    MyAssetSongFragment.this.playHandler.removeMessages(3);
                    MyAssetSongFragment.this.playHandler.sendEmptyMessage(3);
                    return;
                }
                showToast(R.string.emptyplaylist);
            }
        }

        @Override
        public void onClick(View v) {
            try {
                DataCollector.getInstance().trackClick(v);
            } catch (Throwable th) {
            }
            handleHeaderClick(v);
        }
    };

    /**
     * Keeps the rows in step with player and storage events. The actions it handles are the ones
     * added in registerChangeReceiver; the listchanged action returns at once without any effect.
     */
    private BroadcastReceiver changeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("kugoudouge.com.kugou.android.music.listchanged".equals(action)) {
                return;
            }
            if ("kugoudouge.com.kugou.android.music.changeto_stopstate".equals(action)) {
                // Both extras must be present before the adapter can mark the matching row as
                // stopped.
                String path = intent.getStringExtra("currentplayhashvalue");
                String playname = intent.getStringExtra("currentplayextname");
                if (!(path == null || playname == null)) {
                    songAdapter.updateStopState(path, playname);
                }
            } else if ("kugoudouge.com.kugou.android.action.local_audio_change".equals(action) || "kugoudouge.com.kugou.android.action.cache_complete".equals(action) || "kugoudouge.com.kugou.android.clear_song_cache".equals(action)) {
                // Rescan the current songs on an io thread, then refresh the list.
                Subscription subscription = Observable.just((Object) songAdapter.getDatas()).observeOn(AndroidSchedulers.mainThread()).map(new Func1<Object, ArrayList<KGSong>>() {
                    // Copies the adapter's list into a new ArrayList, so the io-thread step works
                    // on a separate list object while the KGSong elements stay the same objects
                    // the adapter shows.
                    @Override
                    public ArrayList<KGSong> call(Object object) {
                        ArrayList<KGSong> songs = (ArrayList) object;
                        ArrayList<KGSong> songs2 = new ArrayList();
                        Iterator it = songs.iterator();
                        while (it.hasNext()) {
                            songs2.add((KGSong) it.next());
                        }
                        return songs2;
                    }
                }).observeOn(Schedulers.io()).map(new Func1<ArrayList<KGSong>, ArrayList<KGSong>>() {
                    @Override
                    public ArrayList<KGSong> call(ArrayList<KGSong> songs) {
                        ScanUtil.a(songs, false);
                        return songs;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ArrayList<KGSong>>() {
                    // Back on the main thread, a full rebind lets every row show what the scan
                    // found.
                    @Override
                    public void call(ArrayList<KGSong> songs) {
                        songAdapter.notifyDataSetChanged();
                    }
                });
                // Kept so that onDestroyView can unsubscribe it if the scan is still running when
                // the view goes away.
                subscriptions.add(subscription);
            } else if ("kugoudouge.com.kugou.android.music.metachanged".equals(action)) {
                // After a click (needRefresh true) every row is rebound. Otherwise only the
                // locator is told that the playing song changed. The hook onPlayMetaChanged runs
                // in both cases, even when there is no adapter.
                if (songAdapter != null) {
                    if (needRefresh) {
                        songAdapter.notifyDataSetChanged();
                    } else {
                        getLocationViewDeleagate().onPlayingChanged(songAdapter.getDatas());
                    }
                }
                onPlayMetaChanged();
                needRefresh = false;
            } else if ("kugoudouge.action_music_fees_buy_success".equals(action) || "kugoudouge.com.kugou.android.action.buy_music_success".equals(action)) {
                refreshOnBuySuccess();
            }
        }
    };
    /**
     * Message 1, sent after the play-later animation, inserts every queued position with
     * insertPlay and then clears the queue. Positions queued before the message is handled are
     * therefore all inserted in one pass.
     */
    private Handler songHandler = new StackTraceHandler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Initiator initiator = Initiator.fromPageKey(getPageKey());
                    for (Integer intValue : playLaterPositions) {
                        PlaybackServiceUtil.insertPlay(getApplicationContext(), songAdapter.getSong(intValue.intValue()), false, initiator, getContext().getMusicFeesDelegate());
                    }
                    playLaterPositions.clear();
                    return;
                default:
                    return;
            }
        }
    };

    private boolean fromPersonalCenter = false;
    private boolean isLoading = false;
    private boolean hasLoaded = false;

    /**
     * Posted to the UI thread. Any previous task is cancelled before a new one is built for
     * refreshBar, so only the latest load reports to it.
     */
    private void refreshLoader() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingHelper != null) {
                    loadingHelper.cancel();
                }
                loadingHelper = LoadingTaskBuilder.newBuilder().target(refreshBar).build();
            }
        });
    }

    /**
     * Hook for subclasses, called after each metachanged broadcast has been handled.
     */
    protected void onPlayMetaChanged() {
    }

    /**
     * Runs on the work looper given in onViewCreated. Message 3 plays fragment.songs, the snapshot
     * taken by the header click, starting at index 0. A collected fragment makes it do nothing.
     */
    private static class RandomPlayHandler extends StackTraceHandler {
        private final WeakReference<MyAssetSongFragment> fragmentRef;

        public RandomPlayHandler(Looper looper, MyAssetSongFragment fragment) {
            super(looper);
            this.fragmentRef = new WeakReference(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            MyAssetSongFragment fragment = (MyAssetSongFragment) this.fragmentRef.get();
            switch (msg.what) {
                case 3:
                    if (fragment == null) {
                        return;
                    }
                    Initiator initiator = Initiator.fromPageKey(fragment.getPageKey());
                    PlaybackServiceUtil.playSongs(fragment.getApplicationContext(), fragment.songs, 0, -3, initiator, fragment.getContext().getMusicFeesDelegate());
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kg_myassets_song_fragment, container, false);
    }

    /**
     * The order matters. The delegates must exist before getListDelegate is used. The footer is
     * added before initAdapter sets the adapter. initHeaderBar must set editBar before
     * showLoadingState hides it. The loader is started only after every callback target is ready.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads the personal-center flag only when the argument key is present, so the false
        // default stays otherwise.
        if (getArguments().containsKey("from_personal_center")) {
            this.fromPersonalCenter = getArguments().getBoolean("from_personal_center");
        }
        initDelegates2();
        this.uiHandler = new UiHandler(this);
        this.playHandler = new RandomPlayHandler(getWorkLooper(), this);
        this.subscriptions = new ArrayList();
        registerChangeReceiver();
        this.loadingBar = (LinearLayout) view.findViewById(R.id.loading_bar);
        this.refreshBar = (KGLoadFailureCommonViewBase) view.findViewById(R.id.refresh_bar);
        this.emptyMain = (LinearLayout) view.findViewById(R.id.myasset_empty_main);
        this.emptyMain.findViewById(R.id.rec_common_empty).setVisibility(View.VISIBLE);
        this.emptyImage = (ImageView) view.findViewById(R.id.rec_common_empty_imageview);
        this.emptyTips = (TextView) view.findViewById(R.id.rec_show_tips);
        this.contentLayout = view.findViewById(R.id.myasset_content_layout);
        this.listView = (ListView) view.findViewById(android.R.id.list);
        this.loadingFooter = (LinearLayout) createLoadingFooter();
        this.progressFooter = (LinearLayout) this.loadingFooter.findViewById(R.id.progress_footer);
        this.listView.addFooterView(this.loadingFooter);
        getListDelegate().updateListState();
        this.loadingPresenter = ((CommonLoadingView) this.progressFooter.findViewById(R.id.scanning_img)).getLoadingPresenter();
        // The callbacks carry results and errors back from the loader; every successful page ends
        // in onDataLoaded.
        this.dataLoader = new AssetSongLoader(getSourcePath(), new AssetSongLoader.Callback() {
            @Override
            public void onCacheLoaded(AssetSongLoader.Result data) {
                // Cached songs are shown first; fresh data is requested when online.
                boolean hasData = false;
                // A non-empty cache is shown at once. Example: if the cache is empty and network
                // use is not allowed, the offline dialog and the failure view appear. If the cache
                // holds songs but the device is offline, those songs stay on screen. If the device
                // is online, load(false) fetches fresh data whatever the cache held.
                if (!(data == null || data.isEmpty())) {
                    hasData = true;
                    onDataLoaded(data);
                }
                if (!UserEnvironment.isNetworkAllowed()) {
                    if (!hasData) {
                        DeviceUtils.showOfflineModeDialog(getContext());
                        showFailureState();
                    }
                } else if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    if (!hasData) {
                        showFailureState();
                    }
                } else {
                    dataLoader.load(false);
                }
            }

            @Override
            public void onRefreshLoaded(AssetSongLoader.Result data) {
                onDataLoaded(data);
            }

            @Override
            public void onMoreLoaded(AssetSongLoader.Result data) {
                onDataLoaded(data);
            }

            @Override
            public void onLoadStart() {
                // A new load gets a fresh LoadingTask, so reports from an earlier load no longer
                // reach refreshBar.
                refreshLoader();
            }

            @Override
            public void onPageLoaded(int pageIndex) {
                onPageChanged(pageIndex);
            }

            @Override
            public void onLoadFailed(AssetSongLoader.Result data) {
                // If the first page fails, rows already shown, for example from the cache, stay on
                // screen; only an empty list switches to the failure view. If a later page fails,
                // the footer collapses and a toast appears, and the loaded rows stay.
                if (data.isFirstPage()) {
                    if (songAdapter.getCount() > 0) {
                        showContent();
                    } else {
                        showFailureState();
                    }
                } else {
                    collapseFooter();
                    showToast(R.string.no_network);
                }
            }
        });
        initHeaderBar();
        initAdapter();
        showLoadingState();
        // From here on, results arrive through the callback above, starting from the loading
        // state.
        this.dataLoader.start();
    }

    /**
     * Undoes registerChangeReceiver and releases the last LoadingTask built by refreshLoader.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.changeReceiver != null) {
            IntentBroadcaster.unregisterReceiver(this.changeReceiver);
        }
        LoadingTaskHelper.release(this.loadingHelper);
    }

    /**
     * Detaches the adapter and the item listeners, releases the adapter and unsubscribes every
     * rescan started by the receiver, so nothing updates views that are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.listView != null) {
            this.listView.setAdapter(null);
            this.listView.setOnItemClickListener(null);
            this.listView.setOnItemLongClickListener(null);
        }
        if (songAdapter != null) {
            songAdapter.release();
        }
        if (subscriptions != null) {
            Iterator it = subscriptions.iterator();
            while (it.hasNext()) {
                ((Subscription) it.next()).unsubscribe();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Runs when a fling or idle state (2 or 0) leaves the last row visible. The count includes
        // the footer. Example: with 20 songs and one footer, getCount is 21, so a last visible
        // position of 20 triggers it.
        if ((scrollState == 2 || scrollState == 0) && view.getLastVisiblePosition() >= view.getCount() - 1) {
            if (songAdapter == null) {
                return;
            }
            // The network checks come before loadMore. When the loader reports no more pages, the
            // locator is told so instead.
            if (this.dataLoader.hasMore()) {
                if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    collapseFooter();
                    showToast(R.string.no_network);
                } else if (!UserEnvironment.isNetworkAllowed()) {
                    collapseFooter();
                    DeviceUtils.showOfflineModeDialog(getContext());
                } else {
                    loadMore();
                }
            } else {
                getLocationViewDeleagate().setHasMore(false);
            }
        }
        // Outside edit mode the locator learns whether the list is moving (any state other than 0)
        // and recomputes its position from the current data.
        if (!getEditModeDelegate().isEditMode()) {
            if (scrollState == 0) {
                this.locationDelegate.setScrolling(false);
            } else {
                this.locationDelegate.setScrolling(true);
            }
            getLocationViewDeleagate().updateLocation(songAdapter.getDatas());
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public String getSourcePath() {
        return super.getSourcePath();
    }

    /**
     * Enables the play-mode, list, edit-mode and song-source delegates before initDelegates.
     * listListener and editModeListener are field initialisers, so they are already set when this
     * runs.
     */
    private void initDelegates2() {
        enablePlayModeDelegate();
        enableListDelegate(this.listListener);
        enableEditModeDelegate(this.editModeListener);
        enableSongSourceDelegate();
        initDelegates();
    }

    public void scrollToTop() {
        if (this.listView != null && this.listView.getCount() > 0) {
            this.listView.setSelection(0);
        }
    }

    public void exitEditMode() {
        if (getEditModeDelegate() != null) {
            getEditModeDelegate().exitEditMode();
        }
    }

    /**
     * Triggered by the two purchase-success broadcasts. It reloads only when the network is
     * available and the app is online, and passes true to the loader.
     */
    private void refreshOnBuySuccess() {
        if (NetworkUtils.isNetworkAvailable(getApplicationContext()) && EnvManager.isOnline()) {
            refresh(true);
        }
    }

    /**
     * Reloads only while refreshBar is shown, that is, while the failure state is up, and only
     * when the network is available and the app is online.
     */
    public void refreshIfVisible() {
        if (this.refreshBar != null && this.refreshBar.isShown() && NetworkUtils.isNetworkAvailable(getApplicationContext()) && EnvManager.isOnline()) {
            refresh(false);
        }
    }

    /**
     * Builds the adapter with Glide for images and the type chosen by useDownloadFlag. The locator
     * is attached to the same list and adapter before the adapter is handed to the list delegate.
     * The three state views all get refreshClickListener, which reacts only to refresh_bar.
     */
    private void initAdapter() {
        Short showTypeParam;
        if (this.useDownloadFlag) {
            showTypeParam = SongListAdapter.TYPE_DOWNLOADABLE;
        } else {
            showTypeParam = SongListAdapter.TYPE_NORMAL;
        }
        this.songAdapter = new SongListAdapter(this, false, null, getListDelegate().getMenuClickListener(), null, com.bumptech.glide.Glide.with(this), showTypeParam.shortValue());
        this.songAdapter.setup();
        this.songAdapter.setShowPlayingIcon(true);
        this.listView.setOnScrollListener(this);
        this.locationDelegate = new LocationViewDelegate.ListLocator(getListDelegate().getListView(), this.songAdapter);
        enableLocationViewDeleagate(this.locationDelegate, this, 1, true);
        getLocationViewDeleagate().init();
        getListDelegate().setAdapter(this.songAdapter);
        this.loadingBar.setOnClickListener(this.refreshClickListener);
        this.refreshBar.setOnClickListener(this.refreshClickListener);
        this.emptyMain.setOnClickListener(this.refreshClickListener);
    }

    /**
     * An empty or missing adapter shows a toast and leaves edit mode off. Otherwise the locator
     * and the normal header are hidden and the edit header is shown; editModeListener.onEditExit
     * reverses these steps.
     */
    @Override
    public void turnToEditMode() {
        if (this.songAdapter == null || this.songAdapter.getCount() <= 0) {
            showToast(com.zaltatro.common.R.string.to_editmode_song_is_empty);
            return;
        }
        getLocationViewDeleagate().hide();
        this.headerBar.setVisibility(View.GONE);
        this.editModeBg.setVisibility(View.VISIBLE);
        getEditModeDelegate().setEditType(4);
        getEditModeDelegate().setTitle("已购音乐");
        getEditModeDelegate().setSourcePath(getSourcePath());
        // The edit delegate works on the same adapter and list view, so selections refer to the
        // rows shown here.
        getEditModeDelegate().enterEditMode(this.songAdapter, getListDelegate().getListView());
    }

    /**
     * showLoadingState, showFailureState, showEmptyState and showContent each set all five of
     * loadingBar, refreshBar, emptyMain, editBar and the list. The one called last therefore
     * decides what is visible.
     */
    protected void showLoadingState() {
        this.loadingBar.setVisibility(View.VISIBLE);
        this.refreshBar.setVisibility(View.GONE);
        this.emptyMain.setVisibility(View.GONE);
        this.editBar.setVisibility(View.GONE);
        this.listView.setVisibility(View.GONE);
        LoadingTaskHelper.onLoading(this.loadingHelper, this.refreshBar);
    }

    /**
     * Shows refreshBar, whose click starts a new load, and reports the failure to the current
     * LoadingTask.
     */
    private void showFailureState() {
        this.loadingBar.setVisibility(View.GONE);
        this.emptyMain.setVisibility(View.GONE);
        this.refreshBar.setVisibility(View.VISIBLE);
        this.editBar.setVisibility(View.GONE);
        getListDelegate().getListView().setVisibility(View.GONE);
        LoadingTaskHelper.onFailed(this.loadingHelper, this.refreshBar);
    }


    /**
     * Shows the empty view with its icon and reports success, since an empty result is a completed
     * load.
     */
    protected void showEmptyState() {
        this.loadingBar.setVisibility(View.GONE);
        this.refreshBar.setVisibility(View.GONE);
        this.editBar.setVisibility(View.GONE);
        this.listView.setVisibility(View.GONE);
        this.emptyImage.setImageResource(com.zaltatro.common.R.drawable.empty_buy_icon);
        this.emptyMain.setVisibility(View.VISIBLE);
        LoadingTaskHelper.onSuccess(this.loadingHelper);
    }

    public void playEmptyAnimation() {
        this.listView.setVisibility(View.GONE);
        // The offset is half of the content height left after removing 220dp and the playing bar.
        // Example: with a height of 1200px, a dip2px(220) of 660px and a bar of 150px, it is
        // (1200-660-150)/2 = 195px. emptyMain starts 195px up and slides to 0 over 350ms.
        float translationY = ((float) ((this.contentLayout.getMeasuredHeight() - DeviceUtils.dip2px(220.0f)) - getResources().getDimensionPixelOffset(R.dimen.playing_bar_height_without_shadow))) / 2.0f;
        this.emptyMain.setTranslationY(-translationY);
        this.emptyMain.setVisibility(View.VISIBLE);
        ValueAnimator animatiorYt = ValueAnimator.ofFloat(new float[]{1.0f, 0.0f});
        animatiorYt.setInterpolator(new LinearInterpolator());
        animatiorYt.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                MyAssetSongFragment.this.emptyMain.setTranslationY(((Float) animation.getAnimatedValue()).floatValue() * (-translationY));
            }
        });
        animatiorYt.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                MyAssetSongFragment.this.emptyMain.setTranslationY(0.0f);
            }
        });
        animatiorYt.setDuration(350);
        animatiorYt.start();
    }

    /**
     * If the loading bar is up, the list is shown at once and the listener's onAnimationEnd gets
     * null. Otherwise emptyMain slides up by the same offset as in playEmptyAnimation, and only at
     * the end is it hidden, the list shown and the listener called with the real animator. Either
     * way the list delegate leaves its loading state.
     */
    public void showListAnimated(final AnimatorListenerAdapter adapter) {
        if (this.loadingBar.getVisibility() == View.VISIBLE) {
            this.loadingBar.setVisibility(View.GONE);
            this.refreshBar.setVisibility(View.GONE);
            this.emptyMain.setVisibility(View.GONE);
            this.listView.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.onAnimationEnd(null);
            }
        } else {
            final float translationY = ((float) ((this.contentLayout.getMeasuredHeight() - DeviceUtils.dip2px(220.0f)) - getResources().getDimensionPixelOffset(R.dimen.playing_bar_height_without_shadow))) / 2.0f;
            ValueAnimator animatiorYt = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
            animatiorYt.setInterpolator(new LinearInterpolator());
            animatiorYt.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    MyAssetSongFragment.this.emptyMain.setTranslationY(((Float) animation.getAnimatedValue()).floatValue() * (-translationY));
                }
            });
            animatiorYt.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    MyAssetSongFragment.this.emptyMain.setTranslationY(0.0f);
                    MyAssetSongFragment.this.emptyMain.setVisibility(View.GONE);
                    MyAssetSongFragment.this.listView.setVisibility(View.VISIBLE);
                    if (adapter != null) {
                        adapter.onAnimationEnd(animation);
                    }
                }
            });
            animatiorYt.setDuration(350);
            animatiorYt.start();
        }
        if (getListDelegate() != null) {
            getListDelegate().setLoading(false);
            getListDelegate().updateListState();
        }
    }

    /**
     * Also collapses the footer and stops its spinner, so a shown list starts without a
     * pending-page indicator.
     */
    protected void showContent() {
        this.loadingBar.setVisibility(View.GONE);
        this.refreshBar.setVisibility(View.GONE);
        this.editBar.setVisibility(View.VISIBLE);
        this.listView.setVisibility(View.VISIBLE);
        this.emptyMain.setVisibility(View.GONE);
        collapseFooter();
        this.loadingPresenter.stopAnim();
    }

    /**
     * showContent runs first, and an empty first page then switches to showEmptyState. The first
     * page replaces the adapter data; later pages are appended. Example: with a total of 45 and 40
     * songs held, the footer expands for more. With 45 held from the network, the loader is marked
     * finished. A full cached result is not marked finished, so a network load can still follow.
     */
    protected void onDataLoaded(AssetSongLoader.Result data) {
        showContent();
        if (data.isFirstPage()) {
            if (data.isEmpty()) {
                showEmptyState();
                songAdapter.clearData();
            } else {
                songAdapter.setData(data.getSongs());
            }
        } else {
            songAdapter.addData(data.getSongs());
        }
        songAdapter.notifyDataSetChanged();
        // Load type 2 makes the locator refresh fully; every other type only updates its position.
        if (data.getLoadType() == 2) {
            getLocationViewDeleagate().refreshLocation(songAdapter.getDatas(), true, true);
        } else {
            getLocationViewDeleagate().updateLocation(songAdapter.getDatas());
        }
        if (songAdapter.getCount() >= data.getTotalCount()) {
            if (!data.isFromCache()) {
                this.dataLoader.markFinished();
            }
        } else {
            expandFooter();
        }
        LoadingTaskHelper.onSuccess(this.loadingHelper);
    }

    /**
     * Width -1 is MATCH_PARENT and height -2 is WRAP_CONTENT, so the spinner row takes its natural
     * height.
     */
    private void expandFooter() {
        ViewGroup.LayoutParams lp = this.progressFooter.getLayoutParams();
        lp.width = -1;
        lp.height = -2;
        this.progressFooter.setLayoutParams(lp);
    }

    /**
     * Height 0 hides the spinner row while the footer stays attached to the list. The spinner
     * animation is stopped as well.
     */
    private void collapseFooter() {
        ViewGroup.LayoutParams lp = this.progressFooter.getLayoutParams();
        lp.width = -1;
        lp.height = 0;
        this.progressFooter.setLayoutParams(lp);
        this.loadingPresenter.stopAnim();
    }

    /**
     * Must run before any show* method, because those read editBar. The play-all view is bound to
     * the play-mode delegate when one exists. Otherwise it falls back to headerClickListener and
     * its random-play path.
     */
    private void initHeaderBar() {
        this.editBar = findViewById(R.id.myassets_songs_edit_bar);
        this.headerBar = this.editBar.findViewById(R.id.common_bar_header_bg);
        this.randomPlayView = this.headerBar.findViewById(R.id.list_common_bar_header_randomplay);
        ((TextView) this.headerBar.findViewById(R.id.tv_list_common_bar_header_randomplay)).setText(getContext().getString(com.zaltatro.common.R.string.playmode_repeat_all_play));
        this.editModeView = this.headerBar.findViewById(R.id.list_common_bar_header_editmode);
        this.editModeView.setOnClickListener(this.headerClickListener);
        this.editModeBg = this.editBar.findViewById(com.zaltatro.common.R.id.common_bar_edit_mode_header_bg);
        this.editModeBg.setOnClickListener(this.headerClickListener);
        this.editModeBg.setVisibility(View.GONE);
        if (getPlayModeDelegate() != null) {
            getPlayModeDelegate().bindPlayAllView(this.randomPlayView, getSourcePath());
        } else {
            this.randomPlayView.setOnClickListener(this.headerClickListener);
        }
    }

    /**
     * Registered in onViewCreated and unregistered in onDestroy, so broadcasts can arrive while
     * the view is being rebuilt.
     */
    private void registerChangeReceiver() {
        IntentFilter songFilter = new IntentFilter();
        songFilter.addAction("kugoudouge.com.kugou.android.music.listchanged");
        songFilter.addAction("kugoudouge.com.kugou.android.music.changeto_stopstate");
        songFilter.addAction("kugoudouge.com.kugou.android.action.local_audio_change");
        songFilter.addAction("kugoudouge.com.kugou.android.action.cache_complete");
        songFilter.addAction("kugoudouge.android.intent.action.cloudmusic.success");
        songFilter.addAction("kugoudouge.com.kugou.android.clear_song_cache");
        songFilter.addAction("kugoudouge.com.kugou.android.music.metachanged");
        songFilter.addAction("kugoudouge.action_music_fees_buy_success");
        songFilter.addAction("kugoudouge.com.kugou.android.action.buy_music_success");
        IntentBroadcaster.registerReceiver(this.changeReceiver, songFilter);
    }

    private View createLoadingFooter() {
        // Inflated without a parent; the ListView supplies list layout params when the view is
        // added as a footer.
        return getContext().getLayoutInflater().inflate(R.layout.loading_layout2, null);
    }

    /**
     * Hook for subclasses, called with the page index that the loader reports.
     */
    protected void onPageChanged(int pageNo) {
    }

    /**
     * The footer is shown and animated before the request, so the spinner is visible while the
     * next page loads.
     */
    private void loadMore() {
        expandFooter();
        this.loadingPresenter.startAnimWithTimer();
        this.dataLoader.load(false);
    }

    /**
     * Checks run in order: network use not allowed shows the offline dialog and the failure view;
     * an available network shows loading and passes sync to the loader; otherwise only the failure
     * view is shown.
     */
    private void refresh(boolean sync) {
        if (!UserEnvironment.isNetworkAllowed()) {
            DeviceUtils.showOfflineModeDialog(getContext());
            showFailureState();
        } else if (NetworkUtils.isNetworkAvailable(getContext())) {
            showLoadingState();
            this.dataLoader.load(sync);
        } else {
            showFailureState();
        }
    }

    /**
     * Scrolls the list to the song that is playing now, using the adapter's current data.
     */
    @Override
    public void onLocate(View view) {
        getLocationViewDeleagate().locatePlayingSong(songAdapter.getDatas(), true, true, true);
    }

    ListDelegate.ListItemListener listListener = new ListDelegate.ListItemListener() {
        @Override
        public void onItemSelected(int position) {
        }

        // While offline or without network, tapping the playing song pauses it. A song with no
        // cached download (cache type -1) and no local file is refused: without network a toast
        // appears, and in offline mode the offline dialog. Every other tap goes on to the normal
        // play logic below.
        @Override
        public void onItemClick(ListView listView, final View view, final int position, long id) {
            boolean networkAvailable = NetworkUtils.isNetworkAvailable(getApplicationContext());
            boolean isOnline = EnvManager.isOnline();
            // Without network only songs that are cached or stored locally can be played.
            if ((!networkAvailable || !isOnline) && position < songAdapter.getCount()) {
                KGSong song = songAdapter.getSong(position);
                if (PlaybackServiceUtil.comparePlaySongAndInputSong(song) && PlaybackServiceUtil.isPlaying()) {
                    PlaybackServiceUtil.pause(7);
                    return;
                }
                boolean hasLocalFile = song.hasLocalFile();
                if (KGSongDao.getDownloadFileCacheType(song, QualityUtil.getQuality(getApplicationContext())) == -1 && !hasLocalFile) {
                    if (!networkAvailable) {
                        showToast(R.string.no_network);
                        return;
                    }
                    if (!isOnline) {
                        DeviceUtils.showOfflineModeDialog(getContext());
                        return;
                    }
                }
            }
            if (position < songAdapter.getCount()) {
                KGSong song = songAdapter.getSong(position);
                notifyDataSetChanged(songAdapter);
                // Tapping the current song toggles between pause and play. A new song highlights
                // its row's progress view, runs the play animation and starts playback only when
                // the animation ends.
                if (PlaybackServiceUtil.comparePlaySongAndInputSong(song)) {
                    if (PlaybackServiceUtil.isPlaying()) {
                        PlaybackServiceUtil.pause(7);
                    } else {
                        PlaybackServiceUtil.play();
                    }
                    lastPlayPosition = position;
                } else if (lastPlayPosition == position && PlaybackServiceUtil.comparePlaySongAndInputSong(song)) {
                    View child = listView.getChildAt(position - listView.getFirstVisiblePosition());
                    View view2 = child != null ? child : view;
                    SongAnimUtil.startPlayAnim(getApplicationContext(), view2, new SongAnimUtil.AnimCallback() {
                        @Override
                        public void onAnimEnd() {
                            PlaybackServiceUtil.play();
                        }
                    });
                } else {
                    // getChildAt takes an index relative to the first visible row and returns null
                    // when the old row is off screen. In that case there is nothing to hide.
                    View tmp = getListDelegate().getListView().getChildAt(playingPosition - getListDelegate().getListView().getFirstVisiblePosition());
                    if (!(tmp == null || tmp.findViewById(android.R.id.progress) == null)) {
                        tmp.findViewById(android.R.id.progress).setVisibility(View.INVISIBLE);
                    }
                    if (view.findViewById(android.R.id.progress) != null) {
                        view.findViewById(android.R.id.progress).setVisibility(View.VISIBLE);
                    }
                    playingPosition = position;
                    if (song != null) {
                        View v2 = listView.getChildAt(position - listView.getFirstVisiblePosition());
                        View view3 = v2 != null ? v2 : view;
                        SongAnimUtil.startPlayAnim(getApplicationContext(), view3, new SongAnimUtil.AnimCallback() {
                            @Override
                            public void onAnimEnd() {
                                // The array is read again when the animation ends, so the whole
                                // current list is queued and playback starts at the tapped
                                // position. The play source is recorded from the song's hash and
                                // mix id before the play call.
                                KGSong[] songs = songAdapter.getSongArray();
                                if (songs != null && songs.length > 0) {
                                    KGSong[] songArr = new KGSong[]{songs[position]};
                                    PlaySourceTrace.record(PlayKeyUtil.build(songArr[0].getHashValue(), "", songArr[0].getMixId()));
                                    Initiator initiator = Initiator.fromPageKey(getPageKey());
                                    PlaybackServiceUtil.playSongAt(getContext(), songs, position, -3, initiator, getContext().getMusicFeesDelegate());
                                }
                            }
                        });
                        lastPlayPosition = position;
                    }
                }
                BackgroundServiceUtil.trace(new BaseTask(getContext(), TraceEvents.MY_ASSET_SONG_CLICK));
            }
            // The next metachanged broadcast will then rebind every row.
            needRefresh = true;
        }

        @Override
        public void onMenuItemClick(MenuItem menuItem, int position, View contextMenuView) {
            // Each menu id selects one action on the song at position. Sharing needs network and
            // online mode and tags the song with fixed source fields. The two download ids and
            // single-buy share the download path in the final else branch.
            ClickTraceUtil.traceMenuClick(menuItem.getItemId(), getApplicationContext(), getSourcePath());
            int itemId = menuItem.getItemId();
            if (itemId == R.id.pop_rightmenu_addto) {
                KGSystemUtil.addToPlayList(getContext(), Initiator.fromPageKey(getPageKey()), songAdapter.getSong(position), -1, "MyAssetSongFragment");
            } else if (itemId == R.id.pop_rightmenu_addmyfav) {
                FavoriteHelper.getInstance().addToFavorite(getPageKey(), songAdapter.getSong(position).toKGMusic(), "MyAssetSongFragment", getContext().getMusicFeesDelegate());
            } else if (itemId == R.id.pop_rightmenu_shareto) {
                if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    showToast(R.string.no_network);
                } else if (!EnvManager.isOnline()) {
                    DeviceUtils.showOfflineModeDialog(getContext());
                } else {
                    ShareSong song = ShareSong.fromKGMusic(songAdapter.getSong(position).toKGMusic());
                    song.sourceType = 25;
                    song.sourceId = 14;
                    song.sourceFlag = "1";
                    ShareUtils.shareSong(getContext(), Initiator.fromPageKey(getPageKey()), song);
                }
            } else if (itemId != R.id.pop_rightmenu_download && itemId != R.id.pop_rightmenu_download_fee && itemId != R.id.pop_rightmenu_single_buy) {
                if (itemId == R.id.pop_rightmenu_playlater) {
                    // The position is queued at once, and the insert happens only after the
                    // play-later animation ends, through songHandler message 1.
                    playLaterPositions.add(Integer.valueOf(position));
                    SongAnimUtil.startPlayLaterAnim(getApplicationContext(), contextMenuView, new SongAnimUtil.AnimCallback() {
                        @Override
                        public void onAnimEnd() {
                            songHandler.sendEmptyMessage(1);
                            BackgroundServiceUtil.trace(new BaseTask(getContext(), TraceEvents.MY_ASSET_SONG_PLAY_LATER));
                        }
                    });
                } else if (itemId == com.zaltatro.common.R.id.pop_rightmenu_play) {
                    PlaybackServiceUtil.insertPlay(getApplicationContext(), songAdapter.getSong(position), true, Initiator.fromPageKey(getPageKey()), getContext().getMusicFeesDelegate());
                } else if (itemId == R.id.pop_rightmenu_info) {
                    SongInfoUtil.showSongInfo(songAdapter.getSong(position).toKGMusic(), MyAssetSongFragment.this);
                } else if (itemId == R.id.pop_rightmenu_match_mv) {
                    MvMatchUtil.matchMv(MyAssetSongFragment.this, songAdapter.getDatas(), getSourcePath(), position, 2);
                } else if (itemId == R.id.pop_rightmenu_comment) {
                    KGSong song2 = songAdapter.getSong(position);
                    CommentEntry.open(MyAssetSongFragment.this, song2.getHashValue(), song2.getDisplayName(), 3, null, "播放展开栏", song2);
                }
            } else {
                boolean auto_buy;
                // Builds a single-song trace model with the song's fee type and downloads into the
                // down_k/default folder under StoragePaths.kugouDougeDir. A null song skips both
                // the download and the trace.
                KGSong delSong = songAdapter.getSong(position);
                if (itemId == R.id.pop_rightmenu_single_buy) {
                    auto_buy = true;
                } else {
                    auto_buy = false;
                }
                if (delSong != null) {
                    String savePath = StoragePaths.kugouDougeDir + "/down_k/default/";
                    if (useDownloadFlag) {
                        delSong.setDownloadFlag(true);
                    }
                    DownloadTraceModel downloadTraceModel = new DownloadTraceModel();
                    downloadTraceModel.setSelectMode(MusicActionTask.SelectMode.Single);
                    downloadTraceModel.setTypeName("单曲");
                    downloadTraceModel.setFrom("下载弹窗");
                    downloadTraceModel.setCount(1);
                    downloadTraceModel.setFeeType(delSong.getFeeType());
                    downloadMusicWithSelector(new com.zaltatro.android.common.entity.KGMusic[]{delSong.toKGMusic()}, savePath, downloadTraceModel, false);
                    BackgroundServiceUtil.trace(new BaseTask(getContext(), TraceEvents.MY_ASSET_SONG_DOWNLOAD));
                }
            }
        }

        @Override
        public boolean onItemLongClick(int headerPos) {
            boolean z = true;
            // Converts the list position, which counts header views, to an adapter index. Example:
            // with one header, headerPos 3 becomes 2.
            int realSelection = headerPos - getListDelegate().getListView().getHeaderViewsCount();
            // Returning true consumes the long click. It returns true for the selected row or a
            // missing song; only a song with a local file returns false.
            if (realSelection == songAdapter.getSelectedPosition()) {
                return true;
            }
            KGSong song = songAdapter.getSong(realSelection);
            if (song == null) {
                return true;
            }
            if (song.hasLocalFile()) {
                z = false;
            }
            return z;
        }
    };
    /**
     * Only onEditExit acts. It hides the edit header, shows the normal header again and brings
     * back the locator if turnToEditMode hid it.
     */
    EditModeDelegate.EditModeListener editModeListener = new EditModeDelegate.EditModeListener() {
        @Override
        public void onSelectChanged(boolean toWhat) {
        }

        @Override
        public void onEditExit() {
            if (editModeBg != null) {
                editModeBg.setVisibility(View.GONE);
            }
            if (headerBar != null) {
                headerBar.setVisibility(View.VISIBLE);
            }
            if (getLocationViewDeleagate() != null && getLocationViewDeleagate().isHidden()) {
                getLocationViewDeleagate().show();
            }
        }

        @Override
        public void onEditStart() {
        }

        @Override
        public void onTitleSet(String title) {
        }
    };
}
