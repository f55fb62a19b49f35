package com.zaltatro.android.common.protocol;

import com.zaltatro.common.network.request.ResponseHandler;

/**
 * 协议应答处理的基类：子类从setContext收到的内容里取出结果
 */
public abstract class ResponseHandlerBase implements ResponseHandler {
}
