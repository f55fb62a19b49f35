package com.zaltatro.dto.sing.opus;

public class MyOpusNum {
    private int opusNum;
    private String opusName;
    private int eventNum;

    public int getOpusNum() {
        return opusNum;
    }

    public String getOpusName() {
        return opusName;
    }

    public int getEventNum() {
        return eventNum;
    }

}
