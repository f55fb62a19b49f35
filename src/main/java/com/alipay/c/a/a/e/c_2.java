/*
 * Worker that makes one blocking call on the owner's facade c and stores the response in b_2.e,
 * which b_2.a(request) is polling. On any throwable it stores a substitute response, with a set to
 * false and b holding an error text, so the poller still stops waiting.
 */
package com.alipay.c.a.a.e;

import sdkinit.SdkInit;

import com.zaltatro.framework.hack.trace.SdkMark;

@SdkMark(code = 54)
class c_2 implements Runnable {
    final b_2 b;
    final com.alipay.f.a.a.b.a.a.a_2 a;

    static {
        SdkInit.init();
    }

    c_2(b_2 owner, com.alipay.f.a.a.b.a.a.a_2 request)
    {
        this.b = owner;
        this.a = request;
    }

    @Override
    public void run() {
        try {
            b_2.e = b.c.a(a);
        } catch (Throwable t) {
            b_2.e = new com.alipay.f.a.a.b.a.a.b_2();
            b_2.e.a = false;
            b_2.e.b = "static data rpc upload error, " + com.alipay.c.a.a.a.a_2.a(t);
            StringBuilder sb = new StringBuilder();
            sb.append("rpc failed:").append(com.alipay.c.a.a.a.a_2.a(t));
        }
    }
}
