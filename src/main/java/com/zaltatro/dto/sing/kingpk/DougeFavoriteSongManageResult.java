package com.zaltatro.dto.sing.kingpk;

public class DougeFavoriteSongManageResult {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

}
