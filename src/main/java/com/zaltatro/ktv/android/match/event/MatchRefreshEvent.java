package com.zaltatro.ktv.android.match.event;

/**
 * 要求PK赛首页重新加载 banner 与擂台信息
 */
public class MatchRefreshEvent {
}
