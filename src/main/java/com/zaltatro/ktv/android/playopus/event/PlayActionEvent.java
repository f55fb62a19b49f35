package com.zaltatro.ktv.android.playopus.event;

/**
 * 作品播放页的作品信息已加载，按进入时要求的动作（播放、评论、送礼）继续。
 */
public class PlayActionEvent {
}
