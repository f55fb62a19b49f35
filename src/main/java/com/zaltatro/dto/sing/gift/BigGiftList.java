package com.zaltatro.dto.sing.gift;

import java.util.List;

public class BigGiftList {
    private int isCheck;
    private List bigGiftList;

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    public List getBigGiftList() {
        return bigGiftList;
    }

    public void setBigGiftList(List bigGiftList) {
        this.bigGiftList = bigGiftList;
    }

}
