/*
 * Runnable that runs the log cleaner's b() off the caller's thread and sends any Exception it
 * throws, such as a JSONException, to the d_2 log file.
 */
package com.alipay.c.a.a.d;

import sdkinit.SdkInit;

import com.zaltatro.framework.hack.trace.SdkMark;

@SdkMark(code = 54)
final class c_2 implements Runnable {

    final b_2 a;

    static {
        SdkInit.init();
    }

    c_2(b_2 cleaner) {
        this.a = cleaner;
    }

    @Override
    public final void run() {
        try {
            a.b();
        } catch (Exception e) {
            d_2.a(e);
        }
    }

}
