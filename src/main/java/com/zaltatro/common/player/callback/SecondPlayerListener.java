package com.zaltatro.common.player.callback;

/**
 * 第二播放器（和主播放器并行、放网页给的一段声音）的事件监听。
 */
public abstract class SecondPlayerListener implements PlayerCallback {
}
