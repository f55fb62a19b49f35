package com.zaltatro.ktv.android.playopus.event;

/**
 * 停止评审试听：模块的 stopDoJudgePlay 发出，正在播放评审作品的页面收到后停止播放。
 */
public class StopDoJudgeEvent {
}
