/*
 * Shows a grid of short videos, loaded 20 per page, either as a standalone page with its own title
 * bar and record button or embedded under a parent page that hides both. getPosition7 is the
 * single load path: it sends the request, and its callback passes results to handleVideoList or
 * failures to showLoadError. Pull-up, the empty/error retry, the parent's startRefresh and tab
 * selection all call it through the shared currentPage and loading fields. Each request remembers
 * its page, so when currentPage changes mid-flight the answer is dropped and the current page is
 * requested again. Scroll and visibility events go to a lazily created VideoExposureTrace, which
 * onDestroy releases.
 */
package com.zaltatro.ktv.android.discover.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StatusBarUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.event.VideoInfo;
import com.zaltatro.dto.sing.video.VideoList;
import com.zaltatro.dto.sing.video.VideoTopicInfo;
import com.zaltatro.ktv.android.common.activity.KtvHomePageTitleFragment;
import com.zaltatro.ktv.android.common.activity.KtvTitleBar;
import com.zaltatro.ktv.android.common.callback.RefreshCompleteCallback;
import com.zaltatro.ktv.android.common.callback.RefreshableChild;
import com.zaltatro.ktv.android.common.messaging.LoadingIndicator;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.KtvPTRGridListView;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;
import com.zaltatro.ktv.android.common.widget.listview.KtvGridListView;
import com.zaltatro.ktv.android.dynamic.feed.VideoExposureTrace;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.video.NextVideoListProtocol;
import com.zaltatro.ktv.android.song.activity.SingLineFragment;
import com.zaltatro.ktv.android.video.activity.VideoContainerFragment;
import com.zaltatro.ktv.android.video.activity.VideoTopicListFragment;
import com.zaltatro.ktv.android.video.adapter.VideoHotListAdapter;
import com.zaltatro.ktv.android.video.util.VideoLauncher;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.analytics.AppStatHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@FragmentId(id = 278033875)
public class DiscoverVideoFragment extends KtvHomePageTitleFragment implements ScrollableHelper.ScrollableContainer, RefreshableChild {

    /**
     * Read from the arguments in onViewCreated; when true, the title bar and the record button are
     * hidden.
     */
    private boolean isEmbedded = false;
    private KtvPTRGridListView videoGrid;
    private KtvEmptyView emptyView;
    private VideoHotListAdapter videoAdapter;
    private View recordButton;
    /**
     * 1-based page sent with each request. Pull-up raises it, a failed later page lowers it again,
     * and the retry click and startRefresh reset it to 1.
     */
    private int currentPage;

    /**
     * Set when a request is sent and cleared by either callback; getPosition7 and pull-up start
     * nothing while it is set.
     */
    private boolean loading;
    private VideoExposureTrace loadModel;
    /**
     * Kept after use, so it is dismissed again whenever any later page of the current load
     * finishes.
     */
    private LoadingIndicator loadCallback;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments, the fragment keeps the standalone default.
        if (getArguments() != null)
            isEmbedded = getArguments().getBoolean(SingLineFragment.NO_TITLE_NAV_VIEW_KEY, false);
        if(!isEmbedded) {
            // Only the standalone page sets up the title bar; a double tap on it scrolls the grid
            // back to the top.
            initDelegates();
            getTitleBar().setTitleBarClickListener(new KtvTitleBar.OnTitleBarClickListener() {
                @Override
                public void onTitleBarDoubleTap() {
                    onLazyLoad();
                }
            });
            getTitleBar().setTitle("短视频");
        } else {
            view.findViewById(R.id.ktv_common_title_bar).setVisibility(View.GONE);
        }

        // Must run before getPosition7, because it creates the adapter; without it getPosition7
        // returns at once.
        initTitleBar(view);
        // Initial request for page 1.
        getPosition7();

