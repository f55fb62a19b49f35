package com.zaltatro.framework.database.upgrade;

import android.database.Cursor;

import com.zaltatro.framework.database.wrapper.SqlDatabase;

/**
 * Schema queries used by the upgrade steps.
 */
public class SchemaUtils {

    /**
     * Whether the table has the column. A missing table has no columns.
     */
    public static boolean hasColumn(SqlDatabase db, String table, String column) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
            return cursor != null && cursor.getColumnIndex(column) >= 0;
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
