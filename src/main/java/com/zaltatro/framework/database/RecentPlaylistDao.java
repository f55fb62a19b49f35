/*
 * Reads and deletes recentplaylist rows through RecentPlaylistTable.recentPlaylistItemUri,
 * building each WHERE clause by putting values straight into the SQL text. getRecentPlaylists
 * passes the cursor from e_2.a to readRecentPlaylists, which turns rows into RecentPlaylistRecord
 * objects and closes the cursor.
 */
package com.zaltatro.framework.database;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.zaltatro.android.common.entity.RecentPlaylistRecord;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.database.upgrade.steps.GlobalIdUpgrade;
import com.lannefen.qmethod.pandoraex.c.e_2;

import java.util.ArrayList;
import java.util.List;

public class RecentPlaylistDao {
    /**
     * By default this selects rows of this is_album value that belong to userId or have a non-zero
     * source_type; onlyOwn narrows that to the user's own rows with source_type 0. For example,
     * isAlbum 1 and userId 42 give "is_album=1 and (user_id=42 or source_type!=0)". limited
     * returns the 100 newest rows by lastplaytime; otherwise all rows come back oldest first.
     */
    public static List<RecentPlaylistRecord> getRecentPlaylists(int isAlbum, long userId, boolean onlyOwn, boolean limited) {
        String selection = "is_album=" + isAlbum + " and (user_id=" + userId + " or source_type!=0)";
        if (onlyOwn)
            selection = "is_album=" + isAlbum + " and user_id=" + userId + " and source_type=0";
        Cursor cursor = null;
        String sortOrder = "lastplaytime";
        if (limited)
            sortOrder = sortOrder + " DESC LIMIT 100";
        try {
            ContentResolver resolver = KGCommonApplication.getContext().getContentResolver();
            Uri uri = RecentPlaylistTable.recentPlaylistItemUri;
            String[] projection = null;
            String[] selectionArgs = null;
            // A failed query leaves cursor null, and the method then returns an empty list.
            cursor = e_2.a(resolver, uri, projection, selection, selectionArgs, sortOrder);
        } catch (Exception e) {
        }
        return readRecentPlaylists(cursor);
    }

    /**
     * Returns -1 for a null or empty list without touching the database, and otherwise the number
     * of rows deleted. Provider exceptions are not caught.
     */
    public static int deleteRecentPlaylistsByIds(List<Integer> ids) {
        if ((ids == null) || (ids.size() == 0))
            return -1;
        StringBuilder where = new StringBuilder();
        where.append("_id");
        where.append(" in (");
        // Each id is followed by a comma, and the last one is removed afterwards, so [3, 7]
        // becomes "_id in (3,7)"; the list is non-empty here, so there is always a comma to
        // remove.
        for (int j = 0; j < ids.size(); j++) {
            Integer id = ids.get(j);
            where.append(id);
            where.append(",");
        }
        where.deleteCharAt(where.length() - 1);
        where.append(")");
        return KGCommonApplication.getContext().getContentResolver().delete(RecentPlaylistTable.recentPlaylistItemUri, where.toString(), null);
    }

    private static List<RecentPlaylistRecord> readRecentPlaylists(Cursor cursor) {
        ArrayList<RecentPlaylistRecord> playlists = new ArrayList<RecentPlaylistRecord>();
        if (cursor != null)
            try {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    RecentPlaylistRecord playlist = new RecentPlaylistRecord();
                    playlist.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
                    // global_id is read only when GlobalIdUpgrade reports the column, because
                    // getColumnIndexOrThrow would otherwise throw and end the loop.
                    if (GlobalIdUpgrade.hasGlobalIdColumn())
                        playlist.setGlobalId(cursor.getString(cursor.getColumnIndexOrThrow("global_id")));
                    playlist.setListId(cursor.getInt(cursor.getColumnIndexOrThrow("list_id")));
                    playlist.setListName(cursor.getString(cursor.getColumnIndexOrThrow("list_name")));
                    playlist.setListSource(cursor.getInt(cursor.getColumnIndexOrThrow("list_source")));
                    playlist.setSourceType(cursor.getInt(cursor.getColumnIndexOrThrow("source_type")));
                    playlist.setListCount(cursor.getInt(cursor.getColumnIndexOrThrow("list_count")));
                    playlist.setListImg(cursor.getString(cursor.getColumnIndexOrThrow("list_img")));
                    playlist.setSingerName(cursor.getString(cursor.getColumnIndexOrThrow("singer_name")));
                    playlist.setListType(cursor.getInt(cursor.getColumnIndexOrThrow("list_type")));
                    playlist.setUserId(cursor.getLong(cursor.getColumnIndexOrThrow("user_id")));
                    playlist.setSpecialId(cursor.getInt(cursor.getColumnIndexOrThrow("special_id")));
                    playlist.setListUserId(cursor.getLong(cursor.getColumnIndexOrThrow("list_user_id")));
                    playlist.setLastPlayTime(cursor.getLong(cursor.getColumnIndexOrThrow("lastplaytime")));
                    playlist.setIsAlbum(cursor.getInt(cursor.getColumnIndexOrThrow("is_album")));
                    playlist.setMusicLibId(cursor.getInt(cursor.getColumnIndexOrThrow("musiclib_id")));
                    playlists.add(playlist);
                    cursor.moveToNext();
                }
            } catch (Exception e) {
                // Any column error ends the loop; rows read before it are kept and the cursor is
                // still closed.
                LogUtils.error(e);
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        return playlists;
    }

    /**
     * Deletes rows not owned by userId that are either playlists whose source_type differs from
     * sourceType or albums of any source type; the user's own rows are always kept. Returns the
     * deleted count, or -1 after a logged IllegalArgumentException.
     */
    public static int deleteOtherUsersPlaylists(long userId, int sourceType) {
        String selection = "user_id!=" + userId + " and ((source_type!=" + sourceType + " and is_album=" + RecentPlaylistRecord.TYPE_PLAYLIST + ") or (is_album=" + RecentPlaylistRecord.TYPE_ALBUM + " and user_id!=" + userId + "))";
        try {
            int deleted = KGCommonApplication.getContext().getContentResolver().delete(RecentPlaylistTable.recentPlaylistItemUri, selection, null);
            return deleted;
        } catch (IllegalArgumentException e) {
            LogUtils.error(e);
        }
        return -1;
    }
}
