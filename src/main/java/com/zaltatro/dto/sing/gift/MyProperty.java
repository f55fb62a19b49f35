package com.zaltatro.dto.sing.gift;

public class MyProperty {
    private int totalKb;

    public int getTotalKb() {
        return totalKb;
    }

    public void setTotalKb(int totalKb) {
        this.totalKb = totalKb;
    }

}
