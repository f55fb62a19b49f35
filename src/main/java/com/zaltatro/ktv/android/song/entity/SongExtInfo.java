package com.zaltatro.ktv.android.song.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * 录音作品的扩展标记（以 JSON 存在本地作品的 ext 里）：按名字记一组开关
 */
public class SongExtInfo {
    private Map<String, Boolean> flags = new HashMap<String, Boolean>();

    public void setField(String field, boolean value) {
        if (flags == null) {
            flags = new HashMap<String, Boolean>();
        }
        flags.put(field, value);
    }

    public boolean getField(String field) {
        Boolean value = flags != null ? flags.get(field) : null;
        return value != null && value;
    }
}
