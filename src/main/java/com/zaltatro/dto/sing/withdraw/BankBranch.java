package com.zaltatro.dto.sing.withdraw;

import java.util.List;

public class BankBranch {
    private List<BankBranchInfo> data;

    public List<BankBranchInfo> getData() {
        return data;
    }

    public static class BankBranchInfo {
        private String address;
        private transient CharSequence bankNameSpanny;

        public String getAddress() {
            return address;
        }

        public CharSequence getBankNameSpanny() {
            return bankNameSpanny;
        }

        public void setBankNameSpanny(CharSequence bankNameSpanny) {
            this.bankNameSpanny = bankNameSpanny;
        }
    }
}
