package com.zaltatro.dto.sing.withdraw;

import com.zaltatro.dto.sing.recharge.RechargeRecord;

import java.util.List;

public class WithDrawExchangeList {
    private String description;
    private List<RechargeRecord> withdrawExchangeList; // typed: Gson parses a raw List's entries as maps, which its readers' casts fail on

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<RechargeRecord> getWithdrawExchangeList() {
        return withdrawExchangeList;
    }

}
