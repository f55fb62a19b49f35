package com.zaltatro.dto.sing.gift;

public class MyProperty {
    private long totalKb;

    public long getTotalKb() {
        return totalKb;
    }

    public void setTotalKb(long totalKb) {
        this.totalKb = totalKb;
    }

}
