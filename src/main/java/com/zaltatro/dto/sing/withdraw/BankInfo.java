package com.zaltatro.dto.sing.withdraw;

public class BankInfo {
    private String bankName;
    private long bankId;

    public String getBankName() {
        return bankName;
    }

    public long getBankId() {
        return bankId;
    }

}
