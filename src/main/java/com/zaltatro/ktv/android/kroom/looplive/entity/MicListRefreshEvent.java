package com.zaltatro.ktv.android.kroom.looplive.entity;

/**
 * @Description : 麦序刷新事件
 */
public class MicListRefreshEvent {
}
