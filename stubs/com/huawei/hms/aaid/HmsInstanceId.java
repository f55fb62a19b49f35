// Stand-in for the Huawei push token source (com.huawei.hms.aaid.HmsInstanceId), which no package
// registry serves. A token comes only from Huawei's servers, so getToken gives none (empty).
package com.huawei.hms.aaid;

import android.content.Context;

public class HmsInstanceId {

    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) {
        return "";
    }
}
