package com.zaltatro.fanxing.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database behind the fxmessage table that MessageStore keeps pushed messages in (one row per
 * message id with its tag, text and the time it was stored); its class name is the last path
 * segment of MessageProvider's URI.
 */
public class MessageDatabase extends SQLiteOpenHelper {

    public static final String TABLE = "fxmessage";
    private static final String NAME = "fxmessage.db";
    private static final int VERSION = 1;

    public MessageDatabase(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "msgid INTEGER UNIQUE,tag TEXT,message TEXT,addtime INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }
}
