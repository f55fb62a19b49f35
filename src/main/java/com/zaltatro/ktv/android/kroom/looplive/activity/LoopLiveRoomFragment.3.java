package com.zaltatro.ktv.android.kroom.looplive.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.zaltatro.android.R;
import com.zaltatro.android.app.setting.SettingDelegate;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.page.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.GetCoinDelegate;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.kroom.config.RoomConfigManager;
import com.zaltatro.ktv.android.kroom.entity.KRoomConfig;
import com.zaltatro.ktv.android.kroom.entity.Live;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.RoomCallback;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.PrivilegeAnimDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.HeartFlyDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.HostDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.DougePkDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.RoomLotteryDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.ActivityEntranceDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.WebViewDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.ChatDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.KRoomHeadInfoDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.KRoomLiveDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.NetworkErrorHelper;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.QuickSendGiftDelegate2;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.TimeCapsuleDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.FollowDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.RedPacketDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.SongChooseDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.HornDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.KaraokeDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.KRoomBottomDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.SkipPreludeView;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.RoomMessageDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.AnimMessageDelegate;
import com.zaltatro.ktv.android.kroom.looplive.entity.JoinUserInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomInfo;
import com.zaltatro.ktv.android.kroom.looplive.event.KtvKRoomEvent;
import com.zaltatro.ktv.android.kroom.looplive.helper.ProgressDialogHelper;
import com.zaltatro.ktv.android.kroom.view.KRoomGrabMicHintView;
import com.zaltatro.ktv.android.kroom.view.KRoomGrabMicView;
import com.zaltatro.ktv.android.kroom.view.KRoomRedPacketPromptView;
import com.zaltatro.ktv.android.kroom.view.KRoomRelativeLayout;
import com.zaltatro.ktv.android.kroom.view.dialog.PersonalCardDialog;
import com.zaltatro.ktv.android.kroom.view.dialog.GrabMicSuccessDialog;
import com.zaltatro.ktv.android.live.enitity.ChatMsg;
import com.zaltatro.ktv.android.live.enitity.LotteryInfo;
import com.zaltatro.ktv.android.live.helper.GiftBoxImageCache;
import com.zaltatro.ktv.android.live.helper.GiftNoticeAreaDelegate;
import com.zaltatro.ktv.android.live.helper.EnterRoomAnimationManager;
import com.zaltatro.ktv.android.live.helper.GiftLotteryHelper;
import com.zaltatro.ktv.android.live.pendant.PendantController;
import com.zaltatro.ktv.android.playopus.gift.GiftSendController;
import com.zaltatro.ktv.android.sendgift.help.GiftSender;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.analytics.AppStatHelper;

import de.greenrobot.event.EventBus;
import java.util.List;

@FragmentId(314108494)
public class LoopLiveRoomFragment extends KtvBaseFragment {

    private PendantController pendantView;

    private View rootView;
    /**
     * Static, so every instance of this fragment shares one room id and mic type; whichever
     * instance writes last wins.
     */
    public static long liveRoomId;
    public static int micType;

    private View contentView;
    boolean guideVisible;
    private boolean guideShown;

    private boolean grabMicPaused;

    private boolean guideSuppressed;

    private QuickSendGiftDelegate2 audienceDelegate;
    private SkipPreludeView bottomDelegate;//前奏跳过
    private NetworkErrorHelper giftDelegate;
    private GiftSendController audioPlayer;
    private KRoomLiveDelegate roomController;
    private HostDelegate bannerDelegate;
    private RedPacketDelegate micDelegate;
    private KRoomHeadInfoDelegate dataDelegate;//房间信息
    private KaraokeDelegate grabMicDelegate;
    private ChatDelegate chatDelegate2;//聊天
    private DougePkDelegate chatDelegate;
    private HeartFlyDelegate followDelegate;
    private RoomLotteryDelegate drawStatusDelegate;
    private GetCoinDelegate commonDelegate;//退币
    private EnterRoomAnimationManager danmakuHelper;
    private PrivilegeAnimDelegate barrageDelegate;

