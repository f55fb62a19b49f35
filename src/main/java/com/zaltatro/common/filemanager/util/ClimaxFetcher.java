package com.zaltatro.common.filemanager.util;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.service.client.MVCacheHelper;
import com.zaltatro.framework.database.KGMusicDao;

/**
 * 查歌曲时长（毫秒），给高潮片段算比例用：先读已下载的该音质文件本身的时长，
 * 没有文件时取歌曲表里记的时长；都没有时为 0。在后台线程调用。
 */
public class ClimaxFetcher {

    public static Long fetch(String hash, int quality) {
        if (TextUtils.isEmpty(hash)) {
            return 0L;
        }
        KGFile file = MVCacheHelper.findFile(hash, 0, quality);
        if (file != null && !TextUtils.isEmpty(file.getFilePath())) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(file.getFilePath());
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (!TextUtils.isEmpty(duration)) {
                    return Long.parseLong(duration);
                }
            } catch (RuntimeException ignore) {
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignore) {
                }
            }
        }
        KGMusic music = KGMusicDao.getKGMusicByMusicHash(hash);
        return music != null ? music.getDuration() : 0L;
    }
}
