package com.zaltatro.fanxing.pro.protocol;

/**
 * 直播协议请求失败的来源：客户端检查、服务器、协议内容、网络、业务错误码。
 */
public enum ErrType {
    client, server, protocol, network, business
}
