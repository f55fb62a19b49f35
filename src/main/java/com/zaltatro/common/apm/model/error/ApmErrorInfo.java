package com.zaltatro.common.apm.model.error;

/**
 * APM上报的一条错误：异常类型、错误码和信息
 */
public class ApmErrorInfo {

    private final int type;
    private final String message;
    private int errorCode;

    public ApmErrorInfo(int type, String message) {
        this.type = type;
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