    private GiftNoticeAreaDelegate giftNoticeArea;
    private GiftLotteryHelper giftNoticeHelper;//抽奖
    private FollowDelegate countdownDelegate;
    private SongChooseDelegate audioPlayerDelegate;//选歌
    private HornDelegate mediaDelegate;//小喇叭
    private RoomMessageDelegate followHelper;
    private AnimMessageDelegate controlDelegate;
    private LinearLayout bottomBarLayout;
    private List<ChatMsg> chatMessages;
    private ImageView avatarView, backgroundImage;
    private GiftSender giftHelper;
    private boolean hasEnterStatsSent;
    private TimeCapsuleDelegate audienceDelegate2;
    private KRoomBottomDelegate micSeatDelegate;
    private WebViewDelegate announcementDelegate;
    private ActivityEntranceDelegate lotteryDelegate;
    private KRoomRedPacketPromptView redPacketPrompt;
    private KRoomGrabMicView grabMicView;
    private PersonalCardDialog confirmDialog2;
    private KRoomGrabMicHintView grabMicHintView;
    private GrabMicSuccessDialog exitDialog;

    private Runnable glideRunnable;

    private String avatarUrl;

    private String roomPassword;

    private long micSeatTimestamp;

    public String currentSongId;

    public int singMode;

    public int mainUserId;

    private SettingDelegate finishListener;

    private final String tag;

    JoinUserInfo joinUser;

    int joinState;

    boolean joinConfirmed;

