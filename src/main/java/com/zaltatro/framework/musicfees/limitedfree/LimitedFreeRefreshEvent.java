package com.zaltatro.framework.musicfees.limitedfree;

/**
 * 当前播放的限免歌已被购买：收到后刷新限免状态
 */
public class LimitedFreeRefreshEvent {
}
