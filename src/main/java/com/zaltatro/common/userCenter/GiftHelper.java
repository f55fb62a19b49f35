package com.zaltatro.common.userCenter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用户搜索结果的计算缓存：按键保存已算好的条目（如昵称的高亮文字），同一用户不重复计算。
 */
public class GiftHelper {

    private static final GiftHelper instance = new GiftHelper();

    private final Map<String, Object> cache = new ConcurrentHashMap<>();

    public static GiftHelper getInstance() {
        return instance;
    }

    public Map<String, Object> getCache() {
        return cache;
    }
}
