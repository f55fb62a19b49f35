package com.zaltatro.ktv.android.kroom.star.delegate;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmDurationReporter;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StoragePathFile;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.kingpk.StarFansSignInfo;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.kroom.basics.RoomJoinError;
import com.zaltatro.ktv.android.kroom.entity.KRoomConfig;
import com.zaltatro.ktv.android.kroom.entity.KTVConfigure;
import com.zaltatro.ktv.android.kroom.entity.Live;
import com.zaltatro.ktv.android.kroom.entity.ScoreInfo;
import com.zaltatro.ktv.android.kroom.entity.StarMicInfo;
import com.zaltatro.ktv.android.kroom.entity.StarRoomMode;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.KRoomSocketDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.LiveRoomDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.LiveTypeCallback;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.RoomCallback;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.SongCallback;
import com.zaltatro.ktv.android.kroom.looplive.entity.DougeInviteMessage;
import com.zaltatro.ktv.android.kroom.looplive.entity.DougeScore;
import com.zaltatro.ktv.android.kroom.looplive.entity.EndScoreRet;
import com.zaltatro.ktv.android.kroom.looplive.entity.HeartBeatRet;
import com.zaltatro.ktv.android.kroom.looplive.entity.JoinUserInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.KRoomSongChanged;
import com.zaltatro.ktv.android.kroom.looplive.entity.LikeSongRet;
import com.zaltatro.ktv.android.kroom.looplive.entity.MicCutInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.MicListRefreshEvent;
import com.zaltatro.ktv.android.kroom.looplive.entity.OutOfSongDurationRet;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomFininshInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomSong;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomateSocketEntity;
import com.zaltatro.ktv.android.kroom.looplive.entity.SingerNetworkInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.SingerScoreInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.SocketRoomManagerInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.SongWorkInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.SystemCutSongInfo;
import com.zaltatro.ktv.android.kroom.looplive.event.KtvKRoomEvent;
import com.zaltatro.ktv.android.kroom.looplive.helper.SongLoader;
import com.zaltatro.ktv.android.kroom.looplive.helper.SoundDownloadManager;
import com.zaltatro.ktv.android.kroom.looplive.request.GetMicOrderList;
import com.zaltatro.ktv.android.kroom.looplive.request.HeartBeatRequest;
import com.zaltatro.ktv.android.kroom.looplive.request.LikeSongRequest;
import com.zaltatro.ktv.android.kroom.looplive.request.RoomFinishRequest;
import com.zaltatro.ktv.android.kroom.looplive.request.SongSubmitRequest;
import com.zaltatro.ktv.android.kroom.looplive.request.SubmitEndScore;
import com.zaltatro.ktv.android.kroom.looplive.request.UpMicRequest;
import com.zaltatro.ktv.android.kroom.looplive.request.UserRoomCheckRequest;
import com.zaltatro.ktv.android.kroom.socket.entity.LiveGiftInfo;
import com.zaltatro.ktv.android.kroom.socket.entity.LiveRoomInfo;
import com.zaltatro.ktv.android.kroom.socket.entity.LiveTypeInfo;
import com.zaltatro.ktv.android.kroom.song.entity.MicOrderInfo;
import com.zaltatro.ktv.android.kroom.song.entity.MicOrderList;
import com.zaltatro.ktv.android.kroom.song.entity.SongInfo;
import com.zaltatro.ktv.android.kroom.star.request.RoomEnterRequest;
import com.zaltatro.ktv.android.kroom.support.GreetingMessages;
import com.zaltatro.ktv.android.live.enitity.AudienceRankSocketMsg;
import com.zaltatro.ktv.android.live.enitity.BaseSocketRepostMsg;
import com.zaltatro.ktv.android.live.enitity.GiftBoxItem;
import com.zaltatro.ktv.android.live.enitity.KRoomDougeHornMsg;
import com.zaltatro.ktv.android.live.enitity.KRoomGrabMicMsg;
import com.zaltatro.ktv.android.live.enitity.KRoomRankSocketMsg;
import com.zaltatro.ktv.android.live.enitity.LotteryDrawResultSocketMsg;
import com.zaltatro.ktv.android.live.enitity.LotteryInfo;
import com.zaltatro.ktv.android.live.enitity.ModifyMicModeMsg;
import com.zaltatro.ktv.android.live.enitity.ModifyRoomInfoMsg;
import com.zaltatro.ktv.android.live.enitity.RedPacketMessage;
import com.zaltatro.ktv.android.live.enitity.RedPacketOpenedMessage;
import com.zaltatro.ktv.android.live.enitity.SongDeletedSocketMsg;
import com.zaltatro.ktv.android.live.enitity.StarDougeInviteMsg;
import com.zaltatro.ktv.android.live.enitity.TopSongSocketMsg;
import com.zaltatro.ktv.android.live.playMgr.helper.KtvLiveBufferTimeHelper;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.record.audio.AudioEffectManager;
import com.zaltatro.ktv.android.record.entity.OpusType;
import com.zaltatro.ktv.android.record.entity.SongScoreCollectEntity;
import com.zaltatro.ktv.android.record.helper.ChorusHelper;
import com.zaltatro.ktv.android.record.helper.SongScoreHelper;
import com.zaltatro.ktv.android.song.SongFileUtil;
import com.zaltatro.ktv.base.KtvAppInfo;
import com.zaltatro.ktv.framework.common.util.FontLoader;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.framework.common.util.LocalDbHelper;
import com.zaltatro.ktv.framework.service.DefaultKtvService;
import com.zaltatro.ktv.framework.service.KtvSyncService;
import com.zaltatro.ktv.framework.service.OnPlayerInfo2Listener;
import com.zaltatro.ktv.framework.service.OnPlayerInfoListener;
import com.zaltatro.ktv.framework.service.OnPlayerPreparedListener;
import com.zaltatro.ktv.framework.service.OnPlayerStartRecordListener;
import com.zaltatro.ktv.framework.service.PlayerBufferListener;
import com.zaltatro.ktv.framework.service.PlayerCompletionListener;
import com.zaltatro.ktv.framework.service.PlayerErrorListener;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 超新星业务逻辑处理单元
 */
public class StarRoomLiveDelegate extends LiveRoomDelegate implements StarRoomHost {

    /**
     * Static, so it is shared by every instance; setJoinInfo sets it from the join user_id, and
     * quitLiveRoom sends it with UserRoomCheckRequest when it notifies.
     */
    public static long joinUserId;

    /**
     * Created on the first ordinary heartbeat failure and reused after that; sendChatHeartBeat
     * removes it before reposting, so at most one 2 s retry is pending at a time.
     */
    private Runnable heartRetryRunnable;
    /**
     * Built lazily by handleBackgroundServiceStart and kept, so removeCallbacks2 can find and
     * cancel a run that is still pending when the method is called again.
     */
    private Runnable resetStateRunnable;
    /**
     * Number of retryJoinLiveRoom3 requests sent since the last reset; requests stop once it
     * passes 10, so 11 requests at most run between resets.
     */
    private int retryJoinCount;
    /**
     * True while joined. onJoinRoomSuccess sets it, and every quit path and the background reset
     * clear it; the heartbeat task stops its own timer when it reads false, and chat connect and
     * push retries also check it.
     */
    private boolean alive3;
    /**
     * Marks the pull stream as connected; linkLiveRoom starts a new pull only when it is false,
     * and play errors, song id mismatches, rejoins and unlinking clear it.
     */
    private boolean linked;
    /**
     * Speaker choice last passed to setSpeakerOn; accompanyPrepared applies it again when more
     * than one output device exists, and isRecording returns it.
     */
    private boolean headsetSpeakerOn;
    private KRoomSocketDelegate chatModel;
    private Timer heartTimer;
    private TimerTask heartTimerTask;
    private Timer bufferTimer;
    private TimerTask bufferTimerTask;
    private AccompanyLrcController lrcController;
    private PlaceholderMarker marker;
    /**
     * Headset state seeded by registerHeadsetReceiver and updated by the receiver and
     * setHeadsetState; onRecordStarted starts ear return only while it is true.
     */
    private boolean headsetConnected;
    /**
     * Song id for which readyApplyMic has already run. requestSongSwitch, the 1014 case and the
     * 1008 filter compare against it so one song is not applied twice; most applyMic failures
     * reset it to -1.
     */
    private long applyMicSongId;
    /**
     * elapsedRealtime taken when onRecordStarted runs; reportSongEvent caps a partial play time by
     * the time passed since this mark.
     */
    private long pushStartMillis;
    private boolean audioMuted;
    /**
     * Counts startPushSession failures while alive3; the first two go straight back into
     * achievePushStreamSession, later ones wait 3 s through schedulePushRetry.
     */
    private int pushRetryCount;
    private JoinUserInfo joinInfo;
    private long applyMicUserId;
    /**
     * Together with lastSongUserId, holds the song id and user id of the last 1014 message; a
     * repeat with the same pair does not call onApplyMic again.
     */
    private long lastSongId;
    private long lastSongUserId;
    /**
     * Set when handlePlayInfo2 sees a pulled song id that differs from the lyric song id;
     * reconnectStream clears it and rejoins instead of running its other checks.
     */
    private boolean songIdNotSame;
    private int pushErrorCode;
    /**
     * Last heartbeat failure code, or -1 after a success; reconnectStream acts only on 10505,
     * clearing the part id and rejoining.
     */
    private int heartErrCode;
    private RoomCallback roomCallback;
    private PhoneCallListener phoneStateListener;
    /**
     * Times buffering: onBufferNotEnoughPause marks a stall start, onBufferEnoughStart and player
     * event type 2 add durations, and the subscription from startLrcTimer reports the totals every
     * 60 s.
     */
    private KtvLiveBufferTimeHelper bufferTimeHelper;
    private Subscription bufferSubscription;
    /**
     * Only its ear return is used here; prepared in initLiveModel, started and stopped by headset
     * and record state, and nulled in onDestroy.
     */
    private ChorusHelper scoreHelper;
    private Runnable pushSessionRunnable;
    /**
     * A weak reference, so this delegate does not keep the PK delegate reachable; getSongCallback
     * returns null once the referent is collected.
     */
    private WeakReference<DougePkDelegate> delegateRef;
    private TextView iconView;
    /**
     * elapsedRealtime when listening to another user's song began, 0 while not timing;
     * updateListenDuration folds the open interval into listenDuration.
     */
    private long listenStartTime;
    private long listenDuration;
    /**
     * Failed applyMic attempts since the last reset; the third failure in a row reports
     * onMicError(8) and sets it back to 0.
     */
    int applyMicRetryCount;
    /**
     * Wall-clock start of the score period, set when startPushSession succeeds; settleScore
     * reports the time since then through onScoreDuration.
     */
    private long scoreStartMillis;

    private String logTag = "KRoomLiveDelegate";

    private final int codeOne = 0x1;
    private final int codeTwo = 0x2;
    private final int codeThree = 0x3;
    private final int codeFour = 0x4;
    private final int codeFive = 0x5;

    /**
     * Values for roomState: enterLiveRoom sets codeEnter, the quit paths set codeQuit, and
     * isRoomQuit tests for codeQuit to stop delayed rejoins. codeRetry is the delayed retry limit
     * in handleJoinRoomError.
     */
    public final int codeEnter = 0x101;
    public final int codeLink = 0x102;
    public final int codeQuit = 0x103;
    public final int codeRetry = 0x02;

    private boolean retryFlag = false;
    /**
     * Starts as codeQuit, so retryJoinLiveRoom3 and delayed join retries do nothing until
     * enterLiveRoom has run.
     */
    private int roomState = codeQuit;

    /**
     * Consecutive retry-eligible join failures counted by handleJoinRoomError; set back to 0
     * whenever it stops retrying and reports.
     */
    private int liveRetryIndex = 0;

    /**
     * Session state read by almost every method. quitOldLiveRoom replaces it with a new Live, and
     * the heartbeat task copies its ids while holding its monitor.
     */
    private Live liveInfo = new Live();

    private int joinAttempt = 0;

    private int recordMixerVolume = 0;
    private int playVolume = 0;
    private int singStatus = 0;
    private boolean recordEnabled = false;

    /**
     * onPushError and onPlayError set these. For a non-owner, pullFail moves pullStreamState to 6
     * on heartbeat success or on a song change; both are cleared when the streams recover or the
     * session resets.
     */
    private boolean pushFail = false;
    private boolean pullFail = false;

    /**
     * Song id that settleScore has already handled. Completion, switches and song-change messages
     * can each call settleScore, but only the first call for a song id gets past this.
     */
    long lastScoredSongId = -1L;

    /**
     * Wall-clock time of the last successful heartbeat, from either the chat or the push
     * heartbeat; the timer skips sending while it is less than 7 s old.
     */
    private long lastHeartMillis = 0L;
    /**
     * Progress codes written at each step of the push and pull paths and printed in
     * reconnectStream's log line.
     */
    private int pushStreamState = 0;
    private int pullStreamState = 0;
    private Object syncLock = new Object();

    /**
     * Returned by getPullCmd; the link, lyric, play-info and phone-call paths set it to 3 or 2.
     */
    private int pullCmd = 0;
    /**
     * Lets the first stall after a song change pass without a UI report; onBufferNotEnoughPause
     * reports only from the second stall on, and achieveSongInfo resets it for a listener whose
     * pull failed.
     */
    private boolean bufferWarned = false;

    private int phoneCallState = 0;

