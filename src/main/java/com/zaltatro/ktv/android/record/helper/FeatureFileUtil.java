/*
 * Keeps the per-song feature files in one feature directory, plus a process-wide readiness state
 * for the library and config pack that the feature code needs. Path builders join FEATURE_DIR, an
 * optional songId with "_", the hashKey and an extension, and the check methods test those paths
 * for existence and size. updateFeatureConfig asks the server for the current pack hash and
 * compares it with the stored preference. It either prepares the local copy or deletes the old
 * directory and queues a download. FeatureBroadcastReceiver hears when that download succeeds and
 * calls prepareFeatureFiles, which sets featureReady; fetching keeps requests from overlapping.
 */
package com.zaltatro.ktv.android.record.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.dto.sing.song.newsongs.FixSongInfo;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.common.download.KtvResourceDownloadManager;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.fixsong.FixSongInfoProtocol;
import com.zaltatro.ktv.framework.common.util.KtvNetworkUtil;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.framework.service.DefaultKtvService;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public class FeatureFileUtil {
    /**
     * Set true only inside prepareFeatureFiles, after the library is in the app-private directory.
     * It is set back to false when a new pack replaces the old one or preparation throws, and it
     * gates isFeatureReady and updateFeatureConfig.
     */
    public static AtomicBoolean featureReady = new AtomicBoolean(false);
    /**
     * Set just before the config request is sent, and cleared at the start of both callbacks so a
     * later call can request again.
     */
    public static AtomicBoolean fetching = new AtomicBoolean(false);

    public static String getFeatureVersionSuffix() {
        return "_new_v1";
    }

    /**
     * All three files must exist and be non-empty. If any one fails, all three are deleted so a
     * partial set is never reused, and false is returned. A missing feature directory returns
     * false without deleting anything.
     */
    public static boolean checkFeatureFiles(int songId, String hashKey) {
        if (!FileUtils.exists(KtvConfig.FEATURE_DIR)) {
            return false;
        }
        boolean isValidFile = isValidFile(getFt1Path(songId, hashKey));
        boolean isValidFile2 = isValidFile(getFt2Path(songId, hashKey));
        boolean isValidFile3 = isValidFile(getFt3Path(songId, hashKey));
        if (isValidFile && isValidFile2 && isValidFile3) {
            return true;
        }
        FileUtils.deleteFile(getFt1Path(songId, hashKey));
        FileUtils.deleteFile(getFt2Path(songId, hashKey));
        FileUtils.deleteFile(getFt3Path(songId, hashKey));
        LogUtils.debug("FeatureFileUtil", "checkFeatureFileExist delete all file:" + songId);
        return false;
    }

    /**
     * Hash-only variant: unlike the overload above, it deletes nothing when the check fails.
     */
    public static boolean checkFeatureFiles(String hashKey) {
        if (!FileUtils.exists(KtvConfig.FEATURE_DIR)) {
            return false;
        }
        boolean isValidFile = isValidFile(getFt1Path(hashKey));
        boolean isValidFile2 = isValidFile(getFt2Path(hashKey));
        boolean isValidFile3 = isValidFile(getFt3Path(hashKey));
        if (isValidFile && isValidFile2 && isValidFile3) {
            return true;
        }
        return false;
    }

    /**
     * Reports existence and size for each of the three song files, joined by "|". With all present
     * it might read "true|1024|true|512|true|2048".
     */
    public static String getFeatureFilesInfo(int songId, String hashKey) {
        String ft1Path = getFt1Path(songId, hashKey);
        String ft2Path = getFt2Path(songId, hashKey);
        String ft3Path = getFt3Path(songId, hashKey);
        boolean v = FileUtils.exists(ft1Path);
        long s = FileUtils.getFileSize(ft1Path);
        boolean v2 = FileUtils.exists(ft2Path);
        long s2 = FileUtils.getFileSize(ft2Path);
        boolean v3 = FileUtils.exists(ft3Path);
        long s3 = FileUtils.getFileSize(ft3Path);
        return v + "|" + s + "|" + v2 + "|" + s2 + "|" + v3 + "|" + s3;
    }

    /**
     * A zero-length file counts as invalid, so an empty leftover is treated like a missing file.
     */
    private static boolean isValidFile(String path) {
        return FileUtils.exists(path) && FileUtils.getFileSize(path) > 0;
    }

    /**
     * For songId 12 and hashKey "abc" this gives FEATURE_DIR + "12_abc.ft1". The ft2, ft3,
     * textgrid, fst and words builders differ only in the extension, and each call logs its path.
     */
    public static String getFt1Path(int songId, String hashKey) {
        String path = KtvConfig.FEATURE_DIR + songId + "_" + hashKey + ".ft1";
        LogUtils.debug("FeatureFileUtil", "ft1" + path);
        return path;
    }

    public static String getFt2Path(int songId, String hashKey) {
        String path = KtvConfig.FEATURE_DIR + songId + "_" + hashKey + ".ft2";
        LogUtils.debug("FeatureFileUtil", "ft2" + path);
        return path;
    }

    public static String getFt3Path(int songId, String hashKey) {
        String path = KtvConfig.FEATURE_DIR + songId + "_" + hashKey + ".ft3";
        LogUtils.debug("FeatureFileUtil", "ft3" + path);
        return path;
    }

    public static String getTextgridPath(int songId, String hashKey) {
        String path = KtvConfig.FEATURE_DIR + songId + "_" + hashKey + ".textgrid";
        LogUtils.debug("FeatureFileUtil", "textgrid" + path);
        return path;
    }

    /** 原唱特征音频（wav），与 textgrid 一起才能做新的一键修音。 */
    public static String getOriginalFeatureAudioPath(int songId, String hashKey) {
        // Uses the same songId_hashKey naming as the other builders but does not log.
        return KtvConfig.FEATURE_DIR + songId + "_" + hashKey + getWavSuffix();
    }

    public static String getWavSuffix() {
        return ".wav";
    }

    /**
     * Both files must exist and be non-empty.
     */
    public static boolean checkFilesExist(String firstPath, String secondPath) {
        return isValidFile(firstPath) && isValidFile(secondPath);
    }

    /** textgrid 文件头里声明的类型（File type = "..."），没有文件或没有声明时为空。 */
    public static String getTextGridType(int songId, String hashKey) {
        // Only the first line is read, and try-with-resources closes the reader. A missing
        // textgrid throws an IOException here, which is logged, and the method falls through to
        // return "".
        try (java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.FileReader(getTextgridPath(songId, hashKey)))) {
            String line = reader.readLine();
            if (line != null && line.contains("File type") && line.contains("=")) {
                // Keeps the text after the first '=', drops every double quote and trims. The line
                // File type = "short" yields short.
                return line.substring(line.indexOf('=') + 1).replace("\"", "").trim();
            }
        } catch (java.io.IOException e) {
            LogUtils.debug("FeatureFileUtil", "textgrid type: " + e);
        }
        return "";
    }

    /** 声明了类型的 textgrid 是新格式。 */
    public static boolean isNewTextGridType(String type) {
        // Returns false for both null and "".
        return !TextUtils.isEmpty(type);
    }

    public static String getFstPath(int songId, String hashKey) {
        String path = KtvConfig.FEATURE_DIR + songId + "_" + hashKey + ".fst";
        LogUtils.debug("FeatureFileUtil", "fst" + path);
        return path;
    }

    public static String getWordsPath(int songId, String hashKey) {
        String path = KtvConfig.FEATURE_DIR + songId + "_" + hashKey + ".words";
        LogUtils.debug("FeatureFileUtil", "words" + path);
        return path;
    }

    /**
     * These hash-only paths carry no songId prefix, so they never match the songId_hashKey files
     * above.
     */
    public static String getFt1Path(String hashKey) {
        String path = KtvConfig.FEATURE_DIR + hashKey + ".ft1";
        LogUtils.debug("FeatureFileUtil", "ft1" + path);
        return path;
    }

    public static String getFt2Path(String hashKey) {
        String path = KtvConfig.FEATURE_DIR + hashKey + ".ft2";
        LogUtils.debug("FeatureFileUtil", "ft2" + path);
        return path;
    }

    public static String getFt3Path(String hashKey) {
        String path = KtvConfig.FEATURE_DIR + hashKey + ".ft3";
        LogUtils.debug("FeatureFileUtil", "ft3" + path);
        return path;
    }

    // Deletes files containing the hash that either carry no song id prefix or carry this song id.
    public static void deleteFeatureFiles(String hashKey, int songId) {
        if (!FileUtils.exists(KtvConfig.FEATURE_DIR)) {
            return;
        }
        // listFiles returns null when the path is not a readable directory, and that case is
        // handled by returning early.
        File[] listFiles = new File(KtvConfig.FEATURE_DIR).listFiles();
        if (listFiles == null) {
            return;
        }
        for (File file : listFiles) {
            // The substring tests run on the absolute path, so directory names count too. With a
            // FEATURE_DIR free of underscores, songId 12 and hashKey "abc", "abc.ft1" and
            // "12_abc.ft1" are deleted and "7_abc.ft1" is kept.
            if (file != null && file.getAbsolutePath().contains(hashKey) && (!file.getAbsolutePath().contains("_") || file.getAbsolutePath().contains(songId + "_"))) {
                LogUtils.debug("FeatureFileUtil", "deleteFileWithSongId_Hash" + file.getAbsolutePath());
                FileUtils.deleteFile(file);
            }
        }
    }

    /**
     * Ready only when the kaldi directory holds a conf subdirectory and config.txt, and the test
     * library sits either in the app-private so directory or in the kaldi directory.
     */
    public static boolean isConfigReady() {
        String kaldiDir = KtvConfig.kaldiDir;
        if (!FileUtils.exists(kaldiDir)) {
            return false;
        }
        boolean hasTestLib = new File(KGCommonApplication.getContext().getDir(KtvConfig.soLibsDir, 0), KtvConfig.kaldiTestLibName).exists() || new File(kaldiDir + KtvConfig.kaldiTestLibName).exists();
        boolean hasConfDir = FileUtils.exists(kaldiDir + "/conf");
        boolean hasConfigFile = FileUtils.exists(kaldiDir + "/config.txt");
        if (hasConfDir && hasConfigFile && hasTestLib) {
            return true;
        }
        return false;
    }

    public static boolean isFeatureReady(String path) {
        // Needs both the process flag and the file on disk. A file that exists before preparation
        // finishes still reports false.
        if (featureReady.get() && FileUtils.exists(path)) {
            return true;
        }
        return false;
    }

    public static boolean isFeatureReady(String firstPath, String secondPath) {
        if (featureReady.get() && FileUtils.exists(firstPath) && FileUtils.exists(secondPath)) {
            return true;
        }
        return false;
    }

    public static String getConfigFilePath() {
        return KtvConfig.kaldiDir + "/config.txt";
    }

    public static void updateFeatureConfig() {
        // Nothing is requested offline. The flag is not touched, so any earlier prepared state
        // stays as it was.
        if (KtvNetworkUtil.isOffline()) {
            return;
        }
        // Skips the request when the library is prepared and the config files are still present.
        if (featureReady.get() && isConfigReady()) {
            return;
        }
        if (!fetching.get()) {
            fetching.set(true);
            new FixSongInfoProtocol(KGCommonApplication.getContext()).request(CommonUtils.getClientInfo(KGCommonApplication.getContext()), new FixSongInfoProtocol.Callback() {
                @Override
                public void onSuccess(FixSongInfo fixSongInfo) {
                    FeatureFileUtil.fetching.set(false);
                    // Preparation may already have finished through another path, such as the
                    // broadcast receiver, while the request was in flight.
                    if (FeatureFileUtil.featureReady.get()) {
                        return;
                    }
                    // Same config version already present: only load it, otherwise download the new pack.
                    if (TextUtils.equals(KtvPreferences.getString("key_feature_config_version", ""), fixSongInfo.getHash()) && FeatureFileUtil.isConfigReady()) {
                        checkAndPrepare();
                        return;
                    }
                    // Order matters here: the flag drops first so isFeatureReady stops returning
                    // true, then the old directory is removed before the new pack downloads. The
                    // new hash is stored before the download completes, so the next call sees a
                    // matching version and relies on isConfigReady to notice files that are still
                    // missing.
                    FeatureFileUtil.featureReady.set(false);
                    FileUtils.deleteFile(KtvConfig.kaldiDir);
                    KtvResourceDownloadManager.getInstance().addDownloadTaskForFeatureSo(fixSongInfo.getFixsongPack());
                    KtvPreferences.putString("key_feature_config_version", fixSongInfo.getHash());
                }

                @Override
                public void onFailure(int code, String reason, ProtocolError protocolError) {
                    FeatureFileUtil.fetching.set(false);
                    // A failed request falls back to whatever config is already on disk.
                    checkAndPrepare();
                }

                private void checkAndPrepare() {
                    if (FeatureFileUtil.featureReady.get()) {
                        return;
                    }
                    // Preparation starts only when the config files are in place. Otherwise the
                    // flag stays false until a download broadcast arrives.
                    if (FeatureFileUtil.isConfigReady()) {
                        FeatureFileUtil.prepareFeatureFiles();
                    }
                }
            });
        }
    }

    public static void prepareFeatureFiles() {
        // Work runs on the background executor, so the caller returns at once and must poll
        // featureReady or isFeatureReady.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Re-checked on the worker thread because several preparations can be queued.
                    if (FeatureFileUtil.featureReady.get()) {
                        return;
                    }
                    File dir = KGCommonApplication.getContext().getDir(KtvConfig.soLibsDir, 0);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    File file = new File(dir, KtvConfig.kaldiTestLibName);
                    // When the private copy is missing, it is copied from the kaldi folder under
                    // filesDirPath. A failed copy returns with the flag left false.
                    if (!file.exists()) {
                        File file2 = new File(KtvConfig.filesDirPath + "/kaldi/" + KtvConfig.kaldiTestLibName);
                        if (!FileUtils.copyFile(file2.getPath(), file.getPath())) {
                            return;
                        }
                        FeatureFileUtil.featureReady.set(true);
                        return;
                    }
                    FeatureFileUtil.featureReady.set(true);
                } catch (Error | Exception unused) {
                    // Any Error or Exception during preparation leaves the feature marked not
                    // ready.
                    FeatureFileUtil.featureReady.set(false);
                }
            }
        });
    }

    /**
     * Ignores every intent except the feature-download action with featureDownloadFileHashIsConfig
     * set to 1. A featureDownloadState of 1 starts preparation, and any other state is only
     * logged.
     */
    public static class FeatureBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (intent.getIntExtra("featureDownloadFileHashIsConfig", 0) != 1 || !TextUtils.equals(action, "com.zaltatro.ktv.action.feature_file_download")) {
                return;
            }
            int state = intent.getIntExtra("featureDownloadState", 0);
            LogUtils.debug("FeatureFileUtil", "isSuc:" + state);
            if (state == 1) {
                FeatureFileUtil.prepareFeatureFiles();
            }
        }
    }
}
