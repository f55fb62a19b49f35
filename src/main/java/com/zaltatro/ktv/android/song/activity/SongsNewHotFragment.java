/*
 * Shows a paged list of hot songs and opens a song's detail page when a row is tapped.
 * onViewCreated builds the list and adapter, resets paging and sends the first request, and each
 * load-more gesture asks for the next page. requestHotSongs and its callback share the page and
 * loading fields: loading stops overlapping requests, and showSongs replaces the list for page 1,
 * appends later pages, then advances page. When the parent reports the page as shown again, the
 * load is retried if the list is still empty. Download progress events redraw only the affected
 * row where possible.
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
import com.zaltatro.ktv.android.protocol.song.ProtectCardHelper;
import com.zaltatro.ktv.android.record.helper.RecordLauncher;
import com.zaltatro.ktv.android.song.SongsListCallback;
import com.zaltatro.ktv.android.song.SongsParentFragment;
import com.zaltatro.ktv.android.song.adapter.SongListAdapter;
import com.zaltatro.ktv.android.song.event.SongListEvent;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

@FragmentId(id = 818226334)
public class SongsNewHotFragment extends KtvSwipeBaseFragment implements
        ScrollableHelper.ScrollableContainer, SongsListCallback {
    private KtvPullToRefreshListView listView;
    private KtvEmptyView emptyView;
    
    private SongListAdapter adapter;
    
    /**
     * 1-based number of the next page to request; set back to 1 to reload from the start and
     * advanced by showSongs after each non-empty page.
     */
    private int page = 1;
    
    /**
     * True from the moment requestHotSongs sends a request until either callback runs; it keeps a
     * second request from starting meanwhile.
     */
    private boolean loading;

    @Override
    public void onLazyLoad() {
        // Jumps back to the top only when songs are already loaded, so an empty list is left
        // alone.
        if (adapter != null && !adapter.isEmpty()) {
            if (listView != null) {
                listView.setSelection(0);
            }
        }
    }

    /**
     * Called through reportPageSelected when the parent shows or hides this page; visibility is
     * mirrored into the hidden flag through onHiddenChanged.
     */
    public void onStatusChanged(boolean inScreen) {
        onHiddenChanged(!inScreen);
        if (inScreen) {
            if (activity != null) {
                UmsAgent.trackEventWithValue(activity, "ktv_click_kpage_hot", "2");
            }
            // Retries the load when the page becomes visible with an empty list, for example after
            // a failed first request, unless one is already in flight.
            if (loading == false && adapter != null && adapter.isEmpty()) {
                requestHotSongs();
            }
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden){
        super.onHiddenChanged(hidden);
        // Keeps the base class hidden flag in step, since onStatusChanged routes its visibility
        // through this method.
        this.hidden = hidden;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_common_listview_fragment_layout,container, false);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // Page is reset before the first request so its result replaces the adapter contents
        // instead of being appended.
        page = 1;
        requestHotSongs();
        UmsAgent.trackEventWithValue(activity, "ktv_click_kpage_hot", "1");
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
        // Gives the inner ListView for scroll coordination, or null before the views exist.
        return listView != null ? listView.getRefreshableView() : null;
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Redraws the rows on resume so states changed while away are shown; an empty list is
        // skipped.
        if (isAlive() && adapter != null && adapter.getCount() > 0) {
            adapter.notifyDataSetChanged();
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
        // Pull-down is turned off and the load-more footer turned on, so reaching the end of the
        // list fires onPullUpToRefresh.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setLoadMoreEnable(true);

        adapter = new SongListAdapter(this);
        adapter.setPlayMode("9");
        adapter.setListType(SongListAdapter.TYPE_HOT);
        adapter.setSourceTag("ktv_sing_ing_song");
        adapter.setFromPage(1);
        adapter.setFromPage(RecordLauncher.SOURCE_HOT);
        emptyView = (KtvEmptyView)view.findViewById(R.id.ktv_content_empty_view);
        
        listView.setAdapter(adapter);
        emptyView.showLoading();
        initListeners();
        
        // The play helper comes from the parent only when the parent implements
        // SongsParentFragment; otherwise the adapter gets none.
        if (getParentFragment() instanceof SongsParentFragment) {
            adapter.setPlayHelper(((SongsParentFragment) getParentFragment()).getAppGuideHelper());
        }
    }
    
    private void initListeners() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Only resets paging; no request is sent here, so the next load replaces the list
                // rather than appending.
                page = 1;
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!loading) {
                    requestHotSongs();
                }
            }
        });
        
        emptyView.setErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracking failures are swallowed so they never stop the retry below.
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
            	// Without a network a toast is shown and the error view stays in place.
            	if (!DeviceUtils.checkNetworkWithToast(getContext())) {
            		return;
            	}
                page = 1;
                emptyView.showLoading();
                requestHotSongs();
            }
        });
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    DataCollector.getInstance().trackItemClick(parent, view, position, id);
                } catch (Throwable e) {
                }
                if (paused) {
                    return;
                }

                // Header rows come first in the ListView, so they are subtracted: with one header,
                // position 0 is the header (index -1, ignored) and position 3 is song index 2.
                int index = position - listView.getRefreshableView().getHeaderViewsCount();
                if (index < 0) {
                    return;
                }
                
                Song song = adapter.getItemT(index);
                if (song == null) {
                    return;
                }
                UmsAgent.trackEventWithValue(activity, "ktv_click_kpage_singledetail","1");
                startFragment(SongDetailFragment.class, SongDetailFragment.buildArguments(song, "1"));
            }
        });
    }
    
    private void requestHotSongs() {
        // A second call while a request is pending is dropped, so pages are never fetched twice or
        // out of order.
        if (loading) {
            return;
        }
        loading = true;
        ProtectCardHelper helper = new ProtectCardHelper(activity);
        // Asks for the current page with 50 songs per page; showSongs relies on the same 50 to
        // tell whether more pages exist.
        helper.request(page, 50, new ProtectCardHelper.ResultCallback() {
            @Override
            public void onSuccess(TopHotSongList result) {
                loading = false;
                // A null result still goes through showSongs so the spinner stops and the empty
                // view appears, but no SongListEvent is posted.
                if (result == null) {
                    showSongs(result);
                    return;
                }
                if (LogUtils.isDebug) {
                    LogUtils.debug("SongsNewHotFragment",
                            " " + result.toString());
                }
                showSongs(result);
                // Listeners are told whether this page came back empty, after the list is already
                // updated.
                EventBus.getDefault().post(new SongListEvent(
                        CollectionUtils.isEmpty(result.getSongList()),
                        1));
            }
            @Override
            public void onFail(int failCode, String message, ProtocolError error) {
                loading = false;
                // The views may be gone by the time the reply arrives, so nothing is touched then.
                if (listView == null || emptyView == null) {
                    return;
                }
                listView.onRefreshComplete();
                listView.hiddenFootLoading();
                // With no songs shown the error view with its retry button is used; with songs
                // already shown they stay and only a toast appears.
                if (adapter != null && adapter.getCount() == 0) {
                    // When the device is offline the server message is replaced with the network
                    // error text.
                    if (!NetworkUtils.isNetworkAvailable(getContext())) {
                        message = DeviceUtils.getNetworkErrorMessage(getContext());
                    }
                    emptyView.setErrorMessage(message);
                    emptyView.showError();
                } else {
                    if (!NetworkUtils.isNetworkAvailable(getContext())) {
                        message = DeviceUtils.getNetworkErrorMessage(getContext());
                    }
                    ToastUtils.show(activity, message);
                }
            }
        });

    }
    
    private void showSongs(TopHotSongList result) {
        // The pull and empty-view states are cleared first so whichever branch follows starts from
        // a clean view.
        listView.onRefreshComplete();
        emptyView.hideAllView();
        // Nothing came back: the empty view is shown only if the adapter holds no songs either,
        // and the footer is marked finished so no further pages are requested.
        if (result == null || CollectionUtils.isEmpty(result.getSongList())) {
            if (adapter != null && adapter.isEmpty()) {
                emptyView.showEmpty();
            }
            listView.loadFinish(true);
            return;
        }
        int size = result.getSongList().size();
        // A short page marks the end: 50 songs leave load-more on, 37 songs turn it off.
        listView.loadFinish(size < 50);
        // Page 1 replaces the adapter contents; later pages append to them.
        if (page > 1) {
            adapter.addData(result.getSongList());
        } else {
            adapter.setList(result.getSongList());
        }
        // Page advances only after a non-empty page, so a failed or empty load asks for the same
        // page again.
        ++page;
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
