package com.zaltatro.dto.sing.recharge;

import java.util.List;

public class RechargeRecordPage {
    private String description;
    private List list;

    public String getDescription() {
        return description;
    }

    public List getList() {
        return list;
    }

}
