package com.zaltatro.framework.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.zaltatro.common.filemanager.service.client.MVCacheHelper;
import com.zaltatro.common.utils.LogUtils;

/**
 * 下载任务的记录：本应用的下载任务登记在文件管理的下载客户端（{@link MVCacheHelper}）的任务表里。
 */
public class DownloadTaskDao {

    /** 移出这些文件的下载任务 */
    public static void deleteDownloadTaskByFileIds(long[] fileIds) {
        if (fileIds == null) {
            return;
        }
        for (long fileId : fileIds) {
            MVCacheHelper.removeFileTasks(fileId);
        }
    }

    static final String STATE_TABLE = "download_task_state";

    static final String CREATE_STATE_TABLE = "CREATE TABLE IF NOT EXISTS " + STATE_TABLE
            + " (musicid INTEGER, quality INTEGER, mixid INTEGER, flag INTEGER, state INTEGER,"
            + " PRIMARY KEY (musicid, quality, mixid))";

    /**
     * 记下一首歌（本地歌曲表的 id）某音质的下载任务的状态，如下载历史上报的结果（DownloadHistoryUpload：1 已上报，
     * 3 上报失败）；同一首歌同一音质只留最新的一条。表在 CacheDatabase 里，第一次写时建立。
     */
    public static void updateState(int state, long musicId, int quality, long mixId, int flag) {
        try {
            SQLiteDatabase db = CacheDatabase.getInstance().getWritableDatabase();
            db.execSQL(CREATE_STATE_TABLE);
            ContentValues values = new ContentValues();
            values.put("musicid", musicId);
            values.put("quality", quality);
            values.put("mixid", mixId);
            values.put("flag", flag);
            values.put("state", state);
            db.insertWithOnConflict(STATE_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }
}
