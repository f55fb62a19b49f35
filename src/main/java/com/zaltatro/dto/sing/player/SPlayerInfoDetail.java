package com.zaltatro.dto.sing.player;

public class SPlayerInfoDetail {
    private int who;

    public int getWho() {
        return who;
    }

}
