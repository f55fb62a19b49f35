package com.zaltatro.common.apm.report;

import com.zaltatro.common.apm.report.entity.ApmReportEntity;
import com.zaltatro.common.network.NetworkCallback;
import com.zaltatro.common.network.request.ResponseHandler;

import java.nio.charset.Charset;

/**
 * 应答处理的基类: 应答内容按 UTF-8 存进 responseBody, 子类从中解析结果; 这次请求的 APM 记录交给
 * setApmReport
 */
public abstract class ApmResponseHandler implements ResponseHandler {

    protected String responseBody;

    @Override
    public void setContext(byte[] body) {
        responseBody = body == null ? null : new String(body, Charset.forName("UTF-8"));
    }

    @Override
    public NetworkCallback.ResponseType getResponseType() {
        return NetworkCallback.ResponseType.STRING;
    }

    public abstract void setApmReport(ApmReportEntity report);
}
