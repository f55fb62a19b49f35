package com.zaltatro.ktv.framework.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zaltatro.framework.database.wrapper.SqlDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 对一个库的常用读写：按列值删改、批量插入、把查询结果逐行交给 RowMapper。条件值都按参数传入。
 */
public class DbTemplate {

    public interface RowMapper<T> {
        T mapRow(Cursor cursor, int rowNum);
    }

    private final SQLiteOpenHelper openHelper;

    public DbTemplate(SQLiteOpenHelper openHelper) {
        this.openHelper = openHelper;
    }

    public SqlDatabase getDatabase(boolean writable) {
        return new SqlDatabase(writable ? openHelper.getWritableDatabase() : openHelper.getReadableDatabase());
    }

    public <T> List<T> queryList(RowMapper<T> mapper, String table, String[] columns, String selection,
                                 String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        List<T> result = new ArrayList<T>();
        Cursor cursor = openHelper.getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy,
                having, orderBy == null || orderBy.length() == 0 ? null : orderBy, limit);
        try {
            int row = 0;
            while (cursor.moveToNext()) {
                result.add(mapper.mapRow(cursor, row++));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /** 第一行，没有时为 null */
    public <T> T queryOne(RowMapper<T> mapper, String table, String[] columns, String selection,
                          String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        List<T> list = queryList(mapper, table, columns, selection, selectionArgs, groupBy, having, orderBy, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /** 删掉 column 等于 value 的行，返回删掉的行数 */
    public int delete(String table, String column, String value) {
        return openHelper.getWritableDatabase().delete(table, column + " = ?", new String[]{value});
    }

    /** 改 column 等于 value 的行，返回改到的行数 */
    public int update(String table, String column, String value, ContentValues values) {
        return openHelper.getWritableDatabase().update(table, values, column + " = ?", new String[]{value});
    }

    /** 在一个事务里插入全部行 */
    public void insertAll(String table, List<ContentValues> rows) {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (ContentValues values : rows) {
                db.insert(table, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
