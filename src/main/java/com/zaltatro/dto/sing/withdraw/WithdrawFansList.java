package com.zaltatro.dto.sing.withdraw;

import java.util.List;

public class WithdrawFansList {
    private List withdrawFansList;

    public List getWithdrawFansList() {
        return withdrawFansList;
    }

}
