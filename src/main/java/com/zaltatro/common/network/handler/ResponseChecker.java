package com.zaltatro.common.network.handler;

import org.apache.http.Header;

/**
 * 接收应答内容之前检查应答，任何一项不接受时请求失败
 */
public interface ResponseChecker {

    boolean acceptContentType(String contentType);

    boolean acceptStatusCode(int statusCode);

    boolean acceptHeaders(Header[] headers);
}
