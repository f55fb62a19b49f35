package com.zaltatro.ktv.android.song;

import android.text.TextUtils;

import com.zaltatro.common.utils.StoragePathFile;
import com.zaltatro.ktv.android.common.constant.KtvConfig;

import java.io.File;

/**
 * The files a song leaves in the KTV cache and score folders, named after its hash.
 */
public class SongCacheHelper {

    /** Deletes the cached files of the song {@code hash} (song {@code songId}); returns how many went. */
    public static int deleteCache(String hash, int songId) {
        if (TextUtils.isEmpty(hash)) {
            return 0;
        }
        return deleteMatching(KtvConfig.ktvCacheDir, hash) + deleteMatching(KtvConfig.pitchDir, hash);
    }

    private static int deleteMatching(String dirPath, String hash) {
        if (TextUtils.isEmpty(dirPath)) {
            return 0;
        }
        File[] files = new StoragePathFile(dirPath).listFiles();
        if (files == null) {
            return 0;
        }
        int deleted = 0;
        for (File file : files) {
            if (file != null && file.isFile() && file.getName().toLowerCase().contains(hash.toLowerCase()) && file.delete()) {
                deleted++;
            }
        }
        return deleted;
    }
}
