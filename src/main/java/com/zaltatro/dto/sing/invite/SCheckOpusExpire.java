package com.zaltatro.dto.sing.invite;

public class SCheckOpusExpire {
    private int status;

    public int getStatus() {
        return status;
    }

}