        DeviceUtils.refreshStatusBar(getActivity());
    }

    /**
     * Creates the tracer on first use and returns the same instance afterwards. It gets a work
     * looper only when the host activity is an AbsFrameworkActivity. The scroll listener, resume
     * and tab selection may each be the first caller.
     */
    public VideoExposureTrace findApmDelegate() {
        if (loadModel == null) {
            loadModel = new VideoExposureTrace();
            if (getActivity() instanceof AbsFrameworkActivity) {
                loadModel.setWorkLooper(((AbsFrameworkActivity) getActivity()).getWorkLooper());
            }
            loadModel.setExposureSource(2);
        }
        return loadModel;
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Marks the page visible to the tracer on every resume.
        findApmDelegate().setPageVisible(true);
    }

    /**
     * Builds the grid, adapter, empty view and record button, resets paging to page 1, then wires
     * all listeners through getArguments2.
     */
    private void initTitleBar(View view) {
        currentPage = 1;
        videoAdapter = new VideoHotListAdapter(this);
        videoGrid = view.findViewById(R.id.ktv_video_grid);
        videoGrid.setLoadMoreEnable(false);
        // The grid has no pull-down of its own; page 1 is reloaded through startRefresh or the
        // empty/error view click.
        videoGrid.setMode(PullToRefreshBase.Mode.DISABLED);

        videoGrid.setAdapterByDisPlayMode(videoAdapter, 1);
        videoGrid.getRefreshableView().setSelection(0);
        videoGrid.setScrollingWhileRefreshingEnabled(true);
        // With load more on, reaching the end of the grid calls onPullUpToRefresh.
        videoGrid.setLoadMoreEnable(true);
        emptyView = view.findViewById(R.id.ktv_empty_view);
        // Starts hidden; getPosition7 shows the loading state only while the adapter is empty.
        emptyView.hideAllView();

        recordButton = view.findViewById(R.id.ktv_video_img_record);
        if(isEmbedded)
            recordButton.setVisibility(View.GONE);
        else
            recordButton.setVisibility(View.VISIBLE);

        getArguments2();
    }

    /**
     * Wires the click, refresh, scroll and item listeners; relies on initTitleBar having created
     * the views and adapter.
     */
    private void getArguments2() {
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A tracking failure is swallowed so it can never stop the click from working.
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                // Drops a second tap that AppStatHelper reports as repeated within 500.
                if(AppStatHelper.isRepeatWithin(500))
                    return;
                UmsAgent.trackEventWithValue(activity, "ktv_click_video_recording", 6 + "");
                VideoLauncher.startVideoPlay(activity, 4);
            }
        });
        // Shared by the empty and error views. It needs a network connection and restarts from
        // page 1. If a request is already running, getPosition7 does nothing, but that request's
        // callback then sees that the page changed and requests page 1.
        View.OnClickListener getDataFromNet = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                if(!NetworkUtils.checkNetwork(getContext()))
                    return;
                currentPage = 1;
                getPosition7();
            }
        };
        emptyView.setEmptyViewClickListener(getDataFromNet);
        emptyView.setErrorViewClickListener(getDataFromNet);
        videoGrid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<KtvGridListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<KtvGridListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<KtvGridListView> refreshView) {
                // Raises the page before requesting it, so a failure must lower it again in
                // onFailure.
                if(!loading) {
                    currentPage++;
                    getPosition7();
                }
            }
        });

        // Scroll events only feed the exposure tracer.
        videoGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                findApmDelegate().onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                findApmDelegate().onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });

        videoAdapter.setItemClickListener(new VideoHotListAdapter.ItemClickListener() {
            @Override
            public void onVideoClick(int position) {
                VideoInfo video = videoAdapter.getItemT(position);
                // A position with no video item is ignored.
                if(video == null) {
                    return;
                }
                // Ignores the click while a VideoContainerFragment is already the current
                // fragment, so a second player is not stacked on top.
                if(getCurrentFragment() instanceof VideoContainerFragment)
                    return;
                if(!NetworkUtils.checkNetwork(activity))
                    return;
                UmsAgent.trackEvent(activity, "ktv_click_find_video_play");
                Bundle bundle = new Bundle();
                // The index comes from getTopicPosition and the list from
                // getVideoListWithoutLocal, so both are taken from the adapter's own view of the
                // items rather than the raw grid position.
                bundle.putInt("videoIndex", videoAdapter.getTopicPosition(position));
                bundle.putParcelableArrayList("videoList", (ArrayList) videoAdapter.getVideoListWithoutLocal());
                bundle.putInt("fromType", 5);
                bundle.putInt("containerId", getContainerId());
                // Passes the last page loaded so far along with the list.
                bundle.putInt("currentPage", currentPage);
                startFragment(VideoContainerFragment.class, bundle);
            }

            @Override
            public void onTopicClick(VideoTopicInfo topic) {
                UmsAgent.trackEvent(activity, "ktv_click_find_topic_video");
                Bundle bundle = new Bundle();
                startFragment(VideoTopicListFragment.class, bundle);
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_discover_video_fragment, null);
    }

    @Override
    public View getScrollableView() {
        // Null until onViewCreated has built the grid.
        if (videoGrid != null) {
            return videoGrid.getRefreshableView();
        }
        return null;
    }

    /** 发现页的下拉刷新（本页的列表不能自己下拉）：重载第一页，加载结束时经 loadCallback 收起发现页的刷新头 */
    @Override
    public void startRefresh(RefreshCompleteCallback callback) {
        // If a page-1 request is already running, its response dismisses this callback. If a later
        // page is in flight, that response sees the page changed and requests page 1, and that
        // response dismisses it.
        loadCallback = callback;
        currentPage = 1;
        getPosition7();
    }

    /**
     * Sends one request for currentPage and handles the result. It returns early while another
     * request is running or before the adapter exists.
     */
    private void getPosition7() {
        if (loading) {
            return;
        }
        if (videoAdapter == null) {
            return;
        }
        loading = true;
        //显示等待画面
        if (videoAdapter.isEmpty()) {
            emptyView.showLoading();
        }
        // Captured so the callbacks can tell whether currentPage moved while the request was out.
        final int page = currentPage;
        NextVideoListProtocol videoProtocol = new NextVideoListProtocol(activity);
        NextVideoListProtocol.Callback tabVideoCallback = new NextVideoListProtocol.Callback() {
            @Override
            public void onSuccess(VideoList tabVideoResponse) {
                loading = false;
                // Stale answer: for example, page 3 is requested, then a refresh sets currentPage
                // to 1. The page-3 result is discarded, and since loading is already cleared, page
                // 1 is requested now.
                if (page != currentPage) {
                    getPosition7();
                    return;
                }
                if (loadCallback != null)
                    loadCallback.dismiss();
                // A null or empty answer ends paging. On page 1 it also clears old items, and the
                // empty view appears only if nothing remains.
                if(tabVideoResponse == null || CollectionUtils.isEmpty((Collection) tabVideoResponse.getVideoList())) {
                    if (currentPage == 1)
                        videoAdapter.clear();

                    if (videoAdapter != null && videoAdapter.isEmpty()) {
                        emptyView.showEmpty();
                    }
                    videoGrid.loadFinish(true);
                    return;
                }
                handleVideoList(tabVideoResponse);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, ProtocolError error) {
                loading = false;
                if (page != currentPage) {
                    getPosition7();
                    return;
                }
                // Undoes the pull-up increment. For example, page 3 fails, so currentPage returns
                // to 2 and the next pull-up asks for 3 again. Page 1 stays at 1.
                if (currentPage > 1)
                    currentPage--;
                if (loadCallback != null)
                    loadCallback.dismiss();
                showLoadError(errorMessage);
            }
        };
        // currentPage equals page here, because nothing can change it between the capture and this
        // call.
        videoProtocol.request(currentPage, 20, tabVideoCallback);
    }

    /**
     * Page 1 replaces the adapter's contents and later pages append. The grid is told paging is
     * finished when getIsNext() is 0.
     */
    private void handleVideoList(VideoList tabVideoResponse) {
        List<VideoInfo> videoList = tabVideoResponse.getVideoList();
        if (CollectionUtils.isNotEmpty(videoList)) {
            if (currentPage == 1) {
                // On page 1, when the response carries a topic with videos, an empty placeholder
                // with videoLocType 2 goes into the second slot. The list has at least one item
                // here, so index 1 is valid: [a, b, c] becomes [a, placeholder, b, c].
                if (tabVideoResponse.getVideoTalk() != null && CollectionUtils.isNotEmpty(tabVideoResponse.getVideoTalk().getVideoList())) {
                    VideoInfo video = new VideoInfo();
                    video.videoLocType = 2;
                    // Inserts into the response's own list before handing it to the adapter.
                    videoList.add(1, video);
                    videoAdapter.setTopic(tabVideoResponse.getVideoTalk());
                }
                videoAdapter.setList(videoList);
                // After page 1 is replaced, the grid is scrolled back to the top.
                onLazyLoad();
            } else {
                videoAdapter.addData(videoList);
            }
            videoGrid.loadFinish(tabVideoResponse.getIsNext() == 0);
            emptyView.hideAllView();
        } else {
            if (currentPage == 1) {
                videoAdapter.setList(videoList);
            }
            videoGrid.loadFinish(tabVideoResponse.getIsNext() == 0);
            if (videoAdapter != null && videoAdapter.isEmpty()) {
                emptyView.showEmpty();
            }
        }
    }

    /**
     * With nothing loaded, the full error view is shown. Otherwise the items stay and the message
     * is shown as a toast, replaced by the device's network message when offline.
     */
    private void showLoadError(String errorMessage) {
        videoGrid.loadFinish(false);
        videoGrid.hiddenFootLoading();
        if (videoAdapter != null && videoAdapter.isEmpty()){
            showErrorView(errorMessage);
        }else {
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                errorMessage = DeviceUtils.getNetworkErrorMessage(getContext());
            }
            ToastUtils.show(activity, errorMessage);
        }
    }

    /**
     * The error view shows the device's network message instead of the server's when no network is
     * available.
     */
    private void showErrorView(String errorMessage) {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            errorMessage = DeviceUtils.getNetworkErrorMessage(getContext());
        }
        videoGrid.setMode(PullToRefreshBase.Mode.DISABLED);
        emptyView.setErrorMessage(errorMessage);
        emptyView.showError();
    }

    @Override
    public void onLazyLoad() {
        if(videoGrid != null && videoGrid.getRefreshableView() != null)
            videoGrid.getRefreshableView().scrollToTop();
    }

    /**
     * On selection, loads only when idle and the adapter is empty, so switching back to the tab
     * does not reload data already shown. Deselection does nothing here.
     */
    public void onStatusChanged(boolean isTabSelect) {
        if (isTabSelect) {
            UmsAgent.trackEvent(activity, "ktv_find_video_tab");
            if(!loading) {
                if (videoAdapter != null && videoAdapter.isEmpty())
                    getPosition7();
            }
            findApmDelegate().setPageVisible(true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Flags the grid view for the configuration change and redraws the items for the new
        // configuration.
        if (getScrollableView() != null && getScrollableView() instanceof KtvGridListView) {
            ((KtvGridListView) getScrollableView()).setConfigChange(true);
        }

        if(videoAdapter != null)
            videoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the tracer only if it was ever created.
        if (loadModel != null)
            loadModel.release();
    }

    @Override
    protected void onInitTitle() {
        StatusBarUtils.setLightStatusBar(getActivity());
    }

    @Override
    public void reportPageSelected(boolean isSelected) {
        try {
            // A page-tracking failure is swallowed so selection handling still runs.
            DataCollector.getInstance().page(this);
        } catch (Throwable e) {
        }
        onStatusChanged(isSelected);
    }

    @Override
    public boolean hasMenu() {
        return false;
    }
}
