package com.zaltatro.dto.sing.opus;

public class SGetOpusPrivateInfo {
    private int isFavorite;

    public int getIsFavorite() {
        return isFavorite;
    }

}
