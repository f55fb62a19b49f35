/*
 * Runs one live singing room for either the anchor, who pushes a stream and sings accompaniments,
 * or a guest, who pulls the stream and follows the lyrics; the IS_ROOM_ANCHOR argument picks the
 * role. The screen is split among many delegates, each given the room id, anchor id and root view.
 * Server pushes arrive through mHandleMessage and are routed by message type, and in-room UI
 * actions arrive as KtvLiveRoomEvent codes on the EventBus main thread. The anchor broadcasts its
 * state as '&'-separated metadata strings through DefaultKtvService, and handleInfo2 decodes the
 * same format on the guest side. Lifecycle order matters: onCreateView builds delegates and the
 * socket thread, onViewCreated binds views, onActivityCreated starts pulling or pushing, and
 * onDestroyView tears everything down.
 */
package com.zaltatro.ktv.android.live.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.android.R;
import com.zaltatro.android.app.setting.SettingDelegate;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.business.BusinessHelper;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.filemanager.downloadengine.entity.DownloadState;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.common.statistics.core.task.StatisticsCallback;
import com.zaltatro.common.userCenter.FollowChangeEvent;
import com.zaltatro.common.userCenter.GuestUserInfoEntity;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StatusBarUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.dto.sing.gift.Gift;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.dto.sing.song.newsongs.RespSongStatus;
import com.zaltatro.dto.sing.song.songs.RespSongSpecify;
import com.zaltatro.dto.sing.song.songs.Song;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.delegate.GetCoinDelegate;
import com.zaltatro.ktv.android.common.delegate.KtvBannerDelegate;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.download.KtvDownloadInfo;
import com.zaltatro.ktv.android.common.download.KtvDownloadManager;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.helper.KtvLog;
import com.zaltatro.ktv.android.common.helper.RecordPermissionUtil;
import com.zaltatro.ktv.android.common.user.KtvPlayerInfoEntity;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.events.ActionInfo;
import com.zaltatro.ktv.android.events.PlayStateEvent;
import com.zaltatro.ktv.android.live.dialog.HourRankDialog;
import com.zaltatro.ktv.android.live.dialog.LivePersonalCardDialog;
import com.zaltatro.ktv.android.live.enitity.AgreeSingMsg;
import com.zaltatro.ktv.android.live.enitity.AnchorAdeptSongList;
import com.zaltatro.ktv.android.live.enitity.BaseChatMsg;
import com.zaltatro.ktv.android.live.enitity.ChatMsg;
import com.zaltatro.ktv.android.live.enitity.EnterRoomMes;
import com.zaltatro.ktv.android.live.enitity.FocusMsg;
import com.zaltatro.ktv.android.live.enitity.GuestChooseSong;
import com.zaltatro.ktv.android.live.enitity.LotteryInfo;
import com.zaltatro.ktv.android.live.enitity.MobileGiftSendMsg;
import com.zaltatro.ktv.android.live.enitity.RankMsg;
import com.zaltatro.ktv.android.live.enitity.RoomInfo;
import com.zaltatro.ktv.android.live.enitity.SendGiftMsg;
import com.zaltatro.ktv.android.live.enitity.SystemMsg;
import com.zaltatro.ktv.android.live.enitity.WallPaper;
import com.zaltatro.ktv.android.live.event.FinishLiveRoomEvent;
import com.zaltatro.ktv.android.live.event.KtvLiveRoomEvent;
import com.zaltatro.ktv.android.live.event.LiveShareEvent;
import com.zaltatro.ktv.android.live.helper.AnchorSingDelegate;
import com.zaltatro.ktv.android.live.helper.BottomDelegate;
import com.zaltatro.ktv.android.live.helper.ChatDelegate;
import com.zaltatro.ktv.android.live.helper.ChatListDelegate;
import com.zaltatro.ktv.android.live.helper.EnterRoomAnimationManager;
import com.zaltatro.ktv.android.live.helper.GiftLotteryHelper;
import com.zaltatro.ktv.android.live.helper.GiftNoticeAreaDelegate;
import com.zaltatro.ktv.android.live.helper.GuestSelectSongDelegate;
import com.zaltatro.ktv.android.live.helper.HeadInfoDelegate;
import com.zaltatro.ktv.android.live.helper.LiveDownloadHelper;
import com.zaltatro.ktv.android.live.helper.LiveShareHelper;
import com.zaltatro.ktv.android.live.helper.LyricDelegate;
import com.zaltatro.ktv.android.live.helper.QuickSendGiftDelegate;
import com.zaltatro.ktv.android.live.helper.RankDelegate;
import com.zaltatro.ktv.android.live.helper.SoundEffectDelegate;
import com.zaltatro.ktv.android.live.helper.WallPaperChangeListener;
import com.zaltatro.ktv.android.live.helper.WallPaperDelegate;
import com.zaltatro.ktv.android.live.playMgr.LivePlayUtil;
import com.zaltatro.ktv.android.live.protocol.AnchorAdeptSongProtocol;
import com.zaltatro.ktv.android.live.protocol.AnchorExitProtocol;
import com.zaltatro.ktv.android.live.protocol.AnchorSingReportProtocol;
import com.zaltatro.ktv.android.live.protocol.GuestEnterRoomProtocol;
import com.zaltatro.ktv.android.live.protocol.RiskControlProtocol;
import com.zaltatro.ktv.android.live.protocol.RoomActionProtocol;
import com.zaltatro.ktv.android.live.protocol.RoomInfoProtocol;
import com.zaltatro.ktv.android.live.socket.SocketConnecter;
import com.zaltatro.ktv.android.live.socket.SocketManager;
import com.zaltatro.ktv.android.live.socket.helper.MessageHelper;
import com.zaltatro.ktv.android.live.socket.listener.IHandleMessage;
import com.zaltatro.ktv.android.playopus.event.GiftShowEvent;
import com.zaltatro.ktv.android.playopus.event.PlayerHelper;
import com.zaltatro.ktv.android.playopus.gift.GiftSendController;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.song.SongSpecifyProtocol;
import com.zaltatro.ktv.android.protocol.song.SongStatusProtocol;
import com.zaltatro.ktv.android.record.helper.ChorusHelper;
import com.zaltatro.ktv.android.record.helper.RecordErrorHelper;
import com.zaltatro.ktv.android.sendgift.help.GiftSender;
import com.zaltatro.ktv.android.share.ShareContent;
import com.zaltatro.ktv.android.song.SongIdFetcher;
import com.zaltatro.ktv.android.zone.fragment.ZoneHomeAppFragment;
import com.zaltatro.ktv.android.zone.helper.GuestInfoLoader;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.framework.common.util.SongInfoConverter;
import com.zaltatro.ktv.framework.delegate.KtvOpusGlobalPlayDelegate;
import com.zaltatro.ktv.framework.service.DefaultKtvService;
import com.zaltatro.ktv.framework.service.KtvSyncService;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Holds the shared room state (ids, role, current song, timers, pending chats) and routes socket
 * messages and bus events to the delegate that owns each part of the screen. Every later lifecycle
 * method returns early when restrictedModalShown was set in onCreateView.
 */
public class LiveRoomFragment extends KtvBaseTitleFragment {
    private final String TAG = "LiveRoomFragment";

    /**
     * Leading type numbers of the '&'-separated metadata strings. handleInfo2 on the guest side
     * switches on the same numbers: 1 lyric level, 2 singing, 3 not singing, 4 lyric position, 5
     * mic state.
     */
    private final int MetaDataForRtmp_LEVEL = 1;
    private final int MetaDataForRtmp_SINGING = 2;
    private final int MetaDataForRtmp_NO_SING = 3;
    private final int MetaDataForRtmp_LYRIC = 4;
    private final int MetaDataForRtmp_TRUE_SING = 5;
    /**
     * Used both as the delay of the chatCheck sweep and as the cut-off for calling an echoed chat
     * a success in reportChatApm.
     */
    private final int CHAT_CHECK_TIME = 5000;// 聊天消息发送超时检测时间

    private GuestSelectSongDelegate guestSelectSongDelegate;
    private AnchorSingDelegate anchorSingDelegate;
    private ChatDelegate chatDelegate;
    private BottomDelegate mBottomDelegate;
    private QuickSendGiftDelegate quickSendGiftDelegate;
    private SoundEffectDelegate soundEffectDelegate;
    private ChatListDelegate mChatListDelegate;
    private LyricDelegate mLyricDelegate;
    private HeadInfoDelegate mHeadInfoDelegate;
    private GiftSendController sendGiftDelegate;
    private GiftSender giftSender;
    private GetCoinDelegate networkDelegate;
    private KtvBannerDelegate timerDelegate;

    private GiftLotteryHelper giftLotteryHelper;
    private GiftNoticeAreaDelegate giftNoticeAreaDelegate;
    private WallPaperDelegate mWallPaperDelegate;

    /**
     * Both ids come from the arguments in initOnCreate and stay 0 when no arguments are given;
     * many socket handlers drop messages whose roomId differs from this value.
     */
    private long roomId = 0;// 房间号
    private long anchorId = 0;// 主播id
    private int mSupportContact = 0;
    private String mRoomImg = "";
    private boolean mIsAnchor = false;// 是否是主播
    /**
     * Starts at -1, so the first handleSwitchSong step lands on index 0; checkCurSingPosition
     * moves it to the chosen song's index.
     */
    private int curSongPosition = -1;// 当前歌曲在主播歌单里的位置

    private WallPaper mCurrentWallPaper;// 当前房间的壁纸

    /**
     * Lets onFragmentResume skip registerPlayListener on the first resume, because
     * onActivityCreated has already registered it.
     */
    private boolean mFirstOnResume = true;
    /**
     * Checked by handleSwitchSong: when false, switching just closes the song instead of moving on
     * through the song list.
     */
    private boolean isSinging = false;// 是否是开唱歌曲
    private HandlerThread mHandlerThread;
    /**
     * Runs on mHandlerThread; the socket is opened and, when it is not still connecting, closed on
     * this thread, so the socket work stays off the main thread.
     */
    private Handler mWorkerHandler;
    private SocketManager mSocketManager;
    private SongInfo mSongInfo;// 当前伴奏
    private String mMp3File;
    private long mPlayerTime;// 当前歌词播放位置
    private Subscription mTimerSubscription;
    private Subscription mTimerMicSubscription;
    /**
     * Built once and reused so that removeCallbacks in onBackgroundStarted can cancel an earlier
     * pending copy before posting it again.
     */
    private Runnable pendingRunnable;
    private GuestUserInfoEntity guestUserInfo;// 主播信息
    /**
     * Entries are matched on timestamp and playerId when the server echoes a chat back (case 4),
     * and are dropped either then or by the timeout sweep.
     */
    private List<ChatMsg> mChatMsgList;// 已发送待确认的聊天消息
    /**
     * Set to true at the start of findApmDelegate, so the several places that call it under a
     * !havePush check start the push only once.
     */
    private boolean havePush = false;// 是否已经推流
    /**
     * Set while the phone rings and cleared when the call state is idle; while true, handleInfo2
     * ignores all anchor metadata.
     */
    private boolean mTelBusy = false;

    /**
     * Taken from mLyricDelegate.pausePlay when pausing; resumePlayer reads it again.
     */
    private long mCurrentRowBeginTime;// 当前开始播放的歌词时间
    private boolean isSwitchRoom = false;// 是否是切房
    private List<SongInfo> anchorAdeptSongList;// 主播歌单

    private PlayerBase guestPlayerBase;
    private RankDelegate rankDelegate;
    private LivePersonalCardDialog livePersonalCard;
    /**
     * Static, so it is shared by every instance: initData resets it, handleInfo2 sets it when a
     * guest sees singing start, and closeSong clears it.
     */
    public static int currentSongId;
    private EnterRoomAnimationManager enterRoomAnimationManager;

    /**
     * Only created on the anchor path in initData, so onDestroyView sends the exit request only
     * for the anchor.
     */
    private AnchorExitProtocol anchorExitProtocol;

    /**
     * Times are SystemClock.elapsedRealtime milliseconds; index 0 is 0 when no song is being
     * timed, which recordSongStats uses to skip reporting.
     */
    private long[] songTimestamps = new long[3];// 开始时间、暂停总时长、伴奏时长
    /**
     * 0 means not paused; accumulatePauseTime folds a running pause into songTimestamps[1] and
     * resets this back to 0.
     */
    private long pauseStartTime = 0;// 开始暂停的时间
    private Subscription getRoomInfoSubscription;
    /**
     * An AsyncSubject keeps the last value and replays it to late subscribers, so the enter-room
     * reply from initData can arrive before doGuestEnterRoom subscribes in onFragmentFirstStart.
     */
    private rx.subjects.AsyncSubject<RoomInfo> guestGetRoomInfoSubject;
    private Subscription getSongListSubscription;
    /**
     * Created by getAnchorSongList and subscribed by doGetSongList; getAnchorSongList must run
     * first or doGetSongList meets a null subject.
     */
    private rx.subjects.AsyncSubject<AnchorAdeptSongList> getSongListSubject;

    /**
     * Set to 1 when the anchor sings a guest's request and to 0 for own picks or song switches;
     * sent with each AnchorSingReportProtocol report.
     */
    private int demandOrigin;

    /**
     * Cached by setNotice so an hour-rank dialog created later still opens with the latest notice
     * and rank.
     */
    private String noticeText;// 公告条消息
    private int noticeLevel;// 公告条等级
    private HourRankDialog hourRankDialog;

    // 直播分享
    private int liveShareWay = 0;
    /**
     * Set when teen mode blocks the room; the blank layout is shown and onViewCreated,
     * onActivityCreated, onFragmentResume, onFragmentFirstStart and onDestroyView skip their room
     * work.
     */
    private boolean restrictedModalShown = false;

    /**
     * Read from the fromType argument, falling back to the static defaultFromType; it is sent with
     * entry and chat statistics and also picks the personal card variant.
     */
    private int fromType = 1;
    public static int defaultFromType = 1;
    /** 点歌价格 */
    public static int songPrice = 1500;

    /**
     * Both buttons of the teen-mode setting prompt close this fragment, because the room cannot be
     * used while that mode is on.
     */
    private SettingDelegate settingCallback = new SettingDelegate() {
        @Override
        public void onCancel() {
            finish();
        }

        @Override
        public void onConfirm() {
            finish();
        }
    };

    /**
     * When fromType equals this value, handlePopupUserCard builds the personal card with the extra
     * argument 3.
     */
    public static int personalCardFromType = 2;

    /**
     * Becomes true after one quiet mic tick, so checkTrueSing stops the mic animation only on the
     * second quiet tick in a row, about two seconds of silence.
     */
    private boolean canStopMicIcon = false;

