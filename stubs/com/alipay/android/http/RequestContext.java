// Stand-in for a class of the Alipay mobile gateway client (com.alipay.android.http) that the bundled
// SDK sources use but the project does not hold. Where an RPC call goes: the gateway url, the client, and the config's headers.
package com.alipay.android.http;

public class RequestContext {

    private final com.alipay.android.a.a.a.b_2 config;
    private final HttpClient client;

    public RequestContext(com.alipay.android.a.a.a.b_2 config, HttpClient client) {
        this.config = config;
        this.client = client;
    }

    public String getUrl() {
        return config.getUrl();
    }

    public boolean isGzip() {
        return config.isGzip();
    }

    public com.alipay.android.a.a.a.b_2 getConfig() {
        return config;
    }

    public HttpClient getClient() {
        return client;
    }
}
