/*
 * Content URIs for the recentplay table: the base URI, an item URI with the ProtectCardHelper
 * class name appended, and a raw query URI built from RAW_QUERY_URI with the same segment.
 */
package com.zaltatro.framework.database;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.TableConstants;

public class RecentPlayTable implements BaseColumns, TableConstants {
    public static final String classPath = ProtectCardHelper.class.getName();
    public static final Uri recentPlayUri = Uri.parse("content://" + AUTHORITY + "/recentplay");
    public static final Uri recentPlayItemUri = Uri.withAppendedPath(recentPlayUri, classPath);
    // Used with raw SQL passed as the selection.
    public static final Uri recentPlayRemoteUri = Uri.withAppendedPath(RAW_QUERY_URI, classPath);
}
