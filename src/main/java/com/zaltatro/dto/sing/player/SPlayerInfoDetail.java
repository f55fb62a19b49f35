package com.zaltatro.dto.sing.player;

public class SPlayerInfoDetail {
    private Object who;

    public Object getWho() {
        return who;
    }

}
