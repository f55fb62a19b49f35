package com.zaltatro.dto.sing.recharge;

import java.util.List;

public class RechargeRecordPage {
    private String description;
    private List<RechargeRecord> list; // typed: Gson parses a raw List's entries as maps, which its readers' casts fail on

    public String getDescription() {
        return description;
    }

    public List<RechargeRecord> getList() {
        return list;
    }

}
