package com.zaltatro.ktv.android.playopus.event;

/**
 * 特殊礼物（礼物id 54）赠送成功。
 */
public class SpecialGiftEvent {
}
