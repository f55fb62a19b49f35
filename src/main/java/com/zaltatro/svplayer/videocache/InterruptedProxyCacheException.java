package com.zaltatro.svplayer.videocache;

/**
 * 读取被中断（代理停止），只记一行日志，不算错误。
 */
public class InterruptedProxyCacheException extends ProxyCacheException {

    public InterruptedProxyCacheException(String message) {
        super(message);
    }

    public InterruptedProxyCacheException(String message, Throwable cause) {
        super(message, cause);
    }
}
