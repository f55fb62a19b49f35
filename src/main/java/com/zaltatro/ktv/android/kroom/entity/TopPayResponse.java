/*
 * Plain holder for a remaining top count and a rank.
 */
package com.zaltatro.ktv.android.kroom.entity;

public class TopPayResponse {
    public int top_cnt;//剩余置顶个数
    public int rank; //名次
}
