package com.zaltatro.ktv.android.sendgift.event;

import com.zaltatro.ktv.android.common.event.BaseEvent;

/**
 * 礼物进度动画结束，送礼面板据此刷新快捷送礼按钮
 */
public class GiftAnimationEndEvent extends BaseEvent {
}
