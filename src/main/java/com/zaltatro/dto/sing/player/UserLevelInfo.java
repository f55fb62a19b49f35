package com.zaltatro.dto.sing.player;

public class UserLevelInfo {
    public int currLevel;
    public int nextLevel;
    public int currExp;
    public String currLevelIcon;
    public int currLevelExp;
    public String nextLevelIcon;
    public int nextExp;

    public int getCurrLevel() {
        return currLevel;
    }

    public int getNextLevel() {
        return nextLevel;
    }

    public int getCurrExp() {
        return currExp;
    }

    public String getCurrLevelIcon() {
        return currLevelIcon;
    }

    public int getCurrLevelExp() {
        return currLevelExp;
    }

    public String getNextLevelIcon() {
        return nextLevelIcon;
    }

    public int getNextExp() {
        return nextExp;
    }

}
