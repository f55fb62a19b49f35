package com.zaltatro.framework.database.record;

import com.zaltatro.framework.database.CacheDatabase;

/**
 * 缓存记录表（{@link CacheDatabase}）。
 */
public class CacheRecordDao {

    public static void clear() {
        CacheDatabase.clearTable(CacheDatabase.TABLE_CACHE_RECORD);
    }
}
