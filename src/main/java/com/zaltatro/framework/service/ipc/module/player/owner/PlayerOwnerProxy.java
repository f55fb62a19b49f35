package com.zaltatro.framework.service.ipc.module.player.owner;

import com.zaltatro.common.playerowner.PlayerOwner;

/**
 * 播放器当前的占用方：播放器与本进程同在，直接读进程里的占用方栈 {@link PlayerOwner}。
 */
public class PlayerOwnerProxy {

    public static int getCurrentOwner() {
        return PlayerOwner.getInstance().getCurrentOwner();
    }
}
