package com.zaltatro.ktv.android.match.event;

/**
 * PK赛首页的页面事件: 首页据此上报页面加载结果
 */
public class MatchPageEvent {
}
