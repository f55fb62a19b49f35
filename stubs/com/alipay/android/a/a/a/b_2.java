// Stand-in for the RPC config of the Alipay mobile gateway client, which the project does not
// hold: the gateway url (set through a(endpoint)), whether bodies are gzipped, and extra headers.
package com.alipay.android.a.a.a;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

public class b_2 {

    private String url;
    private boolean gzip;
    private final List<Header> headers = new ArrayList<Header>();

    public void a(String endpoint) {
        this.url = endpoint;
    }

    public String getUrl() {
        return url;
    }

    public boolean isGzip() {
        return gzip;
    }

    public void setGzip(boolean gzip) {
        this.gzip = gzip;
    }

    public List<Header> getHeaders() {
        return headers;
    }
}
