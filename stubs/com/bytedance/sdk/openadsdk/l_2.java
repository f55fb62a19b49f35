// Stand-in for the ad SDK's ad loader, which no package registry serves, under the short
// names its caller uses (com.bytedance.sdk.openadsdk.l_2). An ad service is not rebuilt: a
// request loads no ad and the listener is never called.
package com.bytedance.sdk.openadsdk;

public class l_2 {

    /** The reward video listener. */
    public interface a_2 {
    }

    public void a(b_2 slot, a_2 listener) {
    }
}
