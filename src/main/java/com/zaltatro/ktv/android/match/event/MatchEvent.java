package com.zaltatro.ktv.android.match.event;

/**
 * 比赛状态(如评委等级开关)变了: 评委页据此刷新勋章与日常任务入口。
 */
public class MatchEvent {
}
