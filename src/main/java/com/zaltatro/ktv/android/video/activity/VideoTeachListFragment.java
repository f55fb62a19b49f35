/*
 * Shows one tab of teaching videos in a paged grid; the DataType argument, passed to
 * VideoListProtocol, chooses which list is fetched. loadVideoList fetches 20 items for the current
 * page. Success goes to handleVideoList, which replaces the list on page 1 and appends later
 * pages. Failure goes to handleError, which shows a full error view when nothing is listed or a
 * toast otherwise. The page and loading fields are shared by the pull listeners, the retry taps
 * and the callbacks. Tapping a video plays it through the parent's VideoTeachDelegate when one is
 * available and the network is allowed; otherwise it opens VideoContainerFragment.
 */
package com.zaltatro.ktv.android.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.event.VideoInfo;
import com.zaltatro.dto.sing.video.VideoList;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.KtvPTRGridListView;
import com.zaltatro.ktv.android.common.widget.listview.KtvGridListView;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.video.VideoListProtocol;
import com.zaltatro.ktv.android.song.SongHelperProvider;
import com.zaltatro.ktv.android.song.helper.VideoTeachDelegate;
import com.zaltatro.ktv.android.video.adapter.VideoTeachAdapter;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.ArrayList;
import java.util.List;

@FragmentId(id = 913431598)
public class VideoTeachListFragment extends KtvSwipeBaseFragment {
    private KtvPTRGridListView gridList;
    private VideoTeachAdapter adapter;
    private KtvEmptyView emptyView;
    /**
     * 1-based page to request; reset to 1 for a full reload and advanced by pull-up.
     */
    private int page = 1;

