package com.zaltatro.dto.sing.withdraw;

public class KIconInfo {
    private int allow_kcoin;
    private int allow_kcoin_type;
    private int allow_kcoin_label;
    private String rate;

    public int getAllow_kcoin() {
        return allow_kcoin;
    }

    public int getAllow_kcoin_type() {
        return allow_kcoin_type;
    }

    public int getAllow_kcoin_label() {
        return allow_kcoin_label;
    }

    public String getRate() {
        return rate;
    }

}
