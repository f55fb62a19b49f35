package com.zaltatro.common.preferences.provider;

import java.util.LinkedHashMap;
import java.util.Set;

/**
 * 一批待写入的设置项 (键到值, 按放入顺序)。
 */
public class SettingMap {
    private final LinkedHashMap<String, Object> values = new LinkedHashMap<String, Object>();

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public Object get(String key) {
        return values.get(key);
    }

    public Set<String> keys() {
        return values.keySet();
    }
}
