package com.zaltatro.common.player.kugouplayer;

import android.media.MediaExtractor;
import android.media.MediaFormat;

/**
 * 视频文件的编码信息：第一条视频轨道的 mime、编码 profile 和 level
 */
public class MediaInfo {
    public String mime;
    public Integer profile;
    public Integer level;

    /** 读取 MV 文件的视频轨道信息；文件读不了、没有视频轨道或轨道没有 profile/level 时返回 null */
    public static MediaInfo getMvMediaInfo(String path) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("video/")) {
                    if (!format.containsKey("profile") || !format.containsKey("level")) {
                        return null;
                    }
                    MediaInfo info = new MediaInfo();
                    info.mime = mime;
                    info.profile = format.getInteger("profile");
                    info.level = format.getInteger("level");
                    return info;
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            extractor.release();
        }
    }
}
