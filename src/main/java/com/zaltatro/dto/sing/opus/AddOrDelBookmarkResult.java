package com.zaltatro.dto.sing.opus;

public class AddOrDelBookmarkResult {
    private int result;

    public int getResult() {
        return result;
    }

}
