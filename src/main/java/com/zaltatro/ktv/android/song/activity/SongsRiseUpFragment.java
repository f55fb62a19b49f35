/*
 * Shows a paged list of songs fetched through TopHotSongProtocol, 50 per request, and loads the
 * next page when the user reaches the end of the list. loadSongs sends the request for the current
 * page. showSongs then either replaces the list (page 1) or appends to it, and advances page. The
 * loading flag keeps requests from overlapping and is cleared in both result callbacks. An empty
 * view covers the loading, empty and error states, and its retry restarts from page 1; tapping a
 * song opens SongDetailFragment, and download callbacks refresh the matching rows.
 */
package com.zaltatro.ktv.android.song.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.song.songs.Song;
import com.zaltatro.dto.sing.song.songs.TopHotSongList;
import com.zaltatro.ktv.android.common.download.KtvDownloadInfo;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.song.TopHotSongProtocol;
import com.zaltatro.ktv.android.record.helper.RecordLauncher;
import com.zaltatro.ktv.android.song.SongsListCallback;
import com.zaltatro.ktv.android.song.SongsParentFragment;
import com.zaltatro.ktv.android.song.adapter.SongListAdapter;
import com.zaltatro.ktv.android.song.event.SongListEvent;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

@FragmentId(value = 142993184)
public class SongsRiseUpFragment extends KtvSwipeBaseFragment implements ScrollableHelper.ScrollableContainer, SongsListCallback {
    private KtvPullToRefreshListView listView;
    private SongListAdapter adapter;
    private KtvEmptyView emptyView;
    /**
     * Next page to request, counted from 1. It is reset to 1 before a full reload and raised by
     * one only after a non-empty page has been shown.
     */
    private int page = 1;
    /**
     * Set while a request is in flight, so loadSongs, the load-more callback and onStatusChanged
     * do not start a second one.
     */
    private boolean loading;

    @Override
    public void onLazyLoad() {
        // Jumps back to the top only when the adapter already holds songs; an empty list has
        // nothing to scroll.
        if (adapter != null && !adapter.isEmpty()) {
            if (listView != null) {
                listView.setSelection(0);
            }
        }
    }

    /**
     * Reached through reportPageSelected when the page is shown or left, and maps that visibility
     * onto onHiddenChanged. On show it fetches again if an earlier attempt left the list empty and
     * no request is pending.
     */
    public void onStatusChanged(boolean isShowing){
        onHiddenChanged(!isShowing);
        if (isShowing){
            if (activity != null){
                UmsAgent.trackEvent(activity,"ktv_click_kpage_rise");
            }

            if (!loading && adapter != null && adapter.isEmpty()){
                loadSongs();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View commonLayoutContainer = inflater.inflate(R.layout.ktv_common_listview_fragment_layout, container, false);
        return commonLayoutContainer;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);

        // Each new view starts from the first page, so the first reply replaces the adapter
        // contents instead of appending to them.
        page = 1;
        loadSongs();

        UmsAgent.trackEvent(activity,"ktv_click_kpage_rise");
        DeviceUtils.setFullScreen(getActivity(), false);
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
    }

    @Override
    protected void initData2() {
        super.initData2();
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
        // Redraws rows only for a live fragment that has content, so states that changed while it
        // was away are shown again.
        if (isAlive()) {
            if (adapter != null && adapter.getCount() > 0) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDownloadInfoChanged(KtvDownloadInfo info) {
        if (!isAlive()) {
            return;
        }

        if (adapter == null) {
            return;
        }

        // A given info updates only the row it concerns, while a null info redraws every row.
        if (info != null) {
            adapter.refreshDownloadItem(listView.getRefreshableView(), info);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDownloadInfo(final KtvDownloadInfo info) {
        if (!isAlive()) {
            return;
        }
        super.onDownloadInfo(info);
        adapter.refreshDownloadItem(listView.getRefreshableView(), info);
    }

    private void initViews(View container) {
        listView = (KtvPullToRefreshListView) container.findViewById(R.id.ktv_content_list);
        // Pull-down is switched off, so only the load-more footer at the end of the list triggers
        // fetching.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setLoadMoreEnable(true);
        adapter = new SongListAdapter(this);
        adapter.setPlayMode("10");
        adapter.setItemType(SongListAdapter.ITEM_TYPE_NORMAL);
        adapter.setListType(SongListAdapter.TYPE_RISE);
        adapter.setOptionType(RecordLauncher.OPTION_TYPE_NORMAL);
        emptyView = (KtvEmptyView) container.findViewById(R.id.ktv_content_empty_view);
        listView.setAdapter(adapter);

        emptyView.showLoading();

        initListeners();
        // The play helper comes from the parent only when this fragment sits inside
        // SongsParentFragment; otherwise the adapter is left without one.
        if (getParentFragment() instanceof SongsParentFragment) {
            adapter.setPlayHelper(((SongsParentFragment) getParentFragment()).getAppGuideHelper());
        }
    }

    private void initListeners() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Only resets the counter, so the next load that runs starts from page 1 and
                // replaces the list.
                page = 1;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Ignored while a request is running, because the pending reply advances page
                // itself.
                if (!loading) {
                    loadSongs();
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
                // Without a connection the tap does nothing and the error view stays up.
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    return;
                }
                emptyView.showLoading();
                page = 1;
                loadSongs();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    DataCollector.getInstance().trackItemClick(parent, view, position, id);
                } catch (Throwable e) {
                }
                // Taps are ignored while the fragment is paused.
                if (paused) {
                    return;
                }

                // List positions include header rows. With one header, position 1 maps to adapter
                // index 0, and position 0 (the header) is dropped by the check below.
                int pos = position - ((ListView) listView.getRefreshableView()).getHeaderViewsCount();
                if (pos < 0) {
                    return;
                }

                Song selected = adapter.getItemT(pos);
                if (selected == null) {
                    return;
                }

                UmsAgent.trackEventWithValue(activity,"ktv_click_kpage_singledetail", String.valueOf(2));

                startFragment(SongDetailFragment.class, SongDetailFragment.buildArguments(selected,"1"));
            }
        });
    }

