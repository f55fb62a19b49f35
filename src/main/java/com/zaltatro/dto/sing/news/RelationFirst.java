package com.zaltatro.dto.sing.news;

import java.util.List;

public class RelationFirst {
    private String fName;
    private long opFId;
    private List fGifts;
    private long fId;

    public String getFName() {
        return fName;
    }

    public long getOpFId() {
        return opFId;
    }

    public List getFGifts() {
        return fGifts;
    }

    public long getFId() {
        return fId;
    }

}
