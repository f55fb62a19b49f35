/*
 * Loads the current downloaded font from the first row at DownloadFontTable.tableItemUri. It falls
 * back to FontInfo.defaultFont in three cases: there is no row, the font has payment 1 and the
 * user is not VIP, or reading throws.
 */
package com.zaltatro.framework.database;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.shortvideo.media.record.utils.IOUtils;
import com.zaltatro.framework.font.FontInfo;
import com.lannefen.qmethod.pandoraex.c.e_2;

public class CurrentFontLoader {

    public static FontInfo loadCurrentFont() {
        FontInfo info = null;
        ContentResolver contentResolver = KGCommonApplication.getContext().getContentResolver();
        Cursor cursor = null;
        try {
            // No projection and no selection are passed, so all columns come back, and only the
            // first row is used.
            cursor = e_2.a(contentResolver, DownloadFontTable.tableItemUri, null, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                FontInfo f = new FontInfo();
                // getColumnIndexOrThrow throws IllegalArgumentException for a missing column, and
                // the catch below turns that into the default font.
                f.setId(cursor.getInt(cursor.getColumnIndexOrThrow(BaseColumns._ID)));
                f.setFontId(cursor.getInt(cursor.getColumnIndexOrThrow("font_id")));
                f.setCategory(cursor.getString(cursor.getColumnIndexOrThrow("category")));
                f.setCategory2(cursor.getString(cursor.getColumnIndexOrThrow("category2")));
                f.setImg(cursor.getString(cursor.getColumnIndexOrThrow("img")));
                f.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                f.setPayment(cursor.getInt(cursor.getColumnIndexOrThrow("payment")));
                f.setSize(cursor.getInt(cursor.getColumnIndexOrThrow("size")));
                f.setBid(cursor.getInt(cursor.getColumnIndexOrThrow("bid")));
                info = f;
                // payment 0, the column default in DownloadFontTable, counts as free. Only exactly
                // 1 triggers the VIP check, so any other value keeps the stored font.
                if (info.getPayment() == 1) {
                    //需要付费,只有vip支持这个字体了
                    if (!UserEnvironment.isVip()) {
                        info = FontInfo.defaultFont();
                    }
                }
            } else {
                //空,则没有下载字体，使用默认
                info = FontInfo.defaultFont();
            }
        } catch (Exception e) {
            LogUtils.error(e);
            info = FontInfo.defaultFont();
        } finally {
            // Runs on every path, including after an exception, so the cursor is always handed
            // back for closing.
            IOUtils.closeQuietly(cursor);
        }
        return info;
    }
}
