/*
 * Shows a paged list of recommended songs, reports which rows were seen or clicked, and opens a
 * song's detail page on tap. A logged-in user is requested directly; otherwise singer ids from
 * locally stored songs are sent with the request. requestRecommend shares page, loading and
 * requestSeq with its callbacks: loading blocks overlapping requests, while requestSeq lets
 * refresh start a new request and drop any older reply. showRecommend replaces the list for page
 * 1, appends later pages and advances page, and a cached first page does not replace songs already
 * on screen. initViews must run before the first request because that request drives the
 * LoadingController it creates.
 */
package com.zaltatro.ktv.android.song.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zaltatro.android.R;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.filemanager.downloadengine.entity.DownloadState;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.song.songs.Song;
import com.zaltatro.dto.sing.song.songs.TopHotSongList;
import com.zaltatro.ktv.android.common.adapter.SongDownloadAdapter;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.download.KtvDownloadInfo;
import com.zaltatro.ktv.android.common.loading.LoadingController;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.dynamic.feed.ListViewHelper;
import com.zaltatro.ktv.android.events.RecommendRefreshEvent;
import com.zaltatro.ktv.android.events.SongCacheRefreshEvent;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.song.RootFragmentMarker;
import com.zaltatro.ktv.android.record.helper.RecordLauncher;
import com.zaltatro.ktv.android.song.SongsListCallback;
import com.zaltatro.ktv.android.song.SongsParentFragment;
import com.zaltatro.ktv.android.song.adapter.SongListAdapter;
import com.zaltatro.ktv.android.song.event.SongListEvent;
import com.zaltatro.ktv.android.song.helper.KtvAppGuideHelper;
import com.zaltatro.ktv.android.song.recommend.KtvSongManager;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.KtvNetworkUtil;
import com.zaltatro.ktv.framework.common.util.LocalDbHelper;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@FragmentId(id = 143059321)
public class SongsNewRecFragment extends KtvSwipeBaseFragment implements
        ScrollableHelper.ScrollableContainer, SongsListCallback, SongsParentFragment {
    
    private KtvPullToRefreshListView listView;
    
    private SongListAdapter adapter;

    private KtvEmptyView emptyView;
    
    private int page = 1;
    
    private boolean loading;

    /**
     * Number of the latest request; a callback whose captured number differs from it belongs to an
     * older request and is ignored.
     */
    private int requestSeq;
    
    /**
     * Songs read from local storage, used only to build singerIds.
     */
    protected List<SongInfo> songs;
    /**
     * Distinct singer ids sent with every request; stays empty for logged-in users.
     */
    protected List<Integer> singerIds;
    
    /**
     * Created only when the network is available at view creation, so it may be null.
     */
    private KtvAppGuideHelper helper;
    /**
     * Drives the empty view and toasts while a request runs and when it fails.
     */
    private LoadingController statusView;

    /**
     * Switches tracking events, adapter source, extra list layout and stopping of KtvSongManager.
     */
    private boolean recommendMode = false;

    @Override
    public void onLazyLoad() {
        if (listView != null && adapter != null && !adapter.isEmpty()) {
            listView.setSelection(0);
        }
    }

    /**
     * Called through reportPageSelected when the parent shows or hides this page.
     */
    public void onStatusChanged(boolean inScreen) {
        hidden = !inScreen;
        if (isAlive() && inScreen) {
            if (activity != null && !recommendMode){
                UmsAgent.trackEvent(activity, "ktv_click_kpage_recommend");
            }
            // Becoming visible with an empty list and no request in flight shows the spinner and
            // loads again.
            if (loading == false && adapter != null && adapter.isEmpty()) {
                emptyView.showLoading();
                requestRecommend();
            }
        }
        // Playback by KtvSongManager is stopped when this page is hidden in recommendMode.
        if (hidden && recommendMode) {
            KtvSongManager.getInstance(activity).stop();
        }
    }

    @Override
    public void onPageReset() {
        super.onPageReset();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_common_listview_fragment_layout,container, false);
    }

    /**
     * Any RecommendRefreshEvent reloads the list from page 1.
     */
    public void onEventMainThread(RecommendRefreshEvent event) {
        refresh();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The helper is made before initViews because initViews hands getAppGuideHelper to the
        // adapter.
        if (NetworkUtils.isNetworkAvailable()) {
            helper = new KtvAppGuideHelper(this, 1);
            addDelegate(helper);
        }

        initViews(view);

        // The id list must exist before any request because requestRecommend passes it along.
        singerIds = new ArrayList<>();
        page = 1;
        // Logged-in users are recommended directly; otherwise singers from local songs seed the request
        if (GlobalUser.getUserId() > 0) {
            requestRecommend();
        } else {
            initSongs();
        }
        // The page starts out as visible.
        hidden = false;
        if (!recommendMode) {
            UmsAgent.trackEvent(activity, "ktv_click_kpage_recommend");
        }

        DeviceUtils.setFullScreen(getActivity(), false);
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adapter != null) {
            adapter.release();
        }
    }

    @Override
    public View getScrollableView() {
        return listView != null ? listView.getRefreshableView() : null;
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Rows are redrawn on resume so states changed while away, such as download progress, are
        // shown.
        if (isAlive() && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // Rows still on screen are reported as seen before playback is stopped.
        if (recommendMode) {
            reportVisibleItems();
            KtvSongManager.getInstance(activity).stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a visible page clears paused, and only in recommendMode.
        if (isAlive() && !hidden) {
            if (recommendMode) {
                paused = false;
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
    
    @Override
    public void onDownloadInfoChanged(KtvDownloadInfo downloadInfo) {
        if (!isAlive()) {
            return;
        }
        if (adapter == null) {
            return;
        }
        // With download info only that song's row is refreshed; a null info redraws every row.
        if(downloadInfo !=null) {
	        adapter.refreshDownloadItem(listView.getRefreshableView(), downloadInfo);
        }else {
        	adapter.notifyDataSetChanged();
        }
    }
    @Override
    protected void onDownloadInfo(KtvDownloadInfo downloadInfo) {
        if (!isAlive()) {
            return;
        }
        super.onDownloadInfo(downloadInfo);
        adapter.refreshDownloadItem(listView.getRefreshableView(), downloadInfo);
    }
    
    private void initViews(View view) {
        listView = (KtvPullToRefreshListView)view.findViewById(R.id.ktv_content_list);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setLoadMoreEnable(true);

        adapter = new SongListAdapter(this);
        adapter.setPlayMode("8");
        adapter.setListType(SongListAdapter.TYPE_RECOMMEND);
        adapter.setSourceTag("ktv_sing_recommend_song");
        adapter.setFromPage(3);
        adapter.setFromPage(RecordLauncher.SOURCE_COMMEND_ONE);
        // In recommendMode the adapter source set on the line above is replaced.
        if (recommendMode) {
            adapter.setFromPage(RecordLauncher.SOURCE_COMMEND_TWO);
        }
        // Pressing a row's download button is reported as a click (action 2), the same as tapping
        // the row.
        adapter.setClickListener(new SongDownloadAdapter.OnDownloadClickListener() {
            @Override
            public void onDownloadClick(View container, SongInfo song, DownloadState downloadState, int index) {
                reportItemClick(2, index);
            }
        });
        listView.setAdapter(adapter);
        emptyView = (KtvEmptyView)view.findViewById(R.id.ktv_content_empty_view);
        emptyView.showLoading();

        // The extra empty-view layout and playing-bar footer are added only in recommendMode
        // inside a parent fragment.
        if (getParentFragment() != null && recommendMode) {
            ListViewHelper.applyEmptyViewLayout(
                    getParentFragment(),
                    activity,
                    emptyView);
            ListViewHelper.addPlayingBarFooter(
                    activity,
                    listView.getRefreshableView());
        }

        initListeners();

        if (NetworkUtils.isNetworkAvailable()) {
            adapter.setPlayHelper(getAppGuideHelper());
        }

        // Built last; requestRecommend binds it, so a request made before initViews has run would
        // have no controller.
        statusView = new LoadingController(emptyView, SongsNewRecFragment.this);
    }
    
    private void initListeners() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Only resets paging; the next load then replaces the list.
                page = 1;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Load-more asks for the next page unless a request is pending.
                if (!loading) {
                    requestRecommend();
                }
            }
        });

        emptyView.setErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                // Without a network a toast is shown and nothing is requested.
                if (!DeviceUtils.checkNetworkWithToast(getContext())) {
                    return;
                }
                emptyView.showLoading();
                // Goes through refresh so paging restarts at page 1 even if an older request is
                // pending.
                refresh();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    DataCollector.getInstance().trackItemClick(parent, view, position, id);
                } catch (Throwable e) {
                }
                // The ListView position is used as the adapter index without subtracting header
                // rows.
                if (position < 0) {
                    return;
                }

                Song song = (Song) adapter.getItem(position);
                if (song == null) {
                    return;
                }
                UmsAgent.trackEventWithValue(activity, "ktv_click_kpage_singledetail", "3");
                reportItemClick(2, position);
                startFragment(SongDetailFragment.class, SongDetailFragment.buildArguments(song, "1"));
            }
        });
    }
    
    private void initSongs() {
        // Guest path: local songs are read, turned into singer ids, then the first request is
        // sent.
        songs = LocalDbHelper.getAllSongs();
        collectSingerIds();
        requestRecommend();
    }
    
    private void collectSingerIds() {
        // Scans at most the first 200 songs and keeps up to 30 distinct singer ids in order of
        // first appearance; singers 5, 5, 7 give [5, 7].
        singerIds.clear();
        if (CollectionUtils.isEmpty(songs)) {
            return;
        }
        
        for (int i = 0; i < songs.size() && i < 200; i++) {
            if (singerIds.size() >= 30) {
                return;
            }
            int singerId = songs.get(i).getSingerId();
            if (!singerIds.contains(singerId)) {
                singerIds.add(singerId);
            }
        }
    }

    private void requestRecommend() {
        if (loading) {
            return;
        }

        loading = true;
        // Each request captures its own number, so replies can be matched to the latest one.
        final int seq = ++requestSeq;
        // Marks the start of the song page timing for ApmManager.
        ApmManager.getInstance().markStart(ApmDataEnum.APM_KTV_MAIN_SONG_PAGE, -2L);
        // Hands the loading state to the controller for this request.
        statusView.bind(false, SongsNewRecFragment.this);
        RootFragmentMarker marker = new RootFragmentMarker(activity);
        marker.request(page, 50, singerIds, new RootFragmentMarker.ResultCallback() {
            // Filled in by onCacheState and read by onSuccess; stays false if onCacheState is not
            // called first.
            boolean cached = false;
            @Override
            public void onCacheState(boolean cached) {
                this.cached = cached;
            }
            @Override
            public void onSuccess(TopHotSongList result) {
                // Replies from a superseded request return here without touching loading or the
                // views.
                if (seq != requestSeq) {
                    return;
                }
                loading = false;
                // The loading controller is paused before the result is drawn.
                statusView.onPause();
                // A null result is drawn as the empty state only while the fragment is alive.
                if (result == null) {
                    if (isAlive()) {
                        showRecommend(null, cached);
                    }
                    return;
                }
                if (!isAlive()) {
                    return;
                }
                showRecommend(result, cached);
                EventBus.getDefault().post(new SongListEvent(
                        CollectionUtils.isEmpty(result.getSongList()),
                        0));
            }
            @Override
            public void onFail(int failCode, String message, ProtocolError error) {
                if (seq != requestSeq) {
                    return;
                }
                loading = false;

                if (!isAlive()) {
                    return;
                }

                // Views that no longer exist leave nothing to update, so the controller is
                // cancelled instead.
                if (listView == null || emptyView == null) {
                    statusView.cancel();
                    return;
                }

                listView.onRefreshComplete();
                listView.hiddenFootLoading();
                // With no songs shown the controller shows the error view; with songs on screen
                // they stay and a toast appears.
                if (adapter != null && adapter.getCount() == 0) {
                    if (!NetworkUtils.isNetworkAvailable(getContext())) {
                        message = DeviceUtils.getNetworkErrorMessage(getContext());
                    }
                    statusView.show(message);
                } else {
                    if (!NetworkUtils.isNetworkAvailable(getContext())) {
                        message = DeviceUtils.getNetworkErrorMessage(getContext());
                    }
                    statusView.showToast(message);
                }
            }
        });
    }
    
    private void showRecommend(TopHotSongList result, boolean cached) {
        // The pull and empty-view states are cleared first so whichever branch follows starts from
        // a clean view.
        listView.onRefreshComplete();
        emptyView.hideAllView();
        // Nothing came back: the empty view is shown only if the adapter is empty too, and
        // load-more is switched off.
        if (result == null || CollectionUtils.isEmpty(result.getSongList())) {
            if (adapter != null && adapter.isEmpty()) {
                emptyView.showEmpty();
            }
            listView.loadFinish(true);
            return;
        }
        int count = result.getSongList().size();
        // A short page marks the end: 50 songs leave load-more on, 12 songs turn it off.
        listView.loadFinish(count < 50);
        if (page > 1) {
            adapter.addData(result.getSongList());
        } else {
            // A cached result does not replace songs already shown; only a notice is given
            if (!adapter.isEmpty() && cached) {
                // The notice names the service error, or the Wi-Fi-only hint when UserEnvironment
                // reports the network as not allowed.
                String errTip = getResources().getString(R.string.ktv_service_error);
                errTip = !UserEnvironment.isNetworkAllowed() ? getResources().getString(R.string.ktv_only_wifi_connect_tips) : errTip;
                ToastUtils.show(activity, errTip);
            } else {
                adapter.setList(result.getSongList());
                // Seen rows are reported after 50 ms so the ListView has laid out the new rows
                // first.
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reportVisibleItems();
                    }
                }, 50L);
            }
        }
        // Page advances after every non-empty result, including a cached first page that only
        // showed a notice.
        ++page;
    }
    
    @Override
    public void onUserLogin(Intent intent) {
        super.onUserLogin(intent);
        // Logging in reloads the list and the guide helper's settings.
        refresh();
        if (helper != null) {
            helper.reloadConfig();
        }
    }
    
    @Override
    public void onUserLogout() {
        super.onUserLogout();
        if (helper != null) {
            helper.reloadConfig();
        }
    }

    /**
     * Clears loading so a new request goes out even while an older one is pending; the raised
     * requestSeq makes the older reply be ignored.
     */
    public void refresh() {
        page = 1;
        loading = false;
        requestRecommend();
    }

    private void reportItemClick(int action, int position) {
        // Looks the song up by adapter index; a missing song reports nothing.
        Song song = adapter.getItemT(position);
        if (song == null) {
            return;
        }
        // In recommendMode action 2 is sent as a click event and any other action as a show event;
        // position + 1 gives a 1-based rank, so index 0 is rank 1.
        if (recommendMode) {
            if (action == 2) {
                UmsAgent.trackEventWithTwoParams(KGCommonApplication.getContext(), "ktv_recommend_song_kind_click", "1",
                        String.valueOf(position + 1), String.valueOf(song.getRecommendType()));
            } else {
                UmsAgent.trackEventWithTwoParams(KGCommonApplication.getContext(), "ktv_recommend_song_kind_show", "1",
                        String.valueOf(position + 1), String.valueOf(song.getRecommendType()));
            }
        } else {
            // Outside recommendMode one event carries the action value itself.
            UmsAgent.trackEventWithTwoParams(KGCommonApplication.getContext(), "ktv_recommend_song_kind", String.valueOf(action),
                    String.valueOf(position + 1), String.valueOf(song.getRecommendType()));
        }
    }

    /**
     * Reports each on-screen row as seen (action 1).
     */
    public void reportVisibleItems() {
        if (listView == null) {
            return;
        }
        ListView inner = listView.getRefreshableView();
        Rect rect = new Rect();
        // Child views start at the first visible row, so header rows are subtracted: first visible
        // 3 with one header gives adapter position 2 for child 0.
        int first = inner.getFirstVisiblePosition() - inner.getHeaderViewsCount();
        // At most the first 20 child views are checked.
        for (int i = 0; i < 20; i++) {
            View child = inner.getChildAt(i);
            int position = first + i;
            // A row counts only if its view exists, maps to a real song and has some part visible
            // on screen.
            if (child != null && position >= 0 && position < adapter.getCount()
                    && child.getGlobalVisibleRect(rect)) {
                reportItemClick(1, position);
            }
        }
    }
    @Override
    public KtvAppGuideHelper getAppGuideHelper() {
        return helper;
    }
    public void onEventMainThread(SongCacheRefreshEvent event) {
        // A SongCacheRefreshEvent stops any playback started by KtvSongManager.
        KtvSongManager.getInstance(activity).stop();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void reportPageSelected(boolean inScreen) {
        // Tracking errors are swallowed, then the visibility change is handled as usual.
        try {
            DataCollector.getInstance().trackPageSelected((Object) this);
        } catch (Throwable e) {
        }
        onStatusChanged(inScreen);
    }
}
