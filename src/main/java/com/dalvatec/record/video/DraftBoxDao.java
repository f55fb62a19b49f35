package com.dalvatec.record.video;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.dalvatec.database.DalvatecProvider;
import com.dalvatec.record.video.entity.DraftBoxInfo;
import com.zaltatro.common.app.KGCommonApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The draft box: saves, lists (a user's, newest first) and deletes video drafts in VideoTable
 * through DalvatecProvider.
 */
public class DraftBoxDao {

    private static Uri getUri() {
        return Uri.parse("content://" + DalvatecProvider.AUTHORITY + "/" + VideoTable.TABLE_NAME);
    }

    private static ContentResolver resolver() {
        return KGCommonApplication.getContext().getContentResolver();
    }

    /** Saves the draft; its id becomes the new row's id (-1 when the insert failed). */
    public static void insert(DraftBoxInfo info) {
        ContentValues values = new ContentValues();
        values.put(VideoTable.KEY, info.key);
        values.put(VideoTable.USER_ID, info.userId);
        values.put(VideoTable.DURATION, info.duration);
        values.put(VideoTable.CREATE_AT, info.createAt);
        values.put(VideoTable.AUDIO_NAME, info.audioName);
        values.put(VideoTable.AUDIO_TYPE, info.audioType);
        values.put(VideoTable.START_TIME, info.start_time);
        values.put(VideoTable.END_TIME, info.end_time);
        values.put(VideoTable.FILTER, info.filter);
        values.put(VideoTable.LYRIC, info.lyric);
        values.put(VideoTable.FILE_NAME, info.fileName);
        values.put(VideoTable.VIDEO_COVER, info.videoCover);
        values.put(VideoTable.GIF_COVER, info.gif_cover);
        values.put(VideoTable.PATH, info.path);
        values.put(VideoTable.ATTACH, info.attach);
        Uri row = resolver().insert(getUri(), values);
        info.id = row == null ? -1 : (int) Long.parseLong(row.getLastPathSegment());
    }

    public static void delete(DraftBoxInfo info) {
        resolver().delete(getUri(), VideoTable._ID + "=?", new String[]{String.valueOf(info.id)});
    }

    public static List<DraftBoxInfo> getDrafts(String userId) {
        List<DraftBoxInfo> drafts = new ArrayList<>();
        Cursor cursor = resolver().query(getUri(), null, VideoTable.USER_ID + "=?", new String[]{userId},
                VideoTable.CREATE_AT + " DESC");
        if (cursor == null) {
            return drafts;
        }
        try {
            while (cursor.moveToNext()) {
                DraftBoxInfo info = new DraftBoxInfo();
                info.id = cursor.getInt(cursor.getColumnIndex(VideoTable._ID));
                info.key = cursor.getString(cursor.getColumnIndex(VideoTable.KEY));
                info.userId = cursor.getString(cursor.getColumnIndex(VideoTable.USER_ID));
                info.duration = cursor.getInt(cursor.getColumnIndex(VideoTable.DURATION));
                info.createAt = cursor.getLong(cursor.getColumnIndex(VideoTable.CREATE_AT));
                info.audioName = cursor.getString(cursor.getColumnIndex(VideoTable.AUDIO_NAME));
                info.audioType = cursor.getInt(cursor.getColumnIndex(VideoTable.AUDIO_TYPE));
                info.start_time = cursor.getInt(cursor.getColumnIndex(VideoTable.START_TIME));
                info.end_time = cursor.getInt(cursor.getColumnIndex(VideoTable.END_TIME));
                info.filter = cursor.getInt(cursor.getColumnIndex(VideoTable.FILTER));
                info.lyric = cursor.getString(cursor.getColumnIndex(VideoTable.LYRIC));
                info.fileName = cursor.getString(cursor.getColumnIndex(VideoTable.FILE_NAME));
                info.videoCover = cursor.getString(cursor.getColumnIndex(VideoTable.VIDEO_COVER));
                info.gif_cover = cursor.getString(cursor.getColumnIndex(VideoTable.GIF_COVER));
                info.path = cursor.getString(cursor.getColumnIndex(VideoTable.PATH));
                info.attach = cursor.getString(cursor.getColumnIndex(VideoTable.ATTACH));
                drafts.add(info);
            }
        } finally {
            cursor.close();
        }
        return drafts;
    }
}
