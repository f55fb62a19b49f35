package com.dalvatec.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.widget.Toast;

import com.dalvatec.record.music_library.MusicLibraryActivity;
import com.dalvatec.record.music_library.MusicLibraryHelper;
import com.dalvatec.record.music_library.entity.SongInfoForRecord;
import com.dalvatec.record.video.entity.MediaObject;
import com.dalvatec.record.video.widget.CutMusicPanel;

/**
 * Opens the short-video pages: the music library (to pick a song to record with, or to change the
 * music of an edited video), the recorder with the picked song, and the preview/edit page.
 * The recorder and preview pages are opened by name: where they are not in the app the user is
 * told so.
 */
public class MusicPickerLauncher {

    private static final String RECORDER = "com.dalvatec.record.video.MediaRecorderActivity";
    private static final String PREVIEW = "com.dalvatec.record.video.MediaPreviewActivity";

    /** The library in record mode: launchParam goes on to the recorder, comeFrom tells the caller. */
    public static void startMusicLibrary(Context context, int launchParam, int comeFrom) {
        MusicLibraryHelper.setMode(MusicLibraryHelper.MODE_RECORD);
        MusicLibraryHelper.setLaunch(launchParam, null);
        Intent intent = new Intent(context, MusicLibraryActivity.class);
        intent.putExtra("comeFrom", comeFrom);
        start(context, intent);
    }

    /** The library in the given mode (1: change the music of mediaObject). */
    public static void launch(Context context, int mode, MediaObject mediaObject) {
        MusicLibraryHelper.setMode(mode);
        Intent intent = new Intent(context, MusicLibraryActivity.class);
        intent.putExtra("media_object", mediaObject);
        start(context, intent);
    }

    /** Mode 2: the recorder without a song. */
    public static void launch(Context context, int mode, MediaObject mediaObject, int comeFrom) {
        MusicLibraryHelper.setMode(mode);
        Intent intent = new Intent().setClassName(context, RECORDER);
        intent.putExtra("media_object", mediaObject);
        intent.putExtra("comeFrom", comeFrom);
        start(context, intent);
    }

    /** The preview/edit page of a recorded, cut or drafted video (previewPage 0: publish), with its song if given. */
    public static void launch(Context context, MediaObject mediaObject, int previewPage, SongInfoForRecord song) {
        Intent intent = new Intent().setClassName(context, PREVIEW);
        intent.putExtra("media_object", mediaObject);
        intent.putExtra("preview_page", previewPage);
        if (song != null) {
            intent.putExtra("songInfo", (Parcelable) song);
        }
        start(context, intent);
    }

    /** The recorder with the picked song (its accompaniment downloaded). */
    public static void launchRecord(Activity activity, SongInfoForRecord song, int launchParam, String launchExtra, int comeFrom) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent().setClassName(activity, RECORDER);
        intent.putExtra("songInfo", (Parcelable) song);
        intent.putExtra("launchParam", launchParam);
        intent.putExtra("launchExtra", launchExtra);
        intent.putExtra("comeFrom", comeFrom);
        start(activity, intent);
    }

    /** Back to the preview page of mediaObject with the new song. */
    public static void launchEdit(Activity activity, SongInfoForRecord song, int launchParam, String launchExtra, MediaObject mediaObject) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent().setClassName(activity, PREVIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("songInfo", (Parcelable) song);
        intent.putExtra("media_object", mediaObject);
        intent.putExtra("launchParam", launchParam);
        intent.putExtra("launchExtra", launchExtra);
        start(activity, intent);
    }

    /** The recorder's song after a cut: the activity the cut ran in and the song with its new range. */
    public interface PickerCallback {
        void onPicked(Activity activity, SongInfoForRecord song);
    }

    /** Shows the cut-music panel for song; a finished cut sets its range and hands it to callback. */
    public static void startCutMusic(final Activity activity, final SongInfoForRecord song, final PickerCallback callback) {
        if (activity == null || song == null) {
            return;
        }
        new CutMusicPanel(activity, song, new CutMusicPanel.OnCutFinishListener() {
            @Override
            public void onCutFinish(boolean isCut, long beginTime, long endTime) {
                if (isCut) {
                    song.start_time = (int) beginTime;
                    song.end_time = (int) endTime;
                    song.segmentStartTime = beginTime;
                    song.segmentEndTime = endTime;
                    callback.onPicked(activity, song);
                }
            }
        }).show();
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "该功能暂不可用", Toast.LENGTH_SHORT).show();
        }
    }
}
