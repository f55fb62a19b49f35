/*
 * Decides whether a numeric error code may be retried: codes 103 and 126 through 129 may, and
 * every other code may not.
 */
package com.zaltatro.common.filemanager.entity;

public class ErrorCodeUtil { public ErrorCodeUtil() {
    }

    public static boolean isRetryableCode(int code) {
        switch(code) {
            default:
                return false;
            case 103:
            case 126:
            case 127:
            case 128:
            case 129:
                return true;
        }
    }
}
