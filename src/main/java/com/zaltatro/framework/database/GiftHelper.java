package com.zaltatro.framework.database;

/**
 * 礼物资源缓存表（{@link CacheDatabase}）。
 */
public class GiftHelper {

    public static void clear() {
        CacheDatabase.clearTable(CacheDatabase.TABLE_GIFT_CACHE);
    }
}
