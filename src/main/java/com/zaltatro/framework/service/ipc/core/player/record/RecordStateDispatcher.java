package com.zaltatro.framework.service.ipc.core.player.record;

/**
 * 录音状态：录音管理在开始、暂停、无耳机、停止时报到这里（附当时的录音进度），录音管理读当前状态
 */
public class RecordStateDispatcher {

    public static final int STATE_IDLE = 0;
    public static final int STATE_RECORDING = 1;
    public static final int STATE_RECORDING_WITHOUT_HEADSET = 2;
    public static final int STATE_PAUSED = 3;

    private static volatile int state = STATE_IDLE;

    public static void onRecordStart(int progress) {
        state = STATE_RECORDING;
    }

    public static void onRecordWithoutHeadset(int progress) {
        state = STATE_RECORDING_WITHOUT_HEADSET;
    }

    public static void onRecordPause(int progress) {
        state = STATE_PAUSED;
    }

    public static void onRecordStop(int progress) {
        state = STATE_IDLE;
    }

    public static int getState() {
        return state;
    }
}
