package com.alipay.c.a.a.c;

import sdkinit.SdkInit;

import java.io.File;

import com.zaltatro.framework.hack.trace.SdkMark;

@SdkMark(code = 54)
public final class b_2 {

    static {
        SdkInit.init();
    }

    /**
     * Any exception from the first read leaves config at its initial value before the fallback
     * check.
     */
    public static String a(String key) {
        String config = "";
        try {
            config = e_2.a(key);
        } catch (Throwable e) {
        }
        // Fall back to the .SystemConfig store when no value was read
        return com.alipay.c.a.a.a.a_2.a(config) ? c_2.a(".SystemConfig" + File.separator + key) : config;
    }

}
