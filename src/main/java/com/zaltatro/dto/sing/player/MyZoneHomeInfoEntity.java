package com.zaltatro.dto.sing.player;

public class MyZoneHomeInfoEntity {
    private int favOpusNum;
    private int kNum;
    private int lowestKNum;
    private String totalKb;

    public int getFavOpusNum() {
        return favOpusNum;
    }

    public int getkNum() {
        return kNum;
    }

    public int getLowestKNum() {
        return lowestKNum;
    }

    public String getTotalKb() {
        return totalKb;
    }

}
