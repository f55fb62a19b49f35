// Stand-in for a class of the Alipay mobile gateway client (com.alipay.android.http) that the bundled
// SDK sources use but the project does not hold. An RPC call: the called interface method, its id and operation type, and the encoded body.
package com.alipay.android.http;

import java.lang.reflect.Method;

public abstract class RpcRequest {

    protected final Method method;
    protected final int id;
    protected final String operationType;
    protected final byte[] body;
    protected final String contentType;
    protected final boolean gzip;

    protected RpcRequest(Method method, int id, String operationType, byte[] body, String contentType, boolean gzip) {
        this.method = method;
        this.id = id;
        this.operationType = operationType;
        this.body = body;
        this.contentType = contentType;
        this.gzip = gzip;
    }

    /** Sends the call and gives back the answer's body. */
    public abstract Object call();
}
