package com.zaltatro.common.apm.core;

import com.zaltatro.common.apm.core.session.ApmSession;
import com.zaltatro.common.network.request.ResponseHandler;

import org.apache.http.Header;

/**
 * 带APM记录的应答处理：应答头或内容出错时收到APM错误码，并拿到这次请求的APM会话
 */
public abstract class ApmResponseHandler implements ResponseHandler {

    public abstract void onHeaderException(int apmCode, String msg, int statusCode, Header[] headers);

    public abstract void onContentException(int apmCode, String msg, int statusCode, byte[] content);

    public abstract void setApmSession(ApmSession session);
}
