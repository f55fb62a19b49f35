package com.zaltatro.dto.sing.withdraw;

import java.util.List;

public class BankListResult {
    private List<BankInfo> bankInfoList;

    public List<BankInfo> getBankInfoList() {
        return bankInfoList;
    }

}
