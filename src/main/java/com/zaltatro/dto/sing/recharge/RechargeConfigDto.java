package com.zaltatro.dto.sing.recharge;

public class RechargeConfigDto {
    private String rmb;
    private Object kb;
    private Object award;
    private boolean customize;

    public String getRmb() {
        return rmb;
    }

    public Object getKb() {
        return kb;
    }

    public Object getAward() {
        return award;
    }

    public boolean isCustomize() {
        return customize;
    }

}
