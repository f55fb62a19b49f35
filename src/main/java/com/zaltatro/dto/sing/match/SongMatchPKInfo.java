package com.zaltatro.dto.sing.match;

public class SongMatchPKInfo {
    private int pkId;

    public int getPkId() {
        return pkId;
    }

}
