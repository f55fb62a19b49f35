package com.zaltatro.common.network;

/**
 * 上报结果的回调: 登录统计 (ResultListener) 的调用方目前都不要结果, 传 null。
 */
public interface ResponseCallback {
}
