package com.zaltatro.framework.service.ipc.core.player.effect;

import com.zaltatro.common.player.callback.BasePlayer;
import com.zaltatro.common.utils.LogUtils;

/**
 * Stand-in for the native sound effect engine that the MV players attach to, which this build does
 * not ship: it keeps which player is attached and which one is active, and changes no sound.
 */
public class ViperAtomsController {
    private static BasePlayer attached;
    private static BasePlayer active;

    public static synchronized void attach(BasePlayer player) {
        attached = player;
    }

    public static synchronized void activate(BasePlayer player) {
        if (player != null && player == attached) {
            active = player;
            LogUtils.debug("ViperAtomsController", "activate " + player + ": no effect engine");
        }
    }
}
