/*
 * Builds the content URI for stored messages. It combines the AUTHORITY constant inherited through
 * TableConstants with the message database class name.
 */
package com.zaltatro.fanxing.message;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.TableConstants;
import com.zaltatro.fanxing.database.MessageDatabase;

public class MessageProvider implements BaseColumns, TableConstants {
    public static final String authority = MessageDatabase.class.getName();

    private static final String contentPrefix = "content://" + AUTHORITY;

    public static final Uri messagesUri = Uri.withAppendedPath(Uri.parse(contentPrefix + "/fxmessage"), authority);
}
