package com.zaltatro.framework.service.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.IBinder;
import android.os.SystemClock;
import android.os.RemoteException;
import android.text.TextUtils;

import com.zaltatro.android.common.entity.Channel;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.playbackfees.FeeCallback;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.player.callback.PlayerCallback;
import com.zaltatro.framework.service.callback.PlaybackCallback;
import com.zaltatro.common.musicfees.mediastore.entity.HashOffset;
import com.zaltatro.common.utils.BindServiceUtil;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.android.app.eq.EqUtils;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.framework.service.AudioEffectManager;
import com.zaltatro.framework.service.IKugouPlaybackService;
import com.zaltatro.framework.service.KugouPlaybackService;
import com.zaltatro.framework.service.entity.KGMusicWrapper;
import com.zaltatro.framework.service.misc.ShakeDetector;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 界面与各模块调用播放服务的入口：播放、暂停、继续、切歌、拖动经绑定的播放服务
 * {@link KugouPlaybackService}（{@link IKugouPlaybackService}）交给播放器，状态直接读进程内的播放器
 * {@link AudioEffectManager}。
 */
public class PlaybackServiceUtil {

    private static final String COMMAND_PREFIX = "kugoudouge.com.kugou.android.music.musicservicecommand.";

    /** musicType：1 表示正在播放电台（频道）。 */
    private static final int MUSIC_TYPE_CHANNEL = 1;

    private static Channel currentChannel;

    private PlaybackServiceUtil() {
    }

    private static AudioEffectManager player() {
        return AudioEffectManager.getInstance();
    }

    // ---- 播放服务 ----

    /** 绑定的播放服务；连上之前（或断开后）为 null。 */
    private static volatile IKugouPlaybackService service;
    private static ServiceConnection connection;

