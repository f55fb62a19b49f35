package com.zaltatro.android.zego;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.zaltatro.android.zego.ZegoPlayerApi.ZegoPlayFlags;
import com.zaltatro.android.zego.im.ZegoUserFactory;
import com.zaltatro.android.zego.im.cmd.RoomCmdMessage;
import com.zaltatro.android.zego.im.cmd.RoomCmdParser;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.library.NativeLibrary;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.common.utils.CheckUtils;
import com.zaltatro.ktv.framework.common.entity.ByteData;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zego.zegoavkit2.ZegoStreamExtraPlayInfo;
import com.zego.zegoavkit2.audioaux.ZegoAudioAux;
import com.zego.zegoavkit2.mediaside.IZegoMediaSideCallback;
import com.zego.zegoavkit2.mediaside.ZegoMediaSideInfo;
import com.zego.zegoavkit2.mixstream.IZegoMixStreamExCallback;
import com.zego.zegoavkit2.mixstream.IZegoSoundLevelInMixStreamCallback;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamConfig;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamInfo;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamOutput;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamOutputResult;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamResultEx;
import com.zego.zegoavkit2.mixstream.ZegoSoundLevelInMixStreamInfo;
import com.zego.zegoavkit2.mixstream.ZegoStreamMixer;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoAudioPrepCallback2;
import com.zego.zegoliveroom.callback.IZegoCustomCommandCallback;
import com.zego.zegoliveroom.callback.IZegoEndJoinLiveCallback;
import com.zego.zegoliveroom.callback.IZegoLiveEventCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.callback.im.IZegoIMCallback;
import com.zego.zegoliveroom.callback.im.IZegoRoomMessageCallback;
import com.zego.zegoavkit2.entities.ZegoAudioFrame;
import com.zego.zegoliveroom.entity.ZegoBigRoomMessage;
import com.zego.zegoliveroom.entity.ZegoExtPrepSet;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;
import com.zego.zegoliveroom.entity.ZegoRoomInfo;
import com.zego.zegoliveroom.entity.ZegoRoomMessage;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;
import com.zego.zegoliveroom.entity.ZegoUser;
import com.zego.zegoliveroom.entity.ZegoUserState;

