package com.zaltatro.common.filemanager.protocol;

/**
 * 歌曲播放地址请求的结果。
 */
public class CommNetSongUrlInfo {
    private final String url;

    public CommNetSongUrlInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
