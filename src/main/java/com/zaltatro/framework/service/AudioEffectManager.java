package com.zaltatro.framework.service;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.playerowner.PlayerOwner;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.framework.service.entity.KGMusicWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * 进程内的播放器：持有播放队列与 android.media.MediaPlayer，负责播放、暂停、切歌、播放模式与倍速，
 * 并以广播（playstatechanged、metachanged、queuechanged 等）通知界面。
 * 外部播放器（投屏、跨端）接管时由其回调 onPrepared/onError/onCompleted 等同步状态。
 */
public class AudioEffectManager {

    private static final String TAG = "AudioEffectManager";

    public static final String ACTION_PLAY_STATE_CHANGED = "kugoudouge.com.kugou.android.music.playstatechanged";
    public static final String ACTION_META_CHANGED = "kugoudouge.com.kugou.android.music.metachanged";
    public static final String ACTION_QUEUE_CHANGED = "kugoudouge.com.kugou.android.music.queuechanged";
    public static final String ACTION_PLAY_MODE_CHANGED = "kugoudouge.com.kugou.android.music.playmodechanged";
    public static final String ACTION_PLAY_ERROR = "kugoudouge.com.kugou.android.music.playerror";
    public static final String ACTION_PLAYBACK_COMPLETE = "kugoudouge.com.kugou.android.music.playbackcomplete";

    /** 播放模式：列表循环、单曲循环、随机。 */
    public static final int PLAY_MODE_REPEAT_ALL = 1;
    public static final int PLAY_MODE_REPEAT_ONE = 2;
    public static final int PLAY_MODE_RANDOM = 3;

    /** 播放器类型：0 本机 MediaPlayer，其余为外部播放器（投屏等），此时不驱动本机播放。 */
    public static final int PLAYER_LOCAL = 0;

    /** 播放进度监控开关（MonitorPlayerProgressReceiver 读写）。 */
    public static volatile boolean progressMonitorEnabled = true;

    private static volatile AudioEffectManager instance;

    public static AudioEffectManager getInstance() {
        if (instance == null) {
            synchronized (AudioEffectManager.class) {
                if (instance == null) {
                    instance = new AudioEffectManager();
                }
            }
        }
        return instance;
    }

    private final List<KGMusicWrapper> queue = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private MediaPlayer player;
    private int playPos = -1;
    private int playMode = PLAY_MODE_REPEAT_ALL;
    private int musicType;
    private int playerType = PLAYER_LOCAL;
    private int playSource;
    private boolean emptyQueue = true;
    private boolean prepared;
    private boolean preparing;
    private boolean playing;
    private boolean playWhenPrepared;
    private int pendingSeek = -1;
    private float volume = 1.0f;
    private int speedNumerator = 1;
    private int speedDenominator = 1;
    private boolean specialPlayback;
    private int[] eqValues;
    private int bassStrength;
    private int virtualizerStrength;
    private int balance = 50;
    private Equalizer equalizer;
    private BassBoost bassBoost;
    private Virtualizer virtualizer;

    AudioEffectManager() {
    }

    // ---- 队列 ----

    public synchronized List<KGMusicWrapper> getPlayList() {
        return new ArrayList<>(queue);
    }

    public synchronized KGMusicWrapper[] getQueue() {
        return queue.toArray(new KGMusicWrapper[0]);
    }

    /**
     * 换成新队列；keepPosition 为 false 时播放位置回到第一首。
     */
    public synchronized void setQueue(KGMusicWrapper[] wrappers, boolean keepPosition) {
        queue.clear();
        if (wrappers != null) {
            for (KGMusicWrapper w : wrappers) {
                if (w != null) {
                    queue.add(w);
                }
            }
        }
        emptyQueue = queue.isEmpty();
        if (!keepPosition || playPos >= queue.size()) {
            playPos = queue.isEmpty() ? -1 : 0;
        }
        notifyAction(ACTION_QUEUE_CHANGED);
    }

    /** 在当前歌曲之后插入。 */
    public synchronized void insert(KGMusicWrapper[] wrappers) {
        int at = playPos < 0 ? queue.size() : playPos + 1;
        queue.addAll(Math.min(at, queue.size()), Arrays.asList(wrappers));
        emptyQueue = queue.isEmpty();
        notifyAction(ACTION_QUEUE_CHANGED);
    }

