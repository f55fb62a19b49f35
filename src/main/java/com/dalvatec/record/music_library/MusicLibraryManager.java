package com.dalvatec.record.music_library;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.dalvatec.callback.ListCallback;
import com.dalvatec.callback.TaskCallback;
import com.dalvatec.database.DalvatecSQhHelper;
import com.dalvatec.record.music_library.download.DownloadCallback;
import com.dalvatec.record.music_library.entity.SongInfoForRecord;
import com.dalvatec.record.music_library.entity.TeachVideoRet;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.recordapiimpl.protocol.GetTeachVideoListProtocol;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Where the music library's songs come from: the hot list, a search and the user's works from
 * the video server, the songs used before from the local table ({@link MusicLibraryTable}), and
 * each song's accompaniment, downloaded from its address (filename) into the draft song folder.
 */
public class MusicLibraryManager {

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private DalvatecSQhHelper dbHelper;

    public MusicLibraryManager(Context context) {
        this.context = context;
    }

    public void loadHotSongs(int page, int size, ListCallback<SongInfoForRecord> callback) {
        new SongListProtocol(context).request("ktv.dalvatec.url.hot_song_list", "/show/v1/song/hot_list", pageQuery(page, size), callback);
    }

    public void loadWorkSongs(int page, int size, ListCallback<SongInfoForRecord> callback) {
        Map<String, Object> query = pageQuery(page, size);
        query.put("user_id", GlobalUser.getUserId());
        new SongListProtocol(context).request("ktv.dalvatec.url.work_song_list", "/show/v1/song/user_works", query, callback);
    }

    public void searchSongs(String keyword, int page, int size, ListCallback<SongInfoForRecord> callback) {
        Map<String, Object> query = pageQuery(page, size);
        query.put("keyword", keyword);
        new SongListProtocol(context).request("ktv.dalvatec.url.search_song", "/show/v1/song/search", query, callback);
    }

    private static Map<String, Object> pageQuery(int page, int size) {
        Map<String, Object> query = new HashMap<>();
        query.put("page", page);
        query.put("size", size);
        return query;
    }

    public void loadTeachVideos(String audioId, final ListCallback<TeachVideoRet.VideoInfo> callback) {
        new GetTeachVideoListProtocol(context).request(audioId, new TaskCallback<TeachVideoRet>() {
            @Override
            public void onSuccess(TeachVideoRet result) {
                callback.onSuccess(result == null || result.list == null ? new ArrayList<TeachVideoRet.VideoInfo>() : result.list);
            }

            @Override
            public void onFail() {
                super.onFail();
                callback.onError(null);
            }
        });
    }

    private synchronized SQLiteDatabase database() {
        if (dbHelper == null) {
            dbHelper = new DalvatecSQhHelper(context);
        }
        return dbHelper.getWritableDatabase();
    }

    /** The songs used before, last used first. */
    public void loadUsedSongs(final int page, final int size, final ListCallback<SongInfoForRecord> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final List<SongInfoForRecord> songs = new ArrayList<>();
                Cursor cursor = database().query(MusicLibraryTable.TABLE_NAME, null, null, null, null, null,
                        MusicLibraryTable.CREATE_TIME + " DESC", (page * size) + "," + size);
                try {
                    while (cursor.moveToNext()) {
                        SongInfoForRecord song = new SongInfoForRecord();
                        song.audio_id = cursor.getString(cursor.getColumnIndex(MusicLibraryTable.AUDIO_ID));
                        song.audio_name = cursor.getString(cursor.getColumnIndex(MusicLibraryTable.AUDIO_NAME));
                        song.author_name = cursor.getString(cursor.getColumnIndex(MusicLibraryTable.AUTHOR_NAME));
                        song.filename = cursor.getString(cursor.getColumnIndex(MusicLibraryTable.FILE_NAME));
                        song.sizable_cover = cursor.getString(cursor.getColumnIndex(MusicLibraryTable.COVER));
                        song.start_time = cursor.getInt(cursor.getColumnIndex(MusicLibraryTable.START_TIME));
                        song.end_time = cursor.getInt(cursor.getColumnIndex(MusicLibraryTable.END_TIME));
                        song.time_length = cursor.getLong(cursor.getColumnIndex(MusicLibraryTable.TIME_LENGTH));
                        song.createTime = cursor.getLong(cursor.getColumnIndex(MusicLibraryTable.CREATE_TIME));
                        songs.add(song);
                    }
                } finally {
                    cursor.close();
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(songs);
                    }
                });
            }
        });
    }

    public void deleteUsedSong(final SongInfoForRecord song) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                database().delete(MusicLibraryTable.TABLE_NAME, MusicLibraryTable.AUDIO_ID + "=?", new String[]{song.audio_id});
            }
        });
    }

    /**
     * The song's accompaniment: the file already in the draft song folder, else downloaded from
     * the song's address. A song without an address fails.
     */
    public void downloadAccompaniment(final SongInfoForRecord song, final DownloadCallback callback) {
        final String path = song.loadSongPath();
        if (new File(path).isFile()) {
            callback.onSuccess(path);
            return;
        }
        callback.onStart(false);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final String error = download(song.filename, path);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) {
                            callback.onProgress(100);
                            callback.onSuccess(path);
                        } else {
                            callback.onFailed(error);
                        }
                    }
                });
            }
        });
    }

    private static String download(String url, String path) {
        if (url == null || !url.startsWith("http")) {
            return "no address";
        }
        KtvHttpClient.HttpResponse response = new KtvHttpClient().requestSync(true, null, url, null);
        if (response == null || response.getResponseBytes() == null) {
            return "download failed";
        }
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(response.getResponseBytes());
            return null;
        } catch (Exception e) {
            file.delete();
            return e.getMessage();
        }
    }
}
