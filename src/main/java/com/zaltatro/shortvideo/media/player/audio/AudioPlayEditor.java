package com.zaltatro.shortvideo.media.player.audio;

import android.media.MediaPlayer;

import com.zaltatro.shortvideo.media.log.SVLog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 编辑页的背景音乐：每个音频文件一个 MediaPlayer，从各自的起读位置开始，与视频一起开始、暂停、seek。
 */
public class AudioPlayEditor {
    private static final String TAG = "AudioPlayEditor";

    private static class Track {
        MediaPlayer player;
        long beginMs;
        long endMs;
        boolean loop;
        long delayMs;
    }

    private final Map<String, Track> tracks = new LinkedHashMap<>();

    /**
     * 加一路背景音乐：path 从 beginMs 读起，读到 endMs（-1 为文件结尾），loop 为是否循环，
     * delayMs 为相对视频开头的延后。
     */
    public synchronized void addPlayer(String path, long beginMs, long endMs, boolean loop, long delayMs) {
        removePlayer(path);
        Track track = new Track();
        track.beginMs = Math.max(0, beginMs);
        track.endMs = endMs;
        track.loop = loop;
        track.delayMs = Math.max(0, delayMs);
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setLooping(loop);
            player.prepare();
            player.seekTo((int) track.beginMs);
            track.player = player;
            tracks.put(path, track);
        } catch (Exception e) {
            player.release();
            SVLog.e(TAG, "cannot play background audio " + path + ": " + e.getMessage());
        }
    }

    private void removePlayer(String path) {
        Track old = tracks.remove(path);
        if (old != null && old.player != null) {
            old.player.release();
        }
    }

    /** 音量 0~100。 */
    public synchronized void setPlayerVolume(String path, int volume) {
        Track track = tracks.get(path);
        if (track != null && track.player != null) {
            float v = Math.max(0, Math.min(100, volume)) / 100f;
            track.player.setVolume(v, v);
        }
    }

    public synchronized void start() {
        for (Track track : tracks.values()) {
            track.player.start();
        }
    }

    public synchronized void pause() {
        for (Track track : tracks.values()) {
            if (track.player.isPlaying()) {
                track.player.pause();
            }
        }
    }

    /** 视频的 ms 处：各路背景音乐到各自起读位置之后相应的地方（视频还没到它的延后时回到起读位置）。 */
    public synchronized void seek(long ms) {
        for (Track track : tracks.values()) {
            long position = track.beginMs + Math.max(0, ms - track.delayMs);
            if (track.endMs > 0 && position > track.endMs) {
                position = track.endMs;
            }
            track.player.seekTo((int) position);
        }
    }

    /** 停下所有背景音乐，回到视频的 ms 处（-1 为各自的起读位置），下次 start 从那里播。 */
    public synchronized void stopPlayAllPlayer(long ms) {
        pause();
        seek(Math.max(0, ms));
    }

    public synchronized void stop() {
        for (Track track : tracks.values()) {
            track.player.stop();
        }
    }

    public synchronized void release() {
        for (Track track : tracks.values()) {
            track.player.release();
        }
        tracks.clear();
    }
}
