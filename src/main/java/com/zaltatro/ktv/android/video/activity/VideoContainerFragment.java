/*
 * Hosts a vertical pager of video pages built from a list passed in the fragment arguments,
 * keeping the current index, paging state and a trailing blank placeholder entry whose arrival
 * triggers loading more videos. Paging flows from onPageSelected through checkLoadMore to
 * loadNextVideos, whose callback either merges new entries through appendVideos or drops the
 * placeholder through onNoMoreVideos, then refreshes the adapter. EventBus events drive video
 * deletion, gift and comment dialogs and gift animations, and most handlers ignore events while
 * paused. Resume and pause register and unregister a network receiver and resume or pause gift
 * animations; onDestroyView releases the dialogs and the keep-screen-on flag.
 */
package com.zaltatro.ktv.android.video.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StatusBarUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.event.VideoInfo;
import com.zaltatro.dto.sing.video.VideoList;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.common.widget.VerticalViewPager;
import com.zaltatro.ktv.android.events.FreeGiftEvent;
import com.zaltatro.ktv.android.events.PlayOpusEvent;
import com.zaltatro.ktv.android.events.PlayStateEvent;
import com.zaltatro.ktv.android.playopus.event.GiftShowEvent;
import com.zaltatro.ktv.android.playopus.gift.GiftSendController;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.video.NextVideoListProtocol;
import com.zaltatro.ktv.android.protocol.video.VideoListProtocol;
import com.zaltatro.ktv.android.sendgift.help.AnimationEvents;
import com.zaltatro.ktv.android.sendgift.help.GiftSender;
import com.zaltatro.ktv.android.video.adapter.VideoPagerAdapter;
import com.zaltatro.ktv.android.video.delegate.VideoCommentDialog;
import com.zaltatro.ktv.android.video.dialog.VideoMoreDialog;
import com.zaltatro.ktv.android.video.request.DefaultRequest;
import com.zaltatro.ktv.android.video.request.NetworkChangeEvent;
import com.zaltatro.ktv.android.video.request.PagedRequest;
import com.zaltatro.ktv.android.video.request.VideoCommentEvent;
import com.zaltatro.ktv.android.video.request.VideoFirstStartEvent;
import com.zaltatro.ktv.android.video.request.VideoRefreshEvent;
import com.zaltatro.ktv.android.video.request.VideoStateEvent;
import com.zaltatro.ktv.android.video.callback.VideoPagerCallback;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.delegate.KtvOpusGlobalPlayDelegate;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/***
 * 视频容器Fragment
 *
 */
