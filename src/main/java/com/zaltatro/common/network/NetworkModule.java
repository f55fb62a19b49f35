package com.zaltatro.common.network;

/**
 * 网络模块：启动时按类名登记在ClassRegistry里，请求经{@link NetworkManager}发出
 */
public class NetworkModule {
}
