package com.zaltatro.common.player.mv;

/**
 * EventBus 事件：MV 的画面（SurfaceHolder）被放开了。
 */
public class PartyService {
}
