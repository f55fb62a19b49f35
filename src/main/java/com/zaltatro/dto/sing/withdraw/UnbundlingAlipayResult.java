package com.zaltatro.dto.sing.withdraw;

public class UnbundlingAlipayResult {
    private int status;

    public int getStatus() {
        return status;
    }

}
