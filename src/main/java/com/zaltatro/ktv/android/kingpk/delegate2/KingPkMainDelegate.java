/*
 * Drives a PK home screen inside a host fragment: it binds the views, shows either a guest login
 * panel or the player's medal, stars and season line, and keeps three cards up to date (bounty
 * challenge, K-room and star chat room). The cards refresh through a handler loop: refreshPeriodic
 * calls fetchKroomInfo, whose callback calls scheduleRefresh, which posts message 100, which calls
 * refreshPeriodic again. onPause stops that loop and onResume restarts it. Two SvgaCallback
 * instances pass playback back and forth between the two card icons through playChallengeAnim.
 * EventBus events drive the new-user guide, which waits for both the sign-task and banner replies,
 * and the coin and flower fly-in animations. The poll, attach-info and song-detail requests each
 * keep a loading flag, so a call made while one is in flight is dropped.
 */
package com.zaltatro.ktv.android.kingpk.delegate2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.permission.PermissionHandler;
import com.zaltatro.common.privacy.DougeLoginPrivacyNoticeDialog;
import com.zaltatro.common.useraccount.app.KgUserLoginAndRegActivity;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.dto.sing.kingpk.DougeChatRoomInfo;
import com.zaltatro.dto.sing.kingpk.DougeDialogBanner;
import com.zaltatro.dto.sing.kingpk.DougeLevelConfigList;
import com.zaltatro.dto.sing.kingpk.DougeNewSignTaskInfo;
import com.zaltatro.dto.sing.kingpk.KingPKSeasonInfo;
import com.zaltatro.dto.sing.kingpk.KingPkCompetitorLevel;
import com.zaltatro.dto.sing.kingpk.KingPkKRoomInfo;
import com.zaltatro.dto.sing.kingpk.KingPkLevelConfig;
import com.zaltatro.dto.sing.kingpk.KingPkRankList;
import com.zaltatro.dto.sing.kingpk.KingPkResult;
import com.zaltatro.dto.sing.kingpk.KingsBountyHomepageInfo;
import com.zaltatro.dto.sing.player.UserAttachInfo;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.activity.KingPkRankListener;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.helper.NumberFormatter;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.common.widget.KtvLocalSVGAImageView;
import com.zaltatro.ktv.android.common.widget.seekbar.KtvRatingBar;
import com.zaltatro.ktv.android.events.DismissEvent;
import com.zaltatro.ktv.android.event.notice.ContestNoticeEvent;
import com.zaltatro.ktv.android.kingpk.dialog.KtvDougeNewUserGuideDialog;
import com.zaltatro.ktv.android.kingpk.event.DougeAwardGoldenIconEvent;
import com.zaltatro.ktv.android.kingpk.event.DougeMainPopGuideEvent;
import com.zaltatro.ktv.android.kingpk.event.DougeNewUserAwardEvent;
import com.zaltatro.ktv.android.kingpk.event.MoreRecPlayerEvent;
import com.zaltatro.ktv.android.kingpk.event.RefreshGoldenNumEvent;
import com.zaltatro.ktv.android.kingpk.event.ShowDougeGuideEvent;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.android.kingpk.request.DougeChatRoomInfoRequest;
import com.zaltatro.ktv.android.kingpk.request.DougeDialogBannerRequest;
import com.zaltatro.ktv.android.kingpk.request.DougeLevelConfigListRequest;
import com.zaltatro.ktv.avatar.ConfigManager;
import com.zaltatro.ktv.android.kingpk.request.DougeNewSignTaskProtocol;
import com.zaltatro.ktv.android.kingpk.request.KingPkCompetitorLevelProtocol;
import com.zaltatro.ktv.android.kingpk.request.KingPkResultRequest;
import com.zaltatro.ktv.android.kingpk.request.KingPkRoomInfoRequest;
import com.zaltatro.ktv.android.kingpk.request.KingsBountyHomepageRequest;
import com.zaltatro.ktv.android.match.widget.BountyResultView;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.protocol.song.SongInfoProtocol;
import com.zaltatro.ktv.android.app.KtvRecordEntrance;
import com.zaltatro.dto.sing.song.songs.SongInfo;
import com.zaltatro.dto.sing.kingpk.KingPkSongInfo;
import com.zaltatro.common.useraccount.UserLogoutEvent;
import com.zaltatro.ktv.framework.common.util.SongInfoConverter;
import com.zaltatro.ktv.android.protocol.player.UserAttachInfoProtocol;
import com.zaltatro.ktv.android.song.view.KtvWaveView;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.status.KtvStatus;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class KingPkMainDelegate extends KtvBaseDelegate implements View.OnClickListener, KingPkRankListener {
    private View levelMedalParent;
    private View levelIconLogout;
    private View userInfoLayout;
    private View guestLoginLayout;
    private View loginButton;
    private View wechatLoginButton;
    private View qqLoginButton;
    private DougeLoginPrivacyNoticeDialog loginPrivacyDialog;
    private TextView kingpkTimeText;
    private KtvRatingBar ratingBar;
    private TextView onlineMoreText;
    private TextView cashCountText;
    private TextView flowerCountText;
    private ImageView cashIcon;
    private ImageView flowerIcon;
    private TextView kingpkOnlineText;
    private TextView challengeOnlineText;
    private ImageView levelMedalIcon;
    private ImageView challengeMedalIcon;
    private TextView challengeTimeText;
    private TextView kingpkSubtitle;
    private TextView levelMedalText;
    private View challengePlayerLayout;
    private View kingpkPlayerLayout;
    private TextView challengeSubtitle;
    private TextView chatRoomSubtitle;
    private View challengeTimeArea;
    private ImageView challengePlayerOnlineImage;
    private ImageView kingpkPlayerOnlineImage;
    private KtvLocalSVGAImageView kingpkPlayerSvga;
    private KtvLocalSVGAImageView challengePlayerSvga;
    private View kingpkTimeArea;
    /**
     * Last bounty status from the homepage reply. 0 selects the clock icon and the not-yet-open
     * text. Any other value selects the open state and lets playChallengeAnim play the challenge
     * icon.
     */
    private int bountyStatus;
    private KtvWaveView onlineWaveView;
    private TextView chatRoomOnlineText;
    private View chatRoomPlayerLayout;
    private ImageView[] headImages;
    private View starZoneSingerLayout;
    private ImageView starChatTitleImage;
    private View kingpkKroomLayout;
    private ImageView[] kingpkUserHeadImages;
    private BountyResultView bountyResultView;
    /**
     * Single-flight guard for fetchAttachInfo. It is cleared on both success and failure.
     */
    private boolean attachInfoLoading;
    /**
     * Single-flight guard for fetchKroomInfo. When a poll tick is skipped because of it, the loop
     * is not lost, because the in-flight request's callback still calls scheduleRefresh.
     */
    private boolean kroomLoading;
    private SvgaCallback kingpkSvgaCallback;
    private SvgaCallback challengeSvgaCallback;
    /**
     * Local copy of the gold count. RefreshGoldenNumEvent adds to it without a request;
     * fetchAttachInfo replaces it with the server value.
     */
    private int gbNum;
    /**
     * True once the challenge icon animation has been started or requested. On later hand-offs,
     * playChallengeAnim replays from frame 0 instead of calling startAnimation again.
     */
    private boolean challengeAnimating;
    /**
     * Set once the guide has been shown, or once the sign-task reply reports result 2. It blocks
     * further guide requests until logout clears it.
     */
    private boolean guideDone;
    /**
     * Delay between poll ticks, and the divisor that turns refreshIntervalMs into a tick count.
     */
    private int pollDelayMs;
    /**
     * How often the bounty and chat-room cards reload, in milliseconds. It starts at 60000 and is
     * overwritten with the bounty reply's interval seconds times 1000. A value of 0 stops those
     * two reloads entirely.
     */
    private int refreshIntervalMs;
    /**
     * Set while a sign-task/banner pair is outstanding, so overlapping requestSignTask calls are
     * ignored. tryShowGuide clears it once both replies have arrived.
     */
    private boolean signRunning;
    private boolean signLoaded;
    private boolean bannerLoaded;
    private KtvDougeNewUserGuideDialog newUserGuideDialog;
    /**
     * Records that a guide event arrived, so onResume can retry the guide if it has not been shown
     * yet.
     */
    private boolean guideRequested;
    private KingPkCompetitorLevel competitorLevel;
    private KingPkLevelConfig levelInfo;
    /**
     * Set when checkEscape is called while paused. onRankListRefresh then reruns the check, and
     * either reply clears the flag.
     */
    private boolean pendingLevelRefresh;
    private DougeDialogBanner dialogBanner;
    private DougeNewSignTaskInfo signTaskInfo;
    /**
     * Set only when the challenge SVGA loads successfully. Until then, playChallengeAnim and the
     * bounty reply keep asking for the file again.
     */
    private boolean challengeIconLoaded;
    private Dialog escapeDialog;
    private String openHours;
    /**
     * Room id from the latest K-room reply, exposed through getKroomId.
     */
    private long kroomId;
    private boolean chatRoomLoading;
    private int chatRoomOpenStatus;
    private boolean matchEnabled;
    /**
     * Poll counter. It is reset to 0 on resume and when the guide dialog methods restart polling,
     * so the first tick after that reloads every card.
     */
    private int tickCount;
    private boolean bountyLoading;

    public long getKroomId() { return kroomId; }

    public boolean isMatchEnabled() { return matchEnabled; }

    public void setMatchEnabled(boolean enabled) { matchEnabled = enabled; }

    public KingPkCompetitorLevel getCompetitorLevel() { return competitorLevel; }

    public int getChatRoomOpenStatus() { return chatRoomOpenStatus; }

    private List<KingPkLevelConfig> levelConfigs = new ArrayList();

    /**
     * Returns an empty string until a bounty reply has supplied open hours, so callers never
     * receive null.
     */
    public String getOpenHours() { return openHours != null ? openHours : ""; }

    /**
     * Listens to one of the two SVGA icons. Type 0 is the K-room PK icon and type 1 is the
     * challenge icon. Load results switch between the animation and its static fallback image, and
     * frame steps hand playback to the other icon.
     */
    private class SvgaCallback implements KtvLocalSVGAImageView.KtvLocalSVGACallBack {
        private int type;

        public SvgaCallback(int type) {
            this.type = 0;
            this.type = type;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
        }

        /**
         * A successful load shows the animation and hides the static image. For the challenge icon
         * it also records that the file no longer needs loading.
         */
        @Override
        public void onLoadSuccess() {
            if (type == 1) {
                challengeIconLoaded = true;
            }
            setSvgaVisible(false, type);
        }

        /**
         * A failed source load falls back to the static image.
         */
        @Override
        public void onLoadSourceError(Throwable th) {
            setSvgaVisible(true, type);
        }

        @Override
        public void onError(Throwable th) {
            setSvgaVisible(true, type);
        }

        /**
         * The hand-off points are frame 25 of the PK icon and frame 20 of the challenge icon. At
         * each one, the icon is moved to a fixed frame and playChallengeAnim schedules the other
         * icon one second later, so the two icons take turns.
         */
        @Override
        public void onStep(int frame, double percentage) {
            LogUtils.debug("onStep", "type = " + type + " ** i = " + frame);
            if (type == 0 && frame == 25) {
                if (kingpkPlayerSvga != null) {
                    kingpkPlayerSvga.stepToFrame(26, false);
                    playChallengeAnim(type);
                }
            } else if (type == 1 && frame == 20) {
                if (challengePlayerSvga != null) {
                    challengePlayerSvga.stepToFrame(0, false);
                    playChallengeAnim(type);
                }
            }
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onRepeat() {
            LogUtils.debug("onRepeat", "type = " + type);
        }
    }

    /**
     * Sets the poll defaults: 5000 ms per tick and 60000 ms between card reloads, which means the
     * bounty and chat-room cards reload every 12th tick. It also creates the two-slot array for
     * the K-room head images.
     */
    public KingPkMainDelegate(KtvBaseFragment ktvBaseFragment) {
        super(ktvBaseFragment);
        pendingLevelRefresh = false;
        challengeIconLoaded = false;
        challengeAnimating = false;
        guideDone = false;
        pollDelayMs = 5000;
        refreshIntervalMs = 60000;
        tickCount = 0;
        bannerLoaded = false;
        signLoaded = false;
        guideRequested = false;
        levelConfigs = new ArrayList();
        otherLevelConfigs = new ArrayList();
        kingpkUserHeadImages = new ImageView[2];
    }

    private List<KingPkLevelConfig> otherLevelConfigs;

    /**
     * Must run before any other method that touches views, because every view field is assigned
     * here. The SVGA callbacks are attached before any file is loaded, so no load result is
     * missed. The method ends by starting the competitor fetch, the poll loop and the attach-info
     * fetch. The PK icon animation is loaded one second later.
     */
    public void bindViews(View view, View savedInstanceState) {
        super.setView(view);
        levelMedalParent = ViewUtils.findViewWithFallback(view, savedInstanceState, R.id.ktv_level_medal_parent);
        levelIconLogout = ViewUtils.findViewWithFallback(view, savedInstanceState, R.id.ktv_level_icon_logout);
        userInfoLayout = ViewUtils.findViewWithFallback(view, savedInstanceState, R.id.ktv_user_info_layout);
        guestLoginLayout = ViewUtils.findViewWithFallback(view, savedInstanceState, R.id.ktv_guest_login_layout);
        loginButton = ViewUtils.findViewWithFallback(view, savedInstanceState, R.id.ktv_login_btn);
        wechatLoginButton = ViewUtils.findViewWithFallback(view, savedInstanceState, R.id.ktv_login_wechat);
        qqLoginButton = ViewUtils.findViewWithFallback(view, savedInstanceState, R.id.ktv_login_qq);
        kingpkTimeText = (TextView) ViewUtils.findViewWithFallback(view, savedInstanceState, R.id.ktv_kingpk_time);
        ratingBar = (KtvRatingBar) ViewUtils.findViewWithFallback(view, savedInstanceState, R.id.ktv_my_player_level_rating_bar);
        onlineMoreText = (TextView) ViewUtils.findViewWithFallback(view, savedInstanceState, R.id.ktv_online_player_more);
        kingpkTimeArea = ViewUtils.findViewWithFallback(view, savedInstanceState, R.id.ktv_kingpk_time_area);
        // The season row stays hidden until showSeasonInfo has a season name to show.
        kingpkTimeArea.setVisibility(View.INVISIBLE);
        cashCountText = (TextView) ViewUtils.findView(view, R.id.ktv_player_cash_icon_count);
        flowerCountText = (TextView) ViewUtils.findView(view, R.id.ktv_player_flower_count);
        cashIcon = (ImageView) ViewUtils.findView(view, R.id.ktv_player_cash_icon);
        flowerIcon = (ImageView) ViewUtils.findView(view, R.id.ktv_player_flower_icon);
        kingpkOnlineText = (TextView) ViewUtils.findViewWithFallback(view, savedInstanceState, R.id.ktv_kingpk_player_online);
        challengeOnlineText = (TextView) ViewUtils.findViewWithFallback(view, savedInstanceState, R.id.ktv_challenge_player_online);
        levelMedalIcon = (ImageView) ViewUtils.findViewWithFallback(view, savedInstanceState, R.id.ktv_my_level_medal);
        challengeMedalIcon = (ImageView) ViewUtils.findViewWithFallback(view, savedInstanceState, R.id.ktv_my_challenge_medal);
        challengeTimeText = (TextView) ViewUtils.findViewWithFallback(view, savedInstanceState, R.id.ktv_kingpk_challenge_time);
        kingpkSubtitle = (TextView) ViewUtils.findViewWithFallback(view, savedInstanceState, R.id.ktv_kingpk_subtitle);
        levelMedalText = (TextView) ViewUtils.findViewWithFallback(view, savedInstanceState, R.id.ktv_my_level_medal_text);
        challengePlayerLayout = ViewUtils.findViewWithFallback(view, savedInstanceState, R.id.ktv_challenge_player_layout);
        kingpkPlayerLayout = ViewUtils.findViewWithFallback(view, savedInstanceState, R.id.ktv_kingpk_player_layout);
        challengeSubtitle = (TextView) ViewUtils.findViewWithFallback(view, savedInstanceState, R.id.ktv_challenge_subtitle);
        chatRoomSubtitle = (TextView) ViewUtils.findViewWithFallback(view, savedInstanceState, R.id.ktv_star_chatroom_subtitle);
        challengeTimeArea = ViewUtils.findViewWithFallback(view, savedInstanceState, R.id.ktv_kingpk_challenge_time_area);
        challengePlayerOnlineImage = (ImageView) ViewUtils.findViewWithFallback(view, savedInstanceState, R.id.ktv_challenge_player_online_image);
        kingpkPlayerOnlineImage = (ImageView) ViewUtils.findViewWithFallback(view, savedInstanceState, R.id.ktv_kingpk_player_online_image);
        kingpkPlayerSvga = (KtvLocalSVGAImageView) ViewUtils.findViewWithFallback(view, savedInstanceState, R.id.ktv_kingpk_player_online_svga);
        challengePlayerSvga = (KtvLocalSVGAImageView) ViewUtils.findViewWithFallback(view, savedInstanceState, R.id.ktv_challenge_player_online_svga);
        kingpkSvgaCallback = new SvgaCallback(0);
        challengeSvgaCallback = new SvgaCallback(1);
        kingpkPlayerSvga.setOutputCallback(kingpkSvgaCallback);
        challengePlayerSvga.setOutputCallback(challengeSvgaCallback);
        onlineWaveView = (KtvWaveView) ViewUtils.findViewWithFallback(view, savedInstanceState, R.id.ktv_online_wave);
        chatRoomOnlineText = (TextView) ViewUtils.findViewWithFallback(view, savedInstanceState, R.id.ktv_chat_room_player_online);
        chatRoomPlayerLayout = ViewUtils.findViewWithFallback(view, savedInstanceState, R.id.ktv_chat_room_player_layout);
        // Three slots, which caps the chat-room singer avatars that fetchChatRoom can fill.
        headImages = new ImageView[3];
        headImages[0] = (ImageView) ViewUtils.findViewWithFallback(view, savedInstanceState, R.id.ktv_head_img1);
        headImages[1] = (ImageView) ViewUtils.findViewWithFallback(view, savedInstanceState, R.id.ktv_head_img2);
        headImages[2] = (ImageView) ViewUtils.findViewWithFallback(view, savedInstanceState, R.id.ktv_head_img3);
        starZoneSingerLayout = ViewUtils.findViewWithFallback(view, savedInstanceState, R.id.ktv_star_zone_singer_layout);
        starChatTitleImage = (ImageView) ViewUtils.findViewWithFallback(view, savedInstanceState, R.id.ktv_kingpk_star_chat_title);
        kingpkKroomLayout = ViewUtils.findViewWithFallback(view, savedInstanceState, R.id.ktv_kingpk_kroom_layout);
        kingpkUserHeadImages[0] = (ImageView) ViewUtils.findViewWithFallback(view, savedInstanceState, R.id.ktv_kingpk_user_headimg1);
        kingpkUserHeadImages[1] = (ImageView) ViewUtils.findViewWithFallback(view, savedInstanceState, R.id.ktv_kingpk_user_headimg2);
        // setNeedCancel(false) is set on both icons before loading begins.
        kingpkPlayerSvga.setNeedCancel(false);
        challengePlayerSvga.setNeedCancel(false);
        onlineMoreText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        wechatLoginButton.setOnClickListener(this);
        qqLoginButton.setOnClickListener(this);
        // Login state is read once here. onNewIntent and the logout event change it later.
        if (GlobalUser.isLoggedIn()) {
            setMatchEnabled(true);
        }
        refreshCompetitor(true);
        refreshPeriodic();
        fetchAttachInfo();
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadKingPkSvga();
            }
        }, 1000);
    }

    /**
     * The animation is only loaded when storage permission is granted; otherwise the static image
     * stays. Integer.MAX_VALUE is passed as the repeat count.
     */
    public void loadKingPkSvga() {
        if (PermissionHandler.hasStoragePermission(KGCommonApplication.getContext())) {
            if (kingpkPlayerSvga != null) {
                kingpkPlayerSvga.loadFile("douge_svga_kingpk_play_icon_view", true, Integer.MAX_VALUE);
            }
        }
    }

    /**
     * Reloads both icon animations once a dismissal event arrives. The challenge animation is
     * reloaded only while the bounty is open (status not 0).
     */
    public void onEventMainThread(DismissEvent de) {
        if (de != null) {
            if (kingpkPlayerSvga != null) {
                kingpkPlayerSvga.loadFile("douge_svga_kingpk_play_icon_view", true, Integer.MAX_VALUE);
            }
            if (challengePlayerSvga != null && bountyStatus != 0) {
                challengePlayerSvga.loadFile("douge_svga_kingpk_challenge_icon_view_new", false, Integer.MAX_VALUE);
            }
        }
    }

    /**
     * Stops both icon animations and closes any open privacy dialog, so nothing remains attached
     * to the destroyed screen.
     */
    @Override
    public void onDestroy2() {
        super.onDestroy2();
        if (kingpkPlayerSvga != null) {
            kingpkPlayerSvga.stopSVGAAnimation();
        }
        if (challengePlayerSvga != null) {
            challengePlayerSvga.stopSVGAAnimation();
        }
        dismissLoginPrivacy();
    }

    /**
     * Guests get the login panel and only the season line. A logged-in user without a player id is
     * sent to login, but the level request is still made. A successful reply must carry a player
     * base to be accepted; otherwise it is treated like a failure. Passing tryActivity true also
     * runs the escape check after the level is shown.
     */
    public void refreshCompetitor(boolean tryActivity) {
        if (!GlobalUser.isLoggedIn()) {
            resetLoginView();
            fetchSeason();
            return;
        }
        if (!GlobalUser.hasPlayerId()) {
            doLogin();
        }
        KingPkCompetitorLevelProtocol protocol = new KingPkCompetitorLevelProtocol(activity);
        protocol.fetchCompetitorLevel(new KingPkCompetitorLevelProtocol.Callback2() {
            @Override
            public void onSuccess(KingPkCompetitorLevel competitorLevel) {
                if (competitorLevel != null && competitorLevel.getPlayerBase() != null) {
                    KingPkMainDelegate.this.competitorLevel = competitorLevel;
                    // Publishes the current season level to the shared PkConfigStore so other
                    // screens can read it.
                    PkConfigStore.getInstance().setCurrentLevel(competitorLevel.getCurrentSeasonPlayerLevel());
                    showLevel(competitorLevel);
                    levelInfo = KingPkMainDelegate.this.competitorLevel.getLevelInfo();
                    if (tryActivity) {
                        checkEscape();
                    }
                } else {
                    showLoadError(null);
                }
            }

            @Override
            public void onFailure(int code, String errorMsg, ProtocolError error) {
                showLoadError(errorMsg);
            }
        });
    }

    /**
     * levelConfigLoaded is set only when a non-null reply arrives. After a failure, the next
     * loadLevelConfigs call asks again.
     */
    private void fetchLevelConfigs() {
        DougeLevelConfigListRequest request = new DougeLevelConfigListRequest(activity);
        request.requestLevelConfigs(new DougeLevelConfigListRequest.LevelConfigCallback() {
            @Override
            public void onSuccess(DougeLevelConfigList config) {
                if (config != null) {
                    levelConfigLoaded = true;
                    handleLevelConfigs(config.getLevelInfoList());
                }
            }

            @Override
            public void onFailure(int code, String errorMsg, ProtocolError error) {
            }
        });
    }

    public void loadLevelConfigs() {
        if (!levelConfigLoaded) {
            fetchLevelConfigs();
        }
    }

    /**
     * The list is handed to ConfigManager; no field of this class stores it.
     */
    private void handleLevelConfigs(List<KingPkLevelConfig> levelInfoList) {
        ConfigManager.getInstance().setDougeLevelConfigs(levelInfoList);
    }

    /**
     * Used for guests: it calls the same level request as refreshCompetitor but reads only the
     * season from the reply.
     */
    private void fetchSeason() {
        KingPkCompetitorLevelProtocol protocol = new KingPkCompetitorLevelProtocol(activity);
        protocol.fetchCompetitorLevel(new KingPkCompetitorLevelProtocol.Callback2() {
            @Override
            public void onSuccess(KingPkCompetitorLevel competitorLevel) {
                if (competitorLevel != null) {
                    showSeasonInfo(competitorLevel.getSeason());
                }
            }

            @Override
            public void onFailure(int code, String errorMsg, ProtocolError error) {
            }
        });
    }

    private boolean levelConfigLoaded;

    /**
     * When paused, the check is deferred through pendingLevelRefresh rather than dropped. A result
     * state of -2 opens the escape dialog, but only if the screen is still not paused when the
     * reply comes back.
     */
    private void checkEscape() {
        if (paused) {
            pendingLevelRefresh = true;
            return;
        }
        KingPkResultRequest request = new KingPkResultRequest(activity);
        request.fetchResult(new KingPkResultRequest.KingPkResultCallback() {
            @Override
            public void onSuccess(KingPkResult result) {
                pendingLevelRefresh = false;
                if (result != null && result.getState() == -2 && !paused) {
                    showEscapeDialog();
                }
            }

            @Override
            public void onFailure(int code, String errorMsg, ProtocolError error) {
                pendingLevelRefresh = false;
            }
        });
    }

    /**
     * Only one escape dialog is shown at a time. The positive button opens the main message tab;
     * both buttons dismiss.
     */
    private void showEscapeDialog() {
        if (escapeDialog != null && escapeDialog.isShowing()) {
            return;
        }
        String msg = activity.getResources().getString(R.string.ktv_king_pk_escape_msg);
        Drawable drawable = activity.getResources().getDrawable(com.zaltatro.common.R.drawable.ktv_kingpk_icon_star_fill);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The star drawable replaces the single character at offset 11 of the message string.
        ImageSpan span = new ImageSpan(drawable, 1);
        int index = 11;
        SpannableString fillContent = new SpannableString(msg);
        fillContent.setSpan(span, index, index + 1, 34);
        escapeDialog = DialogHelper.createDialog(activity, "", fillContent, activity.getString(R.string.ktv_king_pk_show_score), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FragmentStartHelper.openMainMessageTab();
                dialog.dismiss();
            }
        }, activity.getString(R.string.ktv_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        escapeDialog.show();
    }

    /**
     * Switches from the guest panel to the player panel and fills the medal and star bar. The star
     * count comes from the level info; when that is 0 or absent, KingPkHelper.fractionToTenths of
     * the current season level is used instead.
     */
    private void showLevel(KingPkCompetitorLevel competitorLevelParam) {
        levelMedalParent.setVisibility(View.VISIBLE);
        levelIconLogout.setVisibility(View.GONE);
        userInfoLayout.setVisibility(View.VISIBLE);
        guestLoginLayout.setVisibility(View.GONE);
        competitorLevelParam.getPlayerBase();
        ratingBar.setVisibility(View.VISIBLE);
        KingPkHelper.bindLevelViews(competitorLevelParam.getLevelInfo(), levelMedalIcon, levelMedalText);
        int stars = competitorLevelParam.getLevelInfo() != null ? competitorLevelParam.getLevelInfo().getStarNum() : 0;
        int star = stars != 0 ? stars : KingPkHelper.fractionToTenths(competitorLevelParam.getCurrentSeasonPlayerLevel());
        ratingBar.setStarTotalCount(star);
        showSeasonInfo(competitorLevelParam.getSeason());
    }

    /**
     * Resuming restarts what onPause stopped. It retries a guide that was requested but not yet
     * shown (the sign-task request runs only if sign info is already held). It resets tickCount to
     * 0, so this refresh reloads all three cards. It also reloads the coin counts when
     * KtvConfig.reloadOnResume is false, and restarts the chat-room wave if it is showing.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!guideDone && guideRequested) {
            requestSignTask(signTaskInfo != null);
        }
        tickCount = 0;
        refreshPeriodic();
        if (kingpkPlayerSvga != null) {
            kingpkPlayerSvga.resumeAnimation();
        }
        if (!KtvConfig.reloadOnResume) {
            fetchAttachInfo();
        }
        if (onlineWaveView != null && onlineWaveView.getVisibility() == View.VISIBLE) {
            onlineWaveView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing message 100 stops the poll loop. A K-room reply that is already on its way can
        // still post one more tick, but fetchKroomInfo returns early while paused, so that tick
        // schedules nothing.
        getHandler().removeMessages(100);
        if (onlineWaveView != null && onlineWaveView.getVisibility() == View.VISIBLE) {
            onlineWaveView.pause();
        }
    }

    /**
     * Stops polling and resumes the guide dialog's video while it is showing.
     */
    public void hideGuideDialog() {
        getHandler().removeMessages(100);
        if (newUserGuideDialog != null && newUserGuideDialog.isShowing()) {
            newUserGuideDialog.resumeVideo();
        }
    }

    /**
     * Pauses the guide dialog's video if it is showing, and restarts polling from tick 0.
     */
    public void showGuideDialog() {
        if (newUserGuideDialog != null && newUserGuideDialog.isShowing()) {
            newUserGuideDialog.pauseVideo();
        }
        tickCount = 0;
        refreshPeriodic();
    }

    /**
     * Only acts while matching is disabled. When the stored guest flag is true, the competitor
     * refresh waits 500 ms; otherwise it is posted with no delay. The flag is cleared after the
     * refresh. Coin counts are reloaded right away.
     */
    @Override
    public void onNewIntent(Intent i) {
        super.onNewIntent(i);
        if (!isMatchEnabled()) {
            final boolean clearSigned = KtvPreferences.getBoolean("key_ktv_is_guest_match_enabled", false);
            if (getHandler() != null) {
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshCompetitor(true);
                        KtvPreferences.putBoolean("key_ktv_is_guest_match_enabled", false);
                    }
                }, clearSigned ? 500 : 0);
            }
            fetchAttachInfo();
        }
    }

    /**
     * Turning guideDone back off lets the next user who logs in see the guide.
     */
    public void onEventMainThread(UserLogoutEvent event) { // the logout notice (was an onLogout override the delegates do not have)
        setMatchEnabled(false);
        guideDone = false;
        resetLoginView();
    }

    /**
     * Builds "Name: begin-end". Hyphens inside each time become dots, so the one hyphen left
     * separates begin from end. When both times are empty, only "Name: " is shown. With no season
     * or an empty name, the row keeps its previous state.
     */
    private void showSeasonInfo(KingPKSeasonInfo season) {
        StringBuffer seasonTime = new StringBuffer();
        if (season != null && !StringUtils.isEmpty(season.getName())) {
            seasonTime.append(season.getName());
            seasonTime.append(": ");
            if (!StringUtils.isEmpty(season.getBeginTime()) && !StringUtils.isEmpty(season.getEndTime())) {
                seasonTime.append(season.getBeginTime().replace("-", "."));
                seasonTime.append("-");
                seasonTime.append(season.getEndTime().replace("-", "."));
            }
            kingpkTimeArea.setVisibility(View.VISIBLE);
            kingpkTimeText.setVisibility(View.VISIBLE);
            kingpkTimeText.setText(seasonTime.toString());
        }
    }

    /**
     * Drops back to the guest panel and shows the server message, or a fixed fallback text when
     * the message is null or empty.
     */
    private void showLoadError(String message) {
        resetLoginView();
        if (StringUtils.isEmpty(message)) {
            message = "获取玩家信息失败";
        }
        ToastUtils.show(activity, message);
    }

    /**
     * Does nothing without a network connection. The string argument names this screen's login
     * action as the caller.
     */
    public void doLogin() {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            return;
        }
        GlobalUser.login(activity, "DougeMainFragment.doLoginAction", null);
    }

    /**
     * Guest layout: hides the star bar and medal, and shows the login panel and the logged-out
     * icon. userInfoLayout is made INVISIBLE rather than GONE, so it still takes up space.
     */
    private void resetLoginView() {
        if (ratingBar != null) {
            ratingBar.setVisibility(View.GONE);
        }
        guestLoginLayout.setVisibility(View.VISIBLE);
        userInfoLayout.setVisibility(View.INVISIBLE);
        levelIconLogout.setVisibility(View.VISIBLE);
        levelMedalParent.setVisibility(View.GONE);
    }

    /**
     * The avatar opens the user's own zone page, or the login flow for a guest. The more-players
     * text posts a MoreRecPlayerEvent only when the network is connected. WeChat and QQ buttons go
     * through the privacy notice first; the plain login button does not.
     */
    public void onViewClicked(View v) {
        int id = v.getId();
        if (id == R.id.ktv_head_img) {
            if (!GlobalUser.isLoggedIn()) {
                UmsAgent.onEventValue(activity, "ktv_singerpk_homepage_login_click", "2");
                LoginLauncher.launchLogin(activity);
                return;
            }
            UmsAgent.onEvent(activity, "ktv_singerpk_mainpage_head_click");
            long userId = GlobalUser.getUserId();
            FragmentStartHelper.openZonePage(userId);
        } else if (id == R.id.ktv_online_player_more) {
            if (!CommonUtils.isNetworkConnected(activity)) {
                ToastUtils.show(activity, R.string.ktv_no_network);
                return;
            }
            UmsAgent.onEventValue(activity, "ktv_singerpk_mainpage_more_online_player_click", "1");
            final MoreRecPlayerEvent event = new MoreRecPlayerEvent(0);
            EventBus.getDefault().post(event);
        } else if (id == R.id.ktv_login_btn) {
            LoginLauncher.launchLogin(activity);
        } else if (id == R.id.ktv_login_wechat) {
            showLoginPrivacy("weixin");
        } else if (id == R.id.ktv_login_qq) {
            showLoginPrivacy("qq");
        }
    }

    private void startLoginActivity(String loginType) {
        Intent intent = new Intent(activity, KgUserLoginAndRegActivity.class);
        intent.putExtra("quick_login_from_web_type", loginType);
        activity.startActivity(intent);
    }

    /**
     * Dismisses any earlier notice first, so at most one is held. The login activity starts only
     * from the dialog's confirm callback, with the login type passed as an extra.
     */
    private void showLoginPrivacy(final String loginType) {
        if (activity == null) {
            return;
        }
        dismissLoginPrivacy();
        loginPrivacyDialog = new DougeLoginPrivacyNoticeDialog(activity, new Runnable() {
            @Override
            public void run() {
                startLoginActivity(loginType);
            }
        });
        loginPrivacyDialog.show();
    }

    private void dismissLoginPrivacy() {
        if (loginPrivacyDialog != null) {
            if (loginPrivacyDialog.isShowing()) {
                loginPrivacyDialog.dismiss();
            }
            loginPrivacyDialog = null;
        }
    }

    /**
     * Every path that skips the guide posts DougeMainPopGuideEvent(20) instead of staying silent,
     * the same event the guide dialog posts when it is dismissed. The exception is an event that
     * arrives after the guide is done, which is dropped with nothing posted.
     */
    public void onEventMainThread(ShowDougeGuideEvent event) {
        if (guideDone) {
            return;
        }
        if (event == null || !alive) {
            EventBus.getDefault().post(new DougeMainPopGuideEvent(20));
            return;
        }
        guideRequested = true;
        requestSignTask(event.showSignInfo);
    }

    /**
     * The sign-task and banner requests run together, and each reply sets its own flag. When the
     * sign dialog is not wanted, its flag is preset to true, so only the banner reply is awaited.
     */
    private void requestSignTask(boolean showDialog) {
        if (signRunning) {
            return;
        }
        signRunning = true;
        signLoaded = false;
        bannerLoaded = false;
        if (showDialog) {
            fetchSignTask();
        } else {
            signLoaded = true;
        }
        fetchBanner();
    }

    /**
     * Either outcome marks the sign part done. Result 1 keeps the task info for the guide and
     * posts a ContestNoticeEvent. Result 2 marks the guide as done, so later guide events are
     * ignored.
     */
    private void fetchSignTask() {
        DougeNewSignTaskProtocol protocol = new DougeNewSignTaskProtocol(activity);
        protocol.fetchNewSignTask(new DougeNewSignTaskProtocol.Callback2() {
            @Override
            public void onSuccess(DougeNewSignTaskInfo result) {
                signLoaded = true;
                tryShowGuide();
                if (result != null) {
                    if (result.getResult() == 1) {
                        signTaskInfo = result;
                        EventBus.getDefault().post(new ContestNoticeEvent());
                    }
                    if (result.getResult() == 2) {
                        guideDone = true;
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorMsg, ProtocolError error) {
                signLoaded = true;
                tryShowGuide();
            }
        });
    }

    /**
     * A banner whose list is empty is not kept, so an earlier non-empty banner stays in
     * dialogBanner. Failure still counts as loaded, so the guide is never left waiting.
     */
    public void fetchBanner() {
        DougeDialogBannerRequest request = new DougeDialogBannerRequest(activity);
        request.requestDialogBanner(new DougeDialogBannerRequest.DialogBannerCallback() {
            @Override
            public void onSuccess(DougeDialogBanner banner) {
                bannerLoaded = true;
                tryShowGuide();
                if (banner != null && !CollectionUtils.isEmpty(banner.getList())) {
                    dialogBanner = banner;
                }
            }

            @Override
            public void onFailure(int code, String errorMsg, ProtocolError error) {
                bannerLoaded = true;
                tryShowGuide();
                if (LogUtils.isDebug) {
                    LogUtils.debug(errorMsg + code);
                }
            }
        });
    }

    /**
     * Whichever reply arrives second schedules the guide. For example, if the banner reply comes
     * first, it only sets its flag; the sign reply then finds both flags true.
     */
    private void tryShowGuide() {
        if (signLoaded && bannerLoaded) {
            signRunning = false;
            scheduleGuide();
        }
    }

    /**
     * Conditions are checked when the task runs, one second after scheduling, not when it is
     * scheduled. The guide is skipped while paused, without a fragment or current page, while
     * KtvStatus is 1, on the record page, or for a guest. It is shown at most once per user: user
     * id 42 uses the key KEY_KINGPK_HAS_SHOW_GUIDE_DIALOG42, which is written as true right after
     * the dialog opens.
     */
    private void scheduleGuide() {
        Runnable guideTask = new Runnable() {
            @Override
            public void run() {
                if (paused || getFragment() == null || KtvStatus.getStatus() == 1 || getFragment().getCurrentFragment() == null || "RecordFragment".equals(getFragment().getCurrentFragment().getClass().getSimpleName())) {
                    EventBus.getDefault().post(new DougeMainPopGuideEvent(20));
                    return;
                }
                if (!GlobalUser.isLoggedIn()) {
                    EventBus.getDefault().post(new DougeMainPopGuideEvent(20));
                    return;
                }
                String key = "KEY_KINGPK_HAS_SHOW_GUIDE_DIALOG" + GlobalUser.getUserId();
                if (KtvPreferences.getBoolean(key, false)) {
                    EventBus.getDefault().post(new DougeMainPopGuideEvent(20));
                    return;
                }
                guideDone = true;
                showNewUserGuide();
                KtvPreferences.putBoolean(key, true);
            }
        };
        getHandler().postDelayed(guideTask, 1000);
    }

    /**
     * The dialog receives whatever banner and sign info are held at this point. Either may still
     * be null.
     */
    private void showNewUserGuide() {
        newUserGuideDialog = new KtvDougeNewUserGuideDialog(getFragment(), dialogBanner, signTaskInfo) {
            @Override
            protected void onDismiss() {
                super.onDismiss();
                EventBus.getDefault().post(new DougeMainPopGuideEvent(20));
            }
        };
        newUserGuideDialog.show();
    }

    @Override
    public void onRankListLoaded(KingPkRankList list, int selfRank) {
    }

    /**
     * Runs the escape check that was deferred while paused, and only for a logged-in user id.
     */
    @Override
    public void onRankListRefresh() {
        if (pendingLevelRefresh && GlobalUser.getUserId() > 0) {
            checkEscape();
        }
    }

    /**
     * Any pending tick is removed first, so at most one message 100 is queued.
     */
    public void scheduleRefresh() {
        getHandler().removeMessages(100);
        getHandler().sendEmptyMessageDelayed(100, pollDelayMs);
    }

    @Override
    public void handlerMessageDelegate(Message msg) {
        super.handlerMessageDelegate(msg);
        if (msg == null) {
            return;
        }
        int what = msg.what;
        switch (what) {
            case 100:
                refreshPeriodic();
                break;
        }
    }

    /**
     * With the defaults, interval is 60000 / 5000 = 12, so ticks 0, 12, 24 and so on reload the
     * bounty and chat-room cards, while every tick reloads the K-room card. A 3-second server
     * interval gives 3000 / 5000 = 0, which Math.max raises to 1, so every tick. tickCount is
     * incremented after the fetches.
     */
    public void refreshPeriodic() {
        if (refreshIntervalMs > 0) {
            int interval = Math.max(1, refreshIntervalMs / pollDelayMs);
            if (tickCount % interval == 0) {
                fetchBountyInfo();
                fetchChatRoom();
            }
        }
        fetchKroomInfo();
        tickCount++;
    }

    /**
     * Skipped while another request is in flight, and while paused or not alive. A reply rewrites
     * both cards' counts and subtitles and sets refreshIntervalMs from the reply's seconds. For
     * example, 30 seconds gives 30000 ms, which is 6 ticks.
     */
    private void fetchBountyInfo() {
        if (bountyLoading) {
            return;
        }
        if (paused || !alive) {
            return;
        }
        bountyLoading = true;
        KingsBountyHomepageRequest request = new KingsBountyHomepageRequest(activity);
        request.requestHomepage(new KingsBountyHomepageRequest.HomepageCallback() {
            @Override
            public void onSuccess(KingsBountyHomepageInfo info) {
                bountyLoading = false;
                if (info != null) {
                    challengePlayerLayout.setVisibility(View.VISIBLE);
                    challengeOnlineText.setText(info.getNumbers());
                    RequestManager imgLoader = Glide.with((Activity) activity);
                    imgLoader.load(ImageUrlUtils.getImageUrl(info.getBountyImgSmall())).into(challengeMedalIcon);
                    kingpkPlayerLayout.setVisibility(View.VISIBLE);
                    kingpkOnlineText.setText(info.getRankNumbers());
                    kingpkSubtitle.setText(info.getRankSubtitle());
                    challengeSubtitle.setText(info.getBountySubtitle());
                    refreshIntervalMs = info.getIntervalTime() * 1000;
                    challengeTimeArea.setVisibility(View.VISIBLE);
                    bountyStatus = info.getBountyStatus();
                    openHours = info.getOpenHours();
                    if (bountyStatus == 0) {
                        challengeTimeText.setText("预约中");
                        challengePlayerSvga.setVisibility(View.GONE);
                        challengePlayerOnlineImage.setVisibility(View.VISIBLE);
                        challengePlayerOnlineImage.setImageResource(R.drawable.ktv_kingpk_main_clock_icon);
                    } else {
                        challengeTimeText.setText("开放中");
                        challengePlayerOnlineImage.setImageResource(R.drawable.ktv_kingpk_main_challenge_icon);
                        // The challenge animation file is loaded only until one load has
                        // succeeded.
                        if (!challengeIconLoaded) {
                            challengePlayerSvga.loadFile("douge_svga_kingpk_challenge_icon_view_new", false, Integer.MAX_VALUE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorMsg, ProtocolError error) {
                bountyLoading = false;
            }
        });
    }

    /**
     * This is the request that keeps the poll loop running: both of its callbacks call
     * scheduleRefresh. When it returns early because it is paused or not alive, no further tick is
     * scheduled.
     */
    private void fetchKroomInfo() {
        if (kroomLoading) {
            return;
        }
        if (paused || !alive) {
            return;
        }
        kroomLoading = true;
        KingPkRoomInfoRequest request = new KingPkRoomInfoRequest(activity);
        request.requestRoomInfo(new KingPkRoomInfoRequest.RoomInfoCallback() {
            @Override
            public void onSuccess(KingPkKRoomInfo info) {
                kroomLoading = false;
                if (info != null) {
                    kroomId = info.getRoomId();
                    // Avatars are loaded only when there are at least two. With exactly one, the
                    // layout is shown but the image views keep what they had.
                    if (!CollectionUtils.isEmpty(info.getHeadImgs())) {
                        if (info.getHeadImgs().size() >= 2) {
                            RequestManager imgLoader = Glide.with((Activity) activity);
                            imgLoader.load(ImageUrlUtils.getThumbUrl(info.getHeadImgs().get(0))).error(R.drawable.icon_singer_image_default).into(kingpkUserHeadImages[0]);
                            RequestManager imgLoader2 = Glide.with((Activity) activity);
                            imgLoader2.load(ImageUrlUtils.getThumbUrl(info.getHeadImgs().get(1))).error(R.drawable.icon_singer_image_default).into(kingpkUserHeadImages[1]);
                        }
                        kingpkKroomLayout.setVisibility(View.VISIBLE);
                        UmsAgent.onEvent(activity, "ktv_homepage_kroom_singerpk_song_gode_bugle_show");
                    } else {
                        kingpkKroomLayout.setVisibility(View.GONE);
                    }
                }
                scheduleRefresh();
            }

            @Override
            public void onFailure(int code, String errorMsg, ProtocolError error) {
                kroomLoading = false;
                scheduleRefresh();
            }
        });
    }

    /**
     * Same guards as the bounty request. Open status 1 shows and starts the wave; any other status
     * hides and stops it. Up to three singer avatars are loaded, which matches the size of
     * headImages. The title image's bottom margin is 2.5 dp when avatars are shown and 13.5 dp
     * when they are not. An empty subtitle keeps the previous text.
     */
    private void fetchChatRoom() {
        if (chatRoomLoading) {
            return;
        }
        if (paused || !alive) {
            return;
        }
        chatRoomLoading = true;
        DougeChatRoomInfoRequest request = new DougeChatRoomInfoRequest(activity);
        request.requestChatRoomInfo(new DougeChatRoomInfoRequest.ChatRoomInfoCallback() {
            @Override
            public void onSuccess(DougeChatRoomInfo result) {
                chatRoomLoading = false;
                if (result != null) {
                    chatRoomPlayerLayout.setVisibility(View.VISIBLE);
                    chatRoomOpenStatus = result.getOpenStatus();
                    if (result.getOpenStatus() == 1) {
                        onlineWaveView.setVisibility(View.VISIBLE);
                        onlineWaveView.start();
                    } else {
                        onlineWaveView.setVisibility(View.GONE);
                        onlineWaveView.stop();
                    }
                    if (!StringUtils.isEmpty(result.getSubTitle())) {
                        chatRoomSubtitle.setText(result.getSubTitle());
                    }
                    chatRoomOnlineText.setText(result.getNumbers());
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) starChatTitleImage.getLayoutParams();
                    if (!CollectionUtils.isEmpty(result.getImgs())) {
                        starZoneSingerLayout.setVisibility(View.VISIBLE);
                        lp.bottomMargin = CommonUtils.dpToPx(activity, 2.5f);
                        for (int i = 0; i < result.getImgs().size() && i < 3; i++) {
                            RequestManager imgLoader = Glide.with((Activity) activity);
                            imgLoader.load(ImageUrlUtils.getThumbUrl(result.getImgs().get(i))).transform(new GlideCircleTransform(activity)).placeholder(R.drawable.icon_singer_image_default).error(R.drawable.icon_singer_image_default).into(headImages[i]);
                        }
                    } else {
                        lp.bottomMargin = CommonUtils.dpToPx(activity, 13.5f);
                        starZoneSingerLayout.setVisibility(View.GONE);
                    }
                    if (!StringUtils.isEmpty(result.getTitleImg())) {
                        RequestManager imgLoader = Glide.with((Activity) activity);
                        imgLoader.load(ImageUrlUtils.getImageUrl(result.getTitleImg())).into(starChatTitleImage);
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorMsg, ProtocolError error) {
                chatRoomLoading = false;
            }
        });
    }

    public int getBountyStatus() { return bountyStatus; }

    /**
     * Returns early when paused at call time; the delayed task itself does not check again. Type 0
     * with the bounty open starts the challenge icon: it loads the file first if needed, otherwise
     * it starts or replays it with a repeat end frame of 25. Type 1, or any type while the bounty
     * is closed, replays the PK icon from frame 0 with a repeat end frame of 20, so the PK icon
     * loops alone while the bounty is closed.
     */
    private void playChallengeAnim(final int type) {
        if (paused) {
            return;
        }
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (type == 0 && bountyStatus != 0) {
                    if (!challengeIconLoaded) {
                        challengePlayerSvga.loadFile("douge_svga_kingpk_challenge_icon_view_new", true, Integer.MAX_VALUE);
                        challengeAnimating = true;
                        return;
                    }
                    if (challengePlayerSvga.getVisibility() == View.GONE) {
                        challengePlayerSvga.setVisibility(View.VISIBLE);
                        challengePlayerOnlineImage.setVisibility(View.GONE);
                    }
                    if (!challengeAnimating) {
                        challengeAnimating = true;
                        challengePlayerSvga.startAnimation();
                    } else {
                        challengePlayerSvga.setRepeatEndFrame(25);
                        challengePlayerSvga.stepToFrame(0, true);
                    }
                } else if ((type == 1 || bountyStatus == 0) && kingpkPlayerSvga != null) {
                    kingpkPlayerSvga.setRepeatEndFrame(20);
                    kingpkPlayerSvga.stepToFrame(0, true);
                }
            }
        }, 1000);
    }

    /**
     * true shows the static image and hides the animation; false does the reverse. Nothing happens
     * unless all four views are bound. The change is posted to the delegate's handler instead of
     * being applied inside the SVGA callback.
     */
    private void setSvgaVisible(final boolean visible, final int type) {
        if (challengePlayerSvga != null && challengePlayerOnlineImage != null &&
                kingpkPlayerOnlineImage != null && kingpkPlayerSvga != null) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (type == 0) {
                        kingpkPlayerSvga.setVisibility(visible ? View.GONE : View.VISIBLE);
                        kingpkPlayerOnlineImage.setVisibility(visible ? View.VISIBLE : View.GONE);
                    } else if (type == 1) {
                        challengePlayerSvga.setVisibility(visible ? View.GONE : View.VISIBLE);
                        challengePlayerOnlineImage.setVisibility(visible ? View.VISIBLE : View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Requires a user id above 0, and drops a call made while another is in flight. The reply sets
     * both count labels and resets gbNum to the server value.
     */
    private void fetchAttachInfo() {
        if (GlobalUser.getUserId() <= 0) {
            return;
        }
        if (!attachInfoLoading) {
            attachInfoLoading = true;
            UserAttachInfoProtocol protocol = new UserAttachInfoProtocol(activity);
            protocol.getUserAttachInfo(GlobalUser.getUserId(), new UserAttachInfoProtocol.UserAttachInfoCallback() {
                @Override
                public void onSuccess(final UserAttachInfo info) {
                    attachInfoLoading = false;
                    if (info != null) {
                        flowerCountText.setText(NumberFormatter.formatCount(info.getfNum()));
                        cashCountText.setText(NumberFormatter.formatCount(info.getGbNum()));
                        gbNum = info.getGbNum();
                    }
                }

                @Override
                public void onFailure(int code, String message, ProtocolError error) {
                    attachInfoLoading = false;
                    LogUtils.debug("attachinfo", "getDistanceAndAttachInfo fail" + code + " " + message);
                }
            });
        }
    }

    /**
     * Adds locally instead of asking the server: a count of 120 plus addNum 30 shows the formatted
     * 150. Ignored when not alive, when paused, or when addNum is 0 or less.
     */
    public void onEventMainThread(RefreshGoldenNumEvent e) {
        if (!alive) {
            return;
        }
        if (paused) {
            return;
        }
        if (e != null && e.addNum > 0 && cashCountText != null) {
            gbNum += e.addNum;
            cashCountText.setText(NumberFormatter.formatCount(gbNum));
        }
    }

    /**
     * Each event adds a new full-size overlay to the root view, size -1 being MATCH_PARENT. Coins
     * fly to the gold count label and flowers to the flower icon, each target raised 20 dp. The
     * duration value is 11 on large screens and 8 otherwise. One second after the animation
     * finishes, the counts are reloaded from the server.
     */
    public void onEventMainThread(DougeNewUserAwardEvent event) {
        if (!alive) {
            return;
        }
        if (paused) {
            return;
        }
        if (event == null) {
            return;
        }
        if (contentView instanceof ViewGroup) {
            bountyResultView = new BountyResultView(activity);
            ViewGroup rootView = (ViewGroup) contentView;
            rootView.addView(bountyResultView, -1, -1);
            bountyResultView.setOnAnimListener(new BountyResultView.OnAnimListener() {
                @Override
                public void onFinished() {
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fetchAttachInfo();
                        }
                    }, 1000);
                }
            });
        }
        if (bountyResultView != null) {
            if (cashIcon != null && flowerIcon != null) {
                int[] gbLoc = new int[2];
                cashCountText.getLocationInWindow(gbLoc);
                Point gbEndPoint = new Point();
                int verticalOffset = CommonUtils.dpToPx(activity, -20.0f);
                gbEndPoint.x = gbLoc[0];
                gbEndPoint.y = gbLoc[1] + verticalOffset;
                int[] flowerLoc = new int[2];
                flowerIcon.getLocationInWindow(flowerLoc);
                Point flowerEndPoint = new Point();
                int flowerOffset = CommonUtils.dpToPx(activity, -20.0f);
                flowerEndPoint.x = flowerLoc[0];
                flowerEndPoint.y = flowerLoc[1] + flowerOffset;
                int duration = DeviceUtils.isLargeScreen() ? 11 : 8;
                bountyResultView.addFlowerAnimations(event.coinPoint, event.flowerPoint, gbEndPoint, flowerEndPoint, null, duration);
            }
        }
    }

    /**
     * The gold-only version of the award animation. It has no finish listener, so the counts are
     * not reloaded afterwards.
     */
    public void onEventMainThread(DougeAwardGoldenIconEvent event) {
        if (!alive) {
            return;
        }
        if (paused) {
            return;
        }
        if (event == null) {
            return;
        }
        if (contentView instanceof ViewGroup) {
            bountyResultView = new BountyResultView(activity);
            ViewGroup rootView = (ViewGroup) contentView;
            rootView.addView(bountyResultView, -1, -1);
        }
        if (bountyResultView != null) {
            if (cashIcon != null) {
                int[] gbLoc = new int[2];
                cashCountText.getLocationInWindow(gbLoc);
                Point gbEndPoint = new Point();
                int verticalOffset = CommonUtils.dpToPx(activity, -20.0f);
                gbEndPoint.x = gbLoc[0];
                gbEndPoint.y = gbLoc[1] + verticalOffset;
                int duration = DeviceUtils.isLargeScreen() ? 11 : 8;
                bountyResultView.addFlowerAnimations(event.coinPoint, null, gbEndPoint, null, null, duration);
            }
        }
    }

    /**
     * Click tracking is wrapped so that any error from it cannot stop the click from being
     * handled.
     */
    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {}
        onViewClicked(v);
    }

    /** 正在取歌曲详情 */
    boolean songInfoLoading;

    /**
     * Opens the sing page for a PK song. The song's detail is fetched first; on every outcome
     * songInfoLoading ends false and openSingPage is called once, with the converted detail when
     * the answer has data, otherwise with the PK song itself. (Joined from the piece
     * KingPkMainDelegate$35, the detail callback.)
     */
    public void singPkSong(final KingPkSongInfo pkSong) {
        // Repeated taps while a detail request is in flight are dropped.
        if (pkSong == null || songInfoLoading) {
            return;
        }
        songInfoLoading = true;
        new SongInfoProtocol(activity).request(pkSong.getSongId(), new SongInfoProtocol.Callback() {
            @Override
            public void onSuccess(SongInfo info) {
                if (info != null) {
                    com.zaltatro.ktv.framework.common.entity.SongInfo recordSongInfo = SongInfoConverter.convert(info);
                    openSingPage(recordSongInfo);
                } else {
                    openSingPage(pkSong);
                }
                songInfoLoading = false;
            }

            @Override
            public void onFailure(int code, String message, ProtocolError error) {
                songInfoLoading = false;
                openSingPage(pkSong);
            }
        });
    }

    /**
     * Starts the accompaniment prepare page by name, with the song under KtvIntent.songInfoExtra
     * and IS_PK set to true.
     */
    private void openSingPage(com.zaltatro.ktv.framework.common.entity.SongInfo songInfo) {
        Bundle args = new Bundle();
        args.putParcelable(KtvIntent.songInfoExtra, songInfo);
        args.putBoolean(KtvIntent.IS_PK, true);
        FragmentStartHelper.startFragment("AccompanyPrepareFragment", args);
    }
}
