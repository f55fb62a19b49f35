/*
 * A full-screen short-video page: it builds a VideoPlayerController from the fragment arguments
 * (URL, start position) and fills the overlay and buttons from the AlbumVideoEntity passed with
 * them. Clicks are routed through onClick to handleClick, which sends like and follow requests
 * through AlbumActionHelper. updateLikeState and updateFollowState then change the shared
 * videoEntity, re-enable the buttons and redraw the icons. EventBus is registered in onCreate and
 * unregistered in onDestroy. A broadcast receiver toggles the video against music playback.
 * Lifecycle methods such as onPause use playerController directly, so initView must have run
 * before them.
 */
package com.zaltatro.android.albumsquare.square;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.android.albumsquare.square.entity.AlbumVideoEntity;
import com.zaltatro.android.albumsquare.square.event.AlbumDeleteEvent;
import com.zaltatro.android.albumsquare.square.event.AlbumPlayerDataEvent;
import com.zaltatro.android.albumsquare.square.event.AlbumPlayerEvent;
import com.zaltatro.android.albumsquare.square.event.AlbumVideoChangedEvent;
import com.zaltatro.android.albumsquare.square.event.PlaybackRequestEvent;
import com.zaltatro.android.albumsquare.square.util.AlbumSquareUtils;
import com.zaltatro.android.albumsquare.square.view.AlbumProgressDialog;
import com.zaltatro.android.albumsquare.square.view.AlbumSVPlayerView;
import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.annotation.ModuleId;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;

import de.greenrobot.event.EventBus;

/**
 * @Title: AlbumSVPlayFragment SVPlayFragment,Short Video
 */
@ModuleId(id = 393555396)
public class AlbumSVPlayFragment extends DelegateFragment implements View.OnClickListener {
    // 屏幕尺寸
    private int[] screenSize;

    // 全局
    private RelativeLayout rootLayout;

    // 播放视图
    private AlbumSVPlayerView playerView;
    /**
     * Shows the cover image over the player until the controller reports its first frame. At that
     * point it is hidden together with loadingBar.
     */
    private ImageView firstFrameView;
    private View loadingBar;

    //播放控制器
    private VideoPlayerController playerController;

    // 播放信息
    private LinearLayout bottomInfoLayout;
    private TextView atFriendText;
    private RelativeLayout locationLayout;
    private TextView locationText;
    private TextView commentContentText;
    private RelativeLayout songLayout;
    private ImageView songIcon;
    private TextView songText;

    // 控制
    private ImageView avatarView, followIconView;
    private ImageButton likeButton, discussButton, moreButton;
    private TextView likeCountText, commentCountText, shareCountText;

    //数据
    private int playFrom;
    private long currentUserId;
    private AlbumVideoEntity videoEntity;
    /**
     * Read from the "start_position" argument and passed to seekTo. A missing key gives 0 through
     * Bundle.getLong, so playback starts at the beginning.
     */
    private long startPosition;
    /**
     * Snapshot of videoEntity.is_like taken when the view is built. onDestroyView compares it with
     * the final state to decide whether to post a change event.
     */
    private int initialLikeState;

    AlbumProgressDialog progressDialog;
    /**
     * Makes the "already followed" icon run at most once per follow request. handleClick resets it
     * to false just before each requestFollow.
     */
    private boolean followShown = false;
    /**
     * Set only by the background-tap like path and cleared by updateLikeState on both success and
     * failure. While true, further background taps send no duplicate like request.
     */
    private boolean likeRequesting = false;
    private AlbumActionHelper actionHelper;
    /**
     * Updated by onFragmentResume and onFragmentPause. onResume plays only when it is true, so a
     * hidden fragment does not restart the video when the activity resumes.
     */
    private boolean fragmentVisible = true;

