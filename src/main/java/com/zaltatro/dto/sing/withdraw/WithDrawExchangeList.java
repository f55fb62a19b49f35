package com.zaltatro.dto.sing.withdraw;

import java.util.List;

public class WithDrawExchangeList {
    private String description;
    private List withdrawExchangeList;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List getWithdrawExchangeList() {
        return withdrawExchangeList;
    }

}
