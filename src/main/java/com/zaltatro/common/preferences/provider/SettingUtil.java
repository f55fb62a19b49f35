/*
 * Stores and reads key/value settings through a ContentResolver at one provider URI, with each
 * entry scoped by a file key and a key. Writes send the value as a string together with a type tag
 * taken from the value's class. The typed getters send the matching class string and the default
 * to the private query helper, then parse the first returned cell back into the requested type.
 * Any failure or null result falls back to the caller's default.
 */
package com.zaltatro.common.preferences.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

public class SettingUtil {
    public static boolean insertSetting(Context context, String fileKey, String key, Object value) {
        final ContentValues values = new ContentValues();
        values.put("filekey", fileKey);
        values.put("key", key);
        // Every value is stored as text, so getInt later parses "5" back from String.valueOf(5).
        values.put("value", String.valueOf(value));
        // For an Integer this gives "class java.lang.Integer", the same string getInt builds from
        // Integer.class, so the tag written here matches the tag sent on read.
        values.put("TYPE", value != null ? value.getClass().toString() : "NULL");
        try {
            final ContentResolver cr = context.getContentResolver();
            cr.insert(SettingsContract.SettingKeyMapContract.settingKeyMapUri, values);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from the resolver, including one the provider throws, is printed and
            // turned into false instead of propagating.
            return false;
        }
        return true;
    }

    public static boolean insertSettings(Context context, String fileKey, SettingMap map) {
        // The array is sized from keys().size(), so the loop below must visit exactly that many
        // keys or the array is overrun or left with null slots.
        ContentValues[] values = new ContentValues[map.keys().size()];
        int index = 0;
        for (String key : map.keys()) {
            Object value;
            if (map.get(key) == null) {
                // A null entry is stored as the empty string, so its tag becomes "class
                // java.lang.String" rather than "NULL".
                value = "";
            } else {
                value = map.get(key);
            }
            final ContentValues valuesInside = new ContentValues();
            valuesInside.put("filekey", fileKey);
            valuesInside.put("key", key);
            valuesInside.put("value", String.valueOf(value));
            valuesInside.put("TYPE", value != null ? value.getClass().toString() : "NULL");
            values[index] = valuesInside;
            index++;
        }
        try {
            final ContentResolver cr = context.getContentResolver();
            int count = cr.bulkInsert(SettingsContract.SettingKeyMapContract.settingKeyMapUri, values);
            // Returns true only when the resolver reports at least one inserted row, so an empty
            // map gives false.
            return count > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Passes the selection "GET" with arguments in the order type, fileKey, key, defValue, and
     * returns the first column of the first row, or null when no cursor or no row comes back.
     */
    private static String querySetting(Context context,String fileKey, String key, String defValue, String type) {
        final ContentResolver cr = context.getContentResolver();
        Cursor cursor = com.lannefen.qmethod.pandoraex.c.e_2.a(cr, SettingsContract.SettingKeyMapContract.settingKeyMapUri,
                new String[] {"value"}, "GET",
                new String[] {type, fileKey, key, defValue}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    return cursor.getString(0);
                }
            } finally {
                // The cursor is closed on every path, including the early return of a found value.
                cursor.close();
            }
        }
        return null;
    }

    public static int getInt(Context context,String fileKey, String key, int defValue) {
        try {
            String value = querySetting(context,fileKey, key, String.valueOf(defValue),
                    String.valueOf(Integer.class));
            // A stored value that is not a valid integer throws NumberFormatException, which the
            // catch turns into defValue.
            return value != null ? Integer.valueOf(value) : defValue;
        } catch (Exception e) {
            // Unlike the other getters, this log line also carries the key and file key.
            Log.e("", "KGSettingUtil--" + e.getMessage()+key+" ; "+fileKey);
            return defValue;
        }
    }

    public static long getLong(Context context,String fileKey, String key, long defValue) {
        try {
            String value = querySetting(context,fileKey, key, String.valueOf(defValue), String.valueOf(Long.class));
            return value != null ? Long.valueOf(value) : defValue;
        } catch (Exception e) {
            Log.e("", "KGSettingUtil--" + e.getMessage());
            return defValue;
        }
    }

    public static boolean getBoolean(Context context,String fileKey, String key, boolean defValue) {
        try {
            String value = querySetting(context,fileKey, key, String.valueOf(defValue),
                    String.valueOf(Boolean.class));
            // Boolean.valueOf never throws: "true" in any case gives true and any other text gives
            // false, not defValue.
            return value != null ? Boolean.valueOf(value) : defValue;
        } catch (Exception e) {
            Log.e("", "KGSettingUtil--" + e.getMessage());
            e.printStackTrace();
            return defValue;
        }
    }

    public static String getString(Context context,String fileKey, String key, String defValue) {
        String value;
        try {
            // defValue is passed through unchanged, so a null default becomes a null selection
            // argument.
            value = querySetting(context,fileKey, key, defValue, String.valueOf(String.class));
        } catch (Exception e) {
            Log.e("", "KGSettingUtil--" + e.getMessage());
            return defValue;
        }
        // A null result from the query, not only an exception, yields defValue.
        return value != null ? value : defValue;
    }

    public static float getFloat(Context context,String fileKey, String key, float defValue) {
        try {
            String value = querySetting(context,fileKey, key, String.valueOf(defValue), String.valueOf(Float.class));
            return value != null ? Float.valueOf(value) : defValue;
        } catch (Exception e) {
            Log.e("", "KGSettingUtil--" + e.getMessage());
            return defValue;
        }
    }

    public static boolean removeSetting(Context context,String fileKey,String key) {
        try {
            ContentResolver cr = context.getContentResolver();
            // The arguments go in the order key, fileKey, the reverse of the order containsSetting
            // uses.
            int count = cr.delete(SettingsContract.SettingKeyMapContract.settingKeyMapUri, "REMOVE",
                    new String[] {key,fileKey});
            return count > 0;
        } catch (Exception e) {
            // Failures are swallowed without logging and reported only as false.
            return false;
        }
    }

    public static boolean containsSetting(Context context,String fileKey,String key) {
        final ContentResolver cr = context.getContentResolver();
        // No try/catch here, so an exception from this call reaches the caller, unlike in the
        // getters.
        Cursor cursor = com.lannefen.qmethod.pandoraex.c.e_2.a(cr, SettingsContract.SettingKeyMapContract.settingKeyMapUri,
                new String[] {"value"}, "CONTAINS", new String[] {fileKey,key},null);
        if (cursor != null) {
            cursor.close();
            // The answer depends only on the cursor being non-null; its row count is never
            // checked.
            return true;
        }
        return false;
    }
}
