// Stand-in for a Xiaomi push message (com.xiaomi.mipush.sdk.MiPushMessage), which no package
// registry serves; c() is its content.
package com.xiaomi.mipush.sdk;

public class MiPushMessage {

    private final String content;

    public MiPushMessage(String content) {
        this.content = content;
    }

    public String c() {
        return content;
    }

    @Override
    public String toString() {
        return "MiPushMessage{content=" + content + "}";
    }
}