    public synchronized void setEmptyQueue(boolean empty) {
        this.emptyQueue = empty;
    }

    public synchronized boolean isQueueEmpty() {
        return emptyQueue || queue.isEmpty();
    }

    public synchronized int getPlayPos() {
        return playPos;
    }

    public synchronized void setPlayPos(int pos) {
        if (pos >= 0 && pos < queue.size()) {
            playPos = pos;
        }
    }

    public synchronized KGMusicWrapper getCurrentMusic() {
        return playPos >= 0 && playPos < queue.size() ? queue.get(playPos) : null;
    }

    public int getMusicType() {
        return musicType;
    }

    public void setMusicType(int musicType) {
        this.musicType = musicType;
    }

    public void setPlaySource(int playSource) {
        this.playSource = playSource;
    }

    /** 清空队列并停止播放。 */
    public void clearQueue() {
        stop();
        synchronized (this) {
            queue.clear();
            playPos = -1;
            emptyQueue = true;
        }
        notifyAction(ACTION_QUEUE_CHANGED);
        notifyAction(ACTION_META_CHANGED);
    }

    // ---- 播放模式 ----

    public int getPlayMode() {
        return playMode;
    }

    /**
     * notify 为 true 时广播 playmodechanged；fromRestore 仅表示来自队列恢复，行为相同。
     */
    public void setPlayMode(int mode, boolean notify, boolean fromRestore) {
        if (mode != PLAY_MODE_REPEAT_ALL && mode != PLAY_MODE_REPEAT_ONE && mode != PLAY_MODE_RANDOM) {
            mode = PLAY_MODE_REPEAT_ALL;
        }
        playMode = mode;
        if (notify) {
            notifyAction(ACTION_PLAY_MODE_CHANGED);
        }
    }

    /** 播放完一首后（或用户点下一首）的下一首位置；队列空时 -1。 */
    public synchronized int nextPosition(boolean byUser) {
        int size = queue.size();
        if (size == 0) {
            return -1;
        }
        if (playMode == PLAY_MODE_REPEAT_ONE && !byUser) {
            return Math.max(playPos, 0);
        }
        if (playMode == PLAY_MODE_RANDOM && size > 1) {
            int next;
            do {
                next = random.nextInt(size);
            } while (next == playPos);
            return next;
        }
        return (playPos + 1) % size;
    }

    public synchronized int previousPosition() {
        int size = queue.size();
        if (size == 0) {
            return -1;
        }
        if (playMode == PLAY_MODE_RANDOM && size > 1) {
            return random.nextInt(size);
        }
        return playPos <= 0 ? size - 1 : playPos - 1;
    }

    // ---- 播放器类型 ----

    public void setPlayerMode(int type) {
        if (type != PLAYER_LOCAL && playerType == PLAYER_LOCAL) {
            releasePlayer();
        }
        playerType = type;
    }

    public int getPlayerType() {
        return playerType;
    }

    public boolean isFmMode() {
        return musicType == 1;
    }

    public boolean isSpecialPlayback() {
        return specialPlayback;
    }

    public void exitSpecialPlayback() {
        if (specialPlayback) {
            specialPlayback = false;
            pause();
        }
    }

    public boolean isListenPartMode() {
        KGMusicWrapper current = getCurrentMusic();
        return current != null && current.isListenPart();
    }

    // ---- 播放控制 ----

    /**
     * 播放队列里的这首（不在队列里则放到当前位置之后）；playNow 为 false 时只准备不开始。
     */
    public void play(KGMusicWrapper wrapper, boolean playNow) {
        if (wrapper == null) {
            return;
        }
        synchronized (this) {
            int index = queue.indexOf(wrapper);
            if (index < 0) {
                index = playPos < 0 ? queue.size() : playPos + 1;
                queue.add(index, wrapper);
                emptyQueue = false;
            }
            if (index != playPos) {
                pendingSeek = -1;
            }
            playPos = index;
        }
        prepareCurrent(playNow);
    }

    public void playAt(int position) {
        synchronized (this) {
            if (position < 0 || position >= queue.size()) {
                return;
            }
            pendingSeek = -1;
            playPos = position;
        }
        prepareCurrent(true);
    }

