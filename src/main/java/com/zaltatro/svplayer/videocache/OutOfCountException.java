package com.zaltatro.svplayer.videocache;

/**
 * 读源失败的次数超出上限（ProxyCache.MAX_READ_SOURCE_OUT_OF_COUNT），不再重试。
 */
public class OutOfCountException extends ProxyCacheException {

    public OutOfCountException(String message) {
        super(message);
    }
}
