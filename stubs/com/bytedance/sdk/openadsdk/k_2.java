// Stand-in for the ad SDK's manager, which no package registry serves, under the short names
// its caller uses (com.bytedance.sdk.openadsdk.k_2): b(context) asks for permissions (none are
// needed by a stand-in that shows no ad), a(context) gives the ad loader.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class k_2 {

    public void b(Context context) {
    }

    public l_2 a(Context context) {
        return new l_2();
    }
}
