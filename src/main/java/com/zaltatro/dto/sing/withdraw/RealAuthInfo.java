package com.zaltatro.dto.sing.withdraw;

public class RealAuthInfo {
    private int real_auth;

    public int getReal_auth() {
        return real_auth;
    }

}
