/*
 * Reads and writes climax-segment rows (audio_id, hash, start_time, end_time, add_time) through
 * the content resolver at ViperAtomsController.contentUri. Inserts go through one bulkInsert.
 * Updates go through one BatchOperationHelper batch keyed by _id. Reads either match a single hash
 * through a bound argument or a list of hashes through an escaped IN clause. add_time is written
 * as System.currentTimeMillis at write time. Exceptions are caught and logged instead of reaching
 * the caller, and the query methods then return null.
 */
package com.zaltatro.framework.database;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.zaltatro.android.app.KGApplication;
import com.zaltatro.android.app.player.climax.entity.AudioClimaxInfo;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.database.batch.BatchOperationHelper;
import com.lannefen.qmethod.pandoraex.c.e_2;

import java.util.ArrayList;

/**
 * 主要用于音源中的高潮片段信息
 */
public class AudioClimaxDao {

    /**
     * 音源中的高潮片段信息
     */
    public final static String[] PROJECTION = new String[]{
            "audio_id", "hash",
            "start_time", "end_time",
            "add_time", "_id"};

    /**
     * Builds one ContentValues per list entry, in list order, and hands the whole array to a
     * single bulkInsert. add_time is read from the clock per entry, so rows from one call can
     * differ by a few milliseconds. _id is not set here. A null or empty list does nothing.
     */
    public static void insertAudioClimaxInfos(ArrayList<AudioClimaxInfo> list) {
        if (null != list && list.size() > 0) {
            // Start of the timing reported in the debug log after the insert.
            long start = System.currentTimeMillis();
            int size = list.size();
            // The array is sized to the list, so values[i] lines up with list.get(i).
            ContentValues[] values = new ContentValues[size];
            for (int i = 0; i < size; i++) {
                AudioClimaxInfo audioClimaxInfo = list.get(i);

                if (null != audioClimaxInfo) {
                    LogUtils.info("AudioClimaxPresenter", "insert db start time: " + audioClimaxInfo.getStartTime() + "--end time: " + audioClimaxInfo.getEndTime());
                    values[i] = new ContentValues();
                    values[i].put("audio_id", audioClimaxInfo.getAudioId());
                    values[i].put("hash", audioClimaxInfo.getHash());
                    values[i].put("start_time", audioClimaxInfo.getStartTime());
                    values[i].put("end_time", audioClimaxInfo.getEndTime());
                    values[i].put(
                            "add_time",
                            System.currentTimeMillis());
                }

            }
            try {

                // An exception from the resolver is caught and logged, so the caller gets no
                // signal when rows are not written.
                KGApplication.getContext().getContentResolver().bulkInsert(ViperAtomsController.contentUri, values);
            } catch (Exception e) {
                e.printStackTrace();
                if (LogUtils.isDebug) {
                    LogUtils.error("AudioClimaxPresenter", "bulkInsertAudioClimaxInfo exception: " + e.getMessage());
                }
            }

            if (LogUtils.isDebug) {
                LogUtils.info("AudioClimaxPresenter", "bulkInsertAudioClimaxInfo spends time: " + (System.currentTimeMillis() - start));
            }
        }
    }

