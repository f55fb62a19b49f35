package com.zaltatro.android.mymusic.localmusic.match;

/**
 * The file a local song (by local id) was matched with: its path, size and hash.
 */
public class MatchRecord {

    public final long localId;
    public final String filePath;
    public final long fileSize;
    public final String hash;

    public MatchRecord(long localId, String filePath, long fileSize, String hash) {
        this.localId = localId;
        this.filePath = filePath;
        this.fileSize = fileSize;
        this.hash = hash;
    }
}
