package com.zaltatro.framework.musicfees.feeconfig;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatro.common.app.KGCommonApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 付费配置的本地存储：配置值存在SharedPreferences "fee_config"里，读时走内存缓存；
 * 覆盖安装后clearCache清掉旧配置，配置文件重新加载后reload
 */
public class FeeConfigStore {

    private static final Map<String, Object> cache = new HashMap<>();

    private static SharedPreferences sp() {
        return KGCommonApplication.getContext().getSharedPreferences("fee_config", Context.MODE_PRIVATE);
    }

    /** 清掉本地保存与缓存的付费配置 */
    public static synchronized void clearCache() {
        cache.clear();
        sp().edit().clear().apply();
    }

    /** 从本地重新读入缓存 */
    public static synchronized void reload() {
        cache.clear();
        cache.putAll(sp().getAll());
    }

    public static synchronized Object get(String key) {
        if (cache.isEmpty()) {
            cache.putAll(sp().getAll());
        }
        return cache.get(key);
    }

    private static final FeeConfigStore instance = new FeeConfigStore();

    public static FeeConfigStore getInstance() {
        return instance;
    }

    /** 整数配置，没有或不是数字时为 0。 */
    public int getInt(FeeConfigKey key) {
        Object value = get(key.getKey());
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    /** 文本配置，没有时为 null。 */
    public String getString(FeeConfigKey key) {
        Object value = get(key.getKey());
        return value == null ? null : String.valueOf(value);
    }
}
