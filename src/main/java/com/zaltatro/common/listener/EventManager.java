package com.zaltatro.common.listener;

/**
 * 网页发起的操作（分享等）的结果回调的总类型。
 */
public interface EventManager {
}
