package com.zaltatro.dto.sing.withdraw;

public class UnBindingBankResult {
    private int status;

    public int getStatus() {
        return status;
    }

}
