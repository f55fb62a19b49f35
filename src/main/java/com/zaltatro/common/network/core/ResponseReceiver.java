package com.zaltatro.common.network.core;

/**
 * 接收 NetworkClient 一次请求的整个应答：HTTP 状态码和应答内容。
 */
public interface ResponseReceiver {

    void onResponse(int statusCode, byte[] body);
}
