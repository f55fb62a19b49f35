/*
 * Collects diagnostic files into the feedback attachment directory, zips that directory and
 * uploads the archive. Each fixed-name copy step deletes the earlier copy at its target before
 * copying, so repeated runs replace those files instead of keeping stale ones. submitFeedback
 * drives the whole sequence: it refreshes the attachment directory, runs the copy steps,
 * compresses StoragePaths.attachmentDir into StoragePaths.attachmentZipPath, uploads the zip and
 * records in SettingPreferences whether the upload is still pending. All of this work, including
 * the upload, runs synchronously on the calling thread.
 */
package com.zaltatro.android.app.userfeedback;

import android.content.Context;
import android.os.Environment;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.constant.StoragePaths;
import com.zaltatro.common.network.retrystatics.FileUploader;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StoragePathFile;
import com.zaltatro.crash.zip.ZipCompressor;
import com.zaltatro.framework.common.utils.CacheDirInitializer;
import com.zaltatro.framework.service.util.CrashReporter;
import com.zaltatro.framework.setting.preferences.SettingPreferences;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.log.LogHelper;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

/**
 * 用于处理需要复制各个意外或日志生成的文件到反馈目录中
 */
public class FeedbackLogCollector {

    /**
     * Copies the system ANR trace file. Deleting the target first means that if the copy fails, no
     * traces.txt from an earlier run is left behind.
     */
    public static void copyAnrTraces() {
        final String target = StoragePaths.attachmentDir + "traces.txt";
        FileUtils.deleteFile(target);
        String source = "/data/anr/traces.txt";
        FileUtils.copyFile(source, target);
    }

    /**
     * Copies the current log and its rotated "_old" companion from KtvConfig.logDir under the same
     * names. The two brace blocks keep each file's target and source variables separate.
     */
    public static void copyLogs() {
        {
            // 1.copy logs.txt
            String target = StoragePaths.attachmentDir + "logs.txt";
            String source = KtvConfig.logDir + "logs.txt";
            FileUtils.deleteFile(target);
            FileUtils.copyFile(source, target);
        }
        {
            // 2.copy logs.txt_old
            String target = StoragePaths.attachmentDir + "logs.txt_old";
            String source = KtvConfig.logDir + "logs.txt_old";
            FileUtils.deleteFile(target);
            FileUtils.copyFile(source, target);
        }
    }

    public static void copyShortVideoLog() {
        // 1.copy shortvideo.txt
        String target = StoragePaths.attachmentDir + "shortvideo.txt";
        FileUtils.deleteFile(target);
        String source = StoragePaths.shortVideoLogPath;
        FileUtils.copyFile(source, target);
        if (LogUtils.isDebug) {
            LogUtils.info("user-log", "copyShortVideoToFeedBack");
        }
    }

    /**
     * 复制删除日志到cache
     */
    public static void copyDeleteLog() {
        final String target = StoragePaths.attachmentDir + "delete.log";
        String source = StoragePaths.kugouLogDir + "delete.log";
        FileUtils.deleteFile(target);
        FileUtils.copyFile(source, target);
    }

    /**
     * 复制网络跟踪日志到cache
     */
    public static void copyNetworkLog() {
        final String target = StoragePaths.attachmentDir + "network.log";
        String source = StoragePaths.kugouLogDir + "network.log";
        FileUtils.deleteFile(target);
        FileUtils.copyFile(source, target);
    }

    /**
     * K歌日志
     */
    public static void copyKtvLogs() {
        // 刷出ktv child module 的日志到文件
        LogHelper.getInstance().flushSink();

        // flushSink has to run first so that buffered log lines are written to disk before the
        // user's zips are collected. A null list skips copying. Each file keeps its own name, and
        // unlike the fixed-name steps, existing targets are not deleted first.
        List<File> list = LogHelper.getInstance().collectFeedbackZips(GlobalUser.getUserId());
        if (list != null) {
            String destPath = StoragePaths.attachmentDir;

            for (File f : list) {
                StoragePathFile target = new StoragePathFile(destPath, f.getName());
                FileUtils.copyFile(f.getAbsolutePath(), target.getAbsolutePath());
            }
        }
    }

    /**
     * 复制设备激活日志到cache
     */
    public static void copyLoginLog() {
        final String target = StoragePaths.attachmentDir + "login.log";
        String source = StoragePaths.kugouLogDir + "login.log";
        FileUtils.deleteFile(target);
        FileUtils.copyFile(source, target);
    }