    private void loadSongs() {
        if (loading) {
            return;
        }
        loading = true;
        // Asks for the page held in page with a size of 50, the same size showSongs uses to detect
        // the last page.
        new TopHotSongProtocol(activity).request(page, 50, new TopHotSongProtocol.OnResultListener() {

            @Override
            public void onSuccess(TopHotSongList songsList) {
                loading = false;
                // A null reply clears the flag and is shown like an empty page.
                if (songsList == null) {
                    showSongs(null);
                    return;
                }

                if(LogUtils.isDebug) LogUtils.debug("SongsRiseUpFragment", " " + songsList);

                showSongs(songsList);
                // Posted only for a non-null reply; its flag tells listeners whether this page had
                // no songs.
                EventBus.getDefault().post(new SongListEvent(CollectionUtils.isEmpty(songsList.getSongList()), 2));
            }

            @Override
            public void onError(int errorCode, String errorMessage, ProtocolError error) {
                loading = false;
                // The views may be gone by the time the reply arrives, and then only the flag is
                // reset.
                if (listView == null || emptyView == null) {
                    return;
                }
                listView.onRefreshComplete();
                listView.hiddenFootLoading();
                // With nothing shown yet, the error fills the empty view. With songs already
                // listed they stay, and the error appears as a toast. In both cases a missing
                // connection swaps in the network error text.
                if (adapter != null && adapter.getCount() == 0) {
                    if (!NetworkUtils.isNetworkAvailable(getContext())) {
                        errorMessage = DeviceUtils.getNetworkErrorMessage(getContext());
                    }
                    emptyView.setErrorMessage(errorMessage);
                    emptyView.showError();
                } else {
                    if (!NetworkUtils.isNetworkAvailable(getContext())) {
                        errorMessage = DeviceUtils.getNetworkErrorMessage(getContext());
                    }
                    ToastUtils.show(activity, errorMessage);
                }
            }
        });
    }

    private void showSongs(TopHotSongList songList) {
        // The refresh indicator is stopped and the empty view hidden before deciding what to show.
        listView.onRefreshComplete();
        emptyView.hideAllView();
        if (songList != null && !CollectionUtils.isEmpty(songList.getSongList())) {
            int currentPageSize = songList.getSongList().size();
            // A short page means there are no more pages: 50 songs keeps load-more on, while 37
            // songs marks the list finished.
            listView.loadFinish(currentPageSize < 50);
            // page still holds the number just requested, so page 1 replaces the list and later
            // pages append. page is then raised for the next request.
            if (page > 1) {
                adapter.addData(songList.getSongList());
            } else {
                adapter.setList(songList.getSongList());
            }
            page++;
        } else {
            // A null or empty reply ends load-more. The empty view appears only if no songs were
            // listed before, so a blank later page leaves the earlier pages visible.
            if (adapter != null && adapter.isEmpty()) {
                emptyView.showEmpty();
            }
            listView.loadFinish(true);
        }
    }

    @Override
    public void reportPageSelected(boolean selected) {
        // Failures in the collector are swallowed so they cannot stop the status change below.
        try {
            DataCollector.getInstance().page(this);
        } catch (Throwable e) {
        }
        onStatusChanged(selected);
    }
}
