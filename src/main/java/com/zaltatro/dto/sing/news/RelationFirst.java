package com.zaltatro.dto.sing.news;

import java.util.List;

public class RelationFirst {
    private String fName;
    private long opFId;
    private List<GiftInfo> fGifts;
    private long fId;

    public String getfName() {
        return fName;
    }

    public long getOpFId() {
        return opFId;
    }

    public List<GiftInfo> getfGifts() {
        return fGifts;
    }

    public long getfId() {
        return fId;
    }

}
