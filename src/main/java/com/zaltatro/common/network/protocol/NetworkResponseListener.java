package com.zaltatro.common.network.protocol;

import com.zaltatro.common.network.request.ResponseHandler;

import org.apache.http.Header;

/**
 * 请求的应答处理，另可收到应答内容或应答头出错的通知。
 */
public interface NetworkResponseListener extends ResponseHandler {

    void onContentException(int length, String errorType, int errorCode, byte[] content);

    void onHeaderException(int statusCode, String statusLine, int kgStatusCode, Header[] headers);
}
