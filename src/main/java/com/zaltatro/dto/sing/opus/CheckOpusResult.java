package com.zaltatro.dto.sing.opus;

public class CheckOpusResult {
    private int had;

    public int getHad() {
        return had;
    }

}
