package com.dalvatec.record.music_library;

import android.media.MediaPlayer;
import android.os.Handler;

import com.dalvatec.adapter.BaseRecyclerAdapter;
import com.dalvatec.record.music_library.entity.SongInfoForRecord;
import com.zaltatro.android.R;

import java.io.File;

/**
 * Plays a song of the music library for a preview, from its downloaded accompaniment, on the
 * platform's MediaPlayer; the attached row's button shows whether it plays. A toggle before the
 * file is there does nothing.
 */
public class SongPlayer {

    private final SongInfoForRecord song;
    private final Handler handler;
    private final MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer player;
    private BaseRecyclerAdapter.ViewHolder holder;
    private boolean playing;
    private boolean pausedByPage;

    public SongPlayer(SongInfoForRecord song, Handler handler, MediaPlayer.OnCompletionListener completionListener) {
        this.song = song;
        this.handler = handler;
        this.completionListener = completionListener;
    }

    public SongInfoForRecord getSong() {
        return song;
    }

    public void attachHolder(BaseRecyclerAdapter.ViewHolder holder) {
        this.holder = holder;
        showState();
    }

    public boolean isPlaying() {
        return playing;
    }

    public void togglePlay() {
        if (playing) {
            player.pause();
            playing = false;
        } else if (prepare()) {
            player.start();
            playing = true;
        }
        showState();
    }

    private boolean prepare() {
        if (player != null) {
            return true;
        }
        String path = song.mAccSongPath;
        if (path == null || !new File(path).isFile()) {
            return false;
        }
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            player.prepare();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(final MediaPlayer mp) {
                    playing = false;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showState();
                        }
                    });
                    if (completionListener != null) {
                        completionListener.onCompletion(mp);
                    }
                }
            });
            return true;
        } catch (Exception e) {
            release();
            return false;
        }
    }

    public void pause() {
        if (playing) {
            player.pause();
            playing = false;
            pausedByPage = true;
            showState();
        }
    }

    public void resume() {
        if (pausedByPage && player != null) {
            pausedByPage = false;
            player.start();
            playing = true;
            showState();
        }
    }

    public void stop() {
        if (player != null) {
            if (playing) {
                player.pause();
            }
            player.seekTo(0);
        }
        playing = false;
        pausedByPage = false;
        showState();
    }

    public void release() {
        playing = false;
        pausedByPage = false;
        if (player != null) {
            player.release();
            player = null;
        }
        showState();
        holder = null;
    }

    private void showState() {
        if (holder == null) {
            return;
        }
        SongLoadAndPlayView view = (SongLoadAndPlayView) holder.getView(R.id.dalvatec_song_loading);
        if (view != null) {
            view.setPlaying(playing);
        }
    }
}
