package com.zaltatro.common.entity;

/**
 * 歌曲文件的音质档次，值拼在下载文件名后
 */
public enum SongQuality {
    QUALITY_LOW(0),
    QUALITY_STANDARD(1),
    QUALITY_HIGHEST(2),
    QUALITY_SUPER(3);

    private final int value;

    SongQuality(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
