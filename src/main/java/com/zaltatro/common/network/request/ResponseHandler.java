package com.zaltatro.common.network.request;

import com.zaltatro.common.network.NetworkCallback;

/**
 * 接收请求的应答: 先交给 setContext, 调用方再用 getResponseData 取出解析结果
 */
public interface ResponseHandler {

    void setContext(byte[] body);

    void getResponseData(Object data);

    NetworkCallback.ResponseType getResponseType();
}
