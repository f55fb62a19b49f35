package com.zaltatro.dto.sing.withdraw;

public class StatusResult {
    private int status;

    public int getStatus() {
        return status;
    }

}