    /**
     * Returns every row whose hash is in the list, or an empty list when none match. It returns
     * null when the list is null or empty, or when reading fails with an Exception. Empty strings
     * are dropped, and each kept hash is quoted by DatabaseUtils.sqlEscapeString. For example
     * ["ab", "", "c'd"] gives the selection hash IN ( 'ab', 'c''d' ).
     */
    public static ArrayList<AudioClimaxInfo> queryByHashes(ArrayList<String> list) {

        if (null != list && list.size() > 0) {
            StringBuilder strBuilder = new StringBuilder();
            for (String s : list) {
                if (!TextUtils.isEmpty(s)) {
                    // A separator goes in only before the second and later kept hashes, so the
                    // list never starts with a comma.
                    if (strBuilder.length() != 0) {
                        strBuilder.append(", ");
                    }
                    strBuilder.append(DatabaseUtils.sqlEscapeString(s));
                }
            }
            final String selection = "hash"
                    + " IN ( " + strBuilder.toString() + " ) ";
            ArrayList<AudioClimaxInfo> audioClimaxInfos = new ArrayList<AudioClimaxInfo>();
            Cursor cursor = null;
            try {
                try {
                    // The cursor from e_2.a gets the resolver, table URI, PROJECTION and the IN
                    // selection. If it comes back null, moveToFirst throws and the method ends in
                    // null through the handlers below.
                    cursor = e_2.a(KGCommonApplication
                            .getContext().getContentResolver(),
                            ViperAtomsController.contentUri, PROJECTION, selection, null,
                            null);
                    // moveToFirst followed by the isAfterLast test lets an empty result skip the
                    // loop and return an empty list.
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        AudioClimaxInfo audioClimaxInfo = new AudioClimaxInfo();
                        audioClimaxInfo.setAudioId(cursor.getInt(cursor
                                .getColumnIndex("audio_id")));
                        audioClimaxInfo.setHash(cursor.getString(cursor
                                .getColumnIndex("hash")));
                        audioClimaxInfo.setStartTime(cursor.getLong(cursor
                                .getColumnIndex("start_time")));
                        audioClimaxInfo.setEndTime(cursor.getLong(cursor
                                .getColumnIndex("end_time")));
                        audioClimaxInfo.setAddTime(cursor.getLong(cursor
                                .getColumnIndex("add_time")));
                        audioClimaxInfo.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                        audioClimaxInfos.add(audioClimaxInfo);
                        cursor.moveToNext();
                    }
                } catch (Throwable t) {
                    // Closes the cursor on any failure while reading, then rethrows. An Exception
                    // reaches the outer catch, which logs it and falls through to return null.
                    if (cursor != null) {
                        cursor.close();
                    }
                    throw t;
                }
                // The success path closes here because the inner catch runs only on failure.
                cursor.close();
                return audioClimaxInfos;
            } catch (Exception e) {
                LogUtils.error(e);
                if (LogUtils.isDebug) {
                    LogUtils.error("AudioClimaxPresenter", "queryAudioClimaxInfoByHashArray exception: " + e.getMessage());
                }
            }
        }
        return null;
    }

    /**
     * Updates each row by _id with the entry's hash, times and a fresh add_time, leaving audio_id
     * unchanged. Null entries are skipped, all updates go through one BatchOperationHelper batch, and
     * failures are only logged.
     */
    public static void updateAudioClimaxInfos(ArrayList<AudioClimaxInfo> list) {
        if (null != list && list.size() > 0) {
            try {
                ContentValues values = new ContentValues();
                ArrayList<ContentProviderOperation> operaList = new ArrayList<ContentProviderOperation>();
                final int len = list.size();
                for (int i = 0; i < len; i++) {
                    AudioClimaxInfo audioClimaxInfo = list.get(i);
                    if (null != audioClimaxInfo) {
                        int id = list.get(i).getId();
                        values.put("hash", audioClimaxInfo.getHash());
                        values.put("start_time", audioClimaxInfo.getStartTime());
                        values.put("end_time", audioClimaxInfo.getEndTime());
                        values.put("add_time", System.currentTimeMillis());
                        operaList.add(ContentProviderOperation
                                .newUpdate(ViperAtomsController.contentUri)
                                .withValues(values)
                                .withSelection("_id" + "=" + id, null).build());
                    }
                }

                // deleteResults holds the results of this update batch. A null return from
                // applyBatch is treated as failure and only logged.
                ArrayList<ContentProviderResult> deleteResults = BatchOperationHelper.applyBatch(KGApplication.getContext(), operaList);
                if (null != deleteResults) {
                    if (LogUtils.isDebug) {
                        LogUtils.info("AudioClimaxPresenter", "bulk update hashList success: " + deleteResults.size());
                    }
                } else {
                    if (LogUtils.isDebug) {
                        LogUtils.info("AudioClimaxPresenter", "bulk update hashList failed");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (LogUtils.isDebug) {
                    LogUtils.info("AudioClimaxPresenter", "bulkUpdateAudioClimaxInfo exception: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Returns the first row whose hash equals the argument, bound through a ? placeholder. It
     * returns null for a null or empty hash, for no match, or when an exception occurs. If several
     * rows share the hash, only the first is read.
     */
    public static AudioClimaxInfo queryByHash(String hash) {

        if (TextUtils.isEmpty(hash)) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = e_2.a(
                    KGCommonApplication.getContext().getContentResolver(),
                    ViperAtomsController.contentUri, PROJECTION,
                    "hash" + "=?", new String[]{hash},
                    null);
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                AudioClimaxInfo audioClimaxInfo = new AudioClimaxInfo();
                audioClimaxInfo.setAudioId(cursor.getInt(cursor
                        .getColumnIndex("audio_id")));
                audioClimaxInfo.setHash(cursor.getString(cursor
                        .getColumnIndex("hash")));
                audioClimaxInfo.setStartTime(cursor.getLong(cursor
                        .getColumnIndex("start_time")));
                audioClimaxInfo.setEndTime(cursor.getLong(cursor
                        .getColumnIndex("end_time")));
                audioClimaxInfo.setAddTime(cursor.getLong(cursor
                        .getColumnIndex("add_time")));
                audioClimaxInfo.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                // Returning inside the try still runs the finally block, so the cursor is closed
                // on this path too.
                return audioClimaxInfo;
            }
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            // Errors from close are logged and not thrown, so they never replace the value already
            // chosen for return.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }

        }
        return null;
    }
}
