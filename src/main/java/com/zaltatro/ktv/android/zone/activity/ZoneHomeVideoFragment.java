/*
 * Shows one player's short videos in a paged grid. It runs either as a standalone page with its
 * own title bar or inside a tab, where the player id arrives later through onTimeUpdated.
 * requestVideoList fetches 20 items per page. onVideoListLoaded replaces the list on page 1 or
 * appends later pages, advances the page counter, and posts the reported video total on EventBus
 * when it changes. Pull-up loading and the error view's retry drive further requests, and the
 * shared loading and hasMore flags gate pull-up loading. EventBus events remove a video, mark one
 * private or drop the first item, and the empty view is rebuilt when the list empties.
 */
package com.zaltatro.ktv.android.zone.activity;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.StatusBarUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.event.VideoInfo;
import com.zaltatro.dto.sing.video.VideoList;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.stats.UserRole;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.KtvPTRGridListView;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;
import com.zaltatro.ktv.android.common.widget.listview.KtvGridListView;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.video.VideoListRequest;
import com.zaltatro.ktv.android.video.activity.VideoContainerFragment;
import com.zaltatro.ktv.android.video.request.PagedRequest;
import com.zaltatro.ktv.android.video.util.VideoLauncher;
import com.zaltatro.ktv.android.zone.events.PlayerInfoRequest;
import com.zaltatro.ktv.android.zone.events.ZoneToggleState;
import com.zaltatro.ktv.android.zone.adapter.ZoneVideoAdapter;
import com.zaltatro.ktv.analytics.AppStatHelper;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.stat.KtvStatistics;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click listener for the title bar and exposes its inner grid to an enclosing
 * scroll container.
 */
