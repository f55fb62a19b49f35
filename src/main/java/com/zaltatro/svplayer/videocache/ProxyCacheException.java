package com.zaltatro.svplayer.videocache;

/**
 * 视频缓存代理读写源或缓存失败。
 */
public class ProxyCacheException extends Exception {

    public ProxyCacheException(String message) {
        super(message);
    }

    public ProxyCacheException(String message, Throwable cause) {
        super(message, cause);
    }
}
