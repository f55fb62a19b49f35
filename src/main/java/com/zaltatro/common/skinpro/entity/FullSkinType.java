package com.zaltatro.common.skinpro.entity;

/**
 * 整屏皮肤背景图的用处。
 */
public enum FullSkinType {
    MAIN, PLAYER
}
