package com.zaltatro.dto.sing.main;

public class YoungModeResetInfo {
    private int status;
    private String sign;
    private boolean generateSign;

    public int getStatus() {
        return status;
    }

    public String getSign() {
        return sign;
    }

    public boolean getGenerateSign() {
        return generateSign;
    }

}
