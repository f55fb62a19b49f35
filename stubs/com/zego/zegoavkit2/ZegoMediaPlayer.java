// Stand-in for the ZEGO media player (com.zego.zegoavkit2.ZegoMediaPlayer), which no package
// registry serves. It plays the file itself through Android's android.media.MediaPlayer, reading
// it through the app's ZegoMediaPlayerFileReader when one is set, and answers the callbacks with
// the player's index. Nothing is published, as there is no ZEGO server: the publish volume and
// the PCM data callback have no stream to act on.
package com.zego.zegoavkit2;

import android.media.MediaDataSource;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.nio.ByteBuffer;

public class ZegoMediaPlayer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int playerIndex;
    private int playerType;
    private long processInterval;
    private int publishVolume = 100;
    private long audioStream;
    private MediaPlayer player;
    private String loadedPath;
    private IZegoMediaPlayerWithIndexCallback callback;
    private IZegoMediaPlayerAudioPlayCallback audioPlayCallback;
    private ZegoMediaPlayerFileReader fileReader;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying() && processInterval > 0) {
                if (callback != null) {
                    callback.onProcessInterval(player.getCurrentPosition(), playerIndex);
                }
                handler.postDelayed(this, processInterval);
            }
        }
    };

    public boolean init(int type, int index) {
        playerType = type;
        playerIndex = index;
        return true;
    }

    public void uninit() {
        handler.removeCallbacks(progress);
        release();
    }

    public void setPlayerType(int type) {
        playerType = type;
    }

    public void setProcessInterval(long interval) {
        processInterval = interval;
    }

    public void setEventWithIndexCallback(IZegoMediaPlayerWithIndexCallback callback) {
        this.callback = callback;
    }

    public void setAudioPlayCallback(IZegoMediaPlayerAudioPlayCallback callback) {
        audioPlayCallback = callback;
    }

    public void setMediaPlayerFileReader(ZegoMediaPlayerFileReader reader) {
        fileReader = reader;
    }

    /** Prepares the file; onLoadComplete follows. */
    public void load(String path) {
        if (prepare(path) && callback != null) {
            callback.onLoadComplete(playerIndex);
        }
    }

    public void start(String path, long startPosition) {
        if (!path.equals(loadedPath) && !prepare(path)) {
            return;
        }
        player.seekTo((int) startPosition);
        player.start();
        if (callback != null) {
            callback.onPlayStart(playerIndex);
            callback.onAudioBegin(playerIndex);
        }
        handler.removeCallbacks(progress);
        handler.post(progress);
    }

    public void stop() {
        handler.removeCallbacks(progress);
        if (player != null) {
            release();
            if (callback != null) {
                callback.onPlayStop(playerIndex);
            }
        }
    }

    public void resume() {
        if (player != null && !player.isPlaying()) {
            player.start();
            if (callback != null) {
                callback.onPlayResume(playerIndex);
            }
            handler.post(progress);
        }
    }

    public void seekTo(long position) {
        if (player != null) {
            player.seekTo((int) position);
        }
    }

    public long getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    public long getCurrentDuration() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    /** Volume 0 to 100 (up to 200 amplifies, which Android's player can't: it stays at full). */
    public void setPlayVolume(int volume) {
        if (player != null) {
            float v = Math.max(0f, Math.min(1f, volume / 100f));
            player.setVolume(v, v);
        }
    }

    public void setPublishVolume(int volume) {
        publishVolume = volume;
    }

    /** Android's player plays the file's first audio track only. */
    public long getAudioStreamCount() {
        return player == null ? 0 : 1;
    }

    public long setAudioStream(long index) {
        audioStream = index;
        return 0;
    }

    private boolean prepare(String path) {
        release();
        MediaPlayer mp = new MediaPlayer();
        try {
            if (fileReader != null) {
                if (fileReader.open(path, playerIndex) != 0) {
                    mp.release();
                    fail(-1);
                    return false;
                }
                mp.setDataSource(new ReaderSource());
            } else {
                mp.setDataSource(path);
            }
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer m) {
                    handler.removeCallbacks(progress);
                    if (callback != null) {
                        callback.onPlayEnd(playerIndex);
                    }
                }
            });
            mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer m, int what, int extra) {
                    fail(what);
                    return true;
                }
            });
            mp.prepare();
        } catch (IOException | RuntimeException e) {
            mp.release();
            fail(-1);
            return false;
        }
        player = mp;
        loadedPath = path;
        return true;
    }

    private void fail(int errorCode) {
        handler.removeCallbacks(progress);
        if (callback != null) {
            callback.onPlayError(errorCode, playerIndex);
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
            if (fileReader != null) {
                fileReader.close(playerIndex);
            }
        }
        loadedPath = null;
    }

    /** Reads the file through the app's reader: seek to the position, then read. */
    private class ReaderSource extends MediaDataSource {
        @Override
        public int readAt(long position, byte[] buffer, int offset, int size) {
            if (fileReader.seek(position, 0, playerIndex) < 0) {
                return -1;
            }
            ByteBuffer data = fileReader.read(size, playerIndex);
            if (data == null || data.remaining() == 0) {
                return -1;
            }
            int n = Math.min(size, data.remaining());
            data.get(buffer, offset, n);
            return n;
        }

        @Override
        public long getSize() {
            return fileReader.getSize(playerIndex);
        }

        @Override
        public void close() {
        }
    }
}
