/*
 * Drives a two-column staggered feed of recommended items inside a pull-to-refresh list.
 * requestPage fetches pages, appends them to recommendList (which the adapter shares), and keeps a
 * cursor plus a queue of pending ids that decides whether more can load. A runnable posted on the
 * supplied handler after the first page, on resume and on request reports which items are on
 * screen and starts one inline video among the visible type-1 items. Clicks are mapped through the
 * header offset to an item and dispatched by type. The loading flag keeps one request in flight at
 * a time, and refresh resets the paging state before it requests.
 */
package com.zaltatro.ktv.android.kingpk.delegate2;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.prefs.AppConfig;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.kingpk.DougeMasonryRecommendList;
import com.zaltatro.dto.sing.video.VideoList;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.adapter.recycler.BaseRecyclerAdapter;
import com.zaltatro.ktv.android.common.adapter.recycler.wrapper.HeaderWrapperAdapter;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.events.MasonryLabelChangedEvent;
import com.zaltatro.ktv.android.kingpk.adapter2.DougeMainHeaderViewAdapter;
import com.zaltatro.ktv.android.kingpk.event.DougeMasonryPraiseEvent;
import com.zaltatro.ktv.android.kingpk.request.MasonryRecommendRequest;
import com.zaltatro.ktv.android.kingpk.request.SawStrCheckProtocol;
import com.zaltatro.ktv.android.kingpk.util.KtvStaggeredGridLayoutManager;
import com.zaltatro.ktv.android.kingpk.view.KtvDougeMainPullToRefreshRecyclerView;
import com.zaltatro.ktv.android.live.helper.GotoLiveRoomHelper;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.video.VideoListProtocol;
import com.zaltatro.ktv.android.video.activity.VideoContainerFragment;
import com.zaltatro.ktv.framework.common.util.ActivityJumper;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.util.KtvLabelUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * @Description Delegate 瀑布流
 */
public class DougeMasonryDelegate extends KtvBaseDelegate implements BaseRecyclerAdapter.OnItemClickListener {

    private final String opusPrefix = "opus_";
    private final String videoPrefix = "v_";
    private final String kfrPrefix = "kfr_";
    private final String livePrefix = "live_";
    private final String actPrefix = "act_";
    private KtvDougeMainPullToRefreshRecyclerView recyclerView;
    private DougeMainHeaderViewAdapter adapter;
    private HeaderWrapperAdapter wrapperAdapter;
    private KtvStaggeredGridLayoutManager layoutManager;
    /**
     * The adapter built in the constructor receives this same list, so the clears and appends done
     * here are what it shows. Indices in it exclude header views.
     */
    private List<DougeMasonryRecommendList.DougeMasonryRecommend> recommendList = new ArrayList();
    /**
     * This queue is filled from the ids returned with the first page. Each later request sends up
     * to max(firstPageSize, 10) of its leading ids, and those ids are removed once the reply
     * succeeds. When the queue is empty, load-more is turned off.
     */
    private List<String> idList = new ArrayList();
    /**
     * This stays true until a first-page reply succeeds. While it is true, requests send no ids
     * and a successful reply replaces the lists instead of appending to them.
     */
    private boolean firstLoad = true;
    /**
     * This is set before each request and cleared in both callbacks. refresh, requestPage and
     * loadMoreIfNearEnd return early while it is set, so calls made during a request are dropped,
     * not queued.
     */
    private boolean loading = false;
    /**
     * This is the item count of the last first-page reply. It is reused, with a floor of 10, as
     * the number of ids sent per later request.
     */
    private int firstPageSize = 10;
    /**
     * This holds the id of the last appended item parsed as a long, or 0 when the id is not
     * numeric. It is reset by refresh and by an empty page.
     */
    private long lastCursor = 0;
    private String lastIdString = "";
    /**
     * This starts true when the user id is 0 or less, and onEnd sets it. onStop2 refreshes once
     * while it is set and then clears it.
     */
    private boolean needRefresh = false;

    /**
     * loadMoreIfNearEnd ignores calls made within 600 ms of this timestamp.
     */
    private long lastRequestTime;

