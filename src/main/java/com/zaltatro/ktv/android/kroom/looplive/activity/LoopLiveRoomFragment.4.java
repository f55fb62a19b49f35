package com.zaltatro.ktv.android.kroom.looplive.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.BitmapBlurUtil;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.delegate.GetCoinDelegate;
import com.zaltatro.ktv.android.common.download.KtvDownloadInfo;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.ActivityEntranceDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.AnimMessageDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.ChatDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.ConsumeSettingDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.DougePkDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.FollowDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.GrabMicDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.HeartFlyDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.HornDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.HostDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.KaraokeDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.KingPkLevelDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.KRoomBottomDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.KRoomHeadInfoDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.KRoomLiveDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.QuickSendGiftDelegate2;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.RedPacketDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.RoomCallback;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.RoomLotteryDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.RoomMessageDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.PrivilegeAnimDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.SingTimerDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.SongChooseDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.SkipPreludeView;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.WebViewDelegate;
import com.zaltatro.ktv.android.kroom.looplive.entity.JoinUserInfo;
import com.zaltatro.ktv.android.kroom.looplive.helper.SongLoader;
import com.zaltatro.ktv.android.kroom.socket.entity.LiveRoomInfo;
import com.zaltatro.ktv.android.kroom.view.KRoomGrabMicHintView;
import com.zaltatro.ktv.android.kroom.view.KRoomRedPacketPromptView;
import com.zaltatro.ktv.android.kroom.view.dialog.EnterRequestMicDialog;
import com.zaltatro.ktv.android.kroom.view.dialog.GrabMicSuccessDialog;
import com.zaltatro.ktv.android.live.enitity.ChatMsg;
import com.zaltatro.ktv.android.live.enitity.LotteryInfo;
import com.zaltatro.ktv.android.live.enitity.MobileGiftSendMsg;
import com.zaltatro.ktv.android.live.helper.EnterRoomAnimationManager;
import com.zaltatro.ktv.android.live.helper.GiftLotteryHelper;
import com.zaltatro.ktv.android.live.helper.GiftNoticeAreaDelegate;
import com.zaltatro.ktv.android.live.pendant.PendantInfoManager;
import com.zaltatro.ktv.android.live.protocol.LiveProtocol;
import com.zaltatro.ktv.android.sendgift.help.GiftSender;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.common.util.KtvNetworkUtil;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.ArrayList;
import java.util.List;

@FragmentId(id = 314108494)
public class LoopLiveRoomFragment extends KtvBaseFragment {

    private long enterTime;
    private View contentView;
    private ImageView backgroundImage;
    private LinearLayout bottomBarLayout;
    private RoomLotteryDelegate drawStatusDelegate;
    private KRoomHeadInfoDelegate dataDelegate;
    private KaraokeDelegate grabMicDelegate;
    private ChatDelegate chatDelegate2;
    private KRoomBottomDelegate micSeatDelegate;
    private SongChooseDelegate audioPlayerDelegate;
    private SingTimerDelegate nextSongDelegate;
    private AnimMessageDelegate controlDelegate;
    private KRoomLiveDelegate roomController;
    private QuickSendGiftDelegate2 audienceDelegate;
    private RedPacketDelegate micDelegate;
    private PrivilegeAnimDelegate barrageDelegate;
    private RoomMessageDelegate followHelper;
    private ActivityEntranceDelegate lotteryDelegate;
    private FollowDelegate countdownDelegate;
    private HeartFlyDelegate followDelegate;
    private WebViewDelegate announcementDelegate;
    private DougePkDelegate chatDelegate;
    private ConsumeSettingDelegate giftDelegate2;
    private KingPkLevelDelegate guestDelegate;
    private EnterRoomAnimationManager danmakuHelper;
    private HornDelegate mediaDelegate;
    private HostDelegate bannerDelegate;
    private GrabMicDelegate countdownDelegate2;
    private GiftNoticeAreaDelegate giftNoticeArea;
    private KRoomGrabMicHintView grabMicHintView;
    private ImageView avatarView;
    private GrabMicSuccessDialog exitDialog;
    private SkipPreludeView bottomDelegate;
    private KRoomRedPacketPromptView redPacketPrompt;

