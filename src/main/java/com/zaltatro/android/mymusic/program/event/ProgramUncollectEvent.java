package com.zaltatro.android.mymusic.program.event;

/**
 * EventBus 事件：节目收藏状态或音乐节目列表变化，资产页收到后重新加载。
 */
public class ProgramUncollectEvent {
}
