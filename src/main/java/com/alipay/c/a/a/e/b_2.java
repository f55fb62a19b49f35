/*
 * Process-wide singleton that builds two RPC facades from one m HTTP client and a config holding
 * the endpoint. a(String) sends a task JSON synchronously through facade b and returns its
 * "success" flag. a(request) runs facade c on a c_2 worker thread and polls the static e until the
 * worker stores its response there.
 */
package com.alipay.c.a.a.e;

import android.content.Context;

import com.alipay.android.http.ad;
import com.alipay.android.http.m;

import sdkinit.SdkInit;

import org.json.JSONException;
import org.json.JSONObject;

import com.zaltatro.framework.hack.trace.SdkMark;

@SdkMark(code = 54)
public class b_2 implements a_2 {
    private static b_2 d = null;
    private ad a = null;
    private com.alipay.f.a.a.a.a_2 b = null;
    com.alipay.f.a.a.b.a.a_2 c = null;

    static {
        SdkInit.init();
    }

    private b_2(Context context, String endpoint) {
        com.alipay.android.a.a.a.b_2 config = new com.alipay.android.a.a.a.b_2();
        config.a(endpoint);

        a = new m(context);
        b = a.a(com.alipay.f.a.a.a.a_2.class, config);
        c = a.a(com.alipay.f.a.a.b.a.a_2.class, config);
    }

    /**
     * Only the first call's context and endpoint are used; later calls get the existing instance
     * whatever they pass.
     */
    public static synchronized b_2 a(Context context, String endpoint) {
        if (d == null) {
            d = new b_2(context, endpoint);
        }
        return d;
    }

    /**
     * volatile so the polling thread sees the worker's write. The field is shared by all callers,
     * which is why a(request) is synchronized.
     */
    static volatile com.alipay.f.a.a.b.a.a.b_2 e;

    @Override
    public synchronized com.alipay.f.a.a.b.a.a.b_2 a(com.alipay.f.a.a.b.a.a.a_2 request) throws InterruptedException {
        if (request == null) return null;
        // With no facade this returns whatever an earlier call left in e, which may be null.
        if (c == null) return e;

        // e is cleared before the worker starts so the loop below cannot return a stale response.
        e = null;
        new Thread(new c_2(this, request)).start();
        // Wait for the worker thread's result, for at most five minutes
        int i = 300000;
        while (e == null && i >= 0) {
            Thread.sleep(50L);
            i -= 50;
        }
        return e;
    }

    @Override
    public boolean a(String taskJson) throws JSONException {
        if (com.alipay.c.a.a.a.a_2.a(taskJson)) return false;
        if (b == null) return false;
        boolean status = false;
        String content = null;
        try {
            // Any throwable leaves content null, so the method returns false.
            content = b.a(com.alipay.c.a.a.a.a_2.f(taskJson));
        } catch(Throwable t) {}
        if (!com.alipay.c.a.a.a.a_2.a(content)) {
            JSONObject jo = new JSONObject(content);
            // A missing "success" key throws JSONException, and a value that is not a Boolean
            // throws ClassCastException.
            status = (Boolean) jo.get("success");
        }
        return status;
    }
}
