package com.zaltatro.common.useraccount.entity;

/**
 * 绑定第三方账号的结果：status 为 1 表示绑定成功，name 为绑定的账号名；
 * 失败时 errorCode/errorMsg 为原因，该第三方账号已绑到别的账号时 boundAccount 为那个账号。
 */
public class BindResult {
    private int status;
    private String name;
    private int errorCode;
    private String errorMsg;
    private String boundAccount;

    public BindResult(int status, int errorCode, String errorMsg) {
        this.status = status;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getBoundAccount() {
        return boundAccount;
    }
}
