package com.zaltatro.crash.handler.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 异常的文本形式。
 */
public class ThrowableUtils {

    /** 整个调用栈 (含 cause)；null 返回 ""。 */
    public static String getStackTraceString(Throwable t) {
        if (t == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }
}
