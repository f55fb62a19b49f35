package com.zaltatro.common.module.dlna;

import java.io.IOException;

/**
 * 处理DLNA模块http服务器上某个路径的请求（见 HttpServer.addRoute）。
 */
public interface HttpHandler {
    void handle(HttpRequest req, HttpResponse resp) throws IOException;
}
