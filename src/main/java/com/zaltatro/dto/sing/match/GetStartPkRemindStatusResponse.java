package com.zaltatro.dto.sing.match;

public class GetStartPkRemindStatusResponse {
    private int compRemindStatus;

    public int getCompRemindStatus() {
        return compRemindStatus;
    }

}
