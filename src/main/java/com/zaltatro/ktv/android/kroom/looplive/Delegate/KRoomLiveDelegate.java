package com.zaltatro.ktv.android.kroom.looplive.Delegate;

import android.text.TextUtils;

import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.kroom.entity.Live;
import com.zaltatro.ktv.android.kroom.entity.ScoreInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.CreateSessionRet;
import com.zaltatro.ktv.android.kroom.looplive.entity.DougeInviteMessage;
import com.zaltatro.ktv.android.kroom.looplive.entity.DougeScore;
import com.zaltatro.ktv.android.kroom.looplive.entity.EndScoreRet;
import com.zaltatro.ktv.android.kroom.looplive.entity.HeartBeatRet;
import com.zaltatro.ktv.android.kroom.looplive.entity.JoinUserInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.LikeSongRet;
import com.zaltatro.ktv.android.kroom.looplive.entity.MicCutInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.OutOfSongDurationRet;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomSong;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomateSocketEntity;
import com.zaltatro.ktv.android.kroom.looplive.entity.SingerNetworkInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.SingerScoreInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.SocketRoomManagerInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.SystemCutSongInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.KRoomSongChanged;
import com.zaltatro.ktv.android.kroom.looplive.helper.AccompanyLrcController;
import com.zaltatro.ktv.android.kroom.looplive.helper.SongLoader;
import com.zaltatro.ktv.android.kroom.looplive.helper.StreamStatReporter;
import com.zaltatro.ktv.android.kroom.looplive.request.HeartBeatRequest;
import com.zaltatro.ktv.android.kroom.looplive.request.LikeSongRequest;
import com.zaltatro.ktv.android.kroom.looplive.request.PushStreamAddrRequest;
import com.zaltatro.ktv.android.kroom.looplive.request.RoomEnterRequest;
import com.zaltatro.ktv.android.kroom.looplive.request.SubmitEndScore;
import com.zaltatro.ktv.android.kroom.looplive.request.UpMicRequest;
import com.zaltatro.ktv.android.kroom.looplive.request.UserRoomCheckRequest;
import com.zaltatro.ktv.android.kroom.looplive.util.LoopLivePlayUtil;
import com.zaltatro.ktv.android.kroom.socket.entity.LiveGiftInfo;
import com.zaltatro.ktv.android.kroom.socket.entity.LiveRoomInfo;
import com.zaltatro.ktv.android.kroom.socket.entity.LiveTypeInfo;
import com.zaltatro.ktv.android.kroom.song.entity.SongInfo;
import com.zaltatro.ktv.android.kroom.star.delegate.KingPkSongListener;
import com.zaltatro.ktv.android.kroom.star.delegate.StarRoomHost;
import com.zaltatro.ktv.android.live.enitity.ActivityHornEntity;
import com.zaltatro.ktv.android.live.enitity.AudienceRankSocketMsg;
import com.zaltatro.ktv.android.live.enitity.BaseSocketRepostMsg;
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
import com.zaltatro.ktv.android.live.enitity.TopSongSocketMsg;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.record.entity.OpusType;
import com.zaltatro.ktv.framework.common.util.LocalDbHelper;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.framework.service.DefaultKtvService;
import com.zaltatro.ktv.framework.service.KtvSyncService;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * 回环直播(K房)的直播控制：进房与退房、观众拉流(KtvSyncService)、麦主推流(DefaultKtvService)、
 * 房间socket消息、心跳、上麦、伴奏歌词与推拉流统计。房间页通过 RoomCallback 接收结果。
 */
public class KRoomLiveDelegate extends LiveRoomDelegate implements StarRoomHost {
    private static final String TAG = "KRoomLiveDelegate";
    private static final String APP_AGENT = "ccktv-android";
    /** 心跳间隔 */
    private static final long HEART_BEAT_INTERVAL = 5000L;
    /** 拉流/推流出错后重连的延迟 */
    private static final long RECONNECT_DELAY = 5000L;
    /** DefaultKtvService 的播放状态：正在播放 */
    private static final int PLAYER_STATE_PLAYING = 5;

    private final String roomCode;
    private final Live live = new Live();
    private RoomCallback roomCallback;
    private SingTimerDelegate playStatusProvider;
    private WeakReference<DougePkDelegate> playerListenerRef;
    private JoinUserInfo joinUserInfo;

    private final AccompanyLrcController lrcController;
    private KRoomSocketDelegate socket;
    private final StreamStatReporter statReporter;

    private int bizType;
    private int micMode;
    private boolean enabled = true;
    private boolean leaving;
    /** 自己是否在麦上推流 */
    private boolean singing;
    private boolean lyricRunning;
    private boolean songRunning;
    private boolean originalSing;
    private int mutedState;
    private boolean pullFail;
    private boolean pushFail;
    private int retryJoinCount;
    private long lastPlaySongId = -1L;
    private long songStartMillis;

    private final Runnable heartBeatTask = new Runnable() {
        @Override
        public void run() {
            sendHeartBeat();
            if (live.isAlive()) {
                postDelayed2(this, HEART_BEAT_INTERVAL);
            }
        }
    };

