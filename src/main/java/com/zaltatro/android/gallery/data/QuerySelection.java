package com.zaltatro.android.gallery.data;

/**
 * 相册查询的条件：要读的列、筛选语句和它的参数。
 */
public interface QuerySelection {

    String[] getProjection();

    String getSelection();

    String[] getSelectionArgs();
}
