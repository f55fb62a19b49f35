package com.zaltatro.dto.sing.withdraw;

public class BankBranch {
    private Object data;

    public Object getData() {
        return data;
    }

}
