package com.zaltatro.dto.sing.achievement;

import java.util.List;

public class AchievementTopThree4City {
    private List richTopThreeList;
    private List honorTopThreeList;

    public List getRichTopThreeList() {
        return richTopThreeList;
    }

    public List getHonorTopThreeList() {
        return honorTopThreeList;
    }

}
