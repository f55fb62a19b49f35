package com.zaltatro.common.network;

/**
 * 网络请求回调的类型定义
 */
public interface NetworkCallback {

    /** 响应内容的读取方式 */
    enum ResponseType {
        NONE, STRING, JSON, BYTES
    }

    /** 请求使用的网络模式 */
    enum Mode {
        flagB
    }
}
