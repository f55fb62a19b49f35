package com.zaltatro.dto.sing.gift;

public class GiftNum {
    public int res;
    public String title;
    public boolean isHit;
    public boolean isSelect;
    public int num;

    public GiftNum(String title, int res, int num, boolean isHit) {
        this.title = title;
        this.res = res;
        this.num = num;
        this.isHit = isHit;
    }

    public int getRes() {
        return res;
    }

    public String getTitle() {
        return title;
    }

    public boolean getIsHit() {
        return isHit;
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public int getNum() {
        return num;
    }

}
