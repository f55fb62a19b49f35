/*
 * Keeps a local audio player in step with a party's playback. Packets from SyncTransport reach
 * processMessage: clock replies set a mapping from server to local time, and control commands are
 * stored per slot in controlKeys and turned into calls to scheduleLocalPlay. That method either
 * arms a timed start or seeks ahead and leaves a pending request. A background loop started by
 * initPlayer sleeps on delayCondition, replays pending requests once the player is ready, starts
 * playback at the mapped time and resynchronises on drift over one second. Joins and quits go
 * through the service, and syncLock, pendingLock and seekLock guard shared state.
 */
package com.zaltatro.common.player.syncplayer;

import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.service.AudioEffectManager;
import com.zaltatro.framework.service.entity.KGMusicWrapper;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class PartyPlayClientManager {
    private static final String TAG = "PartyPlayClientManager";
    /**
     * Static, so shared by all instances: how many resumes onInfo has counted and their summed
     * duration in nanoseconds, which its log line turns into an average.
     */
    private static long resumeCount;
    private static long resumeTotalNs;
    private PartyAudioPlayer player = null;
    /**
     * Set through setPaused; while true, scheduleLocalPlay does nothing and the delay loop neither
     * replays pending requests nor corrects drift.
     */
    private boolean paused = false;
    private EffectController effectController = null;

    private boolean effectChanged = false;
    private boolean channelSet = false;
    /**
     * Speaker position index given to the effect controller, 2 by default to match the default
     * channelLabel. Type 8 commands and a final setSurroundChannel call overwrite it.
     */
    private int channel = 2;
    private String channelLabel = "此机摆放位置:中央";
    /**
     * Cleared just before scheduleLocalPlay or a seek command issues a seek, and set again on seek
     * completion, prepare, completion, error or an onInfo 2/3 event. scheduleLocalPlay and the
     * delay loop do not start or seek while it is false.
     */
    private boolean playReady = true;
    private long currentSeekNs = 0; // 正在执行的seek位置(ns)
    private long seekReqTimeNs = 0; // 当前seek请求的时间
    private long newSeekNs = 0; // 当前收到的新seek位置(ns)
    /**
     * A value of -1 means no delayed-start seek is in flight; onSeekComplete treats a value of 0
     * or more together with a positive delayPlayNs as the completion of such a seek.
     */
    private long adjustSeekMs = -1; // 调整后的Seek位置
    private long lastAdjustTimeNs = 0;
    /**
     * Lead time given to a seek before its target position must be playing. scheduleLocalPlay
     * seeks this far ahead and lets the player wait without seeking for up to twice this value;
     * play commands and onPrepared reset it to this default.
     */
    private long seekDelayTimeNs = 2000000000; // 2秒
    private int retryCount = 0;

    /**
     * playStarted and pauseStartNs feed only the resume statistics in onInfo; onPrepared sets the
     * first and clears the second.
     */
    private boolean playStarted = false;
    private long pauseStartNs = 0;
    private long partyId = 0;
    private long ownerId = 0;
    private long userId = 0;
    private long clientId = 0;
    private int syncMode = 0;
    private String userName = null;
    private String userIcon = null;
    /**
     * Outgoing party messages are handed to this service; setService also derives serviceConnected
     * from whether it is null.
     */
    PartyService service = null;
    private boolean joined = false;
    /**
     * A join that could not be sent yet. setServiceConnected sends it once the service connects; a
     * successful join reply clears the party id and quitParty clears both ids.
     */
    private long pendingPartyId = 0;
    private long pendingClientId = 0;
    private String pendingUserName = null;
    private String pendingUserIcon = null;
    private int errorCode = 0;
    private String currentFileName = "/data/local/tmp/aa.mp3";
    private String extraTitle = null;
    private String extraSubtitle = null;
    private long mixId = 0;
    private String songName = null;
    private long targetUserId = 0;
    private String targetUserName = null;
    private boolean inParty = false;
    private boolean seekReady = false;
    private boolean serviceConnected = false;

    long pendingSyncNs = 0;
    /**
     * Clock mapping: a server time S corresponds to local time S - syncServerTimeNs +
     * syncLocalTimeNs. minSyncTimeNs holds the smallest accepted round-trip delay, and 0 means no
     * mapping yet, which keeps scheduleLocalPlay from acting.
     */
    long syncServerTimeNs = 0;
    long syncLocalTimeNs = 0;
    long minSyncTimeNs = 0;
    long lastSyncRequestNs = 0; // 最后一次请求同步时间

    /**
     * Set when a sync reply arrives and cleared when a request is sent; while it is false
     * requestSyncTime waits at least 10 seconds between requests.
     */
    boolean syncReceived = false;
    /**
     * Held while the mapping is read or written so readers get syncServerTimeNs and
     * syncLocalTimeNs from the same sample.
     */
    private Lock syncLock = new ReentrantLock(true);
    private SyncTransport transport = null;
    /**
     * Latest play request that could not be acted on yet: server play time, position in
     * milliseconds and the local time it was stored. The delay loop takes and clears it under
     * pendingLock once the player can play.
     */
    long pendingPlayTimeNs = 0;
    long pendingPts = 0;
    long pendingStartNs = 0;


    private Lock pendingLock = new ReentrantLock(true);
    /**
     * One clock sample: the server and local time of the same instant plus the delay it was
     * measured with.
     */
    public class SyncTimeInfo {
        public long serverTimeNs;
        public long localTimeNs;
        public long delayNs;
    };

    /**
     * Clock samples keyed by server address; remote ones come from type 12 commands and local ones
     * from accepted sync replies, and each put replaces the previous sample for that address.
     */
    HashMap<String, SyncTimeInfo> remoteSyncTimes = new HashMap<String, SyncTimeInfo>();
    HashMap<String, SyncTimeInfo> localSyncTimes = new HashMap<String, SyncTimeInfo>();

    /**
     * Set once either sample map has received a value.
     */
    boolean syncHasValue = false;
    // 默认的派对服务器地址
    String serverAddress = "203.0.113.10:9006";
    /**
     * Host part of serverAddress, given to the transport; setServerAddress replaces it only for a
     * host:port value.
     */
    String serverHost = "203.0.113.10";

    /**
     * Last control command per slot, the slot coming from getControlKeyStep or a type 15 packet's
     * key. Slot 62 holds the latest play, seek, pause or resume and feeds the drift check; writes
     * and the drift check synchronize on the map.
     */
    HashMap<Integer, PartyPacketCodec.PlayControlPacket> controlKeys = new HashMap<>();

    /**
     * Local time and player position at the moment waitUntilPlayTime started the player.
     */
    private long startSystemNs = 0;
    private long startPositionMs = 0;
    /**
     * Server play time and position from the most recent play command; onPrepared and
     * waitUntilPlayTime reschedule from these.
     */
    private long playTimeNs = 0;
    private long playPositionMs = 0;
    /**
     * Local time at which the position reached by a delayed-start seek should play; a positive
     * value keeps the delay loop from sleeping and lets onSeekComplete recognise such a seek.
     */
    long delayPlayNs = 0;
    /**
     * Local start time armed by scheduleLocalPlay; the loop takes it, resets it to 0 and waits
     * until then in waitUntilPlayTime.
     */
    long localPlayTimeNs = 0;
    /**
     * Loop flag for runDelayPlayLoop; release clears it and the loop ends after its current pass.
     */
    boolean running = false;
    /**
     * Counts handled sync replies; requestSyncTime and processMessage log only the first few.
     */
    long syncMsgCount = 0;

    /**
     * Set by the delay loop once a clock mapping exists, the party is joined and a prepare or seek
     * has completed; a successful join reply clears it.
     */
    boolean syncReady = false;
    /**
     * Party play state reported to the listener with command 2: 1 after prepare, 2 after a seek, 3
     * while playing, 4 after a pause or a flagged seek, 5 after resume. Only state 3 lets
     * scheduleLocalPlay act.
     */
    private int playState = 2;

    /**
     * delayCondition wakes the delay loop and cuts short the wait in waitUntilPlayTime; each
     * signal and wait on it is done while holding delayLock.
     */
    private Lock delayLock = new ReentrantLock(true);
    private Condition delayCondition = delayLock.newCondition();

    /**
     * True while waitUntilPlayTime waits for a start time; wakeDelayLoop clears it so a newer
     * command cancels that start.
     */
    private boolean waitingForStart = false;

    /**
     * True from onPrepared until completion, error, an onInfo 2/8 event or a prepare command; no
     * timed start or seek happens while it is false.
     */
    private boolean isPrepared = false;
    /**
     * Held while seek state such as playReady, currentSeekNs and newSeekNs is changed around a
     * seek.
     */
    private Lock seekLock = new ReentrantLock(true);
    private Condition seekCondition = seekLock.newCondition();

    /**
     * 延迟播放的线程函数 如果有延迟播放需求,将主动休眠等待,到达指定的时间后唤醒,并进行SEEK OPERRATION 这样的设计尽量避免了自旋 使延迟播放更加准时
     */
    Runnable delayPlayRunnable = new Runnable() {
        // Body of the background thread started by initPlayer; an exception escaping
        // runDelayPlayLoop is logged and ends the thread.
        @Override
        public void run() {
            LogUtils.info(TAG, "====run render start");
            try {
                LogUtils.info(TAG, "====call DelayPlayThread");
                runDelayPlayLoop();
                LogUtils.info(TAG, "====call DelayPlayThread end");
            } catch (Exception e) {
                if (LogUtils.isDebug) {
                    LogUtils.error(TAG, "DelayPlayThread Exception:" + e);
                }
                e.printStackTrace();
            } finally {
                LogUtils.info(TAG, "====run render end");
            }
        }
    };

    /**
     * Stores the address and, for a value with exactly one colon such as host:port, takes the part
     * before it as the host; any other form keeps the previous host. An existing transport is
     * redirected at once.
     */
    public void setServerAddress(String serverAddr) {
        serverAddress = serverAddr;
        String[] hostPort = serverAddr.split(":");
        if (hostPort.length == 2) {
            try {
                serverHost = hostPort[0];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (transport != null) {
            transport.setRemoteHost(serverHost);
        }
    }

    /**
     * Connection state follows whether a service is given, so passing null counts as a disconnect
     * and saves a joined party as pending.
     */
    public void setService(PartyService s) {
        LogUtils.info(TAG, "====setService service:" + s);
        service = s;
        if (service != null) {
            setServiceConnected(true);
        } else {
            setServiceConnected(false);
        }
    }

    public void setServiceConnected(boolean connected) {
        serviceConnected = connected;
        // Without a transport the stored minimum delay is dropped, so the next sync reply is
        // accepted whatever its delay.
        if (transport == null) {
            minSyncTimeNs = 0;
            if (serviceConnected) {
            }
        }
        // On disconnect a joined party is saved as pending so a later reconnect rejoins it. The
        // saved client id is the user id.
        if (!serviceConnected && joined) {
            pendingPartyId = partyId;
            pendingClientId = userId;
            pendingUserName = userName;
            pendingUserIcon = userIcon;
        }
        // Sends the saved join as message type 6 once connected; this covers joinParty calls made
        // while offline and parties saved on an earlier disconnect.
        if (serviceConnected && pendingPartyId > 0 && pendingClientId > 0) {
            sendPartyRequest(6, pendingPartyId, pendingClientId, pendingClientId, pendingUserName, pendingUserIcon);
        }
    }

    /**
     * Creates the transport, points it at serverHost, opens it and runs it on the background
     * executor. Received data reaches processMessage only while the transport reports its TCP link
     * as connected; the minimum delay is reset so the first reply sets a fresh mapping.
     */
    public void initTransport() {
        minSyncTimeNs = 0;
        transport = new SyncTransport(this, new SyncTransport.TransportListener() {
            @Override
            public void onReceive(Object owner, final byte[] data, int size, boolean tcpConnected) {
                if (tcpConnected) {
                    processMessage(data, size);
                }
            }
        });
        if (transport != null) {
            transport.setRemoteHost(serverHost);
            transport.open();
            BackgroundExecutor.getInstance().execute(transport);
        }
    }

    /**
     * Every local time in this class comes from this clock, so the mapping, armed start times and
     * drift checks share one time base.
     */
    public long getSystemTimeNs() {
        return PartyPacketCodec.currentTimeNanos();
    }

    /**
     * 本地设备初始化代码
     */
    public void initPlayer() {
        // Order matters here: the effect controller gets the current channel before any listener
        // event, the transport is created after the player so incoming commands find it, and the
        // delay loop thread starts last, outside the null check.
        player = new PartyAudioPlayer();
        if (player != null) {
            player.init();
            effectController = new EffectController();
            effectController.applyChannelLayout(channel, true);
            channelSet = true;
            player.setPlayerListener(new PartyAudioPlayer.PlayerListener() {
                // A prepared stream unblocks the delay loop and at once reschedules the last play
                // command with messageType 2, so a song that finishes preparing after its play
                // command still starts at the party's position; the seek lead time is reset first.
                @Override
                public void onPrepared() {
                    Log.d(TAG, "==== onPrepared========");
                    KGMusicWrapper wrapper = (KGMusicWrapper) AudioEffectManager.getInstance().getCurrentMusic();
                    if (wrapper != null && wrapper.getMixId() == mixId) { // 当前正常播放的歌曲和列表歌曲一致，
                        isPrepared = true;
                        Log.d(TAG, "====onPrepared====CurrentMixId:" + wrapper.getMixId()
                                + " mFileMixid:" + mixId);
                    } else {
                        isPrepared = true;
                    }
                    if (playbackListener != null) {
                        playbackListener.onPrepared();
                    }
                    playStarted = true;
                    pauseStartNs = 0;
                    seekReady = true;
                    playReady = true;
                    seekDelayTimeNs = 2000000000;
                    delayLock.lock();
                    delayCondition.signalAll();
                    delayLock.unlock();
                    scheduleLocalPlay(playTimeNs, playPositionMs, 2);
                }

                // Three cases: a delayed-start seek only marks the player ready and wakes the loop
                // so it replays the pending start; a newer seek target that arrived meanwhile is
                // issued next, chaining seeks until the latest is reached; otherwise the seek is
                // finished and, if it came from a seek command, message type 18 reports the client
                // id and that command's time.
                @Override
                public void onSeekComplete() {
                    LogUtils.info(TAG, "====onSeekComplete  pts:" + (player == null ? -1 : player.getCurrentPosition()));
                    LogUtils.info(TAG, "====onSeekComplete 2 pts:" + (player == null ? -1 : player.getCurrentPosition()));

                    if (adjustSeekMs >= 0 && delayPlayNs > 0) {
                        seekLock.lock();
                        playReady = true;
                        seekCondition.signalAll();
                        seekLock.unlock();
                        delayLock.lock();
                        delayCondition.signalAll();
                        delayLock.unlock();
                        Log.i(TAG, "1 OnSeekComplete time mSaveAdjustSeekMs: " + adjustSeekMs
                                + " Position" + (player == null ? -1 : player.getCurrentPosition()));
                    } else if (newSeekNs != currentSeekNs && newSeekNs >= 0) {
                        // Example: a seek to 30,000,000,000 ns arrives while a seek to 20,000 ms
                        // runs. newSeekNs differs from currentSeekNs, so this branch copies it and
                        // seeks to 30,000 ms, and the next completion reaches the final branch.
                        Log.i(TAG, "0 OnSeekComplete time mNewSeekNs: " + newSeekNs
                                + " mCurrentSeekNs" + currentSeekNs);
                        seekLock.lock();
                        currentSeekNs = newSeekNs;
                        seekLock.unlock();
                        if (player != null) {
                            // Seek positions are held in nanoseconds, while the player takes
                            // milliseconds.
                            player.seekTo(currentSeekNs / (1 * 1000 * 1000));
                        }
                    } else {
                        Log.i(TAG, "1-3 OnSeekComplete time mNewSeekNs: " + newSeekNs
                                + " mCurrentSeekNs" + currentSeekNs);

                        seekLock.lock();
                        playReady = true;
                        seekReady = true;
                        seekCondition.signalAll();
                        seekLock.unlock();
                        if (seekReqTimeNs > 0) {
                            PartyPacketCodec.IdPairPacket pair = new PartyPacketCodec.IdPairPacket();
                            pair.clientId = clientId;
                            pair.timeNs = seekReqTimeNs;
                            byte[] data =
                                    PartyPacketCodec.encodeIdPair(pair);
                            dispatchPartyMessage(18, partyId, null, data);
                        }
                    }
                    Log.i(TAG, "3 OnSeekComplete time mNewSeekNs: " + newSeekNs + " mCurrentSeekNs"
                            + currentSeekNs);
                }

                // End of stream clears isPrepared, so no timed start runs until the next prepare.
                @Override
                public void onCompletion() {
                    isPrepared = false;
                    if (playbackListener != null) {
                        playbackListener.onCompletion();
                    }
                    playReady = true;
                }

                // Event 2/5 while playStarted counts a resume and adds the time since pauseStartNs
                // when that is positive; once more than five are counted, the next one clears
                // playStarted. Event 2/8 clears isPrepared and 2/3 marks the player ready, and
                // every event goes on to the playback listener.
                @Override
                public void onInfo(int what, int extra) {
                    Log.i(TAG, "OnInfo what" + what + " extra " + extra);
                    if (playStarted) {
                        if (what == 2 && extra == 5) {
                            if (resumeCount > 5) {
                                playStarted = false;
                            } else if (pauseStartNs > 0) {
                                resumeCount++;
                                resumeTotalNs += getSystemTimeNs() - pauseStartNs;
                                Log.i(TAG, "OnInfo what" + what + " extra " + extra + " ResumCount:"
                                        + resumeCount + " resumetime:"
                                        + resumeTotalNs / resumeCount);
                            }
                        }
                    }

                    if (what == 2 && extra == 8) {
                        isPrepared = false;
                    }

                    if (what == 2 && extra == 3) {
                        playReady = true;
                    }

                    if (what == 2 && extra == 6) {
                        Log.i(TAG, "OnInfo what" + what + " extra " + extra + " Position:" + (
                                player == null ? -1 : player.getCurrentPosition())
                        );
                    }
                    if (playbackListener != null) {
                        playbackListener.onInfo(what, extra);
                    }
                }

                // An error clears isPrepared but sets playReady, so later seeks are not held back
                // by the failed operation.
                @Override
                public void onError(int what, int extra, String s) {
                    isPrepared = false;
                    playReady = true;
                    if (playbackListener != null) {
                        playbackListener.onError(what, extra, s);
                    }
                }
            });


            // Applies the default server address before initTransport, which reads serverHost.
            setServerAddress("203.0.113.10:9006");
            initTransport();
        }
        // The delay loop runs on the shared background executor until release clears running.
        BackgroundExecutor.getInstance().execute(delayPlayRunnable);
    }

    // runDelayPlayLoop主要处理延迟播放的消息，如果是立即播放的消息，则直接播放
    private void runDelayPlayLoop() {
        if (LogUtils.isDebug) {
            LogUtils.error(TAG, "DelayPlayThread start");
        }
        running = true;
        // Each pass sleeps up to 500 ms unless a start or delayed seek is armed and the player is
        // prepared and ready, then in order runs an armed start, replays a pending request, checks
        // drift every 3 seconds and updates syncReady. A signal on delayCondition ends the sleep
        // early.
        while (running) {
            long playTimeNs;
            try {
                delayLock.lock();
                if (localPlayTimeNs <= 0 && delayPlayNs <= 0 || !playReady || !isPrepared) {
                    delayCondition.awaitNanos(500000000);
                }
            } catch (Exception e) {
                if (LogUtils.isDebug) {
                    LogUtils.error(TAG, "DelayPlayThread Exception:" + e);
                }
                e.printStackTrace();
            } finally {
                // Taking the armed start and zeroing it in the finally block, still under the
                // lock, runs each armed time once, even when the wait threw.
                playTimeNs = localPlayTimeNs;
                localPlayTimeNs = 0;
                delayLock.unlock();
            }

            // This local playTimeNs is the armed local start time, not the field of the same name,
            // which holds the server play time.
            if (playTimeNs > 0) {
                if (LogUtils.isDebug) {
                    LogUtils.info(TAG, "localPlayer2 entry localPlaytimeNs" + playTimeNs + "//" +
                            localPlayTimeNs);
                }
                waitUntilPlayTime(playTimeNs);
                if (LogUtils.isDebug) {
                    LogUtils.info(TAG, "localPlayer2 end");
                }
            }

            if (pendingPlayTimeNs > 0) { // 等待同步时间
                if (player != null) {
                    int status = player.getStatus();
                    // Only player statuses 4 and 6 allow a replay here, although scheduleLocalPlay
                    // itself also accepts status 5.
                    if ((status == 4 || status == 6)) {
                        // minSyncTimeNs为0的话就一直等待
                        if (minSyncTimeNs > 0 && playReady && !paused && isPrepared) {
                            // The request is taken and cleared under pendingLock before
                            // scheduling, because scheduleLocalPlay may store a new one while it
                            // runs.
                            pendingLock.lock();
                            long playTime = pendingPlayTimeNs;
                            long pts = pendingPts;
                            pendingPlayTimeNs = 0;
                            pendingPts = 0;
                            pendingStartNs = 0;
                            pendingLock.unlock();

                            scheduleLocalPlay(playTime, pts, 1);
                        }
                    }
                }
            }

            if (service != null && syncMsgCount >= 20 && syncMsgCount > 100) {
                if (minSyncTimeNs < 10000000) {
                } else if (minSyncTimeNs == 10000000) {
                }
            }
            // Drift check, at most once per 3 seconds after the previous check or start;
            // lastAdjustTimeNs is refreshed whether or not a correction is made.
            if (isPrepared && serviceConnected && minSyncTimeNs > 0 && playReady && !paused
                    && getSystemTimeNs() - lastAdjustTimeNs > 3000000000L) {
                PartyPacketCodec.PlayControlPacket remote;
                synchronized (controlKeys) {
                    remote = controlKeys.get(62);
                }

                // Only a stored play command (slot 62, operation 1) with the player in status 5 is
                // checked.
                if (remote != null && remote.operaType == 1
                        && player != null
                        && player.getStatus() == 5) {
                    long playPosition = remote.arg;
                    long playtimeNs = remote.timeNs;
                    syncLock.lock();
                    long serverTime = syncServerTimeNs;
                    long localTime = syncLocalTimeNs;

                    syncLock.unlock();
                    // Expected position is the command's position plus the time elapsed since its
                    // start mapped to the local clock. Example: position 10,000 ms mapped to local
                    // time T, checked at T + 30 s, expects 40,000 ms; a player at 38,700 ms is
                    // 1,300 ms behind, past the 1,000 ms limit, so playback is rescheduled.
                    long adjustPostion = playPosition + (getSystemTimeNs()
                            - (playtimeNs - serverTime) - localTime) / 1000000;

                    long relativePosition = startPositionMs + (getSystemTimeNs() - startSystemNs) / 1000000;
                    long point = player.getCurrentPosition();
                    long diffTimeMs2 = relativePosition - point;
                    long diffTimeMs = adjustPostion - point;
                    if (Math.abs(diffTimeMs) > 1000) {
                        // 如果相位差大于1000ms，则进行调整，否则不管
                        if (LogUtils.isDebug) {
                            LogUtils.info(TAG, "Need adjust DelayPlayThread diffTimeMs" + diffTimeMs
                                    + " calculatePtsMs:" + adjustPostion +
                                    " position:" + point + " syncServerTimeNs:" + serverTime
                                    + " syncLocalTimeNs:" +
                                    localTime);
                        }
                        if (LogUtils.isDebug) {
                            LogUtils.info(TAG, "Need adjust DelayPlayThread diffTimeMs2" + diffTimeMs2
                                    + " calculatePtsMs2:" + adjustPostion +
                                    " position:" + point + " syncServerTimeNs:" + serverTime
                                    + " syncLocalTimeNs:" +
                                    localTime);
                        }

                        // setPaused(false) clears the paused flag that scheduleLocalPlay requires
                        // and pauses the player, which the reschedule then starts again at the
                        // computed time.
                        setPaused(false);
                        scheduleLocalPlay(playtimeNs, playPosition, 0);
                    }
                }
                lastAdjustTimeNs = getSystemTimeNs();
            }
            // syncReady becomes true only here, once per join, since a successful join reply
            // resets it.
            if (!syncReady && minSyncTimeNs > 0 && inParty && seekReady) {
                syncReady = true;
            }
        }
        if (LogUtils.isDebug) {
            LogUtils.info(TAG, "DelayPlayThread end");
        }
    }

    /**
     * 本地播放
     *
     * @param playtimeNs 播放时间 nanosencond
     * @param ptsMs      播放的位置,单位毫秒 millissencond
     */
    public void scheduleLocalPlay(long playtimeNs, long ptsMs, int messageType) {
        // Nothing happens unless a player exists, the party state is 3 and playback is not paused.
        // messageType does not change the result: callers pass 0 from drift correction and
        // rescheduling, 1 from a pending replay, 2 from onPrepared, or a command's flag.
        if (player != null && playState == 3 && !paused) {
            int status = player.getStatus();
            // Until the player is prepared, the clock is mapped and the status is 4, 5 or 6, the
            // request is stored as pending for the delay loop instead of dropped; a newer call
            // overwrites an older pending request.
            if (!isPrepared
                    || minSyncTimeNs == 0 || player == null ||
                    !(status == 4
                            || status == 5
                            || status == 6)) {
                pendingLock.lock();
                pendingPlayTimeNs = playtimeNs;
                pendingPts = ptsMs;
                pendingStartNs = getSystemTimeNs();
                pendingLock.unlock();
                if (LogUtils.isDebug) {
                    LogUtils.info(TAG, "localPlayer not ready," + "try again, status:" + (player != null ? status : null) +
                            " mIsPrepared:" + isPrepared + " mMinSyncTimeNs" + minSyncTimeNs);
                }
                return;
            }
            syncLock.lock();
            long serverTime = syncServerTimeNs;
            long localTime = syncLocalTimeNs;
            syncLock.unlock();
            // Maps the server play time onto the local clock, then shifts it by the gap between
            // the player's position and the commanded one to get the local time at which the
            // current position should play. Example: command position 10,000 ms, player at 10,500
            // ms, mapped start 1,000 ms from now: timestamp is 1,500 ms from now.
            long startTimeNs = playtimeNs - serverTime + localTime;
            long timestamp = startTimeNs + (player.getCurrentPosition() - ptsMs) * 1000000;
            long delayTimeNs = timestamp - getSystemTimeNs();
            if (LogUtils.isDebug) {
                LogUtils.info(TAG, "localPlayer wait ts:" + (delayTimeNs / 1000000)
                        + "." + Math.abs(delayTimeNs % 1000000) + " ms");
            }
            // The player can simply wait and start when it is not late and either the wait is
            // within twice the seek lead time (4 s by default) or its position is not beyond where
            // the stream will be at that moment; otherwise it seeks ahead.
            if (delayTimeNs >= 0
                    && (delayTimeNs <= 2 * seekDelayTimeNs
                    || player.getCurrentPosition() <= ptsMs + delayTimeNs / 1000000)) {
                delayLock.lock();
                try {
                    delayPlayNs = 0;
                    seekDelayTimeNs = 2000000000;
                    // Arms the start for the loop, which waits for it in waitUntilPlayTime;
                    // delayPlayNs is cleared because no delayed seek is needed.
                    localPlayTimeNs = startTimeNs + (player.getCurrentPosition() - ptsMs) * 1000000;
                    Log.i(TAG, "localPlayer pts serverPts: " + ptsMs
                            + " CurrentPosition:" + player.getCurrentPosition()
                            + " localPlaySystemTimeNs:" + localPlayTimeNs
                            + " getSystemTime:" + getSystemTimeNs());
                    delayCondition.signalAll();
                } catch (Exception e) {
                    LogUtils.info(TAG, "localPlayer====start Exception " + e);
                } finally {
                    delayLock.unlock();
                }
                return;
            } else {
                if (LogUtils.isDebug) {
                    LogUtils.info(TAG, "localPlayer getCurrentPosition:" + player.getCurrentPosition() + " serverPts" + ptsMs);
                }
            }
            Log.i(TAG, "localPlayer localPlayTimeNs: " + timestamp + "-" + getSystemTimeNs()
                    + " syncServerTimeNs:" + serverTime
                    + " syncLocalTimeNs:" + localTime
                    + " serverPlaytimeNs:" + playtimeNs
                    + " serverPts:" + ptsMs
                    + " mSeekDelayTimeNs:" + seekDelayTimeNs
            );

            // Stored as pending before seeking: after the seek completes the loop replays it, and
            // with the player now at the seek target the wait comes out short and non-negative,
            // taking the branch above.
            pendingLock.lock();
            pendingPlayTimeNs = playtimeNs;
            pendingPts = ptsMs;
            pendingStartNs = getSystemTimeNs();
            pendingLock.unlock();

            if (player == null) {
                if (LogUtils.isDebug)
                    LogUtils.info(TAG, "localPlayer mPartyPlayManager is null");
                return;
            }
            if (LogUtils.isDebug)
                LogUtils.info(TAG, "localPlayer 1");
            seekLock.lock();
            boolean ready = playReady; // 前一个seek没有完成,继续等待,直到有一个确定的播放状态
            seekLock.unlock();
            // While an earlier seek is unfinished no new seek is issued; the pending request
            // stored above is replayed after it.
            if (!ready) {
                Log.i(TAG, "localPlayer seek wait complete and adjust localplaytime:" + (startTimeNs
                        - getSystemTimeNs()));
                return;
            }
            if (LogUtils.isDebug)
                LogUtils.info(TAG, "localPlayer 2");
            long adjustPts = (getSystemTimeNs() - timestamp + seekDelayTimeNs) / 1000000 + player.getCurrentPosition();
            // Seeks to where the stream will be seekDelayTimeNs from now. Example: position 10,000
            // ms whose mapped start was 3 s ago, with the 2 s default lead: adjustSeekMs is 10,000
            // + 5,000 = 15,000 ms and delayPlayNs is the mapped start plus 5 s, that is 2 s from
            // now.
            adjustSeekMs = ptsMs + (seekDelayTimeNs + getSystemTimeNs() - localTime + serverTime - playtimeNs)
                    / 1000000;
            delayPlayNs = startTimeNs + (adjustSeekMs - ptsMs) * 1000000;
            Log.i(TAG, "localPlayer delay time: " + (startTimeNs - getSystemTimeNs())
                    + " getCurrentPosition:" + player.getCurrentPosition()
            );
            // A target at or beyond the duration is reported to the playback listener as
            // completion, and the seek then goes to position 0.
            if (adjustSeekMs >= player.getDuration()) {
                if (playbackListener != null) {
                    playbackListener.onCompletion();
                }
                Log.i(TAG, "localPlayer completed, ignore it: " + adjustSeekMs
                        + " getCurrentPosition:" + player.getCurrentPosition() + " getDuration:" + player.getDuration()
                );
                adjustSeekMs = 0;
            }
            // playReady is cleared under seekLock before the seek so other callers see a seek in
            // flight; a negative target is clamped to 0.
            seekLock.lock();
            playReady = false;
            if (adjustSeekMs < 0) {
                adjustSeekMs = 0;
            }
            seekLock.unlock();
            player.seekTo(adjustSeekMs);
            Log.i(TAG, "localPlayer mSaveAdjustSeekMs: " + adjustSeekMs +
                    "/" + adjustPts + " mSeekDelayTimeNs:" + seekDelayTimeNs +
                    " DelayPlaytime:" + (delayPlayNs - getSystemTimeNs())
                    + " getCurrentPosition:" + player.getCurrentPosition()
            );
        }
    }

    /**
     * 等待到指定的本地系统时间后开始播放
     *
     * @param localStartSystemNs
     */
    public void waitUntilPlayTime(long localStartSystemNs) {
        // The wait is measured against the armed local time, while the later checks use the last
        // play command held in playTimeNs and playPositionMs.
        long delayTimeNs = localStartSystemNs - getSystemTimeNs();
        LogUtils.info(TAG, "localPlayer2 start waittimeNs: " + delayTimeNs
                + " nanoTime:" + getSystemTimeNs()
                + " mMinSyncTimeNs:" + minSyncTimeNs
        );
        // Already late: rather than starting at the wrong position, the last play command is
        // rescheduled, which may seek.
        if (delayTimeNs < 0) {
            scheduleLocalPlay(playTimeNs, playPositionMs, 0);
            return;
        }
        // The wait loops because awaitNanos also returns on any signal; it ends when the time is
        // reached or wakeDelayLoop clears waitingForStart for a newer command.
        waitingForStart = true;
        long waitNs = delayTimeNs;
        while (waitNs > 0 && waitingForStart) {
            try {
                delayLock.lock();
                delayCondition.awaitNanos(waitNs);
            } catch (Exception e) {
                LogUtils.info(TAG, "localPlayer2====start Exception " + e);
            } finally {
                delayLock.unlock();
            }
            waitNs = localStartSystemNs - getSystemTimeNs();
        }
        syncLock.lock();
        long serverTime = syncServerTimeNs;
        long localTime = syncLocalTimeNs;
        syncLock.unlock();
        // Just before starting, the target time is recomputed from the current position and
        // mapping; if it is off by more than 10 ms, for example after a new clock sample, playback
        // is rescheduled instead of started.
        long timestampNs = playTimeNs - serverTime + localTime
                + (player.getCurrentPosition() - playPositionMs) * 1000000;
        long adjustNetDiff = 10 * 1000 * 1000;
        if (Math.abs(timestampNs - getSystemTimeNs()) > adjustNetDiff) { //10ms
            LogUtils.info(TAG, "localPlayer2====adjust  difftime:" + Math.abs(timestampNs
                    - getSystemTimeNs()));
            scheduleLocalPlay(playTimeNs, playPositionMs, 0); // 重新校准时间
            return;
        }
        // A cancelled wait, a missing player or a state other than 3 skips the start. Setting
        // lastAdjustTimeNs to the start time makes the first drift check wait 3 seconds.
        if (waitingForStart && player != null && playState == 3) {
            startSystemNs = getSystemTimeNs();
            startPositionMs = player.getCurrentPosition();
            LogUtils.info(TAG, "localPlayer2====start pst:" + (startPositionMs));
            player.start();
            lastAdjustTimeNs = startSystemNs;
        }

        LogUtils.info(TAG, "localPlayer2 start delayTimeMs: "
                + delayTimeNs / 1000000
                + ",end SystemTimeNs:"
                + getSystemTimeNs()
                + "relativeSystemTimeNs:" + (getSystemTimeNs() - syncLocalTimeNs));
    }

    /**
     * Applies an externally measured sample under syncLock when its delay is positive and either
     * smaller than the current minimum, there is no minimum, or its local time is more than 1,200
     * s past the stored one, so an old sample is eventually replaced. The local time is stored as
     * given, without the half-delay shift used for sync replies.
     */
    public void updateSyncTime(long serverTimeNs, long localTimeNs, long time) {
        syncLock.lock();
        if (time > 0 && (time < minSyncTimeNs || minSyncTimeNs == 0
                || localTimeNs - syncLocalTimeNs > 1200000000000L)) {
            minSyncTimeNs = time;
            syncLocalTimeNs = localTimeNs;
            syncServerTimeNs = serverTimeNs;
            Log.i(TAG, "AAABBB UDP" + " update SYNC time" + " syncLocalTimeNs: "
                    + localTimeNs + " syncServerTimeNs:" + syncServerTimeNs + " minSyncTimeNs:"
                    + time
                    + " getSystemTime:" + getSystemTimeNs());
        }
        syncLock.unlock();
    }

    // 按间隔向服务请求时间同步
    public void requestSyncTime() {
        // Rate limit: at least 1 s between requests, 10 s while the previous request is
        // unanswered, and 30 s whenever the best delay is below 10 ms or still 0. Example: best
        // delay 25 ms with a reply received allows a request each second, while 4 ms waits 30 s.
        if (service != null && serviceConnected) {
            long duration = getSystemTimeNs() - lastSyncRequestNs;
            long magic = minSyncTimeNs;
            if (duration >= 1000l * 1000 * 1000 && (magic != 0 || duration >= 3 * 1000l * 1000 * 1000)
                    && (syncReceived || duration >= 10 * 1000l * 1000 * 1000) && (magic >= 10 * 1000l * 1000 || duration >= 30 * 1000l * 1000 * 1000)
            ) {
                lastSyncRequestNs = getSystemTimeNs();
                syncReceived = false;
                // The request carries its send time and the current minimum; processMessage
                // measures the reply's round trip from this send time.
                PartyPacketCodec.SyncPairPacket pair = new PartyPacketCodec.SyncPairPacket();
                pair.sendTimeNs = getSystemTimeNs(); // 发送时间的系统时间
                pair.minSyncTimeNs = minSyncTimeNs;
                byte[] data = PartyPacketCodec.encodeSyncPair(pair);
                dispatchPartyMessage(0, partyId, null, data);
                if (syncMsgCount < 20) {
                    Log.i(TAG, "Request " + syncMsgCount + " SYNC time: " + (duration));
                }
            }
        }
    }

    /**
     * Offline, the join is saved for setServiceConnected to send later and the listener hears
     * result 3; online it is sent at once with the given id as both user and client id.
     */
    public void joinParty(long targetPartyId, long targetClinetId, String userName, String userIcon) {
        if (!serviceConnected) { // 要等到服务连接成功后才能加群
            pendingPartyId = targetPartyId;
            pendingClientId = targetClinetId;
            pendingUserName = userName;
            pendingUserIcon = userIcon;
            if (partyListener != null) {
                try {
                    partyListener.onJoinResult(targetClinetId, 3, null);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        sendPartyRequest(6, targetPartyId, targetClinetId, targetClinetId, userName, userIcon);
    }

    /**
     * Clearing the pending ids stops a later reconnect from rejoining; the quit goes to the
     * current party id, because sendPartyRequest uses the target id only for joins.
     */
    public void quitParty() {
        joined = false;
        pendingPartyId = 0;
        pendingClientId = 0;
        pendingUserName = null;
        sendPartyRequest(8, 0, 0, 0, null, null);
    }

    /**
     * Builds the payload for a join (6) or quit (8); any other type is sent with no payload. A
     * join records positive user and client ids, falls back to a name built from the user id when
     * none is given, and is the only type addressed to the target party rather than the current
     * one.
     */
    public void sendPartyRequest(int msgType, long targetPartyId, long targetUserId, long targetClientId, String userName, String userIcon) {
        long partyId = this.partyId;
        LogUtils.info(TAG, "sendPlartyServerMsg msgtyp:" + msgType
                + " joinPartyId: " + targetPartyId
                + " clientId: " + targetClientId
                + " username: " + userName + " usericon: " + userIcon);
        byte[] data = null;

        if (msgType == 6) {
            if (targetUserId > 0) {
                this.userId = targetUserId;
            }
            if (targetClientId > 0) {
                this.clientId = targetClientId;
            }
            if (userName != null) {
                this.userName = userName;
            } else {
                this.userName = "客户" + this.userId;
            }
            this.userIcon = userIcon;

            PartyPacketCodec.TextPairPacket pair = new PartyPacketCodec.TextPairPacket();
            pair.clientId = this.clientId;
            pair.userName = this.userName;
            if (userIcon != null)
                pair.userIcon = userIcon;
            data = PartyPacketCodec.encodeTextPair(pair);
            partyId = targetPartyId;
        } else if (msgType == 8) {
            PartyPacketCodec.ClientIdPacket quitPacket = new PartyPacketCodec.ClientIdPacket();
            quitPacket.clientId = this.clientId;

            data = PartyPacketCodec.encodeClientId(quitPacket);
        }
        dispatchPartyMessage(msgType, partyId, null, data);
    }

    /**
     * Sends a control message whose payload is this client's id, so the receiving side can tell
     * which client it concerns.
     */
    public void sendClientQuery(int type, long value, long effect, int effectOn, int message) {
        PartyPacketCodec.UserIdPacket userId = new PartyPacketCodec.UserIdPacket();
        userId.clientId = clientId;
        byte[] data = PartyPacketCodec.encodeUserId(userId);
        sendControlMessage(type, value, effect, effectOn,
                message, data);
    }

    /**
     * Packs a control command: value becomes timeNs, effect becomes arg and effectOn becomes flag,
     * while message is the outer message type. For example, setSurroundChannel sends operation 8
     * with the channel in arg as message type 13.
     */
    public void sendControlMessage(int type, long value, long effect, int effectOn,
            int message, byte[] data) {
        LogUtils.info(TAG, "sendPlayMsg====start time msgtype:" + message
                + " operatype:" + type + " arg:" + effect);

        PartyPacketCodec.PlayControlPacket pkg = new PartyPacketCodec.PlayControlPacket();
        pkg.operaType = type;
        pkg.timeNs = value;
        pkg.arg = effect;
        pkg.flag = effectOn;
        dispatchPartyMessage(message, partyId, pkg, data);
    }

    /**
     * Nothing is sent without a service. Sync requests (type 0) go over both the transport and the
     * service and are not logged; other types go over the service only.
     */
    public void dispatchPartyMessage(final int msgType, final long targetId, final PartyPacketCodec.PlayControlPacket pkg, final byte[] data) {
        if (service != null) {
            if (msgType != 0) {
                LogUtils.info(TAG, "sendPartyMsg msgtype:" + msgType + " playmsg:" + pkg
                        + " data:" + data
                );
            }

            PartyPacketCodec.SyncPacket pack = new PartyPacketCodec.SyncPacket();
            pack.msgType = msgType;
            pack.partyId = targetId;
            pack.data = data;
            pack.playMsg = pkg;

            byte[] msgdata = PartyPacketCodec.encodeSyncPacket(pack);
            // 时间同步请求同时通过transport发送
            if (transport != null && msgType == 0) {
                transport.send(msgdata);
            }
            if (service != null && msgdata != null) {
                try {
                    service.sendMessage(msgdata);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Ignores a non-positive id or a missing name or icon; type 6 commands pass their parsed title
     * and subtitle here, so only complete song info reaches the listener as event 6.
     */
    public void setTargetUser(final long targetId, final String userName, final String userIcon) {
        if (targetId <= 0 || userName == null || userIcon == null) {
            return;
        }
        try {
            targetUserId = targetId;
            targetUserName = userName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (partyListener != null) {
            try {
                partyListener.onPartyEvent(6,
                        targetId, 0, userName, userIcon);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The player is paused whatever the flag, so setPaused(false) also leaves it paused until the
     * next timed start.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
        if (player != null) {
            player.pause();
        }
    }

    /**
     * 设置本机的声道位置
     *
     * @param channel
     * @param isFinal 为true且声道有变化时通知服务
     */
    public void setSurroundChannel(int channel, boolean fromSelf, boolean isFinal) {
        LogUtils.debug(TAG, "setViPERAtomsSurroundChannel localhost clientid" + clientId + "/" + clientId);
        // The layout is applied locally on every call, but the stored channel changes and the
        // party is told only when isFinal is true and the channel differs.
        if (effectController != null) {
            effectController.applyChannelLayout(channel, true);
        }
        if (channel != this.channel && isFinal) {
            this.channel = channel;
            sendClientQuery(8, 0, channel, 0, 13);
        }
    }

    /**
     * 根据群号和操作类型 选择一个合适的Contrl key
     *
     * @param partyid
     * @param operatype
     * @return 0:不进行选择. >0表示选中的值
     */
    public int getControlKeyStep(long partyid, int operatype) {
        if (partyid != 0) {
            int keyStep = 0;
            LogUtils.warn(TAG, "getContorlKeyStep partyid:" + partyid + " operaType:" + operatype);
            // Play, seek, pause and resume (1 to 4) share slot 62, so only the latest of them is
            // kept; each other listed operation has its own slot, for example 14 maps to 3.
            // Unlisted operations such as 8, 12 or 13 return 0 and are not stored.
            switch (operatype) {
                case 1:
                case 2:
                case 3:
                case 4:
                    keyStep = 62;
                    break;
                case 5:
                    keyStep = 2;
                    break;
                case 6:
                    keyStep = 4;
                    break;
                case 9:
                    keyStep = 7;
                    break;
                case 14:
                    keyStep = 3;
                    break;
                case 15:
                    keyStep = 6;
                    break;
                case 16:
                    keyStep = 1;
                    break;
            }
            return keyStep;
        } else {
            LogUtils.warn(TAG, "getContorlKeyStep invalid parm partyid:" + partyid);
            return 0;
        }
    }

    /**
     * Operations 1 to 5 clear waitingForStart and signal, cancelling a start that
     * waitUntilPlayTime is waiting for; the command itself then sets up its own timing.
     */
    private void wakeDelayLoop(int operaType) { // 关键命令在接受到时就开始执行,不推迟执行
        if (operaType == 1
                || operaType == 2
                || operaType == 3
                || operaType == 4
                || operaType == 5
        ) {
            delayLock.lock();
            waitingForStart = false;
            delayCondition.signalAll();
            delayLock.unlock();
        }
    }

    /**
     * Handles packets from the transport. After the header check and decoding, the outer type
     * selects the handler: 1 clock reply, 10, 12 and 15 control commands (ignored without a
     * player), 7 join reply, 9 quit reply, 25 kick and 22 client status; other types are only
     * logged.
     */
    public void processMessage(byte[] dataPack, int size) {
        int errorType;
        String errorMessage;
        if (PartyPacketCodec.hasPartyHeader(dataPack, size)) {
            PartyPacketCodec.SyncPacket partyMsg = PartyPacketCodec.decodeSyncPacket(dataPack, size);
            if (partyMsg == null) {
                Log.i(TAG, "processMessage partymsg: " + partyMsg);
                return;
            }
            if (syncMsgCount < 2 || partyMsg.msgType != 1)
                Log.i(TAG, "processMessage msg type:" + partyMsg.msgType + " "
                        + player);
            if (partyMsg.msgType == 1) { // 时间同步
                PartyPacketCodec.TripleIdPacket sync = PartyPacketCodec.decodeTripleId(partyMsg.data, 0);
                if (sync != null) {
                    syncMsgCount++;
                    syncReceived = true;
                    boolean isTcp = false;
                    // A size of 0 or less is treated as a reply received over TCP, and only then
                    // is a changed sync mode forwarded to the listener as command 3.
                    if (size <= 0) {
                        if (partyListener != null && syncMode != sync.syncMode) {
                            try {
                                syncMode = sync.syncMode;
                                partyListener.onPartyCommand(3,
                                        syncMode, 0);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                        isTcp = true;
                    }
                    // Round-trip delay minus the time the server held the request. Example: sent
                    // at local 1,000 ms, received at 1,042 ms, held 2 ms: delay 40 ms. If
                    // accepted, local time 1,020 ms, the send time plus half the delay, is paired
                    // with the server arrival time.
                    long delaytimeNs = getSystemTimeNs() - sync.clientTimeNs
                            - (sync.serverLeaveTimeNs - sync.serverArrivalTimeNs);
                    // When this expression exceeds 10 s the stored minimum is dropped, so the
                    // current reply is accepted whatever its delay and the old mapping is
                    // replaced.
                    if (getSystemTimeNs() - sync.clientTimeNs - (sync.serverArrivalTimeNs - syncServerTimeNs) > 10000000000l) {
                        minSyncTimeNs = 0;
                    }

                    // Only a reply with a shorter delay than any so far replaces the mapping,
                    // since a shorter round trip leaves less room for error in the half-delay
                    // shift.
                    if (delaytimeNs < minSyncTimeNs || minSyncTimeNs == 0) {
                        SyncTimeInfo time = new SyncTimeInfo();
                        syncLock.lock();
                        minSyncTimeNs = delaytimeNs;
                        syncLocalTimeNs = sync.clientTimeNs + minSyncTimeNs / 2; // 时间平移，补充服务器转发延迟
                        syncServerTimeNs = sync.serverArrivalTimeNs;
                        time.serverTimeNs = syncServerTimeNs;
                        time.localTimeNs = syncLocalTimeNs;
                        time.delayNs = minSyncTimeNs;
                        syncLock.unlock();
                        // 保存最新的
                        localSyncTimes.put(serverAddress, time);
                        syncHasValue = true;
                        Log.i(TAG, (isTcp ? "TCP" : "UDP") + " AAABBB"
                                + " update SYNC time"
                                + " mSyncLocalTimeNs: " + syncLocalTimeNs
                                + " mSyncServerTimeNs:" + syncServerTimeNs
                                + " mMinSyncTimeNs:" + minSyncTimeNs
                                + " delaytimeNs " + delaytimeNs
                                + " clientIimeNs: " + sync.clientTimeNs
                                + " serverLeaveTimeNs:" + sync.serverLeaveTimeNs
                                + " serverArrivalTimeNs:" + sync.serverArrivalTimeNs

                        );
                    } else {
                        if (syncMsgCount < 2) {
                            Log.i(TAG, "ignore SYNC delaytimeNs " + delaytimeNs
                                    + " clientIimeNs: " + sync.clientTimeNs
                                    + " serverLeaveTimeNs:" + sync.serverLeaveTimeNs
                                    + " serverArrivalTimeNs:" + sync.serverArrivalTimeNs);
                        }
                    }

                } else {
                    Log.i(TAG, "invalid SYNC syncReplyData is null");
                }
            } else if ((partyMsg.msgType == 12
                    || partyMsg.msgType == 10
                    || partyMsg.msgType == 15)
                    && player != null
            ) {
                final PartyPacketCodec.PlayControlPacket pkg = partyMsg.playMsg;

                if (pkg == null) {
                    Log.i(TAG, "processMessage msg: " + pkg);
                    return;
                }
                // Type 10 commands address one client; those for other clients are dropped before
                // any state changes.
                if (partyMsg.msgType == 10) {
                    PartyPacketCodec.UserIdPacket user = PartyPacketCodec.decodeUserId(partyMsg.data, 0);
                    if (user == null || user.clientId != clientId) {
                        if (user == null) {
                            LogUtils.warn(TAG, "processMessage invalid data: " + partyMsg.data + " size:" + (partyMsg.data == null ? 0 : partyMsg.data.length));
                        } else {
                            LogUtils.warn(TAG, "processMessage not dest client: " + user.clientId + " local is :" + clientId);
                        }
                        return;
                    }
                }
                int type = pkg.operaType;
                long timestamp = pkg.timeNs;
                long value = pkg.arg;
                int effectOn = pkg.flag;

                int key;
                // Type 15 packets name their slot explicitly; other control types derive it from
                // the operation.
                if (partyMsg.msgType == 15) {
                    PartyPacketCodec.CountPacket count = PartyPacketCodec.decodeCount(partyMsg.data, 0);
                    if (count == null || count.keyId == 0) {
                        if (count == null) {
                            LogUtils.warn(TAG, "processMessage CONTROL_KEY_UPDATE invalid key data: "
                                    + partyMsg.data + " size:"
                                    + (partyMsg.data == null ? 0 : partyMsg.data.length)
                            );
                        } else {
                            LogUtils.warn(TAG, "processMessage CONTROL_KEY_UPDATE invalid keyId: "
                                    + count.keyId
                            );
                        }
                        return;
                    }
                    key = count.keyId;
                    if (key > 0) { // 关键帧
                        PartyPacketCodec.PlayControlPacket local;
                        // A play command for slot 62 while the player is not playing skips the
                        // duplicate checks, so it is stored and run even if identical to the
                        // stored one.
                        if (key == 62
                                && pkg.operaType == 1
                                && player != null
                                && !player.isPlaying()
                        ) {
                            LogUtils.warn(TAG, "processMessage CONTROL_KEY_UPDATE msg. keyId: " + key
                                    + " operaType" + pkg.operaType
                                    + " status:" + player.getStatus());
                        } else {
                            local = controlKeys.get(key);
                            if (local != null) {
                                // An exact repeat of the stored command is dropped without acting
                                // on it.
                                if (local.operaType == pkg.operaType
                                        && local.timeNs == pkg.timeNs
                                        && local.arg == pkg.arg) {
                                    LogUtils.warn(TAG, "processMessage CONTROL_KEY_UPDATE repeat key msg. keyId: " + key);
                                    return;
                                } else if (local.operaType == pkg.operaType
                                        && pkg.operaType == 1
                                        && local.arg == pkg.arg && local.flag == 0 && pkg.flag == 2
                                        && player != null
                                        && player.isPlaying()
                                        && Math.abs(local.timeNs - pkg.timeNs) < 1000000000
                                ) {
                                    // Also dropped: the same play command whose flag went from 0
                                    // to 2 with a time within 1 s of the stored one while the
                                    // player is already playing.
                                    Log.i(TAG, "processMessage CONTROL_KEY_UPDATE" + " isplaying ignore"
                                            + ", operaType:"
                                            + local.operaType + "=>" + pkg.operaType
                                            + " timeNs:" + local.timeNs + "=>" + pkg.timeNs
                                            + " arg:" + local.arg + "=>" + pkg.arg
                                            + " flag:" + local.flag + "=>" + pkg.flag
                                    );
                                    return;
                                }
                                Log.i(TAG, "processMessage CONTROL_KEY_UPDATE"
                                        + " operaType:" + local.operaType + "=>" + pkg.operaType
                                        + " timeNs:" + local.timeNs + "=>" + pkg.timeNs
                                        + " arg:" + local.arg + "=>" + pkg.arg
                                        + " flag:" + local.flag + "=>" + pkg.flag
                                );
                            } else {
                                Log.i(TAG, "processMessage CONTROL_KEY_UPDATE"
                                        + " keymsg:" + local
                                        + " keyStep:" + key
                                        + " keysize" + controlKeys.size()
                                );
                            }
                        }
                    }
                } else { // 根据消息类型来提取关键帧操作
                    key = getControlKeyStep(partyId, type);
                }

                // A copy is stored, so later comparisons and the drift check keep working from the
                // values received here.
                if (key > 0) {
                    PartyPacketCodec.PlayControlPacket local = new PartyPacketCodec.PlayControlPacket();
                    local.operaType = pkg.operaType;
                    local.timeNs = pkg.timeNs;
                    local.arg = pkg.arg;
                    local.flag = pkg.flag;
                    local.data = pkg.data;
                    Log.i(TAG, "CONTROL_KEY_UPDATE keyStep:" + key + " operaType:" + local.operaType + " timeNs:" + local.timeNs + " arg:" + local.arg + " flag:" + local.flag);
                    synchronized (controlKeys) {
                        controlKeys.put(key, local);
                    }
                }

                Log.i(TAG, "CONTROL msg type:" + partyMsg.msgType + " operaType:" + type + " timeNs:" + timestamp + " arg:"
                        + value + " flag:" + effectOn + " oldPlayStatus:" + playState);

                // Waking first cancels any start already being waited for before the new command
                // acts.
                wakeDelayLoop(type);

                // Play: stores the server time and position for later rescheduling, enters state
                // 3, resets the seek lead time and schedules; the listener hears command 2 only
                // when the state changed.
                if (type == 1) {
                    playTimeNs = timestamp;
                    playPositionMs = value;
                    int oldPlayState = playState;
                    playState = 3;
                    seekDelayTimeNs = 2000000000;
                    scheduleLocalPlay(timestamp, value, effectOn);
                    if (playState != oldPlayState && partyListener != null) {
                        try {
                            partyListener.onPartyCommand(2, playState, 0);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (type == 2) {
                    if (value < 0) {
                        Log.e(TAG, "seek operation failed invalid arg:" + value);
                        return;
                    }
                    // Seek: timeNs is the request time and arg the target in nanoseconds; a flag
                    // of 4 gives state 4 instead of 2. The player is paused before seeking.
                    int oldPlayState = playState;
                    playState = 2;
                    if (effectOn == 4) {
                        playState = 4;
                    }
                    if (player != null) {
                        player.pause();
                    }
                    seekLock.lock();
                    long seekValue = -1;
                    seekReqTimeNs = timestamp;
                    newSeekNs = value;
                    // With no seek in flight the target is issued now; otherwise it stays in
                    // newSeekNs for onSeekComplete to chain.
                    if (playReady) {
                        playReady = false;
                        currentSeekNs = newSeekNs;
                        seekValue = (currentSeekNs / (1 * 1000 * 1000));
                    } else if (adjustSeekMs >= 0) {
                        // A seek for a delayed start is in flight. Its completion must seek
                        // again to the new target instead of waiting for the start time.
                        adjustSeekMs = -1;
                        currentSeekNs = -1;
                    }
                    seekLock.unlock();
                    if (player != null && seekValue >= 0) {
                        int playerstatus = player.getStatus();
                        Log.i(TAG, "SEND_SEEK seek" + " seekMs:" + seekValue
                                + " mCurrentSeekNs:" + currentSeekNs + " mNewSeekNs:" + newSeekNs
                                + " mSaveAdjustSeekMs:" + adjustSeekMs
                                + " status:" + playerstatus
                        );
                        adjustSeekMs = -1;
                        player.seekTo(seekValue);
                    }
                    if (playState != oldPlayState && partyListener != null) {
                        try {
                            partyListener.onPartyCommand(2, playState, 0);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (type == 3) {
                    int oldPlayState = playState;
                    // Pause: the player is paused and moved to the position carried in timeNs,
                    // converted from nanoseconds to milliseconds.
                    playState = 4;

                    if (player != null) {
                        player.pause();
                        player.seekTo(timestamp / (1 * 1000 * 1000));
                    }
                    if (playState != oldPlayState && partyListener != null) {
                        try {
                            partyListener.onPartyCommand(2, playState, 0);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (type == 4) {
                    // Resume: the player continues directly, with no clock alignment.
                    int oldPlayState = playState;
                    playState = 5;
                    if (player != null) {
                        player.resume();
                    }
                    if (playState != oldPlayState && partyListener != null) {
                        try {
                            partyListener.onPartyCommand(2, playState, 0);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (type == 5) {
                    // Prepare: arg is the mix id and data an optional UTF-8 text of the form
                    // title#:#subtitle, which yields a title and subtitle only when both parts are
                    // non-empty. The listener gets event 5 with -1 when timeNs is positive,
                    // otherwise 0, and isPrepared stays false until onPrepared.
                    int oldPlayState = playState;
                    playState = 1;

                    long timeMs = timestamp / (1 * 1000 * 1000);
                    boolean playing = timestamp > 0;
                    isPrepared = false;
                    String songInfo = null;
                    try {
                        if (pkg.data != null)
                            songInfo = new String(pkg.data, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    String filetitle = null;
                    String filesubtitle = null;
                    if (songInfo == null) {
                        Log.e(TAG, "PARTY_OPERA_TYPE_PREPARE Invalid param songinfo:"
                                + songInfo + " mixid " + value);
                    }
                    Log.i(TAG, "songinfo:" + songInfo + " mixid " + value);
                    if (!TextUtils.isEmpty(songInfo)) {
                        String parts[] = songInfo.split("#:#");
                        if (parts.length == 2 && !TextUtils.isEmpty(parts[0]) && !TextUtils.isEmpty(parts[1])) {
                            try {
                                filetitle = parts[0];
                                filesubtitle = parts[1];
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                filesubtitle = null;
                            }
                        }
                    }

                    mixId = value;
                    songName = filetitle;

                    if (partyListener != null) {
                        try {
                            partyListener.onPartyEvent(5, value, playing ? -1 : 0,
                                    filetitle, filesubtitle);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    if (playState != oldPlayState && partyListener != null) {
                        try {
                            partyListener.onPartyCommand(2, playState, 0);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (type == 6) { // 客户端同步下一首的信息
                    // Next-song info: arg is passed as the target id, with the parsed title and
                    // subtitle, to setTargetUser.
                    if (pkg.data == null) {
                        Log.i(TAG, "ignore song sunc ,data is null ,currentFileName" + currentFileName);
                        return;
                    }
                    String songInfo = null;
                    try {
                        if (pkg.data != null)
                            songInfo = new String(pkg.data, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    String filetitle = null;
                    String filesubtitle = null;
                    if (!TextUtils.isEmpty(songInfo)) {
                        String parts[] = songInfo.split("#:#");
                        if (parts.length == 2 && !TextUtils.isEmpty(parts[0]) && !TextUtils.isEmpty(parts[1])) {
                            try {
                                filetitle = parts[0];
                                filesubtitle = parts[1];
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                filesubtitle = null;
                            }
                        }
                    }
                    setTargetUser(value, filetitle, filesubtitle);
                    Log.i(TAG, "SYNC_NEXT_SONG mixid:" + value + " hash" + songInfo);
                } else if (type == 12) {
                    // Remote clock sample: timeNs is the server time, arg the local time and flag
                    // the delay, multiplied by 1,000.
                    SyncTimeInfo time = new SyncTimeInfo();
                    time.serverTimeNs = pkg.timeNs;
                    time.localTimeNs = pkg.arg;
                    time.delayNs = pkg.flag * 1000l;
                    remoteSyncTimes.put(serverAddress, time);
                    syncHasValue = true;
                } else if (type == 13) { // 同步声音大小
                    // Volume is timeNs divided by arg, so 30 of 100 sets 0.3; a non-positive arg
                    // or negative timeNs is ignored.
                    if (pkg.arg > 0 && pkg.timeNs >= 0) {
                        float percent = (float) (pkg.timeNs / (double) pkg.arg);
                        if (player != null) {
                            player.setVolume(percent);
                        }
                    }
                } else if (type == 9) {
                    // Effect switches: timeNs picks the effect index and arg is a bit mask read at
                    // that index. Index 4 means indices 1 to 3 together; for example arg 10,
                    // binary 1010, turns 1 and 3 on and 2 off. Only effects whose state differs
                    // are changed.
                    int start = (int) (pkg.timeNs);
                    long allOn = pkg.arg;
                    int end = start + 1;
                    if (start == 4) { // 4表示同时设置1~3的效果
                        end = 4;
                        start = 1;
                    }
                    for (int i = start; i < end; ++i) {
                        boolean on = ((allOn >> (i)) & 0x1) != 0;
                        Log.i(TAG, "effectTypeIndex:" + i
                                + " enable:" + on + " " + (allOn >> (i)) + " " + ((allOn >> (i)) & 0x1));
                        if (on != effectController.isEffectOn(i)) {
                            effectController.setEffect(i, on);
                            effectChanged = true;
                        }
                    }
                } else if (type == 14) {
                    // Effect mode, taken from arg.
                    effectController.setMode((int) pkg.arg);
                } else if (type == 15) { // UI的关联更新
                    // UI update forwarded unchanged as command 4.
                    if (partyListener != null) {
                        try {
                            partyListener.onPartyCommand(4,
                                    pkg.timeNs, pkg.arg);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (type == 16) { // 群同步了歌曲信息
                    // Song info text becomes listener event 1 with timeNs and arg; missing data
                    // ends processing.
                    String decodelog = null;
                    try {
                        if (pkg.data != null)
                            decodelog = new String(pkg.data, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (decodelog == null) {
                        Log.e(TAG, "PARTY_OPERA_TYPE_PREPARE Invalid param hash:" + decodelog);
                        return;
                    }
                    Log.i(TAG, "mastinfo:" + decodelog + " arg1:" + pkg.timeNs + " arg2:" + pkg.arg);

                    if (partyListener != null) {
                        try {
                            partyListener.onPartyEvent(1, pkg.timeNs, pkg.arg, decodelog, null);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (type == 8) {
                    // Channel assignment: arg is the position, 0 to 5, applied and stored even
                    // when unchanged, with an empty label suffix for other values; the listener
                    // then hears it for this client.
                    int channel = (int) value;

                    if (effectController != null) {
                        effectController.applyChannelLayout(channel, true);
                        channelSet = true;
                        this.channel = channel;
                        channelLabel = "此机摆放位置:"
                                + (channel == 0
                                ? "左前" : channel == 1 ? "右前"
                                : channel == 2 ? "中央" :
                                        channel == 3 ? "低音" :
                                                channel == 4 ? "左后" :
                                                        channel == 5 ? "右后" : ""
                        );
                    }
                    Log.i(TAG, "channel:" + channel);
                    // service通过回调告知player
                    if (partyListener != null)
                        try {
                            partyListener.onClientChannel(clientId, channel);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                }
            } else if (partyMsg.msgType == 7) {
                LogUtils.info(TAG, "====processClientMessage join party"
                        + " id:" + partyMsg.partyId
                );
                PartyPacketCodec.ExtendedInfoPacket response =
                        PartyPacketCodec.decodeExtendedInfo(partyMsg.data, 0);
                // Join failure: result type 4 in general, 5 for code 60010, and the code itself
                // with its looked-up message for other codes from 60001 upward.
                errorType = 4;
                if (response != null && response.errorCode != 0) {
                    String detail = response.detail;
                    errorMessage = "加入房间失败 ERROR" + response.errorCode + ":" + detail;
                    if (response.errorCode == 60010) {
                        errorMessage = "不能加入自己创建的派对";
                        errorType = 5;
                    } else if (response.errorCode >= 60001) {
                        errorMessage = PartyPacketCodec.getErrorMessage(response.errorCode);
                        errorType = response.errorCode;
                    }
                    LogUtils.info(TAG, "====processClientMessage join party"
                            + " error:" + response.errorCode
                            + " detail[" + response.detail.length() + "]" + detail
                            + " errortype:" + errorType
                            + " errmsg:" + errorMessage);

                    if (partyListener != null) {
                        try {
                            partyListener.onJoinResult(clientId, errorType, errorMessage);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }

                }
                if (response != null && response.errorCode == 0) {
                    LogUtils.info(TAG, "====processClientMessage" +
                            " success join party id:" + partyMsg.partyId +
                            " exists:" + response.exists);
                    // Success: the party id comes from the reply and the pending join is cleared;
                    // a party owned by this client, or with no owner, is reported as result 5 and
                    // left again.
                    this.partyId = partyMsg.partyId;
                    pendingPartyId = 0;
                    syncReady = false;
                    if (clientId == response.ownerId
                            || response.ownerId == 0) {
                        try {
                            partyListener.onJoinResult(clientId, 5, null);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        quitParty();
                        return;
                    }
                    this.ownerId = response.ownerId;
                    String title = response.title;
                    String subtitle = response.subtitle;
                    // The success callbacks run once per join, guarded by joined; inParty is then
                    // set and a query (operation 10, message type 17) goes to the party.
                    if (partyListener != null && !joined) {
                        try {
                            partyListener.onJoinResult(clientId, 0, null);
                            partyListener.onClientChannel(clientId, 2);
                            partyListener.onPartyEvent(1, 0, 0, title, subtitle);
                            joined = true;
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    inParty = true;
                    sendClientQuery(10, 0, 0, 0, 17);
                }
                LogUtils.info(TAG, "====processClientMessage join party"
                        + " id:" + partyId + " end"
                );
            } else if (partyMsg.msgType == 9) {
                LogUtils.info(TAG, "====processClientMessage quit party"
                        + " id:" + partyMsg.partyId + " mypartyid:" + partyId
                );
                PartyPacketCodec.ByteDataPacket response =
                        PartyPacketCodec.decodeByteData(partyMsg.data, 0);
                // Quit reply: inParty is cleared at once; a zero code or an undecodable reply
                // counts as success, and any other code reaches the listener with its detail text.
                inParty = false;
                errorType = 4;
                errorMessage = null;
                if (response != null && response.errorCode == 0) {
                    errorType = 0;
                } else if (response != null) {
                    String decodelog = null;
                    try {
                        if (response.detail != null)
                            decodelog = new String(response.detail, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    LogUtils.info(TAG, "====processClientMessage quit party"
                            + " error:" + response.errorCode
                            + " detail[" + (response.detail != null ? response.detail.length : 0) + "]"
                            + decodelog
                    );
                    errorMessage = "ERROR:" + response.errorCode + " detail:" + decodelog;
                } else {
                    errorType = 0;
                }
                LogUtils.info(TAG, "====processClientMessage quit party"
                        + " id:" + partyId
                );
                if (partyListener != null) {
                    try {
                        partyListener.onQuitResult(clientId, errorType, errorMessage);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                joined = false;
            } else if (partyMsg.msgType == 25) {
                LogUtils.info(TAG, "====processClientMessage kick off party"
                        + " id:" + partyMsg.partyId
                        + " mypartyid:" + partyId
                );
                PartyPacketCodec.NamedIdPacket response = PartyPacketCodec.decodeNamedId(partyMsg.data, 0);
                // A kick addressed to another client is ignored.
                if (response.clientId != clientId) {
                    return;
                }
                if (partyListener != null) {
                    try {
                        partyListener.onKickedOff(response.clientId, 2, response.message);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                joined = false;
            } else if (partyMsg.msgType == 22) {
                PartyPacketCodec.FlagDataPacket response = PartyPacketCodec.decodeFlagData(partyMsg.data, 0);
                if (response != null) {
                    if (partyListener != null)
                        try {
                            // Client status: the enabled value is passed with two flags, one for
                            // status 0 and one for status 1.
                            partyListener.onClientStatus(response.enabled, response.status == 0, response.status == 1 ? true : false);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                }
            }
            if (partyMsg.msgType != 1) {
                Log.i(TAG, "processClientMessage end");
            }
        } else {
            Log.i(TAG, "invalid msgtype len:" + dataPack.length);
        }
    }

    public void setPlaybackListener(PlaybackListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    /**
     * Player events are forwarded to playbackListener from the player listener and
     * scheduleLocalPlay; party events from processMessage and the join and target calls go to
     * partyListener.
     */
    private PlaybackListener playbackListener = null;
    private PartyListener partyListener = null;

    public void setPartyListener(PartyListener partyListener) {
        this.partyListener = partyListener;
    }

    /**
     * Stops the delay loop, which ends after its current pass, releases the player with false and
     * closes the transport; listeners and party state are kept.
     */
    public void release() {
        running = false;
        if (player != null) {
            player.release(false);
            player = null;
        }
        if (transport != null) {
            transport.close();
        }
    }
}
