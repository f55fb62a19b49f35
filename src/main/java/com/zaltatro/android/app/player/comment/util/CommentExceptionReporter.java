/*
 * Forwards comment error codes to the shared exception reporter; the two-argument form falls back
 * to a code-only report when the throwable is null.
 */
package com.zaltatro.android.app.player.comment.util;

public class CommentExceptionReporter {
    public static void report(int code) {
        com.zaltatro.common.exceptionreport.ExceptionReporter.getInstance().report(code);
    }

    public static void report(int code, Throwable e) {
        if (e != null) {
            com.zaltatro.common.exceptionreport.ExceptionReporter.getInstance().report(code, e);
        } else {
            report(code);
        }
    }
}
