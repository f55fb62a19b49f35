package com.zaltatro.dto.sing.match;

import com.zaltatro.dto.sing.kingpk.KingPkLevelConfig;

public class AssignKingPkLevelInfo {
    private String toastTitle;
    private KingPkLevelConfig levelInfo;
    private String toastContent;
    private KingPkLevelConfig firstLevelInfo;
    private KingPkLevelConfig lastLevelInfo;
    private long toastPKTime;
    private String toastButton1;
    private String toastButton2;
    private String headimg;
    private int honorLevel;

    public String getToastTitle() {
        return toastTitle;
    }

    public KingPkLevelConfig getLevelInfo() {
        return levelInfo;
    }

    public String getToastContent() {
        return toastContent;
    }

    public KingPkLevelConfig getFirstLevelInfo() {
        return firstLevelInfo;
    }

    public KingPkLevelConfig getLastLevelInfo() {
        return lastLevelInfo;
    }

    public long getToastPKTime() {
        return toastPKTime;
    }

    public String getToastButton1() {
        return toastButton1;
    }

    public String getToastButton2() {
        return toastButton2;
    }

    public String getHeadimg() {
        return headimg;
    }

    public int getHonorLevel() {
        return honorLevel;
    }

}
