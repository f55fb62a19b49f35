package com.zaltatro.android.common.handler;

import com.zaltatro.common.network.NetworkCallback;
import com.zaltatro.common.network.request.ResponseHandler;

import java.nio.charset.Charset;

/**
 * 以文字读应答的处理：应答正文（UTF-8）存在 comeFrom，子类在 getResponseData 里解析。
 */
public abstract class BaseResponseHandler implements ResponseHandler {

    /** 应答正文；没有应答时为 null */
    protected String comeFrom;

    @Override
    public void setContext(byte[] body) {
        if (body != null && body.length > 0) {
            comeFrom = new String(body, Charset.forName("UTF-8"));
        }
    }

    @Override
    public NetworkCallback.ResponseType getResponseType() {
        return NetworkCallback.ResponseType.STRING;
    }
}
