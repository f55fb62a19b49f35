// Stand-in for the Huawei AppGallery Connect services configuration, which no package registry
// serves, under the short names its callers use (a_2.a(context).a(path)). The configuration file
// it reads (agconnect-services.json) is not shipped, so no value is found: a(path) gives null.
package com.huawei.agconnect.a;

import android.content.Context;

public class a_2 {

    private a_2() {
    }

    public static a_2 a(Context context) {
        return new a_2();
    }

    public String a(String path) {
        return null;
    }
}
