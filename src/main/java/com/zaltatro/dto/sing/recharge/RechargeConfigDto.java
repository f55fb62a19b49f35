package com.zaltatro.dto.sing.recharge;

public class RechargeConfigDto {
    private int rmb;
    private int kb;
    private int award;
    private boolean customize;

    public int getRmb() {
        return rmb;
    }

    public int getKb() {
        return kb;
    }

    public int getAward() {
        return award;
    }

    public boolean isCustomize() {
        return customize;
    }

}
