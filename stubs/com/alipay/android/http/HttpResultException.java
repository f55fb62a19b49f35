// Stand-in for a class of the Alipay mobile gateway client (com.alipay.android.http) that the bundled
// SDK sources use but the project does not hold. The failure an RPC call reports to its caller, with a result code.
package com.alipay.android.http;

public class HttpResultException extends RuntimeException {

    private final int code;

    public HttpResultException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public HttpResultException(int code, String msg, Throwable cause) {
        super(msg, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
