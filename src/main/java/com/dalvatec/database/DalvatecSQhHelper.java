/*
 * Opens the record database, creating the video and music library tables on first use and stepping
 * through schema upgrades one version at a time.
 */
package com.dalvatec.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalvatec.record.music_library.MusicLibraryTable;
import com.dalvatec.record.video.VideoTable;

public class DalvatecSQhHelper extends SQLiteOpenHelper {
    private final static String _DB_NAME_ = "dalvatec_record.db";
    private final static int _DB_VERSION_ = 1;

    public DalvatecSQhHelper(Context context) {
        super(context, _DB_NAME_, null, _DB_VERSION_);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //创建项目的表
        VideoTable.createTable(db);
        MusicLibraryTable.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Applies each step in order; going from version 1 to 3 calls upgradeTo for 2 and then for
        // 3, and equal versions run nothing.
        for (int version = oldVersion + 1; version <= newVersion; version++)
            upgradeTo(db, version);
    }

    private void upgradeTo(SQLiteDatabase db, int version) {
    }
}
