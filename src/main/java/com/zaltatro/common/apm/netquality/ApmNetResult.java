package com.zaltatro.common.apm.netquality;

/**
 * 一次网络请求的结果，供 APM 与登录统计上报：errorCode 为 "0" 表示拿到了成功应答，
 * 否则为 HTTP 状态码或异常类型；detail 为说明文字。
 */
public class ApmNetResult {
    private final String errorCode;
    private final String detail;

    public ApmNetResult(String errorCode, String detail) {
        this.errorCode = errorCode;
        this.detail = detail;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getDetail() {
        return detail;
    }
}