    /**
     * Drives the lyric view: each run reads a play position and then posts itself again through
     * postRefreshRunnable, about every 60 ms, until removeRefreshRunnable breaks the loop.
     */
    private Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (isAnchor()) {
                if (mLyricDelegate != null) {
                    // The anchor reads its local accompaniment player, and a negative position is
                    // stored as 0 so the lyric, progress and pitch views never get a negative
                    // time.
                    long playTime = DefaultKtvService.getInstance().getPlayPositionMs();

                    long totalTime = DefaultKtvService.getInstance().getPlayDurationMs();
                    if (playTime >= 0) {
                        mPlayerTime = playTime;
                    } else {
                        mPlayerTime = 0;
                    }

                    mLyricDelegate.setTotalTime(totalTime);
                    mLyricDelegate.refreshLyric(mPlayerTime);
                    mLyricDelegate.setProgress(mPlayerTime);
                    if (mLyricDelegate.getHasScore()) {
                        mLyricDelegate.showRect();
                        mLyricDelegate.setCurrentPlayPitch(mPlayerTime);
                    }
                }
            } else {
                // The guest follows KtvSyncService instead and only when mSupportContact is 0; it
                // updates the lyric only, with no progress or pitch.
                if (mLyricDelegate != null && mSupportContact == 0) {
                    long playTime = KtvSyncService.getInstance().getPlayPositionMs();
                    mLyricDelegate.refreshLyric(playTime);
                }
            }
            // Reposting at the end keeps the loop going for both roles, even when the delegate is
            // null and nothing was drawn.
            postRefreshRunnable();
        }
    };

    /* 获取歌单 */
    public void getAnchorSongList() {
        // Makes a fresh AsyncSubject on every call, so a later doGetSongList subscribes to the
        // newest request; success emits the list and completes, failure emits an error.
        getSongListSubject = rx.subjects.AsyncSubject.create();
        new AnchorAdeptSongProtocol(KGCommonApplication.getContext()).request(anchorId, roomId, new AnchorAdeptSongProtocol.Callback() {
            @Override
            public void onSuccess(AnchorAdeptSongList anchorAdeptSongLists) {
                // onCompleted after onNext is what lets the AsyncSubject release the value to its
                // subscribers.
                getSongListSubject.onNext(anchorAdeptSongLists);
                getSongListSubject.onCompleted();
            }

            @Override
            public void onFail(int code, String errorMsg, ProtocolError protocolError) {
                // The failure code and message are not forwarded; subscribers only learn that the
                // request failed.
                Throwable error = new Throwable();
                getSongListSubject.onError(error);
                getSongListSubject.onCompleted();
            }
        });
    }

    /**
     * Receives every socket push from SocketManager; msgType picks the handler and content is the
     * JSON payload. Most branches catch exceptions from parsing or null fields and log them, so
     * one bad message is dropped without ending the room.
     */
    private IHandleMessage mHandleMessage = new IHandleMessage() {
        // One Gson instance is reused for every message this handler parses.
        private Gson gson = new Gson();

        @Override
        public void handleMessage(int msgType, long roomId, String content) {
            // Example: a type 3 payload with onliveNum 42 sets the guest count to 42; type 18 does
            // the same from listenNum but only when its roomId equals this room.
            switch (msgType) {
                case 3:// 人数
                    if (mHeadInfoDelegate != null) {
                        try {
                            // A missing key or bad JSON throws JSONException, which is logged, and
                            // the count stays unchanged.
                            JSONObject jsonObject = new JSONObject(content);
                            mHeadInfoDelegate.setGuestNum(jsonObject.getInt("onliveNum"));
                        } catch (JSONException e) {
                            LogUtils.error(e);
                        }
                    }
                    break;
                case 1:// 唱币
                    if (mHeadInfoDelegate != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            mHeadInfoDelegate.setKcoin(jsonObject.getInt("golden"));
                        } catch (JSONException e) {
                            LogUtils.error(e);
                        }
                    }
                    break;
                case 4:// 聊天
                    if (mChatListDelegate != null) {
                        try {
                            // Incoming chats are shown first, then matched against this client's
                            // pending sends for timing statistics.
                            ChatMsg chatMsg = gson.fromJson(content, ChatMsg.class);
                            chatMsg.setType(291);
                            mChatListDelegate.addChat(chatMsg);
                            // Runs for every chat, including other users' messages; only a message
                            // matching a pending entry on both timestamp and playerId is reported.
                            reportChatApm(chatMsg);
                        } catch (Exception e) {
                            LogUtils.error(e);
                        }
                    }
                    break;
                case 6: // 进场
                    try {
                        EnterRoomMes enterRoomMes = gson.fromJson(content, EnterRoomMes.class);
                        // Entry notices are dropped when the player id is 0, the nickname is
                        // empty, or the entrant is the anchor.
                        if (enterRoomMes == null || enterRoomMes.getPlayerId() == 0 ||
                                TextUtils.isEmpty(enterRoomMes.getNickname()) || enterRoomMes.getPlayerId() == anchorId) {
                            return;
                        }
                        // Entrants the animation manager accepts are queued for the entry
                        // animation; all others become a plain enter line in the chat area.
                        if (enterRoomAnimationManager != null && enterRoomAnimationManager.canPlay(enterRoomMes)) {
                            enterRoomAnimationManager.enqueue(enterRoomMes);
                        } else {
                            if (chatDelegate != null) {
                                chatDelegate.addEnterMessage(enterRoomMes);
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.error(e);
                    }
                    break;
                case 7:// 同意点歌
                    try {
                        AgreeSingMsg agreeSingleSong = gson.fromJson(content, AgreeSingMsg.class);
                        agreeSingleSong.setType(304);
                        // The coin counter only moves up: a total lower than the one shown is
                        // ignored, so late or out-of-order messages cannot lower it.
                        if (mHeadInfoDelegate != null && mHeadInfoDelegate.getKcoin() < agreeSingleSong.getTotalCoin()) {
                            mHeadInfoDelegate.setKcoin(agreeSingleSong.getTotalCoin());
                        }
                        String agreeSingStr = getString(R.string.ktv_live_msg_sing, agreeSingleSong.getNickname(), agreeSingleSong.getSongName());
                        SpannableString spanStr = new SpannableString(agreeSingStr);
                        // The clickable name span starts at offset 6 and covers nickname.length
                        // characters, so it lines up only when the formatted string puts the
                        // nickname at index 6.
                        spanStr.setSpan(mChatListDelegate.getNameClickSpan(), 6, agreeSingleSong.getNickname().length() + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        agreeSingleSong.setBaseContent(spanStr);
                        mChatListDelegate.addChat(agreeSingleSong);
                    } catch (Exception e) {
                        LogUtils.error(e);
                    }
                    break;
                case 8:// 送礼
                    try {
                        MobileGiftSendMsg mobileGiftSendMsg = gson.fromJson(content, MobileGiftSendMsg.class);
                        // Gift pushes for another room are ignored, so only this room's gifts
                        // update the coin count and animations.
                        if (mobileGiftSendMsg != null && mobileGiftSendMsg.getRoomId() == roomId) {
                            // Uses the same raise-only rule as the agree-sing message for the coin
                            // counter.
                            if (mobileGiftSendMsg.getTotalCoin() > mHeadInfoDelegate.getKcoin()) {
                                mHeadInfoDelegate.setKcoin(mobileGiftSendMsg.getTotalCoin());
                            }
                            // groudCount is set to 1 when 50 or more gifts arrive in one send;
                            // smaller sends keep their parsed value.
                            if (mobileGiftSendMsg.getGiftNum() >= 50) {
                                mobileGiftSendMsg.groudCount = 1;
                            }
                            // 插入聊天列表
                            SendGiftMsg sendGiftMsg = new SendGiftMsg();
                            sendGiftMsg.setType(297);
                            sendGiftMsg.setNickname(mobileGiftSendMsg.getNickname());
                            sendGiftMsg.setGiftNum(mobileGiftSendMsg.getGiftNum());
                            sendGiftMsg.setGiftUrl(mobileGiftSendMsg.getGiftUrl());
                            sendGiftMsg.setHeadImg(mobileGiftSendMsg.getHeadImg());
                            sendGiftMsg.setPlayerId(mobileGiftSendMsg.getSendId());
                            sendGiftMsg.setRich_level(mobileGiftSendMsg.getRich_level());
                            String spanText = getString(R.string.ktv_live_msg_gift, mobileGiftSendMsg.getNickname(), mobileGiftSendMsg.getGiftName());
                            SpannableString spanStr = new SpannableString(spanText);
                            spanStr.setSpan(mChatListDelegate.getNameClickSpan(), 0, sendGiftMsg.getNickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            sendGiftMsg.setBaseContent(spanStr);
                            mChatListDelegate.addChat(sendGiftMsg);

                            // 触发连送礼物动画
                            MobileGiftSendMsg giftMsg = new MobileGiftSendMsg();
                            // A separate message object feeds the combo animation, so the chat row
                            // built above and the original message sent to the notice area are not
                            // shared with it.
                            giftMsg.setNickname(mobileGiftSendMsg.getNickname());
                            giftMsg.setGiftNum(mobileGiftSendMsg.getGiftNum());
                            giftMsg.setGiftUrl(mobileGiftSendMsg.getGiftUrl());
                            giftMsg.setHeadImg(mobileGiftSendMsg.getHeadImg());
                            giftMsg.setGiftId(mobileGiftSendMsg.getGiftId());
                            giftMsg.setBigGiftId(mobileGiftSendMsg.getBigGiftId());
                            giftMsg.setSendId(mobileGiftSendMsg.getSendId());
                            giftMsg.setRich_level(mobileGiftSendMsg.getRich_level());
                            // Each accepted gift push goes to three places: the chat list, the
                            // combo animation and the gift notice area.
                            quickSendGiftDelegate.getGiftAnimator().playAnimate(giftMsg);
                            // 礼物飘屏
                            giftNoticeAreaDelegate.receiveNewGift(mobileGiftSendMsg);
                        }
                    } catch (Exception e) {
                        LogUtils.error(e);
                    }
                    break;
                case 9:// 关注
                    if (mChatListDelegate != null) {
                        try {
                            // The follower's row records the current follow status from the head
                            // delegate, so the chat list can draw its follow button to match.
                            FocusMsg focusMsg = gson.fromJson(content, FocusMsg.class);
                            focusMsg.setType(294);
                            String focusBaseStr = getString(R.string.ktv_live_msg_focus, focusMsg.getNickname());
                            if (mHeadInfoDelegate != null) {
                                focusMsg.setFollowStatus(mHeadInfoDelegate.getFollowStatus());
                            }
                            SpannableString spanStr = new SpannableString(focusBaseStr);
                            spanStr.setSpan(mChatListDelegate.getNameClickSpan(), 0, focusMsg.getNickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            focusMsg.setBaseContent(spanStr);
                            mChatListDelegate.addChat(focusMsg);
                        } catch (Exception e) {
                            LogUtils.error(e);
                        }
                    }
                    break;
                case 10:// 排名上升
                    if (mChatListDelegate != null) {
                        try {
                            RankMsg rankMsg = gson.fromJson(content, RankMsg.class);
                            rankMsg.setType(295);
                            mChatListDelegate.addChat(rankMsg);
                        } catch (Exception e) {
                            LogUtils.error(e);
                        }
                    }
                    break;
                case 11:// 系统消息
                    if (mChatListDelegate != null) {
                        try {
                            SystemMsg systemMsg = gson.fromJson(content, SystemMsg.class);
                            systemMsg.setType(292);
                            // System notices whose text starts with the announcement prefix get
                            // two leading line breaks; other system text is shown as is.
                            if (systemMsg.getContent().startsWith("系统公告")) {
                                systemMsg.setBaseContent("\n\n" + systemMsg.getContent());
                            } else {
                                systemMsg.setBaseContent(systemMsg.getContent());
                            }
                            mChatListDelegate.addChat(systemMsg);
                        } catch (Exception e) {
                            LogUtils.error(e);
                        }
                    }
                    break;
                case 12:// 观众点歌
                    try {
                        // Guest song requests are handed to handleGuestDemandSong, which does
                        // nothing while the fragment is paused.
                        GuestChooseSong guestChooseSong = gson.fromJson(content, GuestChooseSong.class);
                        handleGuestDemandSong(guestChooseSong);
                    } catch (Exception e) {
                        LogUtils.error(e);
                    }
                    break;
                case 13:// 回复点歌
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // The anchor ignores the reply message; break here leaves the switch, not
                        // the try.
                        if (isAnchor()) {
                            break;
                        }
                        int result = jsonObject.getInt("result");
                        String songName = jsonObject.getString("songName");
                        // result 1 only shows a toast; result 2 adds a refusal line to the chat
                        // and a toast about the refund; any other value does nothing.
                        if (result == 1) {// 接受点歌
                            ToastUtils.show(activity, "主播同意了你的点歌，准备唱《" + songName + "》");
                        } else if (result == 2) {// 拒绝点歌
                            BaseChatMsg message = new BaseChatMsg();
                            message.setType(305);
                            message.setBaseContent("主播拒绝了你点的《" + songName + "》");
                            mChatListDelegate.addChat(message);
                            String toastText = CoinBeanResolver.resolve("主播暂时不太想唱《" + songName + "》，唱币将退还你的账户，再点首别的歌曲吧");
                            ToastUtils.show(activity, toastText);
                        }
                    } catch (JSONException e) {
                        LogUtils.error(e);
                    }
                    break;
                case 16:// 聊天禁言
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // Mute changes only matter to guests and only when playerId is this user;
                        // status 1 mutes and adds a chat notice, status 2 unmutes with a toast.
                        if (isAnchor()) {
                            break;
                        }
                        int status = jsonObject.getInt("result");// 禁言状态
                        long bannedId = jsonObject.getLong("playerId");// 被禁言的角色id
                        if (status == 1 && bannedId == GlobalUser.getPlayerId()) {// 禁言成功&&被禁言的人是自己
                            if (mChatListDelegate != null) {
                                BaseChatMsg systemMsg = gson.fromJson(content, BaseChatMsg.class);
                                systemMsg.setType(296);
                                systemMsg.setBaseContent(getString(R.string.ktv_live_chat_forbidden_hint));
                                mChatListDelegate.addChat(systemMsg);
                            }
                            ToastUtils.show(activity, getString(R.string.ktv_live_chat_forbidden_hint));
                        } else if (status == 2 && bannedId == GlobalUser.getPlayerId()) {// 取消禁言&&被取消禁言的人是自己
                            ToastUtils.show(activity, getString(R.string.ktv_live_chat_forbiddenting_hint));
                        }
                    } catch (JSONException e) {
                        LogUtils.error(e);
                    }
                    break;
                case 17:// 主播退出，观众端直播结束
                    handleGuestQuitRoom();
                    break;
                case 18:// 房间收听人数
                    if (mHeadInfoDelegate != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            // Listener counts for other rooms are ignored; the variable holds the
                            // payload's room id, not this fragment's field.
                            long rooId = jsonObject.getLong("roomId");
                            if (roomId == rooId) {
                                mHeadInfoDelegate.setGuestNum(jsonObject.getInt("listenNum"));
                            }
                        } catch (JSONException e) {
                            LogUtils.error(e);
                        }
                    }
                    break;
                case 19:// 房间粉丝数
                    if (mHeadInfoDelegate != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            long rooId = jsonObject.getLong("roomId");
                            if (roomId == rooId) {
                                mHeadInfoDelegate.setFansNum(jsonObject.getInt("fanNum"));
                            }
                        } catch (JSONException e) {
                            LogUtils.error(e);
                        }
                    }
                    break;
                case 21:// 直播结束
                    try {
                        // The end screen opens only when the payload's roomId equals this room; a
                        // mismatch or missing key does nothing.
                        if (roomId == new JSONObject(content).getLong("roomId")) {
                            goToLiveEndFragment();
                        }
                    } catch (JSONException e) {
                        LogUtils.error(e);
                    }
                    break;
                case 28:// 直播已结束
                    try {
                        // Unlike case 21, this branch shows the server's hint text and sends the
                        // leave message before opening the end screen.
                        JSONObject jsonObject = new JSONObject(content);
                        long rooId = jsonObject.getLong("roomId");
                        String _hintContent = jsonObject.optString("content");
                        if (roomId == rooId) {
                            ToastUtils.showLong(activity, _hintContent);
                            sendLeaveRoomMessage();
                            goToLiveEndFragment();
                        }
                    } catch (Exception e) {
                        LogUtils.error(e);
                    }
                    break;
                case 30:// 更换壁纸
                    // Only guests apply wallpaper pushes; the anchor already changed its own
                    // wallpaper locally in handleWallPaperChangeEvent.
                    if (isAnchor()) {
                        break;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        int settingResult = jsonObject.getInt("paperResult");
                        String settingHintContent = jsonObject.optString("paperContent");
                        // paperResult 0 only shows the hint text; 1 rebuilds mCurrentWallPaper
                        // from the payload and redraws; any other value is ignored.
                        if (settingResult == 0) {
                            ToastUtils.showLong(activity, settingHintContent);
                            break;
                        }
                        if (settingResult == 1) {
                            mCurrentWallPaper = new WallPaper();
                            mCurrentWallPaper.setId(jsonObject.getLong("paperId"));
                            mCurrentWallPaper.setPaperName(jsonObject.getString("paperName"));
                            mCurrentWallPaper.setPaperUrl(jsonObject.getString("paperUrl"));
                            notifyWallPaperChange();
                        }
                    } catch (Exception e) {
                        LogUtils.error(e);
                    }
                    break;
                case 33:// 普通礼物
                    if (quickSendGiftDelegate != null) {
                        try {
                            // Plain gift pushes go straight to the quick-send delegate with no
                            // room-id check.
                            SendGiftMsg sendGiftMsg = gson.fromJson(content, SendGiftMsg.class);
                            quickSendGiftDelegate.onReceiveGift(sendGiftMsg);
                        } catch (Exception e) {
                            LogUtils.error(e);
                        }
                    }
                    break;
                case 34:// 分享
                    if (mChatListDelegate != null) {
                        // This branch has no try block, so a bad payload here throws out of
                        // handleMessage instead of being logged.
                        BaseChatMsg baseChat = gson.fromJson(content, BaseChatMsg.class);
                        baseChat.setType(313);
                        String baseContent;
                        // A playerId of 0 is shown with the visitor label in place of the
                        // nickname, and the name span covers whichever of the two was used.
                        if (baseChat.getPlayerId() == 0) {
                            baseContent = getString(R.string.ktv_live_msg_share, "游客");
                        } else {
                            baseContent = getString(R.string.ktv_live_msg_share, baseChat.getNickname());
                        }
                        SpannableString spanString = new SpannableString(baseContent);
                        spanString.setSpan(mChatListDelegate.getNameClickSpan(), 0, (baseChat.getPlayerId() == 0 ? "游客" : baseChat.getNickname()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        baseChat.setBaseContent(spanString);
                        mChatListDelegate.addChat(baseChat);
                    }
                    break;
                case 35:// 房间排行
                    if (mHeadInfoDelegate != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            // The viewers array is parsed through a TypeToken so Gson builds a
                            // list of PlayerBase instead of raw maps.
                            Type type = new TypeToken<ArrayList<PlayerBase>>() {
                            }.getType();
                            String viewersJsonStr = jsonObject.getJSONArray("viewers").toString();
                            List<PlayerBase> rankInfos = gson.fromJson(viewersJsonStr, type);
                            int rankType = jsonObject.getInt("rankType");
                            // An empty or missing rank list leaves the current ranking shown; the
                            // true argument marks the list as coming from a push, while
                            // requestRoomConfig and setRoomInfo pass false.
                            if (!CollectionUtils.isEmpty(rankInfos)) {
                                mHeadInfoDelegate.setRankList(rankInfos, true, rankType);
                            }
                        } catch (Exception e) {
                            LogUtils.error(e);
                        }
                    }
                    break;
                case 36:// 小时榜消息
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        long rooId = jsonObject.getLong("roomId");
                        // Hour-rank pushes for other rooms, or arriving before rankDelegate
                        // exists, are ignored.
                        if (roomId == rooId && rankDelegate != null) {
                            List<String> noticeList = new ArrayList<>();
                            String _content = jsonObject.getString("content1");
                            String _content2 = jsonObject.getString("content2");

                            int rank = jsonObject.getInt("rank");
                            int hourCoin = jsonObject.getInt("hourcoin");

                            if (!FormatUtil.isBlankString(_content)) {
                                noticeList.add(_content);
                            }

                            // A blank second line is left out of the notice list but replaced, for
                            // setNotice only, by the hour-coin count plus the coin unit; for
                            // example hourcoin 1200 gives the resolved text of 1200 plus the unit.
                            if (!FormatUtil.isBlankString(_content2)) {
                                noticeList.add(_content2);
                            } else {
                                _content2 = CoinBeanResolver.resolve(hourCoin + "唱币");
                            }
                            // Caches the notice for the hour-rank dialog and refreshes it if that
                            // dialog is already open.
                            setNotice(_content2, rank);
                            rankDelegate.setNoticeList(noticeList);
                        }
                    } catch (JSONException e) {
                        LogUtils.error(e);
                    }
                    break;
                case 38:// 抽奖结果
                    // A null result returns from handleMessage at once; the result banner shows
                    // only for this room and once giftLotteryHelper exists.
                    LotteryInfo lotteryInfo = gson.fromJson(content, LotteryInfo.class);
                    if (lotteryInfo == null) {
                        return;
                    }
                    if (roomId == lotteryInfo.getRoomId() && giftLotteryHelper != null) {
                        giftLotteryHelper.showBroadcast(lotteryInfo);
                    }
                    break;
                case 37:// 抽奖信息
                    LotteryInfo infoTemp = gson.fromJson(content, LotteryInfo.class);
                    if (infoTemp == null) {
                        return;
                    }
                    // The lottery gift is passed to quickSendGiftDelegate for any room id; only
                    // addLottery is limited to this room.
                    if (quickSendGiftDelegate != null) {
                        quickSendGiftDelegate.setLotteryHelper(giftLotteryHelper);
                        quickSendGiftDelegate.showLotteryGift(infoTemp);
                    }
                    if (roomId == infoTemp.getRoomId() && giftLotteryHelper != null) {
                        giftLotteryHelper.addLottery(infoTemp);
                    }
                    break;
                case 40: // 聊天被风控拦截
                    try {
                        // 移除最后一条信息
                        if (CollectionUtils.isNotEmpty(mChatMsgList)) {
                            // Drops the newest pending chat without checking which message was
                            // blocked, and on the assumption that it was the last one sent.
                            mChatMsgList.remove(mChatMsgList.size() - 1);
                        }

                        // Cancels the pending timeout sweep and records one failed chat; null
                        // skips the start mark in reportChatApm.
                        getHandler().removeCallbacks(chatCheck);
                        reportChatApm(null, false);
                        JSONObject json = new JSONObject(content);
                        long rooId = json.getLong("roomId");
                        String _hintContents = json.optString("content");
                        long playerId = json.optLong("playerId");
                        // The block is reported only when it is for this room and this user; other
                        // users' blocked chats only cancel the sweep and record the failure.
                        if (roomId == rooId && playerId == GlobalUser.getPlayerId()) {
                            UmsAgent.onEventValue(activity, "ktv_chat_block_by_risk_control", "2");
                            new RiskControlProtocol(activity).report(roomId,
                                    GlobalUser.getPlayerId(), GlobalUser.getNickname(),
                                    GlobalUser.getHeadImg(), _hintContents, null);
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /* 获取房间配置信息 */
    public void requestRoomConfig() {
        // Anchor-only config fetch from initData; a null reply or a failure leaves the head area
        // as it was.
        RoomInfoProtocol mProtocol = new RoomInfoProtocol(activity);
        mProtocol.requestRoomInfo(anchorId, new RoomInfoProtocol.RoomInfoCallback() {
            @Override
            public void onSuccess(RoomInfo info) {
                if (info != null) {
                    updateRankInfo(info);
                }
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError protocolError) {

            }
        });
    }

    /**
     * Same notice logic as message 36 and setRoomInfo: non-blank lines go to rankDelegate, and a
     * blank second line becomes the hour-coin text for setNotice.
     */
    private void updateRankInfo(RoomInfo info) {
        mHeadInfoDelegate.setRankList(info.getRanks(), false, info.getRankType());
        List<String> noticeList = new ArrayList<String>();
        String _content = info.getContent1();
        String _content2 = info.getContent2();
        int rank = info.getRank();
        int hourCoin = info.getHourCoin();
        if (!FormatUtil.isBlankString(_content)) {
            noticeList.add(_content);
        }
        // Example: content1 "A" and a blank content2 with hourCoin 300 give noticeList ["A"] and
        // setNotice with the resolved 300-coin text.
        if (!FormatUtil.isBlankString(_content2)) {
            noticeList.add(_content2);
        } else {
            _content2 = CoinBeanResolver.resolve(hourCoin + "唱币");
        }
        setNotice(_content2, rank);
        if (rankDelegate != null) {
            rankDelegate.setNoticeList(noticeList);

        }
    }

    /**
     * 计时器
     */
    private void beginTimer() {
        // Anchor only. Old subscriptions are dropped first because onFragmentFirstStart and
        // onFragmentResume both call this; without that the intervals would stack.
        // Observable.interval runs on RxJava's computation scheduler, so the metadata callback
        // runs off the main thread; the mic check, which starts and stops the mic animation, is
        // observed on the main thread. Metadata starts after 5 s and repeats every 5 s; the mic
        // check runs every second.
        if (isAnchor()) {
            unSubscribeTimer();
            // 每5s发送一次演唱状态 metadata
            mTimerSubscription = Observable.interval(5, 5, TimeUnit.SECONDS)
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            sendIntervalMetaDataForRtmp();
                        }
                    });
            mTimerMicSubscription = Observable.interval(1, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new
                    Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            checkTrueSing();
                        }
                    });
        }
    }

    /**
     * 取消计时器
     */
    private void unSubscribeTimer() {
        // Safe to call at any time: each subscription is released only when it exists and is still
        // active.
        if (mTimerSubscription != null && !mTimerSubscription.isUnsubscribed()) {
            mTimerSubscription.unsubscribe();
        }
        if (mTimerMicSubscription != null && !mTimerMicSubscription.isUnsubscribed()) {
            mTimerMicSubscription.unsubscribe();
        }
    }

    /**
     * 初始化
     */
    public void initOnCreate() {
        // Without arguments the fragment keeps roomId and anchorId at 0 and stays a guest, because
        // mIsAnchor stays false.
        Bundle bundle = getArguments();
        if (bundle != null) {
            roomId = bundle.getLong("ROOM_ID");
            anchorId = bundle.getLong("ANCHOR_ID");
            mSupportContact = bundle.getInt("SUPPORT_CONTACT", 0);
            mSupportContact = 0;
            mRoomImg = bundle.getString("ROOM_IMG", "");
            mIsAnchor = bundle.getBoolean("IS_ROOM_ANCHOR");
            mCurrentWallPaper = (WallPaper) bundle.getParcelable("LIVE_WALLPAPER");
            isSwitchRoom = bundle.getBoolean("liveSwitchRoom", false);
            liveShareWay = bundle.getInt("LIVE_SHARE_WAY", 0);
            fromType = bundle.getInt("fromType", defaultFromType);
        }
        // Every delegate is built before setRoomId and setAnchorId below, which call setters on
        // each of them.
        mSocketManager = new SocketManager(activity);
        chatDelegate = new ChatDelegate(this);
        quickSendGiftDelegate = new QuickSendGiftDelegate(this);
        mChatListDelegate = new ChatListDelegate(this);
        mBottomDelegate = new BottomDelegate(this);
        mLyricDelegate = new LyricDelegate(this);
        mHeadInfoDelegate = new HeadInfoDelegate(this, fromType);
        giftLotteryHelper = new GiftLotteryHelper(this, roomId, LotteryInfo.ROOM_TYPE_LIVE);
        giftNoticeAreaDelegate = new GiftNoticeAreaDelegate(this, roomId, false);
        mWallPaperDelegate = new WallPaperDelegate(activity);
        soundEffectDelegate = new SoundEffectDelegate(this);
        rankDelegate = new RankDelegate(this);
        enterRoomAnimationManager = new EnterRoomAnimationManager(this);
        giftSender = new GiftSender(this);
        networkDelegate = new GetCoinDelegate(this, 1);
        mChatMsgList = new ArrayList<>();
        // Exactly one of anchorSingDelegate and guestSelectSongDelegate exists per fragment; code
        // that dereferences either one without a check belongs to that role only.
        if (isAnchor()) {
            anchorSingDelegate = new AnchorSingDelegate(this);
            anchorSingDelegate.setLiveBundle(getArguments());
            addDelegate(anchorSingDelegate);
        } else {
            // The delegate takes the anchor first, then the room (the two were passed the other way round).
            guestSelectSongDelegate = new GuestSelectSongDelegate(this, anchorId, roomId);
            addDelegate(guestSelectSongDelegate);
        }
        // The banner delegate gets the room id here, while networkDelegate gets it later in
        // setRoomId as a task id.
        timerDelegate = new KtvBannerDelegate(this, 1);
        timerDelegate.setRoomId(roomId);

        // Passes roomId and the role to each room-aware delegate; it must run after every delegate
        // above is built.
        setRoomId();
        setAnchorId(anchorId);
        mSocketManager.setRoomInfo(roomId);
        mSocketManager.setHandleMessage(mHandleMessage);

        // The worker thread must exist before onCreateView calls connectSocket, which posts the
        // socket start onto mWorkerHandler.
        mHandlerThread = new HandlerThread("activity worker:" + getClass().getSimpleName());
        mHandlerThread.start();
        mWorkerHandler = new Handler(mHandlerThread.getLooper());

        // addDelegate fills the inherited delegates list that notifyWallPaperChange iterates;
        // mWallPaperDelegate is left out, so that method calls it separately.
        addDelegate(quickSendGiftDelegate);
        addDelegate(mChatListDelegate);
        addDelegate(mBottomDelegate);
        addDelegate(mLyricDelegate);
        addDelegate(giftLotteryHelper);
        addDelegate(mHeadInfoDelegate);
        addDelegate(giftNoticeAreaDelegate);
        addDelegate(soundEffectDelegate);
        addDelegate(chatDelegate);
        addDelegate(rankDelegate);
        addDelegate(enterRoomAnimationManager);
        addDelegate(giftSender);
        addDelegate(networkDelegate);
        addDelegate(timerDelegate);
    }

    /**
     * Only the role-specific song delegate that exists is updated; the lottery, notice area and
     * animation helpers got roomId in their constructors instead.
     */
    private void setRoomId() {
        networkDelegate.setTaskId(roomId);
        chatDelegate.setRoom(roomId, mIsAnchor);
        quickSendGiftDelegate.setRoom(roomId, mIsAnchor);
        mChatListDelegate.setRoom(roomId, mIsAnchor);
        mBottomDelegate.setRoom(roomId, mIsAnchor);
        mLyricDelegate.setRoom(roomId, mIsAnchor);
        mHeadInfoDelegate.setRoom(roomId, mIsAnchor);
        soundEffectDelegate.setRoom(roomId, mIsAnchor);
        rankDelegate.setRoom(roomId, mIsAnchor);
        if (anchorSingDelegate != null) {
            anchorSingDelegate.setRoom(roomId, mIsAnchor);
        }
        if (guestSelectSongDelegate != null) {
            guestSelectSongDelegate.setRoom(roomId, mIsAnchor);
        }
    }

    /**
     * Also writes the anchor id back into the arguments under ANCHOR_ID, so it is kept in the
     * fragment's bundle.
     */
    private void setAnchorId(long anchorId) {
        chatDelegate.setAnchorId(anchorId);
        quickSendGiftDelegate.setAnchorId(anchorId);
        mChatListDelegate.setAnchorId(anchorId);
        mBottomDelegate.setAnchorId(anchorId);
        mLyricDelegate.setAnchorId(anchorId);
        mHeadInfoDelegate.setAnchorId(anchorId);
        soundEffectDelegate.setAnchorId(anchorId);
        rankDelegate.setAnchorId(anchorId);
        if (anchorSingDelegate != null) {
            anchorSingDelegate.setAnchorId(anchorId);
        }
        if (guestSelectSongDelegate != null) {
            guestSelectSongDelegate.setAnchorId(anchorId);
        }
        getArguments().putLong("ANCHOR_ID", anchorId);
    }

    /**
     * 观众进入房间
     */
    public void requestGuestEnterRoom(long playerId) {
        // Creates the subject lazily because this and doGuestEnterRoom may run in either order;
        // both share the same instance.
        if (guestGetRoomInfoSubject == null) {
            guestGetRoomInfoSubject = rx.subjects.AsyncSubject.create();
        }
        GuestEnterRoomProtocol mProtocol = new GuestEnterRoomProtocol(activity);
        // On success the room info is emitted and the subject completed, which releases it to
        // doGuestEnterRoom; on failure only a toast appears and the subject never emits.
        mProtocol.enterRoom(anchorId, roomId, playerId,
                new GuestEnterRoomProtocol.Callback() {
                    @Override
                    public void onSuccess(RoomInfo info) {
                        guestGetRoomInfoSubject.onNext(info);
                        guestGetRoomInfoSubject.onCompleted();
                    }

                    @Override
                    public void onFailure(int code, String errorMsg, ProtocolError protocolError) {
                        ToastUtils.show(activity, errorMsg);
                    }
                });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Teen mode inflated a blank layout, so the delegates were never built and binding views
        // would fail.
        if (restrictedModalShown)
            return;
        UmsAgent.onEventValue(activity, "ktv_live_enter", "" + fromType);
        StatisticsReporter.report(new StatisticsCallback(KGCommonApplication.getContext(), EasyTraceCodes.KTV_LIVE_ENTER), "" + fromType);
        attachView(view);
        adjustStatusBar();
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Teen mode returns the blank layout before initOnCreate, so no delegate, socket or
        // song-list request is created in that case.
        if (DeviceUtils.isTeenMode(activity, settingCallback, true)) {
            UmsAgent.onEvent(activity, "ktv_live_restricted_modal_show");
            restrictedModalShown = true;
            return inflater.inflate(R.layout.ktv_live_room_blank_fragment, container, false);
        }
        // Keeps the screen on while in the room; onPause clears the flag and onResume sets it
        // again.
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        KtvLog.begin();
        initZego();
        // initOnCreate builds mWorkerHandler and mSocketManager, which connectSocket needs, so
        // these two calls cannot swap.
        initOnCreate();
        connectSocket();
        // Creates getSongListSubject here so doGetSongList in onActivityCreated has a subject to
        // subscribe to.
        getAnchorSongList();// 初始化歌单
        return inflater.inflate(R.layout.ktv_live_room_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (restrictedModalShown)
            return;
        // Stops any app-wide playback unless this is a room switch (isSwitchRoom), so the live
        // audio does not overlap it.
        stopGlobalPlay();
        LivePlayUtil.getInstance().setRoomId(roomId);
        LivePlayUtil.getInstance().setIsAnchor(isAnchor());
        LivePlayUtil.getInstance().setMainHandler(getHandler());
        LivePlayUtil.getInstance().setFragment(this);
        ChorusHelper.refresh(activity);

        // The play listener and receivers are registered once here; onFragmentResume re-registers
        // the listener only from the second resume on.
        registerPlayListener();
        registerReceiver();

        // Guests start pulling at once; the anchor starts pushing here only when findApmDelegate
        // has not already run.
        if (!isAnchor()) {
            beginPull();
        } else if (!havePush) {// 主播未推流才开始推流
            findApmDelegate();
        }

        // Subscribes to the song-list subject; its result feeds the song delegates and can also
        // start the anchor's push.
        doGetSongList();
        requestAnchorInfo(anchorId);
    }

    @Override
    protected void onBackgroundStarted(Intent data) {
        super.onBackgroundStarted(data);
        // When the app returns from the background, listener registration and pull or push are
        // redone after a 1000 ms delay; removing the old copy first means repeated calls leave one
        // pending run.
        if (pendingRunnable == null) {
            pendingRunnable = new Runnable() {
                @Override
                public void run() {
                    registerPlayListener();
                    if (!isAnchor()) {
                        beginPull();
                    } else {
                        findApmDelegate();
                    }
                }
            };
        }
        // When the fragment has no handler nothing is posted, and the stream is not restarted.
        if (getHandler() != null) {
            getHandler().removeCallbacks(pendingRunnable);
            getHandler().postDelayed(pendingRunnable, 1000);
        }
    }

    private void stopGlobalPlay() {
        // On a room switch earlier playback is left alone, so only fresh entries stop global
        // playback.
        if (isSwitchRoom) {
            return;
        }
        KtvOpusGlobalPlayDelegate.getInstance(activity).stopPlay();
    }

    //拿歌单
    private void doGetSongList() {
        // Delivers on the main thread because onNext touches the song delegates; onError only
        // matters to an anchor that has not pushed yet.
        getSongListSubscription = getSongListSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.Observer<AnchorAdeptSongList>() {

            @Override
            public void onCompleted() {
            }

            // A failed list request still starts the anchor's stream, so the room is not stuck
            // waiting for the list.
            @Override
            public void onError(Throwable e) {
                //拿不到歌单也开始推流
                if (isAnchor() && !havePush) {
                    KtvLog.debug(TAG, "获取主播歌单失败，开始推流");
                    findApmDelegate();
                }
            }

            @Override
            public void onNext(AnchorAdeptSongList lists) {
                // A null list or null song list leaves anchorAdeptSongList as it was, but the push
                // check below still runs.
                if (lists != null) {
                    KtvLog.debug(TAG, "获取主播歌单成功，设置歌单");
                    if (lists.getSongList() != null) {
                        anchorAdeptSongList = lists.getSongList();
                    }
                    // Overwrites the static song price for every room instance with the value from
                    // the list response.
                    songPrice = lists.getPrice();
                    if (isAnchor()) {
                        if (anchorSingDelegate != null) {
                            anchorSingDelegate.setAdeptSongs(anchorAdeptSongList);
                            anchorSingDelegate.dismissDialog();
                        }
                    } else {
                        if (guestSelectSongDelegate != null) {
                            guestSelectSongDelegate.setAdeptSongList(anchorAdeptSongList);
                        }
                    }
                }
                // The first list result, success or failure, starts the anchor's push if no
                // earlier path did.
                if (isAnchor() && !havePush) {
                    findApmDelegate();
                }
            }
        });
    }

    private void beginPull() {
        // Guests pull the room's stream by room id through the shared LivePlayUtil singleton.
        LivePlayUtil.getInstance().startPull(roomId);
    }

    private void beginPush() {
        if (!isAlive()) {
            KtvLog.debug(TAG, "beginPush isAlive false");
            return;
        }

        // The inherited resumed flag is set 800 ms after pushing starts; onPhoneStateChanged and
        // mLiveReceiver ignore events until it is true.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                resumed = true;
            }
        }, 800);
        LivePlayUtil.getInstance().pushStream();
    }

    private void findApmDelegate() {// 主播开始推流
        // Set before the permission check, so a denied permission still counts as pushed and the
        // !havePush callers do not ask again.
        havePush = true;

        // Without RECORD_AUDIO the push waits for the permission result; a denial toasts and
        // closes the room if the fragment is still alive.
        if (!KGPermission.hasPermissions(activity, Manifest.permission.RECORD_AUDIO)) {
            RecordPermissionUtil.requestRecordAudioPermission(getActivity(), new Runnable() {
                @Override
                public void run() {
                    shareRoom(27, true);
                    beginPush();
                }
            }, new Runnable() {
                // The alive check skips the toast and finish when the room was already closed
                // while the permission dialog was open.
                @Override
                public void run() {
                    if (!isAlive()) {
                        return;
                    }
                    ToastUtils.showLong(activity, "开播失败，请开启录音权限");
                    finish();
                }
            });
        } else {
            // shareRoom with autoShare true runs only for an anchor whose liveShareWay is nonzero,
            // then clears it, so the auto share happens at most once.
            shareRoom(27, true);
            beginPush();
        }
    }

    private void registerPlayListener() {
        // The anchor listens to its recording player and the guest to its network player; both go
        // through the shared LivePlayUtil.
        if (isAnchor()) {
            LivePlayUtil.getInstance().initRecordPlayListener();
        } else {
            LivePlayUtil.getInstance().initNetPlayListener();
        }
    }

    private boolean isAnchor() {
        return mIsAnchor;
    }


    /**
     * 各代理加载布局
     */
    private void attachView(View v) {
        // Needs the view from onViewCreated; every delegate built in initOnCreate gets the same
        // root view, including mWallPaperDelegate through bindView.
        quickSendGiftDelegate.setView(v);
        mChatListDelegate.setView(v);
        mBottomDelegate.setView(v);
        mLyricDelegate.setView(v);
        mHeadInfoDelegate.setView(v);
        giftLotteryHelper.setView(v);
        giftNoticeAreaDelegate.setView(v);
        mWallPaperDelegate.bindView(v);
        soundEffectDelegate.setView(v);
        chatDelegate.setView(v);
        rankDelegate.setView(v);
        enterRoomAnimationManager.setView(v);
        giftSender.setView(v);
        networkDelegate.setView(v);
        timerDelegate.setView(v);
    }


    private void initData() {
        // Clears the shared static song id left over from an earlier room instance.
        currentSongId = 0;
        mBottomDelegate.show();
        if (!isAnchor()) {
            requestGuestEnterRoom(GlobalUser.getPlayerId());
        } else {
            // Anchors fetch the room config and hide the flower button; guests get their room
            // state from the enter-room request instead.
            requestRoomConfig();// 拿房间配置信息
            anchorExitProtocol = new AnchorExitProtocol(activity);
            quickSendGiftDelegate.flowerLayout.setVisibility(View.GONE);
            if (soundEffectDelegate != null) {
                soundEffectDelegate.quietDownloadFile();
            }
        }
        if (timerDelegate != null) {
            timerDelegate.loadActivities();
        }
        // Both roles load this room's current lotteries at startup; later changes come through
        // socket messages 37 and 38.
        giftLotteryHelper.fetchLotteries(roomId, LotteryInfo.ROOM_TYPE_LIVE);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Only the anchor re-checks headset state on resume, since only its ear-return features
        // depend on it.
        if (isAlive() && isAnchor()) {
            if (mBottomDelegate != null) {
                mBottomDelegate.checkHeadSet();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (restrictedModalShown)
            return;
        LivePlayUtil.getInstance().setRoomId(roomId);
        // The listener registered in onActivityCreated covers the first resume; later resumes
        // register it again.
        if (!mFirstOnResume) {
            registerPlayListener();
        }
        mFirstOnResume = false;
        // Restarts the anchor's timers on every resume; onFragmentPause stops them, and beginTimer
        // drops any old ones first.
        beginTimer();
        // An empty list with no push yet requests the list again and resubscribes; otherwise an
        // anchor that has not pushed starts pushing directly.
        if (CollectionUtils.isEmpty((Collection) anchorAdeptSongList) && havePush == false) {
            getAnchorSongList();
            doGetSongList();
        } else {
            if (isAnchor() && !havePush) {
                findApmDelegate();
            }
        }

        // The business tip shows once, here or in onFragmentFirstStart, whichever runs first,
        // because the flag is cleared after showing.
        if (BusinessHelper.needShowTip()) {
            BusinessHelper.showTip();
            BusinessHelper.setNeedShowTip(false);
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // Stops the metadata and mic timers while the fragment is in the background;
        // onFragmentResume restarts them for the anchor.
        unSubscribeTimer();
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        if (restrictedModalShown)
            return;
        // A saved token without a player id triggers a login, so the user's player id becomes
        // available.
        if (!GlobalUser.hasPlayerId() && !TextUtils.isEmpty(UserEnvironment.getToken())) {
            GlobalUser.login(activity, "LiveRoomFragment.onFragmentFirstStart");
        }

        if (BusinessHelper.needShowTip()) {
            BusinessHelper.showTip();
            BusinessHelper.setNeedShowTip(false);
        }
        // The anchor starts at zero coins and guests and shows its own profile; guests get these
        // values from the room info reply.
        if (isAnchor()) {
            beginTimer();
            mHeadInfoDelegate.setKcoin(0);
            mHeadInfoDelegate.setGuestNum(0);
            mHeadInfoDelegate.setHeadInfo(GlobalUser.getPlayerInfo());
        } else {
            doGuestEnterRoom();// 请求房间信息
            // 观众1分钟后提示关注
            if (handler != null) {
                // After 60000 ms a follow prompt is added to a guest's chat unless the room
                // closed, the anchor info is missing, or the follow status is 1 or 3.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isAlive()) {
                            if (guestPlayerBase != null && mChatListDelegate != null) {
                                // Follow status 1 or 3 counts as already following, matching the
                                // direct-exit rule in handleQuitRoom.
                                if (mHeadInfoDelegate != null && (mHeadInfoDelegate.getFollowStatus() == 1
                                        || mHeadInfoDelegate.getFollowStatus() == 3)) {
                                    return;
                                }
                                BaseChatMsg chatMsg = new BaseChatMsg();
                                chatMsg.setHeadImg(guestPlayerBase.getHeadImg());
                                chatMsg.setNickname(guestPlayerBase.getNickname());
                                chatMsg.setGender(guestPlayerBase.getSex());
                                chatMsg.setPlayerId(guestPlayerBase.getPlayerId());
                                chatMsg.setRoomId(roomId);
                                chatMsg.setType(306);
                                mChatListDelegate.setFollowStatus(mHeadInfoDelegate.getFollowStatus());
                                mChatListDelegate.showFollowGuide();
                                mChatListDelegate.addChat(chatMsg);
                            }
                        }
                    }
                }, 60000);
            }
        }
        // Applies the wallpaper from the arguments to all listeners once views exist; guests
        // repaint again when room info arrives.
        notifyWallPaperChange();
    }

    private void doGuestEnterRoom() {
        // Lazy creation here pairs with requestGuestEnterRoom, whichever of the two runs first.
        if (guestGetRoomInfoSubject == null) {
            guestGetRoomInfoSubject = rx.subjects.AsyncSubject.create();
        }

        // The reply is delivered on the main thread because setRoomInfo updates views; errors are
        // ignored.
        getRoomInfoSubscription = guestGetRoomInfoSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.Observer<RoomInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(RoomInfo info) {
                setRoomInfo(info);
            }
        });
    }

    private void setRoomInfo(RoomInfo info) {
        // A gift id of 0 means no featured gift, so the flower button keeps its default gift.
        if (info.getGiftId() != 0) {
            Gift giftInfo = new Gift();
            giftInfo.setPrice(info.getGiftPrice());
            giftInfo.setName(info.getGiftName());
            giftInfo.setId(info.getGiftId());
            giftInfo.setImg(info.getGiftUrl());
            quickSendGiftDelegate.flowerLayout.setGift(giftInfo);
        }
        mHeadInfoDelegate.setKcoin(info.getCurGolden());
        mHeadInfoDelegate.setGuestNum(info.getOnLiveNum());
        // Kept so the follow prompt and the hour-rank dialog can show the anchor's name and avatar
        // later.
        guestPlayerBase = info.getPlayerBase();
        mHeadInfoDelegate.setHeadInfo(guestPlayerBase);
        mHeadInfoDelegate.setRankList(info.getRanks(), false, info.getRankType());
        List<String> noticeList = new ArrayList<String>();
        String _content = info.getContent1();
        String _content2 = info.getContent2();
        int rank = info.getRank();
        int hourCoin = info.getHourCoin();
        if (!FormatUtil.isBlankString(_content)) {
            noticeList.add(_content);
        }
        // Same notice rule as updateRankInfo: a blank second line becomes the hour-coin text for
        // setNotice only.
        if (!FormatUtil.isBlankString(_content2)) {
            noticeList.add(_content2);
        } else {
            _content2 = CoinBeanResolver.resolve(hourCoin + "唱币");
        }
        setNotice(_content2, rank);
        if (rankDelegate != null) {
            rankDelegate.setNoticeList(noticeList);
        }

        // The room's own wallpaper replaces the one from the arguments and is pushed to all
        // listeners.
        mCurrentWallPaper = info.getWallPaper();
        notifyWallPaperChange();
    }

    public void requestAnchorInfo(long playerId) {
        // Stores the result in guestUserInfo, which shareRoom, goToLiveEndFragment and the
        // follow-change handler read; a failure only logs.
        new GuestInfoLoader(playerId, new GuestInfoLoader.LoadCallback() {
            @Override
            public void onSuccess(GuestUserInfoEntity result) {
                guestUserInfo = result;
                mHeadInfoDelegate.setAnchorInfo(result);
            }

            @Override
            public void onFailure(String error) {
                LogUtils.debug(TAG, "getPersonalInfo" + error);
            }
        }).load();
    }

    private void handleAnchorStartAccompanyOnGuest() {// 观众端获取到主播当前歌曲信息后
        // Needs mSongInfo from requestSongInfo; without it nothing is shown.
        if (mSongInfo == null) {

            return;
        }
        SongInfo curSongInfo = mLyricDelegate.getCurrentSongInfo();
        // The lyric is reloaded only when the song differs from the one shown, so repeated start
        // messages for the same song do not restart it.
        if (curSongInfo == null || curSongInfo.getSongId() != mSongInfo.getSongId()) {

            mLyricDelegate.setIsPlayShowAccompany(true);
            mLyricDelegate.setSongInfo(mSongInfo);
            mLyricDelegate.clearLevelSet();
            mLyricDelegate.getLyric();
            mLyricDelegate.startWave();
            mHeadInfoDelegate.setSongName(mSongInfo.getSongNameWithTag());
            // The guest lyric loop is started only when mSupportContact is 0, matching the
            // condition inside mRefreshRunnable.
            if (mSupportContact == 0) {
                postRefreshRunnable();
            }
        }
    }

    private void removeRefreshRunnable() {
        // Checks the inherited handler field but removes through getHandler(); with no handler
        // there is nothing to cancel.
        if (handler == null) {
            return;
        }
        getHandler().removeCallbacks(mRefreshRunnable);
    }

    private void postRefreshRunnable() {
        if (handler == null) {
            return;
        }
        // Removing first keeps a single refresh chain; posting twice would run the lyric update
        // twice as often.
        removeRefreshRunnable();
        getHandler().postDelayed(mRefreshRunnable, (long) (60));
    }

    private void downloadAccompany() {
        // Marks the file as absent before download, then shows the download view while the manager
        // fetches the accompaniment.
        mSongInfo.setFileExist(0);
        mLyricDelegate.show();
        mLyricDelegate.showDownloadView();
        // Progress comes back through onDownloadInfo, and the final state through event 308 to
        // handleDownloadState.
        KtvDownloadManager.getInstance(activity).downloadForSinging(mSongInfo, true);
    }

    public void readyToPlayAccompany() {
        hideBottomPopup();
        // Reports the start of singing with 1 in the fourth argument; closeSong reports with 0.
        new AnchorSingReportProtocol(activity).report(
                anchorId, mSongInfo.getSongId(), mSongInfo.getSongNameWithTag(),
                1, demandOrigin, null);
        // The lyric view is shown 500 ms later, after the bottom popup has been hidden.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLyricDelegate.show();
                mHeadInfoDelegate.setBackground(true);
                mLyricDelegate.resetAnchorView();
                mLyricDelegate.getLyric();
            }
        }, 500);
    }

    public void beforePlayAccompany() {
        // Scoring is turned on only when the song has a score and a non-empty pitch array; every
        // other case turns it off and hides the score point.
        mLyricDelegate.beforePlay();
        mLyricDelegate.caculateSongCount();
        if (mLyricDelegate.getHasScore()) {
            mLyricDelegate.setSongPointVisibility(View.VISIBLE);
            if (mLyricDelegate.getPitchArray() != null && mLyricDelegate.getPitchArray().length > 0) {
                LivePlayUtil.getInstance().initPitchLine(mLyricDelegate.getPitchArray());
                LivePlayUtil.getInstance().enableScore(true);
                KtvLog.debug(TAG, "enableScore true");
            } else {
                LivePlayUtil.getInstance().enableScore(false);
                KtvLog.debug(TAG, "enableScore false");
            }
        } else {
            mLyricDelegate.setSongPointVisibility(View.GONE);
            LivePlayUtil.getInstance().enableScore(false);
        }
        // Always ends by starting playback, whatever the scoring state.
        startPlayAccompany();
    }

    public void startPlayAccompany() {
        // Resets the song timer: start is now, pause total and duration are 0; handlePlayerPrepare
        // fills the duration later.
        if (songTimestamps == null) {
            songTimestamps = new long[3];
        }
        // The start time is set before playback begins, so recordSongStats measures from this
        // moment minus pauses.
        songTimestamps[0] = SystemClock.elapsedRealtime();
        songTimestamps[1] = 0;
        songTimestamps[2] = 0;
        pauseStartTime = 0;
        LivePlayUtil.getInstance().setPlaySourcePath(mMp3File);
        // Starts the lyric loop for the anchor together with playback.
        postRefreshRunnable();
    }

    @Override
    public void onUserLogin(Intent intent) {
        super.onUserLogin(intent);
        if (mHeadInfoDelegate != null) {
            mHeadInfoDelegate.checkRelation();
        }
        // After login the enter-room message is sent again with the new identity, through the
        // priority send path.
        mSocketManager.sendPriorSocketMsg(MessageHelper.makeEnterRoomMessage(roomId, GlobalUser.getPlayerId(),
                GlobalUser.getNickname(), GlobalUser.getHeadImg()));
    }

    @Override
    protected void onDownloadInfo(KtvDownloadInfo info) {
        super.onDownloadInfo(info);
        if (info != null) {
            if (mSongInfo != null) {
                String hashKey = info.getDownloadingInfo().getHash();
                // Download updates for any other file are ignored; the hash check against the
                // current song's best hash ignores letter case.
                if (!FormatUtil.isEqualIgnoreCase(mSongInfo.getBestHash(), hashKey)) {
                    return;
                }
                if (!isAlive()) {
                    return;
                }

                mLyricDelegate.handleDownloadSong(info);
            }
        }
    }

    /**
     * 主动退出当前房间
     */
    public void onEventMainThread(FinishLiveRoomEvent event) {
        // Sends the leave message before closing, whether the container or this fragment is
        // closed.
        sendLeaveRoomMessage();
        fragmentFinish();
    }

    /**
     * 直播间内各功能触发的事件
     */
    public void onEventMainThread(KtvLiveRoomEvent event) {
        // Events for another room are dropped, which matters when several room fragments are on
        // the bus during a room switch.
        if (!isAlive() || event.getRoomId() != roomId) {
            return;
        }
        // Example: event 294 shares with type 27 for the anchor and 28 for a guest; events 306 and
        // 320 both switch the song.
        switch (event.event) {
            case 291:
                handleSendChatEvent(event);
                break;
            case 292:
                handleToggleOrin(event);
                break;
            case 293:
                showGiftDialog(event);
                break;
            case 294:
                shareRoom(isAnchor() ? 27 : 28, false);
                break;
            case 296:
                handleQuitRoom(event);
                break;
            case 297:
                handleSong(event);
                break;
            case 304:
                handleHideCurSong(event);
                break;
            case 306:
                handleSwitchSong();
                break;
            case 307:
                handleTogglePlaySong(event);
                break;
            case 308:
                handleDownloadState(event);
                break;
            case 309:
                handleDownloadReady(event);
                break;
            case 310:
                handleSing(event);
                break;
            case 311:
                handleSelectSong(event);
                break;
            case 312:
                handlePopupUserCard(event);
                break;
            case 313:
                handleInfo2(event);
                break;
            case 320:
                handleSwitchSong();
                break;
            case 321:
                handlePlayerPrepare(event);
                break;
            case 322:
                handleScoreLevel(event);
                break;
            case 323:
                handleCloseSong(event);
                break;
            case 324:
                handleFocusSuccess(event);
                break;
            case 325:
                handlePannelShow(event);
                break;
            case 326:
                handlePannelClose(event);
                break;
            case 327:
                handleNoRecordPermission(event);
                break;
            case 328:
                goToZoneFragment(event);
                break;
            case 329:
                handleRedPointRefresh(event);
                break;
            case 336:
                handleWallPaperChangeEvent(event);
                break;
            case 337: // 壁纸预览
                handleWallPaperPreviewEvent(event);
                break;
            case 341:
                sendLeaveRoomMessage();
                break;
            case 342:
                handleFollowClick();
                break;
            case 343:
                showPersonalInfoDialog(event);
                break;
            case 344:
                handleBottomRefresh(event);
                break;
            default:
                break;
        }
    }

    private void handleFollowClick() {
        if (mHeadInfoDelegate != null) {
            mHeadInfoDelegate.followBtn();
        }
    }

    private void handleRedPointRefresh(KtvLiveRoomEvent event) {
        if (isAlive() && event != null && mBottomDelegate != null) {
            // type 0 sets the red point to the Integer in obj; any other type adds that number to
            // it.
            if (event.type == 0) {
                mBottomDelegate.setRedPointView((Integer) event.obj);
            } else {
                mBottomDelegate.redPointAdd((Integer) event.obj);
            }
        }
    }

    private void goToZoneFragment(KtvLiveRoomEvent event) {
        // event.obj carries the target player id (a Long, as the personal card posts it); 0 or
        // less does nothing. The leave message goes out first. For one's own id, the main
        // container opens and ActionInfo(4) is posted instead of the zone page.
        long playerId = event != null && event.obj instanceof Long ? (Long) event.obj : 0L;
        if (playerId > 0) {
            Bundle bundle = new Bundle();
            bundle.putLong("zone_player_id", playerId);
            bundle.putBoolean("replace_open_fragment", true);
            sendLeaveRoomMessage();

            if (playerId == GlobalUser.getPlayerId()) {
                FragmentLauncher.startFragment(MainFragmentContainer.class, null);
                EventBus.getDefault().post(new ActionInfo(4));
            } else {
                fragmentReplace(ZoneHomeAppFragment.class, bundle);
            }
        }
    }

    public void handleSwitchSong() { // 切歌
        // Song switching stops at once without a network, before the player is touched.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.show(activity, "当前网络环境不好,请稍候再试");
            return;
        }
        // A switch counts as the anchor's own pick, so demandOrigin goes back to 0.
        demandOrigin = 0;
        DefaultKtvService.getInstance().stopPlay();
        if (mLyricDelegate != null) {
            mLyricDelegate.setPlayerPrepare(false);
        }
        // Dereferences anchorSingDelegate without a check, so this method must only run on the
        // anchor side; queued guest requests are shown first.
        if (CollectionUtils.isNotEmpty(anchorSingDelegate.getDemandSongQueue())) {
            anchorSingDelegate.showDemandSongDialog();
        }

        if (CollectionUtils.isNotEmpty(anchorSingDelegate.getAdeptSongs())) {// 主播歌单重置
            anchorAdeptSongList = anchorSingDelegate.getAdeptSongs();
        }

        // When no song is being sung, switching just closes the song and stops playback.
        if (!isSinging) {
            handleCloseSong(null);
            return;
        }
        // Stats for the outgoing song are recorded before mSongInfo is replaced below.
        recordSongStats(mSongInfo, songTimestamps);

        if (CollectionUtils.isNotEmpty(anchorAdeptSongList)) {// 有歌单
            // A one-song list cannot move on, so the song is closed instead.
            if (anchorAdeptSongList.size() == 1) {
                // 只有一首歌，不切
                handleCloseSong(null);
                return;
            }
            // Wraps around: with 3 songs and position 2 the next index is 3, which resets to 0.
            curSongPosition++;// 下一首
            if (curSongPosition >= anchorAdeptSongList.size()) {
                curSongPosition = 0;// 如果到最后一首，从头开始
            }
            mSongInfo = anchorAdeptSongList.get(curSongPosition);// 切歌
            // Songs without a numeric id get one from SongIdFetcher first; a failure only toasts
            // and leaves playback stopped.
            if (mSongInfo.getSongId() == 0) {// songInfo需要先转SongId
                getP2PSongId(mSongInfo, new SongIdFetcher.Callback() {
                    @Override
                    public void onSuccess(Song song, int songId) {
                        mSongInfo.setSongId(songId);
                        requestSongStatus();
                    }

                    @Override
                    public void onFail(String errorMsg, ProtocolError prorocolError) {
                        ToastUtils.show(activity, errorMsg);
                    }
                });
            } else {
                requestSongStatus();
            }
        }
    }

    /**
     * Gives the song after curSongPosition without changing it, with the same wrap-around as
     * handleSwitchSong, or null for an empty or one-song list.
     */
    private SongInfo getNextSongInfo() {
        if (CollectionUtils.isNotEmpty(anchorSingDelegate.getAdeptSongs())) {
            anchorAdeptSongList = anchorSingDelegate.getAdeptSongs();
        }
        // The cast to Collection picks the CollectionUtils.isEmpty overload for raw collections.
        if (CollectionUtils.isEmpty((Collection) anchorAdeptSongList) || anchorAdeptSongList.size() == 1) {
            return null;
        } else {
            // Example: 4 songs and position 3 give index 0; position -1 gives index 0.
            int tempCurSongPosition = curSongPosition + 1;
            if (tempCurSongPosition >= anchorAdeptSongList.size()) {
                tempCurSongPosition = 0;// 如果到最后一首，从头开始
            }
            return anchorAdeptSongList.get(tempCurSongPosition);
        }
    }

    private void handleHideCurSong(KtvLiveRoomEvent event) {

    }

    /**
     * closeSong reports and clears the views before the player is stopped.
     */
    private void handleCloseSong(KtvLiveRoomEvent event) {
        closeSong();
        DefaultKtvService.getInstance().stopPlay();
    }

    public void handlePlayerPrepare(KtvLiveRoomEvent event) {//主播歌播放准备好了
        if (songTimestamps == null) {
            songTimestamps = new long[3];
        }
        // The accompaniment duration is stored once the player is ready and used by
        // recordSongStats when the song has no play time.
        songTimestamps[2] = LivePlayUtil.getInstance().getAccompanyDuration();
        if (mSongInfo != null) {
            // The original-vocal toggle is hidden when there are fewer than two audio tracks and
            // no original; otherwise the earlier toggle state is restored.
            if (DefaultKtvService.getInstance().getAudioTrackCount() < 2 && !mSongInfo.hasOriginal()) {
                mLyricDelegate.setOrinVisible(View.GONE);
            } else {
                boolean recoverOrin = mLyricDelegate != null ? mLyricDelegate.getOpenOrin() : false;// 恢复原唱状态
                // 没有best hash 权限不允许原唱
                if (recoverOrin && !mSongInfo.hasBestHashPrivilege()) {
                    recoverOrin = false;
                }
                KtvLog.debug(TAG, "handlePlayerPrepare:" + recoverOrin);
                // The second audio track is enabled to match the restored toggle state, which is
                // forced off when the song lacks best-hash privilege.
                LivePlayUtil.getInstance().enableExtendAudioTrack(recoverOrin);
                mLyricDelegate.recoverOrin(recoverOrin);
                mLyricDelegate.setOrinVisible(View.VISIBLE);
            }
        } else {
            mLyricDelegate.setOrinVisible(View.GONE);
        }
        // Scoring is re-armed after preparation, because the pitch line may only be ready now.
        mLyricDelegate.updatePrepare();
        mLyricDelegate.resumeScoreView();
        initPitchForSo();
    }

    private void initPitchForSo() {// 初始化分数音轨线
        // Runs only when the song has a score and a pitch array; unlike beforePlayAccompany, it
        // never turns scoring off.
        if (mLyricDelegate != null && mLyricDelegate.getPitchArray() != null && mLyricDelegate.getHasScore()) {
            LivePlayUtil.getInstance().initPitchLine(mLyricDelegate.getPitchArray());
            LivePlayUtil.getInstance().enableScore(true);
        }
    }

    public void handleScoreLevel(KtvLiveRoomEvent event) {
        // objs[0] must be an Integer line level and objs[1] a String status; other types throw
        // ClassCastException.
        Object[] objs = event.objs;
        sendScoreMetaDataForRtmp((int) objs[0], (String) objs[1]);
    }

    public void handleFocusSuccess(KtvLiveRoomEvent event) {
        ToastUtils.show(activity, "关注成功");
        UmsAgent.onEvent(activity, "ktv_live_listener_followhost");
        FocusMsg focusMsg = new FocusMsg();
        focusMsg.setHeadImg(GlobalUser.getHeadImg());
        focusMsg.setPlayerId(GlobalUser.getPlayerId());
        focusMsg.setRoomId(roomId);
        focusMsg.setNickname(GlobalUser.getPlayerInfo().nickname);
        // The follow message carries the current fan count from the head delegate, so other
        // clients can update it.
        focusMsg.setFanNum(mHeadInfoDelegate.getFansNum());
        mSocketManager.sendSocketMsg(MessageHelper.makeFocusMessage(focusMsg));
        if (mHeadInfoDelegate != null && mChatListDelegate != null) {
            mChatListDelegate.setFollowStatus(mHeadInfoDelegate.getFollowStatus());
        }
    }

    public void handlePannelShow(KtvLiveRoomEvent event) {
        // obj is the panel height in pixels as an Integer; the chat list uses it to move out of
        // the panel's way.
        int panelHeight = (Integer) event.obj;
        if (mChatListDelegate != null) {
            mChatListDelegate.onPannelShow(panelHeight);
        }
        if (mHeadInfoDelegate != null) {
            mHeadInfoDelegate.onPannelShow();
        }
        if (mLyricDelegate != null) {
            mLyricDelegate.onPannelShow();
        }
    }

    public void handlePannelClose(KtvLiveRoomEvent event) {
        if (mChatListDelegate != null) {
            mChatListDelegate.onPannelClose();
        }
        if (mHeadInfoDelegate != null) {
            mHeadInfoDelegate.onPannelClose();
        }
        if (mLyricDelegate != null) {
            mLyricDelegate.onPannelClose();
        }

    }

    public void onEventMainThread(FollowChangeEvent followChangeEvent) {
        // 只处理观众对本房间主播的关注变化
        if (guestUserInfo == null || guestUserInfo.getUserId() != followChangeEvent.getUserId() || isAnchor()) {
            return;
        }
        // Status 0 or 2 sends the fan count to the room; other statuses only update the local head
        // area.
        int status = followChangeEvent.getFollowStatus();
        if (mHeadInfoDelegate != null) {
            mHeadInfoDelegate.updateFollowFirst(status);
            if (status == 0 || status == 2) {
                mSocketManager.sendSocketMsg(MessageHelper.makeFollowCountMessage(roomId, mHeadInfoDelegate.getFansNum()));
            }

        }
    }

    public void onEventMainThread(GiftShowEvent event) {
        // Gift events are ignored while paused or after the room closed.
        if (paused || !isAlive()) {
            return;
        }
        if (sendGiftDelegate == null)
            sendGiftDelegate = new GiftSendController(activity, GlobalUser.getPlayerId(), roomId, anchorId, fromType);
        // type 0 resends the last gift id and count; any other type opens the gift dialog.
        if (event.type == 0) {// 直播礼物连发
            sendGiftDelegate.sendContinuously(sendGiftDelegate.getLastGiftId(), sendGiftDelegate.getLastGiftNum());
        } else {
            sendGiftDelegate.showDialog();
        }
    }

    private void handleSelectSong(KtvLiveRoomEvent event) {
        // A null obj ignores the event; otherwise the guest song dialogs are closed.
        if (event.obj == null) {
            return;
        }

        if (guestSelectSongDelegate != null) {
            guestSelectSongDelegate.dismissAll();
        }
    }

    private void handlePopupUserCard(KtvLiveRoomEvent event) {
        if (event.obj == null) {
            return;
        }

        PlayerBase playerBase = (PlayerBase) event.obj;

        // The card dialog is built once and reused; later calls only update it with the tapped
        // player.
        if (livePersonalCard == null) {
            if (fromType == personalCardFromType) {
                livePersonalCard = new LivePersonalCardDialog(activity, this, 3);
            } else {
                livePersonalCard = new LivePersonalCardDialog(activity, this);
            }
        }
        livePersonalCard.updateCard(roomId, playerBase, isAnchor());
    }

    /** --------------------------------- 观众端直播状态 start -------------------------------- */
    private void handleInfo2(KtvLiveRoomEvent event) {
        // The anchor ignores its own metadata, and guests ignore it during a ringing or active
        // call until the call state is idle.
        if (isAnchor() || mTelBusy) {
            return;
        }
        String content = (String) event.obj;
        // Format is type&field...; for example "2&12345" starts song 12345, "4&30500" moves the
        // lyric to 30500 ms, and "5&0" stops the mic animation.
        String[] infos = StringUtils.split(content, "&");
        int type = FormatUtil.parseInt(infos[0], 0);
        // Type 1 needs at least four fields: infos[1] is the level and infos[3] the time, matching
        // "1&level&status&time" from sendScoreMetaDataForRtmp.
        if (type == 1) {// 歌词染色
            if (mLyricDelegate == null || infos.length < 4) {
                return;
            }
            mLyricDelegate.addLiveLevel(FormatUtil.parseLong(infos[3], 0L),
                    FormatUtil.parseInt(infos[1], 0));
        } else if (type == 2) {// 开唱
            if (mLyricDelegate == null) {
                return;
            }
            if (mChatListDelegate != null) {
                mChatListDelegate.setSinging(true);
                mChatListDelegate.setChatListTopMargin(33);
            }
            // A song id that fails to parse becomes 0; the views still show, but no song info is
            // requested.
            int songId = FormatUtil.parseInt(infos[1], 0);
            currentSongId = songId;
            mLyricDelegate.show();
            SongInfo curSongInfo = mLyricDelegate.getCurrentSongInfo();
            // Song info is fetched only when the id differs from the one shown, since the anchor
            // repeats this message every 5 s.
            if (curSongInfo == null || curSongInfo.getSongId() != songId) {
                if (songId > 0) {
                    requestSongInfo(songId);
                }
            }
        } else if (type == 3) {// 关唱
            closeSong();
        } else if (type == 4) {// 歌词更新
            if (mLyricDelegate == null) {
                return;
            }
            mLyricDelegate.refreshLyric(FormatUtil.parseLong(infos[1], 0L));
        } else if (type == 5) {// 主播麦克风状态
            if (mHeadInfoDelegate == null || isAnchor()) {
                return;
            }
            // Field 1 equal to 0 stops the mic animation; any other value, including one that
            // fails to parse, plays it.
            if (FormatUtil.parseInt(infos[1], 0) == 0) {
                mHeadInfoDelegate.stopMicAnimate();
            } else {
                mHeadInfoDelegate.playMicAnimate();
            }
        }
    }

    private void closeSong() {
        currentSongId = 0;
        // Only the anchor records stats and reports the song end; a null song is reported with id
        // 0 and an empty name.
        if (isAnchor()) {
            recordSongStats(mSongInfo, songTimestamps);
            AnchorSingReportProtocol reportProtocol = new AnchorSingReportProtocol(
                    activity);
            if (mSongInfo == null) {
                reportProtocol.report(anchorId, 0,
                        "", 0, demandOrigin, null);
            } else {
                reportProtocol.report(anchorId,
                        mSongInfo.getSongId(), mSongInfo.getSongNameWithTag(),
                        0, demandOrigin, null);
            }
        }
        if (mLyricDelegate != null) {
            // Views are reset only if the lyric area is shown, so a second close has no visible
            // effect.
            if (mLyricDelegate.isShown()) {
                if (isAnchor()) {
                    mLyricDelegate.resetAnchorView();
                } else {
                    if (mChatListDelegate != null) {
                        mChatListDelegate.setSinging(false);
                        mChatListDelegate.setChatListTopMargin(0);
                    }
                    mLyricDelegate.stopWave();// 声波
                    mLyricDelegate.resetGuestView();
                }
                mLyricDelegate.setIsPlayShowAccompany(false);
                mLyricDelegate.hide();
                mLyricDelegate.setSongInfo(null);
            }
        }
        // The song names and head background are cleared even when the lyric area was already
        // hidden.
        if (mHeadInfoDelegate != null) {
            mHeadInfoDelegate.hideSingName();
            mHeadInfoDelegate.hideNextSongName();
            mHeadInfoDelegate.setBackground(false);
        }
        // Stops the lyric refresh loop for both roles.
        removeRefreshRunnable();
    }

    /** --------------------------------- 观众端直播状态 end -------------------------------- */

    /** --------------------------------- 主播端直播状态 start ------------------------------ */
    private void handleSing(KtvLiveRoomEvent event) {
        if (event.obj == null) {
            return;
        }
        // Starting a song is refused without a network or unless the player reports status 5,
        // before any state changes.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.show(activity, "当前网络环境不好,请稍候再试");
            return;
        }
        if (DefaultKtvService.getInstance().getPlayStatus() != 5) {
            ToastUtils.show(activity, "歌曲还没有准备好,请稍候再试");
            return;
        }
        // A guest request keeps isSinging as whether an accompaniment is already shown; an
        // anchor's own pick sets it to true and shows pending guest requests.
        if (event.obj instanceof GuestChooseSong) {
            isSinging = mLyricDelegate.isPlayShowAccompany();
            demandOrigin = 1;
        } else {
            isSinging = true;
            demandOrigin = 0;
            if (CollectionUtils.isNotEmpty(anchorSingDelegate.getDemandSongQueue())) {
                anchorSingDelegate.showDemandSongDialog();
            }
        }

        // Stats for the previous song are recorded before mSongInfo is replaced.
        recordSongStats(mSongInfo, songTimestamps);
        // A guest's request carries its song inside the GuestChooseSong (casting the request itself failed).
        mSongInfo = event.obj instanceof GuestChooseSong ? ((GuestChooseSong) event.obj).getSong() : (SongInfo) event.obj;
        anchorSingDelegate.dismissDialog();
        // Current playback stops before the new song's status is checked.
        DefaultKtvService.getInstance().stopPlay();
        // A song id of 0 is resolved through SongIdFetcher before locating it in the list and
        // checking its status.
        if (mSongInfo.getSongId() == 0) {// songInfo需要先转SongId
            getP2PSongId(mSongInfo, new SongIdFetcher.Callback() {
                @Override
                public void onSuccess(Song song, int songId) {
                    mSongInfo.setSongId(songId);
                    checkCurSingPosition(songId);//查找当前歌曲 唱歌的位置
                    requestSongStatus();
                }

                @Override
                public void onFail(String errorMsg, ProtocolError prorocolError) {
                    ToastUtils.show(activity, errorMsg);
                }
            });
        } else {
            checkCurSingPosition(mSongInfo.getSongId());//查找当前歌曲 唱歌的位置
            requestSongStatus();
        }
    }

    private void checkCurSingPosition(int songId) {// 查找当前歌曲 唱歌的位置
        // Takes the delegate's list first when it has songs, so an edited list is searched.
        if (CollectionUtils.isNotEmpty(anchorSingDelegate.getAdeptSongs())) {
            anchorAdeptSongList = anchorSingDelegate.getAdeptSongs();
        }
        if (CollectionUtils.isNotEmpty(anchorAdeptSongList)) {
            // Takes the first matching index; a song not in the list leaves curSongPosition as it
            // was.
            for (int i = 0; i < anchorAdeptSongList.size(); i++) {
                if (songId == anchorAdeptSongList.get(i).getSongId()) {
                    curSongPosition = i;
                    break;
                }
            }
        }
    }

    private void handleSendChatEvent(KtvLiveRoomEvent event) {
        // Sending is refused while paused, for empty or blank text, or when follow status is 4 or
        // 6.
        if (paused) {
            return;
        }
        String content = (String) event.obj;
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(activity, "什么都没写呢");
            return;
        }
        if (FormatUtil.isBlankString(content)) {
            ToastUtils.show(activity, "请不要只输入空格");
            return;
        }
        // Status 4 or 6 blocks chatting and shows a toast; these statuses come from the head
        // delegate.
        if (mHeadInfoDelegate.getFollowStatus() == 4 || mHeadInfoDelegate.getFollowStatus() == 6) {
            ToastUtils.show(activity, "由于对方设置，你无法在直播中聊天");
            return;
        }
        if (isAnchor()) {
            UmsAgent.onEvent(activity, "ktv_live_host_clickchat");
        } else {
            UmsAgent.onEventValue(activity, "ktv_live_listener_clickchat", "" + fromType);
        }
        if (mSocketManager != null) {
            ChatMsg msg = new ChatMsg();
            msg.setContent(content);
            msg.setHeadImg(ImageUrlUtils.getImageUrl(GlobalUser.getHeadImg()));
            msg.setPlayerId(GlobalUser.getPlayerId());
            msg.setRoomId(roomId);
            msg.setNickname(GlobalUser.getPlayerInfo().nickname);
            // The send time is also the key reportChatApm matches against when the server echoes
            // the chat back.
            msg.setTimestamp(System.currentTimeMillis());

            // 存入队列,打点
            mChatMsgList.add(msg);
            // The message is queued and the timeout sweep reset before sending, so even an instant
            // echo finds its pending entry.
            handleResetChatTimer();
            mSocketManager.sendSocketMsg(MessageHelper.makeChatMessage(msg));
        }

        if (mBottomDelegate != null) {
            mBottomDelegate.clearInputText();
        }
    }

    private void handleResetChatTimer() {
        // Each send pushes the sweep back to 5000 ms after the latest send, and by then every
        // earlier pending chat is also at least that old.
        getHandler().removeCallbacks(chatCheck);
        getHandler().postDelayed(chatCheck, CHAT_CHECK_TIME);
    }

    private void reportChatApm(ChatMsg chatMsg) {
        // Searches newest first and stops at the first match on timestamp and playerId, so the
        // server must echo both unchanged for a match.
        final int size = mChatMsgList.size();
        for (int i = size - 1; i >= 0; i--) {
            ChatMsg tempMsg = mChatMsgList.get(i);
            // Other users' chats never match, since their playerId differs from this user's
            // pending entries.
            if (tempMsg.getTimestamp() != chatMsg.getTimestamp()
                    || tempMsg.getPlayerId() != chatMsg.getPlayerId()) {
                continue;
            }

            mChatMsgList.remove(i);
            // Example: sent at 1000 and echoed at 4200 gives 3200 ms, under 5000, so it counts as
            // a success; echoed at 6500 gives 5500 and counts as a failure.
            boolean isSuc = System.currentTimeMillis() - chatMsg.getTimestamp() < CHAT_CHECK_TIME;
            reportChatApm(chatMsg, isSuc);
            break;
        }
    }

    private void reportChatApm(ChatMsg chatMsg, boolean isSuc) {
        // The send time is used as the start mark, so the measured span runs from the send; a null
        // message skips the start mark.
        if (chatMsg != null) {
            ApmManager.getInstance().markStart(ApmDataEnum.APM_KTV_LIVE_ROOM_CHAT,
                    chatMsg.getTimestamp());
        }
        // Failures add three fixed parameters before the result flag and end mark are set.
        if (!isSuc) {
            ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_LIVE_ROOM_CHAT, "te", "E4");
            ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_LIVE_ROOM_CHAT, "fs", "14");
            ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_LIVE_ROOM_CHAT, "position",
                    "00");
        }
        // The result flag is set before markEnd closes this chat's measurement.
        ApmManager.getInstance().setFlag(ApmDataEnum.APM_KTV_LIVE_ROOM_CHAT, isSuc);
        ApmManager.getInstance().markEnd(ApmDataEnum.APM_KTV_LIVE_ROOM_CHAT, -2L);
    }

    /**
     * 检查发送超时的聊天消息
     */
    private Runnable chatCheck = new Runnable() {
        @Override
        public void run() {
            checkApmChatMsg();
        }
    };

    private void checkApmChatMsg() {
        // Walks backwards so removing an entry does not shift the indexes still to visit; only
        // entries at least 5000 ms old are reported as failures and removed.
        for (int i = mChatMsgList.size() - 1; i >= 0; i--) {
            ChatMsg tempMsg = mChatMsgList.get(i);
            if (System.currentTimeMillis() - tempMsg.getTimestamp() < CHAT_CHECK_TIME) {
                continue;
            }

            reportChatApm(tempMsg, false);
            mChatMsgList.remove(i);
        }
    }

    private void handleToggleOrin(KtvLiveRoomEvent event) {
        // obj must be a Boolean; it turns the second audio track on or off.
        boolean isAccompanyMode = (Boolean) event.obj;
        LivePlayUtil.getInstance().enableExtendAudioTrack(isAccompanyMode);
    }

    private void showGiftDialog(KtvLiveRoomEvent event) {
        if (paused)
            return;
        // The gift controller is built lazily on first use and shared with the GiftShowEvent
        // handler.
        if (sendGiftDelegate == null)
            sendGiftDelegate = new GiftSendController(activity, GlobalUser.getPlayerId(), roomId, anchorId, fromType);
        sendGiftDelegate.showDialog();
    }

    public void shareRoom(int type, boolean autoShare) {
        // Automatic sharing runs only for the anchor and only when a share way came in the
        // arguments.
        if (autoShare && (liveShareWay == 0 || !isAnchor())) {
            return;
        }

        // Without loaded anchor info an empty entity is used, so the title and image fall back to
        // whatever it holds.
        if (guestUserInfo == null) {
            guestUserInfo = new GuestUserInfoEntity();
        }
        // The pronoun comes from gender: 1 picks the male form, 0 the female form, and any other
        // value the neutral form.
        String sTitle = String.format("嗨，你的好友%s正在唱歌直播", guestUserInfo.getNickname());
        String sContent = String.format(
                "%s又在直播间搞事了，快来围观",
                guestUserInfo.getGender() == 1 ? "他"
                        : guestUserInfo.getGender() == 0 ? "她"
                        : "TA");
        // The room image is preferred, and the anchor's avatar is used when it is empty.
        String sImgUrl = !TextUtils.isEmpty(mRoomImg) ? mRoomImg : guestUserInfo.getAvatarUrl();

        ShareContent _sCont = LiveShareHelper.buildShareContent(LiveShareHelper.buildShareUrl(roomId, anchorId), sTitle,
                guestUserInfo.getNickname(), sContent, ImageUrlUtils.getImageUrl(sImgUrl));
        Initiator chapterPath = Initiator.fromPageKey(getPageKey());
        // The automatic share always uses type 27 and clears liveShareWay, so it happens at most
        // once per room.
        if (autoShare) {
            LiveShareHelper.autoShare(_sCont, activity, chapterPath, liveShareWay, 27);
            liveShareWay = 0;
        } else {
            LiveShareHelper.share(_sCont, activity, chapterPath, type);
        }
    }

    private void handleQuitRoom(KtvLiveRoomEvent event) {
        if (isAnchor()) {
            // 退出房间
            UmsAgent.onEvent(activity, "ktv_live_host_clickclose");
            // A nonzero red point means guest requests are still waiting, so the anchor is offered
            // to handle them before ending.
            if (mBottomDelegate != null && mBottomDelegate.getRedPointNum() != 0) {
                DialogHelper.showConfirmDialog(false, activity, CoinBeanResolver.resolve("您还有点歌未处理,如果继续退出唱币将退还观众"), "去处理",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialogInterface, int i) {
                                UmsAgent.onEvent(activity,
                                        "ktv_live_host_close_sing");
                                dialogInterface.dismiss();
                                anchorSingDelegate
                                        .showSingDialog(2);
                            }
                        }, "继续退出", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                UmsAgent.onEvent(activity, "ktv_live_host_notsing");
                                dialog.dismiss();
                                goToLiveEndFragment();
                            }
                        }).setCanceledOnTouchOutside(true);
            } else {
                // With nothing pending the anchor only confirms ending the live show; cancelling
                // keeps the room open.
                DialogHelper.showConfirmDialog(false, activity, "确定结束直播吗",
                        "继续直播", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialogInterface, int i) {
                                UmsAgent.onEvent(activity, "ktv_live_host_close_continue");
                                // 取消继续
                                dialogInterface.dismiss();
                            }
                        }, "结束", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                goToLiveEndFragment();
                            }
                        }).setCanceledOnTouchOutside(true);
            }
        } else {
            // 已关注则直接退出房间
            if (mHeadInfoDelegate != null
                    && (mHeadInfoDelegate.getFollowStatus() == 1 || mHeadInfoDelegate.getFollowStatus() == 3)) {
                // Guests already following, with status 1 or 3, leave without the follow prompt.
                quitRoomDirectly();
                return;
            }
            // The follow-and-quit option logs in first if needed, then follows and leaves; the
            // plain option only leaves.
            if (activity != null && isAlive()) {
                DialogHelper.showConfirmDialog(false, activity, "离开直播间",
                        "谢谢你收听了我这么久，记得点一下关注哦", "关注并退出", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        UmsAgent.onEvent(activity, "ktv_click_singroom_follow_quit");
                        // The follow and exit run only after a successful login, so a cancelled
                        // login leaves the guest in the room.
                        LoginLauncher.runAfterLogin(activity, "LiveRoomFragment.handleQuitRoom", new Runnable() {
                            @Override
                            public void run() {
                                // 关注按钮点击
                                if (mHeadInfoDelegate != null) {
                                    mHeadInfoDelegate.followBtn();
                                }
                                quitRoomDirectly();
                            }
                        });
                    }
                }, "退出", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        quitRoomDirectly();
                    }
                }).setCanceledOnTouchOutside(true);
            }
        }
    }

    private void hideBottomPopup() {
        if (mBottomDelegate != null) {
            mBottomDelegate.hidePopupWindow();
        }
    }

    private void quitRoomDirectly() {
        // Used by every guest exit path: statistics, then the leave message, then closing.
        UmsAgent.onEvent(activity, "ktv_live_listener_quit");
        sendLeaveRoomMessage();
        fragmentFinish();
    }

    private void handleGuestQuitRoom() {
        // Guest-only: the anchor's quit message is ignored by the anchor and when the activity is
        // finishing.
        if (!isAlive() || activity == null || activity.isFinishing() || isAnchor()) {
            return;
        }
        if (guestSelectSongDelegate != null) {
            guestSelectSongDelegate.dismissAll();
        }

        sendLeaveRoomMessage();
        goToLiveEndFragment();
    }

    private void goToLiveEndFragment() {
        // The end screen gets the room id, follow status and role; ANCHOR_ID is taken from the
        // loaded anchor info, or 0 when it never loaded.
        Bundle bundle = new Bundle();
        bundle.putLong("ROOM_ID", roomId);
        bundle.putInt("flag_live_follow_status", mHeadInfoDelegate.getFollowStatus());
        bundle.putBoolean("IS_ROOM_ANCHOR", isAnchor());
        if (guestUserInfo != null) {
            bundle.putLong("ANCHOR_ID", guestUserInfo.getUserId());
        } else {
            bundle.putLong("ANCHOR_ID", 0l);
        }

        // Inside LiveRoomContainerFragment the container swaps in the end screen; alone this
        // fragment replaces itself.
        if (getParentFragment() != null && getParentFragment() instanceof LiveRoomContainerFragment) {
            ((LiveRoomContainerFragment) getParentFragment()).goToLiveEndFragment(bundle);
        } else {
            replaceFragment(LiveEndFragment.class, bundle);
        }
    }

    private void sendLeaveRoomMessage() {
        // Uses the priority send path so the leave message goes out ahead of queued messages,
        // including in the final flush of closeSocket.
        mSocketManager.sendPriorSocketMsg(MessageHelper.makeLeaveRoomMessage(roomId, GlobalUser.getPlayerId()));
    }

    private void handleGuestDemandSong(GuestChooseSong guestChooseSong) {// 观众点歌
        // While paused guest requests are dropped; otherwise the anchor queues them and sees the
        // dialog only when the player is not at status 5 and no download is shown.
        if (paused) {
            return;
        }
        if (anchorSingDelegate != null) {
            anchorSingDelegate.addDemandSong(guestChooseSong);
            if (DefaultKtvService.getInstance().getPlayStatus() != 5 && !mLyricDelegate.isDownloadViewShow()) {
                anchorSingDelegate.showDemandSongDialog();
            }
        }
        // The red point grows by one for every request received while not paused, on either role's
        // bottom bar.
        if (mBottomDelegate != null) {
            mBottomDelegate.redPointAdd(1);
        }
    }

    private void handleSong(KtvLiveRoomEvent event) {
        if (paused) {
            return;
        }
        // obj true opens the anchor's sing dialog when that delegate exists; otherwise the guest's
        // song dialog opens.
        boolean isAnchor = (Boolean) event.obj;
        if (isAnchor) {
            if (anchorSingDelegate != null) {

                anchorSingDelegate.showSingDialog(true);
                UmsAgent.onEvent(activity, "ktv_live_host_clicksing");
                return;
            }
        }
        // Reached by guests, and by the anchor only if anchorSingDelegate were null, which would
        // then fail here.
        guestSelectSongDelegate.showSelectSongDialog();
        UmsAgent.onEvent(activity, "ktv_click_singroom_picksong_button");
    }

    private void handleTogglePlaySong(KtvLiveRoomEvent event) {
        if (paused) {
            return;
        }
        // obj true pauses and false resumes; the event is ignored while the fragment is paused.
        boolean isPause = (Boolean) event.obj;
        if (isPause) {// 暂停
            pausePlayer();
        } else {// 播放
            resumePlayer();
        }
    }


    private void pausePlayer() {
        // Folds any unfinished pause into the total first, so two pauses in a row without a resume
        // are not lost.
        accumulatePauseTime();
        pauseStartTime = SystemClock.elapsedRealtime();
        // Keeps the lyric row start so the lyric can be restored on resume.
        mCurrentRowBeginTime = mLyricDelegate.pausePlay(mPlayerTime);
        LivePlayUtil.getInstance().pausePlay();
        if (mLyricDelegate.getHasScore()) {
            mLyricDelegate.pauseScoreView();
        }
    }

    private void accumulatePauseTime() {// 累计暂停时长
        // Example: a pause started at 50000 and ended at 58000 adds 8000 ms to songTimestamps[1].
        if (pauseStartTime > 0) {
            if (songTimestamps == null) {
                songTimestamps = new long[3];
            }
            songTimestamps[1] += SystemClock.elapsedRealtime() - pauseStartTime;
            pauseStartTime = 0;
        }
    }

    public void recordSongStats(SongInfo songInfo, long[] ts) {
        // A running pause is counted before the played time is computed.
        accumulatePauseTime();
        if (ts == null || ts.length < 3) {
            return;
        }
        // A null song clears the timer, so nothing is reported without a song.
        if (songInfo == null) {
            ts[0] = 0;
            ts[1] = 0;
            ts[2] = 0;
        }
        if (ts[0] > 0) {
            // Example: start 100000, pauses 20000, now 280000 gives 160000 ms of actual singing; 0
            // or less is not reported.
            long pt = SystemClock.elapsedRealtime() - ts[0] - ts[1];
            if (pt > 0) {
                StringBuilder sb = new StringBuilder();
                // Fields joined by '#': song id, hash, 0 when the best hash equals the hash or
                // else the best hash, encoded singer, encoded song name, played ms, and duration
                // ms from playTime seconds times 1000 or else the stored duration.
                sb.append(songInfo.getSongId())
                        .append("#")
                        .append(songInfo.getHashKey())
                        .append("#")
                        .append(TextUtils.equals(songInfo.getBestHash(),
                                songInfo.getHashKey()) ? "0" : songInfo
                                .getBestHash()).append("#")
                        .append(FormatUtil.encode(songInfo.getSingerName()))
                        .append("#")
                        .append(FormatUtil.encode(songInfo.getSongName()))
                        .append("#").append(pt).append("#")
                        .append(songInfo.getPlayTime() != 0 ? songInfo.getPlayTime() * 1000 : ts[2]);

                // The same record goes to two statistics channels.
                UmsAgent.onEventValue(KGCommonApplication.getContext(), "ktv_group_klive_data", sb.toString());

                StatisticsReporter.report(new StatisticsCallback(KGCommonApplication.getContext(), EasyTraceCodes.KTV_LIVE_SING_DATA), sb.toString
                        ());
            }
            // The timer is reset after any reported song, so the next song is never counted twice.
            ts[0] = 0;
            ts[1] = 0;
            ts[2] = 0;
        }
    }

    private void resumePlayer() {
        // The pause just ended is added to the pause total before playback resumes.
        accumulatePauseTime();
        if (LogUtils.isDebug) {
            LogUtils.info("zzp", "resumePlayer:" + mCurrentRowBeginTime);
        }
        // Resumes the shared player; the score view resumes only for scored songs.
        LivePlayUtil.getInstance().startPlay();
        int showLyircSeekTime = (int) (mCurrentRowBeginTime - 4000);
        if (mLyricDelegate.getHasScore()) {
            mLyricDelegate.resumeScoreView();
        }
    }

    private void handleDownloadState(KtvLiveRoomEvent event) {// 伴奏下载结果
        final KtvDownloadInfo info = (KtvDownloadInfo) event.obj;
        // obj must be a KtvDownloadInfo; any state other than succeeded opens the retry-or-cancel
        // dialog.
        boolean succeed = info.getDownloadingInfo().getDownloadState() == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED;
        if (!succeed) {
            LiveDownloadHelper.showDownloadErrorDialog(activity,
                    info.getErrorCode(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Retry resumes every paused download in the manager, not only this
                            // task.
                            KtvDownloadManager.getInstance(activity).resumeAllDownloads();// 继续下载歌曲
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel drops the task and moves on through handleSwitchSong, which
                            // closes the song when no list applies.
                            KtvDownloadManager.getInstance(activity).cancelTask(info.getTaskId());
                            mLyricDelegate.resetAnchorView();
                            handleSwitchSong();// 切歌
                        }
                    });
        } else {
            // A finished download gives the file path used by startPlayAccompany as the play
            // source.
            mMp3File = info.getDownloadingInfo().getFilePath();
            readyToPlayAccompany();
        }
    }

    private void handleDownloadReady(KtvLiveRoomEvent event) {// 下载歌词
        Object[] objs = event.objs;
        // objs[0] true starts the anchor's playback setup; false, the guest's lyric result, only
        // logs in debug builds.
        if ((Boolean) objs[0]) {
            beforePlayAccompany();
        } else {
            if (LogUtils.isDebug) {
                LogUtils.verbose(TAG, "观众端下载歌词成功");
            }
        }
    }

    private void handleNoRecordPermission(KtvLiveRoomEvent event) {
        // Missing record permission ends the live room after the user confirms the alert.
        DialogHelper.showAlertDialog(false, activity, activity
                        .getString(R.string.ktv_record_permission_denied),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 结束直播
                        fragmentFinish();
                    }
                });
    }

    private void getP2PSongId(SongInfo songInfo, SongIdFetcher.Callback idCallback) {
        // Converts the song entry to the Song form SongIdFetcher needs; the callback receives the
        // numeric id.
        Song song = SongInfoConverter.toSong(songInfo);
        SongIdFetcher songInfoFetcher = new SongIdFetcher(activity);
        songInfoFetcher.fetch(song, idCallback);
    }

    private void requestSongStatus() {
        // Ignored without a current song; the request uses the real hash, id and bit rate.
        if (mSongInfo == null) {
            return;
        }
        // 校验歌曲是否可播放
        SongStatusProtocol songStatusProtocol = new SongStatusProtocol(activity);
        // Callbacks may come after the room closed, so the success path checks isAlive before
        // touching views.
        songStatusProtocol.request(mSongInfo.getRealHashKey(), mSongInfo.getSongId(),
                mSongInfo.getBitRate(), new SongStatusProtocol.SongStatusCallback() {

                    @Override
                    public void onSuccess(RespSongStatus status) {
                        if (!isAlive()) {
                            return;
                        }
                        // A null status still moves on to playback with the song as it is.
                        if (status == null) {
                            checkAccompanyExit();
                            return;
                        }
                        // Status 0 shows a toast and stops here, so the song never reaches the
                        // download or play steps.
                        if (status.getStatus() == 0) {// 0=外部不可播
                            ToastUtils.show(KGCommonApplication.getContext(), com.zaltatro.common.R.string.ktv_song_ban_out);
                            return;
                        }
                        SongInfoConverter.applyStatus(status, mSongInfo);
                        checkAccompanyExit();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage,
                                  ProtocolError protocolError) {
                        // On failure default status values are filled in and playback still
                        // proceeds.
                        SongStatusProtocol.fillDefaultStatus(mSongInfo);
                        checkAccompanyExit();
                    }
                });
    }

    private void checkAccompanyExit() {
        if (mSongInfo == null) {
            return;
        }
        // Marks the accompaniment as shown before the metadata is sent, so guests get the singing
        // state with this song's id at once.
        mLyricDelegate.setIsPlayShowAccompany(true);
        sendIntervalMetaDataForRtmp();
        // An empty path means the file is not local yet, which picks the download branch below.
        mMp3File = LiveDownloadHelper.getFilePath(mSongInfo);
        mLyricDelegate.setSongInfo(mSongInfo);
        // The next song name is shown from the list, or the none-left placeholder when there is no
        // next song.
        SongInfo songInfo = getNextSongInfo();
        if (mHeadInfoDelegate != null && songInfo != null) {// 显示下一首歌曲
            mHeadInfoDelegate.setNextSongName(songInfo.getSongNameWithTag());
        } else if (mHeadInfoDelegate != null) {
            mHeadInfoDelegate.setNextSongName("没有了");
        }

        if (TextUtils.isEmpty(mMp3File)) {
            // 未下载
            downloadAccompany();
        } else {
            // 已经下载
            readyToPlayAccompany();
        }
    }

    /**
     * 获取主播当前演唱歌曲的信息
     */
    private void requestSongInfo(int songId) {
        SongSpecifyProtocol protocol = new SongSpecifyProtocol(activity);
        // Runs silently, with errors handled in onFail below.
        protocol.setSilent(true);
        protocol.request(songId, "", new SongSpecifyProtocol.Callback() {

            @Override
            public void onSuccess(RespSongSpecify mData) {
                if (mData != null) {
                    Song song = mData.getSong();
                    mSongInfo = SongInfoConverter.toSongInfo(song);
                    handleAnchorStartAccompanyOnGuest();
                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage,
                                  ProtocolError protocolError) {
                // Error 2600 shows a dedicated string; other errors go to RecordErrorHelper, and
                // only if it does not handle them is the raw message shown.
                if (errorCode == 2600) {
                    ToastUtils.show(activity,
                            getString(R.string.ktv_accompany_unline));
                } else if (!RecordErrorHelper.handleError(activity, errorCode)) {
                    ToastUtils.show(activity, errorMessage);
                }
            }
        });
    }

    /**
     * 定时发送 metadata，告知观众端当前是否在唱歌
     */
    public void sendIntervalMetaDataForRtmp() {
        // Guest side never sends; this is also called from checkAccompanyExit and from the 5 s
        // timer thread.
        if (!isAnchor()) {
            return;
        }
        // Reports singing only when a song is set and its accompaniment is shown in the lyric
        // view.
        boolean isAccompanyExsit = false;
        if (mSongInfo != null) {
            if (mLyricDelegate != null && mLyricDelegate.isPlayShowAccompany()) {
                isAccompanyExsit = true;
            }
        }
        // Example: song 12345 shown gives "2&12345"; otherwise the text is "3", matching
        // MetaDataForRtmp_NO_SING.
        String text = !isAccompanyExsit ? String.valueOf(3) : String.format(
                "%s&%s", MetaDataForRtmp_SINGING, String.valueOf(mSongInfo.getSongId()));
        sendMetaDataForRtmp(text);
    }

    private void checkTrueSing() {
        if (LogUtils.isDebug) {
            LogUtils.debug("getVoice: " + DefaultKtvService.getInstance().getVoiceVolume());
        }
        // Voice volume under 30 counts as quiet; each 1 s tick from beginTimer runs this once.
        if (DefaultKtvService.getInstance().getVoiceVolume() < 30) {
            if (mHeadInfoDelegate != null
                    && mHeadInfoDelegate.getLiveMicStatus() && canStopMicIcon) {
                sendMetaDataForRtmp(MetaDataForRtmp_TRUE_SING + "&0");
                mHeadInfoDelegate.stopMicAnimate();
            }
            // Trace: a loud tick sends "5&1" if the mic was off and clears the flag; the first
            // quiet tick only sets the flag; the second quiet tick sends "5&0" and stops the
            // animation.
            canStopMicIcon = true;
        } else {
            if (mHeadInfoDelegate != null
                    && !mHeadInfoDelegate.getLiveMicStatus()) {
                sendMetaDataForRtmp(MetaDataForRtmp_TRUE_SING + "&1");
                mHeadInfoDelegate.playMicAnimate();
            }
            // Cleared on every loud tick, so quiet must follow loud for two ticks before the icon
            // stops.
            canStopMicIcon = false;
        }

    }

    public void sendScoreMetaDataForRtmp(int lineLevel, String lineStatus) {
        if (!isAnchor()) {
            return;
        }
        // Example: level 2, status "ok" and play time 15000 give "1&2&ok&15000", the layout
        // handleInfo2 reads as type 1.
        sendMetaDataForRtmp(String.format("1&%1s&%2s&%3s", lineLevel,
                lineStatus, mPlayerTime));
    }

    public void sendMetaDataForRtmp(String metaData) {
        // Every metadata string, for any type, goes out through DefaultKtvService.
        DefaultKtvService.getInstance().sendMetaDataForRtmp(metaData);
    }

    @Override
    protected void onPhoneStateChanged(int state, String incomingNumber) {
        super.onPhoneStateChanged(state, incomingNumber);
        // Call changes are ignored until the resumed flag is set; LivePlayUtil handles them before
        // mTelBusy changes.
        if (!resumed)
            return;
        KtvLog.debug(TAG, "onCallStateChanger:" + state + " " + incomingNumber);
        LivePlayUtil.getInstance().onCallStateChanger(state, incomingNumber, isAnchor());
        // Only idle and ringing change mTelBusy; the off-hook state keeps it true from ringing
        // until the call ends.
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                mTelBusy = false;
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                mTelBusy = true;
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // In teen mode nothing was set up, so only the base teardown runs.
        if (restrictedModalShown) {
            super.onDestroyView();
            return;
        }
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Only the anchor has this protocol, so only the anchor sends the exit request here.
        if (anchorExitProtocol != null) {
            anchorExitProtocol.exitRoom(roomId, anchorId, null);
        }
        // The anchor sends the leave message here; guests sent theirs in the exit paths before
        // closing.
        if (isAnchor()) {
            hideBottomPopup();
            sendLeaveRoomMessage();
        }
        if (mLyricDelegate != null) {
            if (isAnchor()) {
                mLyricDelegate.uploadSongCount();
                // The anchor's song count is uploaded and the current song's stats recorded before
                // the player stops.
                recordSongStats(mSongInfo, songTimestamps);
            } else {
                mLyricDelegate.stopWave();
            }
        }
        if (mBottomDelegate != null) {
            mBottomDelegate.hidePopupWindow();
            mBottomDelegate.dismissInput();
        }
        if (guestSelectSongDelegate != null) {
            guestSelectSongDelegate.dismissAll();
        }
        // The socket is closed before the player stops and the receivers are removed; the
        // subscriptions are released last.
        closeSocket();
        unSubscribeTimer();
        /* 释放播放器 */
        LivePlayUtil.getInstance().stop(isAnchor(), mSupportContact);
        unregisterReceiver();
        // Releasing the subscriptions keeps late replies from touching views that are being
        // destroyed.
        if (getRoomInfoSubscription != null && !getRoomInfoSubscription.isUnsubscribed()) {
            getRoomInfoSubscription.unsubscribe();
        }
        if (getSongListSubscription != null && !getSongListSubscription.isUnsubscribed()) {
            getSongListSubscription.unsubscribe();
        }
        KtvLog.debug(TAG, "退出直播间");
        super.onDestroyView();
    }

    private void initZego() {
    }

    private void connectSocket() {
        // Sets the shared static running flag before the connect is posted; closeSocket clears it.
        SocketConnecter.isRuning = true;
        // Socket start and open run on the worker thread so the connection attempt stays off the
        // main thread.
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                mSocketManager.startSocketService();
                mSocketManager.openSocket();
            }
        });
    }

    private void closeSocket() {
        // The static running flag is cleared first, whichever branch then closes the socket.
        SocketConnecter.isRuning = false;
        // While still connecting, the worker may be busy connecting, so teardown runs on a
        // background executor and interrupts the thread.
        if (mSocketManager.isConnecting()) {
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    mSocketManager.stopSocketService();
                    mSocketManager.closeSocket();
                    SocketConnecter.closeConnectingSocket();
                    try {
                        // The thread is interrupted only while alive, and quit always runs so its
                        // looper ends.
                        if (mHandlerThread.isAlive()) {
                            mHandlerThread.interrupt();
                        }
                    } catch (Exception e) {
                        LogUtils.error(e);
                    }
                    mHandlerThread.quit();
                }
            });
        } else {
            // An open socket is closed on the worker thread after any queued work, after a flush
            // of priority messages such as the leave message.
            mWorkerHandler.post(new Runnable() {
                @Override
                public void run() {
                    mSocketManager.makeSurePriorMessageSend();
                    mSocketManager.stopSocketService();
                    mSocketManager.closeSocket();
                    mHandlerThread.quit();
                }
            });
        }
    }

    @Override
    protected boolean shouldInitMonitor() {
        return true;
    }

    @Override
    public boolean canSlide() {
        // Swipe-back is off, so closing the room goes through the back-key confirmation instead.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed to the quit dialog; it returns true, so the host does not
        // pop the fragment itself.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleQuitRoom(null);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    private BroadcastReceiver mLiveReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // All broadcasts are ignored until the inherited resumed flag is set, which beginPush
            // does 800 ms after pushing.
            if (!resumed)
                return;

            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // Regaining the network restarts the player and resumes the coin countdown; losing
                // it pauses the countdown.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    KtvLog.debug(TAG, "网络连接");
                    LivePlayUtil.getInstance().networkAvailable(isAnchor());
                    if (networkDelegate != null) {
                        networkDelegate.resumeCountdown();
                    }
                } else {
                    KtvLog.debug(TAG, "网络断开");
                    if (networkDelegate != null) {
                        networkDelegate.pauseCountdown();
                    }
                }

                if (mHeadInfoDelegate != null) {
                    mHeadInfoDelegate.updateFreeFlowIcon();
                }
            } else if (isAnchor() && Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
                // Headset plug state 0 means unplugged and 1 plugged; a missing state extra or any
                // other value is ignored.
                if (intent.hasExtra("state") && mBottomDelegate != null) {
                    if (intent.getIntExtra("state", 0) == 0) {// 拔出
                        mBottomDelegate.headSetPlug(false);
                    } else if (intent.getIntExtra("state", 0) == 1) {// 插入
                        mBottomDelegate.headSetPlug(true);
                    }
                }
            } else if (isAnchor() && BLUETOOTH_HEADSET_PROFILE_CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
                // Bluetooth headset changes only refresh the anchor's ear-return setting.
                mBottomDelegate.refreshEarBack();
            }
        }
    };
    private static final String BLUETOOTH_HEADSET_PROFILE_CONNECTION_STATE_CHANGED
            = "android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED";

    public void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        // 蓝牙耳机连接状态
        intentFilter.addAction(BLUETOOTH_HEADSET_PROFILE_CONNECTION_STATE_CHANGED);
        // Priority 1 is set on the filter; both the system actions and the headset-control action
        // are registered.
        intentFilter.setPriority(1);
        IntentBroadcaster.registerReceiver(mLiveReceiver, intentFilter);

        // The headset-control action goes through the local broadcaster, so only in-app broadcasts
        // reach this receiver.
        mHeadSetReceiver = new HeadSetReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("kugoudouge.com.kugou.ktv.action.action_headset_control");
        IntentBroadcaster.registerLocalReceiver(mHeadSetReceiver, mFilter);
    }

    HeadSetReceiver mHeadSetReceiver = null;

    public void unregisterReceiver() {
        IntentBroadcaster.unregisterReceiver(mLiveReceiver);
        IntentBroadcaster.unregisterLocalReceiver(mHeadSetReceiver);
        // Both fields are cleared after unregistering, so the receivers are dropped with the view.
        mLiveReceiver = null;
        mHeadSetReceiver = null;
    }

    private class HeadSetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Guests ignore the headset control, since only the anchor plays an accompaniment.
            if (!isAnchor()) {
                return;
            }
            if (TextUtils.equals(intent.getAction(), "kugoudouge.com.kugou.ktv.action.action_headset_control")) {
                String cmd = intent.getStringExtra("command");
                // Two toggle commands flip play and pause, "pause" only pauses, and "stop" acts as
                // a tap on the lyric close button.
                if ("togglepause".equals(cmd) || "kugoudouge.com.kugou.android.music.musicservicecommand.togglepause.from.noti".equals(cmd)) {
                    if (mLyricDelegate != null) {
                        mLyricDelegate.togglePlaySong();
                    }
                } else if ("pause".equals(cmd)) {
                    if (mLyricDelegate != null) {
                        mLyricDelegate.pausePlaySong();
                    }
                } else if ("stop".equals(cmd)) {
                    if (mLyricDelegate != null) {
                        mLyricDelegate.performCloseClick();
                    }
                }
            }
        }
    }

    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
        // A new bundle may carry a replacement song list, which later song switches use.
        if (args.containsKey("KEY_LIVE_ADEPT_LIST")) {
            anchorAdeptSongList = args.getParcelableArrayList("KEY_LIVE_ADEPT_LIST");
        }
    }

    /**
     * 切换壁纸
     *
     * @param wallPaperEvent 壁纸
     */
    public void handleWallPaperChangeEvent(KtvLiveRoomEvent wallPaperEvent) {
        // obj must be a WallPaper; a null one is ignored.
        WallPaper wallPaper = (WallPaper) wallPaperEvent.obj;
        if (wallPaper == null) {
            return;
        }

        mCurrentWallPaper = wallPaper;
        notifyWallPaperChange();
        sendWallPaperChangeSocket();
    }

    private void notifyWallPaperChange() {
        // Every delegate registered through addDelegate that listens for wallpaper changes gets
        // the current wallpaper, which may be null.
        for (KtvBaseDelegate delegate : delegates) {
            if (delegate instanceof WallPaperChangeListener) {
                ((WallPaperChangeListener) delegate).onWallPaperChange(mCurrentWallPaper);
            }
        }

        // mWallPaperDelegate was never added to delegates, so it is called directly.
        if (mWallPaperDelegate != null) {
            mWallPaperDelegate.onWallPaperChange(mCurrentWallPaper);
        }
    }

    private void sendWallPaperChangeSocket() {
        // Only the anchor broadcasts the change; a null wallpaper is sent as id 0.
        if (isAnchor()) {
            long id = 0;
            if (mCurrentWallPaper != null) {
                id = mCurrentWallPaper.getId();
            }
            mSocketManager.sendSocketMsg(MessageHelper.makeWallPaperMessage(roomId, GlobalUser.getPlayerId(), id));
        }
    }

    public void handleWallPaperPreviewEvent(KtvLiveRoomEvent wallPaperEvent) {
        // A preview only changes the local background; mCurrentWallPaper and other clients are
        // untouched.
        WallPaper wallPaper = (WallPaper) wallPaperEvent.obj;
        if (wallPaper == null) {
            return;
        }

        previewWallPaper(wallPaper);
    }

    private void previewWallPaper(WallPaper wallPaper) {
        if (mWallPaperDelegate != null) {
            mWallPaperDelegate.setWallPaperChange(wallPaper);
        }
    }

    /* 房间状态 */
    public void changePlayerStateTips(String tips, int delayTime) {
        // Tips go to the head area; a null delegate drops them.
        if (mHeadInfoDelegate != null) {
            mHeadInfoDelegate.changePlayerStateTips(tips, delayTime);
        }
    }

    /* 增加浮层 */
    public void addfragmentIgnoredView(View view) {
        // Inside LiveRoomContainerFragment the view goes to the container's ignored list, so the
        // container's gestures skip it.
        if (getParentFragment() != null && getParentFragment() instanceof LiveRoomContainerFragment) {
            ((LiveRoomContainerFragment) getParentFragment()).getContainerView().addIgnoredView(view);
        } else {
            addIgnoredView(view);
        }
    }

    private void fragmentFinish() {
        // Inside the container the whole container closes, not only this fragment.
        if (getParentFragment() != null && getParentFragment() instanceof LiveRoomContainerFragment) {
            ((LiveRoomContainerFragment) getParentFragment()).finish();
        } else {
            finish();
        }
    }

    private void fragmentReplace(Class cls, Bundle bundle) {
        // Inside the container the container does the replacement, so the live room is swapped out
        // as a whole.
        if (getParentFragment() != null && getParentFragment() instanceof LiveRoomContainerFragment) {
            ((LiveRoomContainerFragment) getParentFragment()).replaceFragment(cls, bundle);
        } else {
            replaceFragment(cls, bundle);
        }
    }

    /* 调整状态栏 */
    private void adjustStatusBar() {
        // The head area gets the status bar height plus 8 dp as top margin.
        ViewUtils.applyStatusBarMargin(activity, getView(), R.id.ktv_live_room_head_layout_parent, CommonUtils.dip2px(activity, 8.0F));
    }

    /* 无标题栏 */
    @Override
    protected void onInitTitle() {
        // The room has no title bar, so only the status bar icons are switched to light mode.
        StatusBarUtils.clearLightStatusBar(getActivity());
    }

    @Override
    public void onInitSoftInputMode() {
        Activity activity = getActivity();
        if (activity != null) {
            // The keyboard stays hidden at start and does not resize the layout, so the room
            // layout does not shift when typing.
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
    }


    private void showPersonalInfoDialog(KtvLiveRoomEvent event) {
        if (event == null) {
            return;
        }
        // The dialog is built on first use and kept; anchor info and the cached notice are set
        // only at creation.
        if (hourRankDialog == null) {
            hourRankDialog = new HourRankDialog(activity, this, isAnchor());
            hourRankDialog.setCurrentPlayerId(roomId);
            // The anchor shows its own profile, and guests show the anchor info from the room
            // reply, which may still be null.
            if (isAnchor()) {// 主播
                KtvPlayerInfoEntity user = GlobalUser.getPlayerInfo();
                if (user != null) {
                    PlayerBase player = new PlayerBase();
                    player.setPlayerId(user.playerId);
                    player.setNickname(user.nickname);
                    player.setHeadImg(user.headImg);
                    hourRankDialog.showAnchorInfo(player);
                }
            } else {// 观众
                hourRankDialog.showAnchorInfo(guestPlayerBase);
            }
            // Uses the notice cached by setNotice, so a late-opened dialog still shows the latest
            // rank.
            hourRankDialog.showRank(noticeText, noticeLevel);
        }
        // Shown only when not already visible, so repeated taps do not stack it.
        if (!hourRankDialog.isShowing()) {
            hourRankDialog.showFromBottom();
        }
    }

    private void handleBottomRefresh(KtvLiveRoomEvent event) {
        if (event == null) {
            return;
        }
        if (mBottomDelegate != null) {
            mBottomDelegate.show();
        }
    }

    private void setNotice(String notice, int noticLevel) {
        // Cached even when the dialog does not exist yet, so showPersonalInfoDialog can apply the
        // values later.
        noticeText = notice;
        noticeLevel = noticLevel;
        if (hourRankDialog != null) {
            hourRankDialog.showRank(notice, noticLevel);
        }
    }

    public void onEventMainThread(LiveShareEvent editEvent) {
        // Every share event while alive sends one share report for the anchor; its result is
        // ignored.
        if (editEvent == null || !isAlive()) {
            return;
        }
        reportShareAction();
    }

    private void reportShareAction() {// 分享
        // Reports the share against the anchor id; both callbacks do nothing.
        RoomActionProtocol roomActionProtocol = new RoomActionProtocol(activity);
        roomActionProtocol.request(anchorId, new RoomActionProtocol.Callback() {
            @Override
            public void onFail(int errorCode, String errorMessage, ProtocolError protocolError) {

            }

            @Override
            public void onSuccess(Boolean isSuccess) {

            }
        });
    }

    /* 头像 */
    public void onEventMainThread(PlayerHelper event) {
        if (paused || !isAlive()) {
            return;
        }
        // Opens the tapped user's room level page at tab 0, with the source from the event.
        Bundle bundle = new Bundle();
        bundle.putLong("extras_user_id", event.userId);
        bundle.putInt("extras_source", event.source);
        bundle.putInt("extras_tab_index", 0);
        FragmentStartHelper.startKRoomLevel(bundle, KGCommonApplication.getContext());
    }

    public void onEventMainThread(PlayStateEvent event) {
        if (paused) {
            return;
        }
        if (giftSender == null) {
            return;
        }
        // Only valid play-state events update the gift sender's level; null events are ignored.
        if (event != null && event.isValid()) {
            giftSender.updateLevel(event.levelInfo.currLevel);
        }
    }

}
