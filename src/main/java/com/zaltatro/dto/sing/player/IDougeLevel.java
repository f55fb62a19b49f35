package com.zaltatro.dto.sing.player;

/**
 * 斗歌等级信息
 */
public interface IDougeLevel {
    float getDougeLevel();
}