    private Handler handler;
    private Random random;
    /**
     * The autoplay pass runs on the shared handler. It reports exposure for the visible range and
     * then decides which visible video cell, if any, should start playing.
     */
    private Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            // The pass bails while the delegate is paused, the list is empty, or the list is not
            // idle, so autoplay is only decided once scrolling settles. scheduleAutoPlay and the
            // first page are what repost it.
            if (paused || layoutManager == null || !CollectionUtils.isNotEmpty(recommendList)
                    || recyclerView == null || recyclerView.getRefreshableView() == null
                    || recyclerView.getRefreshableView().getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                return;
            }

            // Adapter notifications during a layout pass are rejected by RecyclerView, and
            // refreshItem below would issue one.
            if (recyclerView.getRefreshableView().isComputingLayout()) {
                return;
            }

            // The layout manager returns one entry per span, so two here. The smallest first
            // position and the largest last position bound everything visible, in wrapper
            // positions that include headers.
            final int[] firstResult = layoutManager.findFirstVisibleItemPositions(null);
            final int[] lastResult = layoutManager.findLastVisibleItemPositions(null);
            final int wrapperOffset = wrapperAdapter.getHeadersCount();
            int firstPosition = Integer.MAX_VALUE;
            int lastPosition = 0;
            for (int i = 0; i < firstResult.length; i++) {
                if (firstPosition > firstResult[i]) {
                    firstPosition = firstResult[i];
                }
            }
            for (int i = 0; i < lastResult.length; i++) {
                if (lastPosition < lastResult[i]) {
                    lastPosition = lastResult[i];
                }
            }
            // Subtracting the header count converts wrapper positions to recommendList indices.
            // With 2 headers, firsts [2,3] and lasts [5,6] give indices 0..4.
            firstPosition -= wrapperOffset;
            lastPosition -= wrapperOffset;
            if (LogUtils.isDebug()) {
                LogUtils.debug("zzp", "firstResult:" + Arrays.toString(firstResult) + " lastResult:" + Arrays.toString(lastResult) + " firstPosition:" + firstPosition + " lastPosition:" + lastPosition);
            }
            // The range is clamped into [0, size-1]. For example, if only the headers are visible,
            // firstPosition is negative and becomes 0; a footer position past the data is pulled
            // back to the last index.
            int size = CollectionUtils.size(recommendList);
            if (firstPosition >= size) {
                firstPosition = size - 1;
            }
            if (firstPosition < 0) {
                firstPosition = 0;
            }
            if (lastPosition >= size) {
                lastPosition = size - 1;
            }
            if (lastPosition < 0) {
                lastPosition = 0;
            }

            if (adapter == null) {
                return;
            }
            // 上报曝光
            reportExposure(firstPosition, lastPosition);

            List<DougeMasonryRecommendList.DougeMasonryRecommend> videoList = new ArrayList<>();
            DougeMasonryRecommendList.DougeMasonryRecommend playLastPositionVideo = null;
            boolean containPlayingItem = false;
            boolean playLastPosition = false;
            boolean itemPlaying;
            DougeMasonryRecommendList.DougeMasonryRecommend item;
            // Every item's playVideo flag is cleared first. Visible type-1 items with a video URL
            // that are already playing get the flag back; visible ones that are idle are queued in
            // list order as candidates. Type-1 items outside the range are stopped.
            for (int i = 0; i < recommendList.size(); i++) {
                item = recommendList.get(i);
                item.playVideo = false;
                if (item.getType() == 1) {
                    if (i >= firstPosition && i <= lastPosition) {
                        if (item.getType() == 1 && !TextUtils.isEmpty(item.getVideoUrl())) {
                            itemPlaying = adapter.isVideoPlaying(i);
                            if (itemPlaying) {
                                item.playVideo = true;
                                playLastPositionVideo = item;
                                // This marks that the playing item is the last visible cell of one
                                // of the spans, i.e. it sits at the bottom edge of the viewport.
                                for (int j = 0; j < lastResult.length; j++) {
                                    if (i == lastResult[j] - wrapperOffset) {
                                        playLastPosition = true;
                                        break;
                                    }
                                }
                            }
                            if (LogUtils.isDebug()) {
                                LogUtils.debug("zzp", "play postion:" + i + " firstPosition:" + firstPosition + " lastPosition:" + lastPosition + " isPlaying:" + itemPlaying + " playVideo:" + item.playVideo + " playingInEnd:" + playLastPosition);
                            }
                            if (!containPlayingItem) {
                                containPlayingItem = itemPlaying;
                            }
                            if (!itemPlaying) {
                                videoList.add(item);
                            }
                        }
                    } else {
                        adapter.stopVideo(i);
                    }
                }
            }

