package com.dalvatec.app_framework.content;

import android.database.MatrixCursor;

import java.util.Map;

/**
 * One-row cursor over preference values: a column per key (the projection's keys in its order,
 * else every key of the map), each holding the value as a string (null when absent).
 */
public class PreferencesCursor extends MatrixCursor {

    public PreferencesCursor(String[] projection, Map<String, ?> values) {
        super(columns(projection, values));
        String[] columns = getColumnNames();
        Object[] row = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            Object value = values.get(columns[i]);
            row[i] = value == null ? null : String.valueOf(value);
        }
        addRow(row);
    }

    private static String[] columns(String[] projection, Map<String, ?> values) {
        if (projection != null && projection.length > 0) {
            return projection;
        }
        return values.keySet().toArray(new String[0]);
    }
}
