package com.zaltatro.dto.sing.withdraw;

import java.util.List;

public class WithDrawKNumList {
    private int monthKNum;
    private int totalKNum;
    private List<WithDrawKNum> withdrawKNumList;

    public int getMonthKNum() {
        return monthKNum;
    }

    public int getTotalKNum() {
        return totalKNum;
    }

    public List<WithDrawKNum> getWithdrawKNumList() {
        return withdrawKNumList;
    }

}
