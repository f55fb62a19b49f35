package com.zaltatro.framework.database;

/**
 * 图片缓存表（{@link CacheDatabase}）。
 */
public class ImageCacheDao {

    public static void clear() {
        CacheDatabase.clearTable(CacheDatabase.TABLE_IMAGE_CACHE);
    }
}
