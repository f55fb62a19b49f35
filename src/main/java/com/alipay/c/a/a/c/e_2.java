package com.alipay.c.a.a.c;

import sdkinit.SdkInit;

import com.zaltatro.framework.hack.trace.SdkMark;

@SdkMark(code = 54)
public final class e_2 {

    static {
        SdkInit.init();
    }

    /**
     * Always returns an empty string. The call only removes the property, and exceptions are
     * swallowed.
     */
    public static String a(String key) {
        String retStr = "";
        try {
            System.clearProperty(key);
        } catch (Throwable e) {
        }
        return retStr;
    }
}
