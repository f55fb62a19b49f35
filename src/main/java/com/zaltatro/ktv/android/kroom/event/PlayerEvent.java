/*
 * Event wrapping a PlayerBase; the no-arg constructor leaves player null until a caller assigns
 * it.
 */
package com.zaltatro.ktv.android.kroom.event;

import com.zaltatro.dto.sing.scommon.PlayerBase;

/**
 * KTV内部通用事件
 */
public class PlayerEvent {
    public PlayerBase player;

    public PlayerEvent() {
    }

    public PlayerEvent(PlayerBase player) {
        this.player = player;
    }
}
