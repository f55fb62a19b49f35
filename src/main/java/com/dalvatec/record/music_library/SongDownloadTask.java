package com.dalvatec.record.music_library;

import com.dalvatec.adapter.BaseRecyclerAdapter;
import com.dalvatec.record.music_library.download.DownloadCallback;
import com.dalvatec.record.music_library.entity.SongInfoForRecord;
import com.zaltatro.android.R;

/**
 * The download of one song's accompaniment, shown on the list row it is attached to: the row's
 * load-and-play button shows the progress until the file is there or the download failed.
 * A task whose list was replaced is cleared: it still finishes, but the page no longer acts on it.
 */
public class SongDownloadTask implements DownloadCallback {

    private final SongInfoForRecord song;
    private BaseRecyclerAdapter.ViewHolder holder;
    private int progress;
    private boolean finished;
    private boolean cleared;

    public SongDownloadTask(SongInfoForRecord song) {
        this.song = song;
    }

    public SongInfoForRecord getSong() {
        return song;
    }

    public void attachHolder(BaseRecyclerAdapter.ViewHolder holder) {
        this.holder = holder;
        showState();
    }

    /** The row was bound to another song: this task shows on the given row again. */
    public void reattachHolder(BaseRecyclerAdapter.ViewHolder holder) {
        attachHolder(holder);
    }

    public void detachHolder() {
        holder = null;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isCleared() {
        return cleared;
    }

    public void clear() {
        cleared = true;
        detachHolder();
    }

    @Override
    public void onStart(boolean canceled) {
        progress = 0;
        showState();
    }

    @Override
    public void onProgress(int percent) {
        progress = percent;
        showState();
    }

    @Override
    public void onSuccess(String songPath) {
        finished = true;
        progress = 100;
        showState();
    }

    @Override
    public void onFailed(String error) {
        finished = true;
        showState();
    }

    private void showState() {
        if (holder == null) {
            return;
        }
        SongLoadAndPlayView view = (SongLoadAndPlayView) holder.getView(R.id.dalvatec_song_loading);
        if (view != null) {
            view.setShowLoading(!finished);
            view.setProgress(progress);
        }
    }
}
