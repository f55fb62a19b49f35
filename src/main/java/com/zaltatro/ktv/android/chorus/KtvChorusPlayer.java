package com.zaltatro.ktv.android.chorus;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.util.LongSparseArray;
import android.util.Pair;

import com.zaltatro.android.zego.ZegoKuqunUtil;
import com.zaltatro.android.zego.ZegoStateListener;
import com.zaltatro.android.zego.ZegoStreamResult;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.ktv.android.model.StreamInfo;
import com.zaltatro.ktv.android.player.stream.ZegoPlayerManager;
import com.zaltatro.ktv.android.zegocallback.ZegoPlayerCallback;
import com.zego.zegoavkit2.IZegoMediaPlayerAudioPlayCallback;
import com.zego.zegoavkit2.ZegoMediaPlayerFileReader;
import com.zego.zegoavkit2.audiodevice.ZegoExternalAudioDevice;
import com.zego.zegoavkit2.audioprocessing.ZegoAudioProcessing;
import com.zego.zegoavkit2.audioprocessing.ZegoVoiceReverbType;
import com.zego.zegoavkit2.entities.ZegoAudioFrame;
import com.zego.zegoavkit2.mediaside.ZegoMediaSideInfo;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamConfig;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamInfo;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamOutput;
import com.zego.zegoavkit2.mixstream.ZegoStreamMixer;
import com.zego.zegoavkit2.networktime.ZegoNetworkTime;
import com.zego.zegoavkit2.networktime.ZegoNetworkTimeInfo;
import com.zego.zegoavkit2.peertopeerlatencyprobe.IZegoPeerToPeerLatencyProbeCallback;
import com.zego.zegoavkit2.peertopeerlatencyprobe.ZegoPeerToPeerLatencyProbe;
import com.zego.zegoavkit2.playaudiorecorder.IZegoPlayAudioRecorderCallback;
import com.zego.zegoavkit2.playaudiorecorder.ZegoPlayAudioRecorder;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.ZegoLiveRoomExtraInfo;
import com.zego.zegoliveroom.callback.IZegoAudioRecordCallback2;
import com.zego.zegoliveroom.callback.IZegoRoomExtraInfoCallback;
import com.zego.zegoliveroom.callback.IZegoSetRoomExtraInfoCallback;
import com.zego.zegoliveroom.entity.ZegoAudioRecordConfig;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;
import com.zego.zegoliveroom.entity.ZegoRoomExtraInfo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.UndeclaredThrowableException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class KtvChorusPlayer {

    private static final String TAG = "ZegoKtvChorusPlayerImpl";

    //播放行为：开始
    private static final int BEHAVIOR_START = 5;
    //播放行为：停止
    private static final int BEHAVIOR_STOP = 8;

    /**
     * Per remote stream ID, maps a whole-second progress key (playTime / 100, always a multiple of
     * 10) to that peer's (network timestamp, playTime). receiveMediaChorusHandle fills it and
     * onProcessInterval reads it.
     */
    private HashMap<String, LongSparseArray<Pair<Long, Long>>> chorusTimestampMap;
    /**
     * When true this member does not sing: updateChorusMixStream returns early,
     * syncPlaybackProgress never schedules a start, and startChorus skips the ultra-low-latency
     * dual publish.
     */
    private boolean listenOnly;
    /**
     * Song metadata JSON. onProcessInterval re-parses it on every tick for songId and bestHash,
     * and initMusicResource may publish it as room extra info.
     */
    private String songInfoJson;
    private String pushStreamId;
    private String roomId;
    private boolean mainSing;
    /**
     * CopyOnWriteArrayList created in initChorusCollections. The latency probe writes measured
     * delay into createTime, and drift code writes musicDelay into updateTime, for the entry whose
     * streamId matches. startChorus puts the local entry at index 0.
     */
    private List<StreamInfo> chorusMembers;
    /**
     * The local side of the drift comparison: progress key to (own network timestamp, own
     * playTime), stored only on whole-second keys by onProcessInterval.
     */
    private LongSparseArray<Pair<Long, Long>> timestampPairs;

    //待定行为,多主播间同步回调
    private int pendingBehavior = BEHAVIOR_START;
    //当前播放行为
    private volatile int currentBehavior;

    //播放行为调度handler
    private Handler behaviorHandler;
    /**
     * Total song length in ms, read from player 0 in onLoadComplete, sent as "duration" in side
     * info, and zeroed by resetPlaybackState.
     */
    private long songDuration;
    ZegoLiveRoom liveRoom;
    private ZegoMediaSideInfo mediaSideInfo;
    ZegoStateListener chorusCallback;
    /**
     * Set by player 0's onLoadComplete and cleared by resetPlaybackState. The START handler
     * resumes a loaded player and otherwise starts it from songFilePath.
     */
    private boolean mainPlayerLoaded;
    /**
     * Same role for player 1. It is only ever set by the callback that initSecondPlayerCallback
     * installs, which is skipped in ultra-low-latency mode.
     */
    private boolean chorusPlayerLoaded;
    //文件路径
    private String songFilePath;
    /**
     * Switches between two modes. In ultra-low-latency mode only player 0 is used, a separate
     * accompaniment stream is published and mixed, and drift is corrected by seeking. Otherwise
     * both players are loaded and run together.
     */
    private boolean ultraLowLatency;

    void setLiveRoom(ZegoLiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    void setMediaSideInfo(ZegoMediaSideInfo mediaSideInfo) {
        this.mediaSideInfo = mediaSideInfo;
    }


    /**
     * Encrypted or protected files get custom file readers. setMediaPlayerFileReaders checks
     * ultraLowLatency when it runs, so setUltraLowLatency must be called first for player 1 to
     * receive a reader.
     */
    void setSongFilePath(String _SongFilePath) {
        this.songFilePath = _SongFilePath;
        if (LogUtils.isDebug()) {
            LogUtils.debug(TAG, "jwh setSongFilePath mSongFilePath:" + this.songFilePath);
        }
        if (FileUtils.isEncryptedFile(_SongFilePath) || FileUtils.isProtectedFile(_SongFilePath)) {
            setMediaPlayerFileReaders();
        }
    }

    public void setUltraLowLatency(boolean ultraLow) {
        this.ultraLowLatency = ultraLow;
    }

    private boolean isUltraLowLatency() {
        return this.ultraLowLatency;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setPushStreamId(String mPushStreamId) {
        this.pushStreamId = mPushStreamId;
    }


    void setMainSing(boolean mainSing) {
        this.mainSing = mainSing;
    }

    public boolean isMainSing() {
        return this.mainSing;
    }

    public boolean isListenOnly() {
        return this.listenOnly;
    }

    public void setListenOnly(boolean listenOnly) {
        this.listenOnly = listenOnly;
    }

    //SDK全局配置
    public void initZegoConfig() {
        // Global SDK settings, so this needs to run before the room is used. The ultra_low_latency
        // option is applied only if setUltraLowLatency(true) came first.
        if (isUltraLowLatency()) {
            ZegoLiveRoom.setConfig("ultra_low_latency=true");
        }
        ZegoLiveRoom.setConfig("prep_high_pass_filter=false");
        ZegoLiveRoom.setVerbose(true);
        ZegoLiveRoom.setAudioDeviceMode(2);
        ZegoExternalAudioDevice.setAudioSource(1, 2);
    }


    /**
     * Called from initChorusSingConfig. It turns AEC and AGC on, turns noise suppression, loopback
     * and camera off, and sets player 0's play and publish volumes to 80 and capture volume to
     * 100.
     */
    void applyAudioEffects() {
        liveRoom.enableAEC(true);
        liveRoom.enableNoiseSuppress(false);
        liveRoom.enableAGC(true);
        liveRoom.enableAECWhenHeadsetDetected(false);
        liveRoom.enableLoopback(false);
        liveRoom.enableCamera(false);
        liveRoom.setLoopbackVolume(120);

        ZegoAudioProcessing.enableVirtualStereo(false, 90);

        ZegoPlayerManager.getPlayer(0).setPlayVolume(80);
        ZegoPlayerManager.getPlayer(0).setAudioStream(0L);
        ZegoPlayerManager.getPlayer(0).setPublishVolume(80);

        liveRoom.setCaptureVolume(100);
    }


    /**
     * Tears down a chorus session. It empties the member and timestamp collections, drops any
     * scheduled START/STOP, unregisters probe, player, extra-info and recorder callbacks, and ends
     * PCM capture.
     */
    void clearChorusSing() {

        if (chorusMembers != null) {
            chorusMembers.clear();
        }

        if (timestampPairs != null) {
            timestampPairs.clear();
        }

        if (chorusTimestampMap != null) {
            chorusTimestampMap.clear();
        }

        // Removes every queued message so a START or STOP scheduled for a future network time
        // cannot fire after teardown.
        if (behaviorHandler != null) {
            behaviorHandler.removeCallbacksAndMessages(null);
        }
        // Restored to START so that, in the next session, syncPlaybackProgress can schedule a
        // start from peers' progress.
        this.pendingBehavior = BEHAVIOR_START;
        this.songFilePath = "";


        noOp();

        ZegoPeerToPeerLatencyProbe.getInstance().setZegoPeerToPeerLatencyProbeCallback(null);
        ZegoPeerToPeerLatencyProbe.getInstance().enablePeerToPeerLatencyProbe(false, 0);


        // Releases players 0 and 1 through ZegoPlayerManager before their callbacks and readers
        // are cleared below.
        clearRecordCallbacks();

        ZegoPlayerManager.getPlayer(0).setEventWithIndexCallback(null);

        ZegoLiveRoomExtraInfo extraInfo = ZegoLiveRoomExtraInfo.getInstance();
        extraInfo.setRoomExtraInfoCallback(null);

        ZegoPlayerManager.getPlayer(0).setMediaPlayerFileReader(null);
        ZegoPlayerManager.getPlayer(0).setAudioPlayCallback(null);


        ZegoPlayerManager.getPlayer(1).setEventWithIndexCallback(null);
        ZegoPlayerManager.getPlayer(1).setMediaPlayerFileReader(null);
        ZegoPlayerManager.getPlayer(1).setAudioPlayCallback(null);


        // Order matters: clearQueues sets recording false so SDK callbacks stop queuing, the timer
        // is cancelled so its task stops writing, and only then are the files closed.
        clearQueues();
        cancelPcmWriter();
        closePcmFiles();

        if (playAudioRecorder != null) {
            playAudioRecorder.setPlayAudioRecorderCallback(null);
        }

        if (LogUtils.isDebug()) {
            LogUtils.debug(TAG, "jwh clearChorusSing");
        }
    }

    /**
     * Empty body. Its calls in clearChorusSing and startChorus do nothing.
     */
    private void noOp() {
    }


    public void setChorusCallback(ZegoStateListener chorusCallback) {
        this.chorusCallback = chorusCallback;
    }

    /**
     * Runs only for the lead singer who is not listen-only. Inputs are the own stream, the
     * "_ktv_acc" accompaniment (ultra-low-latency only) and every other stream in streamUnitMap
     * that is neither an accompaniment nor the own stream. Example: pushStreamId "A", keys {A,
     * A_ktv_acc, B}, ultra mode gives inputs A, A_ktv_acc, B. Output goes to the server mix ID and
     * the RTMP URL.
     */
    void updateChorusMixStream(ZegoStreamMixer zegoStreamMixer, Map<String, ZegoStreamResult> streamUnitMap, String pushStreamId, String rtmpPublishUrl) {
        //合并流
        if (!isMainSing()) {
            if (LogUtils.isDebug()) {
                LogUtils.debug(TAG, "副唱不需要合混流");
            }
            return;
        }

        if (isListenOnly()) {
            if (LogUtils.isDebug()) {
                LogUtils.debug(TAG, "不唱歌的麦不需要合混流");
            }
            return;
        }


        if (LogUtils.isDebug()) {
            LogUtils.debug(TAG, "updateChorusMixStream publishStreamId：" + pushStreamId);
        }

        //开始合流

        ZegoMixStreamConfig config = new ZegoMixStreamConfig();
        // Audio-only mix: zero output width and height, 128 kbps stereo audio, sound levels on and
        // stream alignment on.
        config.outputAudioBitrate = 128000;
        config.channels = 2;
        config.outputWidth = 0;
        config.outputHeight = 0;
        config.outputFps = 1;
        config.outputBitrate = 1;
        config.outputAudioConfig = 1;
        config.withSoundLevel = true;
        config.streamAlignment = true;

        //输入流 主唱流
        final ZegoMixStreamInfo srcStreamInfo = new ZegoMixStreamInfo();
        srcStreamInfo.left = 0;
        srcStreamInfo.right = 1;
        srcStreamInfo.top = 0;
        srcStreamInfo.bottom = 1;
        srcStreamInfo.contentControl = 1;
        srcStreamInfo.streamID = pushStreamId;
        // The sound-level ID comes from the stream ID through ZegoKuqunUtil, so a mixed stream's
        // level can be tied back to its publisher.
        srcStreamInfo.soundLevelID = ZegoKuqunUtil.parserKugouUserIdFromStreamID(pushStreamId);

        if (LogUtils.isDebug()) {
            LogUtils.debug(TAG,
                    "updateChorusMixStream publishStreamId：" + pushStreamId + " soundLevelID:" + srcStreamInfo.soundLevelID);
        }

        //输入流 伴唱流
        ZegoMixStreamInfo accompanyStreamInfo = null;
        if (isUltraLowLatency()) {
            accompanyStreamInfo = new ZegoMixStreamInfo();
            accompanyStreamInfo.left = 0;
            accompanyStreamInfo.right = 1;
            accompanyStreamInfo.top = 0;
            accompanyStreamInfo.bottom = 1;
            accompanyStreamInfo.contentControl = 1;
            accompanyStreamInfo.volume = 100;
            accompanyStreamInfo.streamID = pushStreamId + "_ktv_acc";
        }

        final List<ZegoMixStreamInfo> mixStreamInfoList = new ArrayList<>();
        mixStreamInfoList.add(srcStreamInfo);
        if (accompanyStreamInfo != null) {
            mixStreamInfoList.add(accompanyStreamInfo);
        }

        boolean streamChange = false;

        // Iterates a copy of the key set, so the loop does not walk the map's live view.
        List<String> streamIds = new ArrayList<>(streamUnitMap.keySet());
        for (String rStreamId : streamIds) {
            if (isAccompanimentStream(rStreamId))
                continue;

            if (pushStreamId != null && pushStreamId.equals(rStreamId))
                continue;

            //输入流 副唱流
            ZegoMixStreamInfo mixStreamInfo = new ZegoMixStreamInfo();
            mixStreamInfo.left = 0;
            mixStreamInfo.right = 1;
            mixStreamInfo.top = 0;
            mixStreamInfo.bottom = 1;
            mixStreamInfo.contentControl = 1;

            mixStreamInfo.soundLevelID = ZegoKuqunUtil.parserKugouUserIdFromStreamID(rStreamId);

            if (LogUtils.isDebug()) {
                LogUtils.debug(TAG,
                        "updateChorusMixStream publishStreamId：" + pushStreamId + " soundLevelID:" + mixStreamInfo.soundLevelID);
            }

            mixStreamInfo.streamID = rStreamId;
            mixStreamInfoList.add(mixStreamInfo);
            streamChange = true;
        }

        if (isListenOnly() && streamChange) {
            return;
        }


        config.inputStreamList = mixStreamInfoList.toArray(new ZegoMixStreamInfo[0]);

        // Without an RTMP URL the built config is dropped and no mix request is sent.
        if (StringUtils.isEmpty(rtmpPublishUrl)) {
            return;
        }

        // 输出流, 添加 RTMP 推流地址
        final ZegoMixStreamOutput streamToCdn = new ZegoMixStreamOutput();
        streamToCdn.isUrl = true;
        streamToCdn.target = rtmpPublishUrl;

        //设置混流到server流
        {
            final ZegoMixStreamOutput streamToServer = new ZegoMixStreamOutput();
            streamToServer.isUrl = false;
            streamToServer.target = getMixStreamId();

            config.outputList = new ZegoMixStreamOutput[]{streamToServer, streamToCdn};
        }

        // The same ID is the server output target and the mix task ID. stopPublishing reuses it to
        // end this mix.
        int result = zegoStreamMixer.mixStreamEx(config, getMixStreamId());


        if (LogUtils.isDebug()) {
            LogUtils.debug("jwh updateChorusMixStream result:" + result);
        }
    }

    /**
     * Example: roomId "r1" gives "r1_mixStream_dougou". isMixStreamId matches any ID with this
     * suffix.
     */
    String getMixStreamId() {
        return roomId + "_mixStream_dougou";
    }

    boolean isMixStreamId(String streamId) {
        return streamId != null && streamId.endsWith("_mixStream_dougou");
    }

    /**
     * Starts playing a peer's stream and records it as a chorus member paired with that peer's
     * push stream ID. In ultra-low-latency mode the receive buffer limit is set before playing,
     * and volume and audio activation are applied after.
     */
    boolean startPlayChorusStream(String pushStreamId, String streamId) {

        if (isUltraLowLatency()) {
            liveRoom.setRecvBufferLevelLimit(0, 20, streamId);
        }

        boolean isPlayStream = liveRoom.startPlayingStream(streamId, null);
        if (LogUtils.isDebug()) {
            LogUtils.debug(TAG, "jwh startPlayChorusStream isPlayStream:" + isPlayStream);
        }


        if (isUltraLowLatency()) {
            liveRoom.setPlayVolume(100, streamId);
            liveRoom.activateAudioPlayStream(streamId, true);
        }

        if (chorusMembers != null) {
            // Skipped when initChorusCollections has not run yet, so a stream played before
            // startChorus is not tracked for latency or drift.
            chorusMembers.add(new StreamInfo(pushStreamId, streamId));
        }
        return isPlayStream;
    }

    /**
     * Matches the suffix that startChorus publishes on channel 1 for the lead singer's
     * accompaniment. updateChorusMixStream uses it to avoid adding peers' accompaniments as
     * voices.
     */
    boolean isAccompanimentStream(String streamId) {
        return streamId != null && streamId.endsWith("_ktv_acc");
    }

    /**
     * Stops playback first, then removes only the first member whose streamId matches. Removal
     * happens after the loop ends, and members with a null streamId are skipped.
     */
    public void stopPlayChorusStream(String streamID) {
        liveRoom.stopPlayingStream(streamID);

        if (chorusMembers == null)
            return;

        StreamInfo removed = null;
        for (StreamInfo info : chorusMembers) {
            if (info == null)
                continue;
            if (info.streamId == null)
                continue;
            if (info.streamId.equals(streamID)) {
                removed = info;
                break;
            }
        }
        if (removed != null) {
            chorusMembers.remove(removed);
        }
    }

    //录制开始后取第一次对端延迟，用于合成时对齐远端人声
    void updatePlayQuality(ZegoPlayStreamQuality quality) {
        // Each remote frame recorded while recording sets delayPending, so the next quality report
        // after it stores its peerToPeerDelay. During a take peerDelay therefore follows the
        // latest such report.
        if (delayPending) {
            delayPending = false;
            peerDelay = quality.peerToPeerDelay;
        }
    }

    /**
     * Peer delay in ms. stopRecord converts it to samples to skip the matching start of the remote
     * voice file.
     */
    private long peerDelay = 0;


    /**
     * Parses "behavior-networkTime", the form mediaPlayerBehavior publishes. Example: "5-51000"
     * read at network time 50400 gives a delay of 600, so START is posted to run 600 ms later. The
     * listener gets "600-5".
     */
    void receiveRemoteMediaPlayerBehavior(String streamId) {
        String[] behaviorAndTime = streamId.split("-");
        // Any string without exactly one '-' is ignored, and non-numeric parts end in the
        // NumberFormatException branch.
        if (behaviorAndTime.length != 2) {
            return;
        }
        try {
            int behavior = Integer.parseInt(behaviorAndTime[0]);
            long startTime = Long.parseLong(behaviorAndTime[1]);
            long delay = startTime - ZegoNetworkTime.getNetworkTimeInfo().timestamp;
            // A target time already past cannot be met in sync, so the behavior is dropped and
            // pendingBehavior stays unchanged.
            if (delay < 0) {
                if (LogUtils.isDebug()) {
                    LogUtils.debug("jwh ZegoKtvChorusPlayerImpl",
                            "receiveRemoteMediaPlayerBehavior 任务已经超时了，直接忽略");
                }
                return;
            }

            // Recorded even when the Handler is not yet created, so syncPlaybackProgress can still
            // act on a pending START.
            pendingBehavior = behavior;

            if (behaviorHandler != null) {
                Message message = behaviorHandler.obtainMessage();
                message.what = behavior;
                message.obj = true;
                behaviorHandler.sendMessageDelayed(message, delay);
            }

            try {
                chorusCallback.onStreamId(delay + "-" + behavior);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Session setup. It installs player callbacks (player 1 only outside ultra-low-latency mode),
     * audio effects, latency and bitrate settings, the latency probe, the behavior Handler and the
     * PCM capture callbacks. It must run before mediaPlayerBehavior, which uses behaviorHandler
     * without a null check.
     */
    void initChorusSingConfig() {

        if (LogUtils.isDebug()) {
            LogUtils.debug(TAG, "jwh initChorusSingConfig");
        }

        if (!isUltraLowLatency()) {
            initSecondPlayerCallback();
        }

        initChorusSingCallback();

        applyAudioEffects();

        //设置延迟模式
        liveRoom.setLatencyMode(isUltraLowLatency() ? 4 : 2);

        // Channel 0 carries the mono voice at 96 kbps. Channel 1, used for the accompaniment
        // publish, gets 128 kbps and 2 channels below.
        liveRoom.setAudioBitrate(96000, 0);
        liveRoom.setAudioBitrate(128000, 1);

        liveRoom.setAudioChannelCount(1);

        liveRoom.setLatencyModeByChannel(4, 1);
        liveRoom.setAudioChannelCountByChannel(2, 1);

        ZegoAudioProcessing.setReverbPreset(ZegoVoiceReverbType.SOFT_ROOM);

        liveRoom.enableCamera(false, 1);


        //================ 同步时间戳的相关配置 =============


        ZegoPeerToPeerLatencyProbe.getInstance().enablePeerToPeerLatencyProbe(true, 0);
        // Probe results arrive once per 1000 ms (set below) and are stored in the matching
        // member's createTime. This iterates chorusMembers, so initChorusCollections must have run
        // before the first result.
        ZegoPeerToPeerLatencyProbe.getInstance().setZegoPeerToPeerLatencyProbeCallback(new IZegoPeerToPeerLatencyProbeCallback() {
            @Override
            public void onPeerToPeerLatencyProbeResult(String streamId, int delayTime) {
                for (StreamInfo streamInfo : chorusMembers) {
                    if (streamId.equals(streamInfo.streamId)) {
                        streamInfo.createTime = delayTime;
                    }
                }
            }
        });
        ZegoPeerToPeerLatencyProbe.getInstance().setPeerToPeerLatencyProbeInterval(1000, 0);


        // Runs scheduled behaviors on the main thread. Messages from mediaPlayerBehavior and
        // receiveRemoteMediaPlayerBehavior have no bundle position, so they start from 0 with no
        // seek. Messages from syncPlaybackProgress carry "music_seek_to" so a late joiner enters
        // mid-song.
        behaviorHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                int behaviorIntValue = msg.what;
                Bundle bundle = msg.getData();

                long startPosition = bundle.getLong("music_seek_to", 0);
                if (LogUtils.isDebug()) {
                    LogUtils.debug(TAG, "jwh smMediaPlayerBehaviorHandler" + startPosition + " behaviorIntValue:" + behaviorIntValue);
                }
                switch (behaviorIntValue) {
                    case BEHAVIOR_START:
                        currentBehavior = BEHAVIOR_START;

                        // A loaded player is resumed and then seeked only when a nonzero position
                        // was given. An unloaded one is started directly from the file at that
                        // position, and nothing happens when no path is set.
                        if (mainPlayerLoaded) {
                            if (LogUtils.isDebug()) {
                                LogUtils.debug(TAG, "jwh start resume startPosition" + startPosition);
                            }
                            ZegoPlayerManager.getPlayer(0).resume();
                            if (startPosition != 0) {
                                ZegoPlayerManager.getPlayer(0).seekTo(startPosition);
                            }
                        } else if (!StringUtils.isEmpty(songFilePath)) {
                            if (LogUtils.isDebug()) {
                                LogUtils.debug(TAG, "jwh start mSongFilePath:" + songFilePath + " startPosition：" + startPosition);
                            }
                            ZegoPlayerManager.getPlayer(0).start(songFilePath, startPosition);
                        }

                        // Player 1 mirrors player 0 only outside ultra-low-latency mode, where
                        // both players run the same file together.
                        if (!isUltraLowLatency()) {
                            if (chorusPlayerLoaded) {
                                ZegoPlayerManager.getPlayer(1).resume();
                                if (startPosition != 0) {
                                    ZegoPlayerManager.getPlayer(1).seekTo(startPosition);
                                }
                            } else if (!StringUtils.isEmpty(songFilePath)) {
                                ZegoPlayerManager.getPlayer(1).start(songFilePath, startPosition);
                            }
                        }

                        break;
                    case BEHAVIOR_STOP:
                        if (LogUtils.isDebug()) {
                            LogUtils.debug(TAG, "jwh mMediaPlayerBehaviorHandler stop");
                        }
                        ZegoPlayerManager.getPlayer(0).stop();

                        if (chorusPlayerLoaded) {
                            ZegoPlayerManager.getPlayer(1).stop();
                        }

                        // Clears the loaded flags, so the next START starts from the file rather
                        // than resuming.
                        resetPlaybackState();
                        break;
                    default:
                        break;
                }
            }
        };

        // Local capture frames are queued for the PCM writer before throttling, so the recording
        // keeps every frame.
        liveRoom.setZegoAudioRecordCallback(new IZegoAudioRecordCallback2() {

            @Override
            public void onAudioRecordCallback(byte[] bytes, int channelCount, int bitsPerSample, int sampleRate, int channelIndex) {


                if (recording) {
                    localCaptureQueue.offer(bytes);
                }

                long curMillis = SystemClock.elapsedRealtime();
                // The listener gets at most one frame per 30 ms. Example: frames at 0, 10, 20 and
                // 30 ms deliver only the ones at 0 and 30. It also gets nothing until player 0 has
                // loaded, since each delivery includes the playback position.
                if (lastRecordTime > 0 && (curMillis - lastRecordTime) < 30) {
                    return;
                }
                lastRecordTime = curMillis;

                if (chorusCallback != null && mainPlayerLoaded) {
                    try {
                        chorusCallback.onAudioFrame(bytes, channelCount, bitsPerSample, sampleRate, channelIndex, getPlayerCurrentPosition());
                    } catch (Exception e) {
                        LogUtils.error(TAG, e);
                    }
                }
            }
        });

        if (playAudioRecorder == null)
            playAudioRecorder = new ZegoPlayAudioRecorder();

        // Remote voice frames are copied out of the SDK buffer up to its limit, because the buffer
        // is not kept after the callback.
        playAudioRecorder.setPlayAudioRecorderCallback(new IZegoPlayAudioRecorderCallback() {
            @Override
            public void onPlayAudioRecorder(String streamId, ZegoAudioFrame zegoAudioFrame) {
                if (recording) {
                    //等待从播放质量回调中取对端延迟
                    delayPending = true;
                    byte[] data = new byte[zegoAudioFrame.buffer.limit()];
                    zegoAudioFrame.buffer.get(data, 0, zegoAudioFrame.buffer.limit());
                    remoteCaptureQueue.offer(data);
                }
            }

        });
    }


    /**
     * Common reset after stop, end, error or new load. STOP lets syncPlaybackProgress schedule a
     * new start, and the progress history is cleared so old samples are not compared with a new
     * run.
     */
    private void resetPlaybackState() {
        currentBehavior = BEHAVIOR_STOP;
        mainPlayerLoaded = false;
        chorusPlayerLoaded = false;
        if (timestampPairs != null) {
            timestampPairs.clear();
        }

        if (chorusTimestampMap != null) {
            chorusTimestampMap.clear();
        }
        songDuration = 0L;
    }


    /**
     * Wires player 0 as the timing source. A 100 ms process interval drives side-info progress and
     * drift checks, and its audio output is captured as the local music track while recording.
     */
    private void initChorusSingCallback() {

        if (LogUtils.isDebug()) {
            LogUtils.debug(TAG, "jwh initChorusSingCallback");
        }

        if (!isUltraLowLatency()) {
            ZegoPlayerManager.getPlayer(0).setPlayerType(1);
        }

        ZegoPlayerManager.getPlayer(0).setProcessInterval(100);
        ZegoPlayerManager.getPlayer(0).setEventWithIndexCallback(new ZegoPlayerCallback() {
            @Override
            public void onAudioBegin(int channelIndex) {
                super.onAudioBegin(channelIndex);

                if (LogUtils.isDebug()) {
                    LogUtils.debug(TAG, "onAudioBegin");
                }

                // PCM recording starts automatically when player 0's audio begins, but only if
                // setSaveRecordFold gave a temp path.
                if (!StringUtils.isEmpty(saveTempPath)) {
                    if (LogUtils.isDebug()) {
                        LogUtils.debug(TAG, "开始录音 mSaveTempPath:" + saveTempPath);
                    }
                    startPcmRecording();
                }
            }

            @Override
            public void onPlayStop(int channelIndex) {
                // Reported to the listener through onResumed with the channel index after state is
                // reset.
                resetPlaybackState();
                if (LogUtils.isDebug()) {
                    LogUtils.debug(TAG, "jwh onPlayStop");
                }
                if (chorusCallback != null) {
                    try {
                        chorusCallback.onResumed(channelIndex);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onPlayError(int errorCode, int playerIndex) {
                // An error on player 0 also stops player 1 when loaded, so the two never play
                // apart. The error code goes to the listener through onOrientationChange.
                if (chorusPlayerLoaded) {
                    ZegoPlayerManager.getPlayer(1).stop();
                }

                resetPlaybackState();
                if (LogUtils.isDebug()) {
                    LogUtils.debug(TAG, "jwh onPlayError errorCode:" + errorCode);
                }
                if (chorusCallback != null) {
                    try {
                        chorusCallback.onOrientationChange(errorCode, playerIndex);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onPlayEnd(int channelIndex) {
                if (LogUtils.isDebug()) {
                    LogUtils.debug(TAG, "jwh onPlayEnd");
                }
                resetPlaybackState();
                if (chorusCallback != null) {
                    try {
                        // Song end is reported to the listener through onHidden after the state
                        // reset.
                        chorusCallback.onHidden(channelIndex);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onLoadComplete(int channelIndex) {
                // STOP right after load means the song is ready but not started, which lets
                // syncPlaybackProgress schedule a start.
                mainPlayerLoaded = true;
                currentBehavior = BEHAVIOR_STOP;
                songDuration = getPlayerDuration();
                if (LogUtils.isDebug()) {
                    LogUtils.debug(TAG, "jwh onLoadComplete mDuration:" + songDuration);
                }
                if (chorusCallback != null) {
                    try {
                        chorusCallback.onStart(channelIndex);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onProcessInterval(long currentDuration, int channelIndex) {

                if (chorusCallback != null) {
                    try {
                        chorusCallback.onTimeUpdate(currentDuration, channelIndex);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Each tick pairs the shared network time with the playback position so peers can
                // compare progress on a common clock.
                long timestamp = ZegoNetworkTime.getNetworkTimeInfo().timestamp;
                //以100毫秒为单位的播放进度
                int codeKey = (int) (currentDuration / 100);
                long songId = 0;
                String bestHash = "";
                // Bad or missing song JSON leaves songId at 0 and bestHash empty, and the side
                // info is still sent.
                if (!StringUtils.isEmpty(songInfoJson)) {
                    try {
                        JSONObject jsonObject = new JSONObject(songInfoJson);
                        songId = jsonObject.optLong("songId");
                        bestHash = jsonObject.optString("bestHash");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("playTime", currentDuration);
                    jsonObject.put("kptk", timestamp);
                    jsonObject.put("kick", codeKey);
                    jsonObject.put("songId", songId);
                    jsonObject.put("duration", songDuration);
                    jsonObject.put("bestHash", bestHash);

                    // Only the lead singer sends progress, every 100 ms. This JSON is what
                    // receiveMediaChorusHandle parses as kick, kptk and playTime.
                    if (isMainSing() && mediaSideInfo != null) {
                        ZegoPlayerManager.sendSideInfo(mediaSideInfo, 1, jsonObject.toString());
                    }

                    if (codeKey % 10 != 0) {
                        return;
                    }

                    //存储当前时间戳
                    timestampPairs.put(codeKey, new Pair<>(timestamp, currentDuration));

                    //每个人的播放进度
                    Iterator<Map.Entry<String, LongSparseArray<Pair<Long, Long>>>> iterator = chorusTimestampMap.entrySet().iterator();
                    while (iterator.hasNext()) {

                        Map.Entry<String, LongSparseArray<Pair<Long, Long>>> entry = iterator.next();

                        String streamID = entry.getKey();

                        LongSparseArray<Pair<Long, Long>> pairs = entry.getValue();

                        Pair<Long, Long> pair = pairs.get(codeKey);

                        if (pair == null) {
                            // A peer with no sample for this second ends the whole tick, so peers
                            // after it in the map are not compared on this tick.
                            return;
                        }

                        Long otherTimestamp = (Long) pair.first;
                        Long otherCurrentDuration = (Long) pair.second;

                        //这个值 正数代表快了多少 负数代表慢了多少
                        long musicDelay = (otherTimestamp - timestamp) - (otherCurrentDuration - currentDuration);
                        // Correction happens only in ultra-low-latency mode, only while playing,
                        // and only at 30 ms or more, so small jitter causes no seeks.
                        if (isUltraLowLatency() && Math.abs(musicDelay) >= 30 && BEHAVIOR_START == currentBehavior) {
                            if (LogUtils.isDebug()) {
                                LogUtils.debug(TAG, "jwh onProcessInterval " + "当发现两个人进度偏差在一定范围时做下伴奏播放进度偏差的调整 musicDelay:" + musicDelay);
                            }
                            ZegoPlayerManager.getPlayer(0).seekTo(getPlayerCurrentPosition() - musicDelay);

                            if (chorusPlayerLoaded) {
                                ZegoPlayerManager.getPlayer(1).seekTo(getPlayerCurrentPosition() - musicDelay);
                            }
                        }

                        for (StreamInfo streamInfo : chorusMembers) {
                            if (streamID.equals(streamInfo.streamId)) {
                                streamInfo.updateTime = musicDelay;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPlayStart(int channelIndex) {

            }
        });


        //在主混流中的歌曲播放信息
        ZegoLiveRoomExtraInfo extraInfo = ZegoLiveRoomExtraInfo.getInstance();
        // Room extra-info updates are only logged, and only those for this room.
        extraInfo.setRoomExtraInfoCallback(new IZegoRoomExtraInfoCallback() {
            @Override
            public void onRoomExtraInfoUpdated(String roomId, ZegoRoomExtraInfo[] roomExtraInfoList) {

                if (!roomId.equals(KtvChorusPlayer.this.roomId))
                    return;
                if (LogUtils.isDebug()) {
                    LogUtils.debug(TAG, "onRoomExtraInfoUpdated roomID:" + roomId);
                }
            }
        });

        // Player 0's decoded output is queued as the local music track while recording.
        ZegoPlayerManager.getPlayer(0).setAudioPlayCallback(new IZegoMediaPlayerAudioPlayCallback() {
            @Override
            public void onPlayAudioData(ByteBuffer buffer, int size, int frequency, int channel, int bit) {
                if (recording) {
                    byte[] b = new byte[buffer.limit()];
                    buffer.get(b, 0, buffer.limit());
                    localMusicQueue.offer(b);
                }

            }
        });
    }


    /**
     * Player 1 only reports load completion and errors. An error also stops player 0, so the two
     * players never run apart.
     */
    private void initSecondPlayerCallback() {
        ZegoPlayerManager.getPlayer(1).setProcessInterval(100);
        ZegoPlayerManager.getPlayer(1).setEventWithIndexCallback(new ZegoPlayerCallback() {
            @Override
            public void onAudioBegin(int channelIndex) {
                super.onAudioBegin(channelIndex);
            }

            @Override
            public void onPlayStop(int channelIndex) {

            }

            @Override
            public void onPlayError(int errorCode, int playerIndex) {
                if (mainPlayerLoaded) {
                    ZegoPlayerManager.getPlayer(0).stop();
                }
                resetPlaybackState();
                if (LogUtils.isDebug()) {
                    LogUtils.debug(TAG, "jwh onPlayError errorCode:" + errorCode);
                }
                if (chorusCallback != null) {
                    try {
                        chorusCallback.onOrientationChange(errorCode, playerIndex);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onPlayEnd(int channelIndex) {
            }

            @Override
            public void onLoadComplete(int channelIndex) {
                chorusPlayerLoaded = true;
            }

            @Override
            public void onPlayStart(int channelIndex) {

            }

            @Override
            public void onProcessInterval(long currentDuration, int channelIndex) {

            }
        });

        // Player 1's output is not captured, so the local music track comes from player 0 alone.
        ZegoPlayerManager.getPlayer(1).setAudioPlayCallback(null);

    }

    /**
     * Stores song metadata and, if a file path is set, loads player 1 (outside ultra-low-latency
     * mode) and then player 0. With sendUserSong it also publishes the metadata as the
     * "RoomMusicInfo" room extra info. The final reset leaves the song stopped until a START
     * arrives.
     */
    public void initMusicResource(String songInfoJson, boolean sendUserSong) {
        this.songInfoJson = songInfoJson;

        // With no path nothing is loaded, though songInfoJson is still stored for side info.
        if (StringUtils.isEmpty(songFilePath)) {
            if (LogUtils.isDebug()) {
                LogUtils.debug(TAG, "jwh initMusicResource mSongFilePath:" + songFilePath);
            }
            return;
        }

        if (sendUserSong && !StringUtils.isEmpty(songInfoJson)) {
            ZegoLiveRoomExtraInfo.getInstance().setRoomExtraInfo("RoomMusicInfo", songInfoJson, new IZegoSetRoomExtraInfoCallback() {
                @Override
                public void onSetRoomExtraInfo(int errorCode, String roomId, String key) {

                }
            });
        }

        if (!isUltraLowLatency()) {
            ZegoPlayerManager.getPlayer(1).stop();
            ZegoPlayerManager.getPlayer(1).load(songFilePath);
        }
        //最后再load

        ZegoPlayerManager.getPlayer(0).stop();
        ZegoPlayerManager.getPlayer(0).load(songFilePath);
        if (LogUtils.isDebug()) {
            LogUtils.debug(TAG, "jwh initMusicResource mSongFilePath:" + songFilePath + " byUser:" + sendUserSong);
        }

        resetPlaybackState();
    }


    /**
     * STOP takes effect at once locally and cancels scheduled work. Any other behavior is
     * announced to peers to run one second ahead on network time, and is posted locally with the
     * same one-second delay. Example: network time 50000 publishes "5-51000" and posts START after
     * 1000 ms.
     */
    public void mediaPlayerBehavior(final int behavior) {
        //改为变状态后，在精确的时间节点触发

        if (BEHAVIOR_STOP == behavior) {
            ZegoPlayerManager.getPlayer(0).stop();
            if (chorusPlayerLoaded) {
                ZegoPlayerManager.getPlayer(1).stop();
            }

            resetPlaybackState();
            // Set after resetPlaybackState so that syncPlaybackProgress does not reschedule a
            // start from incoming progress.
            pendingBehavior = BEHAVIOR_STOP;

            if (behaviorHandler != null) {
                //停止也应该清楚掉剩余的时间
                behaviorHandler.removeCallbacksAndMessages(null);
            }
            if (LogUtils.isDebug()) {
                LogUtils.debug(TAG, "mediaPlayerBehavior 停止播放");
            }
            return;
        }

        //通知其他人在1秒后的网络时间执行该行为
        long networkTime = ZegoNetworkTime.getNetworkTimeInfo().timestamp;
        String time = behavior + "-" + (networkTime + 1000);
        // Stream extra info carries the behavior to peers. Its text matches the form parsed by
        // receiveRemoteMediaPlayerBehavior.
        liveRoom.updateStreamExtraInfo(time);
        pendingBehavior = behavior;
        if (LogUtils.isDebug()) {
            LogUtils.debug(TAG, "jwh behavior:" + behavior + " mSongFilePath:" + songFilePath + " mMediaPlayerBehaviorHandler!=null:" + (behaviorHandler != null));
        }

        behaviorHandler.sendEmptyMessageDelayed(behavior, 1000);
    }

    // kick 当前播放的100毫秒数 kptk 发送方的网络时间戳 playTime 当前的播放进度
    public void receiveMediaChorusHandle(String streamID, String info) {

        if (!isUltraLowLatency()) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(info);
            long codeKey = jsonObject.optLong("kick");
            long fromTimestamp = jsonObject.optLong("kptk");
            long currentDuration = jsonObject.optLong("playTime");

            // Missing fields read as 0 and are skipped. So are genuine zeros, such as a key of 0
            // during the first 100 ms of the song.
            if (fromTimestamp == 0 || codeKey == 0 || currentDuration == 0) {
                return;
            }

            // Runs before the whole-second filter, so any 100 ms tick can trigger a late start.
            syncPlaybackProgress(fromTimestamp, currentDuration);

            if (codeKey % 10 != 0) {
                return;
            }

            //存储对应人的当前进度
            LongSparseArray<Pair<Long, Long>> pairs = chorusTimestampMap.get(streamID);
            if (pairs == null) {
                pairs = new LongSparseArray<>();
                chorusTimestampMap.put(streamID, pairs);
            }
            pairs.put(codeKey, new Pair<>(fromTimestamp, currentDuration));

            //自己对应进度点的记录
            Pair<Long, Long> pair = timestampPairs.get(codeKey);

            // No own sample for this second yet, for example because this player started later.
            // The peer's sample stays stored for onProcessInterval to compare when its own tick
            // for that second comes.
            if (pair == null) {
                return;
            }

            Long selfTimestamp = (Long) pair.first;
            Long selfCurrentDuration = (Long) pair.second;

            // Same formula as onProcessInterval. Example: peer (10040, 5000) and own (10000, 5000)
            // give 40, and player 0 seeks 40 ms back.
            long musicDelay = (fromTimestamp - selfTimestamp) - (currentDuration - selfCurrentDuration);
            //两个人数据对比是相互的 需要做伴奏进度调整
            if (isUltraLowLatency() && Math.abs(musicDelay) >= 30 && BEHAVIOR_START == currentBehavior) {
                if (LogUtils.isDebug()) {
                    LogUtils.debug(TAG, "jwh receiveMediaChorusHandle " + "当发现两个人进度偏差在一定范围时做下伴奏播放进度偏差的调整 musicDelay:" + musicDelay);
                }

                ZegoPlayerManager.getPlayer(0).seekTo(getPlayerCurrentPosition() - musicDelay);
            }


            for (StreamInfo streamInfo : chorusMembers) {
                if (streamID.equals(streamInfo.streamId)) {
                    streamInfo.updateTime = musicDelay;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //同步播放进度
    void syncPlaybackProgress(long fromTimestamp, long currentDuration) {

        if (isListenOnly()) {
            return;
        }

        // Already playing, so nothing to schedule. Drift is left to the correction logic.
        if (BEHAVIOR_START == currentBehavior) {
            return;
        }

        ZegoNetworkTimeInfo networkTime = ZegoNetworkTime.getNetworkTimeInfo();

        if (BEHAVIOR_START == pendingBehavior) {

            long delay = fromTimestamp + 1000 - networkTime.timestamp;
            // Side info arrives every 100 ms, so without this check each message would queue
            // another START.
            if (behaviorHandler.hasMessages(BEHAVIOR_START)) {
                if (LogUtils.isDebug()) {
                    LogUtils.debug(TAG, "jwh 已经发送给主线程播放执行中了");
                }
                return;
            }
            Message message = behaviorHandler.obtainMessage();
            message.what = BEHAVIOR_START;
            message.obj = true;

            Bundle bundle = new Bundle(1);
            bundle.putLong("music_seek_to", currentDuration + 1000);
            message.setData(bundle);

            behaviorHandler.sendMessageDelayed(message, delay);
        }
    }

    /**
     * Enables local capture callbacks, creates the collections, starts preview and publishes. In
     * ultra-low-latency mode a singing member publishes voice on channel 0, and the lead singer
     * also publishes "<id>_ktv_acc" on channel 1. Otherwise an optional RTMP target is set and
     * only channel 0 is published. It ends by putting a local member at index 0.
     */
    void startChorus(String pushStreamId, String rtmpPublishUrl) {

        enableAudioRecord();

        noOp();

        initChorusCollections();

        if (LogUtils.isDebug()) {
            LogUtils.debug(TAG, "syncNtpTimestampStartChorus pushStreamId：" + pushStreamId);
        }
        // 开始预览
        liveRoom.startPreview();

        if (LogUtils.isDebug()) {
            LogUtils.debug(TAG, "jwh syncNtpTimestampStartChorus");
        }
        if (isUltraLowLatency() && !isListenOnly()) {
            liveRoom.startPublishing2(pushStreamId, "", 0, 0);
            if (isMainSing()) {
                liveRoom.startPublishing2(pushStreamId + "_ktv_acc", "", 0, 1);
            }
        } else {
            if (!StringUtils.isEmpty(rtmpPublishUrl)) {
                Map<String, Object> map = new HashMap<>();
                //RTMP URL 地址（可选参数）
                map.put("publish_custom_target", rtmpPublishUrl);
                liveRoom.setPublishConfig(map);
            }
            liveRoom.startPublishing2(pushStreamId, "", 0, 0);
        }

        // The local entry uses the pushStreamId field (set by setPushStreamId) with an empty
        // stream ID, so probe and drift updates never match it.
        chorusMembers.add(0, new StreamInfo(this.pushStreamId, ""));
    }

    //停止推流
    boolean stopPublishing(ZegoStreamMixer zegoStreamMixer) {

        // Returns false when no SDK instance is set. It cancels scheduled behaviors, and for a
        // singing lead it sends an empty-input mix request under the same mix ID and stops the
        // channel 1 publish. The return value is the result of the default stopPublishing.
        if (liveRoom == null) {
            return false;
        }

        if (LogUtils.isDebug()) {
            LogUtils.debug(TAG, "jwh stopPublishing zegoStreamMixer!=null=" + (zegoStreamMixer != null) + " isMainSing:" + isMainSing());
        }

        if (behaviorHandler != null) {
            behaviorHandler.removeCallbacksAndMessages(null);
        }

        if (isMainSing() && !isListenOnly()) {
            //原唱的停止合流
            ZegoMixStreamConfig config = new ZegoMixStreamConfig();
            config.inputStreamList = new ZegoMixStreamInfo[0];
            final ZegoMixStreamOutput streamToServer = new ZegoMixStreamOutput();
            streamToServer.isUrl = false;
            streamToServer.target = getMixStreamId();

            config.outputList = new ZegoMixStreamOutput[]{streamToServer};
            if (zegoStreamMixer != null) {
                zegoStreamMixer.mixStreamEx(config, getMixStreamId());
            }
            if (LogUtils.isDebug()) {
                LogUtils.debug(TAG, "jwh 停止混流");
            }

            liveRoom.stopPublishing(1);
        }
        boolean isStopPublishing = liveRoom.stopPublishing();

        if (LogUtils.isDebug()) {
            LogUtils.debug(TAG, "jwh isStopPublishing:" + isStopPublishing);
        }

        return isStopPublishing;
    }

    /**
     * Player 1 gets a reader only outside ultra-low-latency mode, judged by the flag at call time.
     */
    private void setMediaPlayerFileReaders() {
        if (LogUtils.isDebug()) {
            LogUtils.debug(TAG, "jwh mediaPlayerFileReader");
        }
        ZegoPlayerManager.getPlayer(0).setMediaPlayerFileReader(createFileReader());
        if (!isUltraLowLatency()) {
            ZegoPlayerManager.getPlayer(1).setMediaPlayerFileReader(createFileReader());
        }
    }


    /**
     * Routes each file-read call of the player to the state listener. When there is no listener or
     * it throws, the fallbacks are open 0, read null, seek 0 and size 0.
     */
    private ZegoMediaPlayerFileReader createFileReader() {

        ZegoMediaPlayerFileReader mediaPlayerFileReader = new ZegoMediaPlayerFileReader() {

            //打开资源,进行资源准备工作
            @Override
            public int open(String path, int playerIndex) {

                if (LogUtils.isDebug()) {
                    LogUtils.debug(TAG, "jwh open path:" + path);
                }

                if (chorusCallback != null) {
                    try {
                        return chorusCallback.queryStatus(path, playerIndex);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return 0;
            }

            //关闭资源
            @Override
            public void close(int playerIndex) {
                if (chorusCallback != null) {
                    try {
                        chorusCallback.onSeekDone(playerIndex);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public ByteBuffer read(int size, int playerIndex) {
                if (chorusCallback != null) {
                    try {
                        byte[] bytes = chorusCallback.fetchBytes(size, playerIndex);
                        if (bytes == null) {
                            return null;
                        }

                        // The bytes are wrapped in a direct buffer flipped to position 0 with
                        // limit equal to the byte count. An empty array gives a buffer of limit 0,
                        // and a null array gives null.
                        int limit = bytes.length;
                        ByteBuffer bb = ByteBuffer.allocateDirect(limit);
                        if (limit == 0) {
                            ((Buffer) bb).limit(0);
                        } else {
                            bb.put(bytes, 0, limit);
                            ((Buffer) bb).flip();
                        }
                        return bb;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            public long seek(long offset, int origin, int playerIndex) {
                if (chorusCallback != null) {
                    try {
                        return chorusCallback.queryPosition(offset, origin, playerIndex);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                return 0;
            }

            @Override
            public long getSize(int playerIndex) {
                if (chorusCallback != null) {
                    try {
                        return chorusCallback.getCounter(playerIndex);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return 0;
            }
        };

        return mediaPlayerFileReader;
    }

    /**
     * Releases both ZegoPlayerManager players. clearChorusSing calls this during teardown.
     */
    void clearRecordCallbacks() {
        ZegoPlayerManager.releasePlayer(0);
        ZegoPlayerManager.releasePlayer(1);
    }

    /**
     * Stops both players without checking the loaded flags, then resets state.
     */
    void stopBothPlayers() {
        ZegoPlayerManager.getPlayer(0).stop();
        ZegoPlayerManager.getPlayer(1).stop();
        resetPlaybackState();
    }


    /*** 返回媒体播放器的播放总时长，单位（毫秒）*/
    long getPlayerDuration() {
        // Both getPlayerDuration and getPlayerCurrentPosition read only player 0, which is the
        // timing reference for side info and drift.
        return ZegoPlayerManager.getPlayer(0).getDuration();
    }

    //毫秒
    long getPlayerCurrentPosition() {
        return ZegoPlayerManager.getPlayer(0).getCurrentDuration();
    }



    /*===================  MediaPlay end    =======================*/

    /*===================   PCM录音 与合成    =======================*/


    //采样率
    private static final int SAMPLE_RATE = 44100;
    //声道数
    private static final int CHANNEL_COUNT = 2;

    /*** 本地人的伴奏*/
    private RandomAccessFile localMusicFile;
    /*** 自己麦克风的pcm数据*/
    private RandomAccessFile localCaptureFile;
    /*** 对端人声的pcm数据*/
    private RandomAccessFile remoteCaptureFile;
    /**
     * Created lazily in initChorusSingConfig and kept across sessions. Only its callback is
     * cleared on teardown.
     */
    private ZegoPlayAudioRecorder playAudioRecorder;

    /*** 补零*/
    final byte[] silenceBuffer = new byte[1764];
    /*** 上次录音时间*/
    private long lastRecordTime;
    /**
     * tempFilePath appends file names with no separator, so paths built there equal this value
     * plus the name exactly.
     */
    private String saveTempPath;
    private String liveLocalPath;

    /**
     * Producers are SDK callbacks: remote voice from the play recorder, local voice from audio
     * record and music from player 0. The only consumer is the 10 ms writer timer.
     */
    private LinkedBlockingQueue<byte[]> remoteCaptureQueue = new LinkedBlockingQueue<>();
    private LinkedBlockingQueue<byte[]> localCaptureQueue = new LinkedBlockingQueue<>();
    private LinkedBlockingQueue<byte[]> localMusicQueue = new LinkedBlockingQueue<>();
    private boolean recording = false;
    private boolean delayPending = false;
    //PCM写入定时器
    Timer pcmWriterTimer;


    /***  设置pcm文件保存路径和直播路径*/
    public void setSaveRecordFold(String saveTempPath, String liveLocalPath) {
        // saveTempPath turns on automatic recording in onAudioBegin. liveLocalPath is deleted
        // before mixing and is passed on to the listener when the mix is done.
        this.saveTempPath = saveTempPath;
        this.liveLocalPath = liveLocalPath;

        if (LogUtils.isDebug()) {
            LogUtils.debug(TAG, "setSaveRecordFold mSaveTempPath:" + this.saveTempPath + " mLiveLocalPath:" + this.liveLocalPath);
        }
    }


    /***  开启录制*/
    public void startPcmRecording() {

        // Does nothing without a temp path. Otherwise it re-enables the play recorder, replaces
        // any open temp files with new ones and starts queuing. The writer timer is created only
        // once until cancelPcmWriter clears it.
        if (StringUtils.isEmpty(saveTempPath)) {
            return;
        }

        ZegoPlayAudioRecorder.enablePlayAudioRecorder(true, SAMPLE_RATE, CHANNEL_COUNT);

        closePcmFiles();
        localMusicFile = createPcmFile("localMusic.pcm_temp");
        localCaptureFile = createPcmFile("localCapture.pcm_temp");
        remoteCaptureFile = createPcmFile("remoteCapture.pcm_temp");


        delayPending = false;
        recording = true;


        if (pcmWriterTimer == null) {
            pcmWriterTimer = new Timer("pcm_file_writer");
            // Every 10 ms one item per track is written, either a queued buffer or 1764 zero
            // bytes, which is 10 ms of audio (44100 × 2 channels × 2 bytes / 100). This keeps the
            // three files close in time. Example: 50 ms without remote audio adds 5 silence
            // blocks, 8820 bytes.
            pcmWriterTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {

                    try {
                        // Only one queued buffer per track is drained per tick, so a backlog is
                        // written one buffer per 10 ms.
                        if (remoteCaptureQueue.isEmpty() && remoteCaptureFile != null) {
                            remoteCaptureFile.write(silenceBuffer, 0, silenceBuffer.length);
                        } else {
                            byte[] buf = remoteCaptureQueue.poll();
                            if (remoteCaptureFile != null && buf != null) {
                                remoteCaptureFile.write(buf, 0, buf.length);
                            }
                        }

                        if (localCaptureQueue.isEmpty() && localCaptureFile != null) {
                            if (LogUtils.isDebug()) {
                                LogUtils.debug(TAG, "写人声空数据");
                            }
                            localCaptureFile.write(silenceBuffer, 0, silenceBuffer.length);
                        } else {
                            byte[] buf = localCaptureQueue.poll();
                            if (localCaptureFile != null && buf != null) {
                                localCaptureFile.write(buf, 0, buf.length);
                            }
                        }

                        if (localMusicQueue.isEmpty() && localMusicFile != null) {
                            localMusicFile.write(silenceBuffer, 0, silenceBuffer.length);
                        } else {
                            byte[] buf = localMusicQueue.poll();
                            if (localMusicFile != null && buf != null) {
                                localMusicFile.write(buf, 0, buf.length);
                            }
                        }
                    } catch (IOException e) {
                        if (LogUtils.isDebug()) {
                            LogUtils.debug(TAG, "error " + Log.getStackTraceString(e));
                        }
                    } catch (UndeclaredThrowableException e) {
                        LogUtils.error(e);
                    }
                }
            }, 10, 10);
        }
    }

    /***  停止录制并在后台合成人声*/
    public void stopRecord() {

        // Stops capture in order: recorder off, queues cleared with recording false, timer
        // cancelled, then files closed. The players are stopped, and the mix then runs on a
        // background thread so file I/O stays off the caller's thread.
        ZegoPlayAudioRecorder.enablePlayAudioRecorder(false, SAMPLE_RATE, CHANNEL_COUNT);

        clearQueues();
        cancelPcmWriter();
        closePcmFiles();

        if (LogUtils.isDebug()) {
            LogUtils.debug(TAG, "jwh stopRecord mSaveTempPath:" + saveTempPath);
        }
        stopBothPlayers();

        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (LogUtils.isDebug()) {
                    LogUtils.debug(TAG, "jwh stopRecord execute");
                }
                // Temp files become final names first, because the mix below opens
                // "localCapture.pcm" and "remoteCapture.pcm".
                moveTempPcmFiles();

                String t = tempFilePath("localCapture.pcm");

                File file = new File(t);
                // An empty local voice file means nothing was captured, so no mix is made and the
                // listener gets no callback.
                if (file.length() == 0) {
                    if (LogUtils.isDebug()) {
                        LogUtils.debug(TAG, "文件未录制成功不做合成处理");
                    }
                    return;
                }

                if (FileUtils.exists(liveLocalPath)) {
                    FileUtils.deleteFile(liveLocalPath, 0);
                }

                final RandomAccessFile remoteCaptureFile = openExistingPcmFile("remoteCapture.pcm");
                final RandomAccessFile localCaptureFileFinal = openExistingPcmFile("localCapture.pcm");

                RandomAccessFile audioVoiceMixFile = createPcmFile("audioVoicMix.pcm");
                byte[] tmpBuffer = new byte[1764];
                byte[] localBuffer = new byte[1764];
                byte[] remoteBuffer = new byte[1764];

                try {

                    //按对端延迟跳过远端人声开头的采样数
                    long skipMs = (peerDelay * 44100) / 1000;
                    if (remoteCaptureFile != null) {
                        remoteCaptureFile.seek(2 * skipMs * 2);//两个声道 每个采样2字节
                    }

                    if (localCaptureFileFinal != null) {
                        localCaptureFileFinal.seek(0);
                    }

                    // The local voice length drives the mix: each chunk of up to 1764 bytes is
                    // paired with the same count from the remote file.
                    while (localCaptureFileFinal != null) {
                        int n = localCaptureFileFinal.read(localBuffer, 0, localBuffer.length);

                        if (n == -1) {
                            break;
                        }

                        // Zeroing first means a remote file that is shorter or missing leaves
                        // silence, so only the local voice remains in those samples.
                        Arrays.fill(remoteBuffer, (byte) 0);
                        //保证remoteBuffer有足够的数据，否则补0
                        if (remoteCaptureFile != null) {
                            remoteCaptureFile.read(remoteBuffer, 0, n);
                        }


                        // Steps over 16-bit samples. The n - 1 bound skips a trailing odd byte
                        // rather than reading past the data.
                        for (int i = 0; i < n - 1; i += 2) {
                            short merge = ZegoPlayerManager.combineBytes(localBuffer[i], localBuffer[i + 1]);

                            short remoteData = ZegoPlayerManager.combineBytes(remoteBuffer[i], remoteBuffer[i + 1]);
                            //相加以后就不能直接加了，要不可能会溢出
                            merge = ZegoPlayerManager.addShortSaturated(merge, remoteData);

                            // The merged sample is written low byte first.
                            tmpBuffer[i] = (byte) (merge & 0xff);
                            tmpBuffer[i + 1] = (byte) ((merge >> 8) & 0xff);
                        }
                        if (audioVoiceMixFile != null) {
                            audioVoiceMixFile.write(tmpBuffer, 0, n);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (localCaptureFileFinal != null) {
                        try {
                            localCaptureFileFinal.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (audioVoiceMixFile != null) {
                        try {
                            audioVoiceMixFile.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (remoteCaptureFile != null) {
                        try {
                            remoteCaptureFile.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                //回调
                if (chorusCallback != null) {
                    // The listener receives the voice mix path, the local music track path and
                    // liveLocalPath, with the music file left unmixed.
                    try {
                        String audioVoiceMix = tempFilePath("audioVoicMix.pcm");
                        String lMusicFilePath = tempFilePath("localMusic.pcm");
                        if (LogUtils.isDebug()) {
                            LogUtils.debug(TAG, "stopRecord mixFilePath:" + audioVoiceMix + " musicFilePath:" + lMusicFilePath + " mLiveLocalPath:" + liveLocalPath);
                        }
                        chorusCallback.onRoomMessage(audioVoiceMix, lMusicFilePath, liveLocalPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Each file is closed in its own try block, so a failure on one does not leave the others
     * open.
     */
    private void closePcmFiles() {
        try {
            if (localCaptureFile != null) {
                localCaptureFile.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            if (localMusicFile != null) {
                localMusicFile.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            if (remoteCaptureFile != null) {
                remoteCaptureFile.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * For each of the three tracks an existing final file is deleted, then the temp file is
     * renamed over it, with a copy when the rename fails.
     */
    private void moveTempPcmFiles() {

        String p = tempFilePath("localMusic.pcm");
        if (FileUtils.exists(p)) {
            FileUtils.deleteFile(p, 0);
        }
        if (!FileUtils.rename(tempFilePath("localMusic.pcm_temp"), p)) {
            FileUtils.copyFile(tempFilePath("localMusic.pcm_temp"), p);
        }

        p = tempFilePath("localCapture.pcm");
        if (FileUtils.exists(p)) {
            FileUtils.deleteFile(p, 0);
        }
        if (!FileUtils.rename(tempFilePath("localCapture.pcm_temp"), p)) {
            FileUtils.copyFile(tempFilePath("localCapture.pcm_temp"), p);
        }

        p = tempFilePath("remoteCapture.pcm");
        if (FileUtils.exists(p)) {
            FileUtils.deleteFile(p, 0);
        }
        if (!FileUtils.rename(tempFilePath("remoteCapture.pcm_temp"), p)) {
            FileUtils.copyFile(tempFilePath("remoteCapture.pcm_temp"), p);
        }
    }

    private String tempFilePath(String name) {
        return saveTempPath + name;
    }

    /**
     * recording goes false before the queues are cleared, so callbacks stop adding frames while
     * the queues are emptied.
     */
    private void clearQueues() {
        recording = false;
        localCaptureQueue.clear();
        localMusicQueue.clear();
        remoteCaptureQueue.clear();
    }


    /**
     * The field is nulled so the next startPcmRecording schedules a new timer.
     */
    private void cancelPcmWriter() {
        if (pcmWriterTimer != null) {
            pcmWriterTimer.cancel();
            pcmWriterTimer = null;
        }
    }

    private RandomAccessFile openExistingPcmFile(String name) {
        return ZegoPlayerManager.openRandomAccessFile(saveTempPath, name);
    }

    private RandomAccessFile createPcmFile(String name) {
        return ZegoPlayerManager.createOutputFile(saveTempPath, name);
    }

    /**
     * The capture format matches SAMPLE_RATE and CHANNEL_COUNT, which the recorder, the silence
     * block size and the mix arithmetic all assume.
     */
    private void enableAudioRecord() {
        ZegoAudioRecordConfig config = new ZegoAudioRecordConfig();
        config.channels = CHANNEL_COUNT;
        config.sampleRate = SAMPLE_RATE;
        config.mask = 1;
        boolean isEnableAudioRecord = liveRoom.enableSelectedAudioRecord(config);

        if (LogUtils.isDebug()) {
            LogUtils.debug("jwh ZegoKtvChorusPlayerImpl", "isEnableAudioRecord:" + isEnableAudioRecord);
        }
    }

    /**
     * Creates each collection only when it is null, so repeated calls keep existing contents. The
     * progress callbacks and the probe callback need these to exist.
     */
    void initChorusCollections() {
        if (chorusMembers == null) {
            chorusMembers = new CopyOnWriteArrayList<>();
        }

        if (timestampPairs == null) {
            timestampPairs = new LongSparseArray<>();
        }

        if (chorusTimestampMap == null) {
            chorusTimestampMap = new HashMap<>();
        }
    }

}
