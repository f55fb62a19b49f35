package com.zaltatro.framework.share.entity;

/**
 * 分享出去的排行榜（分享统计 ShareStatTracker 按它的类别选 APM 事件）
 */
public class RankList {
}
