package com.zaltatro.dto.sing.withdraw;

import java.util.List;

public class WithdrawFansList {
    private List<WithdrawFans> withdrawFansList; // typed: Gson parses a raw List's entries as maps, which its readers' casts fail on

    public List<WithdrawFans> getWithdrawFansList() {
        return withdrawFansList;
    }

}
