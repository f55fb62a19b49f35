package com.zaltatro.ktv.android.record.helper;

import android.text.TextUtils;

import com.zaltatro.common.utils.StoragePathFile;
import com.zaltatro.ktv.android.common.constant.KtvConfig;

import java.io.File;

/**
 * 录音留下的临时文件（KTV 临时目录里以歌曲 hash 命名的文件）。
 */
public class RecordCacheHelper {

    /**
     * 删掉歌曲 hashKey 的录音临时文件；type 1 只删临时目录里的，其它值再删该歌的 KTV 缓存目录里的。
     * 返回删掉的文件数。
     */
    public static int removeCache(String hashKey, int type) {
        if (TextUtils.isEmpty(hashKey)) {
            return 0;
        }
        int deleted = deleteMatching(KtvConfig.ktvTempDir, hashKey);
        if (type != 1) {
            deleted += deleteMatching(KtvConfig.ktvCacheDir, hashKey);
        }
        return deleted;
    }

    private static int deleteMatching(String dirPath, String hashKey) {
        if (TextUtils.isEmpty(dirPath)) {
            return 0;
        }
        File[] files = new StoragePathFile(dirPath).listFiles();
        if (files == null) {
            return 0;
        }
        int deleted = 0;
        String key = hashKey.toLowerCase();
        for (File file : files) {
            if (file != null && file.isFile() && file.getName().toLowerCase().contains(key) && file.delete()) {
                deleted++;
            }
        }
        return deleted;
    }
}
