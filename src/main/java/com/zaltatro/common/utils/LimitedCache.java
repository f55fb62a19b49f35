package com.zaltatro.common.utils;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * 限定条数的缓存：按放入的先后保存，refresh 时只留最近放入的 limit 条。线程安全。
 */
public class LimitedCache<K, V> {
    private final int limit;
    private final LinkedHashMap<K, V> map = new LinkedHashMap<K, V>();

    public LimitedCache(int limit) {
        this.limit = limit;
    }

    public synchronized boolean containsKey(K key) {
        return map.containsKey(key);
    }

    public synchronized V get(K key) {
        return map.get(key);
    }

    public synchronized void put(K key, V value) {
        map.remove(key);
        map.put(key, value);
    }

    /** 去掉超出 limit 的最早的条目 */
    public synchronized void refresh() {
        Iterator<K> it = map.keySet().iterator();
        int extra = map.size() - limit;
        while (extra-- > 0 && it.hasNext()) {
            it.next();
            it.remove();
        }
    }
}