    /** 继续播放；没有准备好时从当前歌曲开始准备。 */
    public void play() {
        takePlayer();
        if (playerType != PLAYER_LOCAL) {
            playing = true;
            notifyAction(ACTION_PLAY_STATE_CHANGED);
            return;
        }
        if (player != null && prepared) {
            player.start();
            playing = true;
            notifyAction(ACTION_PLAY_STATE_CHANGED);
        } else if (getCurrentMusic() != null && !preparing) {
            prepareCurrent(true);
        } else {
            playWhenPrepared = true;
        }
    }

    public void pause() {
        playWhenPrepared = false;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
        if (playing) {
            playing = false;
            notifyAction(ACTION_PLAY_STATE_CHANGED);
        }
    }

    public void stop() {
        releasePlayer();
        if (playing) {
            playing = false;
            notifyAction(ACTION_PLAY_STATE_CHANGED);
        }
    }

    public void next(boolean byUser) {
        int next = nextPosition(byUser);
        if (next >= 0) {
            playAt(next);
        }
    }

    public void previous() {
        int prev = previousPosition();
        if (prev >= 0) {
            playAt(prev);
        }
    }

    public void seekTo(int positionMs) {
        if (player != null && prepared) {
            player.seekTo(Math.max(0, positionMs));
        } else {
            pendingSeek = positionMs;
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isBuffering() {
        return preparing;
    }

    public boolean isInitialized() {
        return player != null || playerType != PLAYER_LOCAL;
    }

    public long getCurrentPosition() {
        if (player != null && prepared) {
            return player.getCurrentPosition();
        }
        return Math.max(pendingSeek, 0);
    }

    public long getDuration() {
        if (player != null && prepared) {
            return player.getDuration();
        }
        KGMusicWrapper current = getCurrentMusic();
        return current == null ? 0 : current.getDuration();
    }

    /** 音量 0~1，按声道平衡分到左右声道。 */
    public void setVolume(float volume) {
        this.volume = Math.max(0f, Math.min(1f, volume));
        applyVolume(player);
    }

    private void applyVolume(MediaPlayer mp) {
        if (mp != null) {
            float left = volume * Math.min(1f, (100 - balance) / 50f);
            float right = volume * Math.min(1f, balance / 50f);
            mp.setVolume(left, right);
        }
    }

    // ---- 音效 ----

    /** 左右声道平衡 0~100，50 为居中；偏向一侧时另一侧减弱。 */
    public void setBalance(int balance) {
        this.balance = Math.max(0, Math.min(100, balance));
        applyVolume(player);
    }

    /** 均衡器各频段的增益（dB），依次作用于均衡器的频段。 */
    public void setEqualizer(int[] values) {
        eqValues = values == null ? null : values.clone();
        applyEffects();
    }

    /** 重低音强度 0~100。 */
    public void setBassBoost(int strength) {
        bassStrength = Math.max(0, Math.min(100, strength));
        applyEffects();
    }

    /** 环绕（虚拟化）强度 0~100。 */
    public void setVirtualizer(int strength) {
        virtualizerStrength = Math.max(0, Math.min(100, strength));
        applyEffects();
    }

    /** 把音效设置挂到当前播放会话上；设备不支持某个音效时跳过它。 */
    private void applyEffects() {
        MediaPlayer mp = player;
        if (mp == null || !prepared) {
            return;
        }
        int session = mp.getAudioSessionId();
        try {
            if (eqValues != null) {
                if (equalizer == null) {
                    equalizer = new Equalizer(0, session);
                }
                short[] range = equalizer.getBandLevelRange();
                short bands = equalizer.getNumberOfBands();
                for (short i = 0; i < bands && i < eqValues.length; i++) {
                    int level = Math.max(range[0], Math.min(range[1], eqValues[i] * 100));
                    equalizer.setBandLevel(i, (short) level);
                }
                equalizer.setEnabled(true);
            } else if (equalizer != null) {
                equalizer.setEnabled(false);
            }
        } catch (RuntimeException e) {
            LogUtils.error(TAG, "audio effect: " + e);
        }
        try {
            if (bassBoost == null) {
                bassBoost = new BassBoost(0, session);
            }
            bassBoost.setStrength((short) (bassStrength * 10));
            bassBoost.setEnabled(bassStrength > 0);
        } catch (RuntimeException e) {
            LogUtils.error(TAG, "audio effect: " + e);
        }
        try {
            if (virtualizer == null) {
                virtualizer = new Virtualizer(0, session);
            }
            virtualizer.setStrength((short) (virtualizerStrength * 10));
            virtualizer.setEnabled(virtualizerStrength > 0);
        } catch (RuntimeException e) {
            LogUtils.error(TAG, "audio effect: " + e);
        }
    }

    private void releaseEffects() {
        if (equalizer != null) {
            equalizer.release();
            equalizer = null;
        }
        if (bassBoost != null) {
            bassBoost.release();
            bassBoost = null;
        }
        if (virtualizer != null) {
            virtualizer.release();
            virtualizer = null;
        }
    }

    // ---- 原生音效引擎（ViPER 环绕、实时混音、闪光灯、多声道音箱，EffectController 调用）：
    // 本应用没有该引擎，这里只保存各项设置，不作用于播放 ----

    private int effectMode;
    private boolean viperSurroundEnabled;
    private boolean rtReMixerEnabled;
    private boolean flashLightEnabled;
    private float decoderGain;
    private float spreadAngle;
    private float innerFlatness;
    private float speakerDistance;
    /** 每个音箱（0 前左 … 5 环绕右）的高度、角度、增益。 */
    private final float[][] speakers = new float[6][3];

    public void setEffectMode(int mode) {
        effectMode = mode;
    }

    /** 当前音效档位：最后一次 setEffectMode 的值。 */
    public int getEffectLevel() {
        return effectMode;
    }

    public void setViPERSurroundEnabled(boolean enabled) {
        viperSurroundEnabled = enabled;
    }

    public boolean isViPERSurroundEnabled() {
        return viperSurroundEnabled;
    }

    public void setRtReMixerEnabled(boolean enabled) {
        rtReMixerEnabled = enabled;
    }

    public boolean isRtReMixerEnabled() {
        return rtReMixerEnabled;
    }

    public void setFlashLightEnabled(boolean enabled) {
        flashLightEnabled = enabled;
    }

    public boolean isFlashLightEnabled() {
        return flashLightEnabled;
    }

    public void setDecoderGain(float gain) {
        decoderGain = gain;
    }

    public void setSpreadAngle(float angle) {
        spreadAngle = angle;
    }

    public void setInnerFlatness(float flatness) {
        innerFlatness = flatness;
    }

    public void setSpeakerDistance(float distance) {
        speakerDistance = distance;
    }

    public void setSpeaker(int index, int height, int angle, float gain) {
        if (index < 0 || index >= speakers.length) {
            return;
        }
        speakers[index][0] = height;
        speakers[index][1] = angle;
        speakers[index][2] = gain;
    }

    /** 倍速为 numerator/denominator。 */
    public void setPlaySpeed(int numerator, int denominator) {
        if (numerator <= 0 || denominator <= 0) {
            return;
        }
        speedNumerator = numerator;
        speedDenominator = denominator;
        applySpeed();
    }

    public float getPlaySpeedValue() {
        return (float) speedNumerator / speedDenominator;
    }

    private void applySpeed() {
        if (player != null && prepared && Build.VERSION.SDK_INT >= 23) {
            try {
                boolean wasPlaying = player.isPlaying();
                player.setPlaybackParams(new PlaybackParams().setSpeed(getPlaySpeedValue()));
                if (!wasPlaying) {
                    player.pause();
                }
            } catch (IllegalStateException | IllegalArgumentException e) {
                LogUtils.error(TAG, "speed: " + e);
            }
        }
    }

    /**
     * 本机播放器开始放歌：占用方记为 KgAudio（0），媒体按键交给 {@link MediaButtonIntentReceiver}。
     */
    private void takePlayer() {
        PlayerOwner.getInstance().pushOwner(0);
        AudioManager am = (AudioManager) KGCommonApplication.getContext().getSystemService(android.content.Context.AUDIO_SERVICE);
        if (am != null) {
            am.registerMediaButtonEventReceiver(new android.content.ComponentName(KGCommonApplication.getContext(), MediaButtonIntentReceiver.class));
        }
    }

    private void prepareCurrent(boolean playNow) {
        if (playNow) {
            takePlayer();
        }
        KGMusicWrapper current = getCurrentMusic();
        notifyAction(ACTION_META_CHANGED);
        if (current == null || playerType != PLAYER_LOCAL) {
            return;
        }
        String path = current.getPlayPath();
        releasePlayer();
        if (TextUtils.isEmpty(path)) {
            onError(1, -1004);
            return;
        }
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        playWhenPrepared = playNow;
        preparing = true;
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        applyVolume(mp);
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p) {
                if (p == player) {
                    AudioEffectManager.this.onPrepared();
                }
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                if (p == player) {
                    onCompleted();
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer p, int what, int extra) {
                if (p == player) {
                    AudioEffectManager.this.onError(what, extra);
                }
                return true;
            }
        });
        mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer p) {
                if (p == player) {
                    onSeekDone();
                }
            }
        });
        try {
            mp.setDataSource(path);
            mp.prepareAsync();
        } catch (Exception e) {
            LogUtils.error(TAG, "prepare " + path + ": " + e);
            onError(1, -1004);
        }
        notifyAction(ACTION_PLAY_STATE_CHANGED);
    }

    private void releasePlayer() {
        releaseEffects();
        MediaPlayer mp = player;
        player = null;
        prepared = false;
        preparing = false;
        if (mp != null) {
            try {
                mp.release();
            } catch (Exception e) {
                LogUtils.error(TAG, "release: " + e);
            }
        }
    }

    // ---- 播放器回调（本机 MediaPlayer 或外部播放器） ----

    public void onPrepared() {
        preparing = false;
        prepared = true;
        if (player != null) {
            if (pendingSeek > 0) {
                player.seekTo(pendingSeek);
            }
            long duration = player.getDuration();
            KGMusicWrapper current = getCurrentMusic();
            if (current != null && duration > 0) {
                current.setDuration(duration);
            }
            applySpeed();
            applyEffects();
            if (playWhenPrepared) {
                player.start();
                playing = true;
            }
        } else {
            playing = playWhenPrepared || playerType != PLAYER_LOCAL;
        }
        pendingSeek = -1;
        playWhenPrepared = false;
        notifyAction(ACTION_PLAY_STATE_CHANGED);
    }

    public void onError(int what, int extra) {
        LogUtils.error(TAG, "play error what=" + what + " extra=" + extra);
        releasePlayer();
        pendingSeek = -1;
        playing = false;
        Intent intent = new Intent(ACTION_PLAY_ERROR);
        intent.putExtra("what", what);
        intent.putExtra("extra", extra);
        IntentBroadcaster.sendBroadcast(intent);
        notifyAction(ACTION_PLAY_STATE_CHANGED);
    }

    public void onSeekDone() {
        notifyAction(ACTION_PLAY_STATE_CHANGED);
    }

    /** 一首播完：单曲循环重放，否则按播放模式放下一首。 */
    public void onCompleted() {
        playing = false;
        notifyAction(ACTION_PLAYBACK_COMPLETE);
        int next = nextPosition(false);
        if (next >= 0) {
            playAt(next);
        } else {
            notifyAction(ACTION_PLAY_STATE_CHANGED);
        }
    }

    /** 外部播放器断开：回到本机播放器，停在当前歌曲。 */
    public void onRemoteLinkLost() {
        playerType = PLAYER_LOCAL;
        playing = false;
        notifyAction(ACTION_PLAY_STATE_CHANGED);
    }

    // ---- 通知 ----

    public void notifyAction(String action) {
        if (!TextUtils.isEmpty(action)) {
            IntentBroadcaster.sendBroadcast(new Intent(action));
            // The manifest's MonitorPlayerProgressReceiver listens for the play state too; a local
            // broadcast never reached it, so it gets its own.
            if (ACTION_PLAY_STATE_CHANGED.equals(action)) {
                IntentBroadcaster.sendGlobalBroadcast(new Intent(action).setClass(KGCommonApplication.getContext(),
                        com.zaltatro.android.app.receiver.MonitorPlayerProgressReceiver.class));
            }
        }
    }

    public void showToast(final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(KGCommonApplication.getContext(), message);
            }
        });
    }
}
