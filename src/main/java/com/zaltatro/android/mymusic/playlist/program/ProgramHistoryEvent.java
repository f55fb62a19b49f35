package com.zaltatro.android.mymusic.playlist.program;

/**
 * EventBus 事件：节目播放历史变化（播放了一个节目后发出），资产页收到后重新加载历史。
 */
public class ProgramHistoryEvent {
}
