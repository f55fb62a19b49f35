// Stand-in for the Huawei audio kit (karaoke in-ear monitoring on Huawei phones), which no package
// registry serves, under the short names its caller uses (com.huawei.b.b.a.d_2: the kit). A device feature is not rebuilt: initializing (a())
// answers the callback with SERVICE_NOT_AVAILABLE, which the caller takes as a disconnected
// service, and no feature is supported.
package com.huawei.b.b.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class d_2 {

    /** The result code with which initializing fails: the audio kit service is not there. */
    public static final int SERVICE_NOT_AVAILABLE = 2;

    /** The kit's features. */
    public enum a_2 { HWAUDIO_FEATURE_KARAOKE }

    private final e_2 callback;

    public d_2(Context context, e_2 callback) {
        this.callback = callback;
    }

    public void a() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(SERVICE_NOT_AVAILABLE);
            }
        });
    }

    public boolean a(a_2 feature) {
        return false;
    }

    public Object b(a_2 feature) {
        return null;
    }

    public void b() {
    }
}
