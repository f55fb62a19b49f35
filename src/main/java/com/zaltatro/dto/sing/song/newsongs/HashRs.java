package com.zaltatro.dto.sing.song.newsongs;

public class HashRs {
    private String hashKey;
    private String accOriginHash;
    private String composeHash;

    public String getHashKey() {
        return hashKey;
    }

    public String getAccOriginHash() {
        return accOriginHash;
    }

    public String getComposeHash() {
        return composeHash;
    }

}
