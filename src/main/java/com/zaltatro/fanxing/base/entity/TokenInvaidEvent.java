package com.zaltatro.fanxing.base.entity;

/**
 * 直播请求回答登录态失效（且不自动登录）时发出（EventBus），要用户重新登录。
 */
public class TokenInvaidEvent {
}
