package com.zaltatro.framework.service.ipc.core.player.owner;

/**
 * 当前占用播放器的一方（播放队列保存/恢复时记下并还原），0 为默认的音乐播放
 */
public class ViperAtomsController {

    private static volatile int playOwner = 0;

    public static int getPlayOwner() {
        return playOwner;
    }

    public static void setPlayOwner(int owner) {
        playOwner = owner;
    }
}
