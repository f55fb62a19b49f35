// Stand-in for the Weibo sign-in and share SDK (com.sina.weibo.sdk.WbSdk), which no package
// registry serves. A sign-in/share service is not rebuilt: with this stand-in there is no Weibo
// client to share to, so multi-image sharing is never supported.
package com.sina.weibo.sdk;

import android.content.Context;

public final class WbSdk {

    private WbSdk() {
    }

    public static boolean supportMultiImage(Context context) {
        return false;
    }
}
