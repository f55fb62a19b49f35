package com.zaltatro.android.share.countersign.protocol;

import com.zaltatro.common.network.NetworkCallback;
import com.zaltatro.common.network.request.ResponseHandler;

import java.io.UnsupportedEncodingException;

/**
 * 保存一次请求的应答正文，按给定的字符集（null 时 UTF-8）读成文字；没有应答时为 defaultBody。
 */
public class ResponseHolder implements ResponseHandler {

    private final String defaultBody;
    private final String charset;
    private final NetworkCallback.ResponseType responseType;
    private byte[] body;

    public ResponseHolder(String defaultBody, String charset, NetworkCallback.ResponseType responseType) {
        this.defaultBody = defaultBody;
        this.charset = charset == null ? "UTF-8" : charset;
        this.responseType = responseType == null ? NetworkCallback.ResponseType.STRING : responseType;
    }

    @Override
    public void setContext(byte[] body) {
        this.body = body;
    }

    @Override
    public void getResponseData(Object data) {
    }

    @Override
    public NetworkCallback.ResponseType getResponseType() {
        return responseType;
    }

    public String getBody() {
        if (body == null) {
            return defaultBody;
        }
        try {
            return new String(body, charset);
        } catch (UnsupportedEncodingException e) {
            return new String(body);
        }
    }
}
