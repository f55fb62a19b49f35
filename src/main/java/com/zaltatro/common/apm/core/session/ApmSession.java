package com.zaltatro.common.apm.core.session;

/**
 * 一次请求的APM会话：应答的HTTP状态码和出错时的APM错误码
 */
public class ApmSession {

    private int statusCode;
    private int apmCode;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getApmCode() {
        return apmCode;
    }

    public void setApmCode(int apmCode) {
        this.apmCode = apmCode;
    }
}