import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ZegoPlayer {
    // Placeholder for the Zego app id.
    private static final long ZEGO_APP_ID = 0L;
    public static boolean enabled;
    final static byte[] emptyBytes = new byte[0];
    private static final byte[] loginLock = new byte[0];
    private static final byte[] publishLock = new byte[0];
    private static int debugLoginFailCount = 0;
    private static boolean liveEventEnabled = false;

    private String waitingUserId;
    private long waitingTime;
    private ScheduledExecutorService pollExecutor;
    protected ZegoLiveRoom liveRoom;
    private boolean mixActive;
    private ByteBuffer audioBuffer;
    private volatile boolean recording;
    private HandlerThread handlerThread;
    private PlayerHandler handler;
    private ZegoMediaSideInfo mediaSideInfo;
    private ZegoAudioAux audioAux;
    long lastCallbackTime;
    private int playMode;
    private String mixStreamUrl;
    private int mixPlayState;
    private List<String> pullUrls;
    private String ownerUserId;
    private String userId;
    private String userName;
    private boolean roomInited;
    private String roomId;
    private boolean loggedIn;
    private boolean loggingIn;
    private ZegoStateListener listener;
    private int role;
    private String pushUrl;
    public boolean useMixStream = false;
    protected boolean initialized = false;
    private ZegoStreamMixer streamMixer = null;
    protected boolean active = false;
    public List<Runnable> pendingTasks = Collections.synchronizedList(new ArrayList<>());
    private boolean publishing = false;
    protected String publishStreamId = null;
    private int loopCounter = 1;
    private Map<String, ZegoStreamResult> playingStreams = Collections.synchronizedMap(new HashMap<>());
    private List<String> mutedStreams = Collections.synchronizedList(new ArrayList<>());
    private Map<String, ZegoStreamResult> activePlayStreams = Collections.synchronizedMap(new HashMap<>());
    private Map<String, JoinRequest> joinRequests = Collections.synchronizedMap(new HashMap<>());
    private Map<String, String> userStreamMap = Collections.synchronizedMap(new HashMap<>());
    protected int publishLevel = 0;
    private int playVolume = 100;
    private int debugInt = 50;
    private boolean mixPaused = false;
    private int defaultVolume = 90;
    private int loopSnapshot = 0;
    private int frameCount = 0;
    boolean mixInitialized = false;
    boolean volumeChanged = false;
    private ScheduledFuture<?> pollFuture = null;
    boolean[] sentFlags = new boolean[2];
    private boolean firstAudioFrame = false;
    private boolean captureMuted = false;
    private int captureVolume = 100;
    Map<String, Integer> retryCounts = Collections.synchronizedMap(new HashMap<>());
    Map<String, Object> extraData = new HashMap<>();
    private int soundLevelTick = 0;
    Map<Long, Integer> userLevelMap = Collections.synchronizedMap(new HashMap<>());
    private IZegoEndJoinLiveCallback endJoinCallback = null;

    public void setUserInfo(String uid, String displayName) {
        userId = uid;
        userName = displayName;
        if (LogUtils.isDebug()) {
            LogUtils.debug("torahlog ZegoPlayerImpl2", "setParam :\nuserId:" + uid + "\nuserName:" + displayName);
        }
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getRole() {
        return this.role;
    }

    static class PlayerHandler extends Handler {
        final private WeakReference<ZegoPlayer> playerRef;

        public PlayerHandler(Looper looper, ZegoPlayer player) {
            super(looper);
            playerRef = new WeakReference<>(player);
        }

        @Override
        public void handleMessage(Message msg) {
            ZegoPlayer player = playerRef.get();
            if (player == null) {
                return;
            }
            if (msg.what == 1) {
                String pushString = "" + player.roomId + "}";
                LogUtils.isDebug();
                player.sendMediaSideInfo(2, pushString);
                removeMessages(1);
                sendEmptyMessageDelayed(1, 400);
            }
        }
    }

    private void initSdkOnce(boolean libExist) {
        if (this.initialized) {
            return;
        }
        initSdk(this.userId, this.userName, libExist);
    }

    private synchronized void initSdk(String uid, String displayName, boolean libExist) {
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(displayName)) {
            throw new RuntimeException("错误的初始化参数 " + uid + " " + displayName);
        }
        this.initialized = true;
        this.userId = uid;
        this.userName = displayName;
        if (!libExist) {
            if (LogUtils.isDebug()) {
                LogUtils.debug("torahlog ZegoPlayerImpl2", "initSDK --- 开始插件加载so");
            }
            new PluginSoLinker().loadLibrary(KGCommonApplication.getContext(), NativeLibrary.LIB_ZEGOLIVEROOM.getLibName(), null, null);
        }
        ZegoLiveRoom.setTestEnv(false);
        ZegoLiveRoom.setAudioDeviceMode(3);
        ZegoLiveRoom.setVerbose(false);
        ZegoLiveRoom.setUser(uid, displayName);
        this.liveRoom = new ZegoLiveRoom();
        this.liveRoom.initSDK(ZEGO_APP_ID, emptyBytes, getAppContext());
        this.mediaSideInfo = new ZegoMediaSideInfo();
        this.audioAux = new ZegoAudioAux();
    }

    private static Context getAppContext() {
        return KGCommonApplication.getContext();
    }

    public synchronized boolean enterRoom(String roomId, int role, boolean autoPublish, boolean libExist) {
        if (LogUtils.isDebug()) {
            LogUtils.debug("torahlog ZegoPlayerImpl", "initRoomAndLogin --- roomId:" + roomId);
        }
        if (TextUtils.isEmpty(roomId)) {
            return false;
        }
        if (this.roomInited) {
            LogUtils.error("torahlog ZegoPlayerImpl2", "initRoomAndLogin --- hasInitRoom:" + this.roomInited);
        } else {
            this.roomId = roomId;
            this.role = role;
            initSdkOnce(libExist);
            if (role == 1) {
                setMediaSideFlags(true, true);
            }
            setupCallbacks(role);
            setPlayVolume(100);
            this.roomInited = true;
        }
        if (autoPublish) {
            int loginType = role == 1 ? ZegoPlayFlags.TYPE_RECORD : ZegoPlayFlags.TYPE_MIX;
            startAutoPublish(this.role, loginType);
        } else {
            int loginType;
            if (role == 1) {
                loginType = ZegoPlayFlags.TYPE_PLAY;
            } else {
                loginType = ZegoPlayFlags.TYPE_PUBLISH;
            }
            loginIfNeeded(roomId, role, null, loginType);
        }
        return true;
    }

    private void setupCallbacks(int role) {
        final int i = role;
        this.liveRoom.setAudioPrepCallback(new IZegoAudioPrepCallback2() {
            public ZegoAudioFrame onAudioPrep(ZegoAudioFrame frame) {
                if (ZegoPlayer.this.role == 1) {
                    ZegoAudioFrame zegoAudioFrame = new ZegoAudioFrame();
                    zegoAudioFrame.frameType = 4097;
                    zegoAudioFrame.samples = frame.samples;
                    zegoAudioFrame.bytesPerSample = 2;
                    zegoAudioFrame.channels = 2;
                    zegoAudioFrame.sampleRate = 44100;
                    zegoAudioFrame.timeStamp = 0.0d;
                    zegoAudioFrame.configLen = 0;
                    zegoAudioFrame.bufLen = 1764;
                    byte[] inData = new byte[zegoAudioFrame.bufLen];
                    frame.buffer.get(inData);
                    byte[] adjusted = ZegoPlayer.this.processAudioFrame(inData, zegoAudioFrame.sampleRate, zegoAudioFrame.channels);
                    if (!ZegoPlayer.this.firstAudioFrame) {
                        ZegoPlayer.this.firstAudioFrame = true;
                        ZegoPlayer.this.scheduleHeartbeat(10);
                    }
                    if (!ZegoPlayer.this.sentFlags[0]) {
                        ZegoPlayer.this.sentFlags[0] = true;
                        if (LogUtils.isDebug()) {
                            LogUtils.debug("zegoOnAudioPrep", "--- 首次内采时间" + ZegoPlayer.this.currentTimeText());
                        }
                    }
                    if (ZegoPlayer.this.audioBuffer == null) {
                        ZegoPlayer.this.audioBuffer = ByteBuffer.allocateDirect(1764);
                    } else {
                        ((Buffer) ZegoPlayer.this.audioBuffer).clear();
                    }
                    zegoAudioFrame.buffer = ZegoPlayer.this.audioBuffer;
                    zegoAudioFrame.buffer.put(adjusted);
                    if (LogUtils.isDebug() && ZegoPlayer.this.frameCount++ % 500 == 0) {
                        LogUtils.debug("zegoOnAudioPrep", " ---  frameType:" + frame.frameType + " samples:" + frame.samples + " channels:" + frame.channels + " sampleRate:" + frame.sampleRate + " inFrame.timeStamp:" + frame.timeStamp + " inFrame.configLen:" + frame.configLen + " inFrame.bufLen:" + frame.bufLen);
                    }
                    return zegoAudioFrame;
                }
                return frame;
            }
        }, buildPrepSet(true));
        if (1 == i) {
            createStreamMixer();
            this.streamMixer.setMixStreamExCallback(new IZegoMixStreamExCallback() {
                public void onMixStreamExConfigUpdate(int returnCode, String mixStreamID, ZegoMixStreamResultEx streamInfo) {
                    if (LogUtils.isDebug()) {
                        String other = "";
                        if (!(streamInfo == null || streamInfo.outputList == null || streamInfo.outputList.size() <= 0)) {
                            other = other + "streamInfo.outputList";
                            for (ZegoMixStreamOutputResult zegoMixStreamOutputResult : streamInfo.outputList) {
                                other = other + "streamID:" + zegoMixStreamOutputResult.streamID + "\n";
                            }
                        }
                        LogUtils.debug("torahlog ZegoPlayerImpl2", "onMixStreamExConfigUpdate -混流结果:" + returnCode + "" + mixStreamID + "\nother:" + other);
                    }
                    ZegoPlayer.this.updateMixState(returnCode);
                }
            });
        }
        this.liveRoom.setZegoLivePublisherCallback(new IZegoLivePublisherCallback() {
            public void onPublishStateUpdate(int stateCode, String streamID, HashMap<String, Object> info) {
                String infoStr = "";
                if (LogUtils.isDebug()) {
                    infoStr = "";
                    if (!(info == null || info.isEmpty())) {
                        for (Map.Entry<String, Object> entry : info.entrySet()) {
                            String key = entry.getKey();
                            Object value = entry.getValue();
                            if (value instanceof String[]) {
                                infoStr = infoStr + "key:" + key + " value:" + Arrays.toString((String[]) value) + "; \n ";
                            } else {
                                infoStr = infoStr + "key:" + key + " value:" + value + "; \n ";
                            }
                        }
                    }
                    LogUtils.debug("torahlog ZegoPlayerImpl2", "onSelfPushStreamStateUpdate -推流成功-- mPublishStreamID:" + ZegoPlayer.this.publishStreamId + "stateCode:" + stateCode + "\nstreamId:" + streamID + "\ninfostr:" + infoStr);
                }
                if (streamID.equals(ZegoPlayer.this.publishStreamId)) {
                    int type;
                    if (stateCode == 0) {
                        ZegoPlayer.this.publishing = true;
                        ZegoPlayer.this.playingStreams.put(streamID, new ZegoStreamResult(streamID));
                    } else {
                        ZegoPlayer.this.publishing = false;
                        if (2 == ZegoPlayer.this.role && ZegoPlayer.this.captureMuted) {
                            ZegoPlayer.this.setCaptureMuted(false);
                        }
                        ZegoPlayer.this.playingStreams.remove(streamID);
                    }
                    if (stateCode == 0) {
                        type = 0;
                    } else {
                        type = 1;
                    }
                    if (ZegoPlayer.this.role == 1 && ZegoPlayer.this.publishLevel == 2) {
                        ZegoPlayer.this.updateMixStream(ZegoPlayer.this.pushUrl, false);
                    }
                    if (ZegoPlayer.this.listener != null) {
                        try {
                            ZegoPlayer.this.listener.onSessionState(streamID, type);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    LogUtils.error("torahlog ZegoPlayerImpl2", "onPublishStateUpdate --- 不是自己推流？:" + streamID);
                }
            }

            public void onJoinLiveRequest(int seq, String fromUserId, String fromUserName, String roomId) {
                ZegoPlayer.this.handleJoinLiveRequest(seq, fromUserId, fromUserName, roomId);
            }

            public void onPublishQualityUpdate(String streamID, ZegoPublishStreamQuality quality) {
                if (LogUtils.isDebug()) {
                    LogUtils.info("zegoQuality", "" + streamID + "" + String.format(Locale.CHINA, "", new Object[]{Double.valueOf(quality.acapFps)}) + "" + String.format(Locale.CHINA, "", new Object[]{Double.valueOf(quality.akbps)}) + " 音频帧率(网络发送):" + String.format(Locale.CHINA, "", new Object[]{Double.valueOf(quality.anetFps)}) + "" + quality.rtt + "" + quality.pktLostRate + "" + quality.quality);
                }
            }

            public void onCaptureVideoSizeChangedTo(int width, int height) {
            }

            public void onCaptureVideoFirstFrame() {
            }

            public void onCaptureAudioFirstFrame() {
            }
        });
        this.liveRoom.setZegoLivePlayerCallback(new IZegoLivePlayerCallback() {
            public void onPlayStateUpdate(int stateCode, String streamID) {
                if (LogUtils.isDebug()) {
                    LogUtils.info("torahlog ZegoPlayerImpl2", "onPlayStateUpdate 拉流状态:\nstateCode:" + stateCode + "\nthis:" + this + "\nstreamID:" + streamID);
                }
                if (streamID.startsWith("mixStream_")) {
                    if (stateCode == 0) {
                        ZegoPlayer.this.mixPlayState = 2;
                    } else {
                        ZegoPlayer.this.mixPlayState = 3;
                    }
                } else if (stateCode == 0) {
                    ZegoStreamResult streamResult = ZegoPlayer.this.playingStreams.get(streamID);
                    if (streamResult == null) {
                        streamResult = new ZegoStreamResult(streamID);
                        ZegoPlayer.this.playingStreams.put(streamID, streamResult);
                        if (LogUtils.isDebug()) {
                            LogUtils.error("torahlog ZegoPlayerImpl2", "onPlayStateUpdate - 理论上不应该走到这里:" + streamID);
                        }
                    }
                    streamResult.setPushing(true);
                    ZegoPlayer.this.activePlayStreams.put(streamID, streamResult);
                } else {
                    ZegoStreamResult streamResult = new ZegoStreamResult(streamID);
                    streamResult.setPushing(false);
                    ZegoPlayer.this.activePlayStreams.remove(streamID);
                }
                if (stateCode != 0) {
                    if (ZegoPlayer.this.addRetryCount(streamID)) {
                        ZegoPlayer.this.startPlayStream(streamID);
                    } else {
                        ZegoPlayer.this.resetRetryCount(streamID);
                        ZegoPlayer.this.notifyPlayEvent(0, stateCode, streamID, streamID.startsWith("mixStream_") ? 1 : 0);
                    }
                } else {
                    ZegoPlayer.this.resetRetryCount(streamID);
                    ZegoPlayer.this.notifyPlayEvent(0, stateCode, streamID, streamID.startsWith("mixStream_") ? 1 : 0);
                }
            }

            public void onPlayQualityUpdate(String streamID, ZegoPlayStreamQuality quality) {
                if (LogUtils.isDebug()) {
                    LogUtils.debug("zegoQuality", "" + streamID + "" + String.format(Locale.CHINA, "", new Object[]{Double.valueOf(quality.adecFps)}) + "" + String.format(Locale.CHINA, "", new Object[]{Double.valueOf(quality.adjFps)}) + "" + String.format(Locale.CHINA, "", new Object[]{Double.valueOf(quality.akbps)}) + "" + String.format(Locale.CHINA, "", new Object[]{Double.valueOf(quality.anetFps)}) + "" + String.format(Locale.CHINA, "", new Object[]{Double.valueOf(quality.arndFps)}) + "" + quality.audioBreakRate + "" + quality.rtt + " 丢包率pktLostRate:" + quality.pktLostRate + "" + quality.quality);
                }
                if (quality.akbps >= 1.0d || quality.quality != 3) {
                    if (quality.akbps > 0.0d && quality.quality != 3) {
                        ZegoStreamResult streamResult = ZegoPlayer.this.activePlayStreams.get(streamID);
                        if (streamResult != null && streamResult.getStreamQuality() == 3) {
                            streamResult.setStreamQuality(quality.quality);
                            if (ZegoPlayer.this.listener != null) {
                                try {
                                    ZegoPlayer.this.listener.onStreamResult(2, streamResult);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } else {
                    ZegoStreamResult streamResult = ZegoPlayer.this.activePlayStreams.get(streamID);
                    if (streamResult != null && streamResult.getStreamQuality() != 3) {
                        streamResult.setStreamQuality(3);
                        if (ZegoPlayer.this.listener != null) {
                            try {
                                ZegoPlayer.this.listener.onStreamResult(2, streamResult);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            public void onInviteJoinLiveRequest(int seq, String fromUserId, String fromUserName, String roomId) {
                if (LogUtils.isDebug()) {
                    LogUtils.info("torahlog ZegoPlayerImpl2", "onInviteJoinLiveRequest :\nseq:" + seq + "\nfromUserName:" + fromUserName + "\nroomID:" + roomId + "\nfromUserID:" + fromUserId);
                }
            }

            public void onVideoSizeChangedTo(String streamID, int width, int height) {
            }

            public void onRecvEndJoinLiveCommand(String fromUserId, String fromUserName, String roomId) {
                if (LogUtils.isDebug()) {
                    LogUtils.info("torahlog ZegoPlayerImpl2", "onRecvEndJoinLiveCommand :\nfromUserId:" + fromUserId + "\nroomId:" + roomId + "\nfromUserName:" + fromUserName);
                }
                if (roomId.equals(ZegoPlayer.this.roomId)) {
                    ZegoPlayer.this.stopPublish(2);
                }
            }
        });
        this.liveRoom.setZegoRoomCallback(new IZegoRoomCallback() {
            public void onTempBroken(int errorCode, String roomId) {
                if (LogUtils.isDebug()) {
                    LogUtils.debug("torahlog ZegoPlayerImpl2", "onTempBroken --- i:" + errorCode + "" + roomId);
                }
            }

            public void onTokenWillExpired(String roomId, int remainTimeInSecond) {
            }

            public void onStreamUpdated(int type, ZegoStreamInfo[] zegoStreamInfos, String roomId) {
                if (zegoStreamInfos != null && zegoStreamInfos.length > 0) {
                    boolean updateMix = false;
                    if (type != 2001) {
                        if (type == 2002) {
                            if (LogUtils.isDebug()) {
                                LogUtils.info("torahlog ZegoPlayerImpl2", "onStreamUpdated 删除:\nlistStream:" + ZegoPlayer.this.describeStreams(zegoStreamInfos) + "\nroomID:" + roomId);
                            }
                            if (ZegoPlayer.this.roomId.equals(roomId)) {
                                updateMix = ZegoPlayer.this.removeStreams(zegoStreamInfos);
                            }
                        }
                    } else {
                        if (LogUtils.isDebug()) {
                            LogUtils.info("torahlog ZegoPlayerImpl2", "onStreamUpdated 增加:\nlistStream:" + ZegoPlayer.this.describeStreams(zegoStreamInfos) + "roomID:" + roomId);
                        }
                        if (ZegoPlayer.this.roomId.equals(roomId)) {
                            ZegoPlayer.this.addStreams(zegoStreamInfos);
                            updateMix = true;
                        }
                    }
                    if (updateMix && ZegoPlayer.this.role == 1 && ZegoPlayer.this.publishLevel == 2) {
                        ZegoPlayer.this.updateMixStream(ZegoPlayer.this.pushUrl, false);
                    }
                }
            }

            public void onStreamExtraInfoUpdated(ZegoStreamInfo[] zegoStreamInfos, String roomID) {
                if (LogUtils.isDebug()) {
                    LogUtils.info("torahlog ZegoPlayerImpl2", "onStreamExtraInfoUpdated :\ns:" + roomID + "\nzegoStreamInfos:" + ZegoPlayer.this.describeStreams(zegoStreamInfos));
                }
            }

            public void onNetworkQuality(String userId, int txQuality, int rxQuality) {
            }

            public void onRoomInfoUpdated(ZegoRoomInfo roomInfo, String roomId) {
            }

            public void onReconnect(int reason, String roomid) {
                if (LogUtils.isDebug()) {
                    LogUtils.debug("torahlog ZegoPlayerImpl2", "onReconnect --- i:" + reason + "" + roomid);
                }
            }

            public void onKickOut(int reason, String roomId, String customReason) {
                if (LogUtils.isDebug()) {
                    LogUtils.info("torahlog ZegoPlayerImpl2", "onKickOut :\nreason:" + reason + "\nroomID:" + roomId);
                }
            }

            public void onRecvCustomCommand(String fromUserId, String fromUserName, String content, String roomId) {
                if (LogUtils.isDebug()) {
                    LogUtils.debug("torahlog ZegoPlayerImpl2", "onRecvCustomCommand ---  userName:" + fromUserName + " userID:" + fromUserId + " roomID:" + roomId + " content:" + content);
                }
                if (roomId.equals(ZegoPlayer.this.roomId)) {
                    boolean start = true;
                    if ("".equals(content)) {
                        ZegoPlayer.this.joinRequests.remove(fromUserId);
                        if (ZegoPlayer.this.listener != null) {
                            try {
                                ZegoPlayer.this.listener.onPublishState(fromUserId, null, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (content.startsWith("")) {
                        ZegoPlayer.this.joinRequests.put(fromUserId, new JoinRequest(0, fromUserId, fromUserName));
                        if (ZegoPlayer.this.listener != null) {
                            try {
                                ZegoPlayer.this.listener.onPublishState(fromUserId, content, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (content.startsWith("")) {
                        if (ZegoPlayer.this.listener != null) {
                            try {
                                ZegoPlayer.this.listener.onSwitchStatus(true, content);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        ZegoPlayer.this.onLiveStarted();
                    } else if (!TextUtils.isEmpty(content)) {
                        try {
                            JSONObject data = new JSONObject(content);
                            int cmd = data.optInt("cmd");
                            if (cmd == 104) {
                                ZegoPlayer.this.joinRequests.put(fromUserId, new JoinRequest(0, fromUserId, fromUserName));
                                if (ZegoPlayer.this.listener != null) {
                                    try {
                                        ZegoPlayer.this.listener.onPlayState(fromUserId, content, true);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else if (cmd == 105) {
                                if (data.optInt("agree") != 1) {
                                    start = false;
                                }
                                if (ZegoPlayer.this.listener != null) {
                                    try {
                                        ZegoPlayer.this.listener.onSwitchFinished(start, content);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (start) {
                                    ZegoPlayer.this.onLiveStarted();
                                } else {
                                    String errorMsg = data.optString("errorMsg");
                                    if (!TextUtils.isEmpty(errorMsg)) {
                                        KGCommonApplication.showMsg(errorMsg);
                                    }
                                }
                            } else if (cmd == 107) {
                                long parsedId = ZegoKuqunUtil.parserUserIdFromStreamUserId(fromUserId);
                                if (LogUtils.isDebug()) {
                                    LogUtils.debug("xinshen_manage_link", "" + parsedId);
                                }
                                if (parsedId > 0) {
                                    ZegoPlayer.this.notifyLiveEvent(5, 0, parsedId, "");
                                }
                            } else if (cmd == 108) {
                                ZegoPlayer.this.notifyLiveEvent(6, 0, 0, content);
                            } else if (cmd == 109) {
                                ZegoPlayer.this.notifyLiveEvent(7, 0, 0, content);
                            } else if (cmd == 110) {
                                ZegoPlayer.this.notifyLiveEvent(8, 0, 0, content);
                            } else if (cmd == 111) {
                                String errorMsg = data.optString("errorMsg");
                                if (!TextUtils.isEmpty(errorMsg)) {
                                    KGCommonApplication.showMsg(errorMsg);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            public void onDisconnect(int reason, String roomid) {
                if (LogUtils.isDebug()) {
                    LogUtils.info("torahlog ZegoPlayerImpl2", "onDisconnect :\nerrorCode:" + reason + "\nroomID:" + roomid);
                }
                if (roomid.equals(ZegoPlayer.this.roomId)) {
                    ZegoPlayer.this.loggedIn = false;
                    if (ZegoPlayer.this.publishing) {
                        ZegoPlayer.this.stopPublishing();
                    }
                    if (ZegoPlayer.this.role == 2) {
                        ArrayList<String> streamIds = new ArrayList<>(ZegoPlayer.this.playingStreams.keySet());
                        if (streamIds.size() > 0) {
                            ZegoStreamInfo[] zegoStreamInfos = new ZegoStreamInfo[streamIds.size()];
                            int i = 0;
                            Iterator<String> it = streamIds.iterator();
                            while (it.hasNext()) {
                                String streamId = it.next();
                                ZegoStreamInfo streamInfo = new ZegoStreamInfo();
                                streamInfo.streamID = streamId;
                                zegoStreamInfos[i] = streamInfo;
                                i++;
                            }
                            ZegoPlayer.this.removeStreams(zegoStreamInfos);
                        }
                    }
                }
            }
        });
        this.liveRoom.setZegoLiveEventCallback(new IZegoLiveEventCallback() {
            public void onLiveEvent(int eventId, HashMap<String, String> stat) {
                if (ZegoPlayer.liveEventEnabled && eventId != 7 && eventId != 8) {
                    String zegoStat = ZegoDebugUtil.describeStatus(eventId);
                    String msg = ZegoPlayer.this.currentTimeText() + ":" + zegoStat + ":" + stat;
                    ZegoPlayer.this.notifyLiveEvent(4, 0, 0, msg);
                    if (LogUtils.isDebug()) {
                        LogUtils.debug("zegoEvent ZegoPlayerImpl2", "" + msg);
                    }
                }
            }
        });
        this.mediaSideInfo.setZegoMediaSideCallback(new IZegoMediaSideCallback() {
            public void onRecvMediaSideInfo(String streamID, ByteBuffer buffer, int dataLen) {
                ByteBuffer byteBuffer = buffer;
                int i = dataLen;
                if (LogUtils.isDebug()) {
                    LogUtils.debug("zegolyric", "onRecvMediaSideInfo --- dataLen:" + i);
                }
                if (ZegoPlayer.this.listener != null && byteBuffer != null && i > 5) {
                    byte[] sideInfo = ZegoKuqunUtil.parseMediaSideInfo(byteBuffer, i);
                    int sideType = sideInfo[0] & 255;
                    byte[] content = new byte[(sideInfo.length - 1)];
                    System.arraycopy(sideInfo, 1, content, 0, sideInfo.length - 1);
                    if (sideType == 1) {
                        String changeSideInfo = new String(content);
                        if (LogUtils.isDebug()) {
                            LogUtils.debug("zegolyric", "onRecvMediaSideInfo --- changeSongInfo:" + changeSideInfo);
                        }
                        try {
                            ZegoPlayer.this.listener.onSetString(1, changeSideInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (sideType == 2) {
                        LogUtils.isDebug();
                    } else if (sideType == 3) {
                        try {
                            ZegoPlayer.this.listener.onSetString(3, new String(content));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        this.liveRoom.setZegoIMCallback(new IZegoIMCallback() {
            public void onUserUpdate(ZegoUserState[] userList, int updateType, String roomID) {
            }

            public void onRecvRoomMessage(String roomId, ZegoRoomMessage[] roomMessages) {
                ZegoPlayer.this.handleRoomMessages(roomId, roomMessages);
            }

            public void onUpdateOnlineCount(String roomID, int onlineCount) {
            }

            public void onRecvBigRoomMessage(String roomID, ZegoBigRoomMessage[] messageList) {
            }
        });
    }

    private boolean addRetryCount(String streamId) {
        Integer retryCount = this.retryCounts.get(streamId);
        if (retryCount != null && retryCount.intValue() >= 1) {
            return false;
        }
        if (LogUtils.isDebug()) {
            LogUtils.error("torahlog ZegoPlayerImpl2", "addRetryCount - 重试一次:" + streamId);
        }
        this.retryCounts.put(streamId, Integer.valueOf(retryCount != null ? Integer.valueOf(retryCount.intValue() + 1).intValue() : 1));
        return true;
    }

    private void resetRetryCount(String streamId) {
        this.retryCounts.put(streamId, 0);
    }

    private void restartPlayStreams() {
        this.playMode = 1;
        stopPlayStream(this.mixStreamUrl);
        if (this.playingStreams.size() > 0) {
            for (Map.Entry<String, ZegoStreamResult> item : this.playingStreams.entrySet()) {
                startPlayStream(item.getValue().getStreamId());
            }
        }
    }

    private void updateMixState(int returnCode) {
        if (returnCode != 0) {
            if (!this.mixActive) {
                this.mixActive = true;
                this.loopSnapshot = this.loopCounter;
                BackgroundExecutor.getInstance().execute(new Runnable() {
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (ZegoPlayer.this.loopSnapshot == ZegoPlayer.this.loopCounter) {
                            ZegoPlayer.this.updateMixStream(ZegoPlayer.this.pushUrl, true);
                        }
                    }
                });
            } else {
                this.mixActive = false;
            }
        } else if (this.mixActive) {
            this.mixActive = false;
        }
        if (this.listener != null && !this.mixPaused) {
            int mixMode = 0;
            try {
                ZegoStateListener zegoStateListener = this.listener;
                if (this.mixActive) {
                    mixMode = 1;
                }
                zegoStateListener.onResize(mixMode, returnCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!this.mixActive) {
                this.mixPaused = true;
            }
        }
    }

    private String describeStreams(ZegoStreamInfo[] zegoStreamInfos) {
        String debugInfo = "";
        if (LogUtils.isDebug() && zegoStreamInfos != null && zegoStreamInfos.length > 0) {
            for (ZegoStreamInfo zegoStreamInfo : zegoStreamInfos) {
                debugInfo = debugInfo + "streamID:" + zegoStreamInfo.streamID + " extraInfo:" + zegoStreamInfo.extraInfo + "\n";
            }
            return debugInfo;
        }
        return null;
    }

    private void updateMixStream(final String pushUrl, boolean musicEnabled) {
        ZegoMixStreamConfig streamConfig = new ZegoMixStreamConfig();
        streamConfig.outputFps = 1;
        streamConfig.outputWidth = 1;
        streamConfig.outputHeight = 1;
        streamConfig.outputBitrate = 48000;
        streamConfig.withSoundLevel = true;
        ZegoMixStreamOutput zegoMixStreamOutput = new ZegoMixStreamOutput();
        zegoMixStreamOutput.target = pushUrl;
        zegoMixStreamOutput.isUrl = true;
        streamConfig.outputList = new ZegoMixStreamOutput[]{zegoMixStreamOutput};
        ArrayList<String> list = new ArrayList<>(this.playingStreams.keySet());
        Iterator<String> it = list.iterator();
        if (list.size() > 0) {
            if (this.mutedStreams.size() > 0) {
                while (it.hasNext()) {
                    if (this.mutedStreams.contains(it.next())) {
                        it.remove();
                    }
                }
            }
            if (LogUtils.isDebug()) {
                LogUtils.debug("torahlog ZegoPlayerImpl2", "updateMixStreamInfo --- \u6d3b\u8dc3\u4e2a\u6570:" + this.playingStreams.size() + "" + list.size() + "" + this.mutedStreams.size() + "\n 混流推流地址:" + pushUrl);
            }
            streamConfig.inputStreamList = new ZegoMixStreamInfo[list.size()];
            Iterator<String> iterator = list.iterator();
            for (int i = 0; i < list.size(); i++) {
                streamConfig.inputStreamList[i] = new ZegoMixStreamInfo();
                streamConfig.inputStreamList[i].bottom = 1;
                streamConfig.inputStreamList[i].right = 1;
                streamConfig.inputStreamList[i].left = 0;
                streamConfig.inputStreamList[i].top = 0;
                streamConfig.inputStreamList[i].streamID = iterator.next();
                streamConfig.inputStreamList[i].soundLevelID = this.playingStreams.get(streamConfig.inputStreamList[i].streamID).getUserId();
            }
        } else {
            streamConfig.inputStreamList = new ZegoMixStreamInfo[0];
            setRecording(false);
        }
        if (LogUtils.isDebug()) {
            LogUtils.error("torahlog ZegoPlayerImpl2", "updateMixStreamInfo - pushUrl:" + pushUrl);
        }
        this.streamMixer.mixStreamEx(streamConfig, pushUrl);
    }

    private byte[] processAudioFrame(byte[] inData, int sampleRate, int channels) {
        ByteData entity = new ByteData();
        entity.setInData(inData);
        try {
            if (this.listener != null && this.recording) {
                boolean hadStutter = false;
                long current = System.currentTimeMillis();
                long gap = current - this.lastCallbackTime;
                if (gap > 40 && gap < 2000) {
                    if (LogUtils.isDebug()) {
                        LogUtils.error("ZegoRecordData", "thirdDataAccompanyMix - 回调卡顿:" + gap);
                    }
                    hadStutter = true;
                }
                this.lastCallbackTime = current;
                entity.setOutData(this.listener.processFrame(inData, sampleRate, channels, hadStutter));
            }
        } catch (Exception e) {
            LogUtils.error("torahlog ZegoPlayerImpl2", e);
        }
        if (entity.getOutData() == null || entity.getOutData().length < 1) {
            return entity.getInData();
        }
        return entity.getOutData();
    }

    private boolean removeStreams(ZegoStreamInfo[] zegoStreamInfos) {
        boolean updateMix = false;
        if (zegoStreamInfos == null || zegoStreamInfos.length <= 0) {
            return false;
        }
        boolean deleteOwnerStream = false;
        for (ZegoStreamInfo zegoStreamInfo : zegoStreamInfos) {
            if (this.playingStreams.remove(zegoStreamInfo.streamID) != null) {
                updateMix = true;
            }
            stopPlayStream(zegoStreamInfo.streamID);
            this.mutedStreams.remove(zegoStreamInfo.streamID);
            ZegoStreamResult streamResult = new ZegoStreamResult(zegoStreamInfo.streamID);
            streamResult.setPushing(false);
            if (!deleteOwnerStream) {
                deleteOwnerStream = ZegoKuqunUtil.judgeIsOwnerStream(zegoStreamInfo.streamID);
            }
            if (this.listener != null) {
                try {
                    this.listener.onStreamResult(1, streamResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (deleteOwnerStream) {
            if (this.playMode == 2) {
                stopPlayStream(this.mixStreamUrl);
            } else {
                synchronized (this.playingStreams) {
                    for (Map.Entry<String, ZegoStreamResult> item : this.playingStreams.entrySet()) {
                        String streamId = item.getKey();
                        if (!TextUtils.isEmpty(streamId)) {
                            if (LogUtils.isDebug()) {
                                LogUtils.info("torahlog ZegoPlayerImpl2", "handleStreamDelete : " + streamId);
                            }
                            ZegoStreamResult streamResult = item.getValue();
                            if (streamResult != null && !streamResult.isPushing()) {
                                stopPlayStream(streamId);
                            }
                        }
                    }
                }
            }
        }
        return updateMix;
    }

    private void addStreams(ZegoStreamInfo[] streamInfos) {
        if (streamInfos == null) {
            return;
        }
        if (streamInfos.length > 0) {
            if (this.role == 2) {
                for (int i = 0; i < streamInfos.length; i++) {
                    if (streamInfos[i] != null && ZegoKuqunUtil.judgeIsOwnerStream(streamInfos[i].streamID)) {
                        if (ZegoKuqunUtil.getStreamVersion(streamInfos[i].streamID) > 0) {
                            this.useMixStream = true;
                        } else {
                            this.useMixStream = false;
                        }
                        if (this.useMixStream) {
                            this.playMode = 2;
                        } else {
                            this.playMode = 1;
                        }
                        this.ownerUserId = streamInfos[i].userID;
                        if (LogUtils.isDebug()) {
                            LogUtils.debug("torahlog ZegoPlayerImpl2", "handleStreamAdded - player_use_mix_stream:" + this.useMixStream);
                        }
                        break;
                    }
                }
            }
            for (ZegoStreamInfo zegoStreamInfo : streamInfos) {
                if (zegoStreamInfo != null) {
                    this.playingStreams.put(zegoStreamInfo.streamID, new ZegoStreamResult(zegoStreamInfo.streamID));
                    startPlayStream(zegoStreamInfo.streamID);
                    ZegoStreamResult streamResult = new ZegoStreamResult(zegoStreamInfo.streamID);
                    streamResult.setPushing(true);
                    if (this.listener != null) {
                        try {
                            this.listener.onStreamResult(0, streamResult);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        if (1 == this.role && !this.mixInitialized) {
            this.mixInitialized = true;
            updatePlayVolume(100);
        }
        if (1 != this.role) {
            if (!isPublishing()) {
                setPlayVolume(100);
            }
            for (int i = 0; i < streamInfos.length; i++) {
                ZegoStreamInfo streamInfo = streamInfos[i];
                if (streamInfo != null && ZegoKuqunUtil.judgeIsOwnerStream(streamInfo.streamID)) {
                    this.ownerUserId = streamInfo.userID;
                }
            }
        }
    }

    private void startPlayStream(String streamId) {
        if (!TextUtils.isEmpty(streamId)) {
            if (this.useMixStream && this.playMode == 2) {
                if (this.mixPlayState != 1 && this.mixPlayState != 2) {
                    playMixStream();
                }
            } else if (this.playingStreams.get(streamId) == null || !this.activePlayStreams.containsKey(streamId)) {
                if (LogUtils.isDebug()) {
                    LogUtils.debug("torahlog ZegoPlayerImpl2", "" + streamId);
                }
                notifyPlayEvent(1, 0, streamId, 0);
                this.liveRoom.startPlayingStream(streamId, null);
                if (this.mutedStreams.contains(streamId)) {
                    if (LogUtils.isDebug()) {
                        LogUtils.debug("muteStream", "startPlayStream --- 静音这个:" + streamId);
                    }
                    muteStream(true, streamId);
                }
            }
            checkWaitingUser(streamId);
        }
    }

    private void checkWaitingUser(String streamId) {
        if (this.role == 1 && !TextUtils.isEmpty(this.waitingUserId) && streamId.contains(this.waitingUserId)) {
            if (LogUtils.isDebug()) {
                LogUtils.debug("torahlog ZegoPlayerImpl2", "handleStreamAdded --- info.streamID:" + streamId + " mWaintingUserId:" + this.waitingUserId);
            }
            this.waitingUserId = null;
            this.waitingTime = 0;
        }
    }

    private void stopPlayStream(String streamId) {
        if (!TextUtils.isEmpty(streamId)) {
            if (LogUtils.isDebug()) {
                LogUtils.debug("torahlog ZegoPlayerImpl2", "stopPlayStream - 停止播放:" + streamId);
            }
            this.liveRoom.stopPlayingStream(streamId);
            if (streamId.startsWith("mixStream_")) {
                this.mixPlayState = 0;
            } else {
                this.activePlayStreams.remove(streamId);
            }
        }
    }

    public void playMixStream() {
        this.playMode = 2;
        startPlayMixStream(this.pullUrls);
    }

    private void startPlayMixStream(List<String> urlList) {
        if (LogUtils.isDebug()) {
            LogUtils.debug("torahlog ZegoPlayerImpl2", "startPlayMixStream - 开始播放混流:" + this.mixStreamUrl + "\n" + urlList);
        }
        if (urlList != null && urlList.size() != 0) {
            Map<String, ZegoStreamResult> map = new HashMap<>(this.activePlayStreams);
            if (map.size() > 0) {
                for (ZegoStreamResult streamResult : map.values()) {
                    stopPlayStream(streamResult.getStreamId());
                }
            }
            if (this.streamMixer == null) {
                createStreamMixer();
            }
            ZegoStreamExtraPlayInfo extraPlayInfo = new ZegoStreamExtraPlayInfo();
            extraPlayInfo.params = "";
            notifyPlayEvent(1, 0, this.mixStreamUrl, 1);
            this.liveRoom.startPlayingStream(this.mixStreamUrl, null, extraPlayInfo);
            this.mixPlayState = 1;
        }
    }

    private void createStreamMixer() {
        this.streamMixer = new ZegoStreamMixer();
        this.streamMixer.setSoundLevelInMixStreamCallback(new IZegoSoundLevelInMixStreamCallback() {
            public void onSoundLevelInMixStream(ArrayList<ZegoSoundLevelInMixStreamInfo> zegoSoundLevelInMixStreamInfos) {
                int interval = 5;
                if (CollectionUtils.isNotEmpty(ZegoPlayer.this.playingStreams)) {
                    interval = ZegoPlayer.this.playingStreams.size();
                }
                if (interval > 5 || interval < 1) {
                    interval = 5;
                }
                if (ZegoPlayer.this.soundLevelTick++ % interval == 0) {
                    if (ZegoPlayer.this.soundLevelTick > 1073741823) {
                        ZegoPlayer.this.soundLevelTick = interval - 1;
                    }
                    SoundLevelTask task = new SoundLevelTask();
                    task.soundLevels = zegoSoundLevelInMixStreamInfos;
                    BackgroundExecutor.getInstance().execute(task);
                }
            }
        });
    }

    private boolean shouldUpdateLevel(long userId, int level) {
        Integer former = this.userLevelMap.get(Long.valueOf(userId));
        if (former != null && ((former.intValue() > 7 && level > 7) || (former.intValue() <= 7 && level <= 7))) {
            return false;
        }
        this.userLevelMap.put(Long.valueOf(userId), Integer.valueOf(level));
        return true;
    }

    public synchronized void logoutAndRelease() {
        Arrays.fill(this.sentFlags, false);
        this.firstAudioFrame = false;
        this.mixInitialized = false;
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            this.handlerThread.quit();
        }
        setRecording(false);
        this.mixStreamUrl = null;
        this.mutedStreams.clear();
        this.retryCounts.clear();
        this.userLevelMap.clear();
        this.userStreamMap.clear();
        if (this.liveRoom != null) {
            this.liveRoom.setZegoLivePublisherCallback(null);
            this.liveRoom.setAudioPrepCallback(null, null);
            this.liveRoom.setZegoLivePlayerCallback(null);
            this.liveRoom.setZegoRoomCallback(null);
        }
        if (this.mediaSideInfo != null) {
            this.mediaSideInfo.setZegoMediaSideCallback(null);
        }
        this.ownerUserId = null;
        this.waitingUserId = null;
        this.waitingTime = 0;
        this.mixPlayState = 0;
        boolean success = this.liveRoom == null || this.liveRoom.logoutRoom();
        this.loggedIn = false;
        this.publishing = false;
        this.roomInited = false;
        setUserInfo((String) null, (String) null);
        if (LogUtils.isDebug()) {
            LogUtils.error("torahlog ZegoPlayerImpl", "logoutAndRelease --- success:" + success);
        }
    }

    private void handleJoinLiveRequest(int seq, String fromUserId, String fromUserName, String roomId) {
        if (LogUtils.isDebug()) {
            LogUtils.info("torahlog ZegoPlayerImpl2", "handleJoinLiveRequest :\nseq:" + seq + "\nfromUserName:" + fromUserName + "\nroomID:" + roomId + "\n:fromUserID:" + fromUserId);
        }
        if (this.roomId.equals(roomId)) {
            this.joinRequests.put(fromUserId, new JoinRequest(seq, fromUserId, fromUserName));
            if (this.listener != null) {
                try {
                    this.listener.onPublishState(fromUserId, null, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void onLiveStarted() {
        updatePlayVolume(100);
        if (this.playMode == 2) {
            restartPlayStreams();
        }
        startAutoPublish(this.role, ZegoPlayFlags.TYPE_MIX);
        notifyVolume();
    }

    public void startAutoPublish(final int role, final int loginType) {
        if (this.loggedIn) {
            synchronized (publishLock) {
                if (this.publishing) {
                    LogUtils.error("torahlog ZegoPlayerImpl", "startAutoPublish --- 已经开始推流？？！");
                } else {
                    startPublish();
                }
            }
        } else {
            loginIfNeeded(this.roomId, role, new Runnable() {
                public void run() {
                    ZegoPlayer.this.startAutoPublish(role, loginType);
                }
            }, loginType);
        }
    }

    private void loginIfNeeded(String roomId, int role, Runnable task, int loginType) {
        if (!this.loggedIn) {
            synchronized (loginLock) {
                if (!this.loggingIn) {
                    if (!this.loggedIn) {
                        if (task != null) {
                            this.pendingTasks.add(task);
                        }
                        loginRoom(roomId, role, loginType);
                    } else if (task != null) {
                        task.run();
                    }
                } else if (task != null) {
                    this.pendingTasks.add(task);
                }
            }
        } else if (task != null) {
            task.run();
        }
    }

    private void loginRoom(final String roomId, final int role, final int loginType) {
        this.loggingIn = true;
        if (LogUtils.isDebug()) {
            LogUtils.debug("torahlog zegostart", " ZegoPlayerImpl2.login -- :" + roomId + " role" + role + " loginType" + loginType + " debugInt" + debugLoginFailCount);
        }
        if (debugLoginFailCount > 0) {
            debugLoginFailCount--;
            BackgroundExecutor.getInstance().execute(new Runnable() {
                public void run() {
                    try {
                        Thread.sleep(4000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    ZegoPlayer.this.loggedIn = false;
                    ZegoPlayer.this.loggingIn = false;
                    ZegoPlayer.this.handleLoginFail(loginType, 2);
                }
            });
            return;
        }
        ZegoLiveRoom zegoLiveRoom = this.liveRoom;
        zegoLiveRoom.loginRoom(roomId, "kuqun" + roomId, role, new IZegoLoginCompletionCallback() {
            public void onLoginCompletion(int returnCode, ZegoStreamInfo[] zegoStreamInfos) {
                if (returnCode == 0) {
                    ZegoPlayer.this.loggedIn = true;
                } else {
                    ZegoPlayer.this.loggedIn = false;
                }
                ZegoPlayer.this.loggingIn = false;
                if (LogUtils.isDebug()) {
                    LogUtils.info("torahlog ZegoPlayerImpl2 zegostart", "onLoginCompletion :\nerrorCode:" + returnCode + "\nzegoStreamInfos:" + ZegoPlayer.this.describeStreams(zegoStreamInfos));
                }
                if (returnCode == 0) {
                    ZegoPlayer.this.handleLoginSuccess(zegoStreamInfos, role);
                } else {
                    ZegoPlayer.this.handleLoginFail(loginType, returnCode);
                }
            }
        });
    }

    private void handleLoginFail(int type, int code) {
        if (LogUtils.isDebug()) {
            LogUtils.debug("xinshen_Zego", "handleLoginRoomFail loginType = " + type + ", errorCode = " + code);
        }
        if (this.listener != null) {
            try {
                this.listener.onCodeChanged(type, code);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void handleLoginSuccess(ZegoStreamInfo[] zegoStreamInfos, int role) {
        while (this.pendingTasks.size() > 0) {
            this.pendingTasks.remove(0).run();
        }
        notifyListener(2, 1, null);
        if (this.role != 2) {
            return;
        }
        if (!CheckUtils.isNotEmpty(zegoStreamInfos)) {
            if (this.listener != null) {
                try {
                    this.listener.onSizeChanged(ZegoPlayFlags.TYPE_DEFAULT, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (zegoStreamInfos.length > 1) {
            // The owner's stream goes first, the others keep their relative order.
            ZegoStreamInfo[] tempStreams = new ZegoStreamInfo[zegoStreamInfos.length];
            int lightMaster = 1;
            for (int i = 0; i < zegoStreamInfos.length; i++) {
                if (ZegoKuqunUtil.judgeIsOwnerStream(zegoStreamInfos[i].streamID)) {
                    tempStreams[0] = zegoStreamInfos[i];
                    lightMaster = 0;
                } else {
                    int newIndex = lightMaster + i;
                    if (newIndex > zegoStreamInfos.length - 1) {
                        newIndex = i;
                    }
                    tempStreams[newIndex] = zegoStreamInfos[i];
                }
            }
            addStreams(tempStreams);
        } else {
            addStreams(zegoStreamInfos);
        }
    }

    public void stopPublishing() {
        stopPublish(1);
    }

    public void stopPublish(int reason) {
        synchronized (publishLock) {
            if (this.publishing) {
                this.publishing = !this.liveRoom.stopPublishing();
                setPlayVolume(100);
                this.playingStreams.remove(this.publishStreamId);
                if (this.captureMuted && this.role == 2) {
                    setCaptureMuted(false);
                }
                if (this.role == 1 && this.publishLevel == 2) {
                    this.playingStreams.clear();
                    updateMixStream(this.pushUrl, false);
                }
                if (this.role == 2 && this.useMixStream) {
                    playMixStream();
                }
                if (this.listener != null) {
                    try {
                        this.listener.onSessionState(this.publishStreamId, reason);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (LogUtils.isDebug()) {
                    LogUtils.debug("torahlog ZegoPlayerImpl2", "stopPublish --- 停止推流 :" + this.publishing + "" + reason);
                }
            } else {
                LogUtils.info("torahlog ZegoPlayerImpl", "stopPublish --- 已经结束推流或者还没开始");
            }
        }
    }

    protected void startPublish() {
        if (1 == this.role) {
            this.publishLevel = 2;
            this.playMode = 1;
        }
        this.liveRoom.enableTrafficControl(3, true);
        this.liveRoom.enableMic(true);
        this.liveRoom.enableAGC(true);
        this.liveRoom.enableAECWhenHeadsetDetected(true);
        this.liveRoom.enableCamera(false);
        this.publishStreamId = ZegoKuqunUtil.generateStreamID(this.userId, this.role == 1);
        boolean publishSuccess = this.liveRoom.startPublishing(this.publishStreamId, this.publishStreamId, this.publishLevel);
        this.liveRoom.setPreviewViewMode(1);
        this.publishing = true;
        if (LogUtils.isDebug()) {
            LogUtils.debug("torahlog ZegoPlayerImpl2", "调用推流方法 --- succeed：" + publishSuccess + "\nmPublishStreamID:" + this.publishStreamId);
        }
    }

    public void setListener(ZegoStateListener listener) {
        this.listener = listener;
    }

    public void setMusicVolume(int volume) {
        int musicvolume = (volume / 10) - 5;
        if (LogUtils.isDebug()) {
            LogUtils.debug("torahlog ZegoPlayerImpl2", "setMusicAuxVolume --- musicvolume:" + musicvolume);
        }
        if (this.listener != null) {
            try {
                this.listener.onRemoved(musicvolume);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public int getDefaultVolume() {
        return this.defaultVolume;
    }

    public ZegoExtPrepSet buildPrepSet(boolean enable) {
        ZegoExtPrepSet prepSet = new ZegoExtPrepSet();
        prepSet.encode = false;
        prepSet.channel = 2;
        prepSet.sampleRate = 44100;
        return prepSet;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
        try {
            if (this.listener != null) {
                this.listener.onMuteChanged(recording);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.role == 1) {
            setMusicVolume((DeviceUtils.getCurrentVolume(getAppContext()) * 100) / DeviceUtils.getMaxVolume(getAppContext()));
            if (LogUtils.isDebug()) {
                LogUtils.debug("torahlog ZegoPlayerImpl2", "enableMusicRecord --- 开启内采？:" + recording);
            }
        }
    }

    public void setPushUrl(String url) {
        if (LogUtils.isDebug()) {
            LogUtils.debug("torahlog ZegoPlayerImpl2", "setPushUrl - 推流混流地址:" + url);
        }
        this.pushUrl = url;
    }

    public void requestOnMic(final String seatNum) {
        if (this.loggedIn) {
            if (!TextUtils.isEmpty(this.ownerUserId)) {
                String cmd = ZegoKuqunUtil.getSeatRuleCommand("", seatNum);
                sendCustomCommand(new ZegoUser[0], cmd, "");
                return;
            }
            BackgroundExecutor.getInstance().execute(new Runnable() {
                public void run() {
                    if (ZegoPlayer.this.listener != null) {
                        try {
                            ZegoPlayer.this.listener.onSwitchStatus(false, "暂时无法向主播申请");
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            return;
        }
        loginIfNeeded(this.roomId, this.role, new Runnable() {
            public void run() {
                ZegoPlayer.this.requestOnMic(seatNum);
            }
        }, ZegoPlayFlags.TYPE_PREVIEW);
    }

    private void notifyVolume() {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (ZegoPlayer.this.listener != null) {
                    try {
                        ZegoPlayer.this.listener.onRemoved(50);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void updatePlayVolume(int volume) {
        this.playVolume = volume;
        if (!this.volumeChanged) {
            this.volumeChanged = true;
        }
    }

    public void sendResetCommand() {
        if (LogUtils.isDebug()) {
            LogUtils.debug("torahlog ZegoPlayerImpl2", "" + this.ownerUserId);
        }
        sendCustomCommand(new ZegoUser[0], "", "");
    }

    public void forceStopLiving(String userId) {
        if (LogUtils.isDebug()) {
            LogUtils.debug("zhenweiyu ZegoPlayerImpl2", "stopLivingUser force " + userId + " off live");
        }
        if (this.endJoinCallback == null) {
            this.endJoinCallback = new IZegoEndJoinLiveCallback() {
                public void onEndJoinLive(int errorCode, String roomId) {
                    if (LogUtils.isDebug()) {
                        LogUtils.debug("zhenweiyu ZegoPlayerImpl2", "onEndJoinLive:" + errorCode + " msg:" + roomId);
                    }
                    if (errorCode != 0) {
                        KGCommonApplication.showMsg("");
                    }
                }
            };
        }
        this.liveRoom.endJoinLive(userId, this.endJoinCallback);
    }

    public void changePlayVolume(int changed) {
        this.playVolume += changed;
        this.playVolume = this.playVolume > 100 ? 100 : this.playVolume;
        this.playVolume = this.playVolume < 0 ? 0 : this.playVolume;
        if (LogUtils.isDebug()) {
            LogUtils.debug("torahlog ZegoPlayerImpl2", "changePlayStreamVolume --- 设置流声音大小:" + this.playVolume);
        }
        this.liveRoom.setPlayVolume(this.playVolume);
    }

    public void setPlayVolume(int volume) {
        this.playVolume = volume <= 100 ? volume : 100;
        this.playVolume = this.playVolume < 0 ? 0 : this.playVolume;
        if (LogUtils.isDebug()) {
            LogUtils.debug("torahlog ZegoPlayerImpl2", "setPlayStreamVolume --- 设置流声音大小:" + this.playVolume);
        }
        this.liveRoom.setPlayVolume(this.playVolume);
    }

    public int getPlayVolume() {
        return this.playVolume;
    }

    public boolean isPublishing() {
        return this.publishing;
    }

    public void setDebugInt(int debugInt) {
        if (LogUtils.isDebug()) {
            LogUtils.debug("torahlog ZegoPlayerImpl2", "setdebugint --- debugInt:" + debugInt);
        }
        this.debugInt = debugInt;
    }

    public static void setLoginFailCount(int count) {
        if (LogUtils.isDebug()) {
            LogUtils.debug("torahlog ZegoPlayerImpl2", "setloginFailCount --- debugInt:" + count);
        }
        if (count >= 1000 && count <= 1010) {
            debugLoginFailCount = count - 1000;
            KGCommonApplication.showMsg("接下来登陆失败" + debugLoginFailCount + "");
        }
    }

    public static void setLiveEventEnabled(boolean enabled, boolean resetDaily) {
        liveEventEnabled = enabled;
    }

    public String collectSoundLevels() {
        synchronized (this.playingStreams) {
            if (CheckUtils.isNotEmpty(this.playingStreams)) {
                if (this.playMode == 2 && !this.publishing) {
                    return "";
                }
                boolean pushing = false;
                String result = "";
                for (Map.Entry<String, ZegoStreamResult> item : this.playingStreams.entrySet()) {
                    String streamID = item.getKey();
                    if (!TextUtils.isEmpty(streamID)) {
                        ZegoStreamResult streamResult = item.getValue();
                        float f;
                        if (!TextUtils.isEmpty(this.publishStreamId) && streamID.equals(this.publishStreamId) && this.publishing) {
                            f = this.liveRoom.getCaptureSoundLevel();
                        } else {
                            if (this.playMode == 2) {
                                continue;
                            }
                            f = this.liveRoom.getSoundLevelOfStream(streamID);
                        }
                        if (updateSoundLevel(f, streamResult)) {
                            if (TextUtils.isEmpty(result)) {
                                result = String.valueOf(streamResult.getUserId()) + "_" + String.valueOf(f);
                            } else {
                                result = result + "," + String.valueOf(streamResult.getUserId()) + "_" + String.valueOf(f);
                            }
                        }
                        if (f >= 5.0f) {
                            pushing = true;
                        }
                    }
                }
                if (1 == this.role) {
                    notifyLiveStatus(pushing);
                }
                return result;
            }
            return "";
        }
    }

    private void notifyLiveStatus(final boolean pushing) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            public void run() {
                if (ZegoPlayer.this.listener != null) {
                    try {
                        ZegoPlayer.this.listener.onStreamInfo(9, pushing ? 1 : 0, 0, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void setMediaSideFlags(boolean send, boolean recv) {
        this.mediaSideInfo.setMediaSideFlags(send, recv, 0);
    }

    public void sendMediaSideInfo(int contentType, String info) {
        if (!TextUtils.isEmpty(info)) {
            byte[] content = info.getBytes();
            int dataLength = content.length + 1 + 5;
            if (dataLength > 1024) {
                LogUtils.error("torahlog ZegoPlayerImpl2", "sendMediaSideInfo --- 设置info长度超长:" + info);
                return;
            }
            if (!this.sentFlags[1]) {
                this.sentFlags[1] = true;
                if (LogUtils.isDebug()) {
                    LogUtils.debug("torahlog ZegoPlayerImpl2", "sendMediaSideInfo --- 首次发送歌曲信息时间" + currentTimeText());
                }
            }
            this.mediaSideInfo.sendMediaSideInfo(ZegoKuqunUtil.packageMediaSideInfo(contentType, content), dataLength, true, 0);
        }
    }

    public void startHeartbeat() {
        scheduleHeartbeat(400);
    }

    private void scheduleHeartbeat(int delay) {
        if (this.handler == null) {
            this.handlerThread = new HandlerThread(getClass().getSimpleName());
            this.handlerThread.start();
            this.handler = new PlayerHandler(this.handlerThread.getLooper(), this);
        }
        this.handler.removeMessages(1);
        this.handler.sendEmptyMessageDelayed(1, (long) delay);
    }

    public void setPullUrls(List<String> pullUrls) {
        String streamId = ZegoKuqunUtil.getMixStreamId(pullUrls);
        this.mixStreamUrl = "mixStream_" + (TextUtils.isEmpty(streamId) ? this.userName : streamId);
        this.pullUrls = pullUrls;
        if (LogUtils.isDebug()) {
            LogUtils.debug("torahlog ZegoPlayerImpl2", "setPullUrl - 设置的混流地址:" + this.pullUrls);
        }
    }

    public String currentTimeText() {
        return ZegoDebugUtil.formatTimestamp(System.currentTimeMillis());
    }

    public boolean isLineLiving() {
        if (LogUtils.isDebug() && enabled) {
            LogUtils.info("torahlog ZegoPlayerImpl2", "isLineLiving :\ncurrentRole:" + this.role + "\nmWaintingUserId:" + this.waitingUserId + "\nisPublishing():" + isPublishing());
        }
        if (1 == this.role) {
            if (isPublishing()) {
                boolean living = false;
                if (this.playingStreams.size() >= 2 || this.activePlayStreams.size() >= 1) {
                    living = true;
                }
                if (this.waitingUserId != null) {
                    return true;
                }
                return living;
            }
        } else if (isPublishing()) {
            return true;
        }
        return false;
    }

    public boolean hasStreams() {
        return CheckUtils.isNotEmpty(this.playingStreams);
    }

    public boolean hasStreamsNonHost() {
        return 1 != this.role && hasStreams();
    }

    public int getStreamCount() {
        return this.playingStreams.size();
    }

    public void resumeModule() {
        this.liveRoom.resumeModule(12);
    }

    public void pauseModule() {
        this.liveRoom.pauseModule(12);
    }

    private boolean updateSoundLevel(float soundLevel, ZegoStreamResult streamResult) {
        if (streamResult == null) {
            return false;
        }
        boolean pushing = false;
        boolean wasPushing = streamResult.getPlaySound() >= 5.0f;
        if (soundLevel >= 5.0f) {
            pushing = true;
        }
        streamResult.setPlaySound(soundLevel);
        return wasPushing != pushing;
    }

    public void setMixPaused(boolean paused) {
        this.mixPaused = paused;
    }

    public void muteUserStream(String fromUserId, boolean mute) {
        String toMute = null;
        Iterator<String> it = new ArrayList<>(this.playingStreams.keySet()).iterator();
        while (it.hasNext()) {
            String streamId = it.next();
            if (streamId.contains(fromUserId)) {
                toMute = streamId;
            }
        }
        muteStream(mute, toMute);
    }

    private void muteStream(boolean muted, String toMute) {
        if (LogUtils.isDebug()) {
            LogUtils.debug("muteStream", "muteStream --- streamID:" + toMute + "" + (muted ? true : "false 要设置的音量:" + this.playVolume));
        }
        if (toMute != null) {
            if (muted) {
                this.liveRoom.setPlayVolume(0, toMute);
                if (!this.mutedStreams.contains(toMute)) {
                    this.mutedStreams.add(toMute);
                    if (this.role == 1) {
                        updateMixStream(this.pushUrl, false);
                    }
                }
            } else {
                this.liveRoom.setPlayVolume(this.playVolume, toMute);
                if (this.mutedStreams.remove(toMute) && this.role == 1) {
                    updateMixStream(this.pushUrl, false);
                }
            }
        }
    }

    public void startSoundLevelPolling() {
        if (LogUtils.isDebug()) {
            LogUtils.debug("torahlog ZegoPlayerImpl2", "startGetZegoSound - mPlayStreamMod:" + this.playMode);
        }
        if (this.pollExecutor == null) {
            this.pollExecutor = Executors.newSingleThreadScheduledExecutor();
        }
        if (this.pollFuture != null) {
            this.pollFuture.cancel(true);
        }
        this.pollFuture = this.pollExecutor.scheduleWithFixedDelay(new SoundLevelPoller(), 0, 600, TimeUnit.MILLISECONDS);
    }

    public void stopSoundLevelPolling() {
        if (this.pollFuture != null) {
            this.pollFuture.cancel(true);
        }
    }

    public int getCaptureState(boolean checkCapture) {
        if (this.initialized && this.roomInited) {
            return 1;
        }
        return -1;
    }

    public void setCaptureMuted(boolean muted) {
        if (this.initialized && this.roomInited) {
            if (muted) {
                this.captureMuted = true;
                this.liveRoom.setCaptureVolume(0);
                return;
            }
            this.captureMuted = false;
            this.liveRoom.setCaptureVolume(this.captureVolume);
        }
    }

    void syncLinkedStreams(Map<String, String> streams, boolean newStreams) {
        if (this.initialized && this.roomInited && streams != null && streams.size() != 0 && this.loggedIn && this.role == 1) {
            Iterator<Map.Entry<String, String>> it = streams.entrySet().iterator();
            while (true) {
                if (!it.hasNext()) {
                    return;
                }
                Map.Entry<String, String> next = it.next();
                String userId2 = next.getKey();
                String streamId = next.getValue();
                if (!userId2.equals(this.roomId) && !streamId.equals(this.publishStreamId)) {
                    if (!newStreams) {
                        if (this.publishLevel == 2) {
                            this.userStreamMap.remove(userId2);
                            stopPlayStream(streamId);
                            this.playingStreams.remove(streamId);
                            updateMixStream(this.pushUrl, false);
                        } else {
                            continue;
                        }
                    } else if (!this.playingStreams.containsKey(streamId) || !this.activePlayStreams.containsKey(streamId)) {
                        if (this.publishLevel != 2) {
                            continue;
                        } else {
                            // Drop an older stream still registered for the same user.
                            if (this.userStreamMap.containsKey(userId2)) {
                                String removeStreamId = this.userStreamMap.get(userId2);
                                if (!TextUtils.isEmpty(removeStreamId)) {
                                    if (LogUtils.isDebug()) {
                                        LogUtils.debug("torahlog ZegoPlayerImpl2", "" + userId2 + " 的流，发现存在一条旧流:" + removeStreamId + ",需要做移除操作");
                                    }
                                    if (this.activePlayStreams.containsKey(removeStreamId)) {
                                        stopPlayStream(removeStreamId);
                                    }
                                    if (this.playingStreams.containsKey(removeStreamId)) {
                                        this.playingStreams.remove(removeStreamId);
                                    }
                                }
                            }
                            this.userStreamMap.put(userId2, streamId);
                            startPlayStream(streamId);
                            if (!this.playingStreams.containsKey(streamId)) {
                                this.playingStreams.put(streamId, new ZegoStreamResult(streamId));
                            }
                            updateMixStream(this.pushUrl, false);
                        }
                    }
                }
            }
        }
    }

    void clearLinkedStreams() {
        if (this.initialized && this.roomInited && this.loggedIn && this.role == 1 && this.publishLevel == 2) {
            Iterator<Map.Entry<String, String>> it = this.userStreamMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> next = it.next();
                if (!next.getKey().equals(this.roomId)) {
                    String streamId = next.getValue();
                    stopPlayStream(streamId);
                    this.playingStreams.remove(streamId);
                }
            }
            this.userStreamMap.clear();
            updateMixStream(this.pushUrl, false);
        }
    }

    public String getPublishStreamId() {
        if (this.initialized && this.roomInited && !TextUtils.isEmpty(this.publishStreamId)) {
            return this.publishStreamId;
        }
        return null;
    }

    public boolean isCaptureMuted() {
        return this.captureMuted;
    }

    public void requestLinkUsers() {
        if (LogUtils.isDebug()) {
            LogUtils.debug("xinshen_manage_link", "requestLinkActionUsers --- hasLogin: " + this.loggedIn + ", currentOwnerUserID = " + this.ownerUserId);
        }
        if (this.loggedIn) {
            if (!TextUtils.isEmpty(this.ownerUserId)) {
                String cmd = ZegoKuqunUtil.generateCmd(107);
                sendCustomCommand(new ZegoUser[0], cmd, String.valueOf(107));
            }
        } else {
            loginIfNeeded(this.roomId, this.role, new Runnable() {
                public void run() {
                    ZegoPlayer.this.requestLinkUsers();
                }
            }, ZegoPlayFlags.TYPE_PREVIEW);
        }
    }

    public void responseLinkActionUsers(String toUserId, String content) {
        if (LogUtils.isDebug()) {
            LogUtils.debug("xinshen_manage_link", "responseLinkActionUsers --- userID: " + toUserId + ", content = " + content);
        }
        if (!TextUtils.isEmpty(toUserId)) {
            String sendContent = content;
            if (TextUtils.isEmpty(content)) {
                sendContent = ZegoKuqunUtil.generateCmd(108);
            } else {
                try {
                    JSONObject data = new JSONObject(sendContent);
                    data.put("cmd", 108);
                    sendContent = data.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            sendCustomCommand(new ZegoUser[0], sendContent, String.valueOf(108));
        }
    }

    public void onBundleEvent(Bundle b, int type) {
    }

    public int getSpeakerState(String userId, boolean isPublish) {
        return 1;
    }

    public void applyAutoOnLink(final Bundle b) {
        if (this.loggedIn) {
            if (!TextUtils.isEmpty(this.ownerUserId)) {
                String cmd = ZegoKuqunUtil.generateCmd(104, b);
                if (!TextUtils.isEmpty(cmd)) {
                    sendCustomCommand(new ZegoUser[0], cmd, String.valueOf(104));
                }
            }
        } else {
            loginIfNeeded(this.roomId, this.role, new Runnable() {
                public void run() {
                    ZegoPlayer.this.applyAutoOnLink(b);
                }
            }, ZegoPlayFlags.TYPE_PREVIEW);
        }
    }

    public void handleLinkResponse(String uid, Bundle b) {
        if (this.joinRequests.containsKey(uid)) {
            boolean agree = b.getBoolean("isAgree");
            int deviceType = b.getInt("type");
            if (agree) {
                this.waitingUserId = uid;
                int position = b.getInt("live_seat");
                if (b.getBoolean("isOldUser", false) || !(deviceType == 1 || deviceType == 2)) {
                    String cmd = ZegoKuqunUtil.getSeatRuleCommand("", String.valueOf(position));
                    sendCustomCommand(new ZegoUser[0], cmd, "");
                } else {
                    String cmd = ZegoKuqunUtil.getLinkAgreeCmd(105, deviceType, position, 0, true, "");
                    sendCustomCommand(new ZegoUser[0], cmd, String.valueOf(105));
                }
            } else if (deviceType == 1 || deviceType == 2) {
                int errorCode = b.getInt("errcode");
                String errorMsg = "";
                if (errorCode == 1) {
                    errorMsg = "抱歉，接唱位置暂时已满，请有空位时再次尝试哦~";
                } else if (errorCode == 2) {
                    errorMsg = "抱歉，位置暂时已满，请有空位时再次尝试哦~";
                }
                String cmd = ZegoKuqunUtil.getLinkAgreeCmd(105, deviceType, 0, 0, false, errorMsg);
                sendCustomCommand(new ZegoUser[0], cmd, String.valueOf(105));
            }
            if (LogUtils.isDebug()) {
                LogUtils.debug("torahlog ZegoPlayerImpl2", "acceptogeterLive --- 是否同意连麦:" + agree);
            }
        }
    }

    public void manageLink(final Bundle b) {
        if (this.loggedIn) {
            if (!TextUtils.isEmpty(this.ownerUserId)) {
                String cmd = ZegoKuqunUtil.generateCmd(110, b);
                if (!TextUtils.isEmpty(cmd)) {
                    sendCustomCommand(new ZegoUser[0], cmd, String.valueOf(110));
                }
            }
        } else {
            loginIfNeeded(this.roomId, this.role, new Runnable() {
                public void run() {
                    ZegoPlayer.this.manageLink(b);
                }
            }, ZegoPlayFlags.TYPE_PREVIEW);
        }
    }

    public void responseErrorMsg(String userId, Bundle b) {
        if (LogUtils.isDebug()) {
            LogUtils.debug("xinshen_manage_link", "responseErrorMsg --- userID: " + userId);
        }
        if (!TextUtils.isEmpty(userId)) {
            String cmd = ZegoKuqunUtil.generateCmd(111, b);
            sendCustomCommand(new ZegoUser[0], cmd, String.valueOf(111));
        }
    }

    public void sendCustomCommand(final ZegoUser[] userList, String content, final String cmd) {
        if (LogUtils.isDebug()) {
            LogUtils.debug("xinshen_manage_link", "开始发送自定义命令 sendCustomCommand --- cmd: " + cmd + ", content = " + content);
        }
        this.liveRoom.sendCustomCommand(userList, content, new IZegoCustomCommandCallback() {
            public void onSendCustomCommand(int errorCode, String roomID) {
                if (LogUtils.isDebug()) {
                    LogUtils.debug("torahlog ZegoPlayerImpl2", "onSendCustomCommand --- state:" + errorCode + " str:" + roomID + ", --- cmd = " + cmd);
                }
            }
        });
    }

    public void sendRoomBroadcast(int type, String content) {
        if (LogUtils.isDebug()) {
            LogUtils.debug("", "发送房间广播 sendSysBroadCast ---type:" + type + " content = " + content);
        }
        this.liveRoom.sendRoomMessage(1, 2, content, new IZegoRoomMessageCallback() {
            public void onSendRoomMessage(int errorCode, String roomId, long messageId) {
                if (LogUtils.isDebug()) {
                    LogUtils.debug("zegoMsg", "发送房间广播结果 --- i:" + errorCode + " " + roomId + " " + messageId);
                }
            }
        });
    }

    private void handleRoomMessages(String roomId, final ZegoRoomMessage[] messages) {
        if (!TextUtils.isEmpty(roomId) && roomId.equals(this.roomId) && messages != null && messages.length > 0) {
            BackgroundExecutor.getInstance().execute(new Runnable() {
                public void run() {
                    for (ZegoRoomMessage message : messages) {
                        if (message != null) {
                            if (LogUtils.isDebug()) {
                                LogUtils.debug("zegoMsg", "" + message.messageType + " " + message.messageCategory + " " + message.content);
                            }
                            if (message.messageType != 1 || message.messageCategory != 2) {
                                return;
                            }
                            if (RoomCmdParser.parseCmd(message.content) == 112) {
                                RoomCmdMessage cmdMessage = RoomCmdMessage.parse(message.content);
                                long targetUserId = ZegoKuqunUtil.parserUserIdFromStreamUserId(message.fromUserID);
                                if (cmdMessage != null) {
                                    ZegoPlayer.this.notifyLiveEvent(10, cmdMessage.status, targetUserId, cmdMessage.enabled ? "1" : null);
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    private void notifyPlayEvent(int eventType, int code, String streamId, int playMode) {
        if (!TextUtils.isEmpty(streamId)) {
            if (eventType != 0) {
                if (this.role == 1) {
                    eventType = 1;
                } else if (isPublishing()) {
                    eventType = 2;
                } else {
                    eventType = 3;
                }
            }
            Bundle b = new Bundle();
            b.putInt("para", playMode);
            b.putString("para2", this.userId);
            b.putInt("code", code);
            b.putString("streamid", streamId);
            notifyListener(1, eventType, b);
        }
    }

    private void notifyListener(int event, int eventType, Bundle b) {
        if (this.listener != null) {
            try {
                this.listener.onExtraInfo(event, eventType, b);
            } catch (Exception e) {
                LogUtils.error("torahlog", e);
            }
        }
    }

    // Live events are not forwarded to the listener.
    private void notifyLiveEvent(int event, int eventType, long userId, String msg) {
        if (this.listener != null) {
        }
    }

    private ZegoUser createUser(String userId) {
        return ZegoUserFactory.create(userId);
    }

    private class SoundLevelTask implements Runnable {
        ArrayList<ZegoSoundLevelInMixStreamInfo> soundLevels;

        private SoundLevelTask() {
        }

        public void run() {
            ArrayList<ZegoSoundLevelInMixStreamInfo> arrayList = this.soundLevels;
            if (arrayList != null && arrayList.size() > 0) {
                String other = "";
                for (int i = 0; i < this.soundLevels.size(); i++) {
                    ZegoSoundLevelInMixStreamInfo streamInfo = this.soundLevels.get(i);
                    if (ZegoPlayer.this.shouldUpdateLevel(streamInfo.soundLevelID, streamInfo.soundLevel)) {
                        if (!TextUtils.isEmpty(other)) {
                            other = other + ",";
                        }
                        other = other + String.valueOf(streamInfo.soundLevelID) + "_" + String.valueOf(streamInfo.soundLevel);
                    }
                }
                if (ZegoPlayer.this.listener != null && !TextUtils.isEmpty(other)) {
                    if (LogUtils.isDebug()) {
                        LogUtils.debug("ZegoSoundLevel", "onSoundLevelInMixStream -:" + other);
                    }
                    try {
                        ZegoPlayer.this.listener.onStreamMessage(1, other);
                    } catch (Exception e) {
                        LogUtils.error("torahlog", e);
                    }
                }
            }
        }
    }

    private class SoundLevelPoller implements Runnable {
        private SoundLevelPoller() {
        }

        public void run() {
            String levels = ZegoPlayer.this.collectSoundLevels();
            if (ZegoPlayer.this.listener != null && !TextUtils.isEmpty(levels)) {
                try {
                    ZegoPlayer.this.listener.onStreamMessage(1, levels);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
