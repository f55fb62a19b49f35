package com.zaltatro.dto.sing.song.songs;

public class SongUpdatesInfo {
    private int isNeedUpdate;
    private String hashKey;
    private String suitHash;
    private String composeHash;
    private String accOriginHash;

    public int getIsNeedUpdate() {
        return isNeedUpdate;
    }

    public String getHashKey() {
        return hashKey;
    }

    public String getSuitHash() {
        return suitHash;
    }

    public String getComposeHash() {
        return composeHash;
    }

    public String getAccOriginHash() {
        return accOriginHash;
    }

}
