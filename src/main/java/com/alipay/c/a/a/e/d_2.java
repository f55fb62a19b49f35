/*
 * Static accessors for the two uploader singletons: a(Context, String) returns the b_2 in this
 * package and b(...) returns the one in the e.b package. Both return null for a null context.
 */
package com.alipay.c.a.a.e;

import android.content.Context;

import sdkinit.SdkInit;

import com.zaltatro.framework.hack.trace.SdkMark;

@SdkMark(code = 54)
public class d_2 {

    static {
        SdkInit.init();
    }

    public static String a() {
        return null;
    }

    public static a_2 a(Context context, String endpoint) {
        if (context == null) return null;
        return b_2.a(context, endpoint);
    }

    public static com.alipay.c.a.a.e.b.a_2 b(Context context, String endpoint) {
        if (context == null) return null;
        return com.alipay.c.a.a.e.b.b_2.a(context, endpoint);
    }
}
