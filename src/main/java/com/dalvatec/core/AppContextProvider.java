package com.dalvatec.core;

import android.content.Context;

import com.dalvatec.bridge.lyric.LyricCallback;
import com.dalvatec.record.music_library.entity.SongInfoForRecord;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.ktv.android.song.KtvLyricHelper;

/**
 * What the video recorder module takes from the app it runs in: the application context and the
 * duration limits (ms) of a recording and of the music clip picked for it.
 */
public class AppContextProvider {
    /** A recording stops at 60 s and must last at least 5 s. */
    private static final int MAX_RECORD_DURATION = 60 * 1000;
    private static final int MIN_RECORD_DURATION = 5 * 1000;
    /** The music clip picked for a video runs 5 s to 15 s. */
    private static final int MAX_CLIP_DURATION = 15 * 1000;
    private static final int MIN_CLIP_DURATION = 5 * 1000;

    private static final AppContextProvider INSTANCE = new AppContextProvider();

    public static AppContextProvider getInstance() {
        return INSTANCE;
    }

    public static Context getContext() {
        return KGCommonApplication.getContext();
    }

    public static Context getAppContext() {
        return KGCommonApplication.getContext().getApplicationContext();
    }

    /**
     * Called as each recorder page builds its view. What this provider gives is read from the app
     * each time it is asked for, so nothing is cached that would need refreshing.
     */
    public static void update() {
    }

    public static int getMaxRecordDuration() {
        return MAX_RECORD_DURATION;
    }

    public static int getMinRecordDuration() {
        return MIN_RECORD_DURATION;
    }

    public static int getMaxDuration() {
        return MAX_CLIP_DURATION;
    }

    public static int getMinDuration() {
        return MIN_CLIP_DURATION;
    }

    /**
     * The song's lyric file: the one found for its hash before, else searched by hash, id, singer,
     * name and length and downloaded into the lyric folder. A song without a lyric, or a failed
     * search or download, answers null.
     */
    public void requestLyric(final SongInfoForRecord song, final LyricCallback callback) {
        String localPath = KtvLyricHelper.getLocalLyricPath(song.hash_128);
        if (localPath != null) {
            callback.onLyricCallBack(localPath, song.audio_id);
            return;
        }
        KtvLyricHelper.searchLyric(getContext(), StringUtils.parseInt(song.audio_id, 0), song.author_name,
                song.audio_name, song.time_length, song.hash_128, new KtvLyricHelper.LyricCallback() {
                    @Override
                    public void onSuccess(String lyricPath, String lyricId) {
                        callback.onLyricCallBack(lyricPath, song.audio_id);
                    }

                    @Override
                    public void onFail(int errCode) {
                        callback.onLyricCallBack(null, song.audio_id);
                    }
                });
    }
}
