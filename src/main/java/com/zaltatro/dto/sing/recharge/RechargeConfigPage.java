package com.zaltatro.dto.sing.recharge;

import java.util.List;

public class RechargeConfigPage {
    private List<RechargeConfigDto> list;

    public List<RechargeConfigDto> getList() {
        return list;
    }

}
