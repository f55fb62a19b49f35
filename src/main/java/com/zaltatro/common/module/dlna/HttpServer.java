package com.zaltatro.common.module.dlna;

/**
 * DLNA模块内部的http服务器：按路径把请求交给 HttpHandler。
 */
public interface HttpServer {
    void addRoute(String path, HttpHandler h);

    int getPort();

    void start() throws HttpServerException;

    void stop();
}
