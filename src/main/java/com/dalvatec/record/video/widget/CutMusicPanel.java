package com.dalvatec.record.video.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.SeekBar;

import com.dalvatec.core.AppContextProvider;
import com.dalvatec.record.music_library.entity.SongInfoForRecord;

/**
 * The recorder's cut-music panel: a slider picks where in the song the recording starts; the
 * window is the longest recording (AppContextProvider.getMaxRecordDuration), cut to the song's
 * length. Done reports the picked range, back reports no cut.
 */
public class CutMusicPanel {

    public interface OnCutFinishListener {
        void onCutFinish(boolean isCut, long beginTime, long endTime);
    }

    private final Activity activity;
    private final SongInfoForRecord song;
    private final OnCutFinishListener listener;

    public CutMusicPanel(Activity activity, SongInfoForRecord song, OnCutFinishListener listener) {
        this.activity = activity;
        this.song = song;
        this.listener = listener;
    }

    public void show() {
        final long length = song.time_length;
        final long window = Math.min(AppContextProvider.getMaxRecordDuration(), length);
        final SeekBar slider = new SeekBar(activity);
        slider.setMax((int) Math.max(0, length - window));
        slider.setProgress(Math.max(0, Math.min(song.start_time, slider.getMax())));
        new AlertDialog.Builder(activity)
                .setView(slider)
                .setPositiveButton("完成", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        long begin = slider.getProgress();
                        listener.onCutFinish(true, begin, begin + window);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCutFinish(false, song.start_time, song.end_time);
                    }
                })
                .show();
    }
}