@FragmentId(id = 113327742)
public class ZoneHomeVideoFragment extends KtvZoneBaseFragment implements View.OnClickListener,
        ScrollableHelper.ScrollableContainer {

    private TextView titleText;

    private View statusBarBg;

    /**
     * Set by the first getArguments2 call and never cleared here, so later calls to that method
     * return at once.
     */
    private boolean loaded;

    /**
     * Advances only after a non-empty response; a visible, enabled ZoneToggleState resets it to 1.
     */
    private int page = 1;//页数

    private KtvPTRGridListView videoList;

    private KtvEmptyView emptyView;

    private ZoneVideoAdapter adapter;
    private long playerId;   //区分当前用户或个人用户
    /**
     * Last total reported by the server, used to decide whether to post a PlayerInfoRequest; reset
     * to 0 on a load error and decremented by removeVideo.
     */
    private int videoCount = 0;
    /**
     * True when the last response had isNext equal to 1; pull-up loading is ignored while false.
     */
    private boolean hasMore = false;

    /**
     * HOST when playerId equals the logged-in user id, GUEST otherwise; only GUEST taps record the
     * homepage work-click statistic.
     */
    private UserRole role = UserRole.HOST;

    /**
     * Read from the "isInTab" argument; in tab mode the title bar is hidden, title clicks are
     * ignored and playerId is not taken from the arguments.
     */
    private boolean inTab = false;
    /**
     * Cleared in both callbacks even when the fragment is no longer alive, so a late response
     * still unblocks later loads.
     */
    private boolean loading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.zaltatro.android.R.layout.ktv_zone_video_gridview_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // getArguments() must be non-null, as both reads below dereference it. In tab mode
        // playerId stays 0 until onTimeUpdated supplies one, so the role update is skipped.
        super.onViewCreated(view, savedInstanceState);
        View titleBar = view.findViewById(com.zaltatro.android.R.id.ktv_common_title_bar);
        if (titleBar != null) {
            DeviceUtils.adjustTitleBar(titleBar, getActivity());
        }
        inTab = getArguments().getBoolean("isInTab", false);
        if (!inTab) {
            playerId = getArguments().getLong("zone_player_id", 0);
        }

        initViews(view);

        if (playerId > 0) {
            updateRole();
            getArguments2();
        }
    }

    @Override
    public void onTimeUpdated(long refreshType) {
        // The passed value becomes the player id. The reload runs only while the adapter's check
        // mode is off, which is switched on after any response or error, and only when no request
        // is in flight.
        playerId = refreshType;
        if (playerId > 0) {
            updateRole();
            if (adapter != null && !adapter.getCheckMode() && !loading) {
                getArguments2();
            }
        }
    }

    @Override
    protected void onInitTitle() {
        StatusBarUtils.setLightStatusBar(getActivity());
    }

    private void initViews(View v) {
        titleText = v.findViewById(com.zaltatro.android.R.id.ktv_common_title_text);
        // Standalone mode shows the title bar with a fixed title; taps on the back button and on
        // the bar itself go to onClick, where a bar tap scrolls the grid to the top.
        if (!inTab) {
            statusBarBg = v.findViewById(com.zaltatro.android.R.id.ktv_status_bar_bg);
            isSpecialFragment();
            v.findViewById(com.zaltatro.android.R.id.ktv_common_title_bar).setVisibility(View.VISIBLE);

            titleText.setText("短视频");
            v.findViewById(com.zaltatro.android.R.id.ktv_common_title_back).setOnClickListener(this);
            v.findViewById(com.zaltatro.android.R.id.ktv_common_title_bar).setOnClickListener(this);
        } else {
            v.findViewById(com.zaltatro.android.R.id.ktv_common_title_bar).setVisibility(View.GONE);
        }

        videoList = v.findViewById(com.zaltatro.android.R.id.ktv_zone_home_video_list);
        // Pull-down refresh is off, so only onPullUpToRefresh below can trigger paging.
        videoList.setMode(PullToRefreshBase.Mode.DISABLED);
        videoList.setLoadMoreEnable(true);
        adapter = new ZoneVideoAdapter(this);
        videoList.setAdapterByDisPlayMode(adapter, 1);
        emptyView = v.findViewById(com.zaltatro.android.R.id.ktv_zone_video_emptyview);
        if (!inTab) {
            // The cast requires the empty view's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emptyView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            emptyView.setLayoutParams(layoutParams);
        }
        // Must run after videoList, adapter and emptyView are assigned, because the listeners use
        // all three.
        getPosition7();
    }

    public void isSpecialFragment() {
        // Acts only when the status bar background exists (standalone mode) and dark icons are
        // unsupported; API 19 and later size it to the status bar height, older releases hide it.
        if (statusBarBg != null && !StatusBarUtils.canSetDarkIcon(getActivity())) {
            if (Build.VERSION.SDK_INT >= 19) {
                statusBarBg.getLayoutParams().height = DeviceUtils.getStatusBarHeight(KGCommonApplication.getContext());
                statusBarBg.setVisibility(View.VISIBLE);
            } else {
                statusBarBg.setVisibility(View.GONE);
            }
        }
    }


    private void getPosition7() {

        videoList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<KtvGridListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<KtvGridListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<KtvGridListView> refreshView) {
                // Requests the current page, which already points past the last loaded one; after
                // page 1 returned isNext 1, page is 2 and this fetches page 2.
                if (hasMore && !loading)
                    requestVideoList(playerId);
            }
        });

        videoList.getRefreshableView().setOnGridItemClickListener(new KtvGridListView.OnGridItemClickListener() {

            @Override
            public void onItemClick(View v, int position) {
                if (adapter.getItem(position) == null) {
                    return;
                }
                if (role == UserRole.GUEST) {  //个人主页的(他人)
                    KtvStatistics.trackEvent(activity, "ktv_userhomepage_workclick");
                }

                VideoInfo videoInfo = (VideoInfo) adapter.getItem(position);
                if (videoInfo != null) {
                    openVideoDetail(position);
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
                // Retries with the current page value; since page only advances on success, a
                // failed page is retried as is. No loading check guards this path.
                requestVideoList(playerId);
            }

        });

    }


    @Override
    public void onLazyLoad() {
        if (videoList != null) {
            videoList.setSelection(0);
        }

    }

    public void getArguments2() {
        if (loaded)
            return;

        loaded = true;
    }

    /**
     * 请求用户的视频列表
     */
    public void requestVideoList(long playerId) {
        loading = true;
        // Only a first-page request puts the empty view into its loading state.
        if (page == 1 && emptyView != null) {
            emptyView.showLoading();
        }

        VideoListRequest request = new VideoListRequest(activity);
        request.load(playerId, page, 20, new VideoListRequest.ResultListener() {
            @Override
            public void onSuccess(VideoList videoList) {
                if (isAlive()) {
                    // The page field is read when the response arrives; results for a fragment
                    // that is no longer alive are dropped.
                    onVideoListLoaded(page, videoList);
                }
                loading = false;
            }

            @Override
            public void onFail(int errorCode, String errorMessage, ProtocolError errEnum) {
                if (isAlive()) {
                    showLoadError(errorMessage);
                }
                loading = false;
            }
        });

    }

    private void showLoadError(String errorMessage) {
        // With nothing shown yet, a tappable error view replaces the grid; with items already
        // shown, the server message is toasted and the footer spinner hidden so the list stays.
        if (adapter.getCount() == 0) {
            if (emptyView != null) {
                emptyView.hideAllView();
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setErrorMessage("获取视频列表失败, 点击重试");
                emptyView.showError();
            }
        } else {
            ToastUtils.show(activity, errorMessage);
            videoList.hiddenFootLoading();
        }
        // Zeroing videoCount makes the next successful load post its total again even if
        // unchanged.
        adapter.setCheckMode(true);
        videoCount = 0;
    }

    private void onVideoListLoaded(int page, VideoList videoList) {
        // Check mode goes on for any response, which stops onTimeUpdated and onHiddenChanged from
        // calling getArguments2 afterwards.
        this.videoList.onRefreshComplete();
        adapter.setCheckMode(true);
        if (page < this.page) {
            return;
        }
        // A null or empty response finishes loading without advancing page, clears hasMore and
        // lets updateEmptyView decide, which shows the empty state only if the adapter holds
        // nothing.
        if (videoList == null || CollectionUtils.isEmpty(videoList.getVideoList())) {
            this.videoList.loadFinish(true);
            hasMore = false;
            updateEmptyView();
        } else {
            emptyView.setVisibility(View.GONE);
            int count = videoList.getVideoCount();
            // With videoCount 0 and a response total of 12, 12 is posted; a second page still
            // reporting 12 posts nothing.
            if (count != videoCount) {
                PlayerInfoRequest request = new PlayerInfoRequest(playerId, 3, count);
                EventBus.getDefault().post(request);
            }
            videoCount = count;
            List<VideoInfo> list = videoList.getVideoList();
            hasMore = videoList.getIsNext() == 1;
            this.videoList.loadFinish(!hasMore);
            // With isNext 1 on page 1, the list is replaced, hasMore stays true and page becomes
            // 2; isNext 0 shows the load-finished footer instead.
            if (page == 1) {
                adapter.setList(list);
            } else {
                adapter.addData(list);
            }
            this.page++;
        }
    }

    private void updateEmptyView() {
        if (adapter != null) {
            if (adapter.isEmpty()) {
                emptyView.hideAllView();
                emptyView.setVisibility(View.VISIBLE);
                // The own-zone branch picks a message from the video switch and the device
                // setting, showing the record button only when the switch is 1 and video is not
                // hidden on the device; other players get the icon and a no-data text.
                if (GlobalUser.getPlayerId() == playerId) {
                    emptyView.setIconVisible(false);
                    if (VideoLauncher.getVideoSwitch() == 1) {
                        if (VideoLauncher.isVideoHiddenOnDevice()) {
                            emptyView.setEmptyMessage(getResources().getString(com.zaltatro.android.R.string.ktv_myvideo_empty_no_entrance));
                            emptyView.getEmptyButton().setVisibility(View.GONE);
                        } else {
                            emptyView.setEmptyMessage(getResources().getString(com.zaltatro.android.R.string.ktv_myvideo_empty));
                            emptyView.getEmptyButton().setText(com.zaltatro.android.R.string.ktv_go_record_video);
                            emptyView.getEmptyButton().setVisibility(View.VISIBLE);
                        }
                    } else {
                        emptyView.setEmptyMessage(getResources().getString(com.zaltatro.android.R.string.ktv_myvideo_empty_offline));
                        emptyView.getEmptyButton().setVisibility(View.GONE);
                    }
                    // Attached even when the button is hidden; a tap records the recording-click
                    // statistic with value "5" and calls VideoLauncher.startVideoPlay with 3.
                    emptyView.getEmptyButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                DataCollector.getInstance().trackClick(view);
                            } catch (Throwable e) {
                            }
                            KtvStatistics.trackEventWithValue(activity, "ktv_click_video_recording", "5");
                            VideoLauncher.startVideoPlay(activity, 3);
                        }
                    });
                } else {
                    emptyView.setIconVisible(true);
                    emptyView.setEmptyMessage(getResources().getString(com.zaltatro.android.R.string.ktv_zone_video_no_data));
                    emptyView.getEmptyButton().setVisibility(View.GONE);
                }
                emptyView.showEmpty();
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    private void updateRole() {
        if (playerId == GlobalUser.getUserId()) {
            role = UserRole.HOST;
        } else {
            role = UserRole.GUEST;
        }
    }

    protected void openVideoDetail(int position) {
        // Repeated taps within the 700 window return early so the detail page is not opened twice.
        if (AppStatHelper.isRepeatWithin(700)) {
            return;
        }
        Bundle args = new Bundle();
        // The cast requires the adapter to return an ArrayList.
        ArrayList<VideoInfo> videoList = (ArrayList<VideoInfo>) adapter.getItems();
        // hasHeader returns false, so the full list and the raw position are passed; with a header
        // the first item would be dropped and position 3 would become index 2.
        if (hasHeader()) {
            ArrayList<VideoInfo> temp = new ArrayList<>();
            temp.addAll(videoList.subList(1, videoList.size()));
            args.putInt("videoIndex", position - 1);
            args.putParcelableArrayList("videoList", temp);
        } else {
            args.putInt("videoIndex", position);
            args.putParcelableArrayList("videoList", videoList);
        }
        // onEventMainThread compares PagedRequest.pageSize with this same container id to accept
        // removals.
        args.putInt("containerId", getContainerId());
        args.putInt("fromType", 2);
        args.putInt("keyKtvVideoFromType", 0);
        startFragment(VideoContainerFragment.class, args);
    }


    public void onStatusChanged(boolean status) {
        // Becoming visible maps to hidden being false.
        onHiddenChanged(!status);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stores the state in the inherited hidden field; when shown, getArguments2 runs only if
        // views exist, no response has arrived yet, a player id is known and nothing is loading.
        this.hidden = hidden;
        if (!hidden && activity != null && this.videoList != null && !adapter.getCheckMode() && playerId > 0 && !loading) {
            getArguments2();
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View getScrollableView() {
        return videoList != null ? videoList.getRefreshableView() : null;
    }

    public void onEventMainThread(PagedRequest pagedRequest) {
        if (pagedRequest == null)
            return;

        if (!isAlive()) {
            return;
        }

        // pageNum carries the video id in both branches; removal also needs pageSize to match this
        // container id, while marking private does not.
        if (pagedRequest.event == 18) {
            if (pagedRequest.pageSize == getContainerId()) {
                removeVideo(pagedRequest.pageNum);
            }
        } else if (pagedRequest.event == 17) {
            markVideoPrivate(pagedRequest.pageNum);
        }
    }

    public void removeVideo(int videoId) {
        List<VideoInfo> list = adapter.getItems();
        // Removes only the first match and breaks straight after, since continuing a for-each over
        // a list just modified would throw ConcurrentModificationException.
        for (VideoInfo video : list) {
            if (video != null) {
                if (video.getVideoId() == videoId) {
                    list.remove(video);
                    break;
                }
            }
        }
        // The list is set back and the count decremented even when no id matched.
        adapter.setList(list);
        videoCount--;
        // Clamped at zero: videoCount 1 posts 0, and a further removal leaves the field at -1 but
        // still posts 0.
        PlayerInfoRequest request = new PlayerInfoRequest(playerId, 3, videoCount <= 0 ? 0 : videoCount);
        EventBus.getDefault().post(request);
        if (adapter.isEmpty()) {
            updateEmptyView();
        }
    }

    public void markVideoPrivate(int videoId) {
        List<VideoInfo> list = adapter.getItems();
        for (VideoInfo video : list) {
            if (video != null) {
                if (video.getVideoId() == videoId) {
                    // Sets privateShow to 0 on the first matching video, then refreshes all rows.
                    video.setPrivateShow(0);
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Flags the grid that the configuration changed and redraws every row.
        if (getScrollableView() != null && getScrollableView() instanceof KtvGridListView) {
            ((KtvGridListView) getScrollableView()).setConfigChange(true);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(ZoneToggleState state) {
        if (state == null) {
            return;
        }

        if (!isAlive()) {
            return;
        }

        // Visible and enabled resets paging to 1; hidden drops the first item; visible but
        // disabled does nothing.
        if (state.visible && state.enabled) {
            page = 1;
            getArguments2();

        } else if (!state.visible) {
            findApmDelegate();
        }

    }

    public void findApmDelegate() {
        // Expects at least one item, because the first is removed unconditionally before the
        // draft-first option is turned off and the list is set back.
        List<VideoInfo> list = adapter.getItems();
        list.remove(0);
        adapter.setShowDraftFirst(false);
        adapter.setList(list);
        if (adapter.isEmpty()) {
            updateEmptyView();
        }
    }

    public void onTitleClick(View v) {
        if (inTab) {
            return;
        }
        int id = v.getId();
        if (id == com.zaltatro.android.R.id.ktv_common_title_bar) {
            onLazyLoad();
        } else if (id == com.zaltatro.android.R.id.ktv_common_title_back) {
            finish();
        }
    }

    private boolean hasHeader() {
        return false;
    }

    @Override
    public void reportPageSelected(boolean isBecomeVisible) {
        try {
            // Tracking failures are swallowed so the visibility change below still runs.
            DataCollector.getInstance().page((Object) this);
        } catch (Throwable e) {
        }
        this.onStatusChanged(isBecomeVisible);
    }

    @Override
    public void onClick(View v) {
        try {
            // Tracking errors are swallowed before the click is handled by onTitleClick.
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        onTitleClick(v);
    }
}