    // 音乐播放状态变化时，暂停或恢复短视频
    private final BroadcastReceiver playStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On each play-state broadcast the video does the opposite of the music service: if
            // music is playing, the video pauses; otherwise it resumes. Broadcasts are ignored
            // once onDestroyView has cleared AlbumSquareUtils.playerActive.
            if ("kugoudouge.com.kugou.android.music.playstatechanged".equals(intent.getAction())
                    && playerController != null && AlbumSquareUtils.playerActive) {
                if (PlaybackServiceUtil.isPlaying()) {
                    playerController.pause();
                } else {
                    playerController.play();
                }
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //actionHelper 初始化
        actionHelper = new AlbumActionHelper(this);
        actionHelper.init();
        // Paired with unregister in onDestroy. The onEventMainThread methods below receive the
        // posted events on the main thread, and that includes the AlbumPlayerDataEvent this
        // fragment posts itself.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 加载布局
        View view = inflater.inflate(R.layout.album_sv_play_main_layout, container, false);
        return view;
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public boolean hasPlayingBar() {
        return false;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 初始化View
        initView(savedInstanceState);
    }


    /**
     * 初始化UI
     */
    private void initView(Bundle savedInstanceState) {
        // Cached here and read lazily by the ScreenSizeProvider below: index 0 is the width and
        // index 1 is the height.
        screenSize = DeviceUtils.getScreenSize(KGCommonApplication.getContext());
        enableTitleDelegate();
        initDelegates();
        //透明标题栏
        getTitleDelegate().setTitleBarMode(0x00000004);
        getTitleDelegate().setSearchVisible(false);
        getTitleDelegate().setMenuVisible(false);
        getTitleDelegate().setBackgroundRes(R.drawable.transparent);
        getTitleDelegate().getBackIcon().setColorFilter(Color.parseColor("#ffffff"));

        rootLayout = (RelativeLayout) findViewById(R.id.album_root);
        //播放器
        playerView = (AlbumSVPlayerView) findViewById(R.id.album_sv_player_view);
        firstFrameView = (ImageView) findViewById(R.id.album_video_first_frame);
        firstFrameView.setVisibility(View.VISIBLE);
        loadingBar = findViewById(R.id.loading_bar);
        loadingBar.setVisibility(View.VISIBLE);

        // If the view is rebuilt while the fragment survives, the previous controller is stopped
        // and released before it is replaced, so two players never hold the surface.
        if (playerController != null) {
            playerController.stop();
            playerController.release();
        }
        playerController = new VideoPlayerController();
        playerController.setStateListener(new VideoPlayerController.PlaybackStateListener() {
            @Override
            public void onPlayStart() {

            }

            @Override
            public void onFirstFrame() {
                firstFrameView.setVisibility(View.GONE);
                loadingBar.setVisibility(View.GONE);
            }

            @Override
            public void onPlayEnd() {
            }
        });

        //初始化播放控制类
        playerController.attachView(playerView, new VideoPlayerController.ScreenSizeProvider() {
            @Override
            public int getWidth() {
                return screenSize[0];
            }

            @Override
            public int getHeight() {
                return screenSize[1];
            }
        });

        // All playback and entity data comes from the arguments. Without them no URL is set, and
        // videoEntity stays null, so the whole overlay block further down is skipped.
        Bundle args = getArguments();
        if (args != null) {
            String playUrl = args.getString("play_url");
            startPosition = args.getLong("start_position");

            if (LogUtils.isDebug) {
                LogUtils.debug("AlbumSVPlayFragment", "play url = " + playUrl + ", mStartPosition = " + startPosition);
            }
            if (!TextUtils.isEmpty(playUrl)) {
                // The URL is set before seeking so the seek applies to this source.
                // PlaybackRequestEvent is posted only when a non-empty URL was actually queued.
                playerController.setPlayUrl(playUrl, 0);
                playerController.seekTo(startPosition);
                EventBus.getDefault().post(new PlaybackRequestEvent());
            }
            videoEntity = (AlbumVideoEntity) args.getSerializable("play_entity");
            playFrom = args.getInt("play_from");
            currentUserId = args.getLong("current_user_id");
        }

        //播放信息
        bottomInfoLayout = (LinearLayout) findViewById(R.id.album_player_bottom_info_layout);
        atFriendText = (TextView) findViewById(R.id.album_at_friend_tv);
        locationLayout = (RelativeLayout) findViewById(R.id.album_player_location_layout);
        locationText = (TextView) findViewById(R.id.album_location_tv);
        commentContentText = (TextView) findViewById(R.id.album_comment_content_tv);
        songLayout = (RelativeLayout) findViewById(R.id.album_player_song_layout);
        songIcon = (ImageView) findViewById(R.id.album_player_song_iv);
        songText = (TextView) findViewById(R.id.album_player_song_tv);

        // 控制面板
        avatarView = (ImageView) findViewById(R.id.album_control_avatar);
        likeButton = (ImageButton) findViewById(R.id.album_control_like);
        discussButton = (ImageButton) findViewById(R.id.album_control_discuss);
        moreButton = (ImageButton) findViewById(R.id.album_control_more);
        likeCountText = (TextView) findViewById(R.id.album_sv_like_tv);
        commentCountText = (TextView) findViewById(R.id.album_sv_comment_tv);
        shareCountText = (TextView) findViewById(R.id.album_sv_share_tv);
        //修改定位图标颜色
        ImageView songImageView = (ImageView) findViewById(R.id.album_location_iv);
        songImageView.setColorFilter(Color.parseColor("#0fe99d"));
        followIconView = (ImageView) findViewById(R.id.album_follow_icon);

        // Every click listener and the broadcast receiver are set up only inside this block. With
        // a null entity the buttons do nothing and the play-state receiver is never registered.
        if (videoEntity != null) {
            initialLikeState = videoEntity.is_like;
            //封面
            if (!TextUtils.isEmpty(videoEntity.cover)) {
                Glide.with(this)
                        .load(videoEntity.cover)
                        .asBitmap()
                        .placeholder(R.drawable.fx_pub_empty_background).into(firstFrameView);
            }
            if (!TextUtils.isEmpty(videoEntity.nickname)) {
                atFriendText.setText(String.format("@%s", videoEntity.nickname));
                atFriendText.setVisibility(View.VISIBLE);
                atFriendText.setOnClickListener(this);
            }

            if (!TextUtils.isEmpty(videoEntity.city)) {
                locationLayout.setVisibility(View.VISIBLE);
                locationText.setText(videoEntity.city);
            } else {
                locationLayout.setVisibility(View.GONE);
            }

            // The caption source depends on the bucket: "fxvideo" uses title and "sharevideo" uses
            // desc. For example, a "sharevideo" entity with an empty desc hides the caption even
            // when title is set.
            if ("fxvideo".equals(videoEntity.video_bss_bucket) && !TextUtils.isEmpty(videoEntity.title)) {
                commentContentText.setVisibility(View.VISIBLE);
                commentContentText.setText(videoEntity.title);
            } else if ("sharevideo".equals(videoEntity.video_bss_bucket) && !TextUtils.isEmpty(videoEntity.desc)) {
                commentContentText.setVisibility(View.VISIBLE);
                commentContentText.setText(videoEntity.desc);
            } else {
                commentContentText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(videoEntity.song_name)) {
                songLayout.setVisibility(View.VISIBLE);
                songIcon.setColorFilter(Color.parseColor("#ffffff"));
                songText.setText(videoEntity.song_name);
            } else {
                songLayout.setVisibility(View.GONE);
            }

            //头像
            if (!TextUtils.isEmpty(videoEntity.header)) {
                Glide.with(this)
                        .load(videoEntity.header)
                        .asBitmap()
                        .placeholder(R.drawable.special_collect_user_fragment_item_avatar).into(avatarView);
            }

            //关注状态
            updateFollowIcon();

            //点赞
            likeButton.setColorFilter(Color.parseColor(videoEntity.is_like == 1 ? "#fb5555" : "#ffffff"));

            //显示各按钮数量
            updateActionCounts(videoEntity);

            avatarView.setOnClickListener(this);
            likeButton.setOnClickListener(this);
            discussButton.setOnClickListener(this);
            moreButton.setOnClickListener(this);
            followIconView.setOnClickListener(this);

            //注册监听
            rootLayout.setOnClickListener(this);

            // This is the only place the receiver is registered; onDestroy unregisters it
            // unconditionally.
            registerPlayStateReceiver();
        }

    }

    /**
     * A followed author hides the icon with INVISIBLE, so it keeps its layout space. Otherwise the
     * plain follow image is restored, which replaces the "followed" image that
     * showFollowIconThenHide may have set.
     */
    private void updateFollowIcon() {
        if (videoEntity.is_follow == 1) {
            followIconView.setVisibility(View.INVISIBLE);
        } else {
            followIconView.setImageResource(R.drawable.album_sv_follow_icon);
            followIconView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Like and comment counts are always formatted, zero included. The share count shows a number
     * only when it is positive; for example, share_num 0 shows the fixed label text instead.
     */
    private void updateActionCounts(AlbumVideoEntity videoEntity) {
        likeCountText.setText(AlbumSquareUtils.formatCount(videoEntity.like_num));
        commentCountText.setText(AlbumSquareUtils.formatCount(videoEntity.comment_num));
        if (videoEntity.share_num > 0) {
            shareCountText.setText(AlbumSquareUtils.formatCount(videoEntity.share_num));
        } else {
            shareCountText.setText("分享");
        }
    }

    private void registerPlayStateReceiver() {
        IntentFilter filter = new IntentFilter();
        // This must match the action string checked in playStateReceiver, or the receiver sees no
        // broadcasts.
        filter.addAction("kugoudouge.com.kugou.android.music.playstatechanged");
        IntentBroadcaster.registerReceiver(playStateReceiver, filter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers a resume before initView has created the controller.
        // fragmentVisible keeps a hidden page silent.
        if (fragmentVisible && playerController != null) {
            playerController.play();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses unconditionally and relies on initView having created playerController.
        playerController.pause();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        fragmentVisible = true;
        // Plays whenever the fragment becomes visible again, after marking it visible so a later
        // onResume also plays.
        playerController.play();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        fragmentVisible = false;
        // When the pauseWhenHidden flag is off, the video keeps playing while hidden.
        // fragmentVisible is still cleared, so onResume will not restart it.
        if (AlbumSquareUtils.pauseWhenHidden) {
            playerController.pause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the flag makes playStateReceiver ignore broadcasts that arrive after the view
        // is gone.
        AlbumSquareUtils.playerActive = false;

        // Posts only for playFrom 3 when the user ends in the unliked state after starting liked.
        // For example, initial 1 and final 0 posts; initial 0, liked then unliked, ends equal and
        // does not post; initial 0 and final 1 does not post.
        if (playFrom == 3 && videoEntity != null && videoEntity.is_like != initialLikeState && videoEntity.is_like == 0) {
            EventBus.getDefault().post(new AlbumVideoChangedEvent(videoEntity));
        }
    }


    @Override
    public void onDestroy() {
        // Releases the player and helper and removes both subscriptions before the superclass
        // teardown.
        playerController.stop();
        playerController.release();
        actionHelper.release();
        EventBus.getDefault().unregister(this);
        IntentBroadcaster.unregisterReceiver(playStateReceiver);
        super.onDestroy();
    }

    /**
     * Dispatches on the view id. The like and follow cases disable the tapped view, and
     * updateLikeState and updateFollowState make it clickable again.
     */
    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.album_root:
                //点赞
                if (videoEntity.is_like == 0 && !likeRequesting && NetworkUtils.isNetworkAvailable(KGCommonApplication.getContext())) {
                    if (UserEnvironment.isLogin() && AlbumSquareUtils.isClickAllowed(500)) {
                        likeRequesting = true;
                        actionHelper.requestLike(videoEntity.video_id, 0, 1);
                    }
                }
                break;
            case R.id.album_control_avatar:
            case R.id.album_at_friend_tv:
                //头像
                if (videoEntity.userid > 0) {
                    // Tapping the author of a video the current user opened from their own page
                    // closes this page instead of opening the profile again. The click is traced
                    // only when userid is positive.
                    if (currentUserId == videoEntity.userid) {
                        finish();
                    } else {
                        AlbumSquareUtils.openUserPage(this, videoEntity.userid, videoEntity.is_follow);
                    }
                    BackgroundServiceUtil.trace(new BaseTask(KGCommonApplication.getContext(), EasyTraceEvents.ALBUM_SV_CLICK_USER));
                }
                break;
            case R.id.album_follow_icon:
                if (!NetworkUtils.isNetworkAvailable(KGCommonApplication.getContext())) {
                    ToastUtils.show(KGCommonApplication.getContext(), R.string.no_network);
                    return;
                }
                if (!UserEnvironment.isLogin()) {
                    NavigationUtils.startLoginFragment(getActivity(), "其他");
                    return;
                }
                //+关注
                if (videoEntity.is_follow == 0) {
                    // followShown is reset so the next follow confirmation plays the icon change.
                    // The icon stays unclickable until updateFollowState receives a matching id.
                    followShown = false;
                    v.setClickable(false);
                    actionHelper.requestFollow(videoEntity.userid);
                }
                break;
            case R.id.album_control_like:
                if (!NetworkUtils.isNetworkAvailable(KGCommonApplication.getContext())) {
                    ToastUtils.show(KGCommonApplication.getContext(), R.string.no_network);
                    return;
                }
                //点赞
                if (!UserEnvironment.isLogin()) {
                    NavigationUtils.startLoginFragment(getActivity(), "其他");
                    return;
                }
                // The button stays disabled until updateLikeState, which re-enables it whether the
                // request succeeded or failed.
                v.setClickable(false);
                //0 ☆  1 ★
                actionHelper.requestLike(videoEntity.video_id, 0, videoEntity.is_like == 1 ? 0 : 1);
                break;
            case R.id.album_control_discuss:
                //评论
                AlbumSquareUtils.openComment(this, videoEntity, 2);
                break;
            case R.id.album_control_more:
                //更多
                boolean isOwner = false;
                if (UserEnvironment.isLogin()) {
                    // currentUserId comes from the arguments and is compared with the logged-in
                    // user. Logged out always means false, so the fourth argument below is true
                    // only for playFrom 2 when the ids match.
                    isOwner = currentUserId == UserEnvironment.getUserId();
                }
                AlbumSquareUtils.showMoreDialog(
                        this,
                        videoEntity,
                        2,
                        playFrom == 2 && isOwner,
                        new AlbumSquareUtils.PlayerDialogListener() {

                            @Override
                            public void onShow() {
                                // Any earlier dialog is dismissed first, so the field refers to
                                // just one showing dialog.
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                progressDialog = new AlbumProgressDialog(getContext());
                                progressDialog.show();

                            }

                            @Override
                            public void onProgress(long size, int percent) {
                                if (progressDialog != null) {
                                    progressDialog.setProgress(percent);
                                }
                            }

                            @Override
                            public void onDismiss() {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            }
                        });
                break;
        }
    }


    /**
     * Finishes the page on any AlbumDeleteEvent; event.video is only logged and is not compared
     * with videoEntity.
     */
    public void onEventMainThread(AlbumDeleteEvent event) {

        if (LogUtils.isDebug) {
            LogUtils.debug("AlbumSVPlayFragment", "AlbumDeleteVideoEvent " + event.video);
        }
        //视频已删除，关闭当前页面
        finish();
    }

    public void onEventMainThread(AlbumPlayerEvent event) {

        if (playerController == null) {
            return;
        }
        // Only type 2 events act on the player; all other types are ignored.
        if (event.type == 2) {
            if (LogUtils.isDebug) {
                LogUtils.debug("AlbumSVPlayFragment", "AlbumPlayerEvent " + event.type + ", " + event.shouldPlay);
            }
            if (event.shouldPlay) {
                playerController.play();
            } else {
                playerController.pause();
            }
        }
    }


    /**
     * A result counts as a failure when isLike is -1 or position is negative, and that case shows
     * a toast. A success changes the entity only when videoId matches. For example, like_num 10
     * with isLike 1 becomes 11, while an unlike at 0 stays 0. The posted AlbumPlayerDataEvent
     * comes back to this fragment and refreshes the counts.
     */
    public void updateLikeState(String videoId, int position, int isLike) {
        if (LogUtils.isDebug) {
            LogUtils.debug("AlbumSVPlayFragment", "updateFollowState videoId = " + videoId + ", position = " + position + ", isLike = " + isLike);
        }
        likeButton.setClickable(true);
        if (isLike != -1 && position >= 0) {
            if (videoEntity != null && videoId != null && videoId.equals(videoEntity.video_id)) {
                videoEntity.is_like = isLike;
                if (isLike == 1) {
                    videoEntity.like_num += 1;
                    BackgroundServiceUtil.trace(new BaseTask(KGCommonApplication.getContext(), EasyTraceEvents.ALBUM_SV_LIKE));
                } else {
                    if (videoEntity.like_num > 0) {
                        videoEntity.like_num -= 1;
                    }
                }

                likeButton.setColorFilter(Color.parseColor(videoEntity.is_like == 1 ? "#fb5555" : "#ffffff"));
                EventBus.getDefault().post(new AlbumPlayerDataEvent(videoEntity));
            }
            likeRequesting = false;
        } else {
            // 点赞失败
            likeRequesting = false;
            ToastUtils.show(getContext(), "点赞失败");
        }
    }


    /**
     * Redraws the counts from any non-null entity in the event, including the one updateLikeState
     * posts after a like change.
     */
    public void onEventMainThread(AlbumPlayerDataEvent event) {

        if (LogUtils.isDebug) {
            LogUtils.debug("AlbumSVPlayFragment", "AlbumPlayerDataUpdateEvent " + event.entity);
        }
        if (event.entity != null) {
            updateActionCounts(event.entity);
        }
    }


    public void updateFollowState(boolean isFollow, String followId) {
        // userid is compared as a string, so userid 42 matches followId "42". For a non-matching
        // id nothing changes and the icon stays unclickable.
        if (String.valueOf(videoEntity.userid).equals(followId)) {
            followIconView.setClickable(true);
            videoEntity.is_follow = isFollow ? 1 : 0;
            if (isFollow) {
                // The confirmation plays once per request. A repeated success callback only
                // updates is_follow.
                if (!followShown) {
                    followShown = true;
                    showFollowIconThenHide();
                }
            } else {
                updateFollowIcon();
            }
        }
    }


    private void showFollowIconThenHide() {
        // Runs only while the icon is visible: it swaps in the "followed" image and hides the icon
        // after 1000 ms, using INVISIBLE like updateFollowIcon.
        if (followIconView.getVisibility() == View.VISIBLE) {
            followIconView.setImageResource(R.drawable.album_sv_has_follow_icon);
            followIconView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (followIconView != null) {
                        followIconView.setVisibility(View.INVISIBLE);
                    }
                }
            }, 1000);
        }
    }

    @Override
    public void onClick(View v) {
        // Click tracking is wrapped so that any Throwable from the collector is swallowed and
        // handleClick still runs.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        handleClick(v);
    }

}
