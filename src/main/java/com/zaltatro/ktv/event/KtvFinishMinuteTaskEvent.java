package com.zaltatro.ktv.event;

/**
 * 分钟任务（任务 1004）的金币奖励已领取
 */
public class KtvFinishMinuteTaskEvent {
}
