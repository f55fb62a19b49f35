package com.alipay.c.a.a.c;

import sdkinit.SdkInit;

import com.zaltatro.framework.hack.trace.SdkMark;

@SdkMark(code = 54)
public final class e_2 {

    static {
        SdkInit.init();
    }

    /**
     * The system property's value, or an empty string when it is not set; exceptions are
     * swallowed.
     */
    public static String a(String key) {
        String retStr = "";
        try {
            retStr = System.getProperty(key, retStr);
        } catch (Throwable e) {
        }
        return retStr;
    }
}
