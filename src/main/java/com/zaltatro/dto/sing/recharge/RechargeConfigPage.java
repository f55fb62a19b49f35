package com.zaltatro.dto.sing.recharge;

import java.util.List;

public class RechargeConfigPage {
    private List list;

    public List getList() {
        return list;
    }

}
