package com.zaltatro.dto.sing.withdraw;

public class WithDrawKNum {
    private int type;
    private long createTime;
    private int kNum;

    public int getType() {
        return type;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getkNum() {
        return kNum;
    }

}
