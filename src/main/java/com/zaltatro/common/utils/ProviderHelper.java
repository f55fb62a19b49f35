package com.zaltatro.common.utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

/**
 * 内容提供者的批量操作。
 */
public class ProviderHelper {

    private ProviderHelper() {
    }

    /** 一次写入多行，返回写入的行数。 */
    public static int bulkInsert(Context context, Uri uri, ContentValues[] values) {
        if (context == null || uri == null || values == null || values.length == 0) {
            return 0;
        }
        return context.getContentResolver().bulkInsert(uri, values);
    }
}
