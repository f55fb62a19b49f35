/*
 * Locates the local audio segment for a PK song and manages the segment and recording directories.
 * The isSegmentCached, hasLocalSegment and getSegmentPath wrappers all reduce to findSegmentPath,
 * passing null to have it list the segment directory itself. Recordings are named
 * songCode_segmentId.m4a: buildRecordPath creates that name and readRecordScore parses it back.
 * The two delete methods remove matching files and their database rows on BackgroundExecutor. The
 * lookup, trim and score methods run on the calling thread.
 */
package com.zaltatro.ktv.android.kingpk.game;

import android.database.sqlite.SQLiteDatabaseLockedException;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.filemanager.downloadengine.entity.DownloadState;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StoragePathFile;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.dto.sing.kingpk.KingPkSongInfo;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.common.download.KtvDownloadManager;
import com.zaltatro.ktv.android.common.helper.LocalFileUtils;
import com.zaltatro.ktv.android.live.helper.LiveDownloadHelper;
import com.zaltatro.ktv.framework.common.util.LocalDbHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class KingPkSegmentUtil {

    /**
     * The array can be handed to hasLocalSegment or findSegmentPath so the directory is not listed
     * again for each song.
     */
    public static File[] getSegmentFiles() {
        File file = new StoragePathFile(KtvConfig.segmentDir);
        return file.listFiles();
    }

    /**
     * 是否截取过
     */
    public static boolean isSegmentCached(KingPkSongInfo data) {
        return hasLocalSegment(data, null);
    }

    /**
     * True when findSegmentPath yields a non-empty path; a null song gives false.
     */
    public static boolean hasLocalSegment(KingPkSongInfo data, File[] files) {
        if (data == null) {
            return false;
        }
        return !StringUtils.isEmpty(findSegmentPath(data, files));
    }

    public static String getSegmentPath(KingPkSongInfo data) {
        return findSegmentPath(data, null);
    }

    /**
     * 优先级:正式文件->临时缓存文件->截取过的文件
     */
    public static String findSegmentPath(KingPkSongInfo data, File[] files) {

        if (data == null) {
            return null;
        }

        // True when the clip hash is empty or differs from the full-song hash; when the two are
        // equal and non-empty, the song's regular file path from LiveDownloadHelper is returned
        // directly.
        boolean hashDifferent = StringUtils.isEmpty(data.getBestClipHash())
        || !data.getBestClipHash().equals(data.getBestHash()) ? true : false;

        if(!hashDifferent){
            return LiveDownloadHelper.getFilePath(data);
        }
        
        // The download manager's name for this clip hash; it keys the download record and is
        // compared with the stored file's name below.
        String tempFileName = KtvDownloadManager.getInstance(KGCommonApplication.getContext())
                .segmentFileName(data.getBestClipHash());
        KGFileDownloadInfo fileDownloadInfo = KtvDownloadManager.getInstance(KGCommonApplication.getContext())
                .queryFileInfo(tempFileName);

        if (LogUtils.isDebug() && fileDownloadInfo != null) {
            LogUtils.info("jwh getFilePath downloadState：" + fileDownloadInfo.getDownloadState() + " tempPath:"
                    + fileDownloadInfo.getTempPath());
        }

        // An in-progress download counts only if its temp path is non-empty and the file exists.
        if (fileDownloadInfo != null && fileDownloadInfo.getDownloadState() == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING &&
                !StringUtils.isEmpty(fileDownloadInfo.getTempPath())
                && isFileValid(fileDownloadInfo.getTempPath())) {

            String tempFilePath = fileDownloadInfo.getTempPath();

            if (LogUtils.isDebug()) {
                LogUtils.info("jwh KingPkSegmentUtil tempFilePath:" + tempFilePath);
            }
            return tempFilePath;
        }

        KGFile kgFile = KtvDownloadManager.getInstance(KGCommonApplication.getContext())
                .queryKGFile(data.getBestClipHash());

        // A stored file under the clip hash is used only if it exists, its name differs from the
        // temp name and its path has no media suffix.
        if (kgFile != null && !StringUtils.isEmpty(kgFile.getFilePath())
                && isFileValid(kgFile.getFilePath()) && tempFileName != null
                && !tempFileName.equals(kgFile.getFileName())) {

            if (!LocalFileUtils.hasMediaSuffix(kgFile.getFilePath())) {
                if (LogUtils.isDebug()) {
                    LogUtils.info("jwh LiveDownloadHelper filePath:" + kgFile.getFilePath());
                }

                return kgFile.getFilePath();
            }
        }

        if (!FileUtils.isDirExists(KtvConfig.segmentDir)) {
            return null;
        }

        // A caller checking many songs can pass one listing; null means list here.
        if (files == null) {
            StoragePathFile segment = new StoragePathFile(KtvConfig.segmentDir);
            files = segment.listFiles();
        }

        if (files == null || files.length == 0) {
            return null;
        }

        // String.contains("") is true for every name, so an empty hash stops here instead of
        // matching the first file.
        if (StringUtils.isEmpty(data.getBestClipHash())) {
            return null;
        }

        // The first file in listing order whose name contains the hash, lacks a media suffix and
        // exists is returned.
        for (File file : files) {
            if (file != null && file.getName().contains(data.getBestClipHash())) {
                if (!LocalFileUtils.hasMediaSuffix(file.getAbsolutePath()) && isFileValid(file.getAbsolutePath())) {
                    return file.getAbsolutePath();
                }
            }
        }

        return null;
    }

    public static boolean isFileValid(String path) {
        return FileUtils.exists(path);
    }

    /**
     * All-or-nothing trim: once the files together exceed 50 MiB (52,428,800 bytes), every entry
     * is deleted, e.g. three 20 MB files (60 MB) are all removed, while two (40 MB) are kept.
     */
    public static void trimSegmentCache() {
        if (!FileUtils.isDirExists(KtvConfig.segmentDir)) {
            return;
        }

        StoragePathFile segment = new StoragePathFile(KtvConfig.segmentDir);
        File[] files = segment.listFiles();

        if (files == null || files.length == 0) {
            return;
        }

        long totalSize = 0;
        for (File file : files) {
            totalSize += file.length();
        }

        if (totalSize > (50 * 1024 * 1024)) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * Creates the record directory with mkdir, one level only, then joins recordDir directly with
     * the name, so recordDir must end with a separator; song 123 and segment 2 give 123_2.m4a.
     */
    public static String buildRecordPath(final long songCode, int segmentId) {

        File dirFile = new File(KtvConfig.recordDir);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }

        return KtvConfig.recordDir + songCode + "_" + segmentId + ".m4a";
    }

    public static void deleteRecordsAsync(final long songCode) {

        // Returns at once; the caller gets no signal when deletion finishes.
        BackgroundExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {

                StoragePathFile recordSegment = new StoragePathFile(KtvConfig.recordDir);
                File[] files = recordSegment.listFiles();

                if (files == null || files.length == 0) {
                    return;
                }

                List<File> recordList = new ArrayList<File>();

                // Selects every name that starts with the song code followed by "_".
                for (File file : files) {
                    if (file.getName().startsWith(songCode + "_")) {
                        recordList.add(file);
                    }
                }

                for (File file : recordList) {
                    if (LogUtils.isDebug()) {
                        LogUtils.info("jwh 删除录音文件:" + file.getName());
                    }

                    // The database row goes before the file; a locked database is only logged and
                    // the file is still deleted.
                    try {
                        LocalDbHelper.deleteRecordByPath(file.getPath());
                    } catch (SQLiteDatabaseLockedException e) {
                        e.printStackTrace();
                    }
                    FileUtils.deleteFile(file);
                }

            }

        });
    }

    public static void deleteAllRecordsAsync() {

        // Deletes every entry in the record directory, whatever the song, each with its database
        // row.
        BackgroundExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {

                StoragePathFile recordSegment = new StoragePathFile(KtvConfig.recordDir);
                File[] files = recordSegment.listFiles();

                if (files == null || files.length == 0) {
                    return;
                }

                List<File> recordList = new ArrayList<File>();

                for (File file : files) {
                    recordList.add(file);
                }

                for (File file : recordList) {
                    if (LogUtils.isDebug()) {
                        LogUtils.info("jwh 删除录音文件:" + file.getName());
                    }

                    // Any exception from the row delete is logged and the file is deleted anyway.
                    try {
                        LocalDbHelper.deleteRecordByPath(file.getPath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    FileUtils.deleteFile(file);
                }
            }

        });
    }

    /**
     * 获取该包唱首歌的得分
     */
    public static int readRecordScore(final long songCode) {

        StoragePathFile recordSegment = new StoragePathFile(KtvConfig.recordDir);
        File[] files = recordSegment.listFiles();
        // Stays 0 when no file matches or the field does not parse.
        int score = 0;

        if (files == null || files.length == 0) {
            return score;
        }

        for (File file : files) {
            // Only the first match in listing order is read; the loop then breaks.
            if (file.getName().startsWith(songCode + "_")) {

                String fileName = FileUtils.getBaseName(file.getPath());

                // The second underscore-separated field of the base name is parsed, e.g. a base
                // name 123_85 gives 85.
                String[] name = fileName.split("_");

                if (name.length > 0) {
                    score = StringUtils.parseInt(name[1], 0);
                }

                break;
            }
        }
        return score;
    }
}
