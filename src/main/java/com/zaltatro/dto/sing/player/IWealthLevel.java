package com.zaltatro.dto.sing.player;

/**
 * 财富等级信息
 */
public interface IWealthLevel {
    int getWealthLevelId();

    int getRankRewardLevelId();
}
