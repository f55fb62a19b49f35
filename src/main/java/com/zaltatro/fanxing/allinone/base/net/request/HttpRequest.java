package com.zaltatro.fanxing.allinone.base.net.request;

import org.apache.http.Header;

import java.util.Map;

/**
 * 一个 HTTP 请求: 地址, 参数与请求头, 拦截器可直接改写.
 */
public class HttpRequest {

    public String url;
    public Map<String, Object> params;
    public Header[] headers;
}
