package com.zaltatro.dto.sing.match;

public class IsSuccessResponse {
    private int success;
    private int isSuccess;
    private String errMsg;
    private String msg;
    private int errCode;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public int getIsSuccess() {
        return isSuccess;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getMsg() {
        return msg;
    }

    public int getErrCode() {
        return errCode;
    }

}
