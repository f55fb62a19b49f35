package com.zaltatro.android.audiobook.entity;

/**
 * 应答里“猜你喜欢”的一条。
 */
public class AudioGuessItemLikeData extends GuessLikeEntity {
}
