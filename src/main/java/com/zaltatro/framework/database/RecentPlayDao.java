/*
 * Reads and writes the recent play history: recentplay rows that carry songid, fileid,
 * lastplaytime, playedduration and fee_album_id. Inserts, updates and deletes go through the
 * content resolver on RecentPlayTable.recentPlayItemUri. Lookups that need a join or a hand-built
 * WHERE send full SQL to the raw query URI through e_2.a. readRecentPlays turns cursors of
 * recentplay rows into RecentPlayRecord lists and closes them. insertRecentPlay, both delete
 * methods and updateFileId end with notifyHistoryChanged, which counts the rows and broadcasts
 * that count; the other updates send nothing.
 */
package com.zaltatro.framework.database;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.RecentPlayRecord;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.environment.EnvironmentConfig;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.PkMatchHelper;
import com.zaltatro.common.utils.ProviderErrorHandler;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.framework.database.batch.BatchOperationHelper;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;
import com.lannefen.qmethod.pandoraex.c.e_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RecentPlayDao {
    /**
     * Returns the new row id parsed from the last segment of the URI the provider gives back, or
     * -1 when the insert returned null or threw IllegalArgumentException; other exceptions are not
     * caught. lastplaytime and playedduration are not set here.
     */
    public static long insertRecentPlay(long songid, long fileid, String feeAlbumId) {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("songid", Long.valueOf(songid));
        localContentValues.put("fileid", Long.valueOf(fileid));
        localContentValues.put("fee_album_id", feeAlbumId);
        Uri insertedUri = null;
        try {
            ContentResolver localContentResolver = KGCommonApplication.getContext().getContentResolver();
            insertedUri = localContentResolver.insert(RecentPlayTable.recentPlayItemUri, localContentValues);
        } catch (IllegalArgumentException localIAE) {
            ProviderErrorHandler.handleInsertError();
        }
        // Runs even when the insert failed, so listeners get the current count after every
        // attempt.
        notifyHistoryChanged();
        if (insertedUri != null)
            return ContentUris.parseId(insertedUri);
        return -1;
    }

    /**
     * Sets playedduration on every row with this songid and returns true if at least one row
     * changed; an exception is logged and gives false.
     */
    public static boolean updatePlayedDuration(long songid, long playedDuration) {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("playedduration", Long.valueOf(playedDuration));
        try {
            Context localContext = KGCommonApplication.getContext();
            ContentResolver localContentResolver = localContext.getContentResolver();
            Uri localUri = RecentPlayTable.recentPlayItemUri;
            String str = "songid = ?";
            String[] arrayOfString = new String[1];
            arrayOfString[0] = ("" + songid);
            int i = localContentResolver.update(localUri, localContentValues, str, arrayOfString);
            boolean bool = false;
            if (i > 0)
                bool = true;
            return bool;
        } catch (Exception localException) {
            LogUtils.error(localException);
        }
        return false;
    }

    /** True when a song of this singer was played (60 s or more) on the day given as yyyy-MM-dd or later. */
    public static boolean hasRemind(String day, long singerId, String singerName) {
        return hasRecentlyPlayedByAuthor(com.zaltatro.common.utils.DateUtils2.parseTime(day + " 00:00:00"), singerId, singerName);
    }

    /**
     * Builds one SQL statement from two subqueries. Subquery b takes song rows whose author_id
     * matches or, when a name is given, whose artistName contains it. Subquery a takes recentplay
     * rows played after time with playedduration of at least 60. The inner join on b._id =
     * a.songid yields rows only when both sides match, and any such row returns true; errors give
     * false. For example, authorId 12 with name "A'B" gives "author_id = 12 or artistName like
     * '%A''B%'".
     */
    public static boolean hasRecentlyPlayedByAuthor(long time, long authorId, String artistName) {
        String str = "SELECT b._id FROM (SELECT author_id,_id FROM kugou_songs WHERE ";
        // Replacing each ' with '' keeps the name inside the SQL string literal, and the % on both
        // sides lets LIKE match the name anywhere in artistName.
        if (!StringUtils.isEmpty(artistName))
            str += " author_id = " + authorId + " or artistName like '%" + artistName.replace("'", "''") + "%' ";
        else
            str += "author_id = " + authorId;
        // lastplaytime must be strictly greater than time. updateFeeAlbumId stores
        // System.currentTimeMillis() there, so time has to be given in the same unit.
        String sql = str + ")b INNER JOIN (SELECT songid FROM recentplay WHERE lastplaytime > " + time + " AND playedduration >= 60)a ON b._id = a.songid";
        if (LogUtils.isDebug)
            LogUtils.error("yijunwu", "sql " + sql);
        Cursor localCursor = null;
        try {
            ContentResolver localContentResolver = KGCommonApplication.getContext().getContentResolver();
            Uri localUri = RecentPlayTable.recentPlayRemoteUri;
            localCursor = e_2.a(localContentResolver, localUri, null, sql, null, null);
            // A new cursor sits before its first row, so moveToNext succeeds only if the join
            // matched at least one row.
            if (localCursor != null)
                if (localCursor.moveToNext())
                    return true;
        } catch (Exception localException) {
            LogUtils.error(localException);
        } finally {
            if (localCursor != null)
                localCursor.close();
        }
        return false;
    }

    /**
     * Besides fee_album_id, this stamps lastplaytime with the current time, so matched rows move
     * to the front of the lastplaytime DESC lists that getRecentPlays and getAllRecentPlays
     * return.
     */
    public static boolean updateFeeAlbumId(long fileid, String feeAlbumId) {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("fee_album_id", feeAlbumId);
        localContentValues.put("lastplaytime", Long.valueOf(System.currentTimeMillis()));
        try {
            Context localContext = KGCommonApplication.getContext();
            ContentResolver localContentResolver = localContext.getContentResolver();
            Uri localUri = RecentPlayTable.recentPlayItemUri;
            String str = "fileid = ?";
            String[] arrayOfString = new String[1];
            arrayOfString[0] = ("" + fileid);
            int i = localContentResolver.update(localUri, localContentValues, str, arrayOfString);
            boolean bool = false;
            if (i > 0)
                bool = true;
            return bool;
        } catch (Exception localException) {
            LogUtils.error(localException);
        }
        return false;
    }

    /**
     * There is no try block here, so a provider exception reaches the caller. It returns true when
     * at least one row changed and sends no broadcast.
     */
    public static boolean updateSongId(long oldSongid, long newSongid) {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("songid", Long.valueOf(newSongid));
        return KGCommonApplication.getContext().getContentResolver().update(RecentPlayTable.recentPlayItemUri, localContentValues, "songid = ?", new String[]{String.valueOf(oldSongid)}) >= 1;
    }

    /**
     * Collects one update per map entry, each moving rows from the key's songid to the value's
     * songid, and hands the whole list to BatchOperationHelper.applyBatch in one call, returning
     * its results. Entries whose key equals their value are skipped, so {5=9, 7=7} yields one
     * operation, for songid 5.
     */
    public static ArrayList<ContentProviderResult> batchUpdateSongIds(HashMap<Long, Long> songIdMap) {
        ArrayList<ContentProviderOperation> localArrayList = new ArrayList<ContentProviderOperation>();
        Iterator<Map.Entry<Long, Long>> localIterator = songIdMap.entrySet().iterator();
        while (true) {
            if (!localIterator.hasNext())
                return BatchOperationHelper.applyBatch(KGCommonApplication.getContext(), localArrayList);
            Map.Entry<Long, Long> localEntry = localIterator.next();
            long l1 = localEntry.getKey().longValue();
            long l2 = localEntry.getValue().longValue();
            if (l1 != l2) {
                ContentValues localContentValues = new ContentValues();
                localContentValues.put("songid", Long.valueOf(l2));
                ContentProviderOperation localContentProviderOperation = ContentProviderOperation.newUpdate(RecentPlayTable.recentPlayItemUri).withValues(localContentValues).withSelection("songid = ?", new String[]{String.valueOf(l1)}).build();
                localArrayList.add(localContentProviderOperation);
            }
        }
    }

    /**
     * Joins the ids into an IN list, so {3, 8} becomes "fileid in (3, 8)". It deletes the matching
     * rows and returns how many went, or 0 after a logged exception; the broadcast follows either
     * way.
     */
    public static int deleteByFileIds(long[] fileids) {
        int i = 0;
        String str1 = "";
        for (int j = 0; j < fileids.length; j++) {
            // The separator is added only once the string already holds an id, so the list never
            // starts with a comma.
            if (!TextUtils.isEmpty(str1))
                str1 = str1 + ", ";
            str1 = str1 + String.valueOf(fileids[j]);
        }
        String str2 = "fileid in" + " (" + str1 + ")";
        try {
            Context localContext = KGCommonApplication.getContext();
            ContentResolver localContentResolver = localContext.getContentResolver();
            Uri localUri = RecentPlayTable.recentPlayItemUri;
            i = localContentResolver.delete(localUri, str2, null);
        } catch (Exception localException) {
            LogUtils.error(localException);
        }
        notifyHistoryChanged();
        return i;
    }

    /**
     * Works like deleteByFileIds but matches the recentplay _id column.
     */
    public static int deleteBySongRowIds(long[] songRowIds) {
        int i = 0;
        String str1 = "";
        for (int j = 0; j < songRowIds.length; j++) {
            if (!TextUtils.isEmpty(str1))
                str1 = str1 + ", ";
            str1 = str1 + String.valueOf(songRowIds[j]);
        }
        String str2 = "_id" + " in" + " (" + str1 + ")";
        try {
            Context localContext = KGCommonApplication.getContext();
            ContentResolver localContentResolver = localContext.getContentResolver();
            Uri localUri = RecentPlayTable.recentPlayItemUri;
            i = localContentResolver.delete(localUri, str2, null);
        } catch (Exception localException) {
            LogUtils.error(localException);
        }
        notifyHistoryChanged();
        return i;
    }

    public static List<RecentPlayRecord> getRecentPlays(int limit) {
        Cursor localCursor = null;
        // Caps limit at 1000 and turns zero or negative values into 1000: 50 stays 50, 5000
        // becomes 1000, and -1 becomes 1000.
        limit = Math.min(limit, 1000);
        if (limit <= 0)
            limit = 1000;
        try {
            ContentResolver localContentResolver = KGCommonApplication.getContext().getContentResolver();
            Uri localUri = RecentPlayTable.recentPlayItemUri;
            String[] arrayOfString = null;
            String str1 = null;
            String[] str2 = null;
            String str3 = "lastplaytime DESC LIMIT " + limit;
            localCursor = e_2.a(localContentResolver, localUri, arrayOfString, str1, str2, str3);
        } catch (Exception e) {
            // The trace is sent only while the EnvironmentConfig flag under key 123 is false, and
            // the flag is set first, so repeated failures trace only once.
            if (!EnvironmentConfig.getInstance().get(123, false)) {
                EnvironmentConfig.getInstance().set(123, true);
                BackgroundServiceUtil.trace(new BaseTask(EasyTraceEvents.RECENT_PLAY_READ_FAILED).setSvar1("2").setSvar1(e.getMessage()));
            }
        }
        // After a failed query the cursor is still null here, which gives an empty list.
        return readRecentPlays(localCursor);
    }

    /**
     * Same as getRecentPlays without a LIMIT; any query exception is dropped silently and yields
     * an empty list.
     */
    public static List<RecentPlayRecord> getAllRecentPlays() {
        Cursor localCursor = null;
        ContentResolver localContentResolver;
        Uri localUri;
        try {
            localContentResolver = KGCommonApplication.getContext().getContentResolver();
            localUri = RecentPlayTable.recentPlayItemUri;
            String[] arrayOfString = null;
            String str2 = null;
            String str3 = "lastplaytime DESC";
            localCursor = e_2.a(localContentResolver, localUri, arrayOfString, str2, null, str3);
        } catch (Exception localException) {
        }
        return readRecentPlays(localCursor);
    }

    /**
     * true only if the cursor has a first row. Closing has its own try, so a failure during close
     * is logged instead of escaping.
     */
    public static boolean existsByFileId(long fileid) {
        boolean bool = false;
        String sql = "SELECT * FROM recentplay WHERE fileid = " + fileid;
        Cursor cursor = null;
        try {
            ContentResolver localContentResolver = KGCommonApplication.getContext().getContentResolver();
            Uri localUri = RecentPlayTable.recentPlayRemoteUri;
            cursor = e_2.a(localContentResolver, localUri, null, sql, null, null);
            if ((cursor != null) && (cursor.moveToFirst()))
                bool = true;
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            if (cursor != null)
                try {
                    cursor.close();
                } catch (Exception e) {
                    LogUtils.error(e);
                }
        }
        return bool;
    }

    /**
     * SELECT * supplies every column readRecentPlays looks up, so the list holds all rows for this
     * songid, or is empty on failure.
     */
    public static List<RecentPlayRecord> getRecentPlaysBySongId(long songid) {
        Cursor localCursor = null;
        String str = "SELECT * FROM recentplay WHERE songid = " + songid;
        try {
            ContentResolver localContentResolver = KGCommonApplication.getContext().getContentResolver();
            Uri localUri = RecentPlayTable.recentPlayRemoteUri;
            String[] arrayOfString = null;
            String str2 = null;
            localCursor = e_2.a(localContentResolver, localUri, null, str, arrayOfString, str2);
        } catch (Exception localException) {
            LogUtils.error(localException);
        }
        return readRecentPlays(localCursor);
    }

    public static KGMusic getRecentPlayMusic(long fileid) {
        KGMusic localKGMusic = null;
        Cursor localCursor = null;
        // The LEFT JOIN keeps the recentplay row even when no song row has an _id equal to its
        // songid. The columns are KGMusicDao.getSelectColumns() plus recentplay.fileid and the
        // song display_name.
        String str = "SELECT " + KGMusicDao.getSelectColumns() + " ,recentplay.fileid,kugou_songs.display_name " + " FROM recentplay" + " LEFT JOIN kugou_songs ON kugou_songs._id = recentplay.songid " + " WHERE recentplay.fileid = " + fileid;
        try {
            ContentResolver localContentResolver = KGCommonApplication.getContext().getContentResolver();
            Uri localUri = RecentPlayTable.recentPlayRemoteUri;
            String[] arrayOfString = null;
            String str2 = null;
            localCursor = e_2.a(localContentResolver, localUri, arrayOfString, str, null, str2);
        } catch (Exception localException) {
        }
        // Receives a null cursor if the query threw. Only the first result is returned, with its
        // source set to 1005; with no results the method returns null.
        List<KGMusic> localList = KGMusicDao.getKGMusicFromCursor(localCursor);
        if ((localList != null) && (localList.size() > 0)) {
            localKGMusic = localList.get(0);
            localKGMusic.setSource(1005);
        }
        return localKGMusic;
    }

    /**
     * There is no try block, so a provider exception reaches the caller and skips the broadcast.
     * When the update returns normally, the broadcast goes out whether or not any row matched.
     */
    public static void updateFileId(long fileid, long newFileid) {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("fileid", Long.valueOf(newFileid));
        Context localContext = KGCommonApplication.getContext();
        ContentResolver localContentResolver = localContext.getContentResolver();
        Uri localUri = RecentPlayTable.recentPlayItemUri;
        String str1 = "fileid = ?";
        String[] arrayOfString = new String[1];
        String str2 = String.valueOf(fileid);
        arrayOfString[0] = str2;
        localContentResolver.update(localUri, localContentValues, str1, arrayOfString);
        notifyHistoryChanged();
    }

    /**
     * Maps each row, from first to last, to a RecentPlayRecord. getColumnIndexOrThrow throws when
     * a column is absent; that stops the loop, logs the error, traces once under the same key 123
     * flag, and returns the rows read so far. A null cursor gives an empty list, and so does an
     * empty one, because isAfterLast is already true after moveToFirst. The cursor is closed
     * whenever it is non-null.
     */
    private static List<RecentPlayRecord> readRecentPlays(Cursor cursor) {
        ArrayList<RecentPlayRecord> localArrayList = new ArrayList<RecentPlayRecord>();
        if (cursor != null)
            try {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    RecentPlayRecord query = new RecentPlayRecord();
                    query.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                    query.setFileId(cursor.getLong(cursor.getColumnIndexOrThrow("fileid")));
                    query.setSongId(cursor.getLong(cursor.getColumnIndexOrThrow("songid")));
                    query.setLastPlayTime(cursor.getLong(cursor.getColumnIndexOrThrow("lastplaytime")));
                    query.setPlayedDuration(cursor.getLong(cursor.getColumnIndexOrThrow("playedduration")));
                    query.setFeeAlbumId(cursor.getString(cursor.getColumnIndexOrThrow("fee_album_id")));
                    localArrayList.add(query);
                    cursor.moveToNext();
                }
            } catch (Exception e) {
                LogUtils.error(e);
                if (!EnvironmentConfig.getInstance().get(123, false)) {
                    EnvironmentConfig.getInstance().set(123, true);
                    BackgroundServiceUtil.trace(new BaseTask(EasyTraceEvents.RECENT_PLAY_READ_FAILED).setSvar1("2").setSvar1(e.getMessage()));
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        return localArrayList;
    }

    public static int getRecentPlayCount() {
        ContentResolver localContentResolver = KGCommonApplication.getContext().getContentResolver();
        Cursor localCursor = null;
        try {
            Uri localUri = RecentPlayTable.recentPlayItemUri;
            String[] arrayOfString = new String[1];
            // The projection asks for a single count(*) column, so column 0 of the first row is
            // the row count. No row or an exception gives 0, and the cursor is closed quietly in
            // finally.
            arrayOfString[0] = "count(*) as count";
            String str = null;
            localCursor = e_2.a(localContentResolver, localUri, arrayOfString, str, null, null);
            if ((localCursor != null) && (localCursor.moveToFirst())) {
                int i = localCursor.getInt(0);
                return i;
            }
        } catch (Exception localException) {
            LogUtils.error(localException);
            return 0;
        } finally {
            PkMatchHelper.closeQuietly(localCursor);
        }
        return 0;
    }

    /**
     * Each call runs a count query first and puts the result in the recent_play_count extra, so
     * receivers get the new total without querying themselves.
     */
    private static void notifyHistoryChanged() {
        int i = getRecentPlayCount();
        Intent localIntent = new Intent("kugoudouge.com.kugou.android.action.listen_history_manipulation");
        localIntent.putExtra("recent_play_count", i);
        IntentBroadcaster.sendBroadcast(localIntent);
    }

    /**
     * Sets songid on rows with this fileid; note that songid is the first argument. Returns true
     * when at least one row changed, and false on no match or after a logged exception; no
     * broadcast is sent.
     */
    public static boolean updateSongIdByFileId(long songid, long fileid) {
        ContentValues contentValues = new ContentValues();
        boolean updated = false;
        contentValues.put("songid", Long.valueOf(songid));
        try {
            Context context = KGCommonApplication.getContext();
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = RecentPlayTable.recentPlayItemUri;
            String selection = "fileid = ?";
            String[] selectionArgs = new String[1];
            String fileidArg = "" + fileid;
            selectionArgs[0] = fileidArg;
            int count = contentResolver.update(uri, contentValues, selection, selectionArgs);
            if (count > 0) {
                updated = true;
            }
            return updated;
        } catch (Exception e) {
            LogUtils.error(e);
            return false;
        }
    }
}
