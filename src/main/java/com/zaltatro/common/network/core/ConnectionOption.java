package com.zaltatro.common.network.core;

/**
 * NetworkClient 连接的选项。
 */
public enum ConnectionOption {
    /** 保持连接（同一主机的多个请求共用），失败时不重试 */
    KEEPALIVE_WITHOUT_RETRY
}
