/*
 * Shows a paged grid of popular short videos with a topic entry, pull-down refresh, pull-up paging
 * and a record button. loadVideoList requests a page of 20 through NextVideoListProtocol. Its
 * callback drops replies whose page no longer matches the current one, and forwards results to the
 * fragment's handler as message 17 (a VideoList) or message 34 (an error string). dispatchMessage
 * routes those messages to handleVideoList or handleError. The fields page and loading are shared
 * by every listener and callback. Tapping a video opens VideoContainerFragment with the current
 * list and page, and an EventBus event can remove a video from the grid.
 */
package com.zaltatro.ktv.android.video.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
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
import com.zaltatro.dto.sing.video.VideoTopicInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.helper.DougeAppJumper;
import com.zaltatro.ktv.android.common.widget.KtvPTRGridListView;
import com.zaltatro.ktv.android.common.widget.listview.KtvGridListView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.EmptyLayout;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.video.NextVideoListProtocol;
import com.zaltatro.ktv.android.video.adapter.VideoHotListAdapter;
import com.zaltatro.ktv.android.video.delegate.FloatAdLoader;
import com.zaltatro.ktv.android.video.request.PagedRequest;
import com.zaltatro.ktv.android.video.util.VideoLauncher;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.analytics.AppStatHelper;

import java.util.ArrayList;
import java.util.List;

