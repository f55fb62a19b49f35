package com.zaltatro.ktv.android.dynamic.delegate;

/**
 * 动态流里的直播类条目：离线时点它只给一句提示，不弹切换在线模式的对话框。
 */
public interface PartyService {
}
