package com.zaltatro.dto.sing.main;

public class PrivateProtocolVersion {
    private int ver;

    public int getVer() {
        return ver;
    }

}
