package com.zaltatro.common.apm.net;

import com.zaltatro.common.apm.net.data.PluginError;
import com.zaltatro.common.network.NetworkCallback;
import com.zaltatro.common.network.request.ResponseHandler;

import java.nio.charset.Charset;

/**
 * 应答按 UTF-8 文本收下（getJsonStr），子类从中解析；请求失败的 APM 记录交给 setApmData
 */
public abstract class ApmBaseResponse implements ResponseHandler {

    private String jsonStr;

    @Override
    public void setContext(byte[] body) {
        jsonStr = body == null ? null : new String(body, Charset.forName("UTF-8"));
    }

    public String getJsonStr() {
        return jsonStr;
    }

    @Override
    public NetworkCallback.ResponseType getResponseType() {
        return NetworkCallback.ResponseType.STRING;
    }

    public abstract void setApmData(PluginError apmData);
}
