// Stand-in for the ad SDK's privacy controller, which no package registry serves, under the
// short name its caller uses (com.bytedance.sdk.openadsdk.q). The app overrides a(), b(), c() to
// tell the SDK which device data it may read; by default it may read none.
package com.bytedance.sdk.openadsdk;

public abstract class q {

    public boolean a() {
        return false;
    }

    public boolean b() {
        return false;
    }

    public boolean c() {
        return false;
    }
}
