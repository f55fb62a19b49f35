package com.zaltatro.common.database;

import android.net.Uri;

/**
 * Content URIs shared by the app's tables. A table's URI is the authority plus its table name;
 * the item URIs append the path segment of the class that serves the table.
 */
public interface TableConstants {

    String AUTHORITY = "com.zaltatro.android.provider";

    Uri BASE_URI = Uri.parse("content://" + AUTHORITY);

    /** Tables served to other processes */
    Uri REMOTE_BASE_URI = Uri.withAppendedPath(BASE_URI, "remote");

    /** Queries whose selection is a whole raw SQL statement */
    Uri RAW_QUERY_URI = Uri.withAppendedPath(BASE_URI, "raw_query");

    /** Tables whose rows carry extra data (fonts) */
    Uri EXTRA_BASE_URI = Uri.withAppendedPath(BASE_URI, "extra");
}
