// Stand-in for the log uploader of the bundled Alipay device-data SDK (com.alipay.c), which is not in
// the project: hands a report to the SDK's upload client (com.alipay.c.a.a.e.b_2) for the endpoint.
package com.alipay.c.a.a.e.b;

import android.content.Context;

import org.json.JSONException;

public class b_2 implements a_2 {

    private final com.alipay.c.a.a.e.a_2 client;

    private b_2(com.alipay.c.a.a.e.a_2 client) {
        this.client = client;
    }

    public static b_2 a(Context context, String endpoint) {
        return new b_2(com.alipay.c.a.a.e.b_2.a(context, endpoint));
    }

    @Override
    public boolean a(String report) throws JSONException {
        return client.a(report);
    }
}
