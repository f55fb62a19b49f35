// Stand-in for the SenseTime face SDK's licence check (com.sensetime.stmobile
// .STMobileAuthentificationNative), which no package registry serves. A licence check stays in
// force and this stand-in makes no key: every code is refused (ERROR_INVALID) and none is generated.
package com.sensetime.stmobile;

import android.content.Context;

public final class STMobileAuthentificationNative {

    public static final int ERROR_INVALID = -1;

    private STMobileAuthentificationNative() {
    }

    public static int checkActiveCodeFromBuffer(Context context, String license, int licenseSize, String activeCode, int codeSize) {
        return ERROR_INVALID;
    }

    public static String generateActiveCodeFromBuffer(Context context, String license, int licenseSize) {
        return null;
    }

    public static String generateActiveCodeFromBufferOnline(Context context, String license, int licenseSize) {
        return null;
    }
}
