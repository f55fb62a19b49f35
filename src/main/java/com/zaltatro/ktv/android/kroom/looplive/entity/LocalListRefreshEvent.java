package com.zaltatro.ktv.android.kroom.looplive.entity;

/**
 * @Description : 本地列表刷新事件
 */
public class LocalListRefreshEvent {
}
