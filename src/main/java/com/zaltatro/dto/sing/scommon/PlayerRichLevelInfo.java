package com.zaltatro.dto.sing.scommon;

public class PlayerRichLevelInfo {
    private int levelType;
    private String icon;

    public int getLevelType() {
        return levelType;
    }

    public String getIcon() {
        return icon;
    }

}
