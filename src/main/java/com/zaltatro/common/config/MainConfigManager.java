package com.zaltatro.common.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.config.update.ConfigUpdateApi;
import com.zaltatro.common.config.update.ConfigUpdateData;
import com.zaltatro.common.config.update.ConfigUpdateEntity;
import com.zaltatro.common.network.NetworkParamsFactory;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.framework.common.http.HttpConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

import okhttp3.HttpUrl;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the remote settings, one string value per {@link ConfigKey}, in the SharedPreferences file
 * "main_config". A key the config never set reads as null (strings), 0 (numbers), false
 * (switches) or the default the caller passes; the settings that jobs need before the first answer
 * of the config update ship with the app as defaults in res/raw/&lt;file name&gt;.json. Numbers and switches are parsed from the stored
 * string; a switch is on for "1" or "true". {@link #loadConfigFile()} drops the stored values so
 * that every key reads its default again until new values are stored.
 */
public class MainConfigManager {

    private static volatile MainConfigManager sInstance;

    private static final String CURSOR = "config_update_cursor_id";

    private final String fileName;

    private volatile JSONObject defaults;

    public static MainConfigManager getInstance() {
        if (sInstance == null) {
            synchronized (MainConfigManager.class) {
                if (sInstance == null) {
                    sInstance = new MainConfigManager("main_config");
                }
            }
        }
        return sInstance;
    }

    protected MainConfigManager(String fileName) {
        this.fileName = fileName;
    }

    private SharedPreferences sp() {
        return KGCommonApplication.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    private JSONObject defaults() {
        if (defaults == null) {
            JSONObject values = new JSONObject();
            Context context = KGCommonApplication.getContext();
            int id = context.getResources().getIdentifier(fileName, "raw", context.getPackageName());
            if (id != 0) {
                try (InputStream in = context.getResources().openRawResource(id)) {
                    values = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                } catch (IOException | JSONException e) {
                    LogUtils.error(e);
                }
            }
            defaults = values;
        }
        return defaults;
    }

    // ---- update ----

    /**
     * Sends the config update through {@link ConfigUpdateApi} to the configured server with the
     * cursor of the last answer, and stores the settings of the answer's profile (a JSON object
     * of key and value); while the answer says there is more, asks again from its new cursor.
     * Blocking: call it off the main thread.
     */
    public void update() {
        String url = HttpConfig.resolveUrl(getString(ConfigKeys.CONFIG_UPDATE_URL));
        HttpUrl base = TextUtils.isEmpty(url) ? null : HttpUrl.parse(url);
        if (base == null) {
            return;
        }
        ConfigUpdateApi api = new Retrofit.Builder().baseUrl(base.resolve("/"))
                .addConverterFactory(GsonConverterFactory.create()).build().create(ConfigUpdateApi.class);
        try {
            ConfigUpdateData data;
            int cursor;
            do {
                cursor = sp().getInt(CURSOR, 0);
                Map<String, String> params = NetworkParamsFactory.getInstance().createDefault().toMap();
                params.put("cursor_id", String.valueOf(cursor));
                ConfigUpdateEntity entity = api.fetchConfigUpdate(url, params).execute().body();
                if (entity == null || entity.status != 1 || entity.data == null) {
                    LogUtils.error("MainConfigManager", "config update refused: " + entity);
                    return;
                }
                data = entity.data;
                JSONObject profile = new JSONObject(TextUtils.isEmpty(data.profile) ? "{}" : data.profile);
                for (Iterator<String> names = profile.keys(); names.hasNext(); ) {
                    String name = names.next();
                    setConfigValue(new ConfigKey(name), profile.isNull(name) ? null : profile.getString(name));
                }
                sp().edit().putInt(CURSOR, data.cursorId).apply();
            } while (data.needNextTime && data.cursorId != cursor);
        } catch (IOException | JSONException | RuntimeException e) {
            LogUtils.error(e);
        }
    }

    // ---- write ----

    public void setConfigValue(ConfigKey key, String value) {
        if (value == null) {
            sp().edit().remove(key.key).apply();
        } else {
            sp().edit().putString(key.key, value).apply();
        }
    }

    /** Drops every stored value (a reset on cover install or on request). */
    public void loadConfigFile() {
        sp().edit().clear().commit();
    }

    // ---- strings ----

    public String getString(ConfigKey key) {
        return key == null ? null : sp().getString(key.key, defaults().optString(key.key, null));
    }

    /** Comma separated values; an unset key gives an empty array. */
    public String[] getStringArray(ConfigKey key) {
        String value = getString(key);
        return TextUtils.isEmpty(value) ? new String[0] : value.split(",");
    }

    // ---- numbers ----

    public int getInt(ConfigKey key, int def) {
        String value = getString(key);
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public int getInt(ConfigKey key) {
        return getInt(key, 0);
    }

    public float getFloat(ConfigKey key, float def) {
        String value = getString(key);
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public float getFloat(ConfigKey key) {
        return getFloat(key, 0f);
    }

    // ---- switches ----

    public boolean getBoolean(ConfigKey key, boolean def) {
        String value = getString(key);
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        value = value.trim();
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    public boolean getBoolean(ConfigKey key) {
        return getBoolean(key, false);
    }
}