    /**
     * Set while a request is outstanding; loadVideoList does nothing while it is true.
     */
    private boolean loading;
    /**
     * Fetched from the parent on the first qualifying tap and reused after that.
     */
    private VideoTeachDelegate playerHelper;
    /**
     * The list kind sent with every request. It is read from the arguments in onViewCreated and
     * stays 0 when there are no arguments.
     */
    private int dataType;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle argument = getArguments();
        if (null != argument) {
            // A DataType missing from the arguments falls back to 9; the tab container passes 9 or
            // 8.
            dataType = argument.getInt("DataType", 9);
        }
        initViews(view);
        // initViews must run first, because loadVideoList reads the adapter and the empty view.
        loadVideoList();
        DeviceUtils.setFullScreen(getActivity(), false);
    }

    @Override
    public void onUserLogin(Intent data) {
        super.onUserLogin(data);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }

    private void initViews(View rootView) {
        page = 1;
        adapter = new VideoTeachAdapter(this);
        gridList = (KtvPTRGridListView) rootView.findViewById(R.id.ktv_video_grid);
        // Unlike the hot list, pull-down is available from the start.
        gridList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        gridList.setAdapterByDisPlayMode(adapter, 1);
        gridList.getRefreshableView().setSelection(0);
        gridList.setScrollingWhileRefreshingEnabled(true);
        gridList.setLoadMoreEnable(true);
        emptyView = (KtvEmptyView) rootView.findViewById(R.id.ktv_empty_view);
        // Nothing shows until loadVideoList runs, and it shows the loading state only when the
        // adapter is empty.
        emptyView.hideAllView();
        bindListeners();
    }

    private void bindListeners() {
        emptyView.setEmptyViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable t) {
                }
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    return;
                }
                page = 1;
                loadVideoList();
            }
        });
        emptyView.setErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable t) {
                }
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    return;
                }
                page = 1;
                loadVideoList();
            }
        });
        gridList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<KtvGridListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<KtvGridListView> refreshView) {
                // A pull-down while offline or during a running request just stops the spinner, so
                // it never spins without a reply.
                if (!NetworkUtils.isNetworkAvailable(getContext()) || loading) {
                    gridList.onRefreshComplete();
                    return;
                }
                page = 1;
                loadVideoList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<KtvGridListView> refreshView) {
                // There is no network check here. Offline, the request fails and handleError stops
                // the footer and turns load-more off.
                if (!loading) {
                    page++;
                    loadVideoList();
                }
            }
        });


        gridList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // A plain helper inside the listener, called by onItemClick after the click is
            // tracked.
            public void onVideoItemClick(AdapterView<?> parent, View view,
                                         int position, long id) {
                VideoInfo videoInfo = adapter.getItemT(position);
                if (videoInfo == null) {
                    return;
                }
                UmsAgent.trackEventWithValue(activity, "ktv_click_video_teach", "1#" + videoInfo.getVideoId());
                // In-place playback is tried only when the network is allowed and the parent
                // implements SongHelperProvider with a non-null delegate. If any of these fails,
                // the tap falls through to opening VideoContainerFragment.
                if (UserEnvironment.isNetworkAllowed()) {
                    if (getParentFragment() instanceof SongHelperProvider) {
                        if (playerHelper == null) {
                            // The parent may return null before its delegate exists; the lookup is
                            // then retried on the next tap.
                            playerHelper = ((SongHelperProvider) getParentFragment()).getVideoTeachDelegate();
                        }
                        if (playerHelper != null) {
                            playerHelper.openTeachVideo("6", 0, videoInfo);
                            return;
                        }
                    }
                }
                Bundle mBundle = new Bundle();
                // Here the raw grid position and the adapter's full item list are passed; the cast
                // requires the list to be an ArrayList.
                mBundle.putInt("videoIndex", position);
                mBundle.putParcelableArrayList("videoList", (ArrayList<VideoInfo>) adapter.getItems());
                mBundle.putInt("fromType", 11);
                mBundle.putInt("containerId", getContainerId());
                mBundle.putInt("currentPage", page);
                mBundle.putInt("keyKtvVideoFromType", 1);
                startFragment(VideoContainerFragment.class, mBundle);
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    DataCollector.getInstance().trackItemClick(parent, view, position, id);
                } catch (Throwable t) {
                }
                onVideoItemClick(parent, view, position, id);
            }

        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_video_teach_fragment, null);
    }

    /*
     * 获取视频列表
     */
    private void loadVideoList() {
        if (loading) {
            return;
        }
        loading = true;
        // The loading state is shown only for an empty grid; with items listed, the pull spinner
        // is the only indicator.
        if (adapter.isEmpty()) {
            emptyView.showLoading();
        }
        final int pageSize = 20;
        final VideoListProtocol protocol = new VideoListProtocol(activity);
        final VideoListProtocol.Callback callback = new VideoListProtocol.Callback() {

            @Override
            public void onSuccess(VideoList videoList) {
                loading = false;
                gridList.onRefreshComplete();
                // Pull-down is re-enabled after any success, since showErrorView disables it.
                gridList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (videoList != null && !CollectionUtils.isEmpty(videoList.getVideoList())) {
                    handleVideoList(videoList);
                } else {
                    // An empty first page clears the grid and shows the empty view; an empty later
                    // page keeps the list and only marks loading finished.
                    if (page == 1) {
                        adapter.clear();
                    }
                    if (adapter != null && adapter.isEmpty()) {
                        emptyView.showEmpty();
                    }
                    gridList.loadFinish(true);
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMessage, ProtocolError error) {
                loading = false;
                handleError(errorMessage);
            }
        };
        protocol.request(page, pageSize, dataType, callback);
    }

    private void handleVideoList(VideoList videoList) {
        List<VideoInfo> videoInfos = videoList.getVideoList();
        if (CollectionUtils.isNotEmpty(videoInfos)) {
            if (page == 1){
                adapter.setList(videoInfos);
                // A fresh first page scrolls back to the top through onLazyLoad.
                onLazyLoad();
            }else
                adapter.addData(videoInfos);
            emptyView.hideAllView();
        } else {
            if (page == 1) {
                adapter.setList(videoInfos);
            }
            if (adapter != null && adapter.isEmpty()) {
                emptyView.showEmpty();
            }
        }
        // getIsNext drives both calls. A value of 1 leaves loading open and enables pull-up; 0
        // marks the end and disables it.
        gridList.loadFinish(videoList.getIsNext() == 0);
        gridList.setLoadMoreEnable(videoList.getIsNext() == 1);
    }

    private void handleError(String error) {
        // Any failure closes loading and turns pull-up off; only a later handleVideoList can turn
        // it back on.
        gridList.loadFinish(true);
        gridList.setLoadMoreEnable(false);
        gridList.onRefreshComplete();
        gridList.hiddenFootLoading();
        // An empty grid gets the full error view. A filled grid keeps its items and shows the
        // error as a toast, with the device's network message used when offline.
        if (adapter != null && adapter.isEmpty()) {
            showErrorView(error);
        } else {
            String errorMsg = error;
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                errorMsg = DeviceUtils.getNetworkErrorMessage(getContext());
            }
            ToastUtils.show(activity, errorMsg);
        }
    }

    private void showErrorView(String msg) {
        String errorMsg = msg;
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            errorMsg = DeviceUtils.getNetworkErrorMessage(getContext());
        }
        // Pull stays off while the error view shows; the next success turns it back on.
        gridList.setMode(PullToRefreshBase.Mode.DISABLED);
        emptyView.setErrorMessage(errorMsg);
        emptyView.showError();
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public void reportPageSelected(boolean isIn) {
    }

    @Override
    public void onLazyLoad() {
        if (gridList != null && gridList.getRefreshableView() != null) {
            // Called by the container when this tab is lazily loaded, and after a first page is
            // applied.
            gridList.getRefreshableView().scrollToTop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
