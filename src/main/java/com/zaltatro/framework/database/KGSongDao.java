package com.zaltatro.framework.database;

import android.text.TextUtils;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.constant.StoragePaths;

import java.io.File;

/**
 * Songs' cached files: a song played at a quality leaves its file in the media cache dir, named by
 * its hash and the quality.
 */
public class KGSongDao {

    /** the quality of the song's cached file, or -1 when there is none */
    public static int getDownloadFileCacheType(KGSong song, int quality) {
        if (song == null || TextUtils.isEmpty(song.getHashValue())) {
            return -1;
        }
        File file = new File(StoragePaths.MEDIA_CACHE_DIR, song.getHashValue().toLowerCase() + "_" + quality);
        return file.exists() ? quality : -1;
    }
}