    /**
     * Tracks wired and Bluetooth headsets. For a Bluetooth connection change it reads the
     * adapter's headset profile state, not the intent extras. For other broadcasts with a "state"
     * extra, 0 means unplugged and 1 plugged, and any other value leaves headsetConnected as it
     * was. The result always goes to setHeadsetState.
     */
    @SuppressLint("MissingPermission")
    private BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
                    if (BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothProfile.HEADSET)
                            == BluetoothProfile.STATE_DISCONNECTED) {
                        headsetConnected = false;
                    } else {
                        headsetConnected = true;
                    }
                } else if (intent.hasExtra("state")) {
                    if (intent.getIntExtra("state", 0) == 0) {
                        headsetConnected = false;
                    } else if (intent.getIntExtra("state", 0) == 1) {
                        headsetConnected = true;
                    }
                }
                setHeadsetState(headsetConnected);
            }
        }
    };

    /**
     * Tick counts for the 1 s buffer watchdog, one per role: recording users tick
     * reconnectPullCount, others reconnectPushCount. stopBufferTimer resets both.
     */
    int reconnectPullCount = 0;
    int reconnectPushCount = 0;

    /**
     * Lyric controller callbacks are posted with postOnUi before they reach roomCallback. When the
     * lyric end flag is set, ensureSongLrc also sends the room's current song to starController
     * again.
     */
    private AccompanyLrcController.LrcListener lrcCallback = new AccompanyLrcController.LrcListener() {
        @Override
        public void onStartLrc(final long songId, final String lrcPath, final LyricData lyricData) {
            postOnUi(new Runnable() {
                @Override
                public void run() {
                    roomCallback.onLrcStart(songId, lrcPath, lyricData);
                }
            });
        }

        @Override
        public void onUpdateLrc(final long progress, final long duration, final long instantScore,
                                final boolean lyricsEnd, final boolean notDelay) {
            postOnUi(new Runnable() {
                @Override
                public void run() {
                    roomCallback.onLrcUpdate(progress, duration, instantScore, notDelay);
                    if (lyricsEnd) {
                        ensureSongLrc();
                    }
                }
            });
        }

        @Override
        public void onStopLrc() {
            postOnUi(new Runnable() {
                @Override
                public void run() {
                    roomCallback.onLrcStop();
                }
            });
        }
    };

    /**
     * Throttle for song id mismatches in handlePlayInfo2: 0 allows a rejoin, each mismatch adds
     * 60, and the value wraps to 0 once it passes 5000.
     */
    int playErrorCount = 0;
    /**
     * lastPlaySongId is the last song id seen from the player or set by linkAccompany, -1 before
     * any; when it changes, handlePlayInfo2 sets pullCmd 3 for listeners. lrcSongId is updated
     * alongside it.
     */
    long lastPlaySongId = -1L;
    long lrcSongId = -1L;

    /**
     * Receives socket messages from chatModel. It logs on the delivering thread, then posts each
     * message with postOnUi; with no handler the message is dropped.
     */
    private LiveTypeCallback chatListener = new LiveTypeCallback() {
        String tag = getClass().getSimpleName();

        @Override
        public void onLiveTypeInfo(final LiveTypeInfo info) {
            LogUtils.debug(tag, "onReceiveChatMessage [" + info.msg_type + "]");
            postOnUi(new Runnable() {
                @Override
                public void run() {
                    handleLiveTypeInfo(info);
                }
            });
        }
    };

    private Context context;
    /**
     * Created in the constructor with this delegate as host. It carries out pull, publish and mic
     * state calls, and its singerState and roomMode fields steer many branches here.
     */
    private StarLiveDelegate starController;
    private String sourcePage;

    /**
     * Returns the same weakly held PK delegate as getSongCallback, so the result can be null.
     */
    @Override
    public KingPkSongListener getKingPkCallback() {
        return getSongCallback();
    }

    /**
     * Order matters: context and starController are set before initLiveModel, which registers
     * receivers on context. sourcePage is read only later, in applyMic's success report.
     */
    public StarRoomLiveDelegate(KtvBaseFragment baseFragment, String sourcePage) {
        super(baseFragment);
        context = baseFragment.getActivity();
        starController = new StarLiveDelegate(baseFragment, this);
        initLiveModel();
        this.sourcePage = sourcePage;
    }

    /**
     * Called from the background reset, so retryJoinLiveRoom3 gets its full 11 requests again.
     */
    public void resetRetryJoinCount() {
        retryJoinCount = 0;
    }

    public void setRoomCallback(RoomCallback roomCallback) {
        this.roomCallback = roomCallback;
    }

    public void setAudioMuted(boolean mMuted) {
        this.audioMuted = mMuted;
    }

    /**
     * Returns the flag last given to setAudioMuted, false until it is called.
     */
    @Override
    public boolean isLinkMicActive() {
        return audioMuted;
    }

    /**
     * Looks up the speak control icon; handleMicInfo reads its tag, and until setView runs
     * iconView stays null and that check is skipped.
     */
    @Override
    public void setView(View view) {
        super.setView(view);
        iconView = (TextView) view.findViewById(com.zaltatro.android.R.id.ktv_speak_control_icon);
    }

    /**
     * 初始化业务功能委托单元
     */
    private void initLiveModel() {
        // Sets up the socket delegate, zero play volume, record state 1, headset tracking, ear
        // return, the phone state listener and the lyric controller. It must run once per
        // instance, because the headset receiver is registered without a guard and onDestroy
        // unregisters it once.
        LogUtils.debug(logTag, "initLiveModel");
        chatModel = new KRoomSocketDelegate();
        chatModel.setChatListener(chatListener);
        DefaultKtvService.getInstance().setPlayVolume(0);
        DefaultKtvService.getInstance().setRecordState(1);

        registerHeadsetReceiver();
        // KTV_KROOM_HEAD_SET_ON is static; clearing it here means a connected headset stops ear
        // return in setHeadsetState until something sets it again.
        KTVConfigure.KTV_KROOM_HEAD_SET_ON = false;
        scoreHelper = new ChorusHelper(activity);
        scoreHelper.prepare();

        // A SecurityException while registering the phone listener is logged and swallowed, so
        // initialisation finishes without call-state handling.
        try {
            phoneStateListener = new PhoneCallListener(this);
            com.lannefen.qmethod.pandoraex.c.i.a((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE),
                    phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (SecurityException e) {
            LogUtils.error(e);
        }
        lrcController = new AccompanyLrcController(this);
        lrcController.setLrcListener(lrcCallback);
        recordMixerVolume = KtvPreferences.getInt("LiveRecordMixerVolume", 0);
        playVolume = KtvPreferences.getInt("LivePlayVolume", 0);

        //计算缓冲时长
        bufferTimeHelper = new KtvLiveBufferTimeHelper();

        // Created once and reused by fetchMicOrderAndPush and schedulePushRetry. It always takes
        // the retry branch, which checks the mic order before pushing again.
        if (pushSessionRunnable == null) {
            pushSessionRunnable = new Runnable() {
                @Override
                public void run() {
                    LogUtils.debug(logTag, "achievePushStreamSessionRunnable");
                    achievePushStreamSession(true);
                }
            };
        }
    }

    @Override
    public void handleBackgroundServiceStart(Intent mAudioServiceIntent) {
        super.handleBackgroundServiceStart(mAudioServiceIntent);
        // Stops both timers and reports buffer state 2. One second later the stream flags are
        // reset, the current song is dropped, player listeners are cleared and retryJoinLiveRoom3
        // rejoins with a fresh retry budget.
        stopBufferTimer();
        stopHeartTimer();
        if (roomCallback != null) {
            roomCallback.onBufferStateChanged(2);
        }
        if (resetStateRunnable == null) {
            resetStateRunnable = new Runnable() {
                @Override
                public void run() {
                    // Clearing alive3 here lets onJoinRoomSuccess start the heartbeat timer again
                    // after the rejoin.
                    alive3 = false;
                    pullFail = false;
                    pushFail = false;
                    retryFlag = false;
                    if (liveInfo != null && liveInfo.getLiveRoomInfo() != null) {
                        liveInfo.getLiveRoomInfo().curr_song = null;
                    }
                    clearStarListeners();
                    resetRetryJoinCount();
                    retryJoinLiveRoom3();
                }
            };
        }
        // Removing before posting collapses several calls within the second into one reset, which
        // runs 1 s after the last call.
        removeCallbacks2(resetStateRunnable);
        postDelayed2(resetStateRunnable, 1000L);
    }

    public void onBufferEnoughStart() {
        pullFail = false;
        // Ends the stall interval that onBufferNotEnoughPause started, clears pullFail and stops
        // the watchdog before telling the UI the buffer is enough.
        bufferTimeHelper.calBufferDuration(3);
        LogUtils.debug(logTag, "NetPlayerUtil---onBufferEnoughStart()");
        stopBufferTimer();
        postOnUi(new Runnable() {
            @Override
            public void run() {
                roomCallback.onBufferEnough();
            }
        });
    }

    public void onBufferNotEnoughPause() {
        bufferTimeHelper.setBufferStartTime();
        LogUtils.debug(logTag, "NetPlayerUtil---onBufferNotEnoughPause()");
        stopBufferTimer();
        // Example: after a song change resets bufferWarned, the first stall only sets the flag,
        // and the second and later stalls post state 1 to the UI.
        if (bufferWarned) {
            postOnUi(new Runnable() {
                @Override
                public void run() {
                    roomCallback.onBufferStateChanged(1);
                }
            });
        } else {
            bufferWarned = true;
        }
    }

    /**
     * 退出房间的时候，需要清空一些状态
     */
    private void clearListeners() {
        // Clears the prepared, info, completion, start-record and error listeners on the
        // DefaultKtvService singleton. quitLiveRoom and quitLiveRoomSilently call it;
        // quitOldLiveRoom does not.
        DefaultKtvService.getInstance().setOnPreparedListener((OnPlayerPreparedListener) null);
        DefaultKtvService.getInstance().setOnInfoListener((OnPlayerInfoListener) null);
        DefaultKtvService.getInstance().setOnCompletionListener((PlayerCompletionListener) null);
        DefaultKtvService.getInstance().setOnStartRecordListener((OnPlayerStartRecordListener) null);
        DefaultKtvService.getInstance().setOnErrorListener((PlayerErrorListener) null);
    }

    private void registerHeadsetReceiver() {
        // Seeds headsetConnected from the current device state before any broadcast arrives, then
        // listens for both wired plug and Bluetooth connection changes.
        headsetConnected = CommonUtils.isHeadsetOn(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        context.registerReceiver(headsetReceiver, filter);
    }

    /**
     * 进入直播间
     *
     * @param roomId   房间id
     * @param userId   用户id
     * @param pwd      密码
     * @param needAuth 是否需要验证
     */
    public void enterLiveRoom(long roomId, long userId, String pwd, int needAuth) {
        // Default entry with join type 1 and no retry; with join type 1, handleJoinRoomError
        // reports every failure at once instead of scheduling retries.
        enterLiveRoom(roomId, userId, pwd, 1, false, needAuth);
    }

    /**
     * 进入直播间
     *
     * @param roomId    房间id
     * @param userId    用户id
     * @param pwd       密码
     * @param joinType  进房方式
     * @param retryJoin 是否是重试
     * @param needAuth  是否需要验证
     */
    public void enterLiveRoom(long roomId, long userId, String pwd, int joinType, boolean retryJoin, int needAuth) {

        LogUtils.debug(logTag, "enterLiveRoom room_id[" + roomId + "],user_id [" + userId + "], pwd ["
                + (TextUtils.isEmpty(pwd) ? "" : "***") + "] retry [" + retryJoin + "]");

        //上一个房间没有退出,并把前一个房间退出
        if (alive3 && liveInfo.getLiveRoomInfo() != null && liveInfo.getLiveRoomId() != roomId) {
            // Runs only while still joined to a different room. The old room is torn down and
            // liveInfo is replaced by a new Live, so preUserId below is read from that new object.
            quitOldLiveRoom();
            if (roomCallback != null) {
                roomCallback.onRoomChanged(roomId, userId, pwd);
            }
        }
        long preUserId = liveInfo.getLiveUserId();

        // Leaving the quit state lets delayed rejoins and join retries run again.
        roomState = codeEnter;
        // unlinkLiveRoom releases and nulls lrcController, so a new one is built here for the next
        // room.
        if (lrcController == null) {
            lrcController = new AccompanyLrcController(this);
            lrcController.setLrcListener(lrcCallback);
        }
        liveInfo.setLiveRoomId(roomId);
        liveInfo.setLiveUserId(userId);
        liveInfo.setLiveRoomPwd(pwd);
        liveInfo.setNeedAuth(needAuth);

        // A non-retry join to the same room by the same user reuses the loaded room info without a
        // request. Another user in the same room joins at once. A different room, or any retry,
        // clears the room UI first and then sends RoomEnterRequest.
        if (!retryJoin) {  //不重试
            if (liveInfo.getLiveRoomInfo() != null && liveInfo.getLiveRoomInfo().room_id == roomId) { //直播间相同
                if (preUserId == userId) {  //相同直播间同一用户，直接链接直播间
                    if (roomCallback != null) {
                        postOnUi(new Runnable() {
                            @Override
                            public void run() {
                                roomCallback.onJoinRoom(liveInfo);
                                roomCallback.onChatRoomData(chatModel.getRoomData());
                            }
                        });
                    }
                    // Calling onJoinRoomSuccess directly brings up alive3, the heartbeat and the
                    // link as after a server join.
                    onJoinRoomSuccess();
                } else {
                    joinLiveRoom(roomId, userId, joinType, pwd, needAuth);
                }
            } else {
                if (roomCallback != null) {
                    roomCallback.onClearRoom();
                }
                joinLiveRoom(roomId, userId, joinType, pwd, needAuth);
            }
        } else {   //重试加入房间
            if (roomCallback != null) {
                roomCallback.onClearRoom();
            }
            joinLiveRoom(roomId, userId, joinType, pwd, needAuth);
        }
    }

    public void quitLiveRoomNotify() {
        quitLiveRoom(true);
    }

    public void quitLiveRoom(boolean isNotify) {
        if (liveInfo == null) {
            return;
        }
        LogUtils.debug(logTag, "quitLiveRoom room_id[" + liveInfo.getLiveRoomId() + "],user_id [" + liveInfo.getLiveUserId() + "]");

        // A song this user is still recording is reported with its record position and switched
        // away before teardown; nextAccompany does nothing while inactive.
        if (isSongOwner() && isLiveRecording()) {
            reportSongEvent(getRecordPosition(), false);
            nextAccompany(0);
        }
        if (null != starController && starController.isInRoom()) {
            starController.updateMicState(liveInfo.getLiveRoomId(), -1, 0, null);
        }

        // Setting codeQuit before teardown makes any pending delayed rejoin or join retry a no-op.
        roomState = codeQuit;

        clearListeners();
        unlinkLiveRoom();

        alive3 = false;
        liveInfo.setAlive(alive3);
        chatModel.stop();
        LogUtils.debug(logTag, "quitLiveRoom [停止用户心跳请求]");
        stopHeartTimer();
        stopBufferTimer2();

        // The room check result is not used: onQuitRoom fires on success and on failure, in both
        // cases only after the request returns.
        if (isNotify) {
            new UserRoomCheckRequest(activity).send(joinUserId, getRoomId(),
                    new UserRoomCheckRequest.UserRoomCheckCallback() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            if (roomCallback != null) {
                                roomCallback.onQuitRoom();
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg, ProtocolError pe) {
                            if (roomCallback != null) {
                                roomCallback.onQuitRoom();
                            }
                        }
                    });
        }
    }

    public void quitLiveRoomSilently() {
        // Like quitLiveRoom but without song reporting, the buffer subscription stop or the room
        // check. Instead, RoomFinishRequest ends the room, and onRoomFinish gets the returned info
        // as JSON on success or an empty string and false on failure.
        roomState = codeQuit;
        clearListeners();
        unlinkLiveRoom();

        alive3 = false;
        liveInfo.setAlive(alive3);
        chatModel.stop();
        LogUtils.debug(logTag, "quitLiveRoom [停止用户心跳请求]");
        stopHeartTimer();

        new RoomFinishRequest(activity).send(getRoomId(),
                new RoomFinishRequest.RoomFinishListener() {
                    @Override
                    public void onSuccess(RoomFininshInfo info) {
                        String result = new Gson().toJson(info);
                        roomCallback.onRoomFinish(result, true);
                    }

                    @Override
                    public void onFailure(int code, String msg, ProtocolError pe) {
                        roomCallback.onRoomFinish("", false);
                    }
                }
        );
    }

    public void quitOldLiveRoom() {
        // Used by enterLiveRoom when switching rooms. It leaves roomState and player listeners
        // untouched, tells the UI the old room is quit, and finally replaces liveInfo with a new
        // Live.
        LogUtils.debug(logTag, "quitOldLiveRoom room_id[" + liveInfo.getLiveRoomId() + "],user_id [" + liveInfo.getLiveUserId() + "]");
        unlinkLiveRoom();
        alive3 = false;
        liveInfo.setAlive(alive3);
        chatModel.stop();
        stopHeartTimer();
        if (roomCallback != null) {
            roomCallback.onQuitRoom();
        }
        liveInfo = new Live();
    }

    private void linkLiveRoom() {
        LogUtils.debug(logTag, "linkLiveRoom room_id[" + liveInfo.getLiveRoomId() + "],user_id [" + liveInfo.getLiveUserId() + "] mAlive [" + alive3 + "]");
        // Only marks pull state 2 unless alive3 is set. An unlinked pull connects chat and starts
        // pulling; an already linked pull only ensures chat, sets pullCmd 3 and reports enough
        // buffer. A user who does not own the song is also switched to audience mode.
        pullStreamState = 2;
        if (alive3) {
            if (roomCallback != null) {
                roomCallback.onLinkRoom();
            }
            if (!linked) {
                startLivePlay();
            } else {
                pullStreamState = 4;
                //直播已经链接，直接链接socket链接
                linkChatModel();
                pullCmd = 3;
                if (roomCallback != null) {
                    roomCallback.onBufferEnough();
                }
            }
            if (!isSongOwner()) {
                if (roomCallback != null) {
                    roomCallback.onAudienceMode();
                }
            }
        }
    }

    private void unlinkLiveRoom() {
        // Stops the push side first through unlinkAccompany, then chat, the lyric controller
        // (released and nulled until enterLiveRoom rebuilds it) and finally the pull.
        unlinkAccompany();
        LogUtils.debug(logTag, "unlinkLiveRoom room_id[" + liveInfo.getLiveRoomId() + "],user_id [" + liveInfo.getLiveUserId() + "] mAlive [" + alive3 + "]");
        chatModel.disconnect();
        if (lrcController != null) {
            lrcController.setLrcListener(null);
            lrcController.release();
            lrcController = null;
        }
        linked = false;
        if (roomCallback != null) {
            roomCallback.onUnlinkRoom();
        }
        starController.stopPull();
        LogUtils.debug(logTag, "unlinkLiveRoom end");
    }

    private void handleLiveError(int what, int extra) {
        LogUtils.debug(logTag, "retryUnlinkLiveRoom room_id[" + liveInfo.getLiveRoomId() + "],user_id [" + liveInfo.getLiveUserId()
                + "] mAlive [" + alive3 + "]");
        // The pull is stopped only when it was linked; the UI gets the error with both codes, and
        // playAccompanySong restarts pulling, which it does only while active.
        if (linked) {
            starController.stopPull();
        }
        linked = false;
        if (roomCallback != null) {
            roomCallback.onLiveError("onError [" + what + "," + extra + "]", what);
        }
        if (liveInfo != null) {
            playAccompanySong(liveInfo.getLiveRoomId());
        }
    }

    private void linkChatModel() {
        LogUtils.debug(logTag, "linkChatModel  RoomId [" + liveInfo.getLiveRoomId() + "]");
        // A connected chat is left alone; otherwise the room, user and socket connection are set
        // and connect runs on BackgroundExecutor. The task checks again because two calls can both
        // pass the first check before either connects, and it also skips after leaving the room or
        // losing the network.
        if (chatModel.isConnected()) {
            return;
        }
        chatModel.setRoomUser(liveInfo.getLiveRoomId(), liveInfo.getLiveUserId());
        chatModel.setSocketConnection(liveInfo.getSocketConnection());
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (alive3 && CommonUtils.isNetworkConnected(context)) {
                    if (chatModel.isConnected()) {  //防止重复连接socket
                        return;
                    }
                    // Connect failures, OutOfMemoryError included, are only logged; the next
                    // linkLiveRoom call tries again.
                    try {
                        chatModel.connect();
                    } catch (Exception e) {
                        LogUtils.error(e);
                    } catch (OutOfMemoryError e) {
                        LogUtils.error(e);
                    }
                }
            }
        });
    }

    /**
     * 链接推流录制
     *
     * @param rtmpUrl 推流地址
     */
    private void linkLiveRecord(String rtmpUrl) {
        LogUtils.debug(logTag, "linkLiveRecord room_id[" + liveInfo.getLiveRoomId() + "],"
                + "user_id [" + liveInfo.getLiveUserId() + "]");
        LogUtils.debug(logTag, "连接排麦推流 rtmp_url:" + rtmpUrl);
        logMessage("user_id [" + liveInfo.getLiveUserId() + "] 连接排麦推流");
        // rtmpUrl is only logged here, and startPushSession passes an empty string.
        pushStreamState = 2;
        //设置上麦的录制保存路径
        startSaveRecord3();

        // When starController is already in the room it gets the record state: prepared for record
        // status 3, 4 or 5, otherwise info 13 with this user's id. Otherwise it joins the room
        // first. Publishing and the 1 s buffer watchdog start in every case.
        if (starController.isInRoom()) {
            if (isLiveRecordStatus()) {
                starController.recordOnPrepared();
            } else {
                starController.recordOnInfo(13, GlobalUser.getUserId());
            }
        } else {
            starController.joinRoom(liveInfo.getLiveRoomId());
        }
        starController.startPublish();
        startBufferTimer();
    }

    /**
     * 拉取房间信息并进入直播间
     */
    public void joinLiveRoom(long roomId, long userId, final int joinType, String pwd, int needAuth) {
        LogUtils.debug(logTag, "joinLiveRoom room_id[" + liveInfo.getLiveRoomId() + "],user_id [" + liveInfo.getLiveUserId() + "] mAlive [" + alive3 + "]");
        logMessage("正在拉取房间信息");
        LogUtils.debug("ktv", "--joinLiveRoom---");
        pullStreamState = 1;
        new RoomEnterRequest(context).send(roomId, userId, joinType,
                pwd, needAuth, joinInfo, new RoomEnterRequest.EnterRoomCallback() {
                    @Override
                    public void onSuccess(final RoomInfo roomInfo) {
                        // A null room info is dropped with no callback. When the new current song
                        // has id 0, the earlier song_type is kept; a song with an id above 0 sets
                        // song_type from itself. achieveSongInfo then loads the song, or a missing
                        // song clears any PK state.
                        if (roomInfo != null) {
                            logMessage("拉取房间信息成功");
                            RoomInfo oldRoomInfo = liveInfo.getLiveRoomInfo();
                            liveInfo.setLiveRoomInfo(roomInfo);
                            if (oldRoomInfo != null && roomInfo.curr_song != null && roomInfo.curr_song.song_id == 0L) {
                                roomInfo.song_type = oldRoomInfo.song_type;
                            }
                            RoomSong song = liveInfo.getLiveRoomInfo().curr_song;
                            if (song != null) {
                                if (song.song_id > 0L) {
                                    liveInfo.getLiveRoomInfo().song_type = song.song_type;
                                }
                                achieveSongInfo(song);
                            } else if (getSongCallback() != null) {
                                getSongCallback().clearPk();
                            }
                            if (roomCallback != null) {
                                postOnUi(new Runnable() {
                                    @Override
                                    public void run() {
                                        roomCallback.onJoinRoom(liveInfo);
                                    }
                                });
                            }
                            onJoinRoomSuccess();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg, ProtocolError pe) {
                        // No stream was pulled, so pullFail is cleared; whether the failure is
                        // retried depends on joinType in handleJoinRoomError.
                        LogUtils.debug(logTag, "--handleJoinRoomError---");
                        pullFail = false;
                        pullStreamState = 5;
                        RoomJoinError joinError = RoomJoinError.create(code, msg);
                        handleJoinRoomError(joinError, joinType);
                    }
                });
    }

    /**
     * 累计收听时长
     */
    public long updateListenDuration() {
        // Folds the open interval into the total and closes it. Example: listenStartTime 10000 and
        // now 70000 add 60000 ms and set the start to 0, so an immediate second call adds nothing.
        if (listenStartTime > 0L) {
            listenDuration += SystemClock.elapsedRealtime() - listenStartTime;
            listenStartTime = 0L;
        }
        return listenDuration;
    }

    @Override
    public void onDestroy() {
        // Order: heartbeat, download manager, headset receiver and phone listener (both registered
        // in initLiveModel, so this runs once per instance), pending push retry, lyric controller,
        // ear return, both buffer timers, socket listener, pending handler posts, then
        // super.onDestroy and starController.destroy.
        stopHeartTimer();
        SoundDownloadManager.getInstance().release();
        if (context != null) {
            context.unregisterReceiver(headsetReceiver);
            headsetReceiver = null;
            if (phoneStateListener != null) {
                com.lannefen.qmethod.pandoraex.c.i.a((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE),
                        phoneStateListener, PhoneStateListener.LISTEN_NONE);
                phoneStateListener = null;
            }
        }
        if (pushSessionRunnable != null) {
            removeCallbacks2(pushSessionRunnable);
            pushSessionRunnable = null;
        }
        if (lrcController != null) {
            lrcController.setLrcListener(null);
            lrcController.release();
            lrcController = null;
        }
        stopScoreHelper();
        stopBufferTimer();
        stopBufferTimer2();
        if (chatModel != null) {
            chatModel.setChatListener((LiveTypeCallback) null);
            chatModel.setChatList((List) null);
        }
        chatModel = null;
        chatListener = null;
        lrcController = null;
        lrcCallback = null;
        scoreHelper = null;
        // Removing every callback drops pending rejoins, heartbeat retries, score submits and UI
        // posts, so none of them runs against the fields nulled above.
        if (getHandler() != null) {
            getHandler().removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        if (starController != null) {
            starController.destroy();
        }
    }

    private void handleJoinRoomError(final RoomJoinError error, final int joinType) {
        logMessage("拉取房间信息失败 [" + error.getMessage() + "]，正在重试 code [" + error.code + "]");
        LogUtils.debug(logTag, "拉取房间信息失败 [" + error.getMessage() + "]，正在重试 code [" + error.code + "] mLiveRetryIndex [" + liveRetryIndex + "]");
        // Join type 1 and codes 14009, 14015, 14011 and 14002 skip the delayed retries and report
        // at once; with 14011 or 14002 the room is also quit with notification before the report.
        if (joinType != 1 && !isRetryableError(error.code)) {
            liveRetryIndex++;
            // liveRetryIndex is raised before the test, so with codeRetry 2 the first two failures
            // each schedule a new join request 5 s later. The third failure reports the error and
            // resets the index to 0. A retry needs a network both now and when the delayed run
            // fires.
            if (liveRetryIndex <= codeRetry && NetworkUtils.isNetworkAvailable()) {
                postDelayed2(new Runnable() {
                    @Override
                    public void run() {
                        if (NetworkUtils.isNetworkAvailable() && !isRoomQuit()) {
                            logMessage("handleJoinRoomError，定时重新拉取房间信息失败");
                            joinLiveRoom(liveInfo.getLiveRoomId(), liveInfo.getLiveUserId(), joinType,
                                    liveInfo.getLiveRoomPwd(), liveInfo.getNeedAuth());
                        }
                    }
                }, 5000L);
            } else {
                liveRetryIndex = 0; //重置重试次数
                if (isRecoverableError(error.code)) {
                    quitLiveRoomNotify();
                }
                roomCallback.onJoinRoomError(error.getMessage(), error.code);
            }
        } else {
            liveRetryIndex = 0; //重置重试次数
            if (isRecoverableError(error.code)) {
                quitLiveRoomNotify();
            }
            roomCallback.onJoinRoomError(error.getMessage(), error.code);
        }
    }

    /**
     * 房间信息拉取成功
     */
    private void onJoinRoomSuccess() {
        // Runs after every successful join or rejoin. The heartbeat timer starts only on the
        // change into alive3, joinAttempt resets, and linkLiveRoom then picks pull or chat.
        LogUtils.debug(logTag, "joinLiveRoom() room_id[" + liveInfo.getLiveRoomId() + "],user_id [" + liveInfo.getLiveUserId()
                + "] mAlive [" + alive3 + "]");
        if (!alive3) {
            alive3 = true;
            startHeartTimer();
        }
        liveInfo.setAlive(alive3);
        joinAttempt = 0;
        linkLiveRoom();
    }

    public void retryJoinLiveRoom3() {
        LogUtils.debug(logTag, "jwh retryJoinLiveRoom() room_id[" + liveInfo.getLiveRoomId() + "],user_id [" + liveInfo.getLiveUserId()
                + "] mAlive [" + alive3 + "] retryJoinNum:" + retryJoinCount);
        // Skipped after a quit and once retryJoinCount is above 10. Each call marks the pull
        // unlinked and joins with type 0, so a failure goes through handleJoinRoomError's delayed
        // retries unless its code is one that is reported at once.
        if (isRoomQuit()) {
            return;
        }
        int count = retryJoinCount;
        if (count > 10) {
            return;
        }
        retryJoinCount = count + 1;
        final long roomId = liveInfo.getLiveRoomId();
        long liveUserId = liveInfo.getLiveUserId();
        String liveRoomPwd = liveInfo.getLiveRoomPwd();
        int needAuth = liveInfo.getNeedAuth();
        linked = false;
        pullStreamState = 1;
        new RoomEnterRequest(context).send(roomId, liveUserId, 0, liveRoomPwd, needAuth, joinInfo,
                new RoomEnterRequest.EnterRoomCallback() {
                    @Override
                    public void onSuccess(RoomInfo info) {
                        if (info != null) {
                            if (roomCallback != null) {
                                roomCallback.onStarMicInfo(new StarMicInfo(1));
                            }
                            pullStreamState = 0;
                            logMessage("拉取房间信息成功");
                            RoomInfo oldRoomInfo = liveInfo.getLiveRoomInfo();
                            // When the server still reports the same song id, the refreshed song
                            // keeps the accompaniment path that was already downloaded.
                            if (liveInfo.getLiveRoomInfo() != null && liveInfo.getLiveRoomInfo().curr_song != null
                                    && !TextUtils.isEmpty(liveInfo.getLiveRoomInfo().curr_song.file_record_path)
                                    && info.curr_song != null
                                    && info.curr_song.song_id == liveInfo.getLiveRoomInfo().curr_song.song_id) {
                                info.curr_song.file_record_path = liveInfo.getLiveRoomInfo().curr_song.file_record_path;
                            }
                            if (getSongCallback() != null
                                    && (info.curr_song == null || info.curr_song.song_type == 0 || info.curr_song.pk_id == 0L)) {
                                getSongCallback().clearPk();
                            }
                            // Only while starController is in the room. A singer whose song is
                            // still theirs resumes mic state 2. In roomMode 1, mode 1 is resumed;
                            // if that fails, roomMode drops to 0, and a user who is not singing
                            // has the push unlinked and the song switched.
                            if (starController != null && starController.isInRoom()) {
                                if (starController.singerState == 1 && info.curr_song != null
                                        && info.curr_song.user_id == GlobalUser.getUserId()) {
                                    starController.resumeMicState(roomId, 2, 0, null);
                                }
                                if (starController.roomMode == 1) {
                                    starController.resumeMicState(roomId, 1, 0, new StarLiveDelegate.MicCallback() {
                                        @Override
                                        public void onError(int code) {
                                            starController.roomMode = 0;
                                            if (starController.singerState == 0) {
                                                unlinkAccompany();
                                                nextAccompany(0);
                                            }
                                        }

                                        @Override
                                        public void onSuccess() {
                                        }
                                    });
                                }
                            }
                            liveInfo.setLiveRoomInfo(info);
                            // With earlier room info, an id-0 song keeps the old song_type, and
                            // loaded song data is reused when the song id is unchanged and data
                            // exists; a changed song goes through achieveSongInfo. Without earlier
                            // room info nothing is loaded here.
                            if (oldRoomInfo != null) {
                                if (info.curr_song != null && info.curr_song.song_id == 0L) {
                                    info.song_type = oldRoomInfo.song_type;
                                }
                                long newSongId = info.curr_song != null ? info.curr_song.song_id : 0L;
                                long oldSongId;
                                SongInfo oldData;
                                if (oldRoomInfo.curr_song != null) {
                                    oldSongId = oldRoomInfo.curr_song.song_id;
                                    oldData = oldRoomInfo.curr_song.data;
                                } else {
                                    oldData = null;
                                    oldSongId = 0L;
                                }
                                // 同一首歌沿用已加载的歌曲数据
                                if (oldData != null && newSongId == oldSongId) {
                                    if (oldSongId > 0L) {
                                        info.curr_song.data = oldData;
                                    }
                                } else {
                                    achieveSongInfo(info.curr_song);
                                }
                            }
                            postOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    roomCallback.onJoinRoom(liveInfo);
                                }
                            });
                            onJoinRoomSuccess();
                        } else {
                            // A null reply is treated as a failure with a default RoomJoinError
                            // and join type 0, so it can take the delayed retry path.
                            pullFail = false;
                            pullStreamState = 5;
                            RoomJoinError joinError = new RoomJoinError();
                            handleJoinRoomError(joinError, 0);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg, ProtocolError pe) {
                        // Codes that handleJoinRoomError reports at once keep their code and
                        // message; any other failure goes in as a default RoomJoinError.
                        if (isRetryableError(code)) {
                            RoomJoinError joinError = RoomJoinError.create(code, msg);
                            joinError.retryable = false;
                            handleJoinRoomError(joinError, 0);
                            pullFail = false;
                            pullStreamState = 5;
                            return;
                        }
                        pullFail = false;
                        pullStreamState = 5;
                        RoomJoinError joinError = new RoomJoinError();
                        handleJoinRoomError(joinError, 0);
                    }
                });
    }

    public boolean isRoomInfoPresent() {
        return getLive().getLiveRoomInfo() != null;
    }

    public void updateLiveRoomInfo(LiveRoomInfo roomInfo) {
        // Room info from socket message types 0 and 1000 goes to both the UI and chatModel.
        if (roomCallback != null) {
            roomCallback.onLiveRoomInfo(roomInfo);
        }
        if (chatModel != null) {
            chatModel.updateRoomInfo(roomInfo);
        }
    }

    private void startHeartTimer() {
        // Only one timer at a time; calls while it exists do nothing. The task runs on the timer
        // thread at once and then every 5 s, sending only when the last success is over 7 s old.
        // Example: a success at 0 s, then ticks at 5 s (skip) and 10 s (send), so heartbeats go
        // out about every 10 s.
        if (heartTimer == null) {
            heartTimer = new Timer();
            heartTimerTask = new TimerTask() {
                @Override
                public void run() {
                    long roomId;
                    long userId;
                    int partId;
                    synchronized (liveInfo) {
                        roomId = liveInfo.getLiveRoomId();
                        userId = liveInfo.getLiveUserId();
                        partId = liveInfo.getRtmpPartId();
                    }
                    if (alive3) {
                        if (userId > 0L && System.currentTimeMillis() - lastHeartMillis > 7000L) {
                            LogUtils.debug("LiveTimer", "chatheartBeat");
                            sendChatHeartBeat(roomId, userId, partId);
                        }
                    } else {
                        stopHeartTimer();
                    }
                }
            };
            heartTimer.schedule(heartTimerTask, 0L, 5000L);
        }
    }

    private void startBufferTimer() {
        // Watchdog started by linkLiveRecord. It ticks every second from now until stopBufferTimer
        // runs, which buffering reports and several stream events call; five ticks, about 5 s,
        // without that report buffer state 1.
        if (bufferTimer == null) {
            bufferTimer = new Timer();
            bufferTimerTask = new TimerTask() {
                @Override
                public void run() {
                    if (isLiveRecording()) {
                        onBufferCheck(true);
                    } else {
                        onBufferCheck(false);
                    }
                }
            };
            bufferTimer.schedule(bufferTimerTask, 0L, 1000L);
        }
    }

    private void onBufferCheck(boolean isPull) {
        // Testing for exactly 5 rather than at least 5 keeps a sixth tick, which can arrive before
        // the posted stop runs, from posting a second report.
        if (isPull) {
            reconnectPullCount++;
        } else {
            reconnectPushCount++;
        }
        if (reconnectPushCount == 5 || reconnectPullCount == 5) {
            postOnUi(new Runnable() {
                @Override
                public void run() {
                    roomCallback.onBufferStateChanged(1);
                    stopBufferTimer();
                }
            });
        }
    }

    private void stopBufferTimer() {
        // Null checks let it run when no timer exists; both counters reset, so the next watchdog
        // counts from 0. A cancelled Timer cannot schedule again, so startBufferTimer creates a
        // new one.
        if (null != bufferTimerTask) {
            bufferTimerTask.cancel();
        }
        if (null != bufferTimer) {
            bufferTimer.cancel();
        }
        bufferTimer = null;
        bufferTimerTask = null;
        reconnectPullCount = 0;
        reconnectPushCount = 0;
    }

    private synchronized void sendChatHeartBeat(long roomId, long userId, int partId) {
        // Synchronized on this, like settleScore and reconnectStream. Without network nothing is
        // sent and no retry is scheduled; the next timer tick tries again.
        if (!CommonUtils.isNetworkConnected(context)) {
            return;
        }
        new HeartBeatRequest(context).send("ccktv-android", roomId,
                userId, partId, 0L, new HeartBeatRequest.HeartBeatCallback() {
                    @Override
                    public void onSuccess(HeartBeatRet result) {
                        // Success clears heartErrCode and records the time the timer compares
                        // against; a non-owner whose pull has failed moves pullStreamState to 6.
                        heartErrCode = -1;
                        lastHeartMillis = System.currentTimeMillis();
                        if (!isSongOwner() && !isPushing() && pullFail) {
                            pullStreamState = 6;
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg, ProtocolError pe) {
                        // Codes 10029 and 10505 store the code and call reconnectStream, which
                        // acts only on 10505. Any other failure retries this same request 2 s
                        // later on the handler, outside the timer.
                        if (code == 10029) {
                            heartErrCode = 10029;
                            LogUtils.debug("LiveTimer", "_MSG_ERROR_PUSH_STREAM_PART_ID_");
                            reconnectStream();
                        } else if (code == 10505) {
                            heartErrCode = 10505;
                            LogUtils.debug("LiveTimer", "_MSG_ERROR_PUSH_STREAM_SESSION_TIME_OUT_");
                            reconnectStream();
                        } else {
                            if (heartRetryRunnable == null) {
                                heartRetryRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        if (liveInfo != null) {
                                            LogUtils.debug("LiveTimer", "_MSG_ERROR_HEART_BREAK_RETRY_2_SECONDS_LATER_");
                                            sendChatHeartBeat(liveInfo.getLiveRoomId(), liveInfo.getLiveUserId(), liveInfo.getRtmpPartId());
                                        }
                                    }
                                };
                            }
                            removeCallbacks2(heartRetryRunnable);
                            postDelayed2(heartRetryRunnable, 2000L);
                        }
                    }
                });
    }

    private void clearStarListeners() {
        // Clears starController's listeners and the KtvSyncService singleton callbacks before the
        // background rejoin, so callbacks from the old stream stop arriving.
        if (starController != null) {
            starController.clearListeners();
        }
        KtvSyncService.getInstance().setOnPreparedListener((OnPlayerPreparedListener) null);
        KtvSyncService.getInstance().setOnCompletionListener((PlayerCompletionListener) null);
        KtvSyncService.getInstance().setOnErrorListener((PlayerErrorListener) null);
        KtvSyncService.getInstance().setOnInfo2Listener((OnPlayerInfo2Listener) null);
        KtvSyncService.getInstance().setOnBufferListener((PlayerBufferListener) null);
    }

    private void stopHeartTimer() {
        // Both are nulled after cancelling, because a cancelled Timer cannot schedule again; the
        // next onJoinRoomSuccess creates fresh ones.
        if (null != heartTimerTask) {
            heartTimerTask.cancel();
        }
        if (null != heartTimer) {
            heartTimer.cancel();
        }
        heartTimerTask = null;
        heartTimer = null;
    }

    public boolean isRoomOwner() {
        // True when the joined user id equals the room's owner_id; false without room info.
        return liveInfo.getLiveRoomInfo() != null && liveInfo.getLiveUserId() == liveInfo.getLiveRoomInfo().owner_id;
    }

    @Override
    public boolean isUserOnMic(long userId) {
        // Compares the given id with the room's owner_id; false without room info.
        return liveInfo != null && liveInfo.getLiveRoomInfo() != null && liveInfo.getLiveRoomInfo().owner_id == userId;
    }

    /** 录音状态为 5、3、4 且自己在麦上 */
    public boolean isLiveRecording() {
        return isLiveRecordStatus() && starController.singerState == 1;
    }

    private boolean isLiveRecordStatus() {
        int status = DefaultKtvService.getInstance().getRecordStatus();
        return status == 5 || status == 3 || status == 4;
    }

    public boolean isPushing() {
        return starController.isPlaying();
    }

    /** 开始录音推流 */
    public void startLiveRecord() {
        // Called from onRecordStarted. It links the accompaniment only when curr_song has loaded
        // data, then clears pushFail and shows audience mode in every case.
        if (liveInfo.getLiveRoomInfo() != null) {
            LogUtils.debug(logTag, "startLiveRecord :[" + liveInfo.getLiveRoomInfo() + "],[" + liveInfo.getLiveRoomInfo().curr_song + "]");
        }

        RoomInfo roomInfo = liveInfo.getLiveRoomInfo();
        if (roomInfo != null) {
            RoomSong currSong = roomInfo.curr_song;
            if (currSong != null && currSong.data != null) {
                SongInfo songInfo = currSong.data;
                linkAccompany(songInfo.id, currSong.song_id, currSong.user_id,
                        songInfo.songName, songInfo.singerName,
                        currSong.file_record_path, songInfo.lyricData, songInfo.playTime, songInfo.adjust);
                pushStreamState = 3;
            }
        }

        pushFail = false;

        postOnUi(new Runnable() {
            @Override
            public void run() {
                roomCallback.onAudienceMode();
            }
        });
    }

    public void notifyUserLeft(long roomId) {
        if (roomCallback != null) {
            roomCallback.onUserLeft(roomId);
        }
    }

    /** 设置录音保存路径 */
    private void startSaveRecord3() {
        LogUtils.debug(logTag, "startSaveRecord->startSaveRecord()");
        // Acts only while recordEnabled is set. The song's file_save_path is reused; when it is
        // empty, a fixed temp name under TEMP_RECORD_PATH is stored on the song after deleting any
        // file already there, so each new song records into the same temp file.
        if (DefaultKtvService.getInstance() != null && recordEnabled) {
            File file = new File(KtvConfig.TEMP_RECORD_PATH);
            if (!file.exists()) {
                file.mkdirs();
            }
            RoomInfo roomInfo = liveInfo.getLiveRoomInfo();
            if (roomInfo != null) {
                RoomSong currSong = roomInfo.curr_song;
                if (currSong != null) {
                    String savePath;
                    if (!TextUtils.isEmpty(currSong.file_save_path)) {
                        savePath = currSong.file_save_path;
                    } else {
                        String name = "ktv_kroom_temp_record" + "_mkv";
                        savePath = KtvConfig.TEMP_RECORD_PATH + name;
                        currSong.file_save_path = savePath;
                        if (FileUtils.exists(savePath)) {
                            FileUtils.deleteFile(new StoragePathFile(savePath));
                        }
                    }
                    LogUtils.debug(logTag, "jwh startSaveRecord->savePath(" + savePath + ")");
                    DefaultKtvService.getInstance().setRecordSavePath(savePath, (String) null, (String) null);
                }
            }
        }
    }

    public boolean isSongOwner() {
        RoomInfo info;
        // True only when the joined user id matches curr_song.user_id; any missing link gives
        // false, so callers treat an unknown song as not theirs.
        return liveInfo != null && (info = liveInfo.getLiveRoomInfo()) != null
                && info.curr_song != null
                && (liveInfo.getLiveUserId() == info.curr_song.user_id);
    }

    public boolean hasPitch() {
        // has_pitch above 0 on the current song; settleScore needs it, together with the UI's
        // score switch, to send a real score.
        if (liveInfo != null
                && liveInfo.getLiveRoomInfo() != null) {
            RoomSong roomSong = liveInfo.getLiveRoomInfo().curr_song;
            if (roomSong != null && roomSong.has_pitch > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 开始拉取服务器的直播流
     */
    private void startLivePlay() {
        // Connects chat, then starts pulling; the chat connect runs in the background and the pull
        // does not wait for it.
        linkChatModel();
        LogUtils.debug(logTag, "startLivePlay before player status:" + starController.isPlaying());
        playAccompanySong(liveInfo.getLiveRoomId());
        LogUtils.debug(logTag, "startLivePlay after player status:" + starController.isPlaying());
    }

    public void linkAccompany(long songPushID, long songId, long welcomeUserId,
                              String songName, String singerName,
                              String localRecordPath, LyricData lyricData, long playTime, int adjust) {

        LogUtils.debug(logTag, "linkAccompany room_id[" + liveInfo.getLiveRoomId() + "] songName [" + songName + "] time ["
                + playTime + "]  songPushId [" + songPushID + "] path [" + localRecordPath + "]");

        // playTime is in seconds and the controller takes milliseconds, so 180 becomes 180000. The
        // accompaniment is prepared muted, lrcSongId and lastPlaySongId are set to this song, and
        // event 902 goes to EventBus with the room id.
        if (lrcController != null) {
            lrcController.setSongLrc(songId, songName, singerName, lyricData, playTime * 1000L, adjust);
        }
        DefaultKtvService.getInstance().prepareAccompany(localRecordPath, 0L, 0L);
        DefaultKtvService.getInstance().setMute(true);
        logMessage("麦主开始录音推流-->预加载伴奏播放");
        lrcSongId = songId;
        lastPlaySongId = songId;
        if (starController != null) {
            starController.setSong(songId, true);
        }
        LogUtils.debug(logTag, "linkAccompany->PlayController.KPLAYER_CMD_PLAY_MUTE");
        EventBus.getDefault().post(new KtvKRoomEvent(902).setRoomId(getRoomId()));
    }

    private void ensureSongLrc() {
        // Called when the lyrics end; sends the room's current song id to starController again
        // with forceStart false and ignores ids of 0 or below.
        if (liveInfo == null) {
            return;
        }
        RoomInfo roomInfo = liveInfo.getLiveRoomInfo();
        if (roomInfo != null) {
            RoomSong currSong = roomInfo.curr_song;
            if (currSong != null && currSong.song_id > 0L) {
                starController.setSong(currSong.song_id, false);
            }
        }
    }

    /**
     * 发送推流附加数据
     */
    public void sendMetaData(int type, String value, long extraLong) {
        // Only the song owner sends. The %Ns flags only set a minimum width, so type 7, value "ab"
        // and extra 42 become "1&7&ab&42"; handlePlayInfo2 on a listener splits on '&' and, seeing
        // a first field of 1 and four fields, calls onLineData(42, 7).
        if (!isSongOwner()) {
            return;
        }
        starController.sendMetaData(String.format("1&%1s&%2s&%3s", Integer.valueOf(type), value, Long.valueOf(extraLong)));
    }

    public void stopAccompanyPush() {
        if (lrcController != null) {
            lrcController.stop();
        }
        DefaultKtvService.getInstance().stopRecord();
    }

    public void startAccompanyPush() {
        // Same as stopAccompanyPush, and it also resets the recorder before a new accompaniment is
        // loaded; achieveSongInfo calls it for the owner before loading.
        if (lrcController != null) {
            lrcController.stop();
        }
        DefaultKtvService.getInstance().stopRecord();
        DefaultKtvService.getInstance().resetRecord();
    }

    public void unlinkAccompany() {
        // Stops the buffer report only while recording, stops lyrics, and through starController
        // stops publishing and sets mic state 3. A user who is neither in roomMode nor singing
        // also sends message 1026.
        LogUtils.debug(logTag, "unlinkAccompany");
        logMessage("断开排麦推流和播放伴奏");
        if (isLiveRecording()) {
            stopBufferTimer2();
        }
        if (lrcController != null) {
            lrcController.stop();
        }
        if (starController != null) {
            starController.stopPublish();
            starController.updateMicState(getRoomId(), 3, 0, null);
            if (starController.roomMode == 0 && starController.singerState == 0) {
                sendMessage(1026, new Object[]{true});
            }
        }
    }

    /**
     * 切换歌曲
     *
     * @param status 0 普通切歌 1 强制切歌
     */
    public void nextAccompany(int status) {
        // Does nothing while inactive. It stops the PK timer, then has_password is 0 with a room
        // password and -1 without one.
        if (!active) {
            return;
        }
        if (getSongCallback() != null) {
            getSongCallback().stopTimer();
        }

        LogUtils.debug(logTag, "--nextAccompany");
        int has_password = -1;
        if (hasRoomPassword()) {
            has_password = 0;
        }

        RoomInfo oldRoomInfo = liveInfo.getLiveRoomInfo();
        // Missing room info or room info without a current song aborts the switch; only a forced
        // switch (status > 0) tells the user.
        if (oldRoomInfo == null || oldRoomInfo.curr_song == null) {
            if (status > 0) {
                ToastUtils.show(context, "无歌曲上麦，切歌失败");
            }
            return;
        }

        // onSongPrepare runs before the request, so the UI shows preparing even when the switch
        // then fails.
        roomCallback.onSongPrepare();

        requestSongSwitch(status, has_password, oldRoomInfo);
    }

    private void requestSongSwitch(final int status, int has_password, final RoomInfo oldRoomInfo) {
        SongSubmitRequest request = new SongSubmitRequest(context);
        ScoreInfo scoreInfo;
        int total_score;
        int score;
        // A forced switch (status 1) reads getScoreInfo(false) and any other status
        // getScoreInfo(true); missing info sends 0 and 0. Casting to int truncates, so a score of
        // 87.6 is sent as 87.
        if (roomCallback != null && (scoreInfo = roomCallback.getScoreInfo(status != 1)) != null) {
            total_score = (int) scoreInfo.total_score;
            score = (int) scoreInfo.score;
        } else {
            total_score = 0;
            score = 0;
        }
        request.send(status, liveInfo.getLiveRoomId(), liveInfo.getLiveRoomInfo().record_id,
                has_password, oldRoomInfo.curr_song.song_id, liveInfo.getLiveUserId(),
                oldRoomInfo.mic_type, total_score, score,
                new SongSubmitRequest.SongSubmitCallback() {
                    @Override
                    public void onSuccess(RoomSong result) {
                        // On success, PK state is cleared unless the result is a PK song, a ready
                        // user's song is settled, and applySongInfo installs a song_type 1 result
                        // as the current song.
                        if (getSongCallback() != null && (result == null || result.song_type == 0 || result.pk_id == 0L)) {
                            getSongCallback().clearPk();
                        }
                        if (isReady()) {
                            settleScore(false);
                        }
                        if (status == 1) {
                            UmsAgent.onEvent(activity, "ktv_kroom_KTVroom_cut_success_v130", "1", "", "", "1");
                        }
                        applySongInfo(oldRoomInfo, result);
                        // A forced switch to a song of this user that is not yet applied starts
                        // readyApplyMic; a forced switch to someone else's song clears curr_song
                        // and stops lyrics. A result with no song clears curr_song, and only a
                        // forced switch then reports onNoNextSong.
                        if (status == 1 && result != null && result.song_id > 0L) {
                            if (result.user_id == liveInfo.getLiveUserId() && applyMicSongId != result.song_id) {
                                applyMicSongId = result.song_id;
                                applyMicUserId = result.user_id;
                                readyApplyMic();
                            } else {
                                RoomInfo roomInfo = liveInfo.getLiveRoomInfo();
                                if (roomInfo != null) {
                                    roomInfo.curr_song = null;
                                }
                                if (roomCallback != null) {
                                    roomCallback.onLrcStop();
                                }
                            }
                        } else {
                            RoomInfo roomInfo = liveInfo.getLiveRoomInfo();
                            if (roomInfo != null) {
                                roomInfo.curr_song = null;
                            }
                            if (status == 1 && roomCallback != null) {
                                roomCallback.onNoNextSong();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg, ProtocolError pe) {
                        // Failures of a non-forced switch are silent; other statuses toast and log
                        // an event with the code and message.
                        if (status != 0) {
                            ToastUtils.show(context, "切歌失败，请重试");
                            UmsAgent.onEvent(activity, "ktv_kroom_KTVroom_cut_fail_v130",
                                    String.format("errorCode:%s , msg:%s", Integer.valueOf(errCode), errMsg), "", "", "1");
                        }
                    }
                });
    }

    private void applySongInfo(RoomInfo oldRoomInfo, RoomSong result) {
        // A song_type 1 result becomes curr_song in the existing room info. Any other result,
        // including null, keeps the old song, clears its songext_fields and sets the room's
        // song_type to 0.
        if (oldRoomInfo != null && result != null && result.song_type == 1 && liveInfo != null) {
            oldRoomInfo.curr_song = result;
            liveInfo.setLiveRoomInfo(oldRoomInfo);
        } else {
            if (oldRoomInfo != null) {
                if (oldRoomInfo.curr_song != null) {
                    oldRoomInfo.curr_song.songext_fields = "";
                }
                oldRoomInfo.song_type = 0;
            }
        }
    }

    private void startLrc() {
        LogUtils.debug(logTag, "startLrc room_id[" + liveInfo.getLiveRoomId() + "] ");
        if (lrcController != null) {
            lrcController.startLrc();
        }
    }

    private void stopLrc() {
        LogUtils.debug(logTag, "stopLrc room_id[" + liveInfo.getLiveRoomId() + "] ");
        if (lrcController != null) {
            lrcController.stop();
        }
    }

    public synchronized void settleScore(boolean playComplete) {
        // Synchronized. The id is recorded before the owner check, so listeners also mark the
        // song, and only the first call per song id goes further.
        if ((liveInfo.getLiveRoomInfo() == null)
                || liveInfo.getLiveRoomInfo().curr_song == null) {
            return;
        }
        if (lastScoredSongId == liveInfo.getLiveRoomInfo().curr_song.song_id) {
            return;
        }
        lastScoredSongId = liveInfo.getLiveRoomInfo().curr_song.song_id;
        if (!isSongOwner()) {
            return;
        }

        // Time since scoreStartMillis; a start at 1000 and now 181000 report 180000 ms.
        long scoreDate = System.currentTimeMillis() - scoreStartMillis;
        if (roomCallback != null) {
            roomCallback.onScoreDuration(scoreDate);
        }
        SongScoreCollectEntity songScoreCollectEntity = roomCallback.getScoreCollectEntity();

        SongWorkInfo songWorkInfo = null;
        // An exception while filling the work info, such as when song data is missing, is printed
        // and leaves songWorkInfo partly filled but non-null, and it is still attached to the
        // result below.
        try {
            songWorkInfo = new SongWorkInfo();
            RoomSong currSong = liveInfo.getLiveRoomInfo().curr_song;
            if (currSong != null) {
                songWorkInfo.songName = currSong.song_name;
                songWorkInfo.albumURL = currSong.data.albumURL;
                songWorkInfo.song_id = currSong.kugou_song_id;
                songWorkInfo.filePath = currSong.file_save_path;
                if (LogUtils.isDebug()) {
                    LogUtils.debug("jwh filePath:" + currSong.file_save_path);
                }
                songWorkInfo.user_id = currSong.user_id;
                songWorkInfo.fileName = currSong.data.fileName;
                songWorkInfo.singerName = currSong.data.singerName;
                songWorkInfo.time = System.currentTimeMillis();
                songWorkInfo.lastPlayPos = currSong.lastPlayPos;
                if (hasPitch() && roomCallback.isScoreEnabled()) {
                    songWorkInfo.songScoreCollectEntity = songScoreCollectEntity;
                }
                songWorkInfo.playTime = currSong.duration;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For a song_type 1 song the average score goes to submitPkScore and the method returns.
        // The end-score path below runs for other songs, or when score info, the PK delegate or
        // the current song is missing.
        if (isPlayingSong() && roomCallback != null) {
            ScoreInfo scoreInfo = roomCallback.getScoreInfo(playComplete);
            if (isPlayingSong() && scoreInfo != null) {
                int averageScore = (int) scoreInfo.score; // 用户的平均分
                if (getSongCallback() != null
                        && liveInfo != null
                        && liveInfo.getLiveRoomInfo() != null
                        && liveInfo.getLiveRoomInfo().curr_song != null) {
                    if (LogUtils.isDebug()) {
                        LogUtils.debug("jwh 上报分数 averageScore:" + averageScore);
                    }
                    getSongCallback().submitPkScore(liveInfo.getLiveRoomId(),
                            liveInfo.getLiveRoomInfo().curr_song.pk_id,
                            liveInfo.getCurrSongId(),
                            averageScore,
                            (int) scoreInfo.total_score);
                    return;
                }
            }
        }
        // With pitch data and scoring enabled the real score is sent, result.score taking
        // total_score. Otherwise a result with score -1 and an empty level is sent, and
        // submitEndScore sends empty score strings.
        if (hasPitch() && roomCallback.isScoreEnabled()) {
            LogUtils.debug(logTag, "jwh --- endScore()");
            ScoreInfo scoreInfo = roomCallback.getScoreInfo(playComplete);
            if (songScoreCollectEntity != null && scoreInfo != null) {
                songScoreCollectEntity.setAverageScore(scoreInfo.score);
                songScoreCollectEntity.setScoreCount((int) scoreInfo.total_score);
            }

            String avatar_url;
            String nickname;
            if (liveInfo.getLiveRoomInfo() != null
                    && liveInfo.getLiveRoomInfo().curr_song != null) {
                RoomSong currSong = liveInfo.getLiveRoomInfo().curr_song;
                avatar_url = currSong.avatar_url;
                nickname = currSong.nickname;
            } else {
                avatar_url = "";
                nickname = "";
            }

            // Without score info nothing is submitted for this song, and lastScoredSongId already
            // blocks a later attempt for the same id.
            if (scoreInfo == null) {
                return;
            }
            final ScoreInfo result = new ScoreInfo();
            result.score = scoreInfo.total_score;
            result.level = scoreInfo.level;
            result.nickname = nickname;
            result.avatar_url = avatar_url;
            result.gender = scoreInfo.gender;
            result.song_name = scoreInfo.song_name;
            result.singer = scoreInfo.singer;

            if (songWorkInfo != null) {
                result.songWorkInfo = songWorkInfo;
            }
            submitEndScore(result, scoreInfo.level, scoreInfo.score, scoreInfo.total_score, true);
        } else {
            RoomSong currSong = liveInfo.getLiveRoomInfo().curr_song;
            if (currSong != null) {
                final ScoreInfo result = new ScoreInfo();
                result.score = -1.0F;
                result.level = "";
                result.song_name = currSong.song_name;
                result.singer = currSong.singer;
                result.nickname = currSong.nickname;
                result.avatar_url = currSong.avatar_url;

                if (songWorkInfo != null) {
                    result.songWorkInfo = songWorkInfo;
                }
                submitEndScore(result, "", -1.0F, -1.0F, false);
            }
        }
    }

    private void submitEndScore(final ScoreInfo result, final String endScore, final float averageScore,
                                final float totalScore, final boolean start) {
        // Sent 1 s later. The song and room ids are read when it is scheduled, not when the
        // runnable runs.
        final long scoreSongId = liveInfo.getCurrSongId();
        final long scoreRoomId = liveInfo.getLiveRoomId();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Only a call with start set sends the level and scores; otherwise all three
                // strings are empty. The callback gets the result with the server reply, or with
                // null on failure.
                final String endScoreContent = start ? endScore : "";
                String averageScoredStr = start ? String.valueOf(averageScore) : "";
                String totalScoredStr = start ? String.valueOf(totalScore) : "";

                SubmitEndScore submit = new SubmitEndScore(context);
                submit.send(endScoreContent, averageScoredStr, totalScoredStr,
                        scoreSongId, scoreRoomId, new SubmitEndScore.EndScoreCallback() {
                            @Override
                            public void onSuccess(EndScoreRet t) {
                                if (roomCallback != null) {
                                    roomCallback.onEndScore(result, t);
                                }
                            }

                            @Override
                            public void onFailure(int errCode, String errMsg, ProtocolError pe) {
                                if (roomCallback != null) {
                                    roomCallback.onEndScore(result, null);
                                }
                            }
                        });
            }
        };
        postDelayed2(runnable, 1000L);
    }

    /** 保存到本地录音 */
    public void saveSongRecord(final ScoreInfo scoreInfo) {

        // run.run() executes on the caller's thread at once; the Runnable is never posted. It
        // stops when LocalDbHelper has no entry for the song. The recording at
        // songWorkInfo.filePath is copied to LOCAL_RECORD_PATH as "kroom_" plus the current millis
        // plus FontLoader's suffix, and the database record is written only after a successful
        // copy.
        Runnable run = new Runnable() {
            @Override
            public void run() {
                com.zaltatro.ktv.framework.common.entity.SongInfo songInfo = LocalDbHelper.getSongInfo(scoreInfo.songWorkInfo.song_id);
                if (songInfo == null) {
                    return;
                }
                String dest = scoreInfo.songWorkInfo.filePath;
                String accompany_file_path = SongFileUtil.getAccompanyFile(songInfo.getHashKey(), songInfo.getSongId()).path;
                long lastPlayPos = scoreInfo.songWorkInfo.lastPlayPos;
                int playComplete = scoreInfo.songWorkInfo.isPlayComplete() ? 1 : 0;
                AudioEffectManager audioEffect = AudioEffectManager.getInstance();
                long userId = GlobalUser.getPlayerId();
                int voicePreset = audioEffect.getVoicePreset();
                int equalizer = audioEffect.getEqualizer();
                int voice_gain = audioEffect.getVoiceGain();
                int karaoke_reverb = audioEffect.getReverb();
                int bass_boost = audioEffect.getBassBoost();//低音增强
                int voicePlayPos = audioEffect.getVolumeLevel();
                double voicePlaySpeed = audioEffect.getPlaySpeed();//播放速度
                String total_notes_collect;
                String every_phrase_score;
                if (scoreInfo.songWorkInfo.songScoreCollectEntity != null) {
                    SongScoreCollectEntity songScoreCollectEntity = scoreInfo.songWorkInfo.songScoreCollectEntity;
                    // End and total time are both set to the last play position before
                    // serialising, so the saved score covers the sung part.
                    songScoreCollectEntity.setRecordEndTime(lastPlayPos);
                    songScoreCollectEntity.setRecordTotalTime(lastPlayPos);
                    total_notes_collect = SongScoreHelper.toScoreJsonFromSongScoreCollect(songScoreCollectEntity);
                    float averageScore = songScoreCollectEntity.getAverageScore();
                    String every_phrase_rank = SongScoreHelper.getScoreRankByAverageScore(averageScore);
                    every_phrase_score = SongScoreHelper.encryAverageScore(averageScore, songScoreCollectEntity.getScoreCount(), every_phrase_rank);
                } else {
                    total_notes_collect = "";
                    every_phrase_score = "";
                }
                String suffix = FontLoader.getSuffix();
                String defaultName = KtvConfig.LOCAL_RECORD_PATH + "kroom_" + System.currentTimeMillis() + suffix;

                if (FileUtils.copyFile(dest, defaultName)) {
                    // The accompaniment volume is read from the file unless the hash key equals
                    // that literal, in which case 0 is stored.
                    long vol = !"kgsingqc".equals(songInfo.getHashKey())
                            ? SongFileUtil.getAccompanyVolume(accompany_file_path, songInfo.getHashKey(), songInfo.getSongId()) : 0L;
                    UmsAgent.onEvent(activity, "ktv_record_save", "2", "", "", "1", String.valueOf(getRoomId()));
                    boolean recordSaveSucc = LocalDbHelper.saveRecord(userId, defaultName, lastPlayPos, voicePreset,
                            equalizer, voice_gain, karaoke_reverb, 1.0F, 1.0F, bass_boost, voicePlayPos, 0L,
                            "", 0, "", 0L, 0, accompany_file_path, (int) vol, 0L,
                            lastPlayPos, OpusType.KROOM.getValue(), 0L, voicePlaySpeed, "",
                            total_notes_collect, every_phrase_score,
                            0, 0, playComplete, 0,
                            CommonUtils.getVersionName(activity), "", songInfo, null, "");

                    if (recordSaveSucc) {
                        //歌手图片
                        if (!TextUtils.isEmpty(songInfo.getAlbumURL())) {
                            LocalDbHelper.saveAlbumUrl(defaultName, songInfo.getAlbumURL());
                        }
                        ToastUtils.show(context, "已保存到“本地录音”");
                        KtvPreferences.putBoolean("keyKroomSaveLocalOpus", true);
                    }
                }
            }
        };
        // A toast and a preference flag follow only when saveRecord reports success; the album URL
        // is saved only when it is non-empty.
        run.run();
    }

    @Override
    public Live getLive() {
        return liveInfo;
    }

    public void updatePullLimit(long pullLimit) {
        if (lrcController != null) {
            lrcController.updatePullLimit(pullLimit);
        }
    }

    public void setHeadsetState(boolean state) {
        // Also called by the headset receiver. With a headset, mode 1 is set and ear return
        // follows the static KTV_KROOM_HEAD_SET_ON; without one, mode 0 is set and ear return
        // stops.
        headsetConnected = state;
        if (DefaultKtvService.getInstance() != null) {
            if (state) { //当前为耳机状态
                DefaultKtvService.getInstance().setHeadsetMode(1);
                if (scoreHelper != null) {
                    if (KTVConfigure.KTV_KROOM_HEAD_SET_ON) {
                        scoreHelper.startEarReturn();
                    } else {
                        scoreHelper.stopEarReturn();
                    }
                }
            } else {
                DefaultKtvService.getInstance().setHeadsetMode(0);
                stopScoreHelper();
            }
        }
    }

    /**
     * Returns the headset state kept by the receiver and setHeadsetState.
     */
    @Override
    public boolean isMicOn() {
        return headsetConnected;
    }

    public void setSpeakerState(boolean speaker) {
        // Stored so accompanyPrepared can apply it again when more than one output device exists.
        DefaultKtvService.getInstance().setSpeakerOn(speaker);
        headsetSpeakerOn = speaker;
    }

    /**
     * 设置歌词状态
     */
    public void applyLyricState(int state) {
        if (starController == null) {
            return;
        }
        // Any state other than 515 and 514 maps to lyric state 2.
        if (state == 515) {
            starController.setLyricState(3);
        } else if (state == 514) {
            starController.setLyricState(1);
        } else {
            starController.setLyricState(2);
        }
    }

    /**
     * Returns the speaker choice last stored by setSpeakerState.
     */
    @Override
    public boolean isRecording() {
        return headsetSpeakerOn;
    }

    public void onGiftReceived(LiveGiftInfo giftInfo) {
        roomCallback.onGift(giftInfo);
    }

    private boolean isRetryableError(int code) {
        // handleJoinRoomError sends these codes straight to onJoinRoomError without delayed
        // retries; it includes both codes of isRecoverableError.
        return code == 14009 || isRecoverableError(code) || code == 14015;
    }

    private boolean isRoomQuit() {
        // True after a quit and before the first enterLiveRoom, since roomState starts as
        // codeQuit.
        return roomState == codeQuit;
    }

    public void syncPlayPosition(long position) {
        // Only seeks backwards, and only in record status 5. With the player at 30000 ms, 29000
        // seeks the player and lyrics to 29000, while 31000 or 0 is ignored.
        long current = DefaultKtvService.getInstance().getPlayPosition();
        if (position > 0L && position < current && DefaultKtvService.getInstance().getRecordStatus() == 5) {
            DefaultKtvService.getInstance().seekTo(position);
            if (lrcController != null) {
                lrcController.seekTo(position);
            }
        }
    }

    public void rewindPlayPosition() {
        // Moves playback back 500 ms in record status 5 when past 0; the lyric controller is not
        // moved.
        long current = DefaultKtvService.getInstance().getPlayPosition();
        if (DefaultKtvService.getInstance().getRecordStatus() == 5 && current > 0L) {
            DefaultKtvService.getInstance().seekTo(current - 500L);
        }
    }

    public void readyApplyMic() {
        // Stops the recorder and lyrics before the UI applies for the mic, so the new push starts
        // with recording stopped.
        LogUtils.debug(logTag, "----- readyApplyMic-------");
        stopAccompanyPush();
        if (roomCallback != null) {
            roomCallback.onReadyApplyMic();
        }
    }

    public void applyMic(final boolean apply) {
        // Sends 1 to apply or 0 to release, with the part id, user, room and mic type (0 without
        // room info); the mic type is captured for the success report.
        Live live = liveInfo;
        if (live == null) {
            return;
        }
        int micType;
        if (live.getLiveRoomInfo() != null) {
            micType = liveInfo.getLiveRoomInfo().mic_type;
        } else {
            micType = 0;
        }
        final int reportMicType = micType;
        new UpMicRequest(context).send("ccktv-android", apply ? 1 : 0, liveInfo.getRtmpPartId(),
                liveInfo.getLiveUserId(), liveInfo.getLiveRoomId(), micType, new UpMicRequest.UpMicCallback() {
                    @Override
                    public void onSuccess(RoomSong song) {
                        // On an apply, the event is logged and a returned song is loaded through
                        // achieveSongInfo. Both outcomes notify onMicApplied and post
                        // MicListRefreshEvent to refresh the mic list.
                        if (apply) {
                            UmsAgent.onEvent(activity, "ktv_kroom_KTVroom_sing_success_v130", sourcePage,
                                    String.valueOf(reportMicType), "", "1", String.valueOf(getRoomId()));
                            if (roomCallback != null) {
                                roomCallback.onMicApplied();
                            }
                            if (song != null) {
                                achieveSongInfo(song);
                            }
                        } else if (roomCallback != null) {
                            roomCallback.onMicApplied();
                        }
                        EventBus.getDefault().post(new MicListRefreshEvent());
                    }

                    @Override
                    public void onFailure(int code, String msg, ProtocolError pe) {
                        // Retries only while alive3 and for codes other than 19001 and 19002. The
                        // first two failures retry after a 1 s sleep on the callback thread when a
                        // network is present; the next failure posts onMicError(8) and resets the
                        // count. Every code except 19002 clears applyMicSongId so the song can be
                        // applied again.
                        if (alive3 && code != 19001 && code != 19002) {
                            applyMicRetryCount++;
                            if (applyMicRetryCount <= 2 && NetworkUtils.isNetworkAvailable(context)) {
                                try {
                                    Thread.sleep(1000L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                applyMic(apply);
                            } else {
                                applyMicRetryCount = 0;
                                if (roomCallback != null) {
                                    postOnUi(new Runnable() {
                                        @Override
                                        public void run() {
                                            roomCallback.onMicError(8);
                                        }
                                    });
                                }
                            }
                        }
                        if (code != 19002) {
                            applyMicSongId = -1L;
                        }
                    }
                });
    }

    private void achieveSongInfo(final RoomSong song) {
        // Handles a new current song from joins, rejoins, switches, mic applies and 1008 messages.
        // PK state is cleared for a null song or one without PK data.
        if (getSongCallback() != null && (song == null || song.song_type == 0 || song.pk_id == 0L)) {
            getSongCallback().clearPk();
        }
        // A song with hash and key word that is not yet on mic is not loaded. When it is this
        // user's, a built 1014 message runs through handleLiveTypeInfo to start the mic apply
        // path.
        if (song != null && song.hash != null && song.key_word != null && song.on_mic != 1) {
            logMessage("歌曲还没申请上麦成功");
            if (song.user_id == GlobalUser.getUserId()) {
                LiveTypeInfo info = new LiveTypeInfo();
                info.data = song;
                info.msg_type = 1014;
                handleLiveTypeInfo(info);
                logMessage("主动申请上麦");
            }
            return;
        }
        if (song != null && song.hash != null && song.key_word != null) {
            LogUtils.debug(logTag, "achieveSongInfo room_id[" + liveInfo.getLiveRoomId() + "] songID [" + song.song_id + "]");
            logMessage("准备切换歌曲 [" + song.key_word + "];-->Hash [" + song.hash + "]");
            // Listening time: the user's own song closes the open interval, and another user's
            // song opens one if none is open.
            if (song.user_id == liveInfo.getLiveUserId()) {
                updateListenDuration();
            } else if (listenStartTime <= 0L) {
                listenStartTime = SystemClock.elapsedRealtime();
            }
            // Every SongLoader callback first stores this song as curr_song, with its song_type
            // when its id is above 0, and shows it through onCurrentSong; onAccompanyLoaded does
            // this only for the current song id.
            SongLoader songLoader = new SongLoader(context, getSongCallback(), new SongCallback() {
                @Override
                public void onLoadFailed(int type) {
                    RoomInfo roomInfo = liveInfo.getLiveRoomInfo();
                    if (roomInfo != null) {
                        roomInfo.curr_song = song;
                        if (song.song_id > 0L) {
                            roomInfo.song_type = song.song_type;
                        }
                        if (roomCallback != null) {
                            postOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    roomCallback.onCurrentSong(song);
                                }
                            });
                        }
                    }
                    // Loader type 0 toasts an accompaniment failure and any other type a lyric
                    // failure; both then request a normal song switch.
                    if (type == 0) {
                        ToastUtils.show(context, "歌曲伴奏下载失败，系统自动切歌");
                    } else {
                        ToastUtils.show(context, "歌词获取失败，系统已自动切歌");
                    }
                    nextAccompany(0);
                }

                @Override
                public void onAccompanyLoaded(boolean success, String recordPath, SongInfo data) {
                    // Results for a song that is no longer liveInfo's current song id are dropped,
                    // so a slow download cannot restart a song that was already switched away.
                    if (song.song_id == liveInfo.getCurrSongId()) {
                        RoomInfo roomInfo = liveInfo.getLiveRoomInfo();
                        if (roomInfo != null) {
                            roomInfo.curr_song = song;
                            if (song.song_id > 0L) {
                                roomInfo.song_type = song.song_type;
                            }
                            if (roomCallback != null) {
                                postOnUi(new Runnable() {
                                    @Override
                                    public void run() {
                                        roomCallback.onCurrentSong(song);
                                    }
                                });
                            }
                        }
                        // On success the song carries its data, path and hashes; a running
                        // recording is stopped first, lyrics start if needed, and
                        // achievePushStreamSession begins the push chain.
                        if (success) {
                            logMessage("伴奏拉取成功，路径 [" + recordPath + "]");
                            song.data = data;
                            song.file_record_path = recordPath;
                            song.data.hashKey = song.hash;
                            song.data.composeHash = song.composeHash;
                            song.data.accOriginHash = song.accOriginHash;
                            if (isLiveRecording()) {
                                stopAccompanyPush();
                                logMessage("有推流，停止推流");
                            } else {
                                logMessage("无推流，准备拉取推流地址");
                            }
                            if (lrcController != null && !lrcController.isStarted()) {
                                LogUtils.debug("wqYuan", "start");
                                lrcController.start();
                            }
                            achievePushStreamSession();
                        } else {
                            ToastUtils.show(context, "拉取伴奏出错");
                            nextAccompany(0);
                        }
                    }
                }

                @Override
                public void onLyricFailed(RoomSong lyricSong) {
                    if (liveInfo == null) {
                        return;
                    }
                    RoomInfo roomInfo = liveInfo.getLiveRoomInfo();
                    if (roomInfo != null) {
                        roomInfo.curr_song = song;
                        if (song.song_id > 0L) {
                            roomInfo.song_type = song.song_type;
                        }
                        postOnUi(new Runnable() {
                            @Override
                            public void run() {
                                if (roomCallback != null) {
                                    roomCallback.onCurrentSong(song);
                                }
                            }
                        });
                    }
                    logMessage("获取歌词信息失败");
                    if (lrcController != null) {
                        // Without lyrics the controller still gets the song name, singer and
                        // duration (seconds times 1000, so 200 becomes 200000) with null lyric
                        // data, so lyric timing still runs.
                        lrcController.setSongLrc(song.song_id, lyricSong.song_name, lyricSong.singer, null, lyricSong.duration * 1000, 0);
                        if (!lrcController.isStarted()) {
                            lrcController.start();
                        }
                    }
                }

                @Override
                public void onLyricLoaded(SongInfo songInfo) {
                    if (liveInfo == null) {
                        return;
                    }
                    RoomInfo roomInfo = liveInfo.getLiveRoomInfo();
                    if (roomInfo != null) {
                        roomInfo.curr_song = song;
                        if (song.song_id > 0L) {
                            roomInfo.song_type = song.song_type;
                        }
                        postOnUi(new Runnable() {
                            @Override
                            public void run() {
                                if (roomCallback != null) {
                                    roomCallback.onCurrentSong(song);
                                }
                            }
                        });
                    }
                    logMessage("获取歌词信息成功");
                    if (lrcController != null) {
                        lrcController.setSongLrc(song.song_id, songInfo.songName, songInfo.singerName, songInfo.lyricData,
                                songInfo.playTime * 1000, songInfo.adjust);
                        if (!lrcController.isStarted()) {
                            lrcController.start();
                        }
                        // A listener's lyric progress is refreshed at once and pullCmd set to 3.
                        if (!isSongOwner()) {
                            if (LogUtils.isDebug()) {
                                LogUtils.debug("star_douge 拉流方，主动刷新歌词进度");
                            }
                            pullCmd = 3;
                            lrcController.refreshProgress();
                        }
                    }
                }
            });
            // The lyric controller is started before either load, for owner and listener alike.
            if (lrcController != null && !lrcController.isStarted()) {
                LogUtils.debug("wqYuan", "start");
                lrcController.start();
            }
            if (roomCallback != null) {
                roomCallback.onMicApplied();
            }
            // For the owner, the recorder is reset and currSongId is set before loading, so
            // onAccompanyLoaded accepts only this song; returning here skips the tail below.
            if (song.user_id == liveInfo.getLiveUserId()) {
                logMessage("您是麦主，开始拉取伴奏");
                startAccompanyPush();
                liveInfo.setCurrSongId(song.song_id);
                songLoader.loadAccompany(song);
                return;
            }
            // A listener restarts the pull and loads only the lyrics.
            playAccompanySong(liveInfo.getLiveRoomId());
            logMessage("您不是麦主，开始拉取歌词");
            songLoader.loadLyric(song);
        } else {
            // No usable song: curr_song is cleared when room info exists, and the UI and lyric
            // controller are cleared either way.
            RoomInfo roomInfo = liveInfo.getLiveRoomInfo();
            if (roomInfo != null) {
                LogUtils.debug(logTag, "achieveSongInfo   roomInfo != null");
                roomInfo.curr_song = null;
                if (roomCallback != null) {
                    roomCallback.onCurrentSong((RoomSong) null);
                }
                if (lrcController != null) {
                    lrcController.clearSong();
                }
            } else {
                LogUtils.debug(logTag, "achieveSongInfo   roomInfo == null");
                if (roomCallback != null) {
                    roomCallback.onCurrentSong((RoomSong) null);
                }
                if (lrcController != null) {
                    lrcController.clearSong();
                }
            }
        }
        // For a listener whose pull had failed, the stall warning is reset, so the next stall
        // passes once without a report.
        if (!isPushing() && pullFail && !isSongOwner()) {
            bufferWarned = false;
            pullStreamState = 6;
        }
        // Still recording here means this user no longer owns the song: the push is unlinked,
        // lyrics finished, currSongId cleared and the marker dropped.
        if (isLiveRecording()) {
            LogUtils.debug(logTag, "achieveSongInfo isLiveRecord()");
            unlinkAccompany();
            if (lrcController != null) {
                lrcController.finish();
            }
            liveInfo.setCurrSongId(0L);
            LogUtils.debug(logTag, "achieveSongInfo --- 你之前是麦主，但已经不需要推流了");
            marker = null;
        }
    }

    public void likeSong() {
        Live live = liveInfo;
        // Needs a current song; a success with a null reply calls nothing.
        if (live != null && live.getLiveRoomInfo() != null && liveInfo.getLiveRoomInfo().curr_song != null) {
            int clientType = KtvAppInfo.getInstance().getClientType();
            new LikeSongRequest(context).send("ccktv-android", liveInfo.getLiveRoomId(), GlobalUser.getPlayerId(), clientType,
                    liveInfo.getLiveRoomInfo().curr_song.song_id, new LikeSongRequest.LikeSongCallback() {
                        @Override
                        public void onSuccess(LikeSongRet ret) {
                            if (ret != null) {
                                roomCallback.onLikeSongResult(ret, true, null);
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg, ProtocolError pe) {
                            // Code 19003 while a song_type 1 song plays only reports the like
                            // limit. Otherwise the failure goes to onLikeSongResult first, and
                            // 19003 then also reports the limit.
                            if (code == 19003 && isPlayingSong()) {
                                if (roomCallback != null) {
                                    roomCallback.onLikeLimit();
                                }
                            } else {
                                if (roomCallback != null) {
                                    roomCallback.onLikeSongResult(null, false, msg);
                                }
                                if (code == 19003 && roomCallback != null) {
                                    roomCallback.onLikeLimit();
                                }
                            }
                        }
                    });
        }
    }

    public void achievePushStreamSession() {
        achievePushStreamSession(false);
    }

    /**
     * 重新上报push流信息到服务器
     */
    public void achievePushStreamSession(final boolean retry) {
        // Removes a pending retry first, so only one push chain is in flight.
        removeCallbacks2(pushSessionRunnable);
        LogUtils.debug(logTag, "achievePushStreamSession isPartIdErr:" + retry);
        // Not the owner: the user becomes a listener again. Audience mode is shown, lyrics stop
        // and, when a song name is known, the lyric view restarts from the controller's data; the
        // push state is then cleared.
        if (!isSongOwner()) {
            if (roomCallback != null) {
                postOnUi(new Runnable() {
                    @Override
                    public void run() {
                        roomCallback.onAudienceMode();
                    }
                });
            }
            if (lrcController != null) {
                lrcController.stop();
            }
            if (lrcController != null && !TextUtils.isEmpty(lrcController.getSongName())) {
                final String songName = lrcController.getSongName();
                logMessage("achievePushStreamSession songName:" + songName);
                postOnUi(new Runnable() {
                    @Override
                    public void run() {
                        if (lrcController != null) {
                            roomCallback.onLrcStart(lrcController.getLrcSongId(),
                                    songName, lrcController.getLyricData());
                        }
                    }
                });
            }
            liveInfo.setCurrSongId(0L);
            logMessage("achievePushStreamSession 已经不是推流用户；重置为观众1");
            this.marker = null;
            pushFail = false;
            pushStreamState = 0;
            return;
        }
        pushStreamState = 1;

        // retry true, from pushSessionRunnable, checks the mic order first; false sends a
        // heartbeat and then starts the session.
        if (retry) {
            fetchMicOrderAndPush(false);
        } else {
            sendHeartBeatPushStream();
        }
    }

    private void fetchMicOrderAndPush(final boolean isPartIdErr) {
        // Goes on only when the first entry of the mic order has the current song id: isPartIdErr
        // true goes straight to startPushSession, false sends the heartbeat first. Any other order
        // resets this user to listener.
        if (!isSongOwner()) {
            return;
        }
        new GetMicOrderList(activity).send(liveInfo.getLiveRoomId(),
                liveInfo.getLiveRoomInfo().record_id, 0, 2,
                new GetMicOrderList.MicOrderListCallback() {
                    @Override
                    public void onSuccess(MicOrderList result) {
                        if (!isSongOwner()) {  // 不是麦上的歌曲，不需要重试
                            return;
                        }
                        if (result != null && result.getMicOrderList() != null
                                && result.getMicOrderList().size() > 0
                                && ((MicOrderInfo) result.getMicOrderList().get(0)).id == liveInfo.getCurrSongId()) {
                            LogUtils.debug(logTag, "achievePushStreamSession 当前麦序是当前歌曲,继续推流");
                            if (isPartIdErr) {
                                startPushSession();
                            } else {
                                sendHeartBeatPushStream();
                            }
                        } else {
                            LogUtils.debug(logTag, "achievePushStreamSession 当前麦序不是当前歌曲,不继续推流");
                            resetPushState();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg, ProtocolError pe) {
                        if (!isSongOwner()) {  // 不是麦上的歌曲，不需要重试
                            return;
                        }
                        LogUtils.debug(logTag, "achievePushStreamSession 获取房间麦序失败,重试");
                        // With a network, the runnable runs again after 3 s, but only when
                        // roomCallback is set; without a network, schedulePushRetry also reports
                        // mic error 2.
                        if (CommonUtils.isNetworkConnected(context)) {
                            if (roomCallback != null) {
                                postDelayed2(pushSessionRunnable, 3000L);
                            }
                        } else {
                            schedulePushRetry();
                        }
                    }
                });
    }

    private void sendHeartBeatPushStream() {
        // Success also updates lastHeartMillis, so the heartbeat timer skips a send right after
        // it.
        new HeartBeatRequest(context).send("ccktv-android",
                liveInfo.getLiveRoomId(), liveInfo.getLiveUserId(),
                liveInfo.getRtmpPartId(), 0L, new HeartBeatRequest.HeartBeatCallback() {
                    @Override
                    public void onSuccess(HeartBeatRet result) {
                        if (!isSongOwner()) {
                            return;
                        }
                        lastHeartMillis = System.currentTimeMillis();
                        startPushSession();
                    }

                    @Override
                    public void onFailure(int code, String msg, ProtocolError pe) {
                        // 10505 ends the push and switches the song. 10029 clears heartErrCode and
                        // checks the mic order again with isPartIdErr true. Any other failure
                        // starts the session anyway.
                        if (code == 10505) {
                            resetPushState();
                            nextAccompany(0);
                        } else {
                            LogUtils.debug(logTag, "achievePushStreamSession 心跳失败，非10505,10029,continue push stream. errorCode:" + code);
                            if (code != 10029) {
                                LogUtils.debug(logTag, "achievePushStreamSession 心跳失败，非10505,continue push stream");
                                startPushSession();
                                return;
                            }
                            heartErrCode = -1;
                            fetchMicOrderAndPush(true);
                        }
                    }
                });
    }

    private void startPushSession() {
        if (starController != null) {
            // Asks starController for mic state 2 with upload 1. On success a user who still owns
            // the song gets part id 1, linkLiveRecord and the score clock; anyone else is reset to
            // listener.
            starController.updateMicState(liveInfo.getLiveRoomId(), 2, 1, new StarLiveDelegate.MicCallback() {
                @Override
                public void onSuccess() {
                    if (isSongOwner()) {
                        liveInfo.setRtmpPartId(1);
                        linkLiveRecord("");
                        scoreStartMillis = System.currentTimeMillis();
                    } else {
                        resetPushState();
                    }
                }

                @Override
                public void onError(int code) {
                    if (isSongOwner()) {
                        // 5001 and 5002 stop publishing; the owner also sends message 848 and
                        // returns, while a non-owner is reset to listener.
                        if (code == 5001 || code == 5002) {
                            if (starController != null) {
                                starController.stopPublish();
                            }
                            sendMessage(848, new Object[]{true});
                            return;
                        }
                        // Owner failures while alive3 clear the part id and retry: the first two
                        // through achievePushStreamSession, later ones every 3 s through
                        // schedulePushRetry.
                        if (alive3) {
                            LogUtils.debug(logTag, "创建推流会话失败 setRtmpPartId(-1)");
                            liveInfo.setRtmpPartId(-1);
                            pushRetryCount++;
                            if (pushRetryCount <= 2 && NetworkUtils.isNetworkAvailable()) {
                                achievePushStreamSession();
                            } else {
                                schedulePushRetry();
                            }
                        } else {
                            liveInfo.setRtmpPartId(-1);
                            LogUtils.debug(logTag, "房间未链接，创建推流会话失败 setRtmpPartId(-1)");
                        }
                    } else {
                        if ((code == 5001 || code == 5002) && starController != null) {
                            starController.stopPublish();
                        }
                        resetPushState();
                    }
                }
            });
        }
    }

    private void schedulePushRetry() {
        // Marks the push failed, shows mic error 2 and runs pushSessionRunnable again after 3 s;
        // achievePushStreamSession removes that post on entry, so only one pending retry stays.
        pushStreamState = 5;
        if (roomCallback != null) {
            postOnUi(new Runnable() {
                @Override
                public void run() {
                    roomCallback.onMicError(2);
                }
            });
        }
        postDelayed2(pushSessionRunnable, 3000L);
    }

    private void resetPushState() {
        // Returns the owner side to listener: the push is unlinked, part id set to -1, audience
        // mode shown, lyrics reset, currSongId cleared and the marker dropped.
        unlinkAccompany();
        pushFail = false;
        pushStreamState = 0;
        liveInfo.setRtmpPartId(-1);
        LogUtils.debug(logTag, "不是麦主， setRtmpPartId(-1)");
        if (roomCallback != null) {
            roomCallback.onAudienceMode();
        }
        if (lrcController != null) {
            lrcController.reset();
        }
        liveInfo.setCurrSongId(0L);
        marker = null;
        LogUtils.debug(logTag, "achievePushStreamSession 已经不是推流用户；重置为观众");
    }

    public long getPlayPosition() {
        return starController.getPosition();
    }

    public void handlePhoneCallState(int phoneState) {
        // PhoneCallListener passes 0 for idle, 1 for ringing and 2 for off hook. Idle unmutes and
        // sets pullCmd 3, or 2 while recording. Ringing and off hook mute and set 2; off hook
        // during a recording also forces a song switch and posts a notice.
        if (phoneState == 0) {
            starController.setMute(false);
            if (!isLiveRecording()) {
                pullCmd = 3;
            } else {
                pullCmd = 2;
            }
        } else if (phoneState == 1) {
            starController.setMute(true);
            pullCmd = 2;
        } else if (phoneState == 2) {
            starController.setMute(true);
            pullCmd = 2;
            if (isLiveRecording()) {  //正在唱歌，切歌
                unlinkAccompany();
                nextAccompany(1);
                dispatchStringEvent(GreetingMessages.build("您", "由于接听电话,系统自动切歌了"));
            }
        }
        if (LogUtils.isDebug()) {
            LogUtils.debug(logTag, "setPhoneCallOn phoneCallState:" + phoneState + " pullCmd:" + pullCmd);
        }
    }

    public long getRecordPosition() {
        return DefaultKtvService.getInstance().getRecordPosition();
    }

    public boolean hasRoomPassword() {
        return !TextUtils.isEmpty(liveInfo.getLiveRoomPwd());
    }

    public int getPullCmd() {
        return pullCmd;
    }

    public void handlePlayInfo2(int what, int songId, int arg2, String song) {
        // Empty data is ignored.
        if (TextUtils.isEmpty(song)) {
            if (LogUtils.isDebug()) {
                LogUtils.debug("jwh", "----playOnInfo2 data:" + song);
            }
            return;
        }
        // Data containing '&' is metadata from the pusher's sendMetaData, handled as described
        // there and not used for song id checks.
        if (song.contains("&")) { //推流端发来的附加数据
            String[] strResult = StringUtils.split(song, "&");
            if (FormatUtil.parseInt(strResult[0], 0) == 1 && strResult.length >= 4) {
                if (roomCallback != null) {
                    roomCallback.onLineData(FormatUtil.parseLong(strResult[3], 0L),
                            FormatUtil.parseInt(strResult[1], 0));
                }
            }
            return;
        }
        if (LogUtils.isDebug()) {
            LogUtils.debug("jwh", "----playOnInfo2 what:" + what + " songId:" + songId);
        }
        // From here the song id is compared; ids of 0 or below are ignored.
        if (songId <= 0) {
            return;
        }
        // While recording, only the ids are updated and lyrics started, with no mismatch handling.
        if (isLiveRecording()) {
            if (LogUtils.isDebug()) {
                LogUtils.debug("jwh", "----playOnInfo2 isLiveRecord");
            }
            this.lastPlaySongId = lrcSongId = songId;
            if (lrcController != null && !lrcController.isStarted()) {
                lrcController.start();
            }
            return;
        }
        if (what == 117) {
            return;
        }
        if (LogUtils.isDebug() && lrcController != null) {
            LogUtils.debug("jwh", "----playOnInfo2 mLiveLrcHelper.getLrcSongId():" + lrcController.getLrcSongId());
        }

        // Any difference between the lyric song id and the pulled id goes to the first branch.
        // When they match but the page shows another song, the lyric view is redrawn and
        // restarted. When all three match, the throttle resets and lyrics start.
        if (lrcController != null && lrcController.getLrcSongId() != songId) {
            logMessage("jwh 重新拉取房间信息;mLiveLrcHelper.getLrcSongId():" + lrcController.getLrcSongId()
                    + ";SongId:" + songId);
            int errorCount = this.playErrorCount;
            // Example: the first mismatch sets 60 and posts a rejoin through songIdNotSame and
            // reconnectStream. Later mismatches add 60 until the 84th brings it to 5040, which
            // wraps to 0, so the 85th rejoins again unless a full match reset it earlier.
            if (errorCount == 0) {
                logMessage("jwh 用户播放的歌词ID和拉流的歌曲id对应不上，重新拉取房间信息");
                this.playErrorCount += 60;
                linked = false;
                songIdNotSame = true;
                postOnUi(new Runnable() {
                    @Override
                    public void run() {
                        stopLrc();
                        if (lrcController != null) {
                            lrcController.reset();
                        }
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            reconnectStream();
                        }
                    }
                });
            } else {
                errorCount += 60;
                this.playErrorCount = errorCount;
                if (this.playErrorCount > 5000) {
                    this.playErrorCount = 0;
                }
            }
        } else if (lrcController != null && lrcController.getLrcSongId() == songId
                && roomCallback != null && songId != roomCallback.getPageLrcSongId()) {
            logMessage("歌词控件ui没有准确的刷新，手动刷新歌词;SongId:" + songId
                    + ";mCallbackRef()s.getPageLrcSongId():" + roomCallback.getPageLrcSongId());
            postOnUi(new Runnable() {
                @Override
                public void run() {
                    if (lrcController != null && roomCallback != null) {
                        roomCallback.onLrcStop();
                        lrcController.redraw();
                        roomCallback.onLrcStart(lrcController.getLrcSongId(),
                                lrcController.getSongName(), lrcController.getLyricData());
                    }
                }
            });
        } else if (lrcController != null && lrcController.getLrcSongId() != songId
                && roomCallback != null && songId == roomCallback.getPageLrcSongId()) {
            logMessage("推流端上麦切歌,拉流端继续旧的歌曲的拉流播放");
        } else if (lrcController != null && lrcController.getLrcSongId() == songId
                && roomCallback != null && songId == roomCallback.getPageLrcSongId()) {
            this.playErrorCount = 0;
            if (!lrcController.isStarted()) {
                lrcController.start();
            }
        }

        // A change in the pulled song id lets a listener unmute through pullCmd 3.
        long previousSongId = this.lastPlaySongId;
        if (previousSongId != songId && previousSongId != -1L) {
            logMessage("预防推拉流切换时，歌词pts跳动导致原推流端的拉流没有设置回非静麦状态");
            if (!isSongOwner()) {
                LogUtils.debug(logTag, "歌词pts跳动导致原推流端的拉流没有设置回非静麦状态--KPLAYER_CMD_PLAY_UNMUTE");
                pullCmd = 3;
            }
        }
        this.lastPlaySongId = songId;
    }

    public void handlePlayOnCompletion() {
        LogUtils.debug(logTag, "PlayController.OnCompletionListener onCompletion-> room_id[" + liveInfo.getLiveRoomId() + "] ");
        // The pull ended: flags are set, the buffer report stops, the UI is told, and
        // reconnectStream runs on the handler.
        pullFail = false;
        pullStreamState = 6;
        stopBufferTimer2();
        roomCallback.onPlayCompletion();

        postOnUi(new Runnable() {
            @Override
            public void run() {
                reconnectStream();
            }
        });
    }

    public void onPlayError(int what, int extra) {
        LogUtils.debug(logTag, "PlayController.OnErrorListener onError-> room_id[" + liveInfo.getLiveRoomId() + "] [" + what + "," + extra + "] ");
        // Marks the pull failed and reports to APM while the pull measurement runs.
        linked = false;
        pullFail = true;
        pullStreamState = 5;
        if (ApmManager.getInstance().isRunning(ApmDataEnum.APM_KTV_STAR_ROOM_PULL)) {
            ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_STAR_ROOM_PULL, "para", "1");
            if (what == com.zaltatro.android.zego.ZegoPlayerApi.ZegoPlayFlags.TYPE_DEFAULT) {
                ApmDurationReporter.reportErrorState(ApmDataEnum.APM_KTV_STAR_ROOM_PULL, "00", what, true);
            } else {
                // The error label joins the codes with a "0": what 5 and extra 12 give "5012".
                ApmDurationReporter.reportError(ApmDataEnum.APM_KTV_STAR_ROOM_PULL, "00", what + "0" + extra, true);
            }
        }
        stopBufferTimer2();

        // Only codes other than 0 and the player's default state restart the pull and schedule
        // reconnectStream 5 s later.
        if (what != com.zaltatro.android.zego.ZegoKtvContract.StreamStateCodes.defaultState && what != 0) {
            logMessage("用户播放流 rtmp_url ---->播放出错,错误码 [" + what + "]");
            handleLiveError(what, extra);

            postDelayed2(new Runnable() {
                @Override
                public void run() {
                    logMessage("OnErrorListener 定时重新连接房间");
                    reconnectStream();
                }
            }, 5000L);
        }
    }

    public void onPlayerEvent(int type, int value) {
        // Type 2 adds a buffer duration on the calling thread; types 4, 5, 6 and 7 are posted to
        // the handler for completion, preparation, stall and enough buffer; other types are
        // ignored.
        if (type == 2) {
            bufferTimeHelper.calBufferDuration(value, 2);
        } else if (type == 4) {
            postOnUi(new Runnable() {
                @Override
                public void run() {
                    accompanyCompletion();
                }
            });
        } else if (type == 5) {
            postOnUi(new Runnable() {
                @Override
                public void run() {
                    accompanyPrepared();
                }
            });
        } else if (type == 6) {
            postOnUi(new Runnable() {
                @Override
                public void run() {
                    stopBufferTimer();
                    roomCallback.onBufferStateChanged(1);
                }
            });
        } else if (type == 7) {
            postOnUi(new Runnable() {
                @Override
                public void run() {
                    stopBufferTimer();
                    roomCallback.onBufferEnough();
                }
            });
        }
    }

    public void accompanyPrepared() {
        LogUtils.debug(logTag, "------- accompanyPrepared ----------");
        // Marks the push ready and stops the watchdog; the lyric start is aligned to the player's
        // current position.
        pushFail = false;
        pushStreamState = 4;
        stopBufferTimer();

        if (lrcController != null) {
            lrcController.setStartPosition(DefaultKtvService.getInstance().getPlayPosition());
        }

        //设置伴奏播放音量
        DefaultKtvService.getInstance().setVolume(KtvPreferences.getInt("LivePlayVolume", 1));
        DefaultKtvService.getInstance().setPlayVolume(KtvPreferences.getInt("LivePlayVolume", 1));
        //设置录音混响音量
        DefaultKtvService.getInstance().setMixerVolume(KtvPreferences.getInt("LiveRecordMixerVolume", 1));
        AudioEffectManager.getInstance().setGain(AudioEffectManager.getInstance().getVolumeLevel(), 3);
        DefaultKtvService.getInstance().setAccompanyVolume(KtvPreferences.getInt("LivePlayVolume", 1));

        // The UI learns whether several output devices exist; if so, the stored speaker choice is
        // applied.
        roomCallback.onAccompanyPrepared(DefaultKtvService.getInstance().getOutputDeviceCount() > 1, headsetSpeakerOn);
        if (DefaultKtvService.getInstance().getOutputDeviceCount() > 1) {
            DefaultKtvService.getInstance().setSpeakerOn(headsetSpeakerOn);
        }

        if (DefaultKtvService.getInstance().getOutputDeviceCount() > 1) {
            DefaultKtvService.getInstance().setSpeakerOn(headsetSpeakerOn);
        }
        // Playback and lyrics start, then reconnectStream runs its rejoin checks.
        DefaultKtvService.getInstance().startPlay();

        startLrc();

        reconnectStream();
    }

    public void onPushError(final int error, int what) {
        // Marks the push failed and makes sure an APM push measurement is running before
        // reporting.
        logMessage("麦主推流 rtmp_url ---->推流出错,错误码 [" + error + "]");
        pushFail = true;
        pushStreamState = 5;
        pushErrorCode = error;
        stopBufferTimer2();
        if (!ApmManager.getInstance().isRunning(ApmDataEnum.APM_KTV_STAR_ROOM_PUSH)) {
            ApmManager.getInstance().startRate(ApmDataEnum.APM_KTV_STAR_ROOM_PUSH, -2L);
        }
        ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_STAR_ROOM_PUSH, "para", String.valueOf(what));
        // Error 106 reports what under "01"; any other error reports the error code under "00".
        if (error == 106) {
            ApmDurationReporter.reportFail(ApmDataEnum.APM_KTV_STAR_ROOM_PUSH, "01", what, true);
        } else {
            ApmDurationReporter.reportFail(ApmDataEnum.APM_KTV_STAR_ROOM_PUSH, "00", error, true);
        }
        // Error 0 schedules reconnectStream after 5 s. Error 8 toasts a permission hint, switches
        // the song if ready or else leaves the mic, sets mic state -1 and sends message 1026.
        // Error 22 is handled as the end of the accompaniment. Others switch the song when ready,
        // toast, and always leave the mic.
        if (error == 0) {
            postDelayed2(new Runnable() {
                @Override
                public void run() {
                    reconnectStream();
                }
            }, 5000L);
        } else if (error == 8) {
            ToastUtils.show(context, "请开启APP的录音权限后重新上麦");
            if (isReady()) {
                unlinkAccompany();
                nextAccompany(0);
            } else {
                starController.leaveMic();
            }
            starController.updateMicState(getRoomId(), -1, 0, null);
            sendMessage(1026, new Object[]{true});
        } else if (error == 22) {
            ToastUtils.show(context, "播放伴奏失败了，请重新试试选择伴奏播放");
            postOnUi(new Runnable() {
                @Override
                public void run() {
                    accompanyCompletion();
                }
            });
        } else {
            if (starController != null) {
                boolean isTip = false;
                if (isReady()) {
                    nextAccompany(0);
                    isTip = true;

                    if (error != 106) {
                        ToastUtils.show(context, "录音器出现异常，系统自动切歌");
                    } else {
                        ToastUtils.show(context, "上麦出现异常，系统自动切歌");
                    }
                }
                if (!isTip) {
                    ToastUtils.show(context, "上麦出现异常,系统自动下麦 error:" + error);
                }
                if (LogUtils.isDebug()) {
                    LogUtils.debug("jwh recordOnError:" + error);
                }
                starController.updateMicState(getRoomId(), -1, 0, null);
                starController.leaveMic();
            }
        }
    }

    public void onRecordStart() {
        LogUtils.debug(logTag, "RecordController.OnStartRecordListener onStartRecord-> room_id[" + liveInfo.getLiveRoomId() + "] ");
        // A push start counts as success for the APM push measurement, which is closed here.
        pushFail = false;
        pushStreamState = 4;

        ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_STAR_ROOM_PUSH, "para", "1");
        ApmManager.getInstance().markSuccess(ApmDataEnum.APM_KTV_STAR_ROOM_PUSH, true);
        ApmManager.getInstance().endRate(ApmDataEnum.APM_KTV_STAR_ROOM_PUSH, -2L);
    }

    public void onRecordStarted() {
        LogUtils.debug(logTag, "RecordController.OnStartRecordListener onStartRecord-> room_id[" + liveInfo.getLiveRoomId() + "] ");
        logMessage("麦主推流 rtmp_url--->开始录音推流");
        // Runs when recording actually starts; the UI is told the song is preparing and the push
        // start time is stored for reportSongEvent.
        if (roomCallback != null) {
            roomCallback.onSongPrepare();
        }
        pushStartMillis = SystemClock.elapsedRealtime();
        // A singer (singerState 1) gets ear return with a headset, mic state 2, the stored reverb,
        // 60 s buffer reporting, the linked accompaniment and publishing. Anyone else gets reverb
        // off, ear return off and mic state 1.
        if (starController.singerState == 1) {
            if (headsetConnected) {
                if (scoreHelper != null) {
                    scoreHelper.startEarReturn();
                }
            }
            starController.updateMicState(liveInfo.getLiveRoomId(), 2, 0, null);
            AudioEffectManager effectManager = AudioEffectManager.getInstance();
            effectManager.setReverb(effectManager.getReverbType(), effectManager.getReverbLevel());

            startLrcTimer();
            startLiveRecord();
            starController.startPublish();
        } else {
            //取消混响
            AudioEffectManager.getInstance().setReverb(0, 0);
            stopScoreHelper();
            starController.updateMicState(liveInfo.getLiveRoomId(), 1, 0, null);
        }
    }

    public void stopScoreHelper() {
        if (scoreHelper != null) {
            scoreHelper.stopEarReturn();
        }
    }

    public void accompanyCompletion() {
        LogUtils.debug(logTag, "jwh ------- accompanyCompletion ----------");
        // An owner's song gets the full play position, the score, the end report and a switch; a
        // song_type 1 song waits 500 ms before switching. Lyrics stop and the APM measurement
        // closes for everyone.
        pushFail = false;
        pushStreamState = 6;
        if (isSongOwner()) {
            markSongFinished(true);
            settleScore(true);
            reportSongEvent(-1L, true);
            // The 500 ms delay applies only to song_type 1 songs; others unlink and switch at
            // once.
            if (isPlayingSong()) {
                postDelayed2(new Runnable() {
                    @Override
                    public void run() {
                        unlinkAccompany();
                        nextAccompany(0);
                    }
                }, 500L);
            } else {
                unlinkAccompany();
                nextAccompany(0);
            }
        }
        stopLrc();
        ApmManager.getInstance().markSuccess(ApmDataEnum.APM_KTV_KROOM_PUSH_STREAM_ERROR, true);
        ApmManager.getInstance().endRate(ApmDataEnum.APM_KTV_KROOM_PUSH_STREAM_ERROR, -2L);
    }

    public synchronized void reconnectStream() {
        // Synchronized. Only two cases act: a pending song id mismatch rejoins and returns, and a
        // 10505 heartbeat failure clears the code and part id and rejoins. Other states are only
        // logged.
        LogUtils.debug(logTag, "-------------StreamReconect-----------begin---------");
        if (liveInfo != null) {
            LogUtils.debug(logTag, "mPushFail:" + pushFail
                    + ";mPushStreamState:" + pushStreamState
                    + ";mPullFail:" + pullFail
                    + ";mPullStreamState:" + pullStreamState
                    + ";mHeartErrCode:" + heartErrCode
                    + ";PartId:" + liveInfo.getRtmpPartId()
                    + ";getPlayStatus():" + starController.isPlaying()
                    + ";getRecordStatus():" + DefaultKtvService.getInstance().getRecordStatus()
                    + " isSongIdNoDifferent:" + songIdNotSame);
        }

        if (songIdNotSame) {
            songIdNotSame = false;
            retryJoinLiveRoom3();      //拉流歌曲播放id不一致才会调
            return;
        }
        songIdNotSame = false;
        if (heartErrCode == 10505) {
            heartErrCode = -1;
            liveInfo.setRtmpPartId(-1);
            retryJoinLiveRoom3();
            logMessage("-------------StreamReconect----推拉流正常，心跳10505失败重连setRtmpPartId(-1)");
            LogUtils.debug(logTag, "-------------StreamReconect----推拉流正常，心跳10505失败重连");
        }
        LogUtils.debug(logTag, "-------------StreamReconect-----------end---------------------");
    }

    public void handleRoomMode(StarRoomMode starRoomMode) {
        // Only a mode change for this user acts: roomMode becomes 0, a singer switches song,
        // anyone else leaves the mic, and the tips or a default text are shown.
        if (starRoomMode == null) {
            return;
        }
        if (starRoomMode.user_id == GlobalUser.getUserId()) {
            if (starController != null) {
                starController.roomMode = 0;
                if (starController.singerState == 1) {
                    unlinkAccompany();
                    nextAccompany(0);
                } else {
                    starController.leaveMic();
                }
            }

            ToastUtils.show(context, TextUtils.isEmpty(starRoomMode.tips) ? "你被管理员禁麦了"
                    : starRoomMode.tips);
        }
    }

    public void handleMicInfo(StarMicInfo starMicInfo, long roomId) {
        if (starMicInfo == null) {
            return;
        }
        // Mic info is ignored until a join has loaded room info.
        if (liveInfo.getLiveRoomInfo() == null) {
            if (LogUtils.isDebug()) {
                LogUtils.debug("jwh 房间加入失败不处理推拉流信息");
            }
            return;
        }

        // Any user on mic restarts the pull. A user neither in roomMode nor singing whose speak
        // icon is tagged "off" also sends message 1026.
        if (starMicInfo.getOnMicNum() > 0) {
            playAccompanySong(roomId);
        }
        if (starController != null
                && starController.roomMode == 0
                && starController.singerState == 0
                && iconView != null
                && "off".equalsIgnoreCase("" + iconView.getTag())) {
            sendMessage(1026, new Object[]{true});
        }
    }

    private void handleLiveTypeInfo(LiveTypeInfo msg) {
        // Runs on the handler through chatListener, and directly from achieveSongInfo for a built
        // 1014 message. Each case casts msg.data to the type expected for its msg_type and mostly
        // forwards it to roomCallback.
        switch (msg.msg_type) {
            case 0:
            case 1000:
                updateLiveRoomInfo((LiveRoomInfo) msg.data);
                break;
            case 9: {
                LiveGiftInfo gift = (LiveGiftInfo) msg.data;
                fillGiftConfig(gift);
                roomCallback.onGiveGift(gift);
                break;
            }
            case 10: {
                AudienceRankSocketMsg audienceRankSocketMsg = (AudienceRankSocketMsg) msg.data;
                roomCallback.onAudienceRank(audienceRankSocketMsg);
                break;
            }
            case 4000: {
                RedPacketMessage redPacketMessage = (RedPacketMessage) msg.data;
                roomCallback.onRedPacket(redPacketMessage);
                break;
            }
            case 4001: {
                RedPacketOpenedMessage redPacketOpenedMessage = (RedPacketOpenedMessage) msg.data;
                roomCallback.onRedPacketOpened(redPacketOpenedMessage);
                break;
            }
            case 6003:
                ignoreMessage("_MSG_DISCONNECT_STATE_");
                break;
            case 6004: {
                ignoreMessage("_MSG_RECONNECT_STATE_ ");
                // Acts only for the current unfinished song of the reporting singer. The wait
                // message is attached, and the network tip is shown at most once per limit: the
                // config value if above 0, else 40000 ms. Example: a tip at 100000 and now 130000
                // are 30000 apart, so only onSingerReconnect runs.
                if (msg.data != null) {
                    SingerNetworkInfo info = (SingerNetworkInfo) msg.data;
                    RoomInfo currRoomInfo = liveInfo.getLiveRoomInfo();
                    if (currRoomInfo != null
                            && currRoomInfo.curr_song != null
                            && currRoomInfo.curr_song.song_id > 0L
                            && currRoomInfo.curr_song.user_id == info.user_id
                            && currRoomInfo.curr_song.song_id == info.song_id
                            && currRoomInfo.curr_song.state != RoomSong.ROOM_SONG_STATUS_FINISH) {
                        info.msg_data = currRoomInfo.song_wait_msg;
                        long currTime = System.currentTimeMillis();
                        //接口配置大于0时使用配置的时间
                        int repeatTipLimitTime = KTVConfigure.kRoomConfig != null
                                && KTVConfigure.kRoomConfig.getRepeat_tip_limit_time() > 0
                                ? KTVConfigure.kRoomConfig.getRepeat_tip_limit_time() : 40000;
                        // -1 means no tip has been shown for this room info yet.
                        if (currRoomInfo.lastNoNetTipMillSecond == -1L
                                || currTime - currRoomInfo.lastNoNetTipMillSecond > repeatTipLimitTime) {
                            roomCallback.onSingerNetwork(info);
                            currRoomInfo.lastNoNetTipMillSecond = currTime;
                        }
                        roomCallback.onSingerReconnect();
                    }
                }
                break;
            }
            case 8001: {
                KRoomGrabMicMsg grabMicMsg = (KRoomGrabMicMsg) msg.data;
                roomCallback.onGrabMicTimeout(grabMicMsg);
                break;
            }
            case 8002: {
                KRoomGrabMicMsg grabMicMsg = (KRoomGrabMicMsg) msg.data;
                roomCallback.onGrabMicQuestion(grabMicMsg);
                break;
            }
            case 1023: {
                LikeSongRet likeSong = (LikeSongRet) msg.data;
                logMessage("_MSG_LIKE_SONG_ ");
                roomCallback.onLikeSong(likeSong, true);
                break;
            }
            case 1024: {
                OutOfSongDurationRet oos = (OutOfSongDurationRet) msg.data;
                RoomInfo roomInfo = liveInfo.getLiveRoomInfo();
                if (oos != null && roomInfo != null
                        && roomInfo.curr_song != null
                        && roomInfo.curr_song.song_id == oos.song_id
                        && oos.user_id == liveInfo.getLiveUserId()) {
                    roomCallback.onOutOfSongDuration(oos);
                }
                break;
            }
            case 1025: {
                SocketRoomManagerInfo managerInfo = (SocketRoomManagerInfo) msg.data;
                roomCallback.onRoomManager(managerInfo);
                break;
            }
            case 1026:
            case 1027: {
                TopSongSocketMsg topSongSocketMsg = (TopSongSocketMsg) msg.data;
                roomCallback.onTopSong(topSongSocketMsg);
                break;
            }
            case 1028: {
                SongDeletedSocketMsg songDeletedSocketMsg = (SongDeletedSocketMsg) msg.data;
                roomCallback.onSongDeleted(songDeletedSocketMsg);
                break;
            }
            case 1029: {
                LiveGiftInfo gift = (LiveGiftInfo) msg.data;
                fillGiftConfig(gift);
                roomCallback.onSendGift(gift);
                break;
            }
            case 1030:
                if (msg.data != null) {
                    KRoomSongChanged songChanged = (KRoomSongChanged) msg.data;
                    roomCallback.onSongChanged(songChanged);
                }
                break;
            case 1031: {
                LotteryDrawResultSocketMsg lottery = (LotteryDrawResultSocketMsg) msg.data;
                roomCallback.onLotteryDraw(lottery);
                break;
            }
            case 1032:
            case 1009: {
                LiveGiftInfo giftInfo = (LiveGiftInfo) msg.data;
                fillGiftConfig(giftInfo);
                onGiftReceived(giftInfo);
                break;
            }
            case 1033:
                roomCallback.onRoomSwitch(((Boolean) msg.data).booleanValue());
                break;
            case 1034: {
                ModifyMicModeMsg modifyMicModeMsg = (ModifyMicModeMsg) msg.data;
                modifyMicModeMsg.setType(324);
                roomCallback.onModifyMicMode(modifyMicModeMsg);
                break;
            }
            case 3000: {
                // The roommate data is stored in the current room info before it is forwarded.
                RoomInfo oldRoomInfo2 = liveInfo.getLiveRoomInfo();
                if (oldRoomInfo2 != null) {
                    oldRoomInfo2.roomate = ((RoomateSocketEntity) msg.data).roomate;
                }
                roomCallback.onRoomate((RoomateSocketEntity) msg.data);
                break;
            }
            case 6000:
                if (msg.data != null) {
                    SingerNetworkInfo info = (SingerNetworkInfo) msg.data;
                    if (info != null) {
                        roomCallback.onNetworkLevel(info.network_level);
                    }
                }
                break;
            case 50100:
                roomCallback.onDougeInvite((DougeInviteMessage) msg.data);
                break;
            case 50200: {
                DougeScore score = (DougeScore) msg.data;
                roomCallback.onDougeOpenMic(score);
                break;
            }
            case 50201: {
                DougeScore scoreInfo = (DougeScore) msg.data;
                scoreInfo.setType(323);
                roomCallback.onDougeScore(scoreInfo);
                break;
            }
            case 50202:
                roomCallback.onDougeHorn((KRoomDougeHornMsg) msg.data);
                break;
            case 1007:
                break;
            case 1008: {
                //切到新歌曲
                RoomSong song = (RoomSong) msg.data;
                // A song with an id above 0 is announced and the mic list refreshed. In a mic_type
                // 1 room, a song of this user stops here; otherwise a singer notice is shown.
                if (song != null && song.song_id > 0L) {
                    roomCallback.onCurrSongChanged(song);
                    roomCallback.onCurrSongUpdated(song);
                    EventBus.getDefault().post(new MicListRefreshEvent());  //用于刷新麦序数据
                    if (liveInfo.getLiveRoomInfo().mic_type == 1
                            && song.user_id == liveInfo.getLiveUserId()) {
                        logMessage("1008消息，抢麦房，我是麦主，过滤消息");
                        break;
                    }
                    SingerNetworkInfo singerNetworkInfo = new SingerNetworkInfo();
                    singerNetworkInfo.msg_type = 1008;
                    singerNetworkInfo.user_id = song.user_id;
                    singerNetworkInfo.song_id = song.song_id;
                    singerNetworkInfo.msg_data = "麦主清了清嗓子，即将开始演唱~";
                    roomCallback.onSingerNetwork(singerNetworkInfo);
                    LogUtils.debug(logTag, "_MSG_CURR_SONG_ userId:" + song.user_id + ";songId:" + song.song_id);
                } else {
                    LogUtils.debug(logTag, "_MSG_CURR_SONG_ NULL or song_id <= 0");
                    if (getSongCallback() != null) {
                        getSongCallback().clearPk();
                    }
                }

                // A resend for the song this user already applied stops here, before any scoring
                // or loading.
                long micSongId = applyMicSongId;
                if (micSongId > 0L && song != null
                        && micSongId == song.song_id
                        && liveInfo.getLiveUserId() == applyMicUserId) {
                    // 上麦 socket 重发时过滤
                    LogUtils.debug(logTag, "_MSG_CURR_SONG_-----过滤上麦socket重发");
                    logMessage("1008消息，切换伴奏，我是麦主，过滤消息");
                    break;
                }

                logMessage("jwh 1008消息，切换伴奏");
                // The previous song is finished and scored before the new one loads, and a
                // recording owner reports the partial play.
                if (isReady()) {
                    markSongFinished(false);
                    settleScore(false);
                    if (isLiveRecording()) {
                        reportSongEvent(getRecordPosition(), false);
                    }
                }

                achieveSongInfo(song);
                break;
            }
            case 1010: {
                ScoreInfo scoreInfo = (ScoreInfo) msg.data;
                if (scoreInfo.user_id != liveInfo.getLiveUserId() && scoreInfo.user_id >= 1L) {
                    break;
                }
                break;
            }
            case 1011: {
                RoomSong roomSong1 = (RoomSong) msg.data;
                roomCallback.onPkCutSong(roomSong1);
                break;
            }
            case 1012: {
                Object[] data = (Object[]) msg.data;
                // Both values are parsed from their string forms: data[0] as a float ticket count,
                // data[1] as an int entry count.
                float ticket = Float.parseFloat(data[0].toString());
                int enterCnt = Integer.parseInt(data[1].toString());
                RoomInfo oldRoomInfo = liveInfo.getLiveRoomInfo();
                if (oldRoomInfo != null) {
                    oldRoomInfo.total_ticket = ticket;
                    oldRoomInfo.enter_cnt = enterCnt;
                }
                roomCallback.onUserNumber(ticket, enterCnt);
                break;
            }
            case 1013: {
                RoomInfo oldRoomInfo1 = liveInfo.getLiveRoomInfo();
                if (oldRoomInfo1 != null) {
                    // Only a changed queue count refreshes the mic list and sends message 864; the
                    // count is stored and shown either way.
                    if (oldRoomInfo1.mic_row_cnt != ((Integer) msg.data).intValue()) {
                        EventBus.getDefault().post(new MicListRefreshEvent());  //用于刷新麦序数据
                        sendMessage(864, new Object[]{Integer.valueOf(((Integer) msg.data).intValue()), ""});
                    }
                    oldRoomInfo1.mic_row_cnt = (Integer) msg.data;
                }
                roomCallback.onQueuingNumber(((Integer) msg.data).intValue());
                break;
            }
            case 1014: {
                LogUtils.debug(logTag, "_MSG_APPlY_MIC_");
                logMessage("1014消息，申请上麦消息");

                RoomSong newMicSong = (RoomSong) msg.data;
                RoomInfo currentRoom = liveInfo.getLiveRoomInfo();
                // A 1014 for a song other than the current one, and not a repeat of the last 1014,
                // marks the current song finished; its owner also finishes and scores it.
                if (currentRoom != null
                        && currentRoom.curr_song != null
                        && newMicSong != null
                        && currentRoom.curr_song.song_id != newMicSong.song_id
                        && lastSongId != newMicSong.song_id) {
                    ignoreMessage("设置歌曲唱完状态成功2");
                    currentRoom.curr_song.state = RoomSong.ROOM_SONG_STATUS_FINISH;
                    if (isSongOwner()) {
                        markSongFinished(false);
                        settleScore(false);
                    }
                }
                // onApplyMic fires unless both user and song id repeat the last 1014.
                if (lastSongUserId != newMicSong.user_id || lastSongId != newMicSong.song_id) {
                    roomCallback.onApplyMic(newMicSong);
                }
                lastSongId = newMicSong.song_id;
                lastSongUserId = newMicSong.user_id;
                if (starController != null) {
                    starController.resetState();
                }

                LogUtils.debug(logTag, "_MSG_CURR_SONG_ userId:" + newMicSong.user_id + ";songId:" + newMicSong.song_id);
                applySongInfo(currentRoom, newMicSong);

                // A song of this user starts readyApplyMic once per song id; the id is stored
                // first, so a later 1008 for the same song is filtered.
                if (liveInfo.getLiveUserId() == newMicSong.user_id
                        && applyMicSongId != newMicSong.song_id) {
                    LogUtils.debug(logTag, "_MSG_APPlY_MIC_------过滤上麦ID,mApplyMicSongId:" + applyMicSongId
                            + ";data.song_id:" + newMicSong.song_id);

                    applyMicSongId = newMicSong.song_id;
                    applyMicUserId = newMicSong.user_id;
                    readyApplyMic();
                }
                break;
            }
            case 1016: {
                if (msg.data != null) {
                    MicCutInfo cutInfo = (MicCutInfo) msg.data;
                    // is_auto 1 and 2 post different notices and other values post none; a
                    // matching current song is marked finished.
                    if (cutInfo.is_auto == 1) {
                        dispatchStringEvent(GreetingMessages.build(cutInfo.nickname,
                                cutInfo.user_id, cutInfo.img_url, "切歌了"));
                    } else if (cutInfo.is_auto == 2) {
                        dispatchStringEvent(GreetingMessages.build(cutInfo.nickname,
                                cutInfo.user_id, cutInfo.img_url, "上麦时间到了，已自动切歌"));
                    }
                    RoomInfo oldRoomInfo = liveInfo.getLiveRoomInfo();
                    if (oldRoomInfo != null
                            && oldRoomInfo.curr_song != null && oldRoomInfo.curr_song.song_id == cutInfo.song_id) {
                        ignoreMessage("设置歌曲唱完状态成功");
                        oldRoomInfo.curr_song.state = RoomSong.ROOM_SONG_STATUS_FINISH;
                    }
                    roomCallback.onFinishSong(cutInfo);
                }
                break;
            }
            case 1017: {
                SingerScoreInfo singerScoreInfo = (SingerScoreInfo) msg.data;
                if (singerScoreInfo != null) {
                    // The notification is shown to a non-owner, or when singStatus is 2, unless a
                    // song_type 1 song plays; onSingerScore runs for any non-null score outside
                    // that case.
                    if (!isSongOwner() || singStatus == 2) {
                        if (isPlayingSong()) {
                            if (LogUtils.isDebug()) {
                                LogUtils.debug("jwh 斗歌上麦的打分不显示通知栏");
                            }
                            break;
                        }
                        roomCallback.onNotification((Object) singerScoreInfo);
                    }
                    roomCallback.onSingerScore(singerScoreInfo);
                }
                break;
            }
            case 1018: {
                SystemCutSongInfo cutSongInfo = (SystemCutSongInfo) msg.data;
                ignoreMessage("_MSG_SYS_CUT_ Tips:" + cutSongInfo.tips);
                roomCallback.onSystemCut(cutSongInfo);
                break;
            }
            case 9000: {
                KRoomRankSocketMsg rankSocketMsg = (KRoomRankSocketMsg) msg.data;
                roomCallback.onRank(rankSocketMsg);
                break;
            }
            case 9001: {
                ModifyRoomInfoMsg modifyRoomInfoMsg = (ModifyRoomInfoMsg) msg.data;
                roomCallback.onModifyRoomInfo(modifyRoomInfoMsg);
                break;
            }
            case 9002: {
                LotteryInfo lotteryInfo = (LotteryInfo) msg.data;
                roomCallback.onLottery(lotteryInfo);
                break;
            }
            case 9003: {
                LotteryInfo lotteryResultInfo = (LotteryInfo) msg.data;
                roomCallback.onLotteryResult(lotteryResultInfo);
                break;
            }
            case 20000: {
                BaseSocketRepostMsg roomVipDis = (BaseSocketRepostMsg) msg.data;
                roomVipDis.setType(311);
                roomCallback.onRoomVip(roomVipDis);
                break;
            }
            case 20001: {
                BaseSocketRepostMsg roomVipTimeOutDis = (BaseSocketRepostMsg) msg.data;
                roomVipTimeOutDis.setType(310);
                roomCallback.onRoomVipTimeout(roomVipTimeOutDis);
                break;
            }
            case 20002: {
                LikeSongRet upMicPriceInfo = (LikeSongRet) msg.data;
                roomCallback.onLikeSong(upMicPriceInfo, false);
                break;
            }
            case 50001: {
                // Ignored while inactive, so no pull restarts after leaving.
                if (!active) {
                    break;
                }
                StarMicInfo starMicInfo = (StarMicInfo) msg.data;
                handleMicInfo(starMicInfo, getRoomId());
                roomCallback.onStarMicInfo(starMicInfo);
                break;
            }
            case 50002:
                roomCallback.onKickDown((StarRoomMode) msg.data);
                break;
            case 50003:
                // The instanceof test also skips a null payload.
                if (starController != null && msg.data instanceof StarRoomMode) {
                    starController.showTips(((StarRoomMode) msg.data).tips);
                }
                break;
            case 50004:
                roomCallback.onStarDougeInvite((StarDougeInviteMsg) msg.data);
                break;
            case 50005:
                roomCallback.onFansSign((StarFansSignInfo) msg.data);
                break;
            case 50006:
                roomCallback.onFansSignResult((StarFansSignInfo) msg.data);
                break;
            case 50007:
                roomCallback.onChangeMicMode((StarRoomMode) msg.data);
                break;
            default:
                break;
        }
    }

    public void markSongFinished(boolean playerFinished) {
        // Not finished by the player: the record position is kept and the song marked finished
        // only when it is above 0. Finished by the player: the position becomes the full length,
        // seconds times 1000, so 240 becomes 240000.
        if (liveInfo == null
                || liveInfo.getLiveRoomInfo() == null
                || liveInfo.getLiveRoomInfo().curr_song == null) {
            return;
        }
        if (!playerFinished) {
            long recordPosition = getRecordPosition();
            if (recordPosition > 0L) {
                liveInfo.getLiveRoomInfo().curr_song.lastPlayPos = recordPosition;
                liveInfo.getLiveRoomInfo().curr_song.state = RoomSong.ROOM_SONG_STATUS_FINISH;
            }
        } else {
            liveInfo.getLiveRoomInfo().curr_song.lastPlayPos = liveInfo.getLiveRoomInfo().curr_song.duration * 1000;
            liveInfo.getLiveRoomInfo().curr_song.state = RoomSong.ROOM_SONG_STATUS_FINISH;
        }
    }

    private void logMessage(String message) {
        LogUtils.debug(logTag, message);
    }

    public void setJoinInfo(JoinUserInfo params) {
        // params must not be null, since user_id is read at once; it also sets the static
        // joinUserId shared by all instances.
        this.joinInfo = params;
        joinUserId = params.user_id;
    }

    @Override
    public JoinUserInfo getJoinUserInfo() {
        return joinInfo;
    }

    @Override
    public boolean isPlayingSong() {
        // True when the room's or the current song's song_type is 1; callers use this to send PK
        // scores instead of end scores and to delay the switch after completion.
        RoomInfo roomInfo = liveInfo.getLiveRoomInfo();
        if (roomInfo != null) {
            RoomSong curSong = roomInfo.curr_song;
            if (roomInfo.song_type == 1
                    || (curSong != null && curSong.song_type == 1)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isPkMode() {
        // Chorus detection is done by RoomSong, on the room's song_type or on the current song.
        RoomInfo roomInfo = liveInfo.getLiveRoomInfo();
        return roomInfo != null
                && (RoomSong.isChorusType(roomInfo.song_type) || RoomSong.isChorusType(roomInfo.curr_song));
    }

    @Override
    public String getSongName() {
        // Returns the page source from roomCallback, or "ktv" without one.
        if (roomCallback != null) {
            return roomCallback.getPageSource();
        }
        return "ktv";
    }

    /** 每 60 秒上报一次缓冲统计 */
    public void startLrcTimer() {
        // Replaces any running subscription, then reports the buffer statistics on the io
        // scheduler every 60 s, the first time 60 s after the call.
        stopBufferTimer2();
        bufferSubscription = Observable.interval(60L, 60L, TimeUnit.SECONDS).observeOn(Schedulers.io()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                bufferTimeHelper.report(ApmDataEnum.APM_KTV_STAR_ROOM_BUFFER, 1);
            }
        });
    }

    private void stopBufferTimer2() {
        // Unsubscribes the 60 s report and releases the buffer helper's data; stopBufferTimer is
        // the separate 1 s watchdog.
        if (bufferSubscription != null && !bufferSubscription.isUnsubscribed()) {
            bufferSubscription.unsubscribe();
        }
        bufferSubscription = null;
        if (bufferTimeHelper != null) {
            bufferTimeHelper.release(true);
        }
    }

    private void postOnUi(Runnable runnable) {
        // Without a handler the runnable is dropped, not run.
        if (getHandler() != null) {
            getHandler().post(runnable);
        }
    }

    public void reportSongEvent(long playTime, boolean endSong) {
        // Builds a '#'-joined line of song id, hash, compose hash ("0" when empty), escaped singer
        // and title, played ms and total ms; a partial report under 1 ms is skipped.
        if (liveInfo != null && liveInfo.getLiveRoomInfo() != null && liveInfo.getLiveRoomInfo().curr_song != null) {
            RoomSong curr_song = liveInfo.getLiveRoomInfo().curr_song;
            StringBuffer buffer = new StringBuffer();
            String composeHash = curr_song.composeHash;
            if (TextUtils.isEmpty(composeHash)) {
                composeHash = "0";
            }
            if (!endSong) {
                if (playTime < 1L) {
                    return;
                }
                long currTime = SystemClock.elapsedRealtime() - pushStartMillis;
                // The played time is capped by the time since the push started: playTime 200000
                // with 150000 ms since onRecordStarted reports 150000; when no time has passed,
                // playTime is used as is.
                long realPlayTime = currTime > 0L && playTime > currTime ? currTime : playTime;
                buffer.append(curr_song.kugou_song_id);
                buffer.append("#");
                buffer.append(curr_song.hash);
                buffer.append("#");
                buffer.append(composeHash);
                buffer.append("#");
                buffer.append(FormatUtil.escape(curr_song.singer));
                buffer.append("#");
                buffer.append(FormatUtil.escape(curr_song.song_name));
                buffer.append("#");
                buffer.append(realPlayTime);//实际播放毫秒数
                buffer.append("#");
                buffer.append(curr_song.duration * 1000);//歌曲总长毫秒
            } else {
                // The end report uses the full length for both fields, so a duration of 240 gives
                // 240000#240000.
                buffer.append(curr_song.kugou_song_id);
                buffer.append("#");
                buffer.append(curr_song.hash);
                buffer.append("#");
                buffer.append(composeHash);
                buffer.append("#");
                buffer.append(FormatUtil.escape(curr_song.singer));
                buffer.append("#");
                buffer.append(FormatUtil.escape(curr_song.song_name));
                buffer.append("#");
                buffer.append(curr_song.duration * 1000);
                buffer.append("#");
                buffer.append(curr_song.duration * 1000);//歌曲总长毫秒
            }
            String roomTitle = getRoomTitle();
            UmsAgent.onEvent(activity, "ktv_group_kroom_data",
                    buffer.toString(), roomTitle, "1", "1", String.valueOf(getRoomId()));

            com.zaltatro.common.statistics.reporter.StatisticsReporter.report(
                    new com.zaltatro.common.statistics.task.trace.StatisticsCallback(KGCommonApplication.getContext(),
                            com.zaltatro.framework.statistics.easytrace.EasyTraceCodes.KROOM_SONG_DATA), buffer.toString());
        }
    }

    /**
     * 给礼物填充配置信息
     */
    private void fillGiftConfig(LiveGiftInfo liveGiftInfo) {
        // For each extra gift, the first config with the same giftid fills its big gift id, name
        // and url; unmatched gifts keep their values. Nothing happens without config or extra
        // gifts.
        if (KTVConfigure.kRoomConfig != null
                && KTVConfigure.kRoomConfig.gift_box_reward_cfg != null
                && liveGiftInfo.getOther_gifts() != null
                && !liveGiftInfo.getOther_gifts().isEmpty()) {
            List<KRoomConfig.GiftBoxItemConfig> giftBoxRewardCfg = KTVConfigure.kRoomConfig.gift_box_reward_cfg;
            for (GiftBoxItem giftBoxItem : liveGiftInfo.getOther_gifts()) {
                for (KRoomConfig.GiftBoxItemConfig config : giftBoxRewardCfg) {
                    if (giftBoxItem.giftid == config.giftid) {
                        giftBoxItem.big_gift_id = config.big_gift_id;
                        giftBoxItem.giftname = config.giftname;
                        giftBoxItem.gifturl = config.gifturl;
                        break;
                    }
                }
            }
        }
    }

    public void onMicClicked(long roomId, int who) {
        // Resets starController's state first. who 1 logs a click and uploads with type 1 and no
        // callback. who 0 gets a callback that stops publishing and, for the song owner, sends
        // message 848 on success or error. Other values send no callback with upload type 0.
        if (starController != null) {
            starController.resetState();
            StarLiveDelegate.MicCallback micCallback;
            int uploadType;
            if (who == 1) {
                UmsAgent.onEvent(activity, "ktv_chatroom_on_mic_click", "1", getRoomTitle());
                micCallback = null;
                uploadType = 1;
            } else {
                micCallback = who == 0 ? new StarLiveDelegate.MicCallback() {

                    @Override
                    public void onSuccess() {
                        starController.stopPublish();
                        if (isSongOwner()) {
                            sendMessage(848, new Object[]{true});
                        }
                    }

                    @Override
                    public void onError(int code) {
                        starController.stopPublish();
                        if (isSongOwner()) {
                            sendMessage(848, new Object[]{true});
                        }
                    }
                } : null;
                uploadType = 0;
            }

            starController.updateMicState(roomId, who, uploadType, micCallback);
        }
    }

    public void playAccompanySong(long roomId) {
        // Starts pulling the room stream with a null callback, only while active.
        if (starController != null && active) {
            starController.startPull(roomId, null);
        }
    }

    @Override
    public void updateRoom(long roomId, boolean forceUpdate) {
        // Keeps starController's room id in step with the base class.
        super.updateRoom(roomId, forceUpdate);
        if (starController != null) {
            starController.updateRoomId(roomId);
        }
    }

    public DougePkDelegate getSongCallback() {
        if (delegateRef != null && delegateRef.get() != null) {
            return delegateRef.get();
        }
        return null;
    }

    public void setSongCallback(DougePkDelegate songCallback) {
        // Only the first call stores a delegate; later calls are ignored even after the referent
        // is collected, because delegateRef stays non-null.
        if (delegateRef == null) {
            delegateRef = new WeakReference<>(songCallback);
        }
    }

    public void applyCurrentSong(long songId, boolean forceStart) {
        if (starController != null) {
            starController.setSong(songId, forceStart);
        }
    }

    public void dispatchStringEvent(String eventType) {
        roomCallback.onStringEvent(eventType);
    }

    @Override
    public boolean isReady() {
        // Also counts a singer on starController as ready, so scoring and switch paths run for
        // them.
        boolean onMic = starController != null
                && starController.singerState == 1;
        return super.isReady() || onMic;
    }

    public String getRoomTitle() {
        // Falls back to an empty string, which reportSongEvent and click logging then send.
        if (liveInfo != null
                && liveInfo.getLiveRoomInfo() != null
                && liveInfo.getLiveRoomInfo().title != null) {
            return liveInfo.getLiveRoomInfo().title;
        }
        return "";
    }

    public void reconnectMic() {
        if (starController != null) {
            starController.reconnect();
        }
    }

    private void ignoreMessage(String message) {
    }

    private boolean isRecoverableError(int code) {
        // handleJoinRoomError quits with notification on these two codes before reporting the
        // error.
        return code == 14011 || code == 14002;
    }

    /**
     * Holds the delegate weakly, so the registered listener does not keep a destroyed delegate
     * reachable; callbacks after it is collected are ignored.
     */
    private static class PhoneCallListener extends PhoneStateListener {

        private WeakReference<StarRoomLiveDelegate> owner;

        PhoneCallListener(StarRoomLiveDelegate delegate) {
            owner = new WeakReference<>(delegate);
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            // Idle, ringing and off hook map to 0, 1 and 2 for handlePhoneCallState; other states
            // are ignored.
            WeakReference<StarRoomLiveDelegate> ref = owner;
            if (ref == null) {
                return;
            }
            StarRoomLiveDelegate delegate = ref.get();
            if (delegate == null) {
                return;
            }
            if (LogUtils.isDebug) {
                LogUtils.info("KRoom", "PhoneStateListener state:" + state);
            }
            if (state == TelephonyManager.CALL_STATE_IDLE) {
                delegate.handlePhoneCallState(0);
            } else if (state == TelephonyManager.CALL_STATE_RINGING) {
                delegate.handlePhoneCallState(1);
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                delegate.handlePhoneCallState(2);
            }
        }
    }

    private final class PlaceholderMarker {
    }
}
