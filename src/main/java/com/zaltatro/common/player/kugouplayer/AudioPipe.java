package com.zaltatro.common.player.kugouplayer;

/**
 * 录音引擎把录到的音频交给的去处（交给原生引擎，由它写入）。
 */
public interface AudioPipe {
}
