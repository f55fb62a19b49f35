package com.zaltatro.dto.sing.withdraw;

public class WithDrawKNum {
    private int type;
    private String createTime;
    private int kNum;

    public int getType() {
        return type;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getkNum() {
        return kNum;
    }

}
