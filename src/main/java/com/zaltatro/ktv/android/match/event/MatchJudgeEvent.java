package com.zaltatro.ktv.android.match.event;

/**
 * 评委评分后发出: PK赛首页刷新擂台信息, 页脚保持不变
 */
public class MatchJudgeEvent {
}
