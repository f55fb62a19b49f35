package com.zaltatro.dto.sing.gift;

import java.util.List;

public class BigGiftList {
    private int isCheck;
    private List<BigGift> bigGiftList;

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    public List<BigGift> getBigGiftList() {
        return bigGiftList;
    }

    public void setBigGiftList(List<BigGift> bigGiftList) {
        this.bigGiftList = bigGiftList;
    }

}
