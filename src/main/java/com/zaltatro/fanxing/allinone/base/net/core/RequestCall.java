package com.zaltatro.fanxing.allinone.base.net.core;

import com.zaltatro.fanxing.allinone.base.net.request.HttpRequest;

/**
 * 一次请求调用, 拦截器经它取到 (并可改写) 请求.
 */
public class RequestCall {

    private final HttpRequest request;

    public RequestCall(HttpRequest request) {
        this.request = request;
    }

    public HttpRequest getRequest() {
        return request;
    }
}