    private boolean showShareDialog;
    private String followedUserAvatar;
    private long followedUserId;
    private String anchorName;

    public SongInfo currentSong;
    public static long roomId;
    private String avatarUrl;
    public static int roomType;
    private long micSeatTimestamp;
    private LiveProtocol protocol;
    private String roomCode;
    private String roomPassword;
    private int loopCount;
    private boolean guideSuppressed;
    private boolean guideShown;
    public int streamAlive;
    public int micMode;

    private RoomCallback roomCallback;

    private SongChooseDelegate.SongChooseCallback liveStatusListener;
    private List<ChatMsg> chatMessages;
    private final String tag;
    private GetCoinDelegate commonDelegate;
    private GiftSender giftHelper;

    private GiftLotteryHelper giftNoticeHelper;


    public void isSpecialFragment() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // roomId and roomType are static, so every instance shares them and the last fragment
            // to read its arguments wins. A missing room_id gives 0, and a missing room_needAuth
            // gives 1.
            roomId = arguments.getLong("room_id", 0L);
            roomPassword = arguments.getString("room_pwd");
            loopCount = arguments.getInt("room_needAuth", 1);
            avatarUrl = arguments.getString("room_cover");
            roomCode = arguments.getString("room_source");

            anchorName = arguments.getString("room_followed_user_name", "");
            followedUserId = arguments.getLong("room_followed_user_id", 0L);
            followedUserAvatar = arguments.getString("room_followed_user_avatar", "");

