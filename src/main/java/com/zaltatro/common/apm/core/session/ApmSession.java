package com.zaltatro.common.apm.core.session;

/**
 * 一次请求的APM会话：应答的HTTP状态码
 */
public class ApmSession {

    private int statusCode;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
