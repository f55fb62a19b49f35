package com.zaltatro.dto.sing.achievement;

import java.util.List;

public class AchievementList {
    private int honorCount;
    private int richCount;
    private List honorList;
    private List richList;

    public int getHonorCount() {
        return honorCount;
    }

    public int getRichCount() {
        return richCount;
    }

    public List getHonorList() {
        return honorList;
    }

    public List getRichList() {
        return richList;
    }

}
