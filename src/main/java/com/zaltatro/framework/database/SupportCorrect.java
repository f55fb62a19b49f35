package com.zaltatro.framework.database;

import android.database.Cursor;

import com.zaltatro.android.common.entity.TagSetEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The local songs' tag sets, in local_music.db's tag_sets table.
 */
public class SupportCorrect {

    public static List<TagSetEntry> getTagSets() {
        List<TagSetEntry> sets = new ArrayList<TagSetEntry>();
        Cursor cursor = LocalMusicDao.getDatabase().rawQuery("SELECT set_id, local_music_id FROM tag_sets", null);
        try {
            while (cursor.moveToNext()) {
                sets.add(new TagSetEntry(cursor.getLong(0), cursor.getLong(1)));
            }
        } finally {
            cursor.close();
        }
        return sets;
    }
}
