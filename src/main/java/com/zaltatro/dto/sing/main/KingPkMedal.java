package com.zaltatro.dto.sing.main;

import com.zaltatro.dto.sing.kingpk.KingPkLevelConfig;

public class KingPkMedal {
    private int level;
    private KingPkLevelConfig levelInfo;
    private String headImgFrame;
    private String chatBubble;

    public int getLevel() {
        return level;
    }

    public KingPkLevelConfig getLevelInfo() {
        return levelInfo;
    }

    public String getHeadImgFrame() {
        return headImgFrame;
    }

    public String getChatBubble() {
        return chatBubble;
    }

}
