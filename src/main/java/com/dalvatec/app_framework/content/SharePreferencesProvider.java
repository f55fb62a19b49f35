/*
 * Exposes one SharedPreferences file through a content provider. onCreate resolves the authority
 * and file name from the manifest, query returns all or selected entries as a cursor, insert
 * stores values as strings, and delete removes the keys passed in selectionArgs. The preferences
 * field is set only when onCreate succeeds, so the data methods depend on that; update changes
 * nothing and returns 0.
 */
package com.dalvatec.app_framework.content;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SharePreferencesProvider extends BaseProvider {
    /**
     * Static so getContentUri works without an instance; onCreate replaces it with the registered
     * authority.
     */
    private static String providerAuthority = "com.douge.dalvatec.provider:preference";
    private SharedPreferences preferences;

    public static Uri getContentUri() {
        return Uri.parse("content://" + providerAuthority);
    }

    @Override
    public boolean onCreate() {
        final Context context = getContext();
        if (null != context) {
            loadProviderInfo(context);
            providerAuthority = getAuthority(providerAuthority);
            // Uses main.pref unless the manifest sets config_name.
            preferences = context.getSharedPreferences(getConfigName("main.pref"), Context.MODE_PRIVATE);
            return true;
        }
        return false;
    }

    @Override
    public String getType(Uri uri) {
        return "_IGNORE_";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Map<String, ?> all = this.preferences.getAll();
        if (projection != null && projection.length > 0) {
            Map<String, Object> valueMap = new HashMap<>();
            for (String key : projection) {
                // A key missing from the preferences maps to null, so every projected key still
                // appears in the result.
                valueMap.put(key, all.get(key));
            }
            all = valueMap;
        }
        // 指定了字段时，只返回这些字段；否则返回全部数据。
        return new PreferencesCursor(projection, all);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final Set<String> keys = values.keySet();
        if (keys.size() > 0) {
            SharedPreferences.Editor editor = this.preferences.edit();
            for (String key : keys) {
                // Each value is stored as a string whatever its type; for example an Integer 5
                // becomes "5".
                editor.putString(key, values.getAsString(key));
            }
            editor.apply();
        }
        return uri;
    }

    /**
     * 按 selectionArgs 中的键删除对应的配置项。
     *
     * @param uri           uri
     * @param selection     未使用
     * @param selectionArgs 要删除的键
     * @return int 删除的键数量
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int index = 0;
        if (selectionArgs != null && selectionArgs.length > 0) {
            SharedPreferences.Editor editor = this.preferences.edit();
            for (String key : selectionArgs) {
                editor.remove(key);
            }
            editor.apply();
            // Returns the number of keys requested, not the number that actually existed.
            index = selectionArgs.length;
        }
        return index;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
