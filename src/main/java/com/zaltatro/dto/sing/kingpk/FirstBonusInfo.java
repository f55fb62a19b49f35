/*
 * Wraps a single first-bonus integer, 0 until set.
 */
package com.zaltatro.dto.sing.kingpk;

public class FirstBonusInfo {
    private int firstBonus;

    public int getFirstBonus() {
        return firstBonus;
    }

    public void setFirstBonus(int firstBonus) {
        this.firstBonus = firstBonus;
    }
}
