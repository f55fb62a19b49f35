/*
 * Lists the kinds of holder a file can belong to, each with an int code and a display label. Apart
 * from NONE at zero, every code is a distinct power of two from 1 up to 1 << 30, so no two codes
 * share a bit. fromCode maps a code back to its constant.
 */
package com.zaltatro.common.filemanager.entity;

public enum FileHolderType { FILE_HOLDER_TYPE_NONE (0, "NONE"),
    FILE_HOLDER_TYPE_LISTEN (1, "试听"),
    FILE_HOLDER_TYPE_DOWNLOAD (2, "下载"),
    FILE_HOLDER_TYPE_CACHE (4, "缓存"),
    FILE_HOLDER_TYPE_OFFLINE (8, "离线"),
    FILE_HOLDER_TYPE_LOCAL (16, "本地"),
    FILE_HOLDER_TYPE_KTV(32, "ktv点播"),
    FILE_HOLDER_TYPE_KUGOUFM(64, "KugouFM"),
    FILE_HOLDER_TYPE_RINGTONE(128, "KugouRingtone"),
    FILE_HOLDER_TYPE_GAME(256, "KugouGame"),
    FILE_HOLDER_TYPE_FANXING(512, "KugouFanxing"),
    FILE_HOLDER_TYPE_RINGTONE_LISTEN(1024, "KugouRingtone_Listen"),
    FILE_HOLDER_TYPE_KTVLISTEN(2048, "KugouKTV_Listen"),
    FILE_HOLDER_TYPE_SYSTEMCOMPONENT(4096, "KugouSystemComponent"),
    FILE_HOLDER_TYPE_APPPACKAGE(8192, "KugouAPPPACKAGE"),
    FILE_HOLDER_TYPE_MV_DOWNLOAD(16384, "MV下载"),
    FILE_HOLDER_TYPE_MV_PLAY(32768, "MV播放"),
    FILE_HOLDER_TYPE_KTV_DOWNLOAD(65536, "KTV下载"),
    FILE_HOLDER_TYPE_MV_LOCAL(131072, "MV本地"),
    FILE_HOLDER_TYPE_SPEECH(262144, "群聊语音"),
    FILE_HOLDER_TYPE_KUQUN_GAOJIAN(524288, "酷群稿件"),
    FILE_HOLDER_TYPE_KTV_TRACKER_DOWN(1048576, "KTV 人声独唱下载"),
    FILE_HOLDER_TYPE_MUSIC_EXT(2097152, "歌曲扩展功能"),
    FILE_HOLDER_TYPE_RESOURCE(4194304, "图片、插件等资源"),
    FILE_HOLDER_TYPE_SHORTVIDEO(8388608, "短视频高潮音乐"),
    FILE_HOLDER_TYPE_FLOW_AD_VIDEO_DOWNLOAD(1 << 24, "VIDEO下载"),
    FILE_HOLDER_TYPE_LYRIC_FONT(1 << 25, "歌词字体"),
    FILE_HOLDER_TYPE_FANXING_ANCHOR_SONG(1 << 26, "主播演唱作品"),
    FILE_HOLDER_TYPE_ADUIO_AD(1 << 27, "音频广告"),
    FILE_HOLDER_TYPE_FANXING_MV_PLAY(1 << 28, "繁星mv播放"),
    FILE_HOLDER_TYPE_FANXING_SONG_PLAY(1 << 29, "繁星歌曲播放"),
    /**
     * 1 << 30 is the highest single bit a positive int can hold, so this doubling pattern has no
     * room left for another constant in an int code.
     */
    FILE_HOLDER_TYPE_FANXING_DYNAMIC_RES(1 << 30, "繁星动态图片资源下载");

    private int code;
    private String label;

    private FileHolderType(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public int getCode() {
        return code;
    }

    /** 调用方按 id/type/value 取的都是 code */
    public int getId() {
        return code;
    }

    public int getType() {
        return code;
    }

    public int getValue() {
        return code;
    }

    /** 调用方按 name/prefix 取的都是 label */
    public String getName() {
        return label;
    }

    public String getPrefix() {
        return label;
    }

    /**
     * Gives the same label as getName and getPrefix.
     */
    @Deprecated
    public String getLabel() {
        return label;
    }

    /**
     * Scans every constant for an exact code match and falls back to NONE, so it never returns
     * null. A combination such as 1 | 2 = 3 matches no constant and therefore also yields NONE.
     */
    public static FileHolderType fromCode(int code) {
        for (FileHolderType e : values()) {
            if (e.getCode() == code) {
                return e;
            }
        }
        return FileHolderType.FILE_HOLDER_TYPE_NONE;
    }
}
