// Stand-in for a Xiaomi push SDK helper, which no package registry serves, under the short names
// its caller uses right after registering: d(ctx, topic, category) subscribes a topic and
// b(ctx, category) sets the accept time to always. The topics stay in this process only.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class b_2 {

    public static void d(Context context, String topic, String category) {
        MiPushClient.subscribe(topic);
    }

    public static void b(Context context, String category) {
    }
}
