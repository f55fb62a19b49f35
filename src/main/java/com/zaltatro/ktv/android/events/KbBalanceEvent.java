package com.zaltatro.ktv.android.events;

public class KbBalanceEvent {
    private int totalKb;

    public KbBalanceEvent(int totalKb) {
        this.totalKb = totalKb;
    }

    public int getTotalKb() {
        return totalKb;
    }

}
