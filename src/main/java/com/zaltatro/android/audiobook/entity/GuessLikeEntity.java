package com.zaltatro.android.audiobook.entity;

/**
 * “猜你喜欢”列表里的一张专辑（与分类列表的专辑同样的字段）。
 */
public class GuessLikeEntity extends CategoryBookEntity {
}
