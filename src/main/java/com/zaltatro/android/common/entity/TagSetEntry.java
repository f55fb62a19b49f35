package com.zaltatro.android.common.entity;

/**
 * A local song (by its song id) put into a tag set.
 */
public class TagSetEntry {

    private final long setId;
    private final Long localMusicId;

    public TagSetEntry(long setId, long localMusicId) {
        this.setId = setId;
        this.localMusicId = localMusicId;
    }

    public long getSetId() {
        return setId;
    }

    public Long getLocalMusicId() {
        return localMusicId;
    }
}
