/*
 * Identifies a song by id and hash, plus a segment given by a begin and an end long value. Only
 * getSongHash guards against null.
 */
package com.zaltatro.dto.sing.video;

public class SongLyricSegmentInfo {
    private int songId;
    private String songHash;
    /**
     * No ordering between begin and end is enforced, and the class fixes no unit for them.
     */
    private long segmentBegin;
    private long segmentEnd;

    public int getSongId() {
        return songId;
    }

    public void setSongId(int songId) {
        this.songId = songId;
    }

    public String getSongHash() {
        // Maps a missing hash to an empty string, so callers can compare or concatenate without a
        // null check.
        if (this.songHash == null) {
            return "";
        }
        return songHash;
    }

    public void setSongHash(String songHash) {
        this.songHash = songHash;
    }

    public long getSegmentBegin() {
        return segmentBegin;
    }

    public void setSegmentBegin(long segmentBegin) {
        this.segmentBegin = segmentBegin;
    }

    public long getSegmentEnd() {
        return segmentEnd;
    }

    public void setSegmentEnd(long segmentEnd) {
        this.segmentEnd = segmentEnd;
    }
}
