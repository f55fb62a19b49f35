package com.zaltatro.dto.sing.gift;

import java.util.List;

public class GiftNum {
    public List res;
    public String title;
    public boolean isHit;
    public boolean isSelect;
    public int num;

    public List getRes() {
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