@FragmentId(113839388)
public class VideoContainerFragment extends KtvBaseTitleFragment implements VideoPagerCallback,
        View.OnClickListener {

    // LOG TAG
    private final String tag = "VideoContainerFragment";
    /**
     * Read from the arguments, -1 when absent, and echoed as the page size of the PagedRequest
     * posted after a deletion.
     */
    private int containerId = -1;

    // 屏幕滑动视图模块
    private VerticalViewPager viewPager;
    // 当前页索引
    private int currentIndex;
    // 视频列表
    private List<VideoInfo> videoList;
    // viewPager适配器
    private VideoPagerAdapter pagerAdapter;
    /**
     * Created on the first menu open and reused; the current video is set on it before each show.
     */
    private VideoMoreDialog moreDialog;
    private RelativeLayout giftArea;
    /**
     * Built in onViewCreated and registered as a delegate; set back to null in onDestroyView.
     */
    private VideoCommentDialog commentDialog;
    // 网络状态广播接收器
    private BroadcastReceiver networkReceiver;
    // 此处仅作比较之用
    private int networkType;

    // 礼物view
    private AnimationEvents giftHelper;
    /**
     * Built in onViewCreated and registered as a delegate; level updates from PlayStateEvent go to
     * it.
     */
    private GiftSender playerHelper;

    private ImageView moreButton;

    private boolean receiverRegistered = false;
    /**
     * True only around the adapter refresh in onVideoListLoaded, when the overridden
     * getItemPosition lets each VideoPlayerFragment report its own position.
     */
    private boolean adapterRefreshing;

    /**
     * Lets onFragmentResume skip posting the resume state event the first time the fragment
     * resumes.
     */
    private boolean resumedOnce = false;
    // 分页请求的页码索引
    private int nextPage = 1;
    /**
     * Set when a page request starts and cleared in both callback paths, so at most one request is
     * in flight.
     */
    private boolean loadingNextPage = false;

    /**
     * Once false it stays false, because no further request can reach onVideoListLoaded, so
     * isLoadMoreEnabled stays off.
     */
    private boolean hasMore = true;

    /**
     * Index the fragment was opened at; the page created for it gets isEnterIndex set to true.
     */
    private int enterIndex;

    private int fromType;

    /**
     * Passed through unchanged to every created page.
     */
    private int videoFromType = -1;
    //视频无效对话框
    private Dialog deleteDialog;

    /**
     * Handed only to the first page created, then cleared in createVideoFragment.
     */
    private String sourceTag;

    /**
     * Incremented in onCreate and decremented in onDestroyView; in this file it is read only for
     * the debug log.
     */
    public static int activeCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activeCount++;
        if (LogUtils.isDebug()) {
            Log.d("devlog", "VideoContainerFragment onCreate count:" + activeCount);
        }
        // Baseline that the network receiver compares against, so change events are posted only on
        // a real switch of type.
        networkType = DeviceUtils.getNetworkTypeCode(getActivity().getApplicationContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stops the global opus player first; the data setup below must run before initViews,
        // which attaches the adapter it creates, and setup continues even after initVideoData has
        // scheduled a close.
        KtvOpusGlobalPlayDelegate.getInstance(activity).stopPlay();
        // 初始化标题栏
        setupTitleBar();
        // 视屏列表数据
        initVideoData();
        // 初始化视图
        initViews(view);
        // Created here only if absent; showCommentDialog also builds one if it has been released.
        if (commentDialog == null) {
            commentDialog = new VideoCommentDialog(this);
            commentDialog.setView(view);
        }
        playerHelper = new GiftSender(this);
        playerHelper.setView(view);

        // The source tag can be set only after the comment dialog exists.
        if (getArguments() != null) {
            commentDialog.setSourceTag(getArguments().getString(KtvIntent.playOpusMhpack, ""));
        }
        addDelegate(commentDialog);
        addDelegate(playerHelper);
        // Keeps the screen on while videos play; onDestroyView clears the flag.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void setupTitleBar() {
        super.setupTitleBar();
        enableTitleDelegate();
        getTitleBar().setDividerVisible(false);
        getTitleBar().getTitleBar().setBackgroundResource(R.drawable.ktv_video_player_title_bg);
    }

    private void initVideoData() {
        // The override applies only while adapterRefreshing is set; at all other times the
        // adapter's default position is used.
        pagerAdapter = new VideoPagerAdapter(getChildFragmentManager(), this) {
            @Override
            public int getItemPosition(Object object) {
                if (object instanceof VideoPlayerFragment && adapterRefreshing) {
                    VideoPlayerFragment fragment = (VideoPlayerFragment) object;
                    return fragment.getAdapterItemPosition();
                }
                return super.getItemPosition(object);
            }
        };
        // Without a videoList argument the fragment simply closes.
        if (getArguments() != null && getArguments().containsKey("videoList")) {
            if (getArguments() != null) {
                ArrayList<VideoInfo> parcelableArrayList = getArguments().getParcelableArrayList("videoList");
                if (parcelableArrayList != null) {
                    videoList = new ArrayList<VideoInfo>(parcelableArrayList);
                }
                currentIndex = getArguments().getInt("videoIndex", 0);
                containerId = getArguments().getInt("containerId", -1);
                fromType = getArguments().getInt("fromType");
                // Page to request next: a currentPage of 2 gives 3, and a missing value gives 1.
                nextPage = getArguments().getInt("currentPage", 0) + 1;
                sourceTag=getArguments().getString(KtvIntent.playOpusMhpack, "");
                videoFromType=getArguments().getInt("keyKtvVideoFromType",-1);
                // Appends the placeholder only for sources that page, then schedules at most one
                // of the gift or comment dialogs for the current video.
                addLoadMorePlaceholder();
                scheduleGiftShow();
                scheduleCommentShow();

            }

            // On an empty list or an index past its end, a toast is shown and the fragment closes
            // without reporting a play.
            enterIndex = currentIndex;
            if (CollectionUtils.isEmpty(videoList) || currentIndex >= videoList.size()) {
                ToastUtils.show(activity, "数据出错");
                finishDelayed();
                return;
            }

            reportVideoPlay();
        } else {
            finishDelayed();
        }
    }

    /**
     * Only sources 7, 5, 11 and 10 page, and only while the list is non-empty and the last
     * response said more exist.
     */
    protected boolean isLoadMoreEnabled() {
        return (fromType == 7 ||
                fromType == 5 ||
                fromType == 11 ||
                fromType == 10)
                &&
                CollectionUtils.isNotEmpty(videoList) &&
                hasMore;
    }

    private void addLoadMorePlaceholder() {
        if (isLoadMoreEnabled()) {
            // A blank VideoInfo becomes the last page; isPlaceholderAt and findLastValidVideo
            // recognize the placeholder by a zero video id.
            videoList.add(new VideoInfo());
            pagerAdapter.notifyDataSetChanged();
        }
    }

    private void reportVideoPlay() {
        VideoInfo currentVideo = getCurrentVideo();
        if (currentVideo == null) {
            return;
        }
        // Sends the source type and video id joined by '#', for example source 7 and video 1234
        // give 7#1234.
        UmsAgent.onEvent(activity, "ktv_click_video_play", fromType + "#" + currentVideo.getVideoId());
    }

    private final Runnable showGiftRunnable = new Runnable() {
        @Override
        public void run() {
            // The gift dialog is requested only after login, and it is dropped once if a
            // DefaultRequest event has set skipGiftShow; consuming the flag resets it.
            LoginLauncher.runAfterLogin(activity,
                    "VideoContainerFragment.showGiftFromOutside", new Runnable() {
                        @Override
                        public void run() {
                            if (skipGiftShow) {
                                skipGiftShow = false;
                                return;
                            }
                            EventBus.getDefault().post(new GiftShowEvent());
                        }
                    });
        }
    };

    private boolean skipGiftShow = false;

    public void onEventMainThread(DefaultRequest event) {
        // Consumed by the next run of the login callback in showGiftRunnable.
        skipGiftShow = true;
    }

    private void showVideoDeletedDialog() {
        VideoInfo video = getCurrentVideo();
        if (video == null) {
            return;
        }
        // Pending delayed gift and comment shows are cancelled and any open dialogs closed, so the
        // tip dialog appears alone.
        handler.removeCallbacks(showCommentRunnable);
        handler.removeCallbacks(showGiftRunnable);
        dismissCommentDialog();
        dismissGiftDialogs();
        if (deleteDialog==null) {
            deleteDialog=DialogHelper.createTipDialog(activity, "视频被主人狠心的删除啦", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Closes the fragment only when at most one entry remains; otherwise the user
                    // stays and can swipe to another video.
                    if (videoList.size()<=1){
                        finish();
                    }
                }
            });
        }
        deleteDialog.show();
    }

    private void scheduleGiftShow() {
        VideoInfo videoInfo = getCurrentVideo();
        // Requires the showGift argument and a current video with status 1; the dialog is posted
        // to the handler 500 ms later.
        if (getArguments().getBoolean("showGift", false) && videoInfo != null && videoInfo.getStatus() == 1) {
            handler.postDelayed(showGiftRunnable, 500);
        }
    }

    private final Runnable showCommentRunnable = new Runnable() {
        @Override
        public void run() {
            showCommentDialog(0, 0);
        }
    };

    private void scheduleCommentShow() {
        VideoInfo videoInfo = getCurrentVideo();
        // Scheduled only when no gift show was requested, so the two dialogs never both open at
        // start.
        if (!getArguments().getBoolean("showGift", false) &&
                getArguments().getBoolean("showComment", false) &&
                videoInfo != null && videoInfo.getStatus() == 1) {
            handler.postDelayed(showCommentRunnable, 500);
        }
    }

    private void initViews(View view) {
        giftArea = (RelativeLayout) view.findViewById(R.id.ktv_video_play_gift_area);
        moreButton = (ImageView) view.findViewById(R.id.ktv_common_title_three_point_more);
        moreButton.setOnClickListener(this);
        // 视图滑动切换
        viewPager = (VerticalViewPager) view.findViewById(R.id.ktv_video_viewpager);
        // The adapter reads the list through getPageFragment and getPageCount.
        viewPager.setAdapter(pagerAdapter);
        // 设置页视频变化
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            // 滑动视频列表
            @Override
            public void onPageSelected(int position) {
                try {
                    DataCollector.getInstance().trackPageSelected(this);
                } catch (Throwable e) {
                }
                // Updated before reportVideoPlay, which reads the current video through
                // currentIndex.
                currentIndex = position;
                checkLoadMore(position);
                // 视频播放统计上报
                reportVideoPlay();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Refreshes the pager, then jumps without animation to the starting entry.
        pagerAdapter.notifyDataSetChanged();
        // 初始化视频列表位置
        viewPager.setCurrentItem(currentIndex, false);
        // With one video plus the placeholder, checkLoadMore(0) computes 2 - 1 - 0 = 1 and loads
        // at once.
        if (videoList != null && videoList.size() > 1) {
            // 判断是否继续加载
            checkLoadMore(0);
        }
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        EventBus.getDefault().post(new VideoFirstStartEvent());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_video_container_layout, null);
    }

    @Override
    public void onFragmentResume() {
        if (LogUtils.isDebug()) {
            Log.d("devlog", "parent onFragmentResume");
        }
        super.onFragmentResume();
        resumePlayback();
        if (resumedOnce) {
            // State event 291 with this container's id is posted only from the second resume on.
            EventBus.getDefault().post(new VideoStateEvent(291).setContainerId(getContainerId()));
        }
        resumedOnce = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Acts only when the inherited resumed flag is set; a repeated register does nothing
        // because registerNetworkReceiver checks receiverRegistered.
        if (resumed) {
            resumePlayback();
        }
    }

    @Override
    public void onFragmentPause() {
        if (LogUtils.isDebug()) {
            Log.d("devlog", "parent onFragmentPause");
        }
        super.onFragmentPause();
        // Posts state event 292 before the receiver is unregistered and gift animations pause.
        EventBus.getDefault().post(new VideoStateEvent(292).setContainerId(getContainerId()));
        pausePlayback();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (resumed) {
            pausePlayback();
        }
    }

    private void resumePlayback() {
        registerNetworkReceiver();
        if (giftHelper != null) {
            giftHelper.resume();
        }
    }

    private void pausePlayback() {
        unregisterNetworkReceiver();
        if (giftHelper != null) {
            giftHelper.pause();
        }
    }

    /**
     * 网络监听设置
     */
    private void registerNetworkReceiver() {
        // The receiver is built once and reused across resume and pause cycles.
        if (networkReceiver == null) {
            networkReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    final String action = intent.getAction();
                    boolean isConnected = NetworkUtils.isNetworkAvailable(getActivity().getApplicationContext());
                    final int currType = DeviceUtils.getNetworkTypeCode(getActivity().getApplicationContext());
                    // A NetworkChangeEvent is posted only when the type code differs from the last
                    // one seen; repeated broadcasts of the same type post nothing.
                    if (networkType != currType) {
                        networkType = currType;
                        // 通知当前页面
                        EventBus.getDefault().post(new NetworkChangeEvent().setConnected(isConnected));
                    }
                    TextUtils.equals(action, "kugoudouge.com.kugou.android.music.playstatechanged");
                }
            };
        }
        // Keeps the receiver from being registered twice when both resume paths fire.
        if (!receiverRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            intentFilter.addAction("kugoudouge.com.kugou.android.action.net_mode_changed");
            intentFilter.addAction("kugoudouge.com.kugou.android.music.playstatechanged");
            IntentBroadcaster.registerReceiver(networkReceiver, intentFilter);
            receiverRegistered = true;
        }
    }

    private void unregisterNetworkReceiver() {
        if (networkReceiver != null && receiverRegistered) {
            IntentBroadcaster.unregisterReceiver(networkReceiver);
            receiverRegistered = false;
        }
    }

    // ViewPager的回调
    @Override
    public Fragment getPageFragment(int position) {
        // Returns null for an empty list or an out-of-range position instead of throwing.
        if (CollectionUtils.isEmpty(videoList)) {
            return null;
        }
        if (position < 0 || position >= videoList.size()) {
            return null;
        }
        return createVideoFragment(position);
    }

    public Fragment createVideoFragment(int index) {
        VideoInfo info = videoList.get(index);
        Bundle bundle = new Bundle();
        bundle.putInt("keyKtvVideoIndex", index);
        bundle.putParcelable("keyKtvVideoInfo", info);
        bundle.putBoolean("isEnterIndex", index == enterIndex);
        bundle.putString(KtvIntent.playOpusMhpack, sourceTag);
        bundle.putInt("keyKtvVideoFromType", videoFromType);
        // Cleared so that only the first page created receives the source tag.
        sourceTag="";

        // Entries with a positive video id get a player page; any other entry, including a null
        // one, gets the empty page.
        if (info != null && info.getVideoId() > 0) {
            VideoPlayerFragment fragment = new VideoPlayerFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
        VideoEmptyPlayerFragment fragment = new VideoEmptyPlayerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getPageCount() {
        if (CollectionUtils.isEmpty(videoList)) {
            return 0;
        }
        return videoList.size();
    }

    public void onMoreClicked(View view) {
        if (view.getId() == R.id.ktv_common_title_three_point_more) {
            showMoreMenu();
        }
    }

    private void showMoreMenu() {
        VideoInfo video = getCurrentVideo();
        if (video == null) {
            return;
        }
        // A video with status 2 gets a toast instead of the menu.
        if (video.getStatus() == 2) {
            ToastUtils.show(activity, "视频已被删除");
            return;
        }
        if (moreDialog == null) {
            moreDialog = new VideoMoreDialog(activity);
        }
        moreDialog.setVideoInfo(video);
        moreDialog.show(moreButton);
    }

    private VideoInfo getCurrentVideo() {
        // Returns null when the list is absent or currentIndex is out of range, and callers treat
        // null as nothing to do.
        if (videoList != null && currentIndex >= 0 && currentIndex < videoList.size()) {
            return videoList.get(currentIndex);
        }
        return null;
    }

    // 删除视频事件
    public void onEventMainThread(PagedRequest evt) {
        if (paused || !isAlive()) {
            return;
        }
        // Event 16 carries the deleted video id in pageNum.
        if (evt.event == 16) {
            VideoInfo videoInfo = getCurrentVideo();
            int videoId = evt.pageNum;
            if (videoInfo == null) {
                return;
            }
            int index = removeVideoById(videoId);
            if (CollectionUtils.isEmpty(videoList)) {
                // The list is now empty, so event 18 is posted with the id and containerId before
                // the fragment closes.
                EventBus.getDefault().post(new PagedRequest(18).setPageNum(evt.pageNum)
                        .setPageSize(containerId));
                finish();
                return;
            } else {
                // Selects the entry before the removed one: removal at index 3 selects 2, while
                // removal at 0 (giving -1) or an id not found (-1, then -2) selects 0, and an
                // index past the end also becomes 0.
                index--;
                if (index >= videoList.size()) {
                    index = 0;
                }
                if (index < 0) {
                    index = 0;
                }
            }
            pagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(index);
            // Event 18 echoes the removed id and carries containerId in the page-size field.
            EventBus.getDefault().post(new PagedRequest(18).setPageNum(evt.pageNum)
                    .setPageSize(containerId));
        } else if (evt.event == 19) {
            // Event 19 opens the deleted-video tip without removing anything.
            showVideoDeletedDialog();
        }
    }

    private int removeVideoById(int videoId) {
        // Removes only the first match and returns its index, or -1 when nothing matches.
        for (int i = 0; i < videoList.size(); i++) {
            VideoInfo info = videoList.get(i);
            if (info.getVideoId() == videoId) {
                videoList.remove(i);
                return i;
            }
        }
        return -1;
    }

    public void onEventMainThread(GiftShowEvent event) {
        if (paused || !isAlive()) {
            return;
        }
        VideoInfo videoInfo = getCurrentVideo();
        if (videoInfo == null) {
            return;
        }
        // Built once for the fragment; each later show aims it at the shown video and its author.
        if (playController == null) {
            playController = new GiftSendController(activity, videoInfo.getVideoId(),
                    videoInfo.getPlayer().getPlayerId(), true);
        }
        // 赋值VideoId
        playController.setVideoId((long) videoInfo.getVideoId());
        playController.setUserId(videoInfo.getPlayer().getPlayerId());
        // Status 0 reopens the recharge dialog with the last chosen gift and count; any other
        // status opens the gift dialog.
        if (event.status == 0) {
            playController.showRechargeMethodDialog(playController.getLastGiftId(), playController.getLastGiftNum());
        } else {
            playController.showDialog();
        }
    }

    public void onEventMainThread(PlayOpusEvent event) {
        if (paused) {
            return;
        }
        // Re-posts the gift as a FreeGiftEvent, which this fragment also handles to play the
        // animation.
        EventBus.getDefault().post(
                new FreeGiftEvent(event.getGiftId(), event.getGiftCount(), event.getSenderName(), event.getComboType()));
    }

    public void onEventMainThread(PlayStateEvent event) {
        if (paused) {
            return;
        }
        if (playerHelper == null) {
            return;
        }

        if (event != null && event.hasLevelInfo()) {
            playerHelper.updateLevel(event.levelInfo.currLevel);
        }
    }

    public void onEventMainThread(FreeGiftEvent evt) {
        if (paused) {
            return;
        }
        // 显示礼物效果
        showGiftAnimation((int) evt.giftId, evt.giftCount, evt.senderName, evt.comboType);
    }

    public void onEventMainThread(VideoCommentEvent evt) {
        if (paused) {
            return;
        }
        if (evt.event == 291) {
            showCommentDialog(evt.type, evt.commentId);
        }
    }

    private void showGiftAnimation(int giftId, int count, String nickName, int comboType) {
        if (giftHelper == null) {
            // Created on first use, so pause and resume do nothing to animations until a gift has
            // been shown.
            giftHelper = new AnimationEvents(activity, giftArea, getHandler());
        }
        giftHelper.showGift(giftId, nickName, count, comboType);
    }

    private GiftSendController playController;

    private void dismissGiftDialogs() {
        if (playController != null) {
            playController.dismissAllDialogs();
        }
    }

    private void dismissCommentDialog() {
        if (commentDialog != null && commentDialog.isShowing()) {
            commentDialog.dismiss();
        }
    }

    private void showCommentDialog(int type, long commentId) {
        if (paused || !isAlive()) {
            return;
        }
        VideoInfo videoInfo = getCurrentVideo();
        if (videoInfo == null) {
            return;
        }
        if (commentDialog == null) {
            commentDialog = new VideoCommentDialog(this);
            commentDialog.setView(getView());
        }

        // Each show retargets the dialog to the current video, comment id and type; the scheduled
        // opening uses 0 for both.
        commentDialog.setCommentId(commentId);
        commentDialog.setCommentType(type);
        commentDialog.setVideoInfo(videoInfo);
        commentDialog.setHintText(getResources().getString(R.string.ktv_video_default_comment_hint_text));
        commentDialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Mirrors the increment in onCreate.
        activeCount--;
        // Does nothing if the receiver is already unregistered, since the method checks
        // receiverRegistered.
        unregisterNetworkReceiver();
        if (commentDialog != null) {
            commentDialog.clear();
            commentDialog.release();
            // Nulled so that a later showCommentDialog builds a fresh dialog.
            commentDialog = null;
        }
        if (giftHelper != null) {
            giftHelper.release();
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onInitSoftInputMode() {
        Activity activity = getActivity();
        if (activity != null) {
            // The keyboard starts hidden and the layout is not resized when it appears.
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
    }

    private void checkLoadMore(final int position) {
        // Loads only when the last entry is the placeholder, the list has more than one entry and
        // position is at most one before the end: with size 5, positions 3 and 4 load but 2 does
        // not.
        if (position < videoList.size() &&
                position >= 0 &&
                isPlaceholderAt(videoList.size() - 1) &&
                videoList.size() > 1 &&
                (videoList.size() - 1 - position) <= 1) {
            loadNextVideos(position);
        }
    }

    public void onEventMainThread(VideoRefreshEvent event) {
        if (this.paused) {
            return;
        }
        // -1 marks a refresh not tied to a page; it still honours isLoadMoreEnabled and the
        // in-flight flag.
        loadNextVideos(-1);
    }

    private boolean isPlaceholderAt(int index) {
        if (videoList == null || index >= videoList.size()) {
            return false;
        }
        VideoInfo videoInfo = videoList.get(index);
        if (videoInfo == null) {
            return false;
        }
        return videoInfo.getVideoId() == 0;
    }

    private void loadNextVideos(int pageIndex) {
        if (!isLoadMoreEnabled()) {
            return;
        }
        if (loadingNextPage || pagerAdapter == null) {
            return;
        }
        loadingNextPage = true;
        VideoListCallback listener = new VideoListCallback(pageIndex);

        // The last real entry chooses which protocol to call and with what parameters.
        VideoInfo lastValidVideo = findLastValidVideo();

        if (isWhiteVideo(lastValidVideo)) {
            int white = lastValidVideo.getWhite();
            int videoId = lastValidVideo.getVideoId();
            // The song hash is sent only when the entry has no video id.
            String songHash = videoId != 0 ? "" : lastValidVideo.getSongHash();
            VideoListProtocol protocol = new VideoListProtocol(activity);
            // Requests page nextPage with 20 items; both protocols report to the same callback.
            protocol.request(nextPage, 20, white, songHash, videoId, listener);
        } else {
            new NextVideoListProtocol(activity).request(nextPage, 20, listener);
        }
    }

    private VideoInfo findLastValidVideo() {
        if (videoList != null && videoList.size() > 0) {
            for (int i = videoList.size() - 1; i >= 0; i--) {
                VideoInfo videoInfo = videoList.get(i);
                if (videoInfo == null) {
                    continue;
                }
                // Skips the placeholder and any entry with neither a video id nor a song hash.
                if (videoInfo.getVideoId() == 0 && TextUtils.isEmpty(videoInfo.getSongHash())) {
                    continue;
                }
                return videoInfo;
            }
        }
        return null;
    }

    private boolean isWhiteVideo(VideoInfo info) {
        // White values 9, 8 and 6 select VideoListProtocol; anything else, or no entry, uses
        // NextVideoListProtocol.
        return info != null && (info.getWhite() == 9
                || info.getWhite() == 8
                ||info.getWhite()== 6);
    }

    private void onNoMoreVideos() {
        // The toast appears only when the user is on the placeholder page.
        if (isPlaceholderAt(currentIndex)) {
            ToastUtils.show(KGCommonApplication.getContext(), "你已经看完当前所有内容");
        }
        // Drops the trailing placeholder if it is still there.
        if (videoList.get(videoList.size() - 1).getVideoId() == 0) {
            videoList.remove(videoList.size() - 1);
        }
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(currentIndex);
        // Clearing hasMore turns off isLoadMoreEnabled and ends further requests; nextPage goes
        // back to 1.
        hasMore = false;
        nextPage = 1;
    }

    private void onVideoListLoaded(VideoList videoList, int position) {
        // hasMore must be set before appendVideos, which reads it to decide whether to keep the
        // placeholder.
        hasMore = (videoList != null && videoList.getIsNext() == 1);
        boolean added = videoList == null ? false : appendVideos(videoList.getVideoList());
        if (!added) {
            onNoMoreVideos();
            return;
        }
        adapterRefreshing = true;
        pagerAdapter.notifyDataSetChanged();
        adapterRefreshing = false;
        // Restores the current page after the refresh.
        viewPager.setCurrentItem(this.currentIndex);
        if (hasMore) {
            // nextPage advances only when the server reports another page.
            nextPage++;
        }
    }

    private boolean appendVideos(List<VideoInfo> videoList) {
        if (videoList == null || videoList.isEmpty()) {
            return false;
        }
        // Filters the incoming list in place, removing null entries and any id already present in
        // the pager's list.
        for (Iterator<VideoInfo> iter = videoList.iterator(); iter.hasNext(); ) {
            VideoInfo info = iter.next();
            if (info == null) {
                iter.remove();
                continue;
            }
            for (int i = 0; i < this.videoList.size(); i++) {
                VideoInfo temp = this.videoList.get(i);
                if (info.getVideoId() == temp.getVideoId()) {
                    iter.remove();
                    break;
                }
            }
        }
        if (videoList.isEmpty()) {
            return false;
        }
        // New entries go before a trailing placeholder: [A, B, P] plus [C, B] gives [A, B, C, P],
        // and P is then removed when hasMore is false.
        if (this.videoList.get(this.videoList.size() - 1).getVideoId() == 0) {
            this.videoList.addAll(this.videoList.size() - 1, videoList);
            if (!hasMore) {
                this.videoList.remove(this.videoList.size() - 1);
            }
        } else {
            this.videoList.addAll(videoList);
        }
        return true;
    }

    private class VideoListCallback implements NextVideoListProtocol.Callback,
            VideoListProtocol.Callback {

        private final int pageIndex;

        VideoListCallback(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        @Override
        public void onSuccess(VideoList videoList) {
            // Cleared first in both paths, so a later scroll can request again.
            loadingNextPage = false;
            // A null or empty page is treated as the end of the list.
            if (videoList == null || CollectionUtils.isEmpty(videoList.getVideoList())) {
                onNoMoreVideos();
                return;
            }
            onVideoListLoaded(videoList, pageIndex);
        }

        @Override
        public void onFailure(int errCode, String errMsg, ProtocolError error) {
            loadingNextPage = false;
            // Errors are shown only when the user is waiting on the placeholder page.
            if (isPlaceholderAt(currentIndex)) {
                ToastUtils.show(KGCommonApplication.getContext(), errMsg);
            }
        }
    }

    public int getFromType() {
        return fromType;
    }

    @Override
    protected void onInitTitle() {
        StatusBarUtils.setTranslucent(getActivity());
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public boolean canSlide() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Tracking errors are swallowed so that the menu still opens.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        onMoreClicked(v);
    }
}