    private RoomCallback roomCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the restricted modal is shown, the fragment stays attached but is marked destroyed,
        // so the view callbacks below run in a reduced mode instead of the fragment closing.
        if(DeviceUtils.shouldShowRestrictedModal(activity, finishListener)){
            UmsAgent.trackEvent(activity, "ktv_kroom_restricted_modal_show");
            isDestroyed = true;
        }
    }

    private int loopCount;

    private boolean isCountdownRunning;

    private boolean isClosed;

    /**
     * Set in onCreate when the restricted modal is shown. Later steps check it to hide the room
     * content, skip the loading dialog and network receiver, and never enter the room.
     */
    private boolean isDestroyed;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (activity != null) {
            // Keeps the screen awake for the whole window while the room is open. This is skipped
            // when the fragment is not yet attached to an activity.
            activity.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        return inflater.inflate(R.layout.ktv_k_room_room_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pendantView = new PendantController(this, view);

        updateHeadInfoLayout();

        isSpecialFragment();

        avatarView = (ImageView) view.findViewById(R.id.ktv_k_room_img_bg);


        //主界面
        final KRoomRelativeLayout mKroomRl = (KRoomRelativeLayout) view.findViewById(R.id.ktv_k_room_kroomlayout);
        mKroomRl.setOnLayoutW(CommonUtils.getScreenWidth(getActivity()));
        mKroomRl.setOnLayoutH(CommonUtils.getScreenHeight(getActivity()));
        loadBlurBackground(avatarUrl);

        // currentSongId only takes avatarUrl when it is non-empty; an empty or null URL keeps the
        // previous value.
        if (!TextUtils.isEmpty(avatarUrl)) {
            currentSongId = avatarUrl;
        }

        if (isDestroyed) {
            view.findViewById(R.id.ktv_k_room_content_layout).setVisibility(View.GONE);
        }


        redPacketPrompt = (KRoomRedPacketPromptView) view.findViewById(R.id.ktv_red_packet_prompt_view);
        grabMicView = (KRoomGrabMicView) view.findViewById(R.id.ktv_k_room_grab_mic_view);
        grabMicHintView = (KRoomGrabMicHintView) view.findViewById(R.id.ktv_k_room_grab_mic_hint_view);

        grabMicHintView.setGrabMicHintViewListener(new KRoomGrabMicHintView.GrabMicHintListener() {
            @Override
            public void onHintStart() {
                if (grabMicDelegate != null) {
                    grabMicDelegate.setHintVisible(false);
                }
            }

            @Override
            public void onHintFinish() {
                if (grabMicDelegate != null) {
                    grabMicDelegate.setHintVisible(true);
                }
            }
        });

        grabMicView.setGrabMicViewListener(new KRoomGrabMicView.GrabMicViewListener() {
            @Override
            public void onGrabClick(boolean isReady) {

                // Drops rapid repeated taps before any login prompt or countdown can start twice.
                if (AppStatHelper.isRapidRepeat()) {
                    return;
                }
                // Not ready means no song is chosen yet. The user must log in first, then is sent
                // to song selection instead of grabbing the mic.
                if (!isReady) {
                    LoginLauncher.runAfterLogin(activity, "LoopLiveRoomFragment.onGrabButtonClick", new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(activity, "抢麦需要先点歌喔");
                            openChooseSong();
                        }
                    });

                } else {
                    //点击抢麦
                    if (isCountdownRunning) {
                        return;
                    }
                    UmsAgent.trackEvent(KGCommonApplication.getContext(), "ktv_kroom_scramble_click");
                    startCountdown();
                }
            }

            @Override
            public void onGrabShow() {
                UmsAgent.trackEvent(KGCommonApplication.getContext(), "ktv_kroom_scramble_show");
                grabMicHintView.showScrambleHint();
            }

            @Override
            public void onCountDownFinish() {
                UmsAgent.trackEvent(KGCommonApplication.getContext(), "ktv_kroom_count_down_finish_scramble_show");
                grabMicHintView.showCountDownFinishHint();
            }

            @Override
            public void onGrabEnd() {
                grabMicHintView.dismissHint();
                grabMicView.reset();
            }
        });

        exitDialog = new GrabMicSuccessDialog(activity);
        exitDialog.setListener(new GrabMicSuccessDialog.GrabMicListener() {
            @Override
            public void onGiveUp() {
                if (roomController != null) {
                    // The give-up stat carries the current mic type as its parameter, in the same
                    // form as elsewhere in this class.
                    UmsAgent.trackEventWithOneParam(activity, "ktv_kroom_KTVroom_sing_giveup_v130", "", String.valueOf(micType));
                    roomController.onMicSinging(false);
                }
                if (exitDialog != null) {
                    exitDialog.hide();
                }
            }

            @Override
            public void onConfirm() {
                // The event is posted before singing starts, so subscribers learn of the
                // confirmation first.
                KtvKRoomEvent event = new KtvKRoomEvent(866);
                EventBus.getDefault().post(event);
                if (roomController != null) {
                    roomController.onMicSinging(true);
                }
                if (exitDialog != null) {
                    exitDialog.hide();
                }
            }
        });
        initDelegates(view);
        DeviceUtils.adjustTopInset(view, activity, false);

        loadRoomData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The background is set even for a restricted fragment, but the network receiver is
        // registered only for a usable room.
        if (getView() != null) {
            getView().setBackgroundResource(R.color.ktv_kroom_black_20);
        }
        if (isDestroyed) {
            return;
        }
        registerNetworkReceiver();
    }

    /**
     * Every delegate used here must already be assigned; setView is called on each without a null
     * check. initGuideView runs after these calls, and the guide handlers rely on roomController
     * being present.
     */
    private void initDelegates(View view) {
        if (!isDestroyed) {
            ProgressDialogHelper.getInstance(getActivity())
                    .showLoading(this, R.string.room_link_join);
        }

        drawStatusDelegate.setView(view);
        dataDelegate.setView(view);
        grabMicDelegate.setView(view);
        chatDelegate2.setView(view);
        micSeatDelegate.setView(view);
        roomController.setView(view);
        giftNoticeArea.setView(view);
        audienceDelegate.setView(view);
        micDelegate.setView(view);
        followHelper.setView(view);
        countdownDelegate.setView(view);
        audioPlayerDelegate.setView(view);
        mediaDelegate.setView(view);
        giftNoticeHelper.setView(view);
        barrageDelegate.setView(view);
        followDelegate.setView(view);
        giftHelper.setView(view);
        danmakuHelper.setView(view);
        commonDelegate.setView(view);
        chatDelegate.setView(view);
        bannerDelegate.setView(view);
        initGuideView(view);

        // The message delegate is built from roomController's current Live, so roomController must
        // exist before this point.
        Live live = roomController.getLive();
        bottomBarLayout = (LinearLayout) view.findViewById(R.id.ktv_k_room_linear_room_dynamic_msg);
        controlDelegate = new AnimMessageDelegate(getActivity(), bottomBarLayout, live);

        audienceDelegate2 = new TimeCapsuleDelegate(activity);

        giftDelegate = new NetworkErrorHelper(view, roomController);
        giftDelegate.setListener(new NetworkErrorHelper.NetworkErrorListener() {
            @Override
            public void onRetry() {
                if (roomController != null) {
                    roomController.retryApplyMic(0);
                }
            }
        });

        bottomDelegate = new SkipPreludeView(activity, view);
        bottomDelegate.setSkipListener(new SkipPreludeView.SkipListener() {
            @Override
            public void onSkip(int action) {
                // Only action 0 (seek past the prelude to micSeatTimestamp) and action 2 (rewind
                // for the coda) do anything; other actions are ignored.
                if(action==0){//伴奏跳前奏
                    roomController.seekAccompany(micSeatTimestamp);
                    UmsAgent.trackEvent(activity, "ktv_kroom_KTVroom_sing_prelude_click_v130");
                }else if(action==2){//伴奏跳后奏
                    roomController.rewindAccompany();
                    UmsAgent.trackEvent(activity, "ktv_kroom_KTVroom_sing_Coda_click_v130");
                }
            }
        });
        bottomDelegate.setVisibilityListener(new SkipPreludeView.VisibilityListener() {
            @Override
            public void onShow(int mode) {
                if(grabMicDelegate==null){
                    return;
                }
                if(grabMicDelegate.isPlaying()){
                    grabMicDelegate.pausePlayback();
                }
            }

            @Override
            public void onHide(int mode) {
                if(grabMicDelegate==null){
                    return;
                }
                if(grabMicDelegate.isPlaying()){
                    grabMicDelegate.resumePlayback();
                }
            }
        });

        followDelegate.setStarDelegate(grabMicDelegate);
        followDelegate.setGiftDelegate(roomController);
        followDelegate.setListener(new HeartFlyDelegate.HeartAnimationListener() {
            @Override
            public void onAnimationEnd3() {
                ToastUtils.showToast(activity, "关注我，下次唱歌更动听哦");
            }
        });

        drawStatusDelegate.setRoomHost(roomController);
        announcementDelegate.setView(view);
    }

    private void initGuideView(View view) {
        rootView = view.findViewById(R.id.ktv_kroom_guide_layout);
        contentView = view.findViewById(R.id.ktv_kroom_guide_view);
        backgroundImage = (ImageView) rootView.findViewById(R.id.ktv_k_room_glide_song);

        // Mic type 1 uses the qiangmai guide image and every other value uses paimai;
        // refreshMicType makes the same choice, so keep both in sync.
        if (micType != 1) {
            backgroundImage.setImageResource(R.drawable.ktv_kroom_paimai);
        } else {
            backgroundImage.setImageResource(R.drawable.ktv_kroom_qiangmai);
        }

        View.OnClickListener glideListener = new View.OnClickListener() {
            public void handleClick(View v) {
                // The guide is hidden first, so it closes even when no room info is available yet.
                // The row count then goes to roomCallback, which picks the room layout from it.
                rootView.setVisibility(View.GONE);
                RoomInfo liveRoomInfo = roomController.getLive().getLiveRoomInfo();
                if (liveRoomInfo == null) {
                    return;
                }
                int mConfigRow = liveRoomInfo.mic_row_cnt;
                //通过mic_row_cnt判断房间布局方式
                roomCallback.onRoomInfoChanged(mConfigRow, liveRoomInfo);
            }

            @Override
            public void onClick(View v) {
                // Tracking is wrapped so that any failure there cannot stop the guide from
                // closing.
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable ignored) {}
                handleClick(v);
            }
        };

        backgroundImage.setOnClickListener(glideListener);
        rootView.setOnClickListener(glideListener);
    }

    /**
     * Shows the first-use guide after delay milliseconds. Any of the guards below cancel it:
     * already visible, already shown, grab mic paused, sing mode 1, or suppressed.
     */
    private void showGuideDelayed(int delay) {
        if (guideVisible) {
            return;
        }
        if (guideShown) {
            return;
        }
        if (grabMicPaused) {
            return;
        }
        if (singMode == 1) {
            return;
        }
        if (guideSuppressed) {
            return;
        }
        // The preference records that the guide was shown once. While it is false, a show is
        // scheduled; once true, the guide is just kept hidden.
        boolean isShow = KtvPreferences.getBoolean("isShowKRoomGlide", false);
        if (!isShow) {
            if (contentView == null) {
                return;
            }
            // One Runnable is reused. Posting again removes the pending one first, so at most one
            // show is queued and the delay restarts from the latest call.
            if (glideRunnable == null) {
                glideRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // The delayed show can fire after the fragment is gone, so it checks first
                        // that the fragment is still alive.
                        if (!isAlive()) {
                            return;
                        }
                        guideVisible = true;
                        if (rootView != null) {
                            rootView.setVisibility(View.VISIBLE);
                        }
                        // The flag is saved only when the guide actually appears, so a cancelled
                        // post leaves the guide eligible next time.
                        KtvPreferences.putBoolean("isShowKRoomGlide", true);
                    }
                };
            } else {
                getHandler().removeCallbacks(glideRunnable);
            }
            getHandler().postDelayed(glideRunnable, delay);
            return;
        }
        // rootView must already be set by initGuideView, because this branch uses it without a
        // null check.
        rootView.setVisibility(View.GONE);
    }

    /**
     * Pushes the static micType to each view and delegate that currently exists. Null ones are
     * skipped and pick up the value only on a later call.
     */
    private void refreshMicType() {
        if (grabMicView != null) {
            grabMicView.setMicType(micType);
        }
        if (audioPlayer != null) {
            audioPlayer.setPayChannel(micType);
        }
        if (audienceDelegate != null) {
            audienceDelegate.setGiftCount(micType);
        }
        if (audioPlayerDelegate != null) {
            audioPlayerDelegate.setChooseMode(micType);
        }
        if (chatDelegate2 != null) {
            chatDelegate2.setSourceType(micType);
        }
        if (micSeatDelegate != null) {
            micSeatDelegate.setSongMode(micType);
        }
        if (backgroundImage != null) {
            if (micType != 1) {
                backgroundImage.setImageResource(R.drawable.ktv_kroom_paimai);
            } else {
                backgroundImage.setImageResource(R.drawable.ktv_kroom_qiangmai);
            }
        }
    }

    /**
     * Order matters: bottom views are bound before syncUserInfo enters the room, and the lottery,
     * config and activity requests follow.
     */
    private void loadRoomData() {
        micSeatDelegate.bindBottomViews();

        syncUserInfo();

        if (giftNoticeHelper != null) {
            giftNoticeHelper.fetchLotteries(liveRoomId, LotteryInfo.ROOM_TYPE_KROOM);
        }

        RoomConfigManager.getInstance().requestConfig(true, new RoomConfigManager.RoomConfigCallback() {
            @Override
            public void onConfigLoaded(KRoomConfig config, boolean requestSuccess) {
                // Gift box images are cached only when a config with an image list is returned;
                // the request-success flag itself is not checked.
                if (config != null && config.gift_box_imgs != null) {
                    GiftBoxImageCache.getInstance().loadImages(LoopLiveRoomFragment.this, config.gift_box_imgs);
                }
            }
        });
        if (lotteryDelegate != null) {
            lotteryDelegate.loadActivities();
        }

    }

    /**
     * Enters the live room as the current global user. Nothing happens when there is no head info
     * delegate or when the fragment was marked destroyed in onCreate.
     */
    private void syncUserInfo() {
        if (dataDelegate == null) {
            return;
        }
        if (isDestroyed) {
            return;
        }
        // joinUser must be non-null. It is filled from GlobalUser before bindRoomId and before it
        // is handed to roomController, so enterLiveRoom sees the current identity.
        joinUser.user_id = GlobalUser.getPlayerId();
        joinUser.gender = GlobalUser.getSex();
        joinUser.img_url = GlobalUser.getHeadImg();
        joinUser.nick_name = GlobalUser.getNickname();
        bindRoomId();
        roomController.setMainUserId(mainUserId);
        roomController.setJoinUserInfo(joinUser);
        // The join uses the static liveRoomId, the optional roomPassword and loopCount; the player
        // id is read again from GlobalUser here.
        roomController.enterLiveRoom(liveRoomId, GlobalUser.getPlayerId(), roomPassword, loopCount);
    }


}
