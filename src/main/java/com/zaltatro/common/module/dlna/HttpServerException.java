package com.zaltatro.common.module.dlna;

/**
 * http服务器启动失败（地址不可用、端口被占用等），带着原因。
 */
public class HttpServerException extends Exception {
    public HttpServerException(Throwable cause) {
        super(cause);
    }
}
