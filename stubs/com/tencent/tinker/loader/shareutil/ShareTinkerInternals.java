// Stand-in for Tinker's loader helper (com.tencent.tinker.loader.shareutil.ShareTinkerInternals),
// which no package registry serves at a version found here. It gives a throwable's cause chain as
// text for crash reports.
package com.tencent.tinker.loader.shareutil;

public final class ShareTinkerInternals {

    private ShareTinkerInternals() {
    }

    /** The stack trace of the root cause, or of the throwable itself when it has none. */
    public static String getExceptionCauseString(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        Throwable root = throwable;
        while (root.getCause() != null && root.getCause() != root) {
            root = root.getCause();
        }
        java.io.StringWriter writer = new java.io.StringWriter();
        root.printStackTrace(new java.io.PrintWriter(writer));
        return writer.toString();
    }
}