            roomType = arguments.getInt("mic_type", 0);
            micMode = arguments.getInt("room_mic_mode", 0);
            if (LogUtils.isDebug()) {
                LogUtils.print("dev LoopLiveRoomFragment mMicMode:" + micMode);
            }
            streamAlive = arguments.getInt("room_stream_alive", 0);
            currentSong = arguments.getParcelable(KtvIntent.songInfoExtra);
            showShareDialog = arguments.getBoolean("room_need_show_share_dialog", false);
            // These one-shot keys are removed after being read, so any later read of the same
            // Bundle gets the defaults. Room id, password, cover, source, mic type and mode stay
            // in the Bundle.
            arguments.remove(KtvIntent.songInfoExtra);
            arguments.remove("room_followed_user_name");
            arguments.remove("room_followed_user_id");
            arguments.remove("room_followed_user_avatar");
            arguments.remove("room_need_show_share_dialog");
        }

        // The source code "3" becomes "7" only when the network is available. The rewrite happens
        // before ChatDelegate, KRoomLiveDelegate and the stat calls receive roomCode, so they all
        // see the rewritten value.
        if ("3".equals(roomCode)) {
            if (KtvNetworkUtil.isAvailable()) {
                roomCode = "7";
            }
        }

        if ("30".equals(roomCode)) {
            guideShown = true;
        }
        chatMessages = new ArrayList<>();
        drawStatusDelegate = new RoomLotteryDelegate(this);
        audioPlayerDelegate = new SongChooseDelegate(this, 0);
        // The callback is attached only when a song arrived in the arguments.
        if (currentSong != null) {
            audioPlayerDelegate.setCallback(liveStatusListener);
        }
        countdownDelegate = new FollowDelegate(this);
        followHelper = new RoomMessageDelegate(this);
        micDelegate = new RedPacketDelegate(this);
        dataDelegate = new KRoomHeadInfoDelegate(this);
        micSeatDelegate = new KRoomBottomDelegate(this);
        grabMicDelegate = new KaraokeDelegate(this);
        chatDelegate2 = new ChatDelegate(this, roomCode);
        nextSongDelegate = new SingTimerDelegate(this);
        roomController = new KRoomLiveDelegate(this, roomCode);
        // The constructors run in a fixed order because these setters take delegates that must
        // already exist. nextSongDelegate has to be built before it is handed to roomController,
        // and micSeatDelegate before countdownDelegate2.
        roomController.setRoomCallback(roomCallback);
        roomController.setPlayStatusProvider(nextSongDelegate);
        countdownDelegate2 = new GrabMicDelegate(this);
        countdownDelegate2.setCallback(micSeatDelegate);
        mediaDelegate = new HornDelegate(this);
        giftNoticeHelper =
                new GiftLotteryHelper(this, roomId, LotteryInfo.ROOM_TYPE_KROOM);
        chatDelegate = new DougePkDelegate(this);
        roomController.setPlayerListener(chatDelegate);
        barrageDelegate = new PrivilegeAnimDelegate(this);
        danmakuHelper = new EnterRoomAnimationManager(this);
        followDelegate = new HeartFlyDelegate(this);
        giftHelper = new GiftSender(this);
        commonDelegate = new GetCoinDelegate(this, 2);
        commonDelegate.setStateChecker(new GetCoinDelegate.PlayStateChecker() {
            @Override
            public boolean isOnMic() {
                // The user counts as on mic only when room info exists and it has a current song.
                return getRoomInfo() != null && getRoomInfo().curr_song != null;
            }
        });
        bannerDelegate = new HostDelegate(this);
        guestDelegate = new KingPkLevelDelegate(this);
        danmakuHelper.setSource(0);
        mediaDelegate.setLotteryDelegate(giftNoticeHelper);
        announcementDelegate =
                new WebViewDelegate(this);
        barrageDelegate.setSourceType(0);

        lotteryDelegate =
                new ActivityEntranceDelegate(this);
        giftDelegate2 = new ConsumeSettingDelegate(this);
        protocol = new LiveProtocol(getContext());

        barrageDelegate.setListener(new PrivilegeAnimDelegate.AvatarAnimationListener() {
            @Override
            public void onAnimationEnd2(int resultCode) {
            }
        });
        danmakuHelper.setGate(new EnterRoomAnimationManager.AnimationGate() {
            @Override
            public boolean canShow() {
                // Entrance animations are gated on loop mode being enabled at the moment they
                // would show.
                return isLoopEnabled();
            }
        });

        grabMicDelegate.setCallback(new KaraokeDelegate.Callback() {
            @Override
            public void onAccompanyStart() {
                // Both the start and the stop of the accompaniment show the gift bubble, but only
                // when loop mode is off.
                if (micSeatDelegate != null && !isLoopEnabled()) {
                    micSeatDelegate.showGiftBubble();
                }
            }

            @Override
            public void onAccompanyStop() {
                if (micSeatDelegate != null && !isLoopEnabled()) {
                    micSeatDelegate.showGiftBubble();
                }
            }
        });
        giftNoticeArea = new GiftNoticeAreaDelegate(this, roomId, true);
        giftNoticeArea.setClickListener(new GiftNoticeAreaDelegate.OnSenderClickListener() {
            @Override
            public void onSenderClick(MobileGiftSendMsg msg) {
                // A PlayerBase is built from the gift message, because the user card needs a
                // player rather than the gift message.
                PlayerBase senderPlayer = new PlayerBase();
                senderPlayer.setPlayerId(msg.getSendId());
                senderPlayer.setNickname(msg.getNickname());
                senderPlayer.setHeadImg(msg.getHeadImg());
                showUserCard(senderPlayer);
                UmsAgent.trackEventWithValue(activity, "ktv_kroom_personal_card_show", String.valueOf(3));
            }
        });
        audienceDelegate = new QuickSendGiftDelegate2(this);
        audienceDelegate.setRoomProvider(roomController);
        grabMicDelegate.setRoomController(roomController);
        chatDelegate2.setRoomController(roomController);
        followHelper.setStarDelegate(roomController);
        bannerDelegate.setChatDelegate(chatDelegate2);
        audioPlayerDelegate.setQueueListener(grabMicDelegate);
        audienceDelegate.setStatSource(roomCode);
        audioPlayerDelegate.setSource(roomCode);
        micSeatDelegate.setSource(roomCode);
        refreshMicType();
        addDelegate(drawStatusDelegate);
        addDelegate(dataDelegate);
        addDelegate(grabMicDelegate);
        addDelegate(chatDelegate2);
        addDelegate(micSeatDelegate);
        addDelegate(nextSongDelegate);
        addDelegate(roomController);
        addDelegate(giftNoticeArea);
        addDelegate(audienceDelegate);
        addDelegate(micDelegate);
        addDelegate(followHelper);
        addDelegate(countdownDelegate);
        addDelegate(audioPlayerDelegate);
        addDelegate(countdownDelegate2);
        addDelegate(mediaDelegate);
        addDelegate(giftNoticeHelper);
        addDelegate(chatDelegate);
        addDelegate(barrageDelegate);
        addDelegate(danmakuHelper);
        addDelegate(followDelegate);
        addDelegate(giftHelper);
        addDelegate(commonDelegate);
        addDelegate(bannerDelegate);
        addDelegate(guestDelegate);
        addDelegate(announcementDelegate);
        addDelegate(lotteryDelegate);
        addDelegate(giftDelegate2);
        // A negative mapped status falls back to the raw mic type. For example, a result of -1
        // with roomType 2 reports "2".
        int songStatus = SongLoader.mapSongStatus(micMode, roomType);
        String finalStatus = songStatus < 0 ? String.valueOf(roomType) : String.valueOf(songStatus);
        UmsAgent.trackEventWithFourParams(KGCommonApplication.getContext(), "ktv_kroom_enterKTV_click_v130", roomCode, finalStatus, "", "", String.valueOf(roomId));
        // elapsedRealtime is monotonic, so later duration maths is not affected by wall-clock
        // changes.
        enterTime = SystemClock.elapsedRealtime();
    }

    private void bindRoomId() {
        // The shared static roomId is pushed to every delegate that needs it, and also to the
        // pendant manager singleton, which makes it the current channel process-wide.
        drawStatusDelegate.setRoomId(roomId);
        dataDelegate.updateRoom(roomId, false);
        grabMicDelegate.updateRoom(roomId,false);
        chatDelegate2.updateRoom(roomId, false);
        micSeatDelegate.updateRoom(roomId, false);
        roomController.updateRoom(roomId, false);
        countdownDelegate.setRoomId(roomId);
        audioPlayerDelegate.setRoomId(roomId);
        redPacketPrompt.setRoomId(roomId);
        exitDialog.setSeatId(roomId);
        audienceDelegate.setRoomId(roomId);
        commonDelegate.setTaskId(roomId);
        mediaDelegate.setRoomId(roomId);
        bannerDelegate.setRoomId(roomId);
        chatDelegate.setRoomId(roomId);
        lotteryDelegate.setRoomId(roomId);
        PendantInfoManager.getInstance().setCurrentChannelId(roomId);
    }


    /**
     * Only these five delegates are toggled, and the rest keep their current state.
     */
    private void setDelegatesEnabled(boolean enabled) {
        dataDelegate.setEnabled(enabled);
        grabMicDelegate.setEnabled(enabled);
        chatDelegate2.setEnabled(enabled);
        micSeatDelegate.setEnabled(enabled);
        roomController.setEnabled(enabled);
    }


    /**
     * Only the chat delegate and the room controller get the new id. The other delegates keep the
     * id from bindRoomId.
     */
    private void updateRoomId(long newRoomId) {
        chatDelegate2.setRoomId(newRoomId);
        roomController.setRoomId(newRoomId);
    }


    public void adjustLayoutMargin() {
        if (contentView != null && contentView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            // The left margin lines the content up 75dp to the left of the mic-seat button.
            // Without the delegate, the button is assumed to sit at 100dp. On a density-3 screen
            // that gives 300 - 225 = 75px, and a button closer than 75dp to the edge gives a
            // negative margin.
            int btnStartX = micSeatDelegate != null ? micSeatDelegate.getButtonX() : CommonUtils.dip2px(activity, 100.0f);
            int deltaX = btnStartX - CommonUtils.dip2px(activity, 75.0f);
            ((ViewGroup.MarginLayoutParams) contentView.getLayoutParams()).leftMargin = deltaX;
            contentView.requestLayout();
        }
        // The guide is scheduled even when the margin could not be adjusted.
        showGuideDelayed(120);
    }

    private void loadBlurBackground(String url) {
        // A null or empty url returns before any Glide request is made.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        LogUtils.log("LoopLiveRoomFragment", "setBlurBitmap url != null");
        // The request is tied to the activity, so Glide stops it with that activity's lifecycle.
        Glide.with(getActivity()).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                applyBlurBackground(resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
            }
        });
    }

    // Blurs off the main thread, then posts the result back to the view.
    private void applyBlurBackground(final Bitmap source) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // OutOfMemoryError is caught along with exceptions, so a blur that runs out of
                // memory leaves the previous image in place and does not end the executor thread.
                try {
                    Bitmap blurBitmap = BitmapBlurUtil.blur(activity, source, 55);
                    // Nothing is posted when there is no handler or the blur returned null.
                    if (handler != null && blurBitmap != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The post runs later on the main thread, and the fragment may be
                                // gone by then.
                                if (isAlive()) {
                                    LogUtils.log("LoopLiveRoomFragment", "setBlurBitmap blurBitmap != null");
                                    avatarView.setImageBitmap(blurBitmap);
                                }
                            }
                        });
                    }
                } catch (OutOfMemoryError | Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDownloadInfo(KtvDownloadInfo info) {
        super.onDownloadInfo(info);
        // Null until isSpecialFragment has built the delegates. When present, it gets both the
        // success and the finished notification.
        if (audioPlayerDelegate != null) {
            audioPlayerDelegate.onCurrentDownloadSuccess(info);
            audioPlayerDelegate.onDownloadFinished(info);
        }
    }

    JoinUserInfo joinUser;
    int pendingCount;
    boolean flag;
    boolean guideVisible;

    private void showChooseSongDialog() {
        if (audioPlayerDelegate == null) {
            return;
        }
        // The record id is updated before the guards below, so it is set even when the dialog is
        // suppressed or no song was passed in.
        audioPlayerDelegate.setRecordId(roomController.getLive().getLiveRoomInfo().record_id);
        if (guideSuppressed || currentSong == null) {
            return;
        }
        final EnterRequestMicDialog requestDialog = new EnterRequestMicDialog(activity,
                currentSong, roomType);
        requestDialog.setRequestMicListener(new EnterRequestMicDialog.RequestMicListener() {

            @Override
            public void onSongRequest(final SongInfo song) {
                UmsAgent.trackEventWithOneParam(activity, "ktv_kroom_choose_song_dialog_choose_click", roomCode, String.valueOf(roomType));
                LoginLauncher.runAfterLogin(activity, "LoopLiveRoomFragment.onRequestClicked",
                        new Runnable() {
                            @Override
                            public void run() {
                                requestDialog.dismiss();
                                if (audioPlayerDelegate != null) {
                                    audioPlayerDelegate.chooseSong(song);
                                }
                            }
                        });
            }
        });
        if (isAlive()) {
            requestDialog.show();
        }
        // The flag is set even when the fragment was not alive to show the dialog. Once past the
        // guard, the dialog is offered at most once per instance.
        guideSuppressed = true;
    }


    private void buildRoomMessage(LiveRoomInfo result, ChatMsg chat) {
        // A message with no target user, meaning an empty target name or a target id of 0, is
        // rendered as "nick msg". Only the nick part is made clickable.
        if (TextUtils.isEmpty(result.to_user_name) || result.to_user_id == 0) {
            SpannableString base = new SpannableString(result.getNick_name() + " "
                    + result.getMsg_data());
            // The name span is added only for a real sender id above 0. For example, "abc hi" gets
            // a span over 0..3.
            if (result.getUser_id() > 0) {
                PlayerBase player = new PlayerBase();
                player.setNickname(result.getNick_name());
                player.setPlayerId(result.getUser_id());
                player.setHeadImg(result.getAvatar_url());
                // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge is not
                // absorbed into the span.
                base.setSpan(chatDelegate2.createNameSpan(player, 0, 7), 0,
                        result.getNick_name().length(), 33);
            }
            chat.setBaseContent(base);
            // Only this exact enter-room text is typed as 293 and passed on to the entrance
            // animation.
            if ("进入房间".equals(result.getMsg_data())) {
                chat.setType(293);
                showNoticeIfAllowed(result);
            }
            // This exact give-up text also notifies the song-give-up handling, after the chat
            // content has been set.
            if ("放弃了这首歌".equals(result.getMsg_data())) {
                notifySongGiveUp(result.getNick_name());
            }
        } else {
            PlayerBase toPlayer = new PlayerBase();
            toPlayer.setNickname(result.to_user_name);
            toPlayer.setPlayerId(result.to_user_id);
            toPlayer.setHeadImg(result.to_user_avatar);
            PlayerBase fromPlayer = new PlayerBase();
            fromPlayer.setNickname(result.getNick_name());
            fromPlayer.setPlayerId(result.getUser_id());
            fromPlayer.setHeadImg(result.getAvatar_url());
            // enter_source 1 is the follow form and 2 is the share form. Any other value shows the
            // raw message with no name spans.
            if (result.enter_source == 1) {
                String fromName = chatDelegate2.formatName(fromPlayer.getNickname());
                String toName = chatDelegate2.formatName(toPlayer.getNickname());
                String msg = fromName + " 跟随 " + toName + " 进入房间";
                SpannableString span = new SpannableString(msg);
                span.setSpan(chatDelegate2.createNameSpan(fromPlayer, 0, 7), 0,
                        fromName.length(), 33);
                // toStart is the first match of toName in the message, searched from the start.
                int toStart = msg.indexOf(toName);
                int toEnd = toStart + toName.length();
                span.setSpan(chatDelegate2.createNameSpan(toPlayer, 0, 7), toStart, toEnd, 33);
                chat.setBaseContent(span);
            } else if (result.enter_source == 2) {
                String fromName = chatDelegate2.formatName(fromPlayer.getNickname());
                String toName = chatDelegate2.formatName(toPlayer.getNickname());
                String msg = fromName + " 通过 " + toName + " 的分享进入房间";
                SpannableString span = new SpannableString(msg);
                span.setSpan(chatDelegate2.createNameSpan(fromPlayer, 0, 7), 0,
                        fromName.length(), 33);
                // same user on both sides: skip the first occurrence, which is the sender
                if (fromPlayer.getPlayerId() == toPlayer.getPlayerId()) {
                    int toStart = msg.indexOf(toName, 1);
                    int toEnd = toStart + toName.length();
                    span.setSpan(chatDelegate2.createNameSpan(toPlayer, 0, 7), toStart, toEnd, 33);
                } else {
                    int toStart = msg.indexOf(toName);
                    int toEnd = toStart + toName.length();
                    span.setSpan(chatDelegate2.createNameSpan(toPlayer, 0, 7), toStart, toEnd, 33);
                }
                chat.setBaseContent(span);
            } else {
                chat.setBaseContent(result.getMsg_data());
            }
            // Every message with a target user is typed as 293 and passed on to the entrance
            // notice, whatever its enter_source.
            chat.setType(293);
            showNoticeIfAllowed(result);
        }
    }

    private void showNoticeIfAllowed(LiveRoomInfo result) {
        // Entrance animations are dropped when loop mode is on, this user is the singer and the
        // device is not full screen. Otherwise they are queued if the manager exists.
        if (isLoopEnabled() && roomController.isSinger()
                && !DeviceUtils.isFullScreen()) {
            if (LogUtils.isDebug()) {
                LogUtils.print("dev 斗歌上麦中非全面屏动画不显示");
            }
        } else if (danmakuHelper != null) {
            danmakuHelper.enqueue(result);
        }
    }
}