            // 判断是否已经有位置需要播放视频了
            int videoListCnt = CollectionUtils.size(videoList);
            // Because && binds tighter than ||, this returns when a video plays away from the
            // bottom edge, or when there is no idle candidate. Example: the item at index 2
            // playing mid-screen is kept; the item at index 4 playing at the bottom edge with
            // index 3 idle leads to a switch.
            if (containPlayingItem && !playLastPosition || videoListCnt <= 0) {
                return;
            }

            // The edge video is stopped before another starts, so the switch does not leave two
            // cells playing.
            if (playLastPosition) {
                if (playLastPositionVideo != null) {
                    playLastPositionVideo.playVideo = false;
                    adapter.stopVideo(playLastPositionVideo.position);
                }
            }

            // The candidate taken is the first idle one in list order, which is the one nearest
            // the top. The flags ask refreshItem to rebind the video without reloading the image.
            item = videoList.get(0);
            if (item != null) {
                item.playVideo = true;
                item.needRefreshImage = false;
                item.needRefreshVideo = true;
                adapter.refreshItem(item);
            }
        }
    };
    private TextView titleView;
    private KtvEmptyView emptyView;

    /**
     * The constructor wires the adapter, the header wrapper and a two-span vertical layout manager
     * onto the list's inner RecyclerView.
     */
    public DougeMasonryDelegate(KtvBaseFragment fragment, KtvDougeMainPullToRefreshRecyclerView recyclerView, Handler handler) {
        super(fragment);
        this.handler = handler;
        this.random = new Random();
        this.recyclerView = recyclerView;
        // Turning off change animations stops refreshItem calls used for playback from
        // cross-fading the cell.
        if (this.recyclerView.getRefreshableView() != null && this.recyclerView.getRefreshableView().getItemAnimator() != null
                && this.recyclerView.getRefreshableView().getItemAnimator() instanceof android.support.v7.widget.SimpleItemAnimator) {
            ((android.support.v7.widget.SimpleItemAnimator) this.recyclerView.getRefreshableView().getItemAnimator()).setSupportsChangeAnimations(false);
        }
        needRefresh = GlobalUser.getUserId() <= 0;

        adapter = new DougeMainHeaderViewAdapter(fragment, this.recyclerView.getRefreshableView(), recommendList);
        adapter.setOnItemClickListener(this);
        wrapperAdapter = new HeaderWrapperAdapter(adapter);
        layoutManager = new KtvStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With GAP_HANDLING_NONE, the layout manager does not move items between spans to close
        // gaps.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        this.recyclerView.getRefreshableView().setLayoutManager(layoutManager);
        this.recyclerView.bindAdapter(adapter, wrapperAdapter);
        this.recyclerView.setLoadMoreEnable(true);
        // Header rows get no offsets. Data cells get 8dp on their outer side: the left margin in
        // even spans and the right margin in odd spans.
        this.recyclerView.getRefreshableView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                outRect.top = 0;
                outRect.bottom = 0;
                if (position < wrapperAdapter.getHeadersCount()) {
                    outRect.left = 0;
                    outRect.right = 0;
                    return;
                }
                if (view.getLayoutParams() != null && view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                    StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                    if (layoutParams.getSpanIndex() % 2 == 0) {
                        outRect.left = CommonUtils.dip2px(KGCommonApplication.getContext(), 8.0F);
                        outRect.right = 0;
                    } else {
                        outRect.left = 0;
                        outRect.right = CommonUtils.dip2px(KGCommonApplication.getContext(), 8.0F);
                    }
                }
            }
        });
    }

    /**
     * Builds a comma-joined string of type prefix plus id for items in the given index range.
     * Items with an empty prefix are skipped, and nothing is sent when no item qualifies. Two
     * items with prefixes p and q and ids 12 and 7 give "p12,q7".
     */
    private void reportExposure(int firstPosition, int lastPosition) {
        if (adapter == null) {
            return;
        }
        String sawStr = null;
        DougeMasonryRecommendList.DougeMasonryRecommend tmp;
        for (int i = firstPosition; i <= lastPosition; i++) {
            // Indices outside 0..getItemCount()-1 are skipped instead of being passed to getItem.
            if (i >= adapter.getItemCount() || i <= -1) {
                continue;
            }
            tmp = adapter.getItem(i);
            if (tmp != null && !StringUtils.isEmpty(tmp.getTypePrefix())) {
                if (sawStr == null) {
                    sawStr = tmp.getTypePrefix() + tmp.getId();
                } else {
                    sawStr = sawStr + "," + tmp.getTypePrefix() + tmp.getId();
                }
            }
        }
        if (LogUtils.isDebug()) {
            LogUtils.debug("jwh sawStr:" + sawStr);
        }
        if (StringUtils.isEmpty(sawStr)) {
            return;
        }
        new SawStrCheckProtocol(activity).checkSawStr(sawStr, null);
    }

    /**
     * This keeps the adapter's header count in step with the wrapper's each time a header is
     * added.
     */
    public void addHeaderView(View headerView) {
        if (wrapperAdapter != null) {
            wrapperAdapter.addHeaderView(headerView);
            adapter.setHeaderCount(wrapperAdapter.getHeadersCount());
        }
    }

    /**
     * Inflates the feed header holding the empty/error view and the label title. It runs only
     * while the wrapper has fewer than two headers; it is called from both request callbacks, so
     * this count check is what limits repeats.
     */
    public void initHeaderView() {
        if (wrapperAdapter != null && wrapperAdapter.getHeadersCount() < 2) {
            View headerView = View.inflate(activity, R.layout.douge_main_masonry_head_layout, null);
            emptyView = (KtvEmptyView) headerView.findViewById(R.id.ktv_empty_view);
            titleView = (TextView) headerView.findViewById(R.id.ktv_recommend_title);
            emptyView.getErrorTextView().setTextColor(SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT));
            emptyView.setErrorViewClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A failure in click tracking is swallowed, so the retry still runs.
                    try {
                        DataCollector.getInstance().trackClick(view);
                    } catch (Throwable e) {
                    }
                    onRetry(view);
                }

                // A retry scrolls back to the top and puts the list into its refreshing state.
                public void onRetry(View view) {
                    if (recyclerView != null) {
                        if (layoutManager != null) {
                            layoutManager.scrollToPosition(0);
                        }
                        recyclerView.onRefreshing();
                    }
                }
            });
            if (titleView != null) {
                titleView.setText(KtvLabelUtil.getLabelTitle(AppConfig.getInstance().getSelectedLabel()));
            }
            addHeaderView(headerView);
        }
    }

    /**
     * This refreshes immediately and also sets needRefresh, so the next onStop2 refreshes again.
     */
    @Override
    public void onEnd() {
        super.onEnd();
        needRefresh = true;
        refresh();
    }

    /**
     * The refresh is done once, and the flag is cleared whether or not it ran.
     */
    @Override
    public void onStop2() {
        super.onStop2();
        if (needRefresh) {
            refresh();
        }
        needRefresh = false;
    }

    /**
     * While a request is in flight, this does nothing at all. Otherwise it resets the cursor and
     * firstLoad, so the reply replaces the list, and it stops any videos before requesting.
     */
    public void refresh() {
        if (loading) {
            return;
        }
        firstLoad = true;
        lastCursor = 0;
        lastIdString = "";
        stopPlayingVideo();
        requestPage();
    }

    public void requestPage() {
        if (loading) {
            return;
        }

        lastRequestTime = System.currentTimeMillis();

        // Later pages send the leading ids of the queue. For example, a first page of 6 items with
        // 30 queued ids sends 10 ids; a first page of 14 items sends 14 ids.
        final List<String> tmp = new ArrayList<>();
        if (!firstLoad) {
            int size = firstPageSize > 10 ? firstPageSize : 10;
            for (int i = 0; i < idList.size() && i < size; i++) {
                tmp.add(idList.get(i));
            }
        }
        loading = true;
        // The callback reads firstLoad when the reply arrives and uses the captured tmp to clean
        // the queue.
        new MasonryRecommendRequest(KGCommonApplication.getContext()).requestMasonryRecommend(GlobalUser.getUserId(), tmp, lastCursor, lastIdString, new MasonryRecommendRequest.MasonryRecommendCallback() {
            @Override
            public void onSuccess(DougeMasonryRecommendList listInfo) {
                loading = false;
                if (recyclerView != null) {
                    recyclerView.onRefreshComplete();
                }
                if (listInfo != null) {
                    // A first-page reply resets the adapter state and records the page size. It
                    // starts autoplay after 1500 ms and adds the header only when the page is
                    // non-empty, then replaces the id queue and clears the items.
                    if (firstLoad) {
                        firstLoad = false;
                        if (adapter != null) {
                            adapter.resetState();
                        }
                        firstPageSize = CollectionUtils.size(listInfo.getList());
                        if (firstPageSize > 0) {
                            initHeaderView();
                            if (handler != null) {
                                handler.removeCallbacks(autoPlayRunnable);
                                handler.postDelayed(autoPlayRunnable, 1500);
                            }
                        }
                        idList.clear();
                        recommendList.clear();
                        if (listInfo.getIds() != null) {
                            idList.addAll(listInfo.getIds());
                        }
                    }
                    // Each id that was sent removes its first match from the queue. On a first
                    // page tmp is empty, so the fresh queue stays whole. Example: sending [a,b] to
                    // a queue [a,b,c] leaves [c].
                    for (String id : tmp) {
                        Iterator<String> iterator = idList.iterator();
                        while (iterator.hasNext()) {
                            String queuedId = iterator.next();
                            if (queuedId != null && TextUtils.equals(queuedId, id)) {
                                iterator.remove();
                                break;
                            }
                        }
                    }
                    if (CollectionUtils.isNotEmpty(listInfo.getList())) {
                        // Appending to an empty list triggers a full rebind; appending to a
                        // non-empty list notifies only the inserted range.
                        int startPosition = recommendList.size();
                        recommendList.addAll(listInfo.getList());
                        if (startPosition == 0) {
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.notifyItemRangeInserted(startPosition, listInfo.getList().size());
                        }
                        // The next cursor is the id of the last item now held, numeric or 0.
                        DougeMasonryRecommendList.DougeMasonryRecommend tmp = recommendList.get(recommendList.size() - 1);
                        if (tmp != null) {
                            lastCursor = StringUtils.parseLong(tmp.getId(), 0L);
                            lastIdString = tmp.getId();
                        } else {
                            lastCursor = 0;
                            lastIdString = "";
                        }
                    } else {
                        // An empty page clears the cursor and rebinds the list.
                        lastCursor = 0;
                        lastIdString = "";
                        adapter.notifyDataSetChanged();
                    }

                    if (recyclerView != null) {
                        // More pages are offered only while queued ids remain.
                        if (CollectionUtils.isNotEmpty(idList)) {
                            recyclerView.loadFinish(false);
                            recyclerView.setLoadMoreEnable(true);
                        } else {
                            recyclerView.loadFinish(true);
                            recyclerView.setLoadMoreEnable(false);
                        }
                    }
                    if (emptyView != null) {
                        emptyView.hideAllView();
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg, ProtocolError errorInfo) {
                loading = false;
                if (recyclerView != null) {
                    recyclerView.onRefreshComplete();
                    recyclerView.hideLoadingView(); // the list's own call for a failed load (was onLoadFailed)

                }
                // The error text is toasted only when items are already shown. On an empty first
                // load, the error view below is used instead.
                if (adapter != null && !adapter.isEmpty() && !TextUtils.isEmpty(errMsg)) {
                    ToastUtils.show(activity, errMsg);
                }
                // On a failed first load with nothing shown, the header is added and switched to
                // its retry error. firstLoad stays true, so a retry requests a first page again.
                if (firstLoad && adapter != null && adapter.isEmpty()) {
                    initHeaderView();
                    if (emptyView != null) {
                        emptyView.setErrorMessage("网络错误，请点击重试");
                        emptyView.showError();
                    }
                }

            }
        });
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
        // Click positions include headers, so they are shifted back to list indices; clicks on
        // headers land below 0 and are ignored.
        int wrapperOffset = wrapperAdapter.getHeadersCount();
        int actualPosition = position - wrapperOffset;
        if (actualPosition < 0) {
            return;
        }

        // With no network, only a toast is shown. Otherwise the index is bounds-checked against
        // the current list before the item is read.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            if (actualPosition < 0 || actualPosition >= recommendList.size()) {
                return;
            }
            DougeMasonryRecommendList.DougeMasonryRecommend item = recommendList.get(actualPosition);
            if (item != null) {
                handleItemClick(item, actualPosition);
            }
        } else {
            ToastUtils.show(activity, getActivity2().getResources().getString(R.string.ktv_no_network));
        }
    }

    /**
     * This logs the click with the item type, then dispatches types 0 to 4; any other type is only
     * logged. jumpData is parsed as a number for types 0, 2 and 3, giving 0 when it is not
     * numeric. Type 3 does nothing without player info.
     */
    private void handleItemClick(DougeMasonryRecommendList.DougeMasonryRecommend item, int actualPosition) {
        UmsAgent.onEvent(activity, "ktv_singerpk_mainpage_masonry_item_click", String.valueOf(item.getType()));
        if (item.getType() == 0) {
            Bundle bundle = new Bundle();
            bundle.putLong("PLAY_OPUS_ID_KEY", StringUtils.parseLong(item.getJumpData(), 0L));
            FragmentStartHelper.startFragment2("PlayOpusFragment", bundle);
        } else if (item.getType() == 1) {
            playVideoAround(item, actualPosition);
        } else if (item.getType() == 2) {
            FragmentStartHelper.startKRoom(getActivity2(), StringUtils.parseInt(item.getJumpData(), 0), "100");
        } else if (item.getType() == 3) {
            if (item.getPlayerInfo() != null) {
                GotoLiveRoomHelper.enterLiveRoom(getActivity2(), StringUtils.parseInt(item.getJumpData(), 0), item.getPlayerInfo().getPlayerId(), 17);
            }
        } else if (item.getType() == 4) {
            openWebPage(item.getJumpData());
        }
    }

    /**
     * The list holds up to 9 earlier videos, the clicked one and up to 10 later ones. Earlier ids
     * are stored in list order. Clicking index 5 with videos at 3 and 1 before and 7 after gives
     * [id1, id3, clicked, id7] and startPosition 2.
     */
    private void playVideoAround(DougeMasonryRecommendList.DougeMasonryRecommend item, int position) {
        // 查找前面9个视频，以及后面10个视频，总共播放的视频列表长度为20
        List<DougeMasonryRecommendList.DougeMasonryRecommend> culturalData = recommendList;
        List<Integer> videoLeft = new ArrayList<>();
        List<Integer> videoRight = new ArrayList<>();
        DougeMasonryRecommendList.DougeMasonryRecommend tmp = null;
        // 向前找
        for (int i = position - 1; i >= 0; i--) {
            // Null entries, non-video entries and entries whose jumpData does not parse to a
            // non-zero id are skipped without counting toward the limit.
            tmp = culturalData.get(i);
            if (tmp != null && tmp.getType() == 1) {
                int mvId = StringUtils.parseInt(tmp.getJumpData(), 0);
                if (mvId != 0) {
                    // Inserting each earlier id at the front keeps the earlier ids in list order
                    // even though the scan walks backwards.
                    videoLeft.add(0, mvId);
                    if (videoLeft.size() >= 9) {
                        break;
                    }
                }
            }
        }
        // 向后找
        for (int i = position + 1; i < culturalData.size(); i++) {
            tmp = culturalData.get(i);
            if (tmp != null && tmp.getType() == 1) {
                int mvId = StringUtils.parseInt(tmp.getJumpData(), 0);
                if (mvId != 0) {
                    videoRight.add(mvId);
                    if (videoRight.size() >= 10) {
                        break;
                    }
                }
            }
        }
        List<Integer> mvIds = new ArrayList<>(videoLeft);
        // The clicked id is added only when it is non-zero. Otherwise startPosition points at the
        // last earlier video, or is -1 when there is none. openVideoPlayer clamps that -1 to 0.
        int mvId = StringUtils.parseInt(item.getJumpData(), 0);
        int startPosition;
        if (mvId != 0) {
            mvIds.add(mvId);
        }
        startPosition = mvIds.size() - 1;
        mvIds.addAll(videoRight);
        openVideoPlayer(mvIds, startPosition);
    }

    /**
     * Fetches details for the ids and opens the video container at startIndex, clamped to the
     * returned list. For example, -1 becomes 0, and 5 with 3 results becomes 2. Nothing is
     * requested for an empty id list.
     */
    private void openVideoPlayer(List<Integer> mvIds, final int startIndex) {
        if (CollectionUtils.isEmpty(mvIds)) {
            return;
        }
        new VideoListProtocol(null).request(mvIds, new VideoListProtocol.Callback() {

            @Override
            public void onSuccess(VideoList videoList) {
                List mVideoList = videoList.getVideoList();
                if (CollectionUtils.isEmpty(mVideoList)) {
                    ToastUtils.show(KGCommonApplication.getContext(), "找不到相关视频信息");
                    return;
                }
                // putParcelableArrayList requires an ArrayList, so any other list type is copied.
                if (!(mVideoList instanceof ArrayList)) {
                    mVideoList = new ArrayList<>(mVideoList);
                }
                Bundle data = new Bundle();
                data.putInt("videoIndex", Math.max(0, Math.min(startIndex, mVideoList.size() - 1)));
                data.putParcelableArrayList("videoList", (ArrayList) mVideoList);
                data.putInt("fromType", 10);
                FragmentLauncher.startFragment(VideoContainerFragment.class, data);
            }

            @Override
            public void onFailure(int errorCode, String message, ProtocolError errorInfo) {
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.show(KGCommonApplication.getContext(), message);
                }
            }
        });
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
        return false;
    }

    /**
     * Finds the first item matching both the id and the type. It updates the item only when its
     * praise state differs: the count goes up by one on praise and down by one on unpraise, never
     * below 0, and the cell is refreshed. It returns after the first match either way.
     */
    public void onEventMainThread(final DougeMasonryPraiseEvent event) {
        if (event == null) {
            return;
        }
        for (DougeMasonryRecommendList.DougeMasonryRecommend item : recommendList) {
            if (TextUtils.equals(item.getId(), event.id) && event.type == item.getType()) {
                if (event.isPraise != item.getIsPraise() && adapter != null) {
                    item.setIsPraise(event.isPraise);
                    if (event.isPraise == 1) {
                        item.setPraiseNum(item.getPraiseNum() + 1);
                    } else {
                        if (item.getPraiseNum() - 1 >= 0) {
                            item.setPraiseNum(item.getPraiseNum() - 1);
                        }
                    }
                    adapter.refreshItem(item);
                }
                return;
            }
        }
    }

    /**
     * The title follows the new label at once. The reload is skipped if a request is already in
     * flight.
     */
    public void onEventMainThread(MasonryLabelChangedEvent event) {
        if (titleView != null) {
            titleView.setText(KtvLabelUtil.getLabelTitle(event.getLabel()));
        }
        refresh();
    }

    /**
     * Opens the jump data as a URL, with a flag in the bundle that the page should have no playing
     * bar.
     */
    private void openWebPage(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("web_url", url);
        bundle.putBoolean("felxo_fragment_has_playing_bar", false);
        ActivityJumper.openUrl(url, bundle);
    }

    // 主动停止播放
    public void pauseVideos() {
        stopPlayingVideo();
    }

    // 主动恢复播放
    public void resumeAutoPlay() {
        scheduleAutoPlay();
    }

    /**
     * Leaving the screen stops every inline video; onResume reschedules the autoplay pass 200 ms
     * later.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopPlayingVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        scheduleAutoPlay();
    }

    private void stopPlayingVideo() {
        if (adapter != null) {
            adapter.stopAllVideos();
        }
    }

    /**
     * The caller passes each span's first visible wrapper position. A page is requested when any
     * of them equals the last data position. Example: with 2 headers and 20 items, lastPosition is
     * 22 and a span starting at 21 triggers the request. Calls are throttled to 600 ms after the
     * last request and need queued ids.
     */
    public void loadMoreIfNearEnd(int[] firstResult) {
        if (loading || System.currentTimeMillis() - lastRequestTime <= 600 || !CollectionUtils.isNotEmpty(idList) || !CollectionUtils.isNotEmpty(recommendList)) {
            return;
        }
        int lastPosition = CollectionUtils.size(recommendList) + wrapperAdapter.getHeadersCount();
        boolean needReqeust = false;
        for (int i = 0; i < firstResult.length; i++) {
            int position = firstResult[i];
            if (position == lastPosition - 1) {
                needReqeust = true;
                break;
            }
        }
        if (needReqeust) requestPage();
    }

    /**
     * Removing the pending runnable first coalesces repeated calls into one pass, 200 ms after the
     * latest call.
     */
    public void scheduleAutoPlay() {
        if (handler != null) {
            handler.removeCallbacks(autoPlayRunnable);
            handler.postDelayed(autoPlayRunnable, 200);
        }
    }
}
