package com.zaltatro.dto.sing.song;

public class AccFeedbackInfo {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

}
