/*
 * Builds the content URIs through which ContactDatabase reaches the registered-contact table.
 */
package com.zaltatro.framework.database.contact;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.TableConstants;
import com.zaltatro.common.constant.CachePathUtil;

/**
 * 通讯录中已注册用户信息表
 */
public class ContactRegisterUserTable implements BaseColumns, TableConstants
{

    /**
     * content uri path_segment
     */
    public static final String PATH_SEGMENT = CachePathUtil.class.getName();

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/kg_contact_register_user");

    /**
     * CONTENT_URI plus PATH_SEGMENT, the fully qualified name of CachePathUtil, as one more path
     * segment; every ContactDatabase call uses it.
     */
    public static final Uri TABLE_URI = Uri.withAppendedPath(CONTENT_URI, PATH_SEGMENT);

    public static final Uri ALT_TABLE_URI = Uri.withAppendedPath(BASE_URI, PATH_SEGMENT);

}