@FragmentId(id = 312678698)
public class VideoHotListFragment extends KtvBaseTitleFragment {
    private KtvPTRGridListView gridList;
    private VideoHotListAdapter adapter;
    private EmptyLayout emptyLayout;
    private View recordButton;
    /**
     * 1-based page number. It is reset to 1 for any full reload, incremented by pull-up, and
     * stepped back when a reply for a later page fails.
     */
    private int page = 1;
    /**
     * True from the start of a request until its reply is handled; loadVideoList returns at once
     * while it is set.
     */
    private boolean loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_video_hot_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must exist before listeners bind to them and before the first load touches
        // emptyLayout and gridList.
        initViews(view);
        bindListeners(view);
        loadVideoList();
        loadTeachInfo();
        DeviceUtils.setFullScreen(getActivity(), false);
    }

    private void bindListeners(View view) {
        emptyLayout.setEmptyViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable t) {
                }
                // With no network the tap does nothing and the empty view stays in place.
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    return;
                }
                // Restarting from the first page makes the reply replace the list instead of
                // appending to it.
                page = 1;
                loadVideoList();
            }
        });
        emptyLayout.setErrorViewClickListener(new View.OnClickListener() {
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
                // Offline, the spinner is stopped at once, since no reply would ever reach
                // onRefreshComplete.
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    gridList.onRefreshComplete();
                    return;
                }
                // loading is cleared so a pull-down always starts a fresh first-page request, even
                // while a page is pending. For example, with page 3 in flight, page becomes 1, and
                // the page-3 reply is then dropped because its requestPage 3 no longer equals 1.
                loading = false;
                page = 1;
                loadVideoList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<KtvGridListView> refreshView) {
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    gridList.hiddenFootLoading();
                    return;
                }
                // page only advances when no request is running, so repeated pull-ups cannot skip
                // a page.
                if (!loading) {
                    page++;
                    loadVideoList();
                }
            }
        });

        adapter.setItemClickListener(new VideoHotListAdapter.ItemClickListener() {
            @Override
            public void onVideoClick(int position) {
                VideoInfo videoItem = adapter.getItemT(position);
                if (videoItem == null) {
                    return;
                }
                // The tap is ignored while a VideoContainerFragment is already current, so
                // repeated taps do not stack players.
                if (getCurrentFragment() instanceof VideoContainerFragment) {
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    return;
                }

                Bundle mBundle = new Bundle();
                // The index and the list both come from the adapter's getTopicPosition and
                // getVideoListWithoutLocal, so the index refers to the list passed along; the cast
                // requires that list to be an ArrayList.
                mBundle.putInt("videoIndex", adapter.getTopicPosition(position));
                mBundle.putParcelableArrayList("videoList", (ArrayList<VideoInfo>) adapter.getVideoListWithoutLocal());
                mBundle.putInt("fromType", 5);
                mBundle.putInt("containerId", getContainerId());
                mBundle.putInt("currentPage", page);
                startFragment(VideoContainerFragment.class, mBundle);
            }

            @Override
            public void onTopicClick(VideoTopicInfo topicInfo) {
                UmsAgent.trackEvent(activity, "ktv_click_find_topic_video");
                Bundle bundle = new Bundle();
                startFragment(VideoTopicListFragment.class, bundle);
            }
        });

        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable t) {
                }
                // A tap that repeats within AppStatHelper's 500 window is dropped before the event
                // is logged and the recorder is launched.
                if (AppStatHelper.isRepeatWithin(500)) {
                    return;
                }
                UmsAgent.trackEventWithValue(activity, "ktv_click_video_recording", "6");
                VideoLauncher.startVideoPlay(activity, 4);
            }
        });
    }

    @Override
    protected void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        if (msg == null) {
            return;
        }
        // Message 17 carries a VideoList from a successful reply or null; message 34 carries the
        // error text.
        if (msg.what == 17) {
            loading = false;
            // Pull-down is enabled only once a result arrives, because initViews and showErrorView
            // leave it DISABLED.
            gridList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            if (msg.obj != null) {
                handleVideoList((VideoList) msg.obj);
            } else {
                // A null payload shows the empty view only when nothing is listed yet.
                if (adapter == null || adapter.isEmpty()) {
                    emptyLayout.showEmpty();
                }
            }
        } else if (msg.what == 34) {
            loading = false;
            String errorMsg = "";
            if (msg.obj != null && msg.obj instanceof String) {
                errorMsg = (String) msg.obj;
            }
            handleError(errorMsg);
        }
    }

    private void handleVideoList(VideoList videoList) {
        List<VideoInfo> videoInfos = videoList.getVideoList();
        // The refresh spinner is stopped before the list is applied, on both the first-page and
        // later-page paths.
        gridList.onRefreshComplete();
        if (CollectionUtils.isNotEmpty(videoInfos)) {
            if (page == 1) {
                // The topic slot is added only on page 1, and only when the reply's videoTalk has
                // videos. A reply of 20 videos becomes 21 items, with the placeholder at index 1
                // and the rest shifted by one.
                if (videoList.getVideoTalk() != null && CollectionUtils.isNotEmpty(videoList.getVideoTalk()
                        .getVideoList())) {
                    // placeholder item for the topic entry, shown in the second slot
                    VideoInfo data = new VideoInfo();
                    data.videoLocType = 2;
                    videoInfos.add(1, data);
                    adapter.setTopic(videoList.getVideoTalk());
                }
                // Page 1 replaces the adapter's contents; later pages append.
                adapter.setList(videoInfos);
            } else {
                adapter.addData(videoInfos);
            }
            // A getIsNext of 0 marks the last page, so loadFinish(true) tells the grid there is
            // nothing more to load.
            gridList.loadFinish(videoList.getIsNext() == 0);
            emptyLayout.hideAllView();
        } else {
            // An empty first page clears the list; an empty later page leaves the existing items
            // untouched.
            if (page == 1) {
                adapter.setList(videoInfos);
            }
            gridList.loadFinish(videoList.getIsNext() == 0);
            if (adapter != null && adapter.isEmpty()) {
                emptyLayout.showEmpty();
            }
        }
    }

    private void handleError(String error) {
        // Every failure stops the header and footer loading indicators before the code chooses how
        // to report it.
        gridList.loadFinish(false);
        gridList.onRefreshComplete();
        gridList.hiddenFootLoading();
        // With nothing listed, the error view replaces the grid. Otherwise the items stay and the
        // error is only toasted, with the device's network message used when offline.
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
        // Disabling pull leaves the error view's retry tap as the way back; the next message 17
        // turns pull on again.
        gridList.setMode(PullToRefreshBase.Mode.DISABLED);
        emptyLayout.setErrorMessage(errorMsg);
        emptyLayout.showError();
    }

    private void initViews(View view) {
        setupTitleBar();
        getTitleBar().setTitle("热门短视频");
        view.findViewById(R.id.ktv_common_title_bar).setVisibility(View.VISIBLE);
        adapter = new VideoHotListAdapter(this);
        gridList = (KtvPTRGridListView) view.findViewById(R.id.ktv_recommend_grid);
        gridList.setLoadMoreEnable(false);
        // Pulling stays off until the first reply reaches dispatchMessage.
        gridList.setMode(PullToRefreshBase.Mode.DISABLED);
        gridList.setAdapterByDisPlayMode(adapter, 1);
        gridList.getRefreshableView().setSelection(0);
        gridList.setScrollingWhileRefreshingEnabled(true);
        gridList.setLoadMoreEnable(true);
        // The empty layout wraps the grid's inner AdapterView and shows its loading state until a
        // reply arrives.
        emptyLayout = new EmptyLayout(activity, (AdapterView) gridList.getRefreshableView(), 17);
        emptyLayout.showLoading();

        recordButton = view.findViewById(R.id.ktv_video_img_record);
        if (VideoLauncher.canShowVideo()) {
            recordButton.setVisibility(View.VISIBLE);
        } else {
            recordButton.setVisibility(View.GONE);
        }
    }

    /*
     * 获取热门视频列表
     */
    private void loadVideoList() {
        // This guards against overlapping requests. Callers that must force a reload clear loading
        // first, as pull-down does.
        if (loading) {
            return;
        }
        loading = true;
        int pageSize = 20;
        // The page is captured so each callback can tell whether page moved on while the request
        // was in flight.
        final int requestPage = page;
        final NextVideoListProtocol protocol = new NextVideoListProtocol(activity);
        NextVideoListProtocol.Callback callback = new NextVideoListProtocol.Callback() {
            @Override
            public void onSuccess(VideoList videoList) {
                // Stale replies are dropped and leave loading to the newer request. For example, a
                // page-2 reply that arrives after a pull-down reset page to 1 is ignored.
                if (requestPage != page)
                    return;
                loading = false;
                // Only non-empty results go through the handler. An empty reply is handled here:
                // it clears the list on page 1 and marks loading finished.
                if (videoList != null && !CollectionUtils.isEmpty(videoList.getVideoList())) {
                    Message msg = new Message();
                    msg.what = 17;
                    msg.obj = videoList;
                    // The list is handed to dispatchMessage through the fragment's handler instead
                    // of being applied inside the callback.
                    sendMessageExcuteAfterFirstStart(getHandler(), msg);
                } else {
                    if (page == 1) {
                        adapter.clear();
                    }
                    if (adapter != null && adapter.isEmpty()) {
                        emptyLayout.showEmpty();
                    }
                    gridList.onRefreshComplete();
                    gridList.loadFinish(true);
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMessage, ProtocolError error) {
                if (requestPage != page)
                    return;
                loading = false;
                // A failed later page steps page back so the next pull-up asks for it again. For
                // example, a failure on page 3 leaves page at 2, and the next pull-up requests 3.
                if (page > 1)
                    page--;
                Message msg = new Message();
                msg.what = 34;
                msg.obj = errorMessage;
                sendMessageExcuteAfterFirstStart(getHandler(), msg);
            }
        };
        protocol.request(page, pageSize, callback);
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // Once the views exist, the grid scrolls back to the first item whenever the base class
        // triggers lazy loading.
        if (gridList != null) {
            gridList.getRefreshableView().setSelection(0);
        }
    }

    /**
     * Named for greenrobot EventBus's main-thread delivery. Only event 18 is handled, and only
     * when the request's pageSize equals this fragment's container id; pageNum is then taken as
     * the id of the video to remove.
     */
    public void onEventMainThread(PagedRequest request) {
        if (request == null || !isAlive()) {
            return;
        }
        if (request.event == 18) {
            if (request.pageSize != getContainerId()) {
                return;
            }
            if (null == adapter) {
                return;
            }
            removeVideo(request.pageNum);
            adapter.notifyDataSetChanged();
        }
    }

    private void removeVideo(int videoId) {
        List<VideoInfo> videoInfos = adapter.getItems();
        for (VideoInfo video : videoInfos) {
            if (null == video) {
                continue;
            }
            if (video.getVideoId() == videoId) {
                // The loop breaks right after removing, because continuing a for-each over a list
                // it just changed would throw ConcurrentModificationException. As a result only
                // the first video with that id is removed.
                videoInfos.remove(video);
                break;
            }
        }
    }

    private void loadTeachInfo() {
        // The floating loader is created only when DougeAppJumper reports its app as not
        // installed, and no reference to it is kept.
        if (DougeAppJumper.getInstance().isDougeInstalled(activity)) {
            return;
        }
        new FloatAdLoader(activity, false, null);
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a configuration change the grid is flagged and the adapter re-notified, so the
        // items are laid out again for the new configuration.
        if (gridList != null && gridList.getRefreshableView() != null) {
            gridList.getRefreshableView().setConfigChange(true);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

}
