package com.zaltatro.dto.sing.kingpk;

public class HeartbeatStatus {
    private int status;

    public int getStatus() {
        return status;
    }

}
