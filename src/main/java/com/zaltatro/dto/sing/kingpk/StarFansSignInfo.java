package com.zaltatro.dto.sing.kingpk;

public class StarFansSignInfo {
    private int num;
    private String desc;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getDesc() {
        return desc;
    }

}
