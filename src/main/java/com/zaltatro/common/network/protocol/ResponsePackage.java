package com.zaltatro.common.network.protocol;

import com.zaltatro.common.network.core.ResponseReceiver;

/**
 * NetworkClient 一次请求的应答：收下应答内容（{@link ResponseReceiver}），再把解析出的数据填进调用方给的对象。
 */
public interface ResponsePackage<T> extends ResponseReceiver {

    void getResponseData(T data);
}
