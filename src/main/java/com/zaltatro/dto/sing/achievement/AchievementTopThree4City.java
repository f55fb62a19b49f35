package com.zaltatro.dto.sing.achievement;

import java.util.List;

public class AchievementTopThree4City {
    private List<RichTopThreeListEntity> richTopThreeList;
    private List<HonorTopThreeListEntity> honorTopThreeList;

    public List<RichTopThreeListEntity> getRichTopThreeList() {
        return richTopThreeList;
    }

    public List<HonorTopThreeListEntity> getHonorTopThreeList() {
        return honorTopThreeList;
    }

}
