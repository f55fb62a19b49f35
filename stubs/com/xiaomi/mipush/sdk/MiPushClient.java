// Stand-in for the Xiaomi push client (com.xiaomi.mipush.sdk.MiPushClient), which no package
// registry serves, with the short method names its callers use. Push needs Xiaomi's servers:
// registering gives no registration id, so the app sees push as off. Aliases and topics set
// here are kept in this process only.
//   a(ctx, appId, appKey) register      i(ctx) registration id (null: never registered)
//   a(ctx) push usable                  g(ctx) unregister
//   b(ctx) aliases set                  b(ctx, alias, cat) set alias    c(ctx, alias, cat) unset alias
//   e(ctx, topic, cat) unsubscribe      a(ctx, account) unset user account
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MiPushClient {

    private static final Set<String> aliases = new LinkedHashSet<>();
    private static final Set<String> topics = new LinkedHashSet<>();

    public static void a(Context context, String appId, String appKey) {
    }

    public static String i(Context context) {
        return null;
    }

    public static boolean a(Context context) {
        return false;
    }

    public static synchronized void g(Context context) {
        aliases.clear();
        topics.clear();
    }

    public static synchronized List<String> b(Context context) {
        return new ArrayList<>(aliases);
    }

    public static synchronized void b(Context context, String alias, String category) {
        aliases.add(alias);
    }

    public static synchronized void c(Context context, String alias, String category) {
        aliases.remove(alias);
    }

    static synchronized void subscribe(String topic) {
        topics.add(topic);
    }

    public static synchronized void e(Context context, String topic, String category) {
        topics.remove(topic);
    }

    public static void a(Context context, String account) {
    }

    public static void pausePush(Context context, String category) {
    }

    public static void resumePush(Context context, String category) {
    }
}
