package com.zaltatro.ktv.android.sendgift.event;

import com.zaltatro.ktv.android.common.event.BaseEvent;

/**
 * 礼物列表或礼物资源已更新，礼物面板与进度视图据此刷新
 */
public class GiftRefreshEvent extends BaseEvent {
}
