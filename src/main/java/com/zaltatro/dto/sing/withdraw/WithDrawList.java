package com.zaltatro.dto.sing.withdraw;

import java.util.List;

public class WithDrawList {
    private String description;
    private List withdrawList;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List getWithdrawList() {
        return withdrawList;
    }

}
