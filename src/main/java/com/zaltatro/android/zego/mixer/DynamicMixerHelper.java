package com.zaltatro.android.zego.mixer;

import com.zaltatro.android.zego.ZegoPlayer;

/**
 * 动态混流：群聊房间的观众在逐路拉流与拉混流之间切换（ZegoKuqunPlayer 指令 12）。
 */
public class DynamicMixerHelper {

    /** 操作 1：改为播放房间的混流；其余操作只切换是否使用混流 */
    public static final int OPERATION_PLAY_MIX = 1;

    public static void handleOperation(ZegoPlayer player, int operation, boolean useMix) {
        if (player == null) {
            return;
        }
        player.useMixStream = useMix;
        if (useMix && operation == OPERATION_PLAY_MIX) {
            player.playMixStream();
        }
    }
}
