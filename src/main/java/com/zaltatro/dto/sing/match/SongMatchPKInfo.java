package com.zaltatro.dto.sing.match;

public class SongMatchPKInfo {
    private long pkId;

    public long getPkId() {
        return pkId;
    }

}
