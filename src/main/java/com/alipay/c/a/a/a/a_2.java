package com.alipay.c.a.a.a;

import sdkinit.SdkInit;

import java.io.PrintWriter;
import java.io.StringWriter;

import com.zaltatro.framework.hack.trace.SdkMark;

/**
 * String helpers of the device-data SDK: blank check and a throwable's stack trace as text.
 */
@SdkMark(code = 54)
public final class a_2 {

    static {
        SdkInit.init();
    }

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean a(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * The full stack trace of t, or "" for null.
     */
    public static String a(Throwable t) {
        if (t == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        t.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /**
     * The task data as it is uploaded: the text trimmed, "" for null.
     */
    public static String f(String s) {
        return s == null ? "" : s.trim();
    }
}