    /** 应用启动时绑定播放服务；已连上时不再绑定。返回绑定请求是否被接受。 */
    public static synchronized boolean bindToService(Context context) {
        if (service != null) {
            return true;
        }
        if (connection == null) {
            connection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder binder) {
                    service = IKugouPlaybackService.Stub.asInterface(binder);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    service = null;
                }
            };
        }
        return BindServiceUtil.bindService(context, new Intent(context, KugouPlaybackService.class),
                connection, Context.BIND_AUTO_CREATE);
    }

    /** 播放服务的一条命令。 */
    private interface ServiceCommand {
        void run(IKugouPlaybackService service) throws RemoteException;
    }

    /** 连上播放服务后命令经它执行；连上之前（或断开后）仍由进程内的播放器直接执行 local。 */
    private static void command(ServiceCommand remote, Runnable local) {
        IKugouPlaybackService bound = service;
        if (bound == null) {
            local.run();
            return;
        }
        try {
            remote.run(bound);
        } catch (RemoteException e) {
            LogUtils.error(e);
            local.run();
        }
    }

    // ---- 状态 ----

    public static boolean isPlaying() {
        return player().isPlaying();
    }

    public static boolean isBuffering() {
        return player().isBuffering();
    }

    public static boolean isInitialized() {
        return player().isInitialized();
    }

    public static boolean isDataSourcePrepared() {
        return player().isPrepared();
    }

    /** 已准备好、当前没在播。 */
    public static boolean isPaused() {
        return player().isPrepared() && !player().isPlaying();
    }

    public static boolean isQueueEmpty() {
        return player().isQueueEmpty();
    }

    /** 当前歌曲在线播放（不是本机文件）。 */
    public static boolean isNetPlay() {
        KGMusicWrapper current = getCurKGMusicWrapper();
        return current != null && !current.isLocalFile() && !current.hasKGFile();
    }

    /** 本进程的播放器没有接入酷群，酷群播放不会发生。 */
    public static boolean isKuqunPlaying() {
        return false;
    }

    /** 正在播的酷群 id；本进程的播放器没有接入酷群，没有这样的群，为 0。 */
    public static int getCurrentKuqunId() {
        return 0;
    }

    /** 酷群直播同样不在本进程的播放器里。 */
    public static boolean getKuqunLiveStatus() {
        return false;
    }

    /** 跑步电台不在这个播放器里，跑步模式不会运行。 */
    public static boolean isRunnerRunning() {
        return false;
    }

    public static long getCurrentPosition() {
        return player().getCurrentPosition();
    }

    public static long getDuration() {
        return player().getDuration();
    }

    // ---- 当前歌曲 ----

    public static KGMusicWrapper getCurKGMusicWrapper() {
        return player().getCurrentMusic();
    }

    /** 当前歌曲的 KGSong 形式；没有当前歌曲时为 null。 */
    public static KGSong getCurKGSong() {
        KGMusicWrapper current = getCurKGMusicWrapper();
        if (current == null) {
            return null;
        }
        KGSong song = new KGSong(current.hasKGMusic() ? current.getKGMusic().getSource() : "");
        song.setDisplayName(current.getDisplayName());
        song.setSongName(current.getSongName());
        song.setHashValue(current.getHash());
        song.setMixId(current.getMixId());
        song.setDuration(current.getDuration());
        song.setSourceType(current.getSourceType());
        return song;
    }

    /** 当前歌曲播放时所在页面的路径（KGMusic 的 sourcePath）；没有时为 ""。 */
    public static String getCurPagePath() {
        KGMusicWrapper current = getCurKGMusicWrapper();
        String path = current != null && current.hasKGMusic() ? current.getKGMusic().getSourcePath() : null;
        return path == null ? "" : path;
    }

    public static String getCurrentHashvalue() {
        KGMusicWrapper current = getCurKGMusicWrapper();
        return current == null ? "" : current.getHash();
    }

    /** 当前歌曲文件的音质；没有当前歌曲或它没有文件时为 -1。 */
    public static int getCurrentPlayQuality() {
        KGMusicWrapper current = getCurKGMusicWrapper();
        return current != null && current.hasKGFile() ? current.getKGFile().getQuality() : -1;
    }

    public static long getCurrentMixSongId() {
        KGMusicWrapper current = getCurKGMusicWrapper();
        return current == null ? 0 : current.getMixId();
    }

    public static String getTrackName() {
        KGMusicWrapper current = getCurKGMusicWrapper();
        return current == null ? "" : current.getSongName();
    }

    /** 显示名形如“歌手 - 歌名”，取前半部分；没有分隔符时为空串。 */
    public static String getCurrentArtistName() {
        KGMusicWrapper current = getCurKGMusicWrapper();
        if (current == null || TextUtils.isEmpty(current.getDisplayName())) {
            return "";
        }
        String name = current.getDisplayName();
        int sep = name.indexOf(" - ");
        return sep < 0 ? "" : name.substring(0, sep).trim();
    }

    // ---- 队列 ----

    public static KGMusicWrapper[] getQueueWrapper() {
        return player().getQueue();
    }

    public static KGMusicWrapper[] getChannelQueueWrapper() {
        return isPlayChannelMusic() ? getQueueWrapper() : new KGMusicWrapper[0];
    }

    /** 从 position 起（含）最多 count 首。 */
    public static KGMusicWrapper[] getFollowWrapper(int position, int count) {
        List<KGMusicWrapper> list = player().getPlayList();
        if (position < 0 || position >= list.size() || count <= 0) {
            return new KGMusicWrapper[0];
        }
        int end = Math.min(list.size(), position + count);
        return list.subList(position, end).toArray(new KGMusicWrapper[0]);
    }

    public static void setQueueWrappers(KGMusicWrapper[] wrappers) {
        player().setQueue(wrappers, false);
    }

    public static void removeAllTrack() {
        player().clearQueue();
    }

    public static void clearQueue() {
        player().clearQueue();
        currentChannel = null;
    }

    public static int getPlayPos() {
        return player().getPlayPos();
    }

    public static int getQueuePlayPos(boolean checkRange) {
        int pos = player().getPlayPos();
        if (checkRange && (pos < 0 || pos >= player().getPlayList().size())) {
            return 0;
        }
        return pos;
    }

    /** 新队列从哪首开始：当前位置在新队列长度内就沿用，否则从第一首。 */
    public static int getPlayPosition(int queueLength) {
        int pos = player().getPlayPos();
        return pos >= 0 && pos < queueLength ? pos : 0;
    }

    /** 缓存的队列（listId、长度）是否仍是当前队列：队列被换掉或清空后长度随之变化。 */
    public static boolean isSameQueueList(String listId, int length) {
        return !TextUtils.isEmpty(listId) && length > 0 && player().getPlayList().size() == length;
    }

    public static int getMusicType() {
        return player().getMusicType();
    }

    public static void setMusicType(int musicType) {
        player().setMusicType(musicType);
    }

    public static int getPlayModeValue() {
        return player().getPlayMode();
    }

    /** 重新载入队列后通知界面刷新。 */
    public static void reloadQueue() {
        player().notifyAction(AudioEffectManager.ACTION_QUEUE_CHANGED);
    }

    /** 扫描后重新载入：本地文件已删除的歌曲移出队列。 */
    public static void reloadQueueAfterScan(boolean notify) {
        KGMusicWrapper[] queue = player().getQueue();
        List<KGMusicWrapper> kept = new ArrayList<>();
        for (KGMusicWrapper w : queue) {
            if (w.hasKGFile() && !TextUtils.isEmpty(w.getKGFile().getFilePath())
                    && !new File(w.getKGFile().getFilePath()).exists()) {
                continue;
            }
            kept.add(w);
        }
        if (kept.size() != queue.length) {
            player().setQueue(kept.toArray(new KGMusicWrapper[0]), true);
        } else if (notify) {
            reloadQueue();
        }
    }

    // ---- 电台 ----

    public static boolean isPlayChannelMusic() {
        return player().getMusicType() == MUSIC_TYPE_CHANNEL && currentChannel != null;
    }

    /** 本进程的播放器只有普通电台（按频道播放），没有保留播放队列界面的特殊电台模式。 */
    public static boolean isSpecialChannelMode() {
        return false;
    }

    public static Channel getCurrentPlayChannel() {
        return isPlayChannelMusic() ? currentChannel : null;
    }

    public static void playChannel(Channel channel, String channelData) {
        if (channel == null) {
            return;
        }
        if (channelData != null) {
            channel.setChannelData(channelData);
        }
        currentChannel = channel;
        player().setMusicType(MUSIC_TYPE_CHANNEL);
        player().play();
    }

    /** 输入的歌曲就是当前播放的歌曲（按 hash 比较，不区分大小写）。 */
    public static boolean comparePlaySongAndInputSong(KGMusic music) {
        return music != null && sameHash(music.getHashValue(), music.getHash());
    }

    public static boolean comparePlaySongAndInputSong(KGSong song) {
        return song != null && sameHash(song.getHashValue(), song.getHash());
    }

    private static boolean sameHash(String first, String second) {
        String current = getCurrentHashvalue();
        if (TextUtils.isEmpty(current)) {
            return false;
        }
        return current.equalsIgnoreCase(first) || current.equalsIgnoreCase(second);
    }

    // ---- 桌面歌词 ----

    /** 应用回到前台：播放器在本进程，随界面一起，只需收起桌面歌词（hideDeskLyric）。 */
    public static void onAppForeground() {
    }

    public static void hideDeskLyric() {
        IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.com.kugou.android.music.hideminilyric"));
    }

    public static void setDesktopLyricLocked(boolean locked) {
        Intent intent = new Intent("kugoudouge.com.kugou.android.minilyric.islock");
        intent.putExtra("is_lock_extra", locked);
        IntentBroadcaster.sendBroadcast(intent);
    }

    // ---- 音效 ----

    public static void setEQ(int[] values) {
        player().setEqualizer(values);
    }

    public static void setBassBoost(int strength) {
        player().setBassBoost(strength);
    }

    public static void setVirtualizer(int strength) {
        player().setVirtualizer(strength);
    }

    public static void setVolumeBalance(int balance) {
        player().setBalance(balance);
    }

    // ---- 摇一摇切歌 ----

    private static ShakeDetector shakeDetector;

    public static synchronized void registerSensorEvent() {
        if (shakeDetector == null) {
            shakeDetector = new ShakeDetector(KGCommonApplication.getContext());
        }
        shakeDetector.start();
    }

    public static synchronized void unRegisterSensorEvent() {
        if (shakeDetector != null) {
            shakeDetector.stop();
        }
    }

    // ---- 播放列表 ----

    private static KGMusicWrapper[] wrap(KGSong[] songs) {
        List<KGMusicWrapper> list = new ArrayList<>();
        if (songs != null) {
            for (KGSong song : songs) {
                if (song != null) {
                    list.add(new KGMusicWrapper(song.toKGMusic()));
                }
            }
        }
        return list.toArray(new KGMusicWrapper[0]);
    }

    private static KGMusicWrapper[] wrap(KGMusic[] musics) {
        List<KGMusicWrapper> list = new ArrayList<>();
        if (musics != null) {
            for (KGMusic music : musics) {
                if (music != null) {
                    list.add(new KGMusicWrapper(music));
                }
            }
        }
        return list.toArray(new KGMusicWrapper[0]);
    }

    /** 换成这个队列并从 position（越界时第一首）开始播。 */
    private static void playQueue(final KGMusicWrapper[] queue, final int position) {
        if (queue.length == 0) {
            return;
        }
        currentChannel = null;
        player().setMusicType(0);
        command(s -> s.openPlaylist(queue, true, position, true, false), () -> {
            player().setQueue(queue, false);
            player().playAt(position >= 0 && position < queue.length ? position : 0);
        });
    }

    /**
     * 播放一组歌曲。listId 标识来源列表，fees 为页面的付费处理方；本播放器不做付费校验，两者只随调用传入。
     */
    public static void playSongs(Context context, KGSong[] songs, int position, long listId,
                                 Initiator initiator, FeeCallback fees) {
        playQueue(wrap(songs), position);
    }

    public static void playSongAt(Context context, KGSong[] songs, int position, int listId,
                                  Initiator initiator, FeeCallback fees) {
        playQueue(wrap(songs), position);
    }

    public static void playMusics(Context context, KGMusic[] musics, int position, long listId,
                                  Initiator initiator, FeeCallback fees) {
        playQueue(wrap(musics), position);
    }

    public static void playFiles(Context context, KGFile[] files, int position, long listId,
                                 Initiator initiator, FeeCallback fees) {
        List<KGMusicWrapper> list = new ArrayList<>();
        if (files != null) {
            for (KGFile file : files) {
                if (file != null) {
                    list.add(new KGMusicWrapper(file));
                }
            }
        }
        playQueue(list.toArray(new KGMusicWrapper[0]), position);
    }

    /** 播放这首歌：playNow 为 false 时只放进队列、准备好不出声。 */
    public static void playSong(Context context, KGSong song, final boolean playNow, Initiator initiator, FeeCallback fees) {
        final KGMusicWrapper[] wrapped = wrap(new KGSong[]{song});
        if (wrapped.length > 0) {
            command(s -> s.playWrapper(wrapped[0], playNow), () -> player().play(wrapped[0], playNow));
        }
    }

    /** 插到当前歌曲之后；playNow 为 true 时立刻播插入的第一首。 */
    public static void insertPlay(Context context, KGSong song, boolean playNow, Initiator initiator, FeeCallback fees) {
        insertQueue(wrap(new KGSong[]{song}), playNow);
    }

    public static void insertPlay(Context context, KGMusic[] musics, boolean playNow, Initiator initiator, FeeCallback fees) {
        insertQueue(wrap(musics), playNow);
    }

    private static void insertQueue(KGMusicWrapper[] wrapped, boolean playNow) {
        if (wrapped.length == 0) {
            return;
        }
        player().insert(wrapped);
        if (playNow) {
            player().play(wrapped[0], true);
        }
    }

    // ---- 控制 ----

    public static boolean isPlayingListenPart() {
        KGMusicWrapper current = getCurKGMusicWrapper();
        return current != null && current.isListenPart();
    }

    /** 本机 MediaPlayer 在出声（不是投屏等外部播放器）。 */
    public static boolean isCurrentUseAudioPlayer() {
        return player().getPlayerType() == AudioEffectManager.PLAYER_LOCAL;
    }

    /** 本进程的播放器不搜索投屏设备（没有 DLNA 引擎），没有搜索结果要清除，也不开始搜索。 */
    public static void clearSearchInfo() {
    }

    public static void searchRenderer(boolean resetDefaultDevice) {
    }

    /** 网络恢复后重新准备并播放当前歌曲（断网时在线播放失败的那首）。 */
    public static void retryDownloadAndPlayMusic() {
        KGMusicWrapper current = getCurKGMusicWrapper();
        if (current != null && !isPlaying()) {
            player().play(current, true);
        }
    }

    public static boolean isUsingDLNAPlayer() {
        return !isCurrentUseAudioPlayer();
    }

    /** 投屏等外部播放器断开后回到本机播放器。 */
    public static void switchToLocalPlayer() {
        player().setPlayerMode(AudioEffectManager.PLAYER_LOCAL);
    }

    public static void play() {
        command(s -> s.play(), () -> player().play());
    }

    public static void pause() {
        command(s -> s.pause(), () -> player().pause());
    }

    /** reason 只用于统计来源，暂停行为相同。 */
    public static void pause(int reason) {
        pause();
    }

    public static void playNext(int reason) {
        player().setPlaySource(reason);
        command(s -> s.next(), () -> player().next(true));
    }

    public static void playPrevious(int reason) {
        player().setPlaySource(reason);
        command(s -> s.skipPrevious(), () -> player().previous());
    }

    public static void seek(final int positionMs) {
        command(s -> s.seekTo(positionMs), () -> player().seekTo(positionMs));
    }

    public static void setVolume(float volume) {
        player().setVolume(volume);
    }

    /**
     * 通知栏、桌面小部件、耳机发来的命令：动作名 musicservicecommand.xxx[.from.yyy] 或 extra "command"。
     */
    public static void handleCommandIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String command = intent.getStringExtra("command");
        String action = intent.getAction();
        if (TextUtils.isEmpty(command) && action != null && action.startsWith(COMMAND_PREFIX)) {
            command = action.substring(COMMAND_PREFIX.length());
            int dot = command.indexOf('.');
            if (dot > 0) {
                command = command.substring(0, dot);
            }
        }
        if (command == null) {
            return;
        }
        switch (command) {
            case "togglepause":
                command(s -> s.togglePause(), () -> {
                    if (isPlaying()) {
                        player().pause();
                    } else {
                        player().play();
                    }
                });
                break;
            case "pause":
            case "stop":
            case "exit_kugou_by_statusbar":
                pause();
                break;
            case "play":
                play();
                break;
            case "next":
                playNext(0);
                break;
            case "previous":
                playPrevious(0);
                break;
            default:
                break;
        }
    }

    // ---- 语音消息播放：私信里的语音，和主播放队列互不影响，同一时刻只放一条 ----

    private static MediaPlayer voicePlayer;
    private static String voicePath;
    private static final List<com.zaltatro.android.kuqun.player.AbsVoicePlayCallback> voiceCallbacks = new ArrayList<>();

    /** 播放一条语音（本地路径或网络地址），先停掉正在放的；开始、放完、出错都告诉已登记的回调 */
    public static synchronized void startPlayVoice(final String path, com.zaltatro.android.kuqun.player.AbsVoicePlayCallback callback) {
        stopPlayVoice();
        if (callback != null && !voiceCallbacks.contains(callback)) {
            voiceCallbacks.add(callback);
        }
        if (TextUtils.isEmpty(path)) {
            notifyVoiceStop(path, com.zaltatro.android.kuqun.player.AbsVoicePlayCallback.STATUS_ERROR, 0);
            return;
        }
        final MediaPlayer mp = new MediaPlayer();
        voicePlayer = mp;
        voicePath = path;
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p) {
                p.start();
                for (com.zaltatro.android.kuqun.player.AbsVoicePlayCallback cb : new ArrayList<>(voiceCallbacks)) {
                    try {
                        cb.onPlayStart(path, true);
                    } catch (RemoteException e) {
                        LogUtils.error(e);
                    }
                }
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                finishVoice(p, com.zaltatro.android.kuqun.player.AbsVoicePlayCallback.STATUS_COMPLETED);
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer p, int what, int extra) {
                finishVoice(p, com.zaltatro.android.kuqun.player.AbsVoicePlayCallback.STATUS_ERROR);
                return true;
            }
        });
        try {
            mp.setDataSource(path);
            mp.prepareAsync();
        } catch (Exception e) {
            LogUtils.error(e);
            finishVoice(mp, com.zaltatro.android.kuqun.player.AbsVoicePlayCallback.STATUS_ERROR);
        }
    }

    private static synchronized void finishVoice(MediaPlayer mp, int statusCode) {
        if (mp != voicePlayer) {
            return;
        }
        int playTime = 0;
        try {
            playTime = mp.getCurrentPosition();
        } catch (Exception ignored) {
        }
        String path = voicePath;
        voicePlayer = null;
        voicePath = null;
        mp.release();
        notifyVoiceStop(path, statusCode, playTime);
    }

    private static void notifyVoiceStop(String path, int statusCode, int playTime) {
        for (com.zaltatro.android.kuqun.player.AbsVoicePlayCallback cb : new ArrayList<>(voiceCallbacks)) {
            try {
                cb.onPlayStop(path, statusCode, false, playTime);
            } catch (RemoteException e) {
                LogUtils.error(e);
            }
        }
    }

    /** 停掉正在放的语音（回调收到状态 3） */
    public static synchronized void stopPlayVoice() {
        MediaPlayer mp = voicePlayer;
        if (mp == null) {
            return;
        }
        try {
            if (mp.isPlaying()) {
                mp.stop();
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        finishVoice(mp, com.zaltatro.android.kuqun.player.AbsVoicePlayCallback.STATUS_STOPPED);
    }

    public static synchronized void unregistVoicePlayCallback(com.zaltatro.android.kuqun.player.AbsVoicePlayCallback callback) {
        voiceCallbacks.remove(callback);
    }

    // ---- 第二播放器：网页里试听录音，和主播放队列互不影响 ----

    private static MediaPlayer secondPlayer;
    private static PlayerCallback secondPlayerListener;
    private static String secondPlayerPath;
    private static boolean wyfEffectEnabled;

    public static void setKGSecondPlayerListener(PlayerCallback listener) {
        secondPlayerListener = listener;
    }

    public static void setKGSecondPlayerDataSourceWithPath(String path) {
        secondPlayerPath = path;
    }

    /** 准备好后开始播放，并把准备好、放完、出错告诉监听者 */
    public static synchronized void startKGSecondPlayer() {
        stopKGSecondPlayer();
        if (TextUtils.isEmpty(secondPlayerPath)) {
            return;
        }
        final MediaPlayer mp = new MediaPlayer();
        secondPlayer = mp;
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p) {
                p.start();
                try {
                    if (secondPlayerListener != null) {
                        secondPlayerListener.onPrepared();
                    }
                } catch (RemoteException e) {
                    LogUtils.error(e);
                }
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                try {
                    if (secondPlayerListener != null) {
                        secondPlayerListener.onCompletion();
                    }
                } catch (RemoteException e) {
                    LogUtils.error(e);
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer p, int what, int extra) {
                notifySecondPlayerError(what, extra);
                return true;
            }
        });
        try {
            mp.setDataSource(secondPlayerPath);
            mp.prepareAsync();
        } catch (Exception e) {
            LogUtils.error(e);
            notifySecondPlayerError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private static void notifySecondPlayerError(int what, int extra) {
        try {
            if (secondPlayerListener != null) {
                secondPlayerListener.onError(what, extra);
            }
        } catch (RemoteException e) {
            LogUtils.error(e);
        }
    }

    /** 停止试听，正在放时告诉监听者已暂停 */
    public static synchronized void stopKGSecondPlayer() {
        MediaPlayer mp = secondPlayer;
        secondPlayer = null;
        if (mp == null) {
            return;
        }
        try {
            if (mp.isPlaying()) {
                mp.stop();
                if (secondPlayerListener != null) {
                    secondPlayerListener.onPause();
                }
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        mp.release();
    }

    /**
     * 音轨音量，level 为 -5..5（0 为原音量的一半）：track 0 伴奏（主播放器），track 1 人声（第二播放器）。
     */
    public static void setVolume(int level, int track) {
        float volume = Math.max(0f, Math.min(1f, (level + 5) / 10f));
        if (track == 1) {
            MediaPlayer mp = secondPlayer;
            if (mp != null) {
                mp.setVolume(volume, volume);
            }
        } else {
            player().setVolume(volume);
        }
    }

    // ---- 其他状态 ----

    /** 本进程的播放器不播广告 */
    public static boolean isPlayingAd() {
        return false;
    }

    /** 正在播放的电台的 id（电台数据是数字时），没有电台时为 0 */
    public static int getChannelId() {
        Channel channel = getCurrentPlayChannel();
        String data = channel == null ? null : channel.getChannelData();
        if (data != null && data.matches("\\d{1,9}")) {
            return Integer.parseInt(data);
        }
        return 0;
    }

    /** 当前歌曲的专辑 id，没有时为 null */
    public static String getCurrentAlbumId() {
        KGMusicWrapper current = getCurKGMusicWrapper();
        KGMusic music = current == null ? null : current.getKGMusic();
        if (music == null || music.getAlbumId() <= 0) {
            return null;
        }
        return String.valueOf(music.getAlbumId());
    }

    /** 试听片段的起止：本播放器的歌曲不带片段位置 */
    public static HashOffset getCurrentHashOffset() {
        return null;
    }

    /** 清晰人声、动态低音：音效模式 -2、-1（见 EqUtils） */
    public static boolean isClearVoice() {
        return EqUtils.getEffectMode() == -2;
    }

    public static boolean isDymaicBass() {
        return EqUtils.getEffectMode() == -1;
    }

    /** 耳机音效开关：本播放器记下开关，没有这个音效引擎 */
    public static void setWYFEffectEnable(boolean enable) {
        wyfEffectEnabled = enable;
    }

    // ---- 录音：网页里录一段人声（麦克风），可以边放伴奏边录 ----

    private static MediaRecorder recorder;
    private static PlaybackCallback recordListener;
    private static String recordPath;
    private static long recordStartTime;

    public static void setKGRecordListener(PlaybackCallback listener) {
        recordListener = listener;
    }

    /**
     * 开始录音到 path，最长 maxMs 毫秒（到时自动结束）。后缀 .amr 录成 AMR，其他（.m4a、.mkv）录成 AAC
     */
    public static synchronized void startKGRecord(String path, long maxMs) {
        stopRecorder(false);
        MediaRecorder mr = new MediaRecorder();
        try {
            File parent = new File(path).getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            mr.setAudioSource(MediaRecorder.AudioSource.MIC);
            if (path.endsWith(".amr")) {
                mr.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                mr.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            } else {
                mr.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                mr.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            }
            mr.setOutputFile(path);
            mr.setMaxDuration((int) maxMs);
            mr.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder r, int what, int extra) {
                    notifyRecordInfo(what, extra);
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        stopKGRecord();
                    }
                }
            });
            mr.prepare();
            mr.start();
            recorder = mr;
            recordPath = path;
            recordStartTime = SystemClock.elapsedRealtime();
            if (recordListener != null) {
                recordListener.onKGRecordStart();
            }
        } catch (Exception e) {
            LogUtils.error(e);
            mr.release();
            try {
                if (recordListener != null) {
                    recordListener.onKGRecordError(MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, 0);
                }
            } catch (RemoteException re) {
                LogUtils.error(re);
            }
        }
    }

    /** 结束录音，告诉监听者录了多久、录在哪里 */
    public static synchronized void stopKGRecord() {
        stopRecorder(true);
        stopKGSecondPlayer();
    }

    /** 放着伴奏 accompanyPath 录人声到 recordPath */
    public static void playRecordFile(String accompanyPath, String recordPath, long maxMs) {
        setKGSecondPlayerDataSourceWithPath(accompanyPath);
        startKGSecondPlayer();
        startKGRecord(recordPath, maxMs);
    }

    private static void stopRecorder(boolean notify) {
        MediaRecorder mr = recorder;
        recorder = null;
        if (mr == null) {
            return;
        }
        long duration = SystemClock.elapsedRealtime() - recordStartTime;
        try {
            mr.stop();
        } catch (RuntimeException e) {
            LogUtils.error(e);
        }
        mr.release();
        try {
            if (notify && recordListener != null) {
                recordListener.onKGRecordCompletion(duration, recordPath);
            }
        } catch (RemoteException e) {
            LogUtils.error(e);
        }
    }

    private static void notifyRecordInfo(int what, int extra) {
        try {
            if (recordListener != null) {
                recordListener.onKGRecordInfo(what, extra);
            }
        } catch (RemoteException e) {
            LogUtils.error(e);
        }
    }
}
