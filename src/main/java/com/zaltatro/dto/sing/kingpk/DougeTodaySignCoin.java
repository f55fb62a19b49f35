/*
 * Carries today's sign-in coin amount as a single int, 0 until set.
 */
package com.zaltatro.dto.sing.kingpk;

public class DougeTodaySignCoin {
    private int todaySignCoin;

    public int getTodaySignCoin() {
        return todaySignCoin;
    }

    public void setTodaySignCoin(int todaySignCoin) {
        this.todaySignCoin = todaySignCoin;
    }
}