    private final Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            reconnectStream();
        }
    };

    private final AccompanyLrcController.LrcListener lrcListener = new AccompanyLrcController.LrcListener() {
        @Override
        public void onStartLrc(final long songId, final String songName, final LyricData lyricData) {
            post2(new Runnable() {
                @Override
                public void run() {
                    currentLyric = lyricData;
                    if (roomCallback != null) {
                        roomCallback.onLyricLoaded(songId, songName, lyricData);
                    }
                }
            });
        }

        @Override
        public void onStopLrc() {
            post2(new Runnable() {
                @Override
                public void run() {
                    if (roomCallback != null) {
                        roomCallback.onVolumeChanged();
                    }
                }
            });
        }

        @Override
        public void onProgress(final long songId, final long viewerPts, final long totalDuration,
                               final boolean forceFresh, final boolean isAccompanyLrc) {
            post2(new Runnable() {
                @Override
                public void run() {
                    // 麦主的伴奏歌词在 setLyricRunning(false) 后不再刷新；观众的拉流歌词一直刷新
                    if (roomCallback != null && (lyricRunning || !isAccompanyLrc)) {
                        roomCallback.onMicSettled(songId, viewerPts, totalDuration, forceFresh);
                    }
                }
            });
        }
    };

    private final LiveTypeCallback socketListener = new LiveTypeCallback() {
        @Override
        public void onLiveTypeInfo(final LiveTypeInfo info) {
            post2(new Runnable() {
                @Override
                public void run() {
                    handleLiveTypeInfo(info);
                }
            });
        }
    };

    /** 当前歌曲的歌词 (开始播放歌词时交来), 房间页的歌词区据此显示 */
    private LyricData currentLyric;

    public LyricData getCurrentLyric() {
        return currentLyric;
    }

    public KRoomLiveDelegate(KtvBaseFragment fragment, String roomCode) {
        super(fragment);
        this.roomCode = roomCode;
        lrcController = new AccompanyLrcController(this);
        lrcController.setListener(lrcListener);
        statReporter = new StreamStatReporter(this);
        LoopLivePlayUtil.getInstance().setDelegate(this);
        LoopLivePlayUtil.getInstance().registerLoopListeners();
        LoopLivePlayUtil.getInstance().registerPlayListeners();
    }

    public void setRoomCallback(RoomCallback roomCallback) {
        this.roomCallback = roomCallback;
    }

    public Live getLive() {
        return live;
    }

    /*------------------------ 拉流(观众) ------------------------*/

    /**
     * 拉流播放器的当前位置(毫秒)
     */
    public long getPlayerPosition() {
        return KtvSyncService.getInstance().getPlayPositionMs();
    }

    public int getPlayerState() {
        return KtvSyncService.getInstance().getPlayStatus();
    }

    /**
     * 从rtmp流里带来的伴奏进度
     */
    public long getSongPlayPosition() {
        return KtvSyncService.getInstance().getRtmpAccompanyPts();
    }

    /**
     * 麦主推流的录音进度
     */
    public long getRecordPosition() {
        return DefaultKtvService.getInstance().getRecordPositionMs();
    }

    public void onPlayerPrepared() {
        LogUtils.debug(TAG, "pull prepared room_id[" + live.getLiveRoomId() + "]");
        pullFail = false;
        KtvSyncService.getInstance().startPlay();
        if (!lrcController.isRunning()) {
            lrcController.start2();
        }
        post2(new Runnable() {
            @Override
            public void run() {
                if (roomCallback != null) {
                    roomCallback.onRoomRefresh();
                }
            }
        });
    }

    public void onPlayCompletion() {
        // 回环直播的流不会自然结束，播完即断流：重置歌词后重连
        LogUtils.debug(TAG, "pull completion room_id[" + live.getLiveRoomId() + "]");
        lrcController.resetSongLyricState();
        post2(reconnectTask);
    }

    public void onPlayError(int what, int extra) {
        LogUtils.debug(TAG, "pull error room_id[" + live.getLiveRoomId() + "] [" + what + "," + extra + "]");
        pullFail = true;
        statReporter.reportPlayerError(what, extra);
        post2(new Runnable() {
            @Override
            public void run() {
                if (roomCallback != null) {
                    roomCallback.onIntValueChanged(1);
                }
            }
        });
        if (what != 0) {
            removeCallbacks2(reconnectTask);
            postDelayed2(reconnectTask, RECONNECT_DELAY);
        }
    }

    public void onBufferEnoughStart2() {
        pullFail = false;
        lrcController.continueAccompanyLrc();
        post2(new Runnable() {
            @Override
            public void run() {
                if (roomCallback != null) {
                    roomCallback.onPlaybackStarted();
                }
            }
        });
    }

    public void onBufferNotEnoughPause2() {
        lrcController.pauseAccompanyLrc();
        post2(new Runnable() {
            @Override
            public void run() {
                if (roomCallback != null) {
                    roomCallback.onPlaybackStopped();
                }
            }
        });
    }

    /**
     * 拉流端收到的播放信息：data 为 "1&cmd&data&msgId" 时是麦主经 handleCommand 发来的指令，
     * 交给房间页；否则 songId 是流里正在播放的歌曲id。
     */
    public void handlePullCommand(int what, int songId, String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        if (data.contains("&")) {
            // 指令内容(第三段)里可能带有 "&"：首两段与末段按分隔符取，其余整段作为内容
            final int first = data.indexOf('&');
            final int second = data.indexOf('&', first + 1);
            final int last = data.lastIndexOf('&');
            final String[] fields = second > 0 && last > second
                    ? new String[]{data.substring(0, first), data.substring(first + 1, second),
                    data.substring(second + 1, last), data.substring(last + 1)}
                    : StringUtils.split(data, "&");
            if (fields.length >= 4 && FormatUtil.parseInt(fields[0], 0) == 1) {
                post2(new Runnable() {
                    @Override
                    public void run() {
                        if (roomCallback != null) {
                            roomCallback.onUserMessage(FormatUtil.parseLong(fields[3], 0L),
                                    FormatUtil.parseInt(fields[1], 0), fields[2]);
                        }
                    }
                });
            }
            return;
        }
        if (songId <= 0 || singing) {
            lastPlaySongId = songId;
            return;
        }
        // 流里的歌曲和房间信息里的当前歌曲不一致：房间信息已过期，重新进房刷新
        if (songId != live.getCurrSongId() && songId != lastPlaySongId) {
            LogUtils.debug(TAG, "pull song " + songId + " != room song " + live.getCurrSongId());
            lrcController.resetSongLyricState();
            post2(new Runnable() {
                @Override
                public void run() {
                    retryJoinLiveRoom();
                }
            });
        } else if (!lrcController.isRunning()) {
            lrcController.start2();
        }
        lastPlaySongId = songId;
    }

    /*------------------------ 推流(麦主) ------------------------*/

    /**
     * 推流端伴奏准备好
     */
    public void onRecordStartedPush() {
        pushFail = false;
        DefaultKtvService.getInstance().startPlay();
        songStartMillis = System.currentTimeMillis();
        lyricRunning = true;
        songRunning = true;
        lrcController.startAccompanyLrc(0);
    }

    public void onPlayStatusChanged(int what, int extra) {
        LogUtils.debug(TAG, "push info [" + what + "," + extra + "]");
        // 推流端伴奏播放暂停/继续时，歌词跟随
        if (DefaultKtvService.getInstance().getPlayStatus() == PLAYER_STATE_PLAYING) {
            lrcController.continueAccompanyLrc();
        } else {
            lrcController.pauseAccompanyLrc();
        }
    }

    public void onRecordStarted() {
        LogUtils.debug(TAG, "push record started room_id[" + live.getLiveRoomId() + "]");
        pushFail = false;
        singing = true;
        post2(new Runnable() {
            @Override
            public void run() {
                if (roomCallback != null) {
                    roomCallback.onNetworkRestored();
                }
            }
        });
    }

    public void onPushError(int error, int what) {
        LogUtils.debug(TAG, "push error [" + error + "," + what + "]");
        pushFail = true;
        statReporter.reportPushError(error, what);
        post2(new Runnable() {
            @Override
            public void run() {
                if (roomCallback != null) {
                    roomCallback.onIntValueChanged(2);
                }
            }
        });
        if (error == 0) {
            removeCallbacks2(reconnectTask);
            postDelayed2(reconnectTask, RECONNECT_DELAY);
        } else {
            // 录音器异常：下麦
            stopSing();
            cutMic(1);
        }
    }

    /**
     * 推流或拉流失败后重连：麦主重新取推流地址推流，观众重新拉房间的流
     */
    public synchronized void reconnectStream() {
        if (!live.isAlive() || leaving) {
            return;
        }
        LogUtils.debug(TAG, "reconnectStream pushFail:" + pushFail + " pullFail:" + pullFail);
        if (singing) {
            if (pushFail) {
                startPush();
            }
        } else {
            linkStream();
        }
    }

    /*------------------------ 进房与退房 ------------------------*/

    public void setJoinUserInfo(JoinUserInfo joinUserInfo) {
        this.joinUserInfo = joinUserInfo;
    }

    public void enterLiveRoom(long roomId, long userId, String pwd, int needAuth) {
        LogUtils.debug(TAG, "enterLiveRoom room_id[" + roomId + "],user_id [" + userId + "]");
        leaving = false;
        if (live.getLiveRoomId() != roomId) {
            live.setLiveRoomInfo(null);
            live.setInitJoin(false);
            live.setInitNotice(false);
            live.setHasShowHelloMsg(false);
        }
        live.setLiveRoomId(roomId);
        live.setLiveUserId(userId);
        live.setLiveRoomPwd(pwd);
        live.setNeedAuth(needAuth);
        setRoomId2(roomId);
        joinLiveRoom();
    }

    private void joinLiveRoom() {
        final long roomId = live.getLiveRoomId();
        new RoomEnterRequest(context).requestRoomEnter(roomId, live.getLiveUserId(), live.isInitJoin() ? 0 : 1,
                live.getLiveRoomPwd(), live.getNeedAuth(), joinUserInfo, new RoomEnterRequest.RoomEnterCallback() {
                    @Override
                    public void onSuccess(RoomInfo info) {
                        if (leaving || roomId != live.getLiveRoomId() || info == null) {
                            return;
                        }
                        retryJoinCount = 0;
                        live.setLiveRoomInfo(info);
                        live.setAlive(true);
                        live.setInitJoin(true);
                        live.setCurrSongId(info.curr_song != null ? info.curr_song.song_id : 0L);
                        micMode = info.mic_mode;
                        setReady(true);
                        linkStream();
                        connectSocket();
                        removeCallbacks2(heartBeatTask);
                        postDelayed2(heartBeatTask, HEART_BEAT_INTERVAL);
                        if (roomCallback != null) {
                            roomCallback.onLiveChanged(live);
                            roomCallback.onRoomSongUpdated(info.curr_song);
                            // 轮到自己点的歌而还没上麦: 房间页问要不要上麦 (确认后 confirmApplyMic)
                            if (info.curr_song != null && info.curr_song.user_id == GlobalUser.getPlayerId() && !singing) {
                                roomCallback.onRoomNotify();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String reason, ProtocolError error) {
                        LogUtils.debug(TAG, "enter room failed " + code + " " + reason);
                        if (!leaving && roomCallback != null) {
                            roomCallback.onStringIntEvent(reason, code);
                        }
                    }
                });
    }

    public boolean hasLiveRoomInfo() {
        return live.getLiveRoomInfo() != null;
    }

    public void retryJoinLiveRoom() {
        if (leaving || live.getLiveRoomId() <= 0) {
            return;
        }
        retryJoinCount++;
        joinLiveRoom();
    }

    public void reconnect() {
        if (live.getLiveRoomInfo() == null) {
            retryJoinLiveRoom();
        } else {
            reconnectStream();
        }
    }

    /**
     * 拉房间的流(观众端)
     */
    private void linkStream() {
        RoomInfo info = live.getLiveRoomInfo();
        if (info == null || singing || info.rtmp_url == null || info.rtmp_url.isEmpty()) {
            return;
        }
        String url = info.rtmp_url.get(0);
        statReporter.setSecondaryHash(url);
        KtvSyncService.getInstance().setDataSourceWithRTMP(url, 0, 0);
    }

    /**
     * 连接房间的消息socket(地址来自房间信息的 msgsvr_url)
     */
    private void connectSocket() {
        if (socket == null) {
            socket = new KRoomSocketDelegate();
            socket.setListener(socketListener);
        } else if (socket.isRunning() && socket.getRoomId() == live.getLiveRoomId() && socket.getUserId() == live.getLiveUserId()) {
            // 已连着这个房间：换歌再进房时不重连(同星房 linkChatModel 防止重复连接)，重连间推来的消息会丢
            return;
        }
        final KRoomSocketDelegate roomSocket = socket;
        roomSocket.setIds(live.getLiveRoomId(), live.getLiveUserId());
        roomSocket.setConnections(live.getSocketConnection());
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // 与 stopLive 的关闭互斥（connect 锁在 socket 上）：已离开的房间不再连接
                synchronized (roomSocket) {
                    if (socket != roomSocket) {
                        return;
                    }
                    try {
                        roomSocket.connect();
                    } catch (IOException | OutOfMemoryError e) {
                        LogUtils.debug(TAG, "socket connect failed " + e);
                    }
                }
            }
        });
    }

    /**
     * 房间socket消息：评分、网络和系统切歌提示交给房间页的消息动画层，其余按数据类型处理
     */
    private void handleLiveTypeInfo(LiveTypeInfo info) {
        if (info == null || roomCallback == null || leaving) {
            return;
        }
        Object data = info.data;
        if (data instanceof SingerScoreInfo || data instanceof SingerNetworkInfo || data instanceof SystemCutSongInfo) {
            // 评分(1017)、歌手网络(6000-6004)、系统切歌(1018)：房间页的消息动画层
            roomCallback.onObjectEvent(data);
        }
        RoomInfo roomInfo = live.getLiveRoomInfo();
        if (data instanceof RoomSong && info.msg_type == 1011) {
            // 下一首(1011, next_song)：下一位歌手的提示、自己点的待唱歌，歌词区的下一首歌名
            roomCallback.onRoomSongAdded((RoomSong) data);
            roomCallback.onRoomSongRemoved((RoomSong) data);
        } else if (data instanceof KRoomSongChanged || data instanceof RoomSong) {
            // 房间换歌、当前歌曲(1008)、申请上麦(1014)：重新进房取当前歌曲和麦序；
            // 切到新歌(1008，同星房的换歌)时放歌手上麦的特效
            if (info.msg_type == 1008) {
                roomCallback.onRoomSongSkipped((RoomSong) data);
            }
            retryJoinLiveRoom();
        } else if (data instanceof Integer) {
            // 麦序人数(1013)
            roomCallback.onCountChanged((Integer) data);
        } else if (data instanceof KRoomGrabMicMsg) {
            // 抢麦(同星房的分发)：8002 开抢，user_ids 为可抢的用户；8001 抢麦结束，grab_user 为抢到的用户
            if (info.msg_type == 8001) {
                roomCallback.onGrabMicCancelled((KRoomGrabMicMsg) data);
            } else {
                roomCallback.onGrabMic((KRoomGrabMicMsg) data);
            }
        } else if (data instanceof ModifyRoomInfoMsg) {
            // 房间公告修改(9001)
            roomCallback.onRoomInfoModified((ModifyRoomInfoMsg) data);
        } else if (data instanceof ModifyMicModeMsg) {
            // 麦序模式修改(1034)：同星房，作为聊天消息(类型 324)交给房间页
            ((ModifyMicModeMsg) data).setType(324);
            roomCallback.onMicModeModified((ModifyMicModeMsg) data);
        } else if (data instanceof TopSongSocketMsg) {
            // 置顶、插播麦序(1026、1027)
            roomCallback.onTopSong((TopSongSocketMsg) data);
        } else if (data instanceof SongDeletedSocketMsg) {
            // 删除点歌(1028)
            roomCallback.onSongDeleted((SongDeletedSocketMsg) data);
        } else if (data instanceof LiveRoomInfo) {
            // 聊天(0)与房间消息(1000)
            roomCallback.onLiveRoomUpdated((LiveRoomInfo) data);
        } else if (data instanceof OutOfSongDurationRet) {
            OutOfSongDurationRet ret = (OutOfSongDurationRet) data;
            if (roomInfo != null && roomInfo.curr_song != null && roomInfo.curr_song.song_id == ret.song_id
                    && ret.user_id == live.getLiveUserId()) {
                roomCallback.onOutOfSongDuration(ret);
            }
        } else if (data instanceof LikeSongRet) {
            roomCallback.onLikeResult((LikeSongRet) data, true);
        } else if (data instanceof AudienceRankSocketMsg) {
            // 观众送礼排行(10)
            roomCallback.onAudienceRank((AudienceRankSocketMsg) data);
        } else if (data instanceof KRoomRankSocketMsg) {
            // 房间小时榜排名(9000)，房间页只取本房间的
            roomCallback.onRoomRank((KRoomRankSocketMsg) data);
        } else if (data instanceof LotteryInfo) {
            // 抽奖(9002)与抽奖结果(9003)，同星房
            if (info.msg_type == 9003) {
                roomCallback.onLotteryCancelled((LotteryInfo) data);
            } else {
                roomCallback.onLotteryInfo((LotteryInfo) data);
            }
        } else if (data instanceof LotteryDrawResultSocketMsg) {
            // 开奖结果(1031)：聊天区的一行
            roomCallback.onLotteryDrawResult((LotteryDrawResultSocketMsg) data);
        } else if (data instanceof Boolean) {
            // 抽奖开关(1033)
            roomCallback.onFlagChanged((Boolean) data);
        } else if (data instanceof SocketRoomManagerInfo) {
            roomCallback.onRoomManagerUpdated((SocketRoomManagerInfo) data);
        } else if (data instanceof RoomateSocketEntity) {
            roomCallback.onRoommateSocket((RoomateSocketEntity) data);
        } else if (data instanceof RedPacketMessage) {
            roomCallback.onRedPacket((RedPacketMessage) data);
        } else if (data instanceof RedPacketOpenedMessage) {
            roomCallback.onRedPacketOpened((RedPacketOpenedMessage) data);
        } else if (data instanceof BaseSocketRepostMsg) {
            if (info.msg_type == 20001) {
                roomCallback.onRepostCancelled((BaseSocketRepostMsg) data);
            } else {
                roomCallback.onSocketRepost((BaseSocketRepostMsg) data);
            }
        } else if (data instanceof MicCutInfo) {
            // 被切麦：自己在唱时停止推流
            if (singing && ((MicCutInfo) data).user_id == GlobalUser.getPlayerId()) {
                stopSing();
            }
            roomCallback.onMicCut((MicCutInfo) data);
        } else if (data instanceof SingerScoreInfo) {
            roomCallback.onSingerScore((SingerScoreInfo) data);
        } else if (data instanceof LiveGiftInfo) {
            // 同星房：9 礼物喇叭，1029 送礼(聊天区一行)，1009 与 1032(抽奖礼物) 收礼
            if (info.msg_type == 9) {
                roomCallback.onGiftCancelled((LiveGiftInfo) data);
            } else if (info.msg_type == 1029) {
                roomCallback.onGiftUpdated((LiveGiftInfo) data);
            } else {
                roomCallback.onGiftReceived((LiveGiftInfo) data);
            }
        } else if (data instanceof SingerNetworkInfo) {
            // 同星房：歌手网络级别(6000)给头部的网络图标；麦上歌手重连上(6004)时图标复原
            SingerNetworkInfo network = (SingerNetworkInfo) data;
            if (info.msg_type == 6000) {
                roomCallback.onIntEvent(network.network_level);
            } else if (info.msg_type == 6004 && roomInfo != null && roomInfo.curr_song != null
                    && roomInfo.curr_song.user_id == network.user_id && roomInfo.curr_song.song_id == network.song_id) {
                roomCallback.onNetworkLost();
            }
        } else if (data instanceof Object[]) {
            // 房间票数与进房人数(1012)：同星房，票数显示在房间头部
            Object[] counts = (Object[]) data;
            roomCallback.onScoreUpdate(((Number) counts[0]).floatValue(), ((Number) counts[1]).intValue());
        } else if (data instanceof DougeInviteMessage) {
            // 斗歌邀请(50100)
            roomCallback.onDougeInvite((DougeInviteMessage) data);
        } else if (data instanceof DougeScore) {
            // 同星房：50200 斗歌中的实时分，50201 最终结果(聊天里的战绩行 323 与结果动画)
            DougeScore score = (DougeScore) data;
            if (info.msg_type == 50201) {
                score.setType(323);
                roomCallback.onDougeScoreUpdated(score);
            } else {
                roomCallback.onDougeScoreCleared(score);
            }
        } else if (data instanceof KRoomDougeHornMsg) {
            // 开斗歌场的语音喇叭(50202)
            roomCallback.onDougeHorn((KRoomDougeHornMsg) data);
        } else if (data instanceof ActivityHornEntity) {
            // 活动播报(1080)
            roomCallback.onActivityHorn((ActivityHornEntity) data);
        }
    }

    private void sendHeartBeat() {
        if (!CommonUtils.isNetworkConnected(context)) {
            return;
        }
        new HeartBeatRequest(context).requestHeartBeat(APP_AGENT, live.getLiveRoomId(), live.getLiveUserId(),
                live.getRtmpPartId(), singing ? getRecordPosition() : getPlayerPosition(),
                new HeartBeatRequest.HeartBeatCallback() {
                    @Override
                    public void onSuccess(HeartBeatRet result) {
                        RoomInfo info = live.getLiveRoomInfo();
                        if (result != null && info != null) {
                            info.listener_cnt = result.listener_cnt;
                        }
                    }

                    @Override
                    public void onFailure(int code, String reason, ProtocolError error) {
                        LogUtils.debug(TAG, "heart beat failed " + code);
                    }
                });
    }

    private void stopLive() {
        removeCallbacks2(heartBeatTask);
        removeCallbacks2(reconnectTask);
        if (singing) {
            stopSing();
        }
        KtvSyncService.getInstance().stopPlayWithRTMP();
        lrcController.stop();
        statReporter.release();
        if (socket != null) {
            // 连接在后台进行：关闭也在后台，等正在进行的连接结束后再停，不论 socket 处于哪种状态都不再重连
            final KRoomSocketDelegate roomSocket = socket;
            socket = null;
            roomSocket.setListener(null);
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (roomSocket) {
                        roomSocket.destroy();
                    }
                }
            });
        }
        live.setAlive(false);
        setReady(false);
    }

    /**
     * 退出房间并通知服务端
     */
    public void quitLiveRoom() {
        quitLiveRoomInternal(true);
    }

    public void quitLiveRoomInternal(boolean notify) {
        leaving = true;
        stopLive();
        if (notify) {
            new UserRoomCheckRequest(context).checkUserRoom(live.getLiveUserId(), live.getLiveRoomId(), null);
        }
    }

    /**
     * 退出当前房间并上报离开（离开房间的事件 839、从外面离开的 865，关闭房间）
     */
    public void quitLiveRoomAndReport() {
        quitLiveRoom();
    }

    public boolean isLeaving() {
        return leaving;
    }

    @Override
    public void onDestroy2() {
        quitLiveRoomInternal(false);
        lrcController.release();
        roomCallback = null;
        super.onDestroy2();
    }

    /*------------------------ 麦位 ------------------------*/

    /**
     * 确认(或放弃)上麦：上麦时先向服务端取推流地址
     */
    public void confirmApplyMic(boolean apply) {
        if (!apply) {
            requestMic(0);
            return;
        }
        new PushStreamAddrRequest(context).requestPushStreamAddr(APP_AGENT, GlobalUser.getPlayerId(), live.getLiveRoomId(),
                new PushStreamAddrRequest.PushStreamAddrListener() {
                    @Override
                    public void onSuccess(CreateSessionRet ret) {
                        if (ret == null) {
                            return;
                        }
                        live.setRtmpPartId(ret.part_id);
                        DefaultKtvService.getInstance().setRtmpAddress(ret.rtmp_addr);
                        requestMic(1);
                    }

                    @Override
                    public void onFailure(int code, String reason, ProtocolError error) {
                        if (roomCallback != null) {
                            roomCallback.onIntValueChanged(8);
                        }
                    }
                });
    }

    public void retryApplyMic(int count) {
        confirmApplyMic(true);
    }

    private void requestMic(final int micStatus) {
        new UpMicRequest(context).requestUpMic(APP_AGENT, micStatus, live.getRtmpPartId(), GlobalUser.getPlayerId(),
                live.getLiveRoomId(), micMode, new UpMicRequest.UpMicListener() {
                    @Override
                    public void onSuccess(RoomSong song) {
                        if (micStatus > 0 && song != null) {
                            startPush();
                        }
                        if (roomCallback != null) {
                            roomCallback.onMicClosed();
                        }
                    }

                    @Override
                    public void onFailure(int code, String reason, ProtocolError error) {
                        if (roomCallback != null) {
                            roomCallback.onMicClosed();
                            if (micStatus > 0) {
                                roomCallback.onIntValueChanged(8);
                            }
                        }
                    }
                });
    }

    /**
     * 麦主开始推流：和星房一样先由 SongLoader 取到这首歌在本机的伴奏和歌词，
     * 伴奏就绪后(onRecordStartedPush)开始播放并显示歌词
     */
    private void startPush() {
        RoomInfo info = live.getLiveRoomInfo();
        if (info == null || info.curr_song == null) {
            return;
        }
        final RoomSong song = info.curr_song;
        singing = true;
        pushFail = false;
        KtvSyncService.getInstance().stopPlayWithRTMP();
        new SongLoader(context, getKingPkCallback(), new SongCallback() {
            @Override
            public void onSongResult(boolean success, String recordPath, SongInfo data) {
                // 取到时已下麦或已换歌：不再推这首
                if (!singing || live.getCurrSongId() != song.song_id) {
                    return;
                }
                lrcController.stopAccompanyLrc();
                lrcController.setSongInfo(song.song_id, song.song_name, recordPath, data.lyricData,
                        song.duration * 1000L, 0);
                applyOriginalSing();
                DefaultKtvService.getInstance().startRTMPRecord(recordPath);
                statReporter.setPrimaryHash(song.hash);
            }

            @Override
            public void onSongIndexChanged(int type) {
                // 0 没有伴奏文件 1 歌词获取失败：提示后下麦
                if (singing && live.getCurrSongId() == song.song_id) {
                    ToastUtils.show(context, type == 0 ? "歌曲伴奏下载失败，系统自动切歌" : "歌词获取失败，系统已自动切歌");
                    stopSing();
                    cutMic(1);
                }
            }
        }).playSong(song);
    }

    public void onMicSinging(boolean sing) {
        if (sing) {
            confirmApplyMic(true);
        } else {
            stopSing();
            cutMic(0);
        }
    }

    /**
     * 停止推流和伴奏
     */
    public void stopSing() {
        if (!singing) {
            return;
        }
        singing = false;
        lyricRunning = false;
        songRunning = false;
        DefaultKtvService.getInstance().stopRTMPRecord();
        DefaultKtvService.getInstance().stopPlay();
        lrcController.stopAccompanyLrc();
        statReporter.cancelPrimaryReport();
        linkStream();
    }

    /**
     * 下麦
     *
     * @param reason 0主动放弃 1推流出错 2超过定时时间
     */
    public void cutMic(int reason) {
        LogUtils.debug(TAG, "cutMic reason:" + reason);
        requestMic(0);
    }

    /*------------------------ 房间状态 ------------------------*/

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public void setMicMode(int micMode) {
        this.micMode = micMode;
    }

    public int getMicMode() {
        return micMode;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isActive() {
        return enabled && live.isAlive();
    }

    public void setRoomId(long roomId) {
        live.setLiveRoomId(roomId);
        setRoomId2(roomId);
    }

    public boolean hasPassword() {
        return !TextUtils.isEmpty(live.getLiveRoomPwd());
    }

    public boolean isOwner() {
        RoomInfo info = live.getLiveRoomInfo();
        return info != null && info.owner_id == GlobalUser.getPlayerId();
    }

    /**
     * 当前歌曲是否是自己点的
     */
    public boolean isOwnSong() {
        RoomInfo info = live.getLiveRoomInfo();
        return info != null && info.curr_song != null && info.curr_song.user_id == GlobalUser.getPlayerId();
    }

    public boolean isSinger() {
        return singing;
    }

    /**
     * 当前歌曲是否是斗歌(PK)
     */
    public boolean isPkMode() {
        RoomInfo info = live.getLiveRoomInfo();
        return info != null && info.curr_song != null && info.curr_song.pk_id > 0;
    }

    public boolean isPlayingSong() {
        return live.isPlaying();
    }

    public int getAudienceCount() {
        RoomInfo info = live.getLiveRoomInfo();
        return info == null ? 0 : info.total_users;
    }

    public boolean isScoreEnable() {
        RoomInfo info = live.getLiveRoomInfo();
        return info != null && info.curr_song != null && info.curr_song.has_pitch == 1;
    }

    /**
     * 房间设置了定时切歌(可免费听的时长)
     */
    public boolean isTimeLimitEnabled() {
        RoomInfo info = live.getLiveRoomInfo();
        return info != null && info.curr_song != null && info.curr_song.duration_free > 0;
    }

    public void setPlayStatusProvider(SingTimerDelegate provider) {
        this.playStatusProvider = provider;
    }

    public void setPlayerListener(DougePkDelegate listener) {
        playerListenerRef = new WeakReference<>(listener);
    }

    /**
     * 在房间里听歌的累计时长(毫秒)
     */
    public long getAccumulatedTime() {
        return playStatusProvider == null ? 0L : playStatusProvider.takeElapsed().elapsed;
    }

    /*------------------------ 歌曲与歌词 ------------------------*/

    public void setLyricRunning(boolean running) {
        lyricRunning = running;
        if (!running) {
            lrcController.stopAccompanyLrc();
        }
    }

    public void setSongRunning(boolean running) {
        songRunning = running;
    }

    /**
     * 房间歌曲的歌词从 position 起走；换了歌时先结束上一首的歌词，换上这首歌(自己的歌上麦推流时载入歌词)
     */
    public void seekLrc(long position) {
        RoomInfo info = live.getLiveRoomInfo();
        if (info != null && info.curr_song != null && info.curr_song.song_id != lrcController.getStartTime()) {
            lrcController.stopAccompanyLrc();
            lrcController.setSongInfo(info.curr_song.song_id, info.curr_song.song_name, null, null,
                    info.curr_song.duration * 1000L, 0);
        }
        lyricRunning = true;
        lrcController.startAccompanyLrc(position);
    }

    public void seekAccompany(long offset) {
        if (!singing) {
            return;
        }
        long position = DefaultKtvService.getInstance().getPlayPositionMs() + offset;
        DefaultKtvService.getInstance().seekToMs(position);
        lrcController.startAccompanyLrc(position);
    }

    public void rewindAccompany() {
        if (!singing) {
            return;
        }
        DefaultKtvService.getInstance().seekToMs(0);
        lrcController.replay();
    }

    public void setOriginalSing(boolean open) {
        originalSing = open;
        if (singing) {
            applyOriginalSing();
        }
    }

    /**
     * 原唱音轨开关；切换音轨会关掉录音，推流时再打开
     */
    private void applyOriginalSing() {
        DefaultKtvService.getInstance().enableExtendAudioTrack(originalSing);
        DefaultKtvService.getInstance().setRecordEnabled(true);
    }

    public void updateMuted(int state) {
        mutedState = state;
        DefaultKtvService.getInstance().setMuteRecord(state != 0);
    }

    /**
     * 麦主切歌：停止推流和伴奏并下麦
     */
    public void stopPlayback() {
        onMicSinging(false);
    }

    public void markSongFinished(boolean complete) {
        songRunning = false;
        RoomInfo info = live.getLiveRoomInfo();
        if (info != null && info.curr_song != null) {
            info.curr_song.state = 2;
        }
    }

    /**
     * 上报歌曲播放进度(麦主中途结束时)
     */
    public void reportSongPlay(long position, boolean complete) {
        RoomInfo info = live.getLiveRoomInfo();
        if (info != null && info.curr_song != null) {
            info.curr_song.lastPlayPos = position;
        }
    }

    /**
     * 麦主唱完：提交得分，斗歌时交给斗歌面板打分
     */
    public void finishSing(long position, boolean complete) {
        reportSongPlay(position, complete);
        markSongFinished(complete);
        final ScoreInfo scoreInfo = roomCallback != null ? roomCallback.provideScoreInfo(complete) : null;
        if (scoreInfo == null) {
            return;
        }
        DougePkDelegate pk = playerListenerRef != null ? playerListenerRef.get() : null;
        RoomInfo info = live.getLiveRoomInfo();
        if (pk != null && isPkMode() && info != null && info.curr_song.matched_userfields != null
                && info.curr_song.matched_userfields.size() > 1) {
            pk.requestScore(info.curr_song.matched_userfields.get(0).getUserId(),
                    info.curr_song.matched_userfields.get(1).getUserId(), GlobalUser.getPlayerId(),
                    (int) scoreInfo.score, (int) (position / 1000));
        }
        new SubmitEndScore(context).submitEndScore(scoreInfo.level, String.valueOf(scoreInfo.score),
                String.valueOf(scoreInfo.total_score), live.getCurrSongId(), live.getLiveRoomId(),
                new SubmitEndScore.EndScoreCallback() {
                    @Override
                    public void onSuccess(EndScoreRet ret) {
                        if (roomCallback != null) {
                            roomCallback.onScoreSettled(scoreInfo, ret);
                        }
                    }

                    @Override
                    public void onFailure(int code, String reason, ProtocolError error) {
                        LogUtils.debug(TAG, "submit score failed " + code);
                    }
                });
    }

    public void likeSong() {
        RoomInfo info = live.getLiveRoomInfo();
        if (info == null || info.curr_song == null) {
            return;
        }
        new LikeSongRequest(context).requestLikeSong(APP_AGENT, live.getLiveRoomId(), GlobalUser.getPlayerId(),
                info.rich_level, info.curr_song.song_id, new LikeSongRequest.LikeSongCallback() {
                    @Override
                    public void onSuccess(LikeSongRet ret) {
                        if (roomCallback != null && ret != null) {
                            roomCallback.onLikeResult(ret, true);
                        }
                    }

                    @Override
                    public void onFailure(int code, String reason, ProtocolError error) {
                        if (roomCallback != null) {
                            roomCallback.onLikeResultWithMessage(null, false, reason);
                        }
                    }
                });
    }

    /*------------------------ 房间宿主(StarRoomHost) ------------------------*/

    @Override
    public boolean isMicOn() {
        return singing && mutedState == 0;
    }

    @Override
    public boolean isRecording() {
        return singing && songRunning;
    }

    @Override
    public boolean isLiving() {
        return live.isAlive();
    }

    @Override
    public JoinUserInfo getJoinUserInfo() {
        return joinUserInfo;
    }

    @Override
    public String getSongName() {
        RoomInfo info = live.getLiveRoomInfo();
        return info != null && info.curr_song != null ? info.curr_song.song_name : "";
    }

    @Override
    public boolean isLinkMicActive() {
        return singing;
    }

    @Override
    public KingPkSongListener getKingPkCallback() {
        return playerListenerRef != null ? playerListenerRef.get() : null;
    }

    @Override
    public boolean isUserOnMic(long userId) {
        RoomInfo info = live.getLiveRoomInfo();
        return info != null && info.curr_song != null && info.curr_song.user_id == userId;
    }

    /**
     * 麦主经流附加数据发给房间的指令，格式 "1&cmd&data&msgId"(拉流端由 handlePullCommand 交给房间页)
     */
    public void handleCommand(int cmd, String data, long msgId) {
        if (!singing) {
            return;
        }
        DefaultKtvService.getInstance().sendMetaDataForRtmp("1&" + cmd + "&" + data + "&" + msgId);
    }

    /**
     * 把在房间里唱的作品存到本地录音
     */
    public void saveScore(final ScoreInfo scoreInfo) {
        if (scoreInfo == null || scoreInfo.songWorkInfo == null || TextUtils.isEmpty(scoreInfo.songWorkInfo.filePath)) {
            return;
        }
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                File source = new File(scoreInfo.songWorkInfo.filePath);
                String name = source.getName();
                int dot = name.lastIndexOf('.');
                String dest = KtvConfig.recordDir + "kroom_" + System.currentTimeMillis() + (dot >= 0 ? name.substring(dot) : "");
                if (!FileUtils.copyFile(source.getPath(), dest)) {
                    return;
                }
                boolean saved = LocalDbHelper.insertLocalSong(GlobalUser.getPlayerId(), scoreInfo.songWorkInfo.hashKey,
                        new File(dest).length(), scoreInfo.songWorkInfo.playTime, 0, 0, 0, 0f, scoreInfo.score, 0, 0,
                        System.currentTimeMillis(), dest, 0, "", 0L, 0L, scoreInfo.songWorkInfo.albumURL,
                        OpusType.KROOM.getValue(), 0L, 0L, 0, 0L, scoreInfo.total_score, scoreInfo.songWorkInfo.hashKey,
                        "", "", 0, 0, 0, 0, 0, "", null, null, "");
                if (saved) {
                    post2(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(context, "已保存到“本地录音”");
                        }
                    });
                }
            }
        });
    }
}
