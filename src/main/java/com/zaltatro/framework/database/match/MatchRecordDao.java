package com.zaltatro.framework.database.match;

import android.database.Cursor;

import com.zaltatro.android.mymusic.localmusic.match.MatchRecord;
import com.zaltatro.framework.database.LocalMusicDao;

import java.util.HashMap;
import java.util.Map;

/**
 * The local songs' match records (which file a song was matched with), in local_music.db.
 */
public class MatchRecordDao {

    public static Map<Long, MatchRecord> getMatchRecords() {
        Map<Long, MatchRecord> map = new HashMap<Long, MatchRecord>();
        Cursor cursor = LocalMusicDao.getDatabase().rawQuery(
                "SELECT local_id, file_path, file_size, hash FROM match_records", null);
        try {
            while (cursor.moveToNext()) {
                map.put(cursor.getLong(0), new MatchRecord(cursor.getLong(0), cursor.getString(1),
                        cursor.getLong(2), cursor.getString(3)));
            }
        } finally {
            cursor.close();
        }
        return map;
    }
}
