package com.zaltatro.dto.sing.player;

public class VisitorNum {
    private int num;
    private int hasNew;

    public int getNum() {
        return num;
    }

    public int getHasNew() {
        return hasNew;
    }

}
