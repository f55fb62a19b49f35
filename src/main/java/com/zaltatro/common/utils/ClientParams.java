package com.zaltatro.common.utils;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.environment.UserEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * The client's own request parameters: its version and the signed-in user.
 */
public class ClientParams {

    public static Map<String, Object> get() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("clientver", DeviceUtils.getVersionCode(KGCommonApplication.getContext()));
        params.put("userid", UserEnvironment.getUserId());
        return params;
    }
}
