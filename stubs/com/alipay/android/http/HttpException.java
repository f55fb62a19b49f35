// Stand-in for a class of the Alipay mobile gateway client (com.alipay.android.http) that the bundled
// SDK sources use but the project does not hold. A transport failure: a code (1 to 9, mapped by SyncRpcRequest) and a message.
package com.alipay.android.http;

public class HttpException extends Exception {

    private final int code;
    private final String msg;

    public HttpException(int code, String msg) {
        super(code + ": " + msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
