package com.zaltatro.framework.database;

/**
 * 缓存信息表（{@link CacheDatabase}）。
 */
public class CacheInfoDao {

    public static void clear() {
        CacheDatabase.clearTable(CacheDatabase.TABLE_CACHE_INFO);
    }
}