    /**
     * 复制zegoavlog日志到cache
     */
    public static void copyZegoAvLogs() {
        Context context = KGCommonApplication.getContext();
        try {
            File externalFilesDir = context.getExternalFilesDir(null);
            // Falls back to internal files when external storage is not mounted and is removable,
            // or when there is no external files dir. Example: a mounted card gives the external
            // files dir, unless getExternalFilesDir returned null.
            String path = !"mounted".equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable() || externalFilesDir == null ? context
                    .getFilesDir().getAbsolutePath() : externalFilesDir.getAbsolutePath();
            String destPath = StoragePaths.attachmentDir;
            // 先删除attachment目录下已有的zegoavlog日志
            File destDir = new File(destPath);

            // Clears every zegoavlog file already in the attachment directory. Otherwise files
            // from an older run whose names are no longer produced would still be zipped.
            if (destDir.exists() && destDir.isDirectory()) {
                File[] fs = destDir.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        return pathname != null && pathname.isFile() && pathname.getName().contains("zegoavlog");
                    }
                });

                if (fs != null && fs.length > 0) {
                    for (File f : fs) {
                        if (LogUtils.isDebug())
                            LogUtils.debug("torahlog FeedbackUtil", "copyZegoLog - 删除:" + f);
                        FileUtils.deleteFile(f);
                    }
                }
            }

            // 复制日志目录下所有的zegoavlog日志
            File dir = new File(path + File.separator);
            if (dir.exists() && dir.isDirectory()) {
                // Copies every file whose name contains "zegoavlog". Like the other targets, the
                // name is appended directly to attachmentDir, so that path has to end with a
                // separator.
                File[] fs = dir.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        return pathname != null && pathname.isFile() && pathname.getName().contains("zegoavlog");
                    }
                });

                if (fs != null && fs.length > 0) {
                    File f;
                    for (int i = 0, size = fs.length; i < size; i++) {
                        f = fs[i];

                        if (f != null && f.exists() && f.isFile()) {
                            if (LogUtils.isDebug())
                                LogUtils.debug("torahlog FeedbackUtil", "copyZegoLog - " + f.getAbsolutePath() + "复制到:"
                                        + destPath + f.getName());
                            FileUtils.copyFile(f.getAbsolutePath(), destPath + f.getName());
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception here ends the zego step and is only logged, so submitFeedback carries
            // on with the remaining steps.
            LogUtils.error(e);
        }
    }

    /**
     * 提交反馈信息
     */
    public static void submitFeedback(String content, boolean isUploadLog, int subType) {
        // Prepares the attachment directory, passing the feedback resource id, before any file is
        // copied into it.
        CacheDirInitializer.refreshCacheDir(KGCommonApplication.getContext(), StoragePaths.attachmentDir,
                R.integer.feedback);

        copyAnrTraces();
        copyLogs();
        CrashReporter.copyCrashLogs();
        copyZegoAvLogs();
        copyKtvLogs();
        copyShortVideoLog();

        // The delete, network and login logs are added only when the caller asks to upload logs.
        if (isUploadLog) {
            copyDeleteLog();
            copyNetworkLog();
            copyLoginLog();
        }

        ZipCompressor zip = new ZipCompressor();
        StoragePathFile zipFile = new StoragePathFile(StoragePaths.attachmentZipPath);
        // Removes the previous archive so that the existence check after compress reflects only
        // this run.
        if (zipFile.exists()) {
            FileUtils.deleteFile(zipFile);
        }

        zip.compress(StoragePaths.attachmentDir, StoragePaths.attachmentZipPath);
        zipFile = new StoragePathFile(StoragePaths.attachmentZipPath);
        // If compression produced no file, the content and subType are saved with the pending flag
        // set, and nothing is uploaded.
        if (!zipFile.exists()) {
            if (LogUtils.isDebug) {
                LogUtils.info("user_feedback", "附件文件不存在，上传用户反馈附件失败");
            }

            // 附件文件不存在，将content，subtype存入pref
            SettingPreferences.getInstance().saveNeedUploadFeedbackFile(true, content, subType);
            return;
        }
        if (LogUtils.isDebug)
            LogUtils.info("user feedback", "false  准备上传" + zipFile.length() / 1024 / 1024 + "M文件");
        FileUploader.Result result = new FileUploader(subType, 1).upload(StoragePaths.attachmentZipPath);
        if (LogUtils.isDebug)
            LogUtils.info("user feedback", "false  数据上传" + result.isSuccess());

        // 是否上传成功
        boolean isUploadSuccess = result.isSuccess();
        // Saves the pending flag as the inverse of success. A failed upload keeps the content and
        // subType stored, and a successful one clears the flag.
        SettingPreferences.getInstance().saveNeedUploadFeedbackFile(!isUploadSuccess, content, subType);
    }

}
