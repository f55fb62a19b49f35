package com.zaltatro.ktv.framework.service;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.SparseArray;

import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.service.client.MVCacheHelper;
import com.zaltatro.common.player.kugouplayer.OnekeyMergeInfoPublic;
import com.zaltatro.common.player.kugouplayer.RecordController;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.song.entity.KtvGenericOpus;
import com.zaltatro.ktv.framework.common.entity.RecordParam;
import com.zaltatro.ktv.framework.common.http.HttpConfig;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's access to the KTV service: one player per player type (the type the KtvService
 * subclasses route through), its listeners, volumes and the opus play list.
 * <p>
 * Stand-in for the KTV engine (the native record, mix, score, effect and live-push library that
 * the service runs, not in this build, like the native player libraries of LibraryManager): a
 * player plays its source through Android's MediaPlayer, and a recording takes the voice from the
 * microphone through Android's AudioRecord into the destination path as 16-bit mono WAV (whatever
 * format is asked for), with its state, position and start, stop and error reports; a source is
 * prepared as soon as it is set (its prepared report; a hash at the address that the tracker
 * KtvUrlConfigKeys.TRACKER_CDN answers for it, its error as a bad file's), a recording with an accompaniment plays it,
 * a recording still running when its accompaniment ends is stopped after the page's completion, and a stopped
 * recording reports info 10 (its file is complete). There is no mixing: a merge of a
 * recording writes the voice recorded over the asked span as a WAV, and a mix of a take writes the take's voice
 * as a WAV, both without the accompaniment.
 * Scoring, effects and live pushing are not available, so other merges report their error to their
 * listener, a score is 0 and an effect call answers -1 (not applied); a live push's record plays its
 * accompaniment and takes the voice, pushing nothing.
 */
public class KtvServiceUtil {

    private static final String TAG = "KtvServiceUtil";

    /** Play states as the pages read them: 3 preparing, 4 prepared, 5 playing, 6 paused, 7 stopped, 8 error. */
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_INITIALIZED = 1;
    public static final int STATUS_PREPARING = 3;
    public static final int STATUS_PREPARED = 4;
    public static final int STATUS_PLAYING = 5;
    public static final int STATUS_PAUSED = 6;
    public static final int STATUS_STOPPED = 7;
    public static final int STATUS_ERROR = 8;

    /** Error extra reported when a player cannot open its source. */
    public static final int ERROR_ENGINE_UNAVAILABLE = -1004;

    private static final SparseArray<KtvPlayer> players = new SparseArray<>();
    private static final List<KtvVoicePlayCallback> voiceCallbacks = new CopyOnWriteArrayList<>();
    private static final List<KtvGenericOpus> playList = new ArrayList<>();
    private static int opusIndex;
    private static int currentPlayer;
    private static int playbackType;
    private static String cacheDir;
    private static String logPath;

    /** One player of the service: its source, state, volumes and listeners. */
    private static final class KtvPlayer {
        final int type;
        MediaPlayer mediaPlayer;
        String source;
        long startMs;
        long endMs;
        long pendingSeekMs;
        int status = STATUS_IDLE;
        boolean playWhenPrepared;
        String recordPath;
        long recordFromMs;
        float playVolumeRate = 1f;
        float recordVolumeRate = 1f;
        boolean recordEnabled = true;
        PlayerCompletionListener completionListener;
        OnPlayerSeekCompletionListener seekListener;
        PlayerErrorListener errorListener;
        OnPlayerInfoListener infoListener;
        OnPlayerInfo2Listener info2Listener;
        OnPlayerPreparedListener preparedListener;
        OnPlayerStartRecordListener startRecordListener;
        PlayerBufferListener bufferListener;
        /** For a stop the engine makes by itself (the app's own stopPlay and stopRecord are not reported); none here. */
        OnPlayerStopListener stopListener;
        PlayControlListener controlListener;
        Recording recording;
        volatile int recordStatus = STATUS_IDLE;
        long recordedBytes;

        KtvPlayer(int type) {
            this.type = type;
        }
    }

    private static synchronized KtvPlayer player(int type) {
        KtvPlayer player = players.get(type);
        if (player == null) {
            player = new KtvPlayer(type);
            players.put(type, player);
        }
        return player;
    }

    // ---- service ----

    /** The service runs in this process, so it is alive whenever the app is. */
    public static boolean isServiceAlive() {
        return true;
    }

    /** The engine's code is never loaded here (see the class note). */
    public static boolean backgroundLoadDexSuccess() {
        return false;
    }

    public static String getLibVersion() {
        return "";
    }

    public static void setCacheDir(String dir) {
        cacheDir = dir;
    }

    public static void setLogPath(String path) {
        logPath = path;
    }

    public static void recordMsgLog(String log, boolean permanent) {
        LogUtils.info(TAG, log);
    }

    public static void setCurrentPlayer(int type) {
        currentPlayer = type;
    }

    public static int getCurrentPlayerOwner() {
        return currentPlayer;
    }

    public static void setPlaybackType(int type) {
        playbackType = type;
    }

    /** Asks every player but the given type to stop, as the owner changes. */
    public static void askOtherStop(int type) {
        List<KtvPlayer> others = new ArrayList<>();
        synchronized (KtvServiceUtil.class) {
            for (int i = 0; i < players.size(); i++) {
                if (players.keyAt(i) != type) {
                    others.add(players.valueAt(i));
                }
            }
        }
        for (KtvPlayer other : others) {
            if (other.controlListener != null) {
                try {
                    other.controlListener.askStop();
                } catch (RemoteException e) {
                    LogUtils.error(e);
                }
            }
            stopPlay(other.type);
        }
    }

    // ---- listeners ----

    public static void setOnCompletionListener(int type, PlayerCompletionListener listener) {
        player(type).completionListener = listener;
    }

    public static void setOnSeekCompletionListener(int type, OnPlayerSeekCompletionListener listener) {
        player(type).seekListener = listener;
    }

    public static void setOnErrorListener(int type, PlayerErrorListener listener) {
        player(type).errorListener = listener;
    }

    public static void setOnInfoListener(int type, OnPlayerInfoListener listener) {
        player(type).infoListener = listener;
    }

    public static OnPlayerInfoListener getOnInfoListener(int type) {
        return player(type).infoListener;
    }

    public static void setOnPlayerInfo2Listener(int type, OnPlayerInfo2Listener listener) {
        player(type).info2Listener = listener;
    }

    public static void setOnPreparedListener(int type, OnPlayerPreparedListener listener) {
        player(type).preparedListener = listener;
    }

    public static void setOnStartRecordListener(int type, OnPlayerStartRecordListener listener) {
        player(type).startRecordListener = listener;
    }

    public static void setOnPlayerBufferListener(int type, PlayerBufferListener listener) {
        player(type).bufferListener = listener;
    }

    public static void setOnPlayerStopListener(int type, OnPlayerStopListener listener) {
        player(type).stopListener = listener;
    }

    public static void setPlayControlProtocolListener(int type, PlayControlListener listener) {
        player(type).controlListener = listener;
    }

    public static void addVoicePlayCallback(KtvVoicePlayCallback callback) {
        if (callback != null && !voiceCallbacks.contains(callback)) {
            voiceCallbacks.add(callback);
        }
    }

    public static void removeVoicePlayCallback(KtvVoicePlayCallback callback) {
        voiceCallbacks.remove(callback);
    }

    // ---- playback ----

    public static void setPlaySource(int type, String path) {
        setPlaySourceWithRange(type, path, 0, 0);
    }

    public static void setPlaySourceWithPosition(int type, String path, long positionMs) {
        setPlaySourceWithRange(type, path, 0, 0);
        player(type).pendingSeekMs = positionMs;
    }

    public static void setPlaySourceWithRange(int type, KGFile file, long startMs, long endMs) {
        setPlaySourceWithRange(type, file == null ? null : file.getFilePath(), startMs, endMs);
    }

    private static void setPlaySourceWithRange(int type, String path, long startMs, long endMs) {
        KtvPlayer player = player(type);
        release(player);
        player.source = path;
        player.startMs = startMs;
        player.endMs = endMs;
        player.pendingSeekMs = startMs;
        player.status = TextUtils.isEmpty(path) ? STATUS_IDLE : STATUS_INITIALIZED;
        player.playWhenPrepared = false;
        if (player.status == STATUS_INITIALIZED) {
            prepare(player);
        }
    }

    public static void setChorusPlaySource(int type, String path, RecordParam param) {
        setPlaySource(type, path);
    }

    /** Plays the prepared source (or once it is prepared); a paused player resumes. */
    public static void startPlay(final int type) {
        final KtvPlayer player = player(type);
        if (player.mediaPlayer != null && (player.status == STATUS_PAUSED || player.status == STATUS_PREPARED)) {
            player.mediaPlayer.start();
            setStatus(player, STATUS_PLAYING);
            return;
        }
        if (TextUtils.isEmpty(player.source) || player.status == STATUS_PLAYING) {
            return;
        }
        player.playWhenPrepared = true;
        if (player.status != STATUS_PREPARING) {
            prepare(player);
        }
    }

    /**
     * Prepares the source and reports it prepared; it plays then if startPlay asked for it. A source that is neither a
     * path nor an address (no '/') is a hash (an opus, a clip): the tracker KtvUrlConfigKeys.TRACKER_CDN gives its
     * address, as the engine fetched it; no address is the player's error, as a bad file is.
     */
    private static void prepare(final KtvPlayer player) {
        final String source = player.source;
        if (source.indexOf('/') >= 0) {
            prepare(player, source);
            return;
        }
        release(player);
        player.status = STATUS_PREPARING;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String url = MVCacheHelper.trackerUrl(KtvUrlConfigKeys.TRACKER_CDN, source);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (source != player.source || player.status != STATUS_PREPARING || player.mediaPlayer != null) {
                            return; // another source, or stopped, since
                        }
                        if (url == null) {
                            reportError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, ERROR_ENGINE_UNAVAILABLE);
                        } else {
                            prepare(player, HttpConfig.resolveUrl(url));
                        }
                    }
                });
            }
        }, TAG).start();
    }

    private static void prepare(final KtvPlayer player, String source) {
        release(player);
        final MediaPlayer mp = new MediaPlayer();
        player.mediaPlayer = mp;
        player.status = STATUS_PREPARING;
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mp.setVolume(player.playVolumeRate, player.playVolumeRate);
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p) {
                if (p != player.mediaPlayer) {
                    return;
                }
                player.status = STATUS_PREPARED;
                if (player.pendingSeekMs > 0) {
                    p.seekTo((int) player.pendingSeekMs);
                }
                if (player.preparedListener != null) {
                    try {
                        player.preparedListener.onPrepared2();
                    } catch (RemoteException e) {
                        LogUtils.error(e);
                    }
                }
                if (player.playWhenPrepared && player.status == STATUS_PREPARED) {
                    p.start();
                    setStatus(player, STATUS_PLAYING);
                }
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                if (p != player.mediaPlayer) {
                    return;
                }
                setStatus(player, STATUS_STOPPED);
                if (player.completionListener != null) {
                    try {
                        player.completionListener.onCompletion();
                    } catch (RemoteException e) {
                        LogUtils.error(e);
                    }
                }
                final Recording recording = player.recording;
                if (recording != null) {
                    // a recording with an accompaniment ends with it, unless the page ends it on the completion
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (player.recording == recording) {
                                stopRecord(player.type);
                            }
                        }
                    });
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer p, int what, int extra) {
                if (p == player.mediaPlayer) {
                    reportError(player, what, extra);
                }
                return true;
            }
        });
        mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer p) {
                if (p == player.mediaPlayer && player.seekListener != null) {
                    try {
                        player.seekListener.onSeekCompletion();
                    } catch (RemoteException e) {
                        LogUtils.error(e);
                    }
                }
            }
        });
        try {
            mp.setDataSource(source);
            mp.prepareAsync();
        } catch (Exception e) {
            LogUtils.error(TAG, "prepare " + source + ": " + e);
            reportError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, ERROR_ENGINE_UNAVAILABLE);
        }
    }

    private static void reportError(KtvPlayer player, int what, int extra) {
        setStatus(player, STATUS_ERROR);
        notifyError(player, what, extra);
    }

    /** Each change of the play state (5 playing, 6 paused, 7 stopped, 8 error) is reported as info 2 with the new state. */
    private static void setStatus(KtvPlayer player, int status) {
        boolean changed = player.status != status;
        player.status = status;
        if (changed && player.infoListener != null) {
            try {
                player.infoListener.onInfo(2, status);
            } catch (RemoteException e) {
                LogUtils.error(e);
            }
        }
    }

    private static void notifyError(KtvPlayer player, int what, int extra) {
        if (player.errorListener != null) {
            try {
                player.errorListener.onError(what, extra);
            } catch (RemoteException e) {
                LogUtils.error(e);
            }
        }
    }

    public static void pausePlay(int type) {
        KtvPlayer player = player(type);
        player.playWhenPrepared = false;
        if (player.mediaPlayer != null && player.status == STATUS_PLAYING) {
            player.mediaPlayer.pause();
            setStatus(player, STATUS_PAUSED);
        }
    }

    public static void stopPlay(int type) {
        KtvPlayer player = player(type);
        release(player);
        setStatus(player, STATUS_STOPPED);
    }

    public static void stopPlayPerformance(int type, boolean releaseNow) {
        stopPlay(type);
    }

    public static void resetPlay(int type) {
        KtvPlayer player = player(type);
        release(player);
        player.source = null;
        player.status = STATUS_IDLE;
    }

    private static void release(KtvPlayer player) {
        MediaPlayer mp = player.mediaPlayer;
        player.mediaPlayer = null;
        if (mp != null) {
            try {
                mp.release();
            } catch (Exception e) {
                LogUtils.error(TAG, "release: " + e);
            }
        }
    }

    /** Seconds, as BaseKtvService.seekTo passes them. */
    public static void seekTo(int type, int positionSec) {
        seekToMs(type, positionSec * 1000L);
    }

    public static void seekToMs(int type, long positionMs) {
        KtvPlayer player = player(type);
        if (player.mediaPlayer != null && player.status >= STATUS_PREPARED && player.status <= STATUS_PAUSED) {
            player.mediaPlayer.seekTo((int) positionMs);
        } else {
            player.pendingSeekMs = positionMs;
        }
    }

    public static int getPlayStatus(int type) {
        return player(type).status;
    }

    public static long getPlayPositionMs(int type) {
        KtvPlayer player = player(type);
        if (player.mediaPlayer != null && player.status >= STATUS_PREPARED && player.status <= STATUS_PAUSED) {
            return player.mediaPlayer.getCurrentPosition();
        }
        return player.pendingSeekMs;
    }

    public static long getPlayDurationMs(int type) {
        KtvPlayer player = player(type);
        if (player.endMs > player.startMs) {
            return player.endMs - player.startMs;
        }
        if (player.mediaPlayer != null && player.status >= STATUS_PREPARED && player.status <= STATUS_PAUSED) {
            return player.mediaPlayer.getDuration();
        }
        return 0;
    }

    public static void setPlayPlayerVolume(int type, float volume) {
        KtvPlayer player = player(type);
        player.playVolumeRate = volume;
        if (player.mediaPlayer != null) {
            player.mediaPlayer.setVolume(volume, volume);
        }
    }

    /** Volume in percent (0-100). */
    public static void setPlayVolume(int type, int volume) {
        setPlayPlayerVolume(type, volume / 100f);
    }

    public static float getPlayVolumeRate(int type) {
        return player(type).playVolumeRate;
    }

    public static void setRecordVolume(int type, int volume) {
        player(type).recordVolumeRate = volume / 100f;
    }

    public static void setRecordVolumeRate(int type, float recordRate, float playRate) {
        player(type).recordVolumeRate = recordRate;
        setPlayPlayerVolume(type, playRate);
    }

    public static float getRecordVolumeRate(int type) {
        return player(type).recordVolumeRate;
    }

    public static void setPlayAndRecordEnabled(int type, boolean play, boolean record) {
        player(type).recordEnabled = record;
        if (!play) {
            pausePlay(type);
        }
    }

    public static void setRecordEnabled(int type, boolean enabled) {
        player(type).recordEnabled = enabled;
    }

    /** One audio track: the source itself (no extended accompaniment track without the engine). */
    public static int getAudioTrackCount(int type) {
        return TextUtils.isEmpty(player(type).source) ? 0 : 1;
    }

    // ---- play list of opus ----

    public static synchronized void savePlayList(List<KtvGenericOpus> list) {
        playList.clear();
        if (list != null) {
            playList.addAll(list);
        }
    }

    public static synchronized List<KtvGenericOpus> getPlayList() {
        return new ArrayList<>(playList);
    }

    public static void saveOpusIndex(int index) {
        opusIndex = index;
    }

    public static int getOpusIndex() {
        return opusIndex;
    }

    // ---- recording: the voice from the microphone, as the device's own recorder gives it ----

    /** A recording: 16-bit mono PCM from the microphone (AudioRecord), written as WAV to its destination. */
    private static final class Recording extends Thread {
        static final int SAMPLE_RATE = 44100;
        final KtvPlayer player;
        final AudioRecord recorder;
        final RandomAccessFile out;
        volatile boolean stopped;
        volatile long bytes;

        Recording(KtvPlayer player, String path) throws IOException {
            this.player = player;
            int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 4096);
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
            if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                recorder.release();
                throw new IOException("no microphone");
            }
            RandomAccessFile file = null;
            try {
                if (path == null) {
                    out = null; // a live push's voice: taken, kept nowhere
                } else {
                    new File(path).getParentFile().mkdirs(); // the engine makes its output's folder
                    file = new RandomAccessFile(path, "rw");
                    out = file;
                    out.setLength(0);
                    out.write(new byte[44]);
                }
                recorder.startRecording();
            } catch (IOException | RuntimeException e) {
                recorder.release();
                if (file != null) {
                    try {
                        file.close();
                    } catch (IOException c) {
                        LogUtils.error(TAG, "record close: " + c);
                    }
                }
                throw new IOException(e);
            }
        }

        @Override
        public void run() {
            byte[] buffer = new byte[4096];
            while (!stopped) {
                int n = recorder.read(buffer, 0, buffer.length);
                try {
                    if (n < 0) {
                        throw new IOException("read " + n);
                    }
                    if (n > 0 && player.recordStatus == STATUS_PLAYING) {
                        if (out != null) {
                            out.write(buffer, 0, n);
                        }
                        bytes += n;
                    }
                } catch (IOException e) {
                    LogUtils.error(TAG, "record: " + e);
                    player.recordStatus = STATUS_ERROR;
                    notifyError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                    return;
                }
            }
        }

        static byte[] wavHeader(long bytes) {
            ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            header.put("RIFF".getBytes()).putInt((int) bytes + 36).put("WAVEfmt ".getBytes()).putInt(16)
                    .putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2)
                    .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt((int) bytes);
            return header.array();
        }

        /** Ends the recording and writes the WAV header for what was recorded. */
        void finish() {
            stopped = true;
            if (currentThread() != this) {
                try {
                    join();
                } catch (InterruptedException e) {
                    currentThread().interrupt();
                }
            }
            try {
                recorder.stop();
            } catch (IllegalStateException e) {
                LogUtils.error(TAG, "stop: " + e);
            }
            recorder.release();
            if (out == null) {
                return;
            }
            try {
                out.seek(0);
                out.write(wavHeader(bytes));
                out.close();
            } catch (IOException e) {
                LogUtils.error(TAG, "record close: " + e);
            }
        }
    }

    public static void prepareRecord(int type) {
    }

    /** Records the voice into path (as WAV, whatever the format) while the player plays what it was given. */
    public static void startRecord(int type, String path, int format) {
        KtvPlayer player = player(type);
        endRecording(player);
        try {
            player.recording = new Recording(player, path);
        } catch (IOException | RuntimeException e) {
            LogUtils.error(TAG, "record " + path + ": " + e);
            player.recordStatus = STATUS_ERROR;
            notifyError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            return;
        }
        player.recordStatus = STATUS_PLAYING;
        player.recordPath = path;
        player.recordFromMs = 0;
        player.recording.start();
        if (player.startRecordListener != null) {
            try {
                player.startRecordListener.onStartRecord();
            } catch (RemoteException e) {
                LogUtils.error(e);
            }
        }
    }

    /** Records into dest while the accompaniment plays from startMs. */
    public static void startRecordWithParams(int type, String accompany, String dest, int format, long startMs, long endMs, String origin) {
        setPlaySourceWithRange(type, accompany, startMs, 0);
        startPlay(type);
        startRecord(type, dest, format);
        player(type).recordFromMs = startMs;
    }

    public static void startRecordWithChorus(int type, RecordParam param) {
        startRecord(type, param == null ? null : param.getDestpath(), 0);
    }

    /** Goes on with a paused recording, or records anew into dest. */
    public static void resumePartRecordWithAcc(int type, String dest, String accompany, int format, long startMs, long recordStartMs) {
        if (player(type).recording != null) {
            resumeRecord(type);
        } else {
            startRecord(type, dest, format);
        }
    }

    public static void pausePartRecord(int type, long positionMs) {
        pauseRecord(type);
    }

    public static void pauseRecord(int type) {
        KtvPlayer player = player(type);
        if (player.recordStatus == STATUS_PLAYING) {
            player.recordStatus = STATUS_PAUSED;
        }
    }

    public static void resumeRecord(int type) {
        KtvPlayer player = player(type);
        if (player.recordStatus == STATUS_PAUSED) {
            player.recordStatus = STATUS_PLAYING;
        }
    }

    /** Ends the recording: the file at its path is complete once this returns. */
    public static void stopRecord(int type) {
        KtvPlayer player = player(type);
        if (endRecording(player)) {
            player.recordStatus = STATUS_STOPPED;
            try {
                if (player.infoListener != null) {
                    player.infoListener.onInfo(10, 0);
                }
            } catch (RemoteException e) {
                LogUtils.error(e);
            }
        }
    }

    /** Ends the recording and the accompaniment it plays. */
    public static void stopRecord(int type, long positionMs) {
        stopRecord(type);
        stopPlay(type);
    }

    private static boolean endRecording(KtvPlayer player) {
        Recording recording = player.recording;
        player.recording = null;
        if (recording != null) {
            recording.finish();
            player.recordedBytes = recording.bytes;
        }
        return recording != null;
    }

    public static void resetRecord(int type) {
        KtvPlayer player = player(type);
        endRecording(player);
        player.recordStatus = STATUS_IDLE;
        player.recordedBytes = 0;
    }

    public static void releaseRecord(int type) {
        resetRecord(type);
    }

    public static synchronized boolean isRecording() {
        for (int i = 0; i < players.size(); i++) {
            if (players.valueAt(i).recording != null) {
                return true;
            }
        }
        return false;
    }

    public static int getRecordState(int type) {
        return player(type).recordStatus;
    }

    public static int getRecordStatus(int type) {
        return player(type).recordStatus;
    }

    /** The voice recorded so far (a paused recording keeps its position; a stopped one its length). */
    public static long getRecordPositionMs(int type) {
        KtvPlayer player = player(type);
        Recording recording = player.recording;
        return (recording != null ? recording.bytes : player.recordedBytes) * 1000 / (Recording.SAMPLE_RATE * 2);
    }

    // ---- merging and scoring: the engine is not here ----

    public static void setRecordMode(int mode) {
    }

    public static void setRecordFormat(int format) {
    }

    public static void setRecordQuality(int quality) {
    }

    public static void setRecordPaths(String accompany, String voice, String dest) {
    }

    public static void setOutputPath(int type, String path) {
    }

    public static void setRecordDelayMs(long delayMs) {
    }

    public static void setMuteRecord(int type, boolean mute) {
    }

    private static void mergeFailed(MergeSegmentListener listener) {
        if (listener != null) {
            try {
                listener.onSegmentError(0);
            } catch (RemoteException e) {
                LogUtils.error(e);
            }
        }
    }

    private static void trimFailed(OnTrimListener listener) {
        if (listener != null) {
            try {
                listener.onTrimEnd(-1);
            } catch (RemoteException e) {
                LogUtils.error(e);
            }
        }
    }

    public static void mergeRecordFiles(String src, String dest, MergeSegmentListener listener) {
        mergeFailed(listener);
    }

    /** Writes to dest the voice that the player recorded over startMs..endMs of its accompaniment (no mixing). */
    public static void mergeMultiRecordFiles(int type, String dest, String accompany, String other, long startMs, long endMs, MergeSegmentListener listener) {
        KtvPlayer player = player(type);
        try (RandomAccessFile in = new RandomAccessFile(player.recordPath, "r")) {
            long from = Math.max(0, (startMs - player.recordFromMs) * Recording.SAMPLE_RATE / 1000 * 2);
            byte[] voice = new byte[(int) Math.max(0, Math.min(in.length() - 44 - from, (endMs - startMs) * Recording.SAMPLE_RATE / 1000 * 2))];
            in.seek(44 + from);
            in.readFully(voice);
            try (RandomAccessFile out = new RandomAccessFile(dest, "rw")) {
                out.setLength(0);
                out.write(Recording.wavHeader(voice.length));
                out.write(voice);
            }
            if (listener != null) {
                listener.onSegmentEnd(100);
            }
        } catch (IOException | RuntimeException | RemoteException e) {
            LogUtils.error(TAG, "merge " + player.recordPath + ": " + e);
            mergeFailed(listener);
        }
    }

    public static void reMergeMultiRecordFiles(int type, String dest, long startMs, long endMs, long offsetMs, boolean force) {
    }

    public static void stopMergeMultiRecordFiles(int type) {
    }

    public static void mergeVoiceWithTimes(int type, String a, String b, String c, String d, String e, String f, float[] times, long delayMs, int mode, MergeSegmentListener listener) {
        mergeFailed(listener);
    }

    public static void startOnekeyMerge(int type, OnekeyMergeInfoPublic info, MergeSegmentListener listener) {
        mergeFailed(listener);
    }

    public static void mergeAudioFiles(int type, String a, String b, String c, String dest) {
    }

    /** Writes to dst the voice of the vocal WAV (a take, merged over its span) as a WAV: the accompaniment is not mixed in, no effect applied. */
    public static void mixAudioFiles(String accompany, String vocal, String dst, String effect, String vodPath, long startMs, long lengthMs, int needEffect) {
        try (RandomAccessFile in = new RandomAccessFile(vocal, "r"); RandomAccessFile out = new RandomAccessFile(dst, "rw")) {
            byte[] voice = new byte[(int) Math.max(0, in.length() - 44)];
            in.seek(44);
            in.readFully(voice);
            out.setLength(0);
            out.write(Recording.wavHeader(voice.length));
            out.write(voice);
        } catch (IOException | RuntimeException e) {
            LogUtils.error(TAG, "mix " + vocal + ": " + e);
        }
    }

    public static void startChorusMerge(int type, String a, String b, String c, String d, String e, String f, String g, String h, int mode, OnTrimListener listener) {
        trimFailed(listener);
    }

    public static void startChorusMergeWithDelay(int type, String a, String b, String c, String d, String e, String f, String g, String h, int mode, long delayMs, OnTrimListener listener) {
        trimFailed(listener);
    }

    public static void restartChorusMerge(int type, String a, String b, String c, String d, String e, String f, String g, String h, int mode, OnTrimListener listener) {
        trimFailed(listener);
    }

    public static void restartChorusMergeWithDelay(int type, String a, String b, String c, String d, String e, String f, String g, String h, int mode, long delayMs, OnTrimListener listener) {
        trimFailed(listener);
    }

    public static void enableScore(boolean enable) {
    }

    public static void enableDafenTool(boolean enable) {
    }

    public static int getAudioScore() {
        return 0;
    }

    public static int getOriginAudioScore() {
        return 0;
    }

    public static int getDenoiseScore() {
        return 0;
    }

    public static int getFinalScore() {
        return 0;
    }

    public static int getTrueSingJudge() {
        return 0;
    }

    /** The recorder's current voice level (0-100): the engine's level meter is not in this app, so none is measured. */
    public static int getVoiceVolume(int type) {
        return 0;
    }

    public static int immediatelyDisplay() {
        return 0;
    }

    public static void handleSelfRecordInfo() {
    }

    public static void setLyricArray(int type, int[] lyric) {
    }

    public static void setLyricArrayWithOffset(int type, int[] lyric, int offset) {
    }

    public static void setLyricOffset(int[] lyric, int offset) {
    }

    public static void setFixedTimes(float[] times) {
    }

    // ---- effects: not applied without the engine ----

    public static int reverbPreset(int type, int mode) {
        return -1;
    }

    public static int applyReverb(int type, int wet, int dry, int decayTime, int decayRatio) {
        return -1;
    }

    public static int applyEqualizer(int type, int low, int mid, int high, int volume) {
        return -1;
    }

    public static int applyEffect(int type, int tube, int comp, int limiter) {
        return -1;
    }

    public static int setPitchSemiTones(int type, int semiTones) {
        return -1;
    }

    public static void setEffectLevel(int type, int level) {
    }

    public static void setEffectMode(int type, int mode) {
    }

    public static void setEffectEnabled(int type, int effect, boolean enabled) {
    }

    public static void setEffect_third(int type, int effect, int value) {
    }

    public static void setFunnySoundEffect(int type, int effect) {
    }

    public static void setEqualizer(int type, int band, int value, boolean apply) {
    }

    public static void setAudioEffectEnabled(boolean play, boolean record) {
    }

    public static void setVoiceMoveStep(int type, int step) {
    }

    public static void setVolumeRatio(int type, double ratio) {
    }

    public static void setVolumeCurve(int type, double[] curve, boolean play, boolean record) {
    }

    public static void setFadeInEnable(int type, boolean enable) {
    }

    public static void setPlayMode(int type, int mode) {
    }

    public static void setAudioMode(int type, int mode) {
    }

    public static void setHeadsetMode(int type, int mode) {
    }

    public static void setAudioDelay(int type, int delayMs) {
    }

    public static void setChannelEnabled(int type, boolean enabled) {
    }

    public static void enableExtendAudioTrack(int type, boolean enable) {
    }

    public static void setPlayStartDelay(boolean delay, long delayMs) {
    }

    // ---- live push (RTMP and ZEGO): nothing is pushed without the engine; a stream plays as any address ----

    /** A stream's address is the player's source as any other address (prepared and reported); the times it carries are not read. */
    public static void setDataSourceWithRTMP(int type, String url, int bitrate, int fps) {
        setPlaySource(type, url);
    }

    public static void setRtmpAddress(int type, String url) {
    }

    public static void setRtmpBitrate(int type, int bitrate) {
    }

    public static void setRtmpFps(int type, int fps) {
    }

    public static void setRtmpRange(int type, String path, long startMs, long endMs) {
    }

    public static void startRTMPRecord() {
    }

    /**
     * A live push over the accompaniment file given: it is prepared and reported as a source is (the app plays it on
     * that report) and the voice is taken as a recording's, kept nowhere; nothing is pushed. An address starts nothing.
     */
    public static void startRTMPRecord(int type, String url) {
        if (url != null && new File(url).isFile()) {
            setPlaySourceWithRange(type, url, 0, 0);
            startRecord(type, null, 0);
        }
    }

    public static void stopRTMPRecord(int type) {
        KtvPlayer player = player(type);
        if (endRecording(player)) {
            player.recordStatus = STATUS_STOPPED;
        }
    }

    public static void sendMetaDataForRtmp(int type, String metadata) {
    }

    public static long getRtmpAccompanyPts(int type) {
        return 0;
    }

    /** No push runs, so no statistics of one. */
    public static RecordController.PushRtmpStat getPushRtmpStat() {
        return null;
    }

    public static int getStreamStatus() {
        return STATUS_IDLE;
    }

    public static void setPlayUrlList(List<String> urls) {
    }

    public static void startZegoPlay(long liveId, int moduleType, int mode) {
    }

    public static void startZegoPublish(long liveId, int moduleType, String url) {
    }

    public static void sendOrder(int order, long value, int moduleType, String extra) {
    }

    public static void sendOrder(int order, int value, int moduleType, String extra) {
        sendOrder(order, (long) value, moduleType, extra);
    }

    public static void sendBundle(int order, Bundle bundle) {
    }

    /** No live engine: every state asked for is off (0). */
    public static int getIntState(int key, String extra) {
        return 0;
    }

    public static void initMusicResource(String accompany, String media, boolean mixSelf) {
    }

    public static void mediaPlayOrder(int order) {
    }

    public static long getMediaCurrentDuration() {
        return 0;
    }

    public static void stopMusic() {
    }
}
